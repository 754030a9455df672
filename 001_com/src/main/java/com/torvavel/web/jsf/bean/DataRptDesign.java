package com.torvavel.web.jsf.bean;

/**
 * Une ligne de données passée à un rapport BIRT (paramètre liste) : libellé, valeurs,
 * taille de police et gras.
 */
public class DataRptDesign {

	/** Libellé de la ligne */
	private String libelle;
	/** Première valeur */
	private String value;
	private String value2;
	private String value3;
	private String value4;
	/** Taille de police */
	private String police;
	/** Gras */
	private String bold;

	public String getLibelle() {
		return libelle;
	}

	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getValue2() {
		return value2;
	}

	public void setValue2(String value2) {
		this.value2 = value2;
	}

	public String getValue3() {
		return value3;
	}

	public void setValue3(String value3) {
		this.value3 = value3;
	}

	public String getValue4() {
		return value4;
	}

	public void setValue4(String value4) {
		this.value4 = value4;
	}

	public String getPolice() {
		return police;
	}

	public void setPolice(String police) {
		this.police = police;
	}

	public String getBold() {
		return bold;
	}

	public void setBold(String bold) {
		this.bold = bold;
	}

}
