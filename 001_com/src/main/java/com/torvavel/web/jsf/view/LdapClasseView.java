/*
 * Extends the inherited grid view with two drop-down list references. Each is stored by its setter
 * and returned unchanged by its getter, and no logic here ties the two together.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.input.component.html.HtmlDropDownList;

/**
 * Vue pour la page d'administration des classes des annuaires
 */
public class LdapClasseView extends AbstractViewGrid {

	private HtmlDropDownList ldapServeurCombo;

	/**
	 * Null until its setter runs.
	 */
	private HtmlDropDownList ldapAnnuaireCombo;
	
	public HtmlDropDownList getLdapServeurCombo() {
		return ldapServeurCombo;
	}

	public void setLdapServeurCombo(HtmlDropDownList ldapServeurCombo) {
		this.ldapServeurCombo = ldapServeurCombo;
	}

	public HtmlDropDownList getLdapAnnuaireCombo() {
		return ldapAnnuaireCombo;
	}

	public void setLdapAnnuaireCombo(HtmlDropDownList ldapAnnuaireCombo) {
		this.ldapAnnuaireCombo = ldapAnnuaireCombo;
	}
}
