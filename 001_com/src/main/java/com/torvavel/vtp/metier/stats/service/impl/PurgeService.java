package com.torvavel.vtp.metier.stats.service.impl;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.service.IJournalService;
import com.torvavel.vtp.metier.stats.service.IPurgeService;

/**
 * Purge des fiches supprimées de l'annuaire (marquées apurger 1) : les abonnés internes et externes, les
 * annexes (fonctions, frais, genres, langues, sites) et les niveaux hiérarchiques.
 * La purge planifiée (mode 1) ne supprime que les fiches d'abonnés dont la purge automatique est autorisée
 * (purgeautorisee 1) ; la purge demandée depuis l'écran (mode 2) les supprime toutes.
 */
@Service("purgeService")
@Transactional
public class PurgeService implements IPurgeService {

	public static final int MODE_PLANIFIE = 1;

	private static final String[] FICHES = { "Abonnes", "Exabonnes" };
	private static final String[] ANNEXES = { "Fonction", "Frais", "Genre", "Langue", "Site" };

	@Autowired
	private SessionFactory sessionFactory;

	@Autowired
	private IJournalService journalService;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	public void purge(int mode) {
		int nombre = 0;
		for (String fiche : FICHES) {
			nombre += session().createQuery("delete from " + fiche + " f where f.apurger = 1"
					+ (mode == MODE_PLANIFIE ? " and f.purgeautorisee = 1" : "")).executeUpdate();
		}
		for (String annexe : ANNEXES) {
			nombre += session().createQuery("delete from " + annexe + " a where a.apurger = 1").executeUpdate();
		}
		for (int rang = 1; rang <= 9; rang++) {
			nombre += session().createQuery("delete from Niveau" + rang + " n where n.apurger = 1").executeUpdate();
		}
		journalService.creerJournal(String.valueOf(nombre), "INFO_PURGE_ANNUAIRE", "4", Integer.valueOf(4));
	}
}
