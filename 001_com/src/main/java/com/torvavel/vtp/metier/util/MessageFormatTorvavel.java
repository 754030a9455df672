package com.torvavel.vtp.metier.util;

/**
 * Remplacement des paramètres {0}, {1}... d'un message.
 * Contrairement à java.text.MessageFormat, les apostrophes du message sont conservées
 * ("l'établissement {0}") et les nombres ne sont pas reformatés.
 */
public class MessageFormatTorvavel {

	/**
	 * @param message message contenant des paramètres {0}, {1}...
	 * @param params valeurs des paramètres (null donne "null")
	 * @return le message complété, null si le message est null
	 */
	public static String format(String message, Object[] params) {
		if (message == null || params == null) {
			return message;
		}
		String resultat = message;
		for (int i = 0; i < params.length; i++) {
			resultat = resultat.replace("{" + i + "}", String.valueOf(params[i]));
		}
		return resultat;
	}
}
