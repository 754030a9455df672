package com.torvavel.web.jsf.view;

import com.lorvotor.faces.window.component.html.HtmlDialogWindow;

/**
 * Vue associée à la boite de dialogue de confirmation
 **/
public class ConfirmationDialogView {

    /**
     * This view does not extend AbstractViewGrid, so the dialog binding is its only state.
     */
    private HtmlDialogWindow fenetre;

	public HtmlDialogWindow getFenetre() {
		return fenetre;
	}

	public void setFenetre(HtmlDialogWindow fenetre) {
		this.fenetre = fenetre;
	}
	
}
