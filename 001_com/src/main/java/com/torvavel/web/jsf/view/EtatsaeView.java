/*
 * Holds the JSF components for a view built around one grid: two DropDownList fields, two filter
 * checkboxes, a select menu paired with a text input, a dialog window and two hidden inputs. Each
 * is exposed through a getter and setter pair for binding, and the class holds no logic. Every
 * field stays null until the framework or a caller sets it.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.html.HtmlGridView;
import com.lorvotor.faces.input.component.CheckBox;
import com.lorvotor.faces.input.component.DropDownList;
import com.lorvotor.faces.window.component.html.HtmlDialogWindow;

import javax.faces.component.html.HtmlInputHidden;
import javax.faces.component.html.HtmlInputText;
import javax.faces.component.html.HtmlSelectOneMenu;

public class EtatsaeView extends AbstractViewGrid {
	
	/**
	 * Each field ending in Bug has a twin of the same type without that suffix. They are separate
	 * instances, so changing one does not affect its twin.
	 */
	private com.lorvotor.faces.input.component.DropDownList etablissement;
	private com.lorvotor.faces.input.component.DropDownList etablissementBug;
	
	private HtmlInputHidden etatSaeCompteur;
	private HtmlDialogWindow etatSaeFenetre;

	private HtmlGridView gridEtatSae;
	
	/**
	 * The hidden inputs let a value travel with a form submit without being shown. Their getters
	 * return the components, so the carried text must be read through each component's value.
	 */
	private HtmlInputHidden commande;
	/**
	 * champs is a standard JSF select menu while champsValeur is a free text input, so nothing
	 * here checks the typed value against the chosen option.
	 */
	private HtmlSelectOneMenu champs;
	
	private CheckBox filtrerErreurSae;
	private CheckBox filtrerErreurSaeBug;
	private HtmlInputText champsValeur;

	public HtmlInputText getChampsValeur() {
		return champsValeur;
	}

	public void setChampsValeur(HtmlInputText champsValeur) {
		this.champsValeur = champsValeur;
	}

	public HtmlSelectOneMenu getChamps() {
		return champs;
	}

	public void setChamps(HtmlSelectOneMenu champs) {
		this.champs = champs;
	}

	public HtmlInputHidden getCommande() {
		return commande;
	}

	public void setCommande(HtmlInputHidden commande) {
		this.commande = commande;
	}

	public com.lorvotor.faces.input.component.DropDownList getEtablissement() {
		return etablissement;
	}

	public void setEtablissement(
			com.lorvotor.faces.input.component.DropDownList etablissement) {
		this.etablissement = etablissement;
	}
	
	public HtmlInputHidden getEtatSaeCompteur() {
		return etatSaeCompteur;
	}

	public void setEtatSaeCompteur(HtmlInputHidden etatSaeCompteur) {
		this.etatSaeCompteur = etatSaeCompteur;
	}
	
	public HtmlDialogWindow getEtatSaeFenetre() {
		return etatSaeFenetre;
	}

	public void setEtatSaeFenetre(HtmlDialogWindow etatSaeFenetre) {
		this.etatSaeFenetre = etatSaeFenetre;
	}

	public HtmlGridView getGridEtatSae() {
		return gridEtatSae;
	}

	public void setGridEtatSae(HtmlGridView gridEtatSae) {
		this.gridEtatSae = gridEtatSae;
	}

	public CheckBox getFiltrerErreurSae() {
		return filtrerErreurSae;
	}

	public void setFiltrerErreurSae(CheckBox filtrerErreurSae) {
		this.filtrerErreurSae = filtrerErreurSae;
	}

	public CheckBox getFiltrerErreurSaeBug() {
		return filtrerErreurSaeBug;
	}

	public void setFiltrerErreurSaeBug(CheckBox filtrerErreurSaeBug) {
		this.filtrerErreurSaeBug = filtrerErreurSaeBug;
	}

	public com.lorvotor.faces.input.component.DropDownList getEtablissementBug() {
		return etablissementBug;
	}

	public void setEtablissementBug(
			com.lorvotor.faces.input.component.DropDownList etablissementBug) {
		this.etablissementBug = etablissementBug;
	}

}
