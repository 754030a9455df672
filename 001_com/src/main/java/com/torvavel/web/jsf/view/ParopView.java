/*
 * Grid view for a page with sites and operateurs combos plus a confirmation dialog. Both
 * getValueOfCombo methods turn a combo's value into an Integer id by one rule: 0 when unbound, a
 * direct cast for Integer values, parsing for String values. showConfirmDialogWindow registers the
 * dialog's client id with the current SmartRefreshManager.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.shared.smartrefresh.SmartRefreshManager;
import com.lorvotor.faces.window.component.html.HtmlDialogWindow;

import javax.faces.component.UIInput;
import javax.faces.context.FacesContext;

public class ParopView extends AbstractViewGrid {

	private HtmlDialogWindow confirmWindow;
	
	// Combobox sites 
	private UIInput sites = null;
	
	// Combobox operateurs
	private UIInput operateurs = null;
	
	
	public UIInput getSites() {
		return sites;
	}

	public void setSites(UIInput sites) {
		this.sites = sites;
	}
	
	public Integer getValueOfComboSites() {
		Integer id = 0;
		if (getSites() != null) {
			try {
				id = (Integer) getSites().getValue();
			} catch (ClassCastException c) {
				id = Integer.valueOf((String) getSites().getValue());
			}
		}
		return id;
	}
	
	/**
	 * Same conversion as getValueOfComboSites. A null value returns null rather than 0, and
	 * non-numeric text such as "abc" throws NumberFormatException.
	 */
	public Integer getValueOfComboOperateurs() {
		Integer id = 0;
		if (getOperateurs() != null) {
			try {
				id = (Integer) getOperateurs().getValue();
			} catch (ClassCastException c) {
				id = Integer.valueOf((String) getOperateurs().getValue());
			}
		}
		return id;
	}

	public UIInput getOperateurs() {
		return operateurs;
	}

	public void setOperateurs(UIInput operateurs) {
		this.operateurs = operateurs;
	}
	
	
	public HtmlDialogWindow getConfirmWindow() {
		return confirmWindow;
	}

	public void setConfirmWindow(HtmlDialogWindow confirmWindow) {
		this.confirmWindow = confirmWindow;
	}
	
	/**
	 * Active le smartrefresh de la fenetre de confirmation
	 */
	public void showConfirmDialogWindow() {
		SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
		// confirmWindow must be bound before this call, or getClientId throws
		// NullPointerException.
		srm.addSmartRefreshId(confirmWindow.getClientId(FacesContext.getCurrentInstance()));
	}
}
