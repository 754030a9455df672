/*
 * Models one step of a progress display as an integer state, with one message stored for each
 * state. The activer, desactiver, terminer and erreur methods set the state. getStyle and
 * getMessage read it back as a CSS color and the matching message, so the display follows the last
 * transition called. setEtat accepts any int, and values outside the four constants yield gray and
 * a null message.
 */
package com.torvavel.web.jsf.restauration;

public class RestaurationEtape {

    /**
     * State codes stored in etat; getStyle and getMessage switch on these four values.
     */
    public static final int ETAPE_ETAT_ACTIVER = 1;
    public static final int ETAPE_ETAT_DESACTIVER = 0;
    public static final int ETAPE_ETAT_ERREUR = 2;
    public static final int ETAPE_ETAT_TERMINER = 3;
    private String msgActiver;
    private String msgDesactiver;
    private String msgErreur;
    private String msgTerminer;
    private int numero;
    /**
     * New steps start deactivated, so they show gray and msgDesactiver until a transition is
     * called.
     */
    private int etat = ETAPE_ETAT_DESACTIVER;

    public RestaurationEtape() {
    }

    /**
     * Argument order is deactivated, active, error, finished, which differs from the field
     * declaration order; numero stays 0 until setNumero is called.
     */
    public RestaurationEtape(String msgDesactiver, String msgActiver, String msgErreur, String msgTerminer) {
        this.msgActiver = msgActiver;
        this.msgDesactiver = msgDesactiver;
        this.msgErreur = msgErreur;
        this.msgTerminer = msgTerminer;
    }

    public boolean isActive() {
        if (etat == ETAPE_ETAT_ACTIVER)
            return true;
        return false;
    }

    /**
     * Maps the state to an inline CSS color, for example etat 2 gives color:red; any unknown value
     * falls back to gray, like the deactivated state.
     */
    public String getStyle() {
        String style;
        switch (etat) {
            case ETAPE_ETAT_DESACTIVER:
                style = "color:gray";
                break;
            case ETAPE_ETAT_ACTIVER:
                style = "color:#FA7716";
                break;
            case ETAPE_ETAT_ERREUR:
                style = "color:red";
                break;
            case ETAPE_ETAT_TERMINER:
                style = "color:green";
                break;
            default:
                style = "color:gray";
                break;
        }
        return style;
    }

    public void activer() {
        this.etat = ETAPE_ETAT_ACTIVER;
    }

    public void desactiver() {
        this.etat = ETAPE_ETAT_DESACTIVER;
    }

    public void terminer() {
        this.etat = ETAPE_ETAT_TERMINER;
    }

    public void erreur() {
        this.etat = ETAPE_ETAT_ERREUR;
    }
    
    /**
     * Replaces the stored error text before switching state, so getMessage then returns msgErr.
     */
    public void erreur(String msgErr) {
        this.msgErreur = msgErr;
        erreur();
    }

    /**
     * Returns the message stored for the current state; an etat outside the four codes leaves msg
     * null.
     */
    public String getMessage() {
        String msg = null;
        switch (etat) {
            case ETAPE_ETAT_DESACTIVER:
                msg = getMsgDesactiver();
                break;
            case ETAPE_ETAT_ACTIVER:
                msg = getMsgActiver();
                break;
            case ETAPE_ETAT_ERREUR:
                msg = getMsgErreur();
                break;
            case ETAPE_ETAT_TERMINER:
                // The finished case has no break and falls into the empty default, so msg stays
                // msgTerminer.
                msg = getMsgTerminer();
            default:
        }

        return msg;
    }

    /**
     * @return the msgActiver
     */
    public String getMsgActiver() {
        return msgActiver;
    }

    /**
     * @param msgActiver the msgActiver to set
     */
    public void setMsgActiver(String msgActiver) {
        this.msgActiver = msgActiver;
    }

    /**
     * @return the msgDesactiver
     */
    public String getMsgDesactiver() {
        return msgDesactiver;
    }

    /**
     * @param msgDesactiver the msgDesactiver to set
     */
    public void setMsgDesactiver(String msgDesactiver) {
        this.msgDesactiver = msgDesactiver;
    }

    /**
     * @return the msgErreur
     */
    public String getMsgErreur() {
        return msgErreur;
    }

    /**
     * @param msgErreur the msgErreur to set
     */
    public void setMsgErreur(String msgErreur) {
        this.msgErreur = msgErreur;
    }

    /**
     * @return the etat
     */
    public int getEtat() {
        return etat;
    }

    /**
     * @param etat the etat to set
     */
    public void setEtat(int etat) {
        // No range check: any int is stored, and getStyle and getMessage then treat unknown codes
        // as gray and null.
        this.etat = etat;
    }

    /**
     * @return the numero
     */
    public int getNumero() {
        return numero;
    }

    /**
     * @param numero the numero to set
     */
    public void setNumero(int numero) {
        this.numero = numero;
    }

    /**
     * @return the msgTerminer
     */
    public String getMsgTerminer() {
        return msgTerminer;
    }

    /**
     * @param msgTerminer the msgTerminer to set
     */
    public void setMsgTerminer(String msgTerminer) {
        this.msgTerminer = msgTerminer;
    }
}
