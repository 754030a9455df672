/*
 * Extends the grid view with a drop-down and a hidden input, both stored and returned as they are.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.input.component.DropDownList;

import javax.faces.component.html.HtmlInputHidden;

public class ParsipView extends AbstractViewGrid {

	/**
	 * The explicit null is the same as the default value a field gets.
	 */
	private DropDownList sources = null;
	private HtmlInputHidden parsipCompteur;

	public DropDownList getSources() {
		return sources;
	}

	public void setSources(DropDownList sources) {
		this.sources = sources;
	}

	public HtmlInputHidden getParsipCompteur() {
		return parsipCompteur;
	}

	public void setParsipCompteur(HtmlInputHidden parsipCompteur) {
		this.parsipCompteur = parsipCompteur;
	}
}
