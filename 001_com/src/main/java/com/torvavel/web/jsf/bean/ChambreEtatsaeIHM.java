/*
 * Wraps a room and its transient Etatsae state for display. The two-argument constructor copies
 * the post state, DND state and date out of that state. When the state reports an error, it also
 * builds an HTML button and stores it as the etat text. The no-argument constructor leaves every
 * field null, to be filled through the setters.
 */
package com.torvavel.web.jsf.bean;

import com.torvavel.vtp.metier.room.Chambre;
import com.torvavel.vtp.metier.room.Etatsae;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.util.Date;

public class ChambreEtatsaeIHM {
	private Etatsae etatsae;
	private Chambre chambre;
	/**
	 * Holds raw HTML markup rather than a plain label, and stays null unless the room's state is
	 * in error.
	 */
	private String etat;

    private String etatposte;
    private String etatdnd;
    private Date dateEtatPostes;

    public ChambreEtatsaeIHM() {
		super();
	}

	public ChambreEtatsaeIHM(Chambre chambre, JsfResourceBundle msg) {
		this.chambre = chambre;
		// The chambre argument must not be null. If getEtatsaeTransient() returns null, etatposte,
		// etatdnd, dateEtatPostes and etat all stay null.
		this.etatsae = chambre.getEtatsaeTransient();
        if (this.etatsae != null) {
            etatposte=etatsae.getEtatposte();
            etatdnd=etatsae.getEtatdnd();
            dateEtatPostes=etatsae.getDate1();
            // The button's click handler writes the state's compteur into the hidden input
            // 'etatSaeCompteur', then calls cocher('ouvrirEtatSae'). getCompteur() must be
            // non-null here because intValue() is called on it. The label comes from the bundle
            // key CHAMBRE_EN_ERREUR, cast to String.
            if(etatsae.isEnErreur())
            	this.etat ="<button type=\"button\"  " +
                    "onclick=\"setInputHiddenValue('etatSaeCompteur',"+ etatsae.getCompteur().intValue() + ");" +
                    "cocher('ouvrirEtatSae'); \">" +
                    (String)msg.get("CHAMBRE_EN_ERREUR")
                    +
                    "</button>" ;
        }
	}

    public Etatsae getEtatsae() {
        return etatsae;
    }

    public void setEtatsae(Etatsae etatsae) {
        this.etatsae = etatsae;
    }

    public String getEtat() {
        return etat;
    }

    public void setEtat(String etat) {
        this.etat = etat;
    }

    public Chambre getChambre() {
        return chambre;
    }

    public void setChambre(Chambre chambre) {
        this.chambre = chambre;
    }

    public String getEtatposte() {
        return etatposte;
    }

    public void setEtatposte(String etatposte) {
        this.etatposte = etatposte;
    }

    public String getEtatdnd() {
        return etatdnd;
    }

    public void setEtatdnd(String etatdnd) {
        this.etatdnd = etatdnd;
    }

    public Date getDateEtatPostes() {
        return dateEtatPostes;
    }

    public void setDateEtatPostes(Date dateEtatPostes) {
        this.dateEtatPostes = dateEtatPostes;
    }
}
