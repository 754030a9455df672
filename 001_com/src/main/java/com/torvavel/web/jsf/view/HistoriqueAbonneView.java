package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.input.component.DateChooser;
import com.lorvotor.faces.input.component.DropDownList;

import javax.faces.component.html.HtmlInputText;
import javax.faces.component.html.HtmlSelectOneMenu;

/**
 * HistoriqueAbonneView.java
 * 
 * Classe représentant le « view » de la ressource historique des abonnés.
 * 
 */
public class HistoriqueAbonneView extends AbstractViewGrid {
    /**
     * Search criteria bindings: a single-choice menu, a free-text value, an establishment
     * drop-down and a date range.
     */
    private HtmlSelectOneMenu  champs;
    private DropDownList      etablissement;
    private HtmlInputText     champsValeur;
    /**
     * dateDebut and dateFin are independent choosers, so either may hold a date the other does not
     * constrain.
     */
    private DateChooser       dateDebut;
    private DateChooser       dateFin;

    /**
     * @return the etablissement
     */
    public DropDownList getEtablissement() {
        // Returns the bound component itself, not its selected value.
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
}
