package com.torvavel.web.jsf.bean;

/**
 * Un attribut LDAP de l'entrée choisie et sa valeur.
 */
public class VisualLdapIHM {

	private String attribut;
	/** Valeurs de l'attribut, séparées par un espace */
	private String valeur;

	public VisualLdapIHM(String attribut, String valeur) {
		this.attribut = attribut;
		this.valeur = valeur;
	}

	public String getAttribut() {
		return attribut;
	}

	public void setAttribut(String attribut) {
		this.attribut = attribut;
	}

	public String getValeur() {
		return valeur;
	}

	public void setValeur(String valeur) {
		this.valeur = valeur;
	}

}
