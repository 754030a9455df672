package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;

import javax.faces.component.UIInput;

/**
 * Grid-side inputs for occupied cabins, typed as plain UIInput so any input component can be set.
 * All four fields are null until set.
 */
public class CabinesOccupeesGridView extends AbstractViewGrid {
	private UIInput chambre;
	private UIInput nom;
	private UIInput prenom;
	/**
	 * chambreSelected is a separate component from chambre. Nothing here keeps their values in
	 * step.
	 */
	private UIInput chambreSelected;

	/**
	 * @return the chambre
	 */
	public UIInput getChambre() {
		return chambre;
	}

	/**
	 * @param chambre the chambre to set
	 */
	public void setChambre(UIInput chambre) {
		this.chambre = chambre;
	}

	/**
	 * @return the nom
	 */
	public UIInput getNom() {
		return nom;
	}

	/**
	 * @param nom the nom to set
	 */
	public void setNom(UIInput nom) {
		this.nom = nom;
	}

	/**
	 * @return the prenom
	 */
	public UIInput getPrenom() {
		return prenom;
	}

	/**
	 * @param prenom the prenom to set
	 */
	public void setPrenom(UIInput prenom) {
		this.prenom = prenom;
	}

	/**
	 * @return the chambreSelected
	 */
	public UIInput getChambreSelected() {
		return chambreSelected;
	}
	/**
	 * @param chambreSelected the chambreSelected to set
	 */
	public void setChambreSelected(UIInput chambreSelected) {
		this.chambreSelected = chambreSelected;
	}	
}
