package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.input.component.DropDownList;

import javax.faces.component.html.HtmlInputHidden;

/**
 * Vue associée à la page familleEditor.xhtml, contient les éléments de la page pour les manipuler
 * @see familleEditor.xhtml
 */
public class FamilleView extends AbstractViewGrid {
	
	/**
	 * Bound from familleEditor.xhtml and null until bound.
	 */
	private DropDownList etablissement;
	
	/**
	 * A hidden input shows no visible field, but its value is posted back with the form.
	 */
	private HtmlInputHidden familleCompteur;
	

	public DropDownList getEtablissement() {
		return etablissement;
	}

	public void setEtablissement(DropDownList etablissement) {
		this.etablissement = etablissement;
	}

	public HtmlInputHidden getFamilleCompteur() {
		return familleCompteur;
	}

	public void setFamilleCompteur(HtmlInputHidden familleCompteur) {
		this.familleCompteur = familleCompteur;
	}
}
