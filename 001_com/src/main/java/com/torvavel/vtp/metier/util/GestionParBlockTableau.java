package com.torvavel.vtp.metier.util;

/**
 * Traitement des tableaux de bord par blocs de tickets.
 */
public class GestionParBlockTableau {

	/**
	 * Nombre de tickets lus par bloc (propriété block.ticket de la configuration,
	 * entre 5000 et 500000).
	 */
	public static int TAILLE_BLOCK = 50000;
}
