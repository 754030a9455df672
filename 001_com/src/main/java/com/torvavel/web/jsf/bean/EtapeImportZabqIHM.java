/*
 * Wraps one site and operator pair as a row of an import screen, holding a display label for the
 * site, a row id, an editable zabpq value and a placeholder tarif. The constructor derives the
 * label and id from the site and operator and fills the placeholder from the bundle. Rows sort by
 * operator label through compareTo.
 */
package com.torvavel.web.jsf.bean;

import com.torvavel.vtp.metier.Listeop;
import com.torvavel.vtp.metier.Parsite;
import com.torvavel.vtp.metier.Tarif;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

public class EtapeImportZabqIHM implements Comparable<EtapeImportZabqIHM>{

    private String libParsite;
    private String id;

    private Parsite parsite;
    private Listeop operateur;
    /**
     * Starts as an empty string, not null.
     */
    private String zabpq="";
    private Tarif tarif;


    /**
     * Private, so rows can only be built from a site, an operator and a bundle.
     */
    private EtapeImportZabqIHM() {
    }

    public EtapeImportZabqIHM(Parsite parsite, Listeop operateur, JsfResourceBundle msg) {
        this.parsite = parsite;
        this.operateur = operateur;
        // Format: source code-source label/site number-site label, for example "S1-Nord/4-Porte".
        libParsite = parsite.getSourceacq().getSourceacq()+"-"+parsite.getSourceacq().getLibelle()
                        +"/"+parsite.getNumsite()+"-"+parsite.getLibelle();
        // Placeholder tarif: its zone label is the bundle text for LABEL_AUCUNE and its type is
        // -1, a value set here rather than taken from stored data.
        tarif = new Tarif();
        tarif.setLibelleZonet((String) msg.get("LABEL_AUCUNE"));
        tarif.setTypetarif(-1);
        // Site counter and operator code joined by "-", for example counter 12 and operator 7 give
        // "12-7".
        id = parsite.getCompteur()+"-"+operateur.getOperateur();
    }

    public Parsite getParsite() {
        return parsite;
    }

    public void setParsite(Parsite parsite) {
        this.parsite = parsite;
    }

    public String getZabpq() {
        return zabpq;
    }

    public void setZabpq(String zabpq) {
        this.zabpq = zabpq;
    }

    public Listeop getOperateur() {
        return operateur;
    }

    public void setOperateur(Listeop operateur) {
        this.operateur = operateur;
    }

    public String getLibParsite() {
        return libParsite;
    }

    public void setLibParsite(String libParsite) {
        this.libParsite = libParsite;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Tarif getTarif() {
        return tarif;
    }

    public void setTarif(Tarif tarif) {
        this.tarif = tarif;
    }

    
    /**
     * Ordre naturel des EtapeImportZabqIHM : selon le Libelle de l'operateur.
     */
    @Override
    public int compareTo(EtapeImportZabqIHM etape) {
        return this.getOperateur().getLibelle().compareTo(etape.getOperateur().getLibelle());
    }

}
