/*
 * Keeps a dialog window and a text input named cheminFichier, each in a field behind a
 * getter/setter pair; the class holds the references only and never reads the input's value.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.window.component.html.HtmlDialogWindow;

import javax.faces.component.html.HtmlInputText;

public class SauvegardeBaseView extends AbstractViewGrid {

    private HtmlDialogWindow fenetre;
    private HtmlInputText cheminFichier;

    public HtmlDialogWindow getFenetre() {
        return fenetre;
    }

    public void setFenetre(HtmlDialogWindow fenetre) {
        this.fenetre = fenetre;
    }

    public HtmlInputText getCheminFichier() {
        return cheminFichier;
    }

    public void setCheminFichier(HtmlInputText cheminFichier) {
        this.cheminFichier = cheminFichier;
    }

}
