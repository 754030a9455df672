/*
 * Keeps two components, a generic input named repertoire and a log dialog window, each in a field
 * with a getter/setter pair, and adds no other logic to AbstractViewGrid.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.window.component.html.HtmlDialogWindow;

import javax.faces.component.UIInput;

public class RestaurationHSView extends AbstractViewGrid {

    private UIInput repertoire;
    private HtmlDialogWindow restaurationLogFenetre;

    public UIInput getRepertoire() {
        return repertoire;
    }

    public void setRepertoire(UIInput repertoire) {
        this.repertoire = repertoire;
    }

    public HtmlDialogWindow getRestaurationLogFenetre() {
        return restaurationLogFenetre;
    }

    public void setRestaurationLogFenetre(HtmlDialogWindow restaurationLogFenetre) {
        this.restaurationLogFenetre = restaurationLogFenetre;
    }

}
