package com.torvavel.vtp.metier.util;

/**
 * Détection du système d'exploitation du serveur.
 */
public class OSDetection {

	/**
	 * @return vrai si le serveur tourne sous Windows
	 */
	public static boolean isWindows() {
		return System.getProperty("os.name", "").toLowerCase().startsWith("windows");
	}
}
