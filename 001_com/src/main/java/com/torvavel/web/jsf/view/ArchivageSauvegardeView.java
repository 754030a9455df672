/*
 * Holds bindings for three dialog windows and one hidden input on a grid screen. Every member is a
 * plain getter and setter, and each stays null until bound. The windows are separate fields, so
 * showing or hiding one has no effect on the others.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.window.component.html.HtmlDialogWindow;

import javax.faces.component.html.HtmlInputHidden;

public class ArchivageSauvegardeView extends AbstractViewGrid
{
    /**
     * Main dialog window; restaurationInfoFenetre and restaurationLogFenetre are separate windows
     * and are never derived from it.
     */
    private HtmlDialogWindow fenetre;
    private HtmlDialogWindow restaurationInfoFenetre;
    private HtmlDialogWindow restaurationLogFenetre;
    /**
     * Hidden input whose submitted value travels with the form; this class only stores the
     * component and never reads the value.
     */
    private HtmlInputHidden selectionFichier;
    
    public HtmlDialogWindow getFenetre()
    {
        return fenetre;
    }
    public void setFenetre(HtmlDialogWindow fenetre)
    {
        this.fenetre = fenetre;
    }
    
    public HtmlInputHidden getSelectionFichier()
    {
        return selectionFichier;
    }
    
    public void setSelectionFichier(HtmlInputHidden selectionFichier)
    {
        this.selectionFichier = selectionFichier;
    }
    
    public HtmlDialogWindow getRestaurationInfoFenetre()
    {
        return restaurationInfoFenetre;
    }
    
    public void setRestaurationInfoFenetre(HtmlDialogWindow restaurationInfoFenetre)
    {
        this.restaurationInfoFenetre = restaurationInfoFenetre;
    }
    
    public HtmlDialogWindow getRestaurationLogFenetre()
    {
        return restaurationLogFenetre;
    }
    
    public void setRestaurationLogFenetre(HtmlDialogWindow restaurationLogFenetre)
    {
        this.restaurationLogFenetre = restaurationLogFenetre;
    }
}
