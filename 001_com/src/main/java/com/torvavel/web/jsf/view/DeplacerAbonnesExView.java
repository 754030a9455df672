/*
 * Holds a dialog window and one input, beside the inherited grid view, through plain getter and
 * setter pairs; the empty constructor leaves both null.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.window.component.html.HtmlDialogWindow;

import javax.faces.component.UIInput;

/**
 * Vue associée à la fenêtre de déplacement des abonnés existants
 **/
public class DeplacerAbonnesExView extends AbstractViewGrid{
	
    private HtmlDialogWindow fenetre;
    /**
     * Typed UIInput, so callers read its content with getValue.
     */
    private UIInput messageEnAttente;

    public DeplacerAbonnesExView() {

	}

	public HtmlDialogWindow getFenetre() {
		return fenetre;
	}

	public void setFenetre(HtmlDialogWindow fenetre) {
		this.fenetre = fenetre;
	}

	public UIInput getMessageEnAttente() {
		return messageEnAttente;
	}

	public void setMessageEnAttente(UIInput messageEnAttente) {
		this.messageEnAttente = messageEnAttente;
	}

}
