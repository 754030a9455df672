package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;

/**
 * Niveaux9View.
 */
public class Niveaux9View extends AbstractViewGrid
{

	/**
	 * Constructeur
	 */
	public Niveaux9View()
	{
	}
}
