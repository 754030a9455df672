/*
 * Holds two generic inputs, formats and scripts, and turns each one's current value into an
 * Integer id through two methods that share one conversion pattern.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;

import javax.faces.component.UIInput;

public class ScriptView extends AbstractViewGrid {

    // Combos
    private UIInput formats;
    private UIInput scripts;

    // Getters et Setters des combos
    public UIInput getFormats() {
        return formats;
    }

    public void setFormats(UIInput formats) {
        this.formats = formats;
    }

    public UIInput getScripts() {
        return scripts;
    }

    public void setScripts(UIInput scripts) {
        this.scripts = scripts;
    }

    /**
     * Starts from 0 and keeps it when no component is bound. An Integer value is returned as is,
     * while a String such as "12" fails the cast and is parsed to 12. A null value passes the cast
     * and comes back as null, a non-numeric string throws NumberFormatException, and any other
     * type throws ClassCastException from the String cast.
     */
    public Integer getValueOfComboFormats(){
        Integer id = 0;
        if (null != getFormats()) {
            try {
                id = (Integer) getFormats().getValue();
            } catch (ClassCastException c) {
                id = Integer.valueOf((String) getFormats().getValue());
            }
        }
        return id;
    }
    /**
     * Same conversion as getValueOfComboFormats, applied to the scripts component.
     */
    public Integer getValueOfComboScripts(){
        Integer id = 0;
        if (null != getScripts()) {
            try {
                id = (Integer) getScripts().getValue();
            } catch (ClassCastException c) {
                id = Integer.valueOf((String) getScripts().getValue());
            }
        }
        return id;
    }
}
