/*
 * Wraps an Ldapattribut for a JSF view and derives a display label from its champvtp value: a
 * translated text from the message bundle, or else the raw value, with its first letter
 * capitalized.
 */
package com.torvavel.web.jsf.bean;

import com.torvavel.vtp.metier.Ldapattribut;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

public class LdapAttrIHM {
	
	private Ldapattribut ldapAttribut;
	private String champvtp = null;
	
	public LdapAttrIHM() {
	}

	/**
	 * @param ldapAttribut
	 * @param msg
	 */
	public LdapAttrIHM(Ldapattribut ldapAttribut,
					JsfResourceBundle msg) {
		super();
		
		this.ldapAttribut = ldapAttribut;
		String libTrad = "";
		try{
			libTrad = "ID_LIB_abonnes_"+ldapAttribut.getChampvtp();
			champvtp = (String)msg.get(libTrad);
		} catch (Exception ex){
		}
		// A missing key or a failed lookup leaves champvtp null, so the raw attribute value is
		// used instead.
		if (champvtp == null){
			champvtp = ldapAttribut.getChampvtp();
		}
		// Upper-cases only the first character, so "nom" becomes "Nom".
		champvtp = champvtp.substring(0, 1).toUpperCase() + champvtp.substring(1);
	}

	public String getChampvtp() {
		return champvtp;
	}

	public void setChampvtp(String champvtp) {
		this.champvtp = champvtp;
	}
	
	/**
	 * @return the ldapAttribut
	 */
	public Ldapattribut getLdapAttribut() {
		return ldapAttribut;
	}

	/**
	 * @param ldapAttribut the ldapAttribut to set
	 */
	public void setLdapAttribut(Ldapattribut ldapAttribut) {
		this.ldapAttribut = ldapAttribut;
	}
	
	

}
