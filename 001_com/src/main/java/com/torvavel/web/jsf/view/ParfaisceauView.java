/*
 * Grid view holding a sites combo bound as a plain UIInput. getValueOfComboSite converts its value
 * to an Integer id, giving 0 while unbound.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;

import javax.faces.component.UIInput;

public class ParfaisceauView extends AbstractViewGrid {

	// Combobox sites 
	private UIInput sites = null;
	
	public Integer getValueOfComboSite() {
		Integer id = 0;
		if (sites != null) {
			try {
				id = (Integer) sites.getValue();
			} catch (ClassCastException c) {
				id = Integer.valueOf((String) sites.getValue());
			}
		}
		return id;
	}
	
	public UIInput getSites() {
		return sites;
	}

	public void setSites(UIInput sites) {
		this.sites = sites;
	}

}
