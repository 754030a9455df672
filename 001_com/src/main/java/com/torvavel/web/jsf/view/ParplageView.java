/*
 * Grid view with nothing beyond what AbstractViewGrid provides.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;

public class ParplageView extends AbstractViewGrid {

}
