package com.torvavel.vtp.metier.stats;

/**
 * Commandes automatiques envoyees au central depuis la gestion des chambres.
 */
public class AutocommandeStats {

	public enum Commandes {
		CDE_MAJ_FICHE_CHAMBRE,
		CDE_ACTIVER_SDA_CHAMBRE,
		CDE_LIBERER_POSTE_CHAMBRE
	}
}
