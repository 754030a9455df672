package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.input.component.DropDownList;
import com.lorvotor.faces.window.component.html.HtmlDialogWindow;

/**
 * GestionalertesipView
 * 
 * Classe représentant le « view » de la ressource GestionalertesipView
 * 
 */
public class GestionalertesipView extends AbstractViewGrid {
    /**
     * Dialog window binding. Like the drop-downs below, it is null until the page sets it.
     */
    private HtmlDialogWindow fenetre;
    /**
     * Four Lorvotor drop-down bindings. Their selected values live in the components, not in
     * fields of this class.
     */
    private DropDownList pas;
    private DropDownList nbalerte;
    private DropDownList p1;
    private DropDownList idemailprofil;

    /**
     * @return the fenetre
     */
    public HtmlDialogWindow getFenetre() {
        return fenetre;
    }

    /**
     * @param fenetre
     *            the fenetre to set
     */
    public void setFenetre(HtmlDialogWindow fenetre) {
        this.fenetre = fenetre;
    }

    /**
     * @return the pas
     */
    public DropDownList getPas() {
        return pas;
    }

    /**
     * @param pas
     *            the pas to set
     */
    public void setPas(DropDownList pas) {
        this.pas = pas;
    }

    /**
     * @return the p1
     */
    public DropDownList getP1() {
        return p1;
    }

    /**
     * @param p1
     *            the p1 to set
     */
    public void setP1(DropDownList p1) {
        this.p1 = p1;
    }

    /**
     * @return the idemailprofil
     */
    public DropDownList getIdemailprofil() {
        return idemailprofil;
    }

    /**
     * @param idemailprofil
     *            the idemailprofil to set
     */
    public void setIdemailprofil(DropDownList idemailprofil) {
        this.idemailprofil = idemailprofil;
    }

    /**
     * @return the nbalerte
     */
    public DropDownList getNbalerte() {
        // Accessors for nbalerte come last although the field is declared second. Order has no
        // effect on binding.
        return nbalerte;
    }

    /**
     * @param nbalerte
     *            the nbalerte to set
     */
    public void setNbalerte(DropDownList nbalerte) {
        this.nbalerte = nbalerte;
    }
}
