/*
 * Holds one generic input, sources, and converts its value to an Integer id in the same way
 * SitesView does.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;

import javax.faces.component.UIInput;

public class SiteView extends AbstractViewGrid {

     // La zone combo
    private UIInput sources = null;

     // Getter de "source"
    public Integer getValueOfComboSource(){
        // Yields 0 when no component is bound, the Integer itself when the value already is one,
        // and the parsed number when it is a String such as "7"; a null value is returned as null.
        Integer id = 0;
        if (null != getSources()) {
            try {
                id = (Integer) getSources().getValue();
            } catch (ClassCastException c) {
                id = Integer.valueOf((String) getSources().getValue());
            }
        }
        return id;
    }

    public UIInput getSources() {
        return sources;
    }

    public void setSources(UIInput sources) {
        this.sources = sources;
    }

}
