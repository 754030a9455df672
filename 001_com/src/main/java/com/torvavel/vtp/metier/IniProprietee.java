/*
 * A plain mutable key/value pair, not a JPA entity. Both fields start null.
 */
package com.torvavel.vtp.metier;

public class IniProprietee {

	private String clef;

	private String valeur;

	public String getClef() {
		return clef;
	}

	public void setClef(String clef) {
		this.clef = clef;
	}

	public String getValeur() {
		return valeur;
	}

	public void setValeur(String valeur) {
		this.valeur = valeur;
	}
}
