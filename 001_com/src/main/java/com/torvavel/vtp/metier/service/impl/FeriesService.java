/*
 * Reads, saves, merges and deletes public holidays through the Hibernate session of the current
 * Spring transaction, which the class-level @Transactional opens for each call.
 */
package com.torvavel.vtp.metier.service.impl;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.Feries;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IFeriesService;

/**
 * Jours fériés (vtp_config.feries) : leur date, et s'ils sont exceptionnels (1) ou non (0).
 */
@Service("feriesService")
@Transactional
public class FeriesService implements IFeriesService {

	@Autowired
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	@Override
	public List<Feries> getFeries() {
		// Holidays on the same date come back in compteur order.
		return session().createQuery("from Feries f order by f.dateferie, f.compteur", Feries.class).list();
	}

	@Override
	public void mergeFeries(Feries feries) throws TorvavelException {
		session().merge(feries);
	}

	@Override
	public void saveFeries(Feries feries) throws TorvavelException {
		session().save(feries);
	}

	@Override
	public void supprimerFerier(Feries feries) throws TorvavelException {
		// A holiday never saved has no compteur, so there is nothing to delete and the call
		// returns without error.
		if (feries.getCompteur() == null)
			return;
		// Deletes by id straight in the database without loading the entity; an unknown id deletes
		// zero rows and raises nothing.
		session().createQuery("delete from Feries f where f.compteur = :id").setParameter("id", feries.getCompteur())
				.executeUpdate();
	}
}
