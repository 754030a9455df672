package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;

/**
 * Vue spécifique pour la purge
 * 
 *
 */

public class PurgeView extends AbstractViewGrid {

}
