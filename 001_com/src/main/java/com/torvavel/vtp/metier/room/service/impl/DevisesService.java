/*
 * Hibernate CRUD service for Devises rows. Each public method runs in the transaction opened by
 * the class-level @Transactional and works through the session bound to it, reading one row by
 * compteur or listing all rows in compteur order.
 */
package com.torvavel.vtp.metier.room.service.impl;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.room.Devises;
import com.torvavel.vtp.metier.room.service.IDevisesService;

/**
 * Devises secondaires des factures (vtp_room.devises).
 */
@Service("devisesService")
@Transactional
public class DevisesService implements IDevisesService {

	@Autowired
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	@Override
	public void deleteDevises(Devises devises) throws TorvavelException {
		// Reloads the row by compteur so the delete acts on the session's managed instance. An
		// object never saved (null compteur) or already removed yields null, and nothing is
		// deleted.
		Devises d = getDeviseParId(devises.getCompteur());
		if (d != null)
			session().delete(d);
	}

	@Override
	public Devises getDeviseParId(Integer id) throws TorvavelException {
		if (id == null)
			return null;
		return session().get(Devises.class, id);
	}

	@Override
	public List<Devises> getDevises() {
		return session().createQuery("from Devises d order by d.compteur", Devises.class).list();
	}

	@Override
	public void mergeDevises(Devises devises) throws TorvavelException {
		session().merge(devises);
	}

	@Override
	public void saveDevises(Devises devises) throws TorvavelException {
		session().save(devises);
	}
}
