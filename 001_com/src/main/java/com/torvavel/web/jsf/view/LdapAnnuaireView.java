/*
 * Adds one drop-down list reference to the inherited grid view. Its setter stores the reference
 * and its getter hands it back unchanged, without reading its value.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.input.component.html.HtmlDropDownList;

/**
 * Vue pour la page d'administration des annuaires
 */
public class LdapAnnuaireView extends AbstractViewGrid {
	private HtmlDropDownList ldapServeurCombo;

	public HtmlDropDownList getLdapServeurCombo() {
		return ldapServeurCombo;
	}

	public void setLdapServeurCombo(HtmlDropDownList ldapServeurCombo) {
		this.ldapServeurCombo = ldapServeurCombo;
	}
}
