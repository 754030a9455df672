/*
 * Stand-in for the com.lorvotor.faces JSF component library (outside code, not served by any
 * registry): the application's message bundle seen as a Map (key -> text), so that pages write
 * #{msg.KEY} or #{msg['KEY']} and the code msg.get("KEY"). The bundle read is the application's
 * <message-bundle> (faces-config), in the locale of the current view (outside a request, the one
 * read last). Labels given through initBundleLibelles take precedence over the bundle.
 */
package com.lorvotor.faces.shared.helpers;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;

import javax.faces.context.FacesContext;

public class JsfResourceBundle extends AbstractMap<String, String> implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Libellés qui remplacent ceux du bundle. */
	private Map<String, String> libelles = new HashMap<String, String>();

	/**
	 * Texte de la clé dans la langue de la vue en cours ; MissingResourceException quand la clé manque
	 * (les appelants s'en servent pour finir une liste de clés numérotées).
	 */
	@Override
	public String get(Object cle) {
		if (cle == null) {
			return null;
		}
		String k = cle.toString();
		String libelle = libelles.get(k);
		if (libelle != null) {
			return libelle;
		}
		ResourceBundle rb = getResourceBundle();
		if (rb != null) {
			try {
				return rb.getString(k);
			} catch (MissingResourceException e) {
				// clé absente
			}
		}
		throw new MissingResourceException("Clé absente du bundle : " + k, JsfResourceBundle.class.getName(), k);
	}

	@Override
	public boolean containsKey(Object cle) {
		if (cle == null) {
			return false;
		}
		ResourceBundle rb = getResourceBundle();
		return libelles.containsKey(cle.toString()) || (rb != null && rb.containsKey(cle.toString()));
	}

	/**
	 * Remplace les libellés propres à l'installation.
	 */
	public void initBundleLibelles(Map<String, String> bundleLibelles) {
		libelles = new HashMap<String, String>(bundleLibelles);
	}

	@Override
	public Set<Entry<String, String>> entrySet() {
		Map<String, String> tout = new LinkedHashMap<String, String>();
		ResourceBundle rb = getResourceBundle();
		if (rb != null) {
			for (Enumeration<String> e = rb.getKeys(); e.hasMoreElements();) {
				String k = e.nextElement();
				tout.put(k, rb.getString(k));
			}
		}
		tout.putAll(libelles);
		return tout.entrySet();
	}

	/**
	 * Dernier bundle lu dans une requête : les tâches de fond lancées d'un écran (barres de
	 * progression) lisent leurs messages sans contexte JSF.
	 */
	private transient ResourceBundle dernier;

	private ResourceBundle getResourceBundle() {
		FacesContext fc = FacesContext.getCurrentInstance();
		if (fc == null) {
			return dernier;
		}
		String nom = fc.getApplication().getMessageBundle();
		if (nom == null) {
			return null;
		}
		Locale locale = null;
		if (fc.getViewRoot() != null) {
			locale = fc.getViewRoot().getLocale();
		}
		if (locale == null) {
			locale = Locale.getDefault();
		}
		try {
			dernier = ResourceBundle.getBundle(nom, locale, Thread.currentThread().getContextClassLoader());
			return dernier;
		} catch (MissingResourceException e) {
			return null;
		}
	}
}
