/*
 * Adds display labels, a theme and an export label to an Ateliertb, and exposes its typeexport as
 * text for form binding.
 */
package com.torvavel.web.jsf.bean;

import com.torvavel.vtp.metier.stats.Ateliertb;

public class AteliertbIHM {

	private Ateliertb ateliertb;
	private String libelleFrequence;
	/**
	 * Defaults to PDF; nothing in this class ties it to the wrapped typeexport.
	 */
	private String libelleExport = "PDF";
	private String libelleProfilEmail;
	private String theme;
	private String libelleType;
	
	public AteliertbIHM() {
		
	}

	public Ateliertb getAteliertb() {
		return ateliertb;
	}

	public void setAteliertb(Ateliertb ateliertb) {
		this.ateliertb = ateliertb;
	}

	public String getLibelleFrequence() {
		return libelleFrequence;
	}

	public void setLibelleFrequence(String libelleFrequence) {
		this.libelleFrequence = libelleFrequence;
	}

	/**
	 * Needs ateliertb to be set beforehand; the text goes through Integer.valueOf, so "2" stores 2
	 * and non-numeric text throws NumberFormatException.
	 */
	public void setTypeexportStr(String typeexportStr) {
		this.ateliertb.setTypeexport(Integer.valueOf(typeexportStr));
	}
	
	/**
	 * Concatenation with an empty string turns the stored typeexport into its text form.
	 */
	public String getTypeexportStr() {
		return this.ateliertb.getTypeexport()+"";
	}

	public String getLibelleExport() {
		return libelleExport;
	}

	public void setLibelleExport(String libelleExport) {
		this.libelleExport = libelleExport;
	}

	public String getLibelleProfilEmail() {
		return libelleProfilEmail;
	}

	public void setLibelleProfilEmail(String libelleProfilEmail) {
		this.libelleProfilEmail = libelleProfilEmail;
	}

	public String getTheme() {
		return theme;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	public String getLibelleType() {
		return libelleType;
	}

	public void setLibelleType(String libelleType) {
		this.libelleType = libelleType;
	}
}
