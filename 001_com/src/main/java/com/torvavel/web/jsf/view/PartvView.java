/*
 * Adds nothing to AbstractViewGrid and only gives that grid view its own type.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;

public class PartvView extends AbstractViewGrid {

}
