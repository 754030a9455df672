package com.torvavel.vtp.metier.util;

import java.util.Locale;

/**
 * Correspondance entre les langues du système et les langues des abonnés
 * (identifiants 1 à 99, libellés ID_ROO_LG_n).
 */
public class LocaleUtil {

	/** Langues dans l'ordre de leur identifiant : fr = 1, en = 2... */
	private static final String[] LANGUES = { "fr", "en", "de", "es", "it", "nl", "pt" };

	/**
	 * @return identifiant de la langue du système, celui du français si elle n'est pas gérée
	 */
	public static String getIdLangueParLocaleSystem() {
		String langue = Locale.getDefault().getLanguage();
		for (int i = 0; i < LANGUES.length; i++) {
			if (LANGUES[i].equals(langue)) {
				return String.valueOf(i + 1);
			}
		}
		return "1";
	}
}
