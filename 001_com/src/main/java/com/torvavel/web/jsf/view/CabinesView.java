/*
 * Grid view with no members of its own; all state and behaviour come from AbstractViewGrid.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;

public class CabinesView extends AbstractViewGrid {
    public CabinesView() {
        super();
    }
}
