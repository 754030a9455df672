/*
 * Wraps a Connexion for the connection log, translating its action through the bundle and
 * formatting its date in the view's locale once, at construction.
 */
package com.torvavel.web.jsf.bean;

import com.torvavel.vtp.metier.Connexion;
import com.torvavel.vtp.metier.util.DateFormater;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.faces.context.FacesContext;

public class JournalConnexionIHM {

	private Connexion connexion;		/** Une Connexion */
	private String     action;		/** Libellé itemlist d'action */
	private String     date;		/** Date formaté d'action */
	
	// **********************************************************************
	// CONSTRUCTEURS
	// **********************************************************************
	/**
	 * Constructeur par défaut
	 */
	public JournalConnexionIHM() {
		
	}
	
	/**
	 * Constructeur
	 * @param connexion La connexion de départ
	 */
	public JournalConnexionIHM(Connexion connexion, JsfResourceBundle msg) {
		this.connexion = connexion;
		
	
		// The key is built from the action code, so for example action 3 gives CONNEXION_ACTION_3.
		String actionTrad = "CONNEXION_ACTION_" + connexion.getAction1();
		
		// Pour l'action 12, le libellé est converti en HTML (retours à la ligne et espaces)
		if (connexion.getAction1().equals(12)) {
			// Changes the Connexion passed in, not a copy: 'a b' followed by CR LF and 'c' becomes
			// 'a&nbsp;b<br/>c'. A lone line feed is left as is. Running this again on the result
			// changes nothing, because no space or CR LF remains.
			String libelle = connexion.getLibelle();
			libelle = libelle.replaceAll("\r\n", "<br/>");
			libelle = libelle.replaceAll(" ", "&nbsp;");
			connexion.setLibelle(libelle);
		}
		
		
		this.action = (String) msg.get(actionTrad);
		
		
		// Uses the view root locale, whereas HistoriqueFactureIHM formats its amount with the
		// application default locale.
		Locale locale = FacesContext.getCurrentInstance().getViewRoot().getLocale();
		
		
		
		// The cast throws ClassCastException unless DateFormater returns a SimpleDateFormat.
		SimpleDateFormat sdf = (SimpleDateFormat) DateFormater.getSimpleDateTimeFormatShortYYYY(locale);
		this.date = sdf.format(connexion.getDate1());
	}
	// **********************************************************************
	// GETTERS & SETTERS
	// **********************************************************************

	public Connexion getConnexion() {
		return connexion;
	}

	public void setConnexion(Connexion connexion) {
		this.connexion = connexion;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	
	
	
}
