/*
 * Grid view holding no extra components; every field and method is inherited from
 * AbstractViewGrid.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;

public class CodecsView extends AbstractViewGrid {
    public CodecsView() {
        super();
    }
}
