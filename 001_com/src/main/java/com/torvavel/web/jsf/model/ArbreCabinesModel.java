package com.torvavel.web.jsf.model;

import com.torvavel.web.jsf.model.contrat.Model;

/**
 * Modèle de la vue de l'arbre des cabines.
 *
 */
public class ArbreCabinesModel implements Model{

	/**
	 * Sorting is ignored because this model holds no sorted data.
	 */
	@Override
	public void setAscendingSort(boolean ascending) {}

	@Override
	public void setOrderBy(String orderBy) {}
}
