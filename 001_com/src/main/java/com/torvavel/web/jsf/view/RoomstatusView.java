/*
 * Adds one drop-down list component, sourceacq, to AbstractViewGrid; it is stored in a private
 * field and reached through its getter/setter pair.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.input.component.DropDownList;

public class RoomstatusView extends AbstractViewGrid {

    private DropDownList sourceacq;

    public DropDownList getSourceacq() {
        return sourceacq;
    }

    public void setSourceacq(DropDownList sourceacq) {
        this.sourceacq = sourceacq;
    }

}
