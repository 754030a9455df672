package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.input.component.DateChooser;
import com.lorvotor.faces.input.component.html.HtmlDropDownList;
import com.lorvotor.faces.window.component.html.HtmlDialogWindow;

import javax.faces.component.html.HtmlInputHidden;
import javax.faces.component.html.HtmlInputText;

/**
 * JournalView.java
 * 
 * Classe représentant le « view » de la ressource journal des traitements automatiques.
 * 
 */
public class JournalView extends AbstractViewGrid {
    /**
     * Filters for the journal grid: an error-type drop-down, a date range and the free-text input
     * recherche.
     */
    private HtmlDropDownList    errType;
    /**
     * dateDebut and dateFin are independent choosers, so neither constrains the other.
     */
    private DateChooser         dateDebut;
    private DateChooser         dateFin;
    /**
     * Hidden input. The selection travels with the form without being shown.
     */
    private HtmlInputHidden     journalSelected;
    /**
     * detailsExceptionFenetre and purgeConfirmation are two distinct dialog components with
     * separate bindings.
     */
    private HtmlDialogWindow    detailsExceptionFenetre;
    /**
     * Plain text input, so its value is whatever text was submitted.
     */
    private HtmlInputText       recherche;
    private HtmlDialogWindow    purgeConfirmation;
    /**
     * A second hidden input, independent of journalSelected. Each carries its own value.
     */
    private HtmlInputHidden     corrigerId;

    /**
     * @return the errType
     */
    public HtmlDropDownList getErrType() {
        return errType;
    }

    /**
     * @param errType
     *            the errType to set
     */
    public void setErrType(HtmlDropDownList errType) {
        this.errType = errType;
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

    /**
     * @return the journalSelected
     */
    public HtmlInputHidden getJournalSelected() {
        return journalSelected;
    }

    /**
     * @param journalSelected
     *            the journalSelected to set
     */
    public void setJournalSelected(HtmlInputHidden journalSelected) {
        this.journalSelected = journalSelected;
    }

    /**
     * @return the detailsExceptionFenetre
     */
    public HtmlDialogWindow getDetailsExceptionFenetre() {
        return detailsExceptionFenetre;
    }

    /**
     * @param detailsExceptionFenetre
     *            the detailsExceptionFenetre to set
     */
    public void setDetailsExceptionFenetre(HtmlDialogWindow detailsExceptionFenetre) {
        this.detailsExceptionFenetre = detailsExceptionFenetre;
    }

    /**
     * @return the recherche
     */
    public HtmlInputText getRecherche() {
        return recherche;
    }

    /**
     * @param recherche
     *            the recherche to set
     */
    public void setRecherche(HtmlInputText recherche) {
        this.recherche = recherche;
    }

    /**
     * @return the purgeConfirmation
     */
    public HtmlDialogWindow getPurgeConfirmation() {
        return purgeConfirmation;
    }

    /**
     * @param purgeConfirmation
     *            the purgeConfirmation to set
     */
    public void setPurgeConfirmation(HtmlDialogWindow purgeConfirmation) {
        this.purgeConfirmation = purgeConfirmation;
    }

    /**
     * @return the corrigerId
     */
    public HtmlInputHidden getCorrigerId() {
        return corrigerId;
    }

    /**
     * @param corrigerId
     *            the corrigerId to set
     */
    public void setCorrigerId(HtmlInputHidden corrigerId) {
        this.corrigerId = corrigerId;
    }
}
