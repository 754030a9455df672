package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;

/**
 * Niveaux2View.
 */
public class Niveaux2View extends AbstractViewGrid
{

	/**
	 * Constructeur
	 */
	public Niveaux2View() {}

}
