package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.input.component.html.HtmlDropDownList;
import com.lorvotor.faces.window.component.html.HtmlDialogWindow;

/**
 * Holds a dialog window and a sources drop-down binding. Both are null until the page sets them.
 */
public class ImportAnnuaireView extends AbstractViewGrid {
	private HtmlDialogWindow fenetre;
	/**
	 * This sources field is an Lorvotor drop-down and has no helper that reads its value.
	 * Callers read it from the component.
	 */
	private HtmlDropDownList sources;

	/**
	 * @return the fenetre
	 */
	public HtmlDialogWindow getFenetre() {
		return fenetre;
	}

	/**
	 * @param fenetre the fenetre to set
	 */
	public void setFenetre(HtmlDialogWindow fenetre) {
		this.fenetre = fenetre;
	}

	/**
	 * @return the sources
	 */
	public HtmlDropDownList getSources() {
		return sources;
	}

	/**
	 * @param sources the sources to set
	 */
	public void setSources(HtmlDropDownList sources) {
		this.sources = sources;
	}
}
