/*
 * Holds the JSF components of a dialog-based form: the dialog window, two text inputs and two
 * radio buttons. Each is exposed by a getter and setter pair for binding, with no logic of its
 * own.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.input.component.html.HtmlRadioButton;
import com.lorvotor.faces.window.component.html.HtmlDialogWindow;

import javax.faces.component.html.HtmlInputText;

public class ExportAnnuaireView extends AbstractViewGrid {

	private HtmlDialogWindow fenetre;

	private HtmlInputText cheminFichier;
	private HtmlInputText nomFichierAnnuaire;
	/**
	 * manuel and auto are separate HtmlRadioButton instances, and nothing here links them, so
	 * setting one leaves the other's state untouched in this class.
	 */
	private HtmlRadioButton manuel;
	private HtmlRadioButton auto;

	public HtmlRadioButton getManuel() {
		return manuel;
	}

	public void setManuel(HtmlRadioButton manuel) {
		this.manuel = manuel;
	}

	public HtmlRadioButton getAuto() {
		return auto;
	}

	public void setAuto(HtmlRadioButton auto) {
		this.auto = auto;
	}

	public HtmlDialogWindow getFenetre() {
		return fenetre;
	}

	public void setFenetre(HtmlDialogWindow fenetre) {
		this.fenetre = fenetre;
	}

	public HtmlInputText getCheminFichier() {
		return cheminFichier;
	}

	public void setCheminFichier(HtmlInputText cheminFichier) {
		this.cheminFichier = cheminFichier;
	}

	public HtmlInputText getNomFichierAnnuaire() {
		return nomFichierAnnuaire;
	}

	public void setNomFichierAnnuaire(HtmlInputText nomFichierAnnuaire) {
		this.nomFichierAnnuaire = nomFichierAnnuaire;
	}

}
