/*
 * Holds two component references, a dialog window and a check box, each stored and handed back
 * unchanged by its accessor pair; unlike most views here it extends no base class.
 */
package com.torvavel.web.jsf.view;

import com.lorvotor.faces.input.component.CheckBox;
import com.lorvotor.faces.window.component.html.HtmlDialogWindow;

/**
 * MoulinetteBaseView.
 */
public class MoulinetteBaseView
{

	private HtmlDialogWindow fenetre;
	private CheckBox redemarrerProcessus;
	
	public HtmlDialogWindow getFenetre() {
		return fenetre;
	}
	public void setFenetre(HtmlDialogWindow fenetre) {
		this.fenetre = fenetre;
	}
	
	/**
	 * @return the redemarrerProcessus
	 */
	public CheckBox getRedemarrerProcessus() {
		// Null until the setter runs, since nothing in this class creates the component.
		return redemarrerProcessus;
	}
	/**
	 * @param redemarrerProcessus the redemarrerProcessus to set
	 */
	public void setRedemarrerProcessus(CheckBox redemarrerProcessus) {
		this.redemarrerProcessus = redemarrerProcessus;
	}

	
	
	
}
