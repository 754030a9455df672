package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;

import javax.faces.component.UIInput;

/**
 * Vue associée à la page faisceaux.xhtml, contient les éléments de la page pour les manipuler
 * @see faisceaux.xhtml
 */
public class FaisceauxView extends AbstractViewGrid {

	private UIInput sites = null;

	public UIInput getSites() {
		return sites;
	}

	public void setSites(UIInput sites) {
		this.sites = sites;
	}
	
	/**
	 * Returns the site id from the combo. It is 0 when unbound and null when the value is null.
	 * Otherwise the value is taken as an Integer or parsed from a numeric String.
	 */
	public Integer getValueOfComboSites() {
		Integer id=0;

		if (getSites()!=null) {
			try {
				id = (Integer)getSites().getValue();
			}
			catch (java.lang.ClassCastException c) {
				id = Integer.valueOf((String)getSites().getValue());
			}
		}
			
		return id;
	}
}
