package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;

/**
 * ParaiProtocoleView.
 */
public class ParaiProtocoleView extends AbstractViewGrid {


    /**
     * Contructeur
     */
	public ParaiProtocoleView()
	{}

}
