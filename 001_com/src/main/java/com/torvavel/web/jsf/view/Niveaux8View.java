package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;

/**
 * Niveaux8View.
 */
public class Niveaux8View extends AbstractViewGrid
{

	/**
	 * Constructeur
	 */
	public Niveaux8View()
	{
	}
}
