/*
 * Holds the bindings for an entity screen: a drop-down list, a hidden input and a deletion dialog
 * window, in addition to the grid support from AbstractViewGrid. There is only accessor code here,
 * with no behaviour.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.input.component.html.HtmlDropDownList;
import com.lorvotor.faces.window.component.html.HtmlDialogWindow;

import javax.faces.component.html.HtmlInputHidden;

public class EntitesipView extends AbstractViewGrid {

	private HtmlDropDownList sourceacq;

	/**
	 * As an HtmlInputHidden, its value is submitted with the form and carried from one request to
	 * the next without being displayed.
	 */
	private HtmlInputHidden compteur;

	private HtmlDialogWindow fenetreSuppression;


	/**
	 * @return the sourceacq
	 */
	public HtmlDropDownList getSourceacq() {
		return sourceacq;
	}

	/**
	 * @param sourceacq
	 *            the sourceacq to set
	 */
	public void setSourceacq(HtmlDropDownList sourceacq) {
		this.sourceacq = sourceacq;
	}

	/**
	 * @return the compteur
	 */
	public HtmlInputHidden getCompteur() {
		return compteur;
	}

	/**
	 * @param compteur
	 *            the compteur to set
	 */
	public void setCompteur(HtmlInputHidden compteur) {
		this.compteur = compteur;
	}

	public HtmlDialogWindow getFenetreSuppression() {
		return fenetreSuppression;
	}

	public void setFenetreSuppression(HtmlDialogWindow fenetreSuppression) {
		this.fenetreSuppression = fenetreSuppression;
	}


}
