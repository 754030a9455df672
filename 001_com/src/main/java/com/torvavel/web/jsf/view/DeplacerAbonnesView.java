/*
 * Stores a dialog window, a CheckBox and an input on top of the inherited grid view; each stays
 * null until its setter runs, and no method here reads or alters them.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.input.component.CheckBox;
import com.lorvotor.faces.window.component.html.HtmlDialogWindow;

import javax.faces.component.UIInput;

/**
 * Vue associée à la boite de dialogue pour le déplacement des abonnes
 **/
public class DeplacerAbonnesView extends AbstractViewGrid{
	
    private HtmlDialogWindow fenetre;
    /**
     * The only checkbox in this view; its checked state is left to whoever reads it through
     * getChkFaireSuivre.
     */
    private CheckBox chkFaireSuivre;
    private UIInput messageEnAttente;

    public DeplacerAbonnesView() {

	}

	public HtmlDialogWindow getFenetre() {
		return fenetre;
	}

	public void setFenetre(HtmlDialogWindow fenetre) {
		this.fenetre = fenetre;
	}

	public CheckBox getChkFaireSuivre() {
		return chkFaireSuivre;
	}

	public void setChkFaireSuivre(CheckBox chkFaireSuivre) {
		this.chkFaireSuivre = chkFaireSuivre;
	}

	public UIInput getMessageEnAttente() {
		return messageEnAttente;
	}

	public void setMessageEnAttente(UIInput messageEnAttente) {
		this.messageEnAttente = messageEnAttente;
	}

}
