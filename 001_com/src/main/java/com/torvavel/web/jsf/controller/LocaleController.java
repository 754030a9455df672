package com.torvavel.web.jsf.controller;

import com.torvavel.web.jsf.util.RequestAnalyser;

import java.io.Serializable;
import java.util.Locale;

import javax.faces.context.FacesContext;

/**
 * @description Bean de session "localeBean" : langue de l'utilisateur,
 *              français ou anglais.
 */
public class LocaleController implements Serializable {

	/**
	 * Au départ, la langue du navigateur : l'anglais s'il le demande, le français sinon.
	 */
	private Locale locale = choisirLocale(RequestAnalyser.getLocaleNavigateur().getLanguage());

	public Locale getLocale() {
		return locale;
	}

	/**
	 * Change la langue ("en" : anglais, toute autre valeur : français). La vue en cours passe
	 * aussi dans la nouvelle langue.
	 */
	public void setLanguage(String language) {
		locale = choisirLocale(language);
		FacesContext context = FacesContext.getCurrentInstance();
		if (context != null && context.getViewRoot() != null) {
			context.getViewRoot().setLocale(locale);
		}
	}

	private static Locale choisirLocale(String language) {
		if (Locale.ENGLISH.getLanguage().equals(language)) {
			return Locale.ENGLISH;
		}
		return Locale.FRENCH;
	}

}
