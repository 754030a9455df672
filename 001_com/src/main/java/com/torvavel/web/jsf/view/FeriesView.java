package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;

/**
 * Vue associée à la page feries.xhtml, contient les éléments de la page pour les manipuler
 * @see feries.xhtml
 */
public class FeriesView extends AbstractViewGrid {

}
