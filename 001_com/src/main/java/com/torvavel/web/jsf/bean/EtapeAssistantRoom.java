/*
 * Holds a wizard step whose number is supplied by the caller rather than counted, with bundle keys
 * for its label and message and its target URL. Unlike EtapeAssistant it has no parent or
 * children.
 */
package com.torvavel.web.jsf.bean;

public class EtapeAssistantRoom {

    private String url;
    private String clefLibelle;
    private String clefMessage;
    private Integer numEtape;
    private static int nbEtapeAjouter = 1;

    /**
     * The id is stored as given, and the URL is kept unchanged, with no step parameter appended.
     */
    public EtapeAssistantRoom(Integer id, String clefLibelle, String clefMessage, String url) {
        this.numEtape = id;
        this.clefLibelle = clefLibelle;
        this.clefMessage = clefMessage;
        this.url = url;
        ++nbEtapeAjouter;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getClefLibelle() {
        return clefLibelle;
    }

    public void setClefLibelle(String clefLibelle) {
        this.clefLibelle = clefLibelle;
    }

    public String getClefMessage() {
        return clefMessage;
    }

    public void setClefMessage(String clefMessage) {
        this.clefMessage = clefMessage;
    }

    public Integer getNumEtape() {
        return numEtape;
    }

    public void setNumEtape(Integer numEtape) {
        this.numEtape = numEtape;
    }


}
