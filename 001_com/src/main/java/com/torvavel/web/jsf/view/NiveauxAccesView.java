/*
 * Adds a dialog window and a hidden input to the grid base view, each kept in a field and exposed
 * only through a plain getter and setter pair.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.window.component.html.HtmlDialogWindow;

import javax.faces.component.html.HtmlInputHidden;

/**
 * NiveauxAccesView.
 */
public class NiveauxAccesView extends AbstractViewGrid
{

	// ***************************************************************************************
	// Variable globale
	// ***************************************************************************************
	private HtmlDialogWindow fenetre;
	/**
	 * A hidden input is sent back with the form without being displayed, so its value reaches the
	 * server on submit; it stays null here until set.
	 */
	private HtmlInputHidden selectionUtilisateur;
	
	
	public HtmlDialogWindow getFenetre() {
		return fenetre;
	}
	public void setFenetre(HtmlDialogWindow fenetre) {
		this.fenetre = fenetre;
	}
	public HtmlInputHidden getSelectionUtilisateur() {
		return selectionUtilisateur;
	}
	public void setSelectionUtilisateur(HtmlInputHidden selectionUtilisateur) {
		this.selectionUtilisateur = selectionUtilisateur;
	}
	
}
