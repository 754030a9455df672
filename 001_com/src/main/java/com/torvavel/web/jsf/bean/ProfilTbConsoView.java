/*
 * Holds the checkbox components for the consumption group of a profile through IProfilTbView.
 * getTb returns one grouping checkbox, and getTbs returns an array built from five item checkboxes
 * in the order 81, 82, 70, 92, 500. Each can be replaced through its setter.
 */
package com.torvavel.web.jsf.bean;

import com.lorvotor.faces.input.component.html.HtmlCheckBox;

/*
 * Contient les composants 
 */
public class ProfilTbConsoView implements IProfilTbView {
    
    private HtmlCheckBox tb; // Groupement TB
    
    private HtmlCheckBox tb81;
    private HtmlCheckBox tb82;
    private HtmlCheckBox tb70;
    private HtmlCheckBox tb92;
    private HtmlCheckBox tb500;
    
    private HtmlCheckBox[] tbs = {
            tb81,
            tb82,
            tb70, 
            tb92, 
            tb500}; // Les TBs
    
    
    @Override
    public HtmlCheckBox getTb() {
        return tb;
    }
    
    public void setTb(HtmlCheckBox tbGroupement) {
        this.tb = tbGroupement;
    }
    
    @Override
    public HtmlCheckBox[] getTbs() {
        return tbs;
    }
    
    public void setTbs(HtmlCheckBox[] tbsGroupement) {
        this.tbs = tbsGroupement;
    }
    
}
