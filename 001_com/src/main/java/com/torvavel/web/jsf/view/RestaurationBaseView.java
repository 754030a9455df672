/*
 * Holds the components of a base-restoration page: a file selection input, three dialog windows
 * and a checkbox. Each is a private field with a getter/setter pair, so the page and the code
 * behind it share the same component object, and the class adds no logic of its own.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.input.component.html.HtmlCheckBox;
import com.lorvotor.faces.window.component.html.HtmlDialogWindow;

import javax.faces.component.UIInput;

public class RestaurationBaseView extends AbstractViewGrid {

    /**
     * Typed as the generic UIInput rather than a specific tag class, so any input component can be
     * bound here, and its value comes back as a plain Object.
     */
    private UIInput selectionFichier;
    private HtmlDialogWindow restaurationInfoFenetre;
    private HtmlDialogWindow restaurationBaseFenetre;
    /**
     * These are three separate dialog window references, one per field; none is shared between
     * fields or created here.
     */
    private HtmlDialogWindow restaurationLogFenetre;

    /**
     * Checkbox named redemarrerProcessus; the class only stores it and never reads its checked
     * state.
     */
    private HtmlCheckBox redemarrerProcessus;

    public UIInput getSelectionFichier() {
        return selectionFichier;
    }

    public void setSelectionFichier(UIInput selectionFichier) {
        this.selectionFichier = selectionFichier;
    }

    public HtmlDialogWindow getRestaurationInfoFenetre() {
        return restaurationInfoFenetre;
    }

    public void setRestaurationInfoFenetre(HtmlDialogWindow restaurationInfoFenetre) {
        this.restaurationInfoFenetre = restaurationInfoFenetre;
    }

    public HtmlDialogWindow getRestaurationBaseFenetre() {
        return restaurationBaseFenetre;
    }

    public void setRestaurationBaseFenetre(HtmlDialogWindow restaurationBaseFenetre) {
        this.restaurationBaseFenetre = restaurationBaseFenetre;
    }

    public HtmlDialogWindow getRestaurationLogFenetre() {
        return restaurationLogFenetre;
    }

    public void setRestaurationLogFenetre(HtmlDialogWindow restaurationLogFenetre) {
        this.restaurationLogFenetre = restaurationLogFenetre;
    }

    public HtmlCheckBox getRedemarrerProcessus() {
        return redemarrerProcessus;
    }

    public void setRedemarrerProcessus(HtmlCheckBox redemarrerProcessus) {
        this.redemarrerProcessus = redemarrerProcessus;
    }

}
