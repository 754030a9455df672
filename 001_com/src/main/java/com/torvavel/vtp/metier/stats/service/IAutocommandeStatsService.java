package com.torvavel.vtp.metier.stats.service;

import com.torvavel.vtp.metier.room.Chambre;
import com.torvavel.vtp.metier.stats.AutocommandeStats;

/**
 * Service des statistiques des commandes envoyées à l'autocommutateur.
 */
public interface IAutocommandeStatsService {

	/**
	 * Enregistre une commande passée pour la chambre.
	 */
	public void saveAutocommandeStats(Chambre chambre, AutocommandeStats.Commandes commande);
}
