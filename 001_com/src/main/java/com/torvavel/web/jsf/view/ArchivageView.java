/*
 * Grid view holding two hidden-input bindings, archiveSelectionne and archiveNumeroSelectionne,
 * through plain accessors. Both stay null until bound.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;

import javax.faces.component.html.HtmlInputHidden;

public class ArchivageView extends AbstractViewGrid
{
    /**
     * This class never links the two hidden inputs; each keeps its own submitted value.
     */
    private HtmlInputHidden archiveSelectionne;
    private HtmlInputHidden archiveNumeroSelectionne;
    
    public HtmlInputHidden getArchiveSelectionne()
    {
        return archiveSelectionne;
    }
    
    public void setArchiveSelectionne(HtmlInputHidden archiveSelectionne)
    {
        this.archiveSelectionne = archiveSelectionne;
    }
    
    public HtmlInputHidden getArchiveNumeroSelectionne()
    {
        return archiveNumeroSelectionne;
    }
    
    public void setArchiveNumeroSelectionne(HtmlInputHidden archiveNumeroSelectionne)
    {
        this.archiveNumeroSelectionne = archiveNumeroSelectionne;
    }
}
