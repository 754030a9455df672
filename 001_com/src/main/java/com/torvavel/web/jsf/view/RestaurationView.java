/*
 * Adds to AbstractViewGrid a single generic input, repertoire, stored in a field and exposed
 * through a getter/setter pair.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;

import javax.faces.component.UIInput;

public class RestaurationView extends AbstractViewGrid {

    private UIInput repertoire;

    public UIInput getRepertoire() {
        return repertoire;
    }

    public void setRepertoire(UIInput repertoire) {
        this.repertoire = repertoire;
    }


}
