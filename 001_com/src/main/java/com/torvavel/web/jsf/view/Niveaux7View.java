package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;

/**
 * Niveaux7View.
 */
public class Niveaux7View extends AbstractViewGrid
{

	/**
	 * Constructeur
	 */
	public Niveaux7View()
	{
	}
}
