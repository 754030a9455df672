/*
 * Adds two component bindings to AbstractViewGrid: a dialog window and a hidden input. Each is
 * reached only through its getter and setter, and nothing here reads or changes their values.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.window.component.html.HtmlDialogWindow;

import javax.faces.component.html.HtmlInputHidden;

public class SurveillancesipNiveauxView extends AbstractViewGrid{
	private HtmlDialogWindow fenetre;
	/**
	 * A hidden input, so its value is posted with the form without being displayed.
	 */
	private HtmlInputHidden surveillancesipCompteur;

	public HtmlDialogWindow getFenetre() {
		return fenetre;
	}

	public void setFenetre(HtmlDialogWindow fenetre) {
		this.fenetre = fenetre;
	}

	public HtmlInputHidden getSurveillancesipCompteur() {
		return surveillancesipCompteur;
	}

	public void setSurveillancesipCompteur(HtmlInputHidden surveillancesipCompteur) {
		this.surveillancesipCompteur = surveillancesipCompteur;
	}
	
	
}
