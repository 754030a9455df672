/*
 * Holds the components of a dialog: a window, a text input, a multi-select list box and a
 * select-items component, each stored as set and returned unchanged. Nothing here creates or links
 * them, so each getter returns null until its setter runs.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.window.component.html.HtmlDialogWindow;

import javax.faces.component.UISelectItems;
import javax.faces.component.html.HtmlInputText;
import javax.faces.component.html.HtmlSelectManyListbox;

/**
 * ParaiFormatEditionView.
 */
public class ParaiFormatEditionView extends AbstractViewGrid
{

	// ***************************************************************************************
	// Variable globale
	// ***************************************************************************************
	private HtmlDialogWindow fenetre;
	private HtmlInputText itNomSauvegarde;
	/**
	 * A many-select list box lets several entries be chosen at once, so its value is a group of
	 * values, not one.
	 */
	private HtmlSelectManyListbox listeSauvegarde;
	/**
	 * Supplies option entries to a select component; this class does not attach it to the list
	 * box.
	 */
	private UISelectItems siListeSauvegarde;
	
	public HtmlDialogWindow getFenetre() {
		return fenetre;
	}
	public void setFenetre(HtmlDialogWindow fenetre) {
		this.fenetre = fenetre;
	}
	public HtmlInputText getItNomSauvegarde() {
		return itNomSauvegarde;
	}
	public void setItNomSauvegarde(HtmlInputText itNomSauvegarde) {
		this.itNomSauvegarde = itNomSauvegarde;
	}
	public HtmlSelectManyListbox getListeSauvegarde() {
		return listeSauvegarde;
	}
	public void setListeSauvegarde(HtmlSelectManyListbox listeSauvegarde) {
		this.listeSauvegarde = listeSauvegarde;
	}
	public UISelectItems getSiListeSauvegarde() {
		return siListeSauvegarde;
	}
	public void setSiListeSauvegarde(UISelectItems siListeSauvegarde) {
		this.siListeSauvegarde = siListeSauvegarde;
	}
	
}
