package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;

/**
 * Niveaux3View.
 */
public class Niveaux3View extends AbstractViewGrid
{

	/**
	 * Constructeur
	 */
	public Niveaux3View() {}

}
