package com.torvavel.web.jsf.bean;

/**
 * Une ligne de la liste des éditions sauvegardées.
 */
public class EditionGridIHM {

	/** Identifiant de l'atelier */
	private Integer id;
	private String libelle;
	/** Oui / Non */
	private String favorisLibelle;
	/** Oui / Non */
	private String tableauLibelle;
	/** Code HTML du bouton charger */
	private String boutonCharger;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getLibelle() {
		return libelle;
	}

	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}

	public String getFavorisLibelle() {
		return favorisLibelle;
	}

	public void setFavorisLibelle(String favorisLibelle) {
		this.favorisLibelle = favorisLibelle;
	}

	public String getTableauLibelle() {
		return tableauLibelle;
	}

	public void setTableauLibelle(String tableauLibelle) {
		this.tableauLibelle = tableauLibelle;
	}

	public String getBoutonCharger() {
		return boutonCharger;
	}

	public void setBoutonCharger(String boutonCharger) {
		this.boutonCharger = boutonCharger;
	}

}
