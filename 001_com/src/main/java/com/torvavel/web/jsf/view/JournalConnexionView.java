package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.input.component.DateChooser;
import com.lorvotor.faces.input.component.html.HtmlDropDownList;

/**
 * JournalConnexionView.java
 * 
 * Classe représentant le « view » de la ressource journal des connexions.
 * 
 */
public class JournalConnexionView extends AbstractViewGrid {
    /**
     * Filter bindings: an action drop-down and a date range. All three are null until the page
     * binds them.
     */
    private HtmlDropDownList  action;
    /**
     * dateDebut and dateFin are independent choosers, so either may hold a date the other does not
     * constrain.
     */
    private DateChooser       dateDebut;
    private DateChooser       dateFin;

    /**
     * @return the action
     */
    public HtmlDropDownList getAction() {
        return action;
    }

    /**
     * @param action
     *            the action to set
     */
    public void setAction(HtmlDropDownList action) {
        this.action = action;
    }

    /**
     * @return the dateDebut
     */
    public DateChooser getDateDebut() {
        return dateDebut;
    }

    /**
     * @param dateDebut
     *            the dateDebut to set
     */
    public void setDateDebut(DateChooser dateDebut) {
        this.dateDebut = dateDebut;
    }

    /**
     * @return the dateFin
     */
    public DateChooser getDateFin() {
        return dateFin;
    }

    /**
     * @param dateFin
     *            the dateFin to set
     */
    public void setDateFin(DateChooser dateFin) {
        this.dateFin = dateFin;
    }

}
