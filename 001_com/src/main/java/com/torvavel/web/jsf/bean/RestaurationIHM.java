/*
 * Plain holder for a restore screen's base, listeSauvegarde and repertoire strings, with get and
 * set only and no derived values.
 */
package com.torvavel.web.jsf.bean;

public class RestaurationIHM {

	private String base;
	private String listeSauvegarde;
	private String repertoire;
	
	public String getRepertoire() {
		return repertoire;
	}

	public void setRepertoire(String repertoire) {
		this.repertoire = repertoire;
	}

	public String getListeSauvegarde() {
		return listeSauvegarde;
	}

	public void setListeSauvegarde(String listeSauvegarde) {
		this.listeSauvegarde = listeSauvegarde;
	}

	public RestaurationIHM() {
		super();		
	}

	public String getBase() {
		return base;
	}

	public void setBase(String base) {
		this.base = base;
	}
	
}
