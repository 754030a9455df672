/*
 * Holds the one dialog window of a grid screen built on AbstractViewGrid, with a plain getter and
 * setter.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.window.component.html.HtmlDialogWindow;

public class TrancheipsipView extends AbstractViewGrid {

	private HtmlDialogWindow fenetre;

	public HtmlDialogWindow getFenetre() {
		return fenetre;
	}

	public void setFenetre(HtmlDialogWindow fenetre) {
		this.fenetre = fenetre;
	}
}
