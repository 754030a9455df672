package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;

/**
 * Niveaux6View.
 */
public class Niveaux6View extends AbstractViewGrid
{

	/**
	 * Constructeur
	 */
	public Niveaux6View()
	{
	}
}
