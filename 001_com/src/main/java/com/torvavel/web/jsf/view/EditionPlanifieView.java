/*
 * Stores one text input beside the inherited grid view; it is null until setRecherche is called.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;

import javax.faces.component.html.HtmlInputText;

/**
* Bean utilise pour la vue d'édition planifiée
**/
public class EditionPlanifieView extends AbstractViewGrid{
	
	private HtmlInputText recherche;

	public HtmlInputText getRecherche() {
		return recherche;
	}

	public void setRecherche(HtmlInputText recherche) {
		this.recherche = recherche;
	}

	
	
}
