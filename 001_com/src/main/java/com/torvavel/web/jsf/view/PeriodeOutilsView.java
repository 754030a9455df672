/*
 * Extends the grid view with one dialog window reference, which is null until its setter runs.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.window.component.html.HtmlDialogWindow;

public class PeriodeOutilsView extends AbstractViewGrid {
	/** la fenetre complementaire */
	private HtmlDialogWindow fenetre;

	public HtmlDialogWindow getFenetre() {
		return fenetre;
	}

	public void setFenetre(HtmlDialogWindow fenetre) {
		this.fenetre = fenetre;
	}

}
