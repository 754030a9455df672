/*
 * Reads, saves and deletes the analyser favourites (Favoris) of a user and mode through the
 * Hibernate session bound to the current Spring transaction. Lookups return one favourite by id or
 * by label, or a user's list sorted by label.
 */
package com.torvavel.vtp.metier.stats.service.impl;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.stats.Favoris;
import com.torvavel.vtp.metier.stats.service.IFavorisService;

/**
 * Favoris de l'analyseur (vtp_stats.favoris) : les analyses enregistrées par un utilisateur, par
 * mode (0 interne, 1 externe, 2 base cumulée).
 */
@Service("favorisService")
@Transactional
public class FavorisService implements IFavorisService {

	@Autowired
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	@Override
	public Favoris getFavorisParId(Integer id) {
		return id == null ? null : session().get(Favoris.class, id);
	}

	@Override
	public Favoris getFavorisParLibelleUserId(String libelle, Integer idUser, int mode) {
		// With no order by, the database picks which row is returned when several favourites share
		// the label; setMaxResults(1) keeps uniqueResult from throwing.
		return session().createQuery("from Favoris f where f.libelle = :libelle and f.idmotpasse = :user and f.mode1 = :mode",
				Favoris.class).setParameter("libelle", libelle).setParameter("user", idUser).setParameter("mode", mode)
				.setMaxResults(1).uniqueResult();
	}

	@Override
	public List<Favoris> getFavorisParUser(int idUser, int mode) {
		return session().createQuery("from Favoris f where f.idmotpasse = :user and f.mode1 = :mode order by f.libelle",
				Favoris.class).setParameter("user", idUser).setParameter("mode", mode).list();
	}

	@Override
	public void saveFavoris(Favoris f) {
		session().saveOrUpdate(f);
	}

	@Override
	public void deleteFavoris(Favoris f) {
		// The favourite is deleted by its tableau id with a bulk query, which does not touch
		// entities already loaded in the session.
		session().createQuery("delete from Favoris f where f.tableau = :id").setParameter("id", f.getTableau()).executeUpdate();
	}
}
