package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;

/**
 * Niveaux5View.
 */
public class Niveaux5View extends AbstractViewGrid
{

	/**
	 * Constructeur
	 */
	public Niveaux5View()
	{
	}
}
