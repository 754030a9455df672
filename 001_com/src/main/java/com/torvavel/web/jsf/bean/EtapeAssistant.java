/*
 * Models one wizard step as a node in a tree: each step knows its parent and keeps its children in
 * a map keyed by their number within that parent. Numbering, the dotted id and the URL's etape
 * parameter are all fixed at construction, when a sub-step also registers itself in its parent.
 * The displayed label is built later by initLibelle from a bundle key, so it stays null until that
 * call.
 */
package com.torvavel.web.jsf.bean;

import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.util.HashMap;
import java.util.Map;

public class EtapeAssistant {

    /**
     * Bundle key, not display text; initLibelle resolves it into libelle.
     */
    private String clefLibelle;

    private String url;
    // url page incluse
    private String includeUrl;

    private String icone;
    private String clefMessage;

    private String libelle;

    // compteur des étapes
    static long nbEtapeAjouter = 0;
    // compteur des sous étapes
    private long nbSousEtape = 0;

    /**
     * Position among siblings, or among top-level steps; it is also this step's key in the
     * parent's sousEtapes map.
     */
    private Long numEtape;

    /**
     * Dotted path such as "3.2", built from the parent's idEtape, so a parent's id must be set
     * before its children are created.
     */
    private String idEtape;
    // liste des sous étapes
    private Map<Long,EtapeAssistant> sousEtapes = new HashMap<Long, EtapeAssistant>();
    // pointe sur l'étape pere
    private EtapeAssistant pere = null;

    public EtapeAssistant() {
    }

    public EtapeAssistant(String libelle, String url, String icone) {
        // No message key and no parent, so the step is top-level and takes its number from the
        // shared static counter.
        this(libelle, url, icone, null);
    }

    public EtapeAssistant(String libelle, String url, String icone, String clefMessage) {
        this(libelle, url, icone, clefMessage, null);
    }

    public EtapeAssistant(String libelle, String url, EtapeAssistant pere) {
        // Sub-step form: no icon and no message key.
        this(libelle, url, null, null, pere);
    }

    /**
     * Top-level steps draw their number from the static counter, which EtapesAssistant resets
     * each time it builds its steps. Sub-steps count from 1 within their parent:
     * the second child of step "3" gets id "3.2".
     */
    public EtapeAssistant(String libelle, String url, String icone, String clefMessage, EtapeAssistant pere) {
        if (pere != null) {
            // Pre-increment makes the first child number 1; the count lives in each parent, so
            // every parent's children start again at 1.
            numEtape = ++pere.nbSousEtape;
            // Runs after numEtape is set because ajouterSousEtape uses getNumEtape() as the map
            // key.
            pere.ajouterSousEtape(this);
            idEtape = pere.idEtape + "." + numEtape;
        } else {
            numEtape = ++nbEtapeAjouter;
            idEtape = String.valueOf(numEtape);
        }
        clefLibelle = libelle;
        // The parameter is joined with "&", so the URL passed in needs its own query string; a
        // null URL becomes "null&etape=1" through string concatenation.
        this.url = url + "&etape=" + idEtape;
        this.icone = icone;
        this.clefMessage = clefMessage;
    }

    public void ajouterSousEtape(EtapeAssistant fils) {
        // Sets the back link that getPere() and asPere() read; a child with an existing number
        // replaces the earlier entry in the map.
        fils.pere = this;
        sousEtapes.put(fils.getNumEtape(), fils);
    }


    public String getUrl() {
        return url;
    }

    /**
     * Replaces the whole URL, including the etape parameter the constructor appended.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public Long getNumEtape() {
        return numEtape;
    }

    public void setNumEtape(Long numEtape) {
        this.numEtape = numEtape;
    }

    public String getIncludeUrl() {
        return includeUrl;
    }

    public void setIncludeUrl(String includeUrl) {
        this.includeUrl = includeUrl;
    }

    public String getIcone() {
        return icone;
    }

    public void setIcone(String icone) {
        this.icone = icone;
    }

    public String getClefMessage() {
        return clefMessage;
    }

    public void setClefMessage(String clefMessage) {
        this.clefMessage = clefMessage;
    }

    public EtapeAssistant getPere() {
        return pere;
    }

    public void setPere(EtapeAssistant pere) {
        this.pere = pere;
    }

    public Map<Long, EtapeAssistant> getSousEtapes() {
        return sousEtapes;
    }

    public void setSousEtapes(Map<Long, EtapeAssistant> sousEtapes) {
        this.sousEtapes = sousEtapes;
    }

    public boolean asPere() {
        // True only for sub-steps.
        return pere != null;
    }

    // libellé affiché : "<idEtape>) <texte traduit>"
    public void initLibelle(JsfResourceBundle msg) {
        // Example: id "3.2" and bundle text "Tarifs" give "3.2) Tarifs". The cast expects the
        // bundle to hold a String under clefLibelle.
        libelle = idEtape + ") " + (String) msg.get(clefLibelle);
    }

    // sous étape exposée comme attribut
    private EtapeAssistant sousEtapes1 = null;

    public EtapeAssistant getSousEtapes1() {
        // Reads the child with key 1L from the map on each call; returns null when the step has no
        // children.
        return getSousEtapes().get(1L);
    }

    public void setSousEtapes1(EtapeAssistant sousEtapes1) {
        this.sousEtapes1 = sousEtapes1;
    }

    public String getIdEtape() {
        return idEtape;
    }

    public void setIdEtape(String idEtape) {
        // Changing the id afterwards leaves url and existing children's ids as they were built.
        this.idEtape = idEtape;
    }

    public String getClefLibelle() {
        return clefLibelle;
    }

    public void setClefLibelle(String clefLibelle) {
        this.clefLibelle = clefLibelle;
    }

    public String getLibelle() {
        return libelle;
    }

    public void setLibelle(String libelle) {
        this.libelle = libelle;
    }

}
