package com.torvavel.vtp.metier.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Accès aux messages du métier (Torvavel.properties) dans la langue du serveur.
 */
public class TorvavelResourceBunde {

	private static final String NOM_BUNDLE = "com.torvavel.vtp.metier.resources.internationalisation.Torvavel";

	private static TorvavelResourceBunde instance = null;

	private final ResourceBundle bundle;

	private TorvavelResourceBunde() {
		bundle = ResourceBundle.getBundle(NOM_BUNDLE);
	}

	public static synchronized TorvavelResourceBunde getInstance() {
		if (instance == null) {
			instance = new TorvavelResourceBunde();
		}
		return instance;
	}

	/**
	 * @return le message de la clef, la clef elle-même si elle est absente
	 */
	public String getString(String clef) {
		try {
			return bundle.getString(clef);
		} catch (MissingResourceException e) {
			return clef;
		}
	}

	/**
	 * @return le message de la clef complété par ses paramètres
	 */
	public String getString(String clef, Object[] params) {
		return MessageFormatTorvavel.format(getString(clef), params);
	}
}
