package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;

/**
 * Vue spécifique pour l'édition des purges
 * 
 *
 */

public class PurgeEditionView extends AbstractViewGrid {

}
