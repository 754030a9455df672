package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;

/**
 * FrontofficeView.java
 * 
 * Classe représentant le « view » de la ressource Front-office.
 * 
 */
public class FrontofficeView extends AbstractViewGrid {
}
