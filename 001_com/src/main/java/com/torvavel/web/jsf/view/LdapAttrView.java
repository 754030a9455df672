/*
 * Extends the inherited grid view with three drop-down list references. Each is kept in its own
 * field through a plain setter and returned as is by the matching getter. No method here reads the
 * selections or links them to each other.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.input.component.html.HtmlDropDownList;

/**
 * Vue pour la page d'administration des champs des annuaires
 */
public class LdapAttrView extends AbstractViewGrid {
	/**
	 * Stays null until setLdapServeurCombo is called, and the getter does no null check.
	 */
	private HtmlDropDownList ldapServeurCombo;

	private HtmlDropDownList ldapAnnuaireCombo;

	private HtmlDropDownList ldapObjClassCombo;
	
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

	public HtmlDropDownList getLdapObjClassCombo() {
		return ldapObjClassCombo;
	}

	public void setLdapObjClassCombo(HtmlDropDownList ldapObjClassCombo) {
		this.ldapObjClassCombo = ldapObjClassCombo;
	}	
}
