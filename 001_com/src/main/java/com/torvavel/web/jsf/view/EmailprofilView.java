/*
 * Holds the bindings for an email-profile screen: two grids, a checkbox list, two selection inputs
 * and two dialog windows, in addition to what AbstractViewGrid provides. Apart from getters and
 * setters, its only behaviour is refreshArbre, which queues the windowArbre dialog for
 * re-rendering through the current SmartRefreshManager.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.html.HtmlGridView;
import com.lorvotor.faces.input.component.CheckBoxList;
import com.lorvotor.faces.shared.smartrefresh.SmartRefreshManager;
import com.lorvotor.faces.window.component.html.HtmlDialogWindow;

import javax.faces.component.UIInput;
import javax.faces.context.FacesContext;

public class EmailprofilView extends AbstractViewGrid {

	/**
	 * selected and emailSelected are separate input bindings, each with its own accessor pair.
	 */
	private UIInput selected;

	private CheckBoxList list;

	private UIInput emailSelected;

	private HtmlGridView gridAbn;

	private HtmlGridView gridEmails;

	private HtmlDialogWindow windowArbre;

	/**
	 * Unlike windowArbre, this dialog has no refresh helper in this class.
	 */
	private HtmlDialogWindow windowAbonnes;

	public UIInput getSelected() {
		return selected;
	}

	public void setSelected(UIInput selected) {
		this.selected = selected;
	}

	public HtmlDialogWindow getWindowAbonnes() {
		return windowAbonnes;
	}

	public void setWindowAbonnes(HtmlDialogWindow windowAbonnes) {
		this.windowAbonnes = windowAbonnes;
	}

	public CheckBoxList getList() {
		return list;
	}

	public void setList(CheckBoxList list) {
		this.list = list;
	}

	public UIInput getEmailSelected() {
		return emailSelected;
	}

	public void setEmailSelected(UIInput emailSelected) {
		this.emailSelected = emailSelected;
	}

	public HtmlGridView getGridAbn() {
		return gridAbn;
	}

	public void setGridAbn(HtmlGridView gridAbn) {
		this.gridAbn = gridAbn;
	}

	public HtmlGridView getGridEmails() {
		return gridEmails;
	}

	public void setGridEmails(HtmlGridView gridEmails) {
		this.gridEmails = gridEmails;
	}

	public HtmlDialogWindow getWindowArbre() {
		return windowArbre;
	}

	public void setWindowArbre(HtmlDialogWindow windowArbre) {
		this.windowArbre = windowArbre;
	}
	
	/**
	 * Reads windowArbre's client id from the current FacesContext, so it must be called during a
	 * request after the page has bound that window; the dialog is then redrawn in the next partial
	 * response.
	 */
	public void refreshArbre() {
		final SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
		srm.addSmartRefreshId(windowArbre.getClientId(FacesContext.getCurrentInstance()));
	}
	
}
