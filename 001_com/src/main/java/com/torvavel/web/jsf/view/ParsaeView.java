/*
 * Extends the grid view with one drop-down and two hidden inputs, each stored and returned as it
 * is and null until its setter runs.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.input.component.html.HtmlDropDownList;

import javax.faces.component.html.HtmlInputHidden;

public class ParsaeView extends AbstractViewGrid {

	private HtmlDropDownList sources;
	/**
	 * A hidden input sends its value back with each submit of its form, so a value kept here comes
	 * back on the next request without being shown.
	 */
	private HtmlInputHidden parsaeCompteur;
	private HtmlInputHidden parsaeCompteurRadio;

	public HtmlInputHidden getParsaeCompteurRadio() {
		return parsaeCompteurRadio;
	}

	public void setParsaeCompteurRadio(HtmlInputHidden parsaeCompteurRadio) {
		this.parsaeCompteurRadio = parsaeCompteurRadio;
	}

	public HtmlDropDownList getSources() {
		return sources;
	}

	public void setSources(HtmlDropDownList sources) {
		this.sources = sources;
	}

	public HtmlInputHidden getParsaeCompteur() {
		return parsaeCompteur;
	}

	public void setParsaeCompteur(HtmlInputHidden parsaeCompteur) {
		this.parsaeCompteur = parsaeCompteur;
	}
}
