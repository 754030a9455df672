/*
 * Holds the JSF component bindings of the night-audit export page so backing code can read and
 * drive them: a dialog window, text inputs for the destination path and file name, a Lorvotor
 * drop-down for the establishment and a standard select menu for the format. Each member is a
 * plain getter and setter pair, and the inherited grid view supplies everything else.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.input.component.DropDownList;
import com.lorvotor.faces.window.component.html.HtmlDialogWindow;

import javax.faces.component.html.HtmlInputText;
import javax.faces.component.html.HtmlSelectOneMenu;

/**
 * Vue associée à la page exportNightAudit.xhtml
 * @see exportNightAudit.xhtml
 */
public class ExportNightAuditView extends AbstractViewGrid {

	/**
	 * Bound dialog window; it stays null until the page binds it, because nothing in this class
	 * creates it.
	 */
	private HtmlDialogWindow fenetre;
	private HtmlInputText cheminDestination;
	private HtmlInputText nomFichier;
	/**
	 * The establishment choice uses the Lorvotor drop-down, while the format uses a standard
	 * JSF select menu.
	 */
	private DropDownList etablissement;
	private HtmlSelectOneMenu format;

	public HtmlDialogWindow getFenetre() {
		return fenetre;
	}

	public void setFenetre(HtmlDialogWindow fenetre) {
		this.fenetre = fenetre;
	}
	
	public HtmlInputText getCheminDestination() {
		return cheminDestination;
	}

	public void setCheminDestination(HtmlInputText texte) {
		this.cheminDestination = texte;
	}

	public HtmlInputText getNomFichier() {
		return nomFichier;
	}

	public void setNomFichier(HtmlInputText nomfic) {
		this.nomFichier = nomfic;
	}

	public HtmlSelectOneMenu getFormat() {
		return format;
	}

	public void setFormat(HtmlSelectOneMenu format) {
		this.format = format;
	}

	public DropDownList getEtablissement() {
		return etablissement;
	}

	public void setEtablissement(DropDownList etablissement) {
		this.etablissement = etablissement;
	}
	
}
