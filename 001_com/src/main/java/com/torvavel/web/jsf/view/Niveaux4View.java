package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;

/**
 * Niveaux4View.
 */
public class Niveaux4View extends AbstractViewGrid
{

	/**
	 * Constructeur
	 */
	public Niveaux4View()
	{
	}
}
