package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.html.HtmlColumnSelectRow;
import com.lorvotor.faces.input.component.CheckBox;
import com.lorvotor.faces.input.component.DateChooser;
import com.lorvotor.faces.input.component.DropDownList;
import com.lorvotor.faces.input.component.RadioButton;
import com.lorvotor.faces.window.component.html.HtmlDialogWindow;

import javax.faces.component.html.HtmlInputHidden;
import javax.faces.component.html.HtmlInputText;
import javax.faces.component.html.HtmlSelectOneMenu;

/**
 * HistoriqueCaisseView.java
 * 
 * Classe représentant le « view » de la ressource historique des caisses.
 * 
 */
public class HistoriqueCaisseView extends AbstractViewGrid {
    /**
     * Search criteria: a single-choice menu, its text value, an establishment drop-down and a date
     * range, as in the other history views.
     */
    private HtmlSelectOneMenu  champs;

    private DropDownList       etablissement;
    private HtmlInputText      champsValeur;
    private DateChooser        dateDebut;
    private DateChooser        dateFin;
    /**
     * Two separate check boxes. Each is read on its own, and neither implies the other.
     */
    private CheckBox           tracabilite;
    private CheckBox           tracabiliteBug;
    /**
     * Grid row-selection column binding. It is null until the page sets it.
     */
    private HtmlColumnSelectRow selectRow;
    /**
     * Hidden input. Its value travels with the form without being shown.
     */
    private HtmlInputHidden     caisseCompteur;
    /**
     * Dialog binding distinct from purgeConfirmation. The two are separate components.
     */
    private HtmlDialogWindow    modePaiementFenetre;
    /**
     * Each of the four radio buttons must carry a numeric String value, because
     * getModePaiementSelectionner parses it.
     */
    private RadioButton         paiementCB;
    private RadioButton         paiementEspece;
    private RadioButton         paiementCheque;
    private RadioButton         paiementFacture;
    private HtmlDialogWindow    purgeConfirmation;

    /**
     * Permet de retrouver le mode de paiement selectionnée
     * */
    public Integer getModePaiementSelectionner() {
        // Starts at 0, which is the result when none of the four buttons is checked.
        int modePaiement = 0;
        // Buttons are tested in the fixed order CB, espèce, chèque, facture, and the first checked
        // one wins. If two were checked, the later one is ignored. A value of "2" gives 2; a
        // non-numeric value throws NumberFormatException, and a non-String one throws
        // ClassCastException. Every button reached must be bound first, otherwise isChecked throws
        // NullPointerException.
        if (paiementCB.isChecked())
            modePaiement = Integer.parseInt((String) paiementCB.getValue());
        else if (paiementEspece.isChecked())
            modePaiement = Integer.parseInt((String) paiementEspece.getValue());
        else if (paiementCheque.isChecked())
            modePaiement = Integer.parseInt((String) paiementCheque.getValue());
        else if (paiementFacture.isChecked())
            modePaiement = Integer.parseInt((String) paiementFacture.getValue());
        // The int is boxed on return, so the result is never null.
        return modePaiement;
    }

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

    /**
     * @return the tracabilite
     */
    public CheckBox getTracabilite() {
        return tracabilite;
    }

    /**
     * @param tracabilite
     *            the tracabilite to set
     */
    public void setTracabilite(CheckBox tracabilite) {
        this.tracabilite = tracabilite;
    }

    /**
     * @return the modePaiementFenetre
     */
    public HtmlDialogWindow getModePaiementFenetre() {
        return modePaiementFenetre;
    }

    /**
     * @param modePaiementFenetre
     *            the modePaiementFenetre to set
     */
    public void setModePaiementFenetre(HtmlDialogWindow modePaiementFenetre) {
        this.modePaiementFenetre = modePaiementFenetre;
    }

    /**
     * @return the paiementCB
     */
    public RadioButton getPaiementCB() {
        return paiementCB;
    }

    /**
     * @param paiementCB
     *            the paiementCB to set
     */
    public void setPaiementCB(RadioButton paiementCB) {
        this.paiementCB = paiementCB;
    }

    /**
     * @return the paiementEspece
     */
    public RadioButton getPaiementEspece() {
        return paiementEspece;
    }

    /**
     * @param paiementEspece
     *            the paiementEspece to set
     */
    public void setPaiementEspece(RadioButton paiementEspece) {
        this.paiementEspece = paiementEspece;
    }

    /**
     * @return the paiementCheque
     */
    public RadioButton getPaiementCheque() {
        return paiementCheque;
    }

    /**
     * @param paiementCheque
     *            the paiementCheque to set
     */
    public void setPaiementCheque(RadioButton paiementCheque) {
        this.paiementCheque = paiementCheque;
    }

    /**
     * @return the paiementFacture
     */
    public RadioButton getPaiementFacture() {
        return paiementFacture;
    }

    /**
     * @param paiementFacture
     *            the paiementFacture to set
     */
    public void setPaiementFacture(RadioButton paiementFacture) {
        this.paiementFacture = paiementFacture;
    }

    /**
     * @return the caisseCompteur
     */
    public HtmlInputHidden getCaisseCompteur() {
        return caisseCompteur;
    }

    /**
     * @param caisseCompteur
     *            the caisseCompteur to set
     */
    public void setCaisseCompteur(HtmlInputHidden caisseCompteur) {
        this.caisseCompteur = caisseCompteur;
    }

    /**
     * @return the tracabiliteBug
     */
    public CheckBox getTracabiliteBug() {
        return tracabiliteBug;
    }

    /**
     * @param tracabiliteBug
     *            the tracabiliteBug to set
     */
    public void setTracabiliteBug(CheckBox tracabiliteBug) {
        this.tracabiliteBug = tracabiliteBug;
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
}
