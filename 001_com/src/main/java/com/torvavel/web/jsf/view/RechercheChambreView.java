/*
 * Holds four text input components, chambre, nom, prenom and lit, with all the getters grouped
 * ahead of the setters. Unlike most views in this package it extends nothing, so it has no grid
 * behaviour. Each field stays null until its setter is called.
 */
package com.torvavel.web.jsf.view;

import javax.faces.component.html.HtmlInputText;

/** ---------------------------------------------------------
 * Objet représentant la vue pour la recherche des numeros de chambre/lit
 * en fonction du nom/prenom
 */
public class RechercheChambreView {

//	----------------------------------------------------
//	-- Champs View
//	----------------------------------------------------
	
	private HtmlInputText chambre;
	private HtmlInputText nom;
	private HtmlInputText prenom;
	private HtmlInputText lit;
	

	/**
	 * The getters return the stored component directly and never create one.
	 */
	public HtmlInputText getChambre() {
		return this.chambre;
	}
	
	
	public HtmlInputText getNom() {
		return this.nom;
	}
	
	
	public HtmlInputText getPrenom() {
		return this.prenom;
	}

	
	public HtmlInputText getLit() {
		return this.lit;
	}
	
	
	public void setChambre(HtmlInputText chambre) {
		this.chambre = chambre;
	}
	
	
	public void setNom(HtmlInputText nom) {
		this.nom = nom;
	}
	
	
	public void setPrenom(HtmlInputText prenom) {
		this.prenom = prenom;
	}
	
	
	public void setLit(HtmlInputText lit) {
		this.lit = lit;
	}
	
}
