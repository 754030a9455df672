package com.torvavel.vtp.metier.service.impl;

import java.util.regex.Pattern;

/**
 * Messagerie : controle des adresses e-mail saisies.
 */
public class MailService {

	/**
	 * Partie locale (atomes separes par des points), un @, puis un domaine d'au moins deux
	 * labels dont le dernier est alphabetique (2 caracteres au moins).
	 */
	private static final Pattern MOTIF_EMAIL = Pattern.compile(
			"[A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+(\\.[A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+)*"
			+ "@([A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?\\.)+[A-Za-z]{2,}");

	/**
	 * Longueur maximale d'une adresse (RFC 5321).
	 */
	private static final int LONGUEUR_MAX = 254;

	/**
	 * Indique si la chaine est une adresse e-mail correcte (les blancs autour sont ignores).
	 * Une chaine nulle ou vide n'est pas une adresse.
	 */
	public static boolean estEmailAdresse(String adresse) {
		if (adresse == null) {
			return false;
		}
		String s = adresse.trim();
		if (s.length() == 0 || s.length() > LONGUEUR_MAX) {
			return false;
		}
		// la partie locale ne depasse pas 64 caracteres
		int arobase = s.lastIndexOf('@');
		if (arobase > 64) {
			return false;
		}
		return MOTIF_EMAIL.matcher(s).matches();
	}
}
