package com.torvavel.vtp.metier.room;

import java.io.Serializable;

/**
 * Critères de recherche des chambres (chambre, lit, nom et prénom de l'abonné).
 */
public class RechercheChambre implements Serializable {

	private static final long serialVersionUID = 1L;

	private String chambre;

	private String lit;

	private String nom;

	private String prenom;

	public RechercheChambre() {
	}

	public String getChambre() {
		return chambre;
	}

	public void setChambre(String chambre) {
		this.chambre = chambre;
	}

	public String getLit() {
		return lit;
	}

	public void setLit(String lit) {
		this.lit = lit;
	}

	public String getNom() {
		return nom;
	}

	public void setNom(String nom) {
		this.nom = nom;
	}

	public String getPrenom() {
		return prenom;
	}

	public void setPrenom(String prenom) {
		this.prenom = prenom;
	}
}
