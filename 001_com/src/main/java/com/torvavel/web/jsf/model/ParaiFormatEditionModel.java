package com.torvavel.web.jsf.model;

/**
 * Modèle de la page de gestion des formats édités au sein des paramètres
 * 
 * 
 */
public class ParaiFormatEditionModel {

	/**
	 * Empty constructor; the model keeps no state.
	 */
	public ParaiFormatEditionModel() {

	}

}
