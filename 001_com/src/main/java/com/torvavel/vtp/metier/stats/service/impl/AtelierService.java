/*
 * Reads and writes the search workshops of the Atelier entity through the Hibernate session bound
 * to the current Spring transaction. Lookups filter by user, mode and screen (tableau), and lists
 * are sorted by label, then by id. Writes use saveOrUpdate or merge, and deletion is a bulk HQL
 * delete by id.
 */
package com.torvavel.vtp.metier.stats.service.impl;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.stats.Atelier;
import com.torvavel.vtp.metier.stats.service.IAtelierService;

/**
 * Ateliers de recherche (vtp_stats.atelier) : les filtres de l'analyseur et des tableaux de bord,
 * par utilisateur, mode (0 interne, 1 externe, 2 base cumulée) et écran (tableau 0 analyseur,
 * 1 tableaux de bord).
 */
@Service("atelierService")
@Transactional
public class AtelierService implements IAtelierService {

	@Autowired
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	/**
	 * L'atelier, null pour un identifiant sans atelier (-1 : aucune requête).
	 */
	@Override
	public Atelier getAtelierParId(Integer id) {
		// A null id returns null without a query, and get also returns null when no row has that
		// id.
		return id == null ? null : session().get(Atelier.class, id);
	}

	@Override
	public List<Atelier> getAtelierParIdMotPasseEtMode1(Integer idMotpasse, int mode, int tableau) {
		return session().createQuery("from Atelier a where a.idmotpasse = :user and a.mode1 = :mode and a.tableau = :tableau"
				+ " order by a.libelle, a.atelier", Atelier.class).setParameter("user", idMotpasse)
				.setParameter("mode", mode).setParameter("tableau", tableau).list();
	}

	@Override
	public Atelier getAtelierParDefautEtIdMotPasseEtMode1(Integer idMotpasse, int mode) {
		// Several rows may carry defaut = 1 for one user and mode. Ordering by id and keeping one
		// row returns the lowest id, so uniqueResult never throws; it returns null when none
		// match. Unlike the list query, tableau is not filtered here.
		return session().createQuery("from Atelier a where a.idmotpasse = :user and a.mode1 = :mode and a.defaut = 1"
				+ " order by a.atelier", Atelier.class).setParameter("user", idMotpasse).setParameter("mode", mode)
				.setMaxResults(1).uniqueResult();
	}

	@Override
	public void saveAtelier(Atelier atelier) {
		session().saveOrUpdate(atelier);
	}

	@Override
	public void mergeAtelier(Atelier atelier) {
		session().merge(atelier);
	}

	@Override
	public void deleteAtelier(Atelier atelier) {
		// A bulk delete bypasses the session cache, so an Atelier already loaded in this session
		// stays in it.
		session().createQuery("delete from Atelier a where a.atelier = :id").setParameter("id", atelier.getAtelier())
				.executeUpdate();
	}
}
