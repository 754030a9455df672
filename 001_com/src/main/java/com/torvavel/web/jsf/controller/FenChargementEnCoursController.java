package com.torvavel.web.jsf.controller;

import com.lorvotor.faces.window.component.html.HtmlDialogWindow;

/**
 * classe controller permettant de gerer la fen de chargement en cour lors des
 * longs chargement de données.
 */
public class FenChargementEnCoursController {

    /**
     * Null until setFenetre is called; this class never creates or shows the window itself.
     */
    private HtmlDialogWindow fenetre;

    public HtmlDialogWindow getFenetre() {
        return fenetre;
    }

    public void setFenetre(HtmlDialogWindow fenetre) {
        this.fenetre = fenetre;
    }
}
