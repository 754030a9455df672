/*
 * Empty subclass of AbstractViewGrid; all its state and behaviour are inherited.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;

public class AbonnesView  extends AbstractViewGrid
{

}
