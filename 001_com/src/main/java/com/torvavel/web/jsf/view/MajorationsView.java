package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;

import javax.faces.component.UIInput;

/**
 * Vue pour la page d'administration des majorations
 */
public class MajorationsView extends AbstractViewGrid {
	/**
	 * Composant : Liste déroulante type opérateur pour executer la requête
	 * automatique
	 */
	private UIInput type;

	/**
	 * Composant : Liste déroulante des établissement, pour la requête
	 * automatique
	 */
	private UIInput etablissements;

	/**
	 * Composant : Liste déroulante type opérateur pour executer la requête
	 * automatique
	 */
	private UIInput typeBug;

	/**
	 * Composant : Liste déroulante des établissement, pour la requête
	 * automatique
	 */
	private UIInput etablissementsBug;

	/**
	 * @return typeBug the typeBug to get
	 */
	public UIInput getTypeBug() {
		// typeBug and etablissementsBug carry the same descriptions as type and etablissements.
		// They are still separate components and can hold different selections.
		return typeBug;
	}

	/**
	 * @return etablissementsBug the etablissementsBug to get
	 */
	public UIInput getEtablissementsBug() {
		return etablissementsBug;
	}

	/**
	 * @param typeBug the typeBug to set
	 */
	public void setTypeBug(UIInput typeBug) {
		this.typeBug = typeBug;
	}

	/**
	 * @param etablissementsBug the etablissementsBug to set
	 */
	public void setEtablissementsBug(UIInput etablissementsBug) {
		this.etablissementsBug = etablissementsBug;
	}

	/**
	 * This is the operator type list used for the automatic query. It is distinct from typeBug.
	 */
	public UIInput getType() {
		return type;
	}

	public void setType(UIInput type) {
		this.type = type;
	}

	/**
	 * This is the establishment list used for the automatic query. It is distinct from
	 * etablissementsBug.
	 */
	public UIInput getEtablissements() {
		return etablissements;
	}

	public void setEtablissements(UIInput etablissements) {
		this.etablissements = etablissements;
	}
	
}
