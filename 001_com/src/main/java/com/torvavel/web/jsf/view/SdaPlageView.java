/*
 * Keeps the components of a dialog: the window, four text inputs named debutSda, finSda, physique
 * and zabpq, a site drop-down list and two checkboxes. Each sits in a private field with a getter
 * and setter. Unlike isSdaVirtuel in SdaChaView, nothing here turns a checkbox into a boolean, so
 * callers read partage and virtuel through the CheckBox objects themselves.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.input.component.CheckBox;
import com.lorvotor.faces.input.component.DropDownList;
import com.lorvotor.faces.window.component.html.HtmlDialogWindow;

import javax.faces.component.html.HtmlInputText;

public class SdaPlageView extends AbstractViewGrid {

    // La fenetre
    private HtmlDialogWindow fenetre;

    // Les textes a saisir
    private HtmlInputText debutSda;
    /**
     * debutSda and finSda are separate plain text inputs, so this class neither parses them nor
     * compares one with the other.
     */
    private HtmlInputText finSda;
    private HtmlInputText physique;
    private HtmlInputText zabpq;

    // Les combos
    private DropDownList site;

    // Les checkbox
    private CheckBox partage;
    /**
     * These are two independent checkboxes, and either stays null until its setter runs.
     */
    private CheckBox virtuel;

    public HtmlDialogWindow getFenetre() {
        return fenetre;
    }

    public void setFenetre(HtmlDialogWindow fenetre) {
        this.fenetre = fenetre;
    }

    public HtmlInputText getDebutSda() {
        return debutSda;
    }

    public HtmlInputText getFinSda() {
        return finSda;
    }

    public HtmlInputText getPhysique() {
        return physique;
    }

    public HtmlInputText getZabpq() {
        return zabpq;
    }

    public DropDownList getSite() {
        return site;
    }

    public void setDebutSda(HtmlInputText debutSda) {
        this.debutSda = debutSda;
    }

    public void setFinSda(HtmlInputText finSda) {
        this.finSda = finSda;
    }

    public void setPhysique(HtmlInputText physique) {
        this.physique = physique;
    }

    public void setZabpq(HtmlInputText zabpq) {
        this.zabpq = zabpq;
    }

    public void setSite(DropDownList site) {
        this.site = site;
    }

    public CheckBox getPartage() {
        return partage;
    }

    public void setPartage(CheckBox partage) {
        this.partage = partage;
    }

    public CheckBox getVirtuel() {
        return virtuel;
    }

    public void setVirtuel(CheckBox virtuel) {
        this.virtuel = virtuel;
    }
}
