/*
 * Holds a Journal and the translated texts that callers set for the log grid; only the date is
 * derived, on each call to getDate.
 */
package com.torvavel.web.jsf.bean;

import com.torvavel.vtp.metier.Journal;
import com.torvavel.vtp.metier.util.DateFormater;

import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.faces.context.FacesContext;

public class JournalIHM {

	private Journal journal;			//le journal
	private String typeEvtTraduit;		//le type evenement traduit
	private String libelleTrad;			//Libelle traduit
	/**
	 * Only stored here; the caller decides what it holds.
	 */
	private String exceptionBouton;		//Bouton exception a afficher ou pas
	
	
	
	
	/**
	 * Needs a current FacesContext with a view root, and a journal set beforehand; formats in the
	 * view's locale on every call.
	 */
	public String getDate() {
		Locale locale = FacesContext.getCurrentInstance().getViewRoot().getLocale();
		SimpleDateFormat sdf = (SimpleDateFormat) DateFormater.getSimpleDateTimeFormatShortYYYY(locale);
		return sdf.format(journal.getDateheure());
	}

	public Journal getJournal() {
		return journal;
	}

	public void setJournal(Journal journal) {
		this.journal = journal;
	}

	public String getTypeEvtTraduit() {
		return typeEvtTraduit;
	}

	public void setTypeEvtTraduit(String typeEvtTraduit) {
		this.typeEvtTraduit = typeEvtTraduit;
	}

	public String getLibelleTrad() {
		return libelleTrad;
	}

	public void setLibelleTrad(String libelleTrad) {
		this.libelleTrad = libelleTrad;
	}

	public String getExceptionBouton() {
		return exceptionBouton;
	}

	public void setExceptionBouton(String exceptionBouton) {
		this.exceptionBouton = exceptionBouton;
	}

	
	
}
