/*
 * Adds nothing to AbstractViewGrid; its constructor only runs the parent's no-arg constructor.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;

public class ChambresView extends AbstractViewGrid {    
    public ChambresView() {
        super();
    }
}
