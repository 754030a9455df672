package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.html.HtmlColumnSelectRow;
import com.lorvotor.faces.input.component.DateChooser;
import com.lorvotor.faces.input.component.DropDownList;

import javax.faces.component.html.HtmlInputText;
import javax.faces.component.html.HtmlSelectOneMenu;

/**
 * HistoriqueFactureView.java
 * 
 * Classe représentant le « view » de la ressource historique des factures.
 * 
 */
public class HistoriqueFactureView extends AbstractViewGrid {
    /**
     * The same criteria bindings as the other history views: field menu, its value, establishment
     * and date range. Only selectRow is added here.
     */
    private HtmlSelectOneMenu   champs;
    private DropDownList       etablissement;
	private HtmlInputText      champsValeur;
    /**
     * dateDebut and dateFin are independent choosers, so neither constrains the other.
     */
    private DateChooser        dateDebut;
    private DateChooser        dateFin;
    /**
     * Grid row-selection column binding. It is null until the page sets it.
     */
    private HtmlColumnSelectRow selectRow;

    /**
     * @return the etablissement
     */
    public DropDownList getEtablissement() {
        return etablissement;
    }

    /**
     * @param etablissement
     *            the etablissement to set
     */
    public void setEtablissement(DropDownList etablissement) {
        this.etablissement = etablissement;
    }

    /**
     * @return the champsValeur
     */
    public HtmlInputText getChampsValeur() {
        return champsValeur;
    }

    /**
     * @param champsValeur
     *            the champsValeur to set
     */
    public void setChampsValeur(HtmlInputText champsValeur) {
        this.champsValeur = champsValeur;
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
     * @return the champs
     */
    public HtmlSelectOneMenu getChamps() {
        return champs;
    }

    /**
     * @param champs
     *            the champs to set
     */
    public void setChamps(HtmlSelectOneMenu champs) {
        this.champs = champs;
    }

    /**
     * @return the selectRow
     */
    public HtmlColumnSelectRow getSelectRow() {
        return selectRow;
    }

    /**
     * @param selectRow
     *            the selectRow to set
     */
    public void setSelectRow(HtmlColumnSelectRow selectRow) {
        this.selectRow = selectRow;
    }
}
