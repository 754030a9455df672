package com.torvavel.vtp.metier.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Configuration de l'application.
 * Elle est lue dans le fichier <code>conf/conf.properties</code> du répertoire
 * de l'application (General.cheminapplication).
 * <code>conf</code> reste null tant que le fichier n'a pas été chargé.
 */
public class Conf extends Properties {

	private static final long serialVersionUID = 1L;

	/** Répertoire du fichier dans le répertoire de l'application */
	private static final String REPERTOIRE_CONF = "conf";

	/** Nom du fichier de configuration */
	private static final String NOM_FICHIER = "conf.properties";

	/** Configuration chargée, null si aucune */
	public static Conf conf = null;

	/**
	 * Charge la configuration si elle ne l'est pas encore.
	 * @param repApp répertoire de l'application
	 */
	public static synchronized void loadConf(String repApp) {
		if (conf == null) {
			conf = lireFichier(repApp);
		}
	}

	/**
	 * Relit la configuration (après modification du fichier).
	 * Si le fichier ne peut être lu, la configuration précédente est conservée.
	 * @param repApp répertoire de l'application
	 */
	public static synchronized void reloadConf(String repApp) {
		Conf c = lireFichier(repApp);
		if (c != null) {
			conf = c;
		}
	}

	/**
	 * @return la configuration chargée, ou une configuration vide si aucun fichier n'a été chargé
	 */
	public static Conf getInstance() {
		Conf c = conf;
		if (c == null) {
			return new Conf();
		}
		return c;
	}

	/**
	 * @param repApp répertoire de l'application
	 * @return le fichier de configuration du répertoire
	 */
	private static File getFichier(String repApp) {
		return new File(repApp + File.separator + REPERTOIRE_CONF + File.separator + NOM_FICHIER);
	}

	/**
	 * Lecture du fichier (ISO-8859-1, format Properties).
	 * @return la configuration lue ou null si le fichier est absent ou illisible
	 */
	private static Conf lireFichier(String repApp) {
		if (repApp == null) {
			return null;
		}
		File fichier = getFichier(repApp);
		if (!fichier.isFile()) {
			System.err.println("Fichier de configuration absent : " + fichier.getAbsolutePath());
			return null;
		}
		Conf c = new Conf();
		try (InputStream is = new FileInputStream(fichier)) {
			c.load(is);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return c;
	}
}
