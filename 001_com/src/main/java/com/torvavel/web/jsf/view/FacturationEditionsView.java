package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;

/**
 * Vue associée à la page facturationEditions.xhtml, contient les éléments de la page pour les manipuler
 * @see facturationEditions.xhtml
 */
public class FacturationEditionsView extends AbstractViewGrid {

}
