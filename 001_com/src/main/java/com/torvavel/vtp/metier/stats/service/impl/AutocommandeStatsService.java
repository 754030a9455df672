/*
 * Stores one AutocommandeStats row, built from a room and a command, through the transaction-bound
 * Hibernate session.
 */
package com.torvavel.vtp.metier.stats.service.impl;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.room.Chambre;
import com.torvavel.vtp.metier.stats.AutocommandeStats;
import com.torvavel.vtp.metier.stats.service.IAutocommandeStatsService;

/**
 * Statistiques des commandes envoyées à l'autocommutateur (vtp_stats.autocommandestats).
 */
@Service("autocommandeStatsService")
@Transactional
public class AutocommandeStatsService implements IAutocommandeStatsService {

	@Autowired
	private SessionFactory sessionFactory;

	@Override
	public void saveAutocommandeStats(Chambre chambre, AutocommandeStats.Commandes commande) {
		// Each call builds a new entity and save inserts it, so two identical calls store two
		// rows.
		sessionFactory.getCurrentSession().save(new AutocommandeStats(chambre, commande));
	}
}
