package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;

/**
 * Motpasse View.
 */
public class MotpasseView extends AbstractViewGrid
{

	/**
	 * Constructeur
	 */
	public MotpasseView()
	{
	}
}
