/*
 * Adds nothing to AbstractViewGrid and only gives that base class a distinct concrete type.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;

public class SourceacqProtocoleView extends AbstractViewGrid {

}
