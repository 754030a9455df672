/*
 * Lists, saves, merges and deletes the SIP ticket filters attached to one SIP setup, each call
 * using the session of the current Spring transaction.
 */
package com.torvavel.vtp.metier.service.impl;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.Filtreticketsip;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IFiltreticketsipService;

/**
 * Filtres des tickets SIP d'un paramétrage SIP (vtp_config.filtreticketsip).
 */
@Service("filtreticketsipService")
@Transactional
public class FiltreticketsipService implements IFiltreticketsipService {

	@Autowired
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	@Override
	public void deleteFiltreticketsip(Filtreticketsip filtreticketsip) throws TorvavelException {
		// A null filter or one never saved has no row, so the call returns without error.
		if (filtreticketsip == null || filtreticketsip.getCompteur() == null)
			return;
		// Bulk HQL delete by compteur without loading the entity; zero rows affected is not
		// treated as an error.
		session().createQuery("delete from Filtreticketsip f where f.compteur = :compteur")
				.setParameter("compteur", filtreticketsip.getCompteur()).executeUpdate();
	}

	@Override
	public List<Filtreticketsip> getFiltreticketsipParParsip(Integer idParsip) {
		// An unknown idparsip gives an empty list; filters with the same libelle keep compteur
		// order.
		return session().createQuery("from Filtreticketsip f where f.idparsip = :parsip order by f.libelle, f.compteur",
				Filtreticketsip.class).setParameter("parsip", idParsip).list();
	}

	@Override
	public void mergeFiltreticketsip(Filtreticketsip filtreticketsip) throws TorvavelException {
		// merge copies the state onto a managed instance and its result is dropped, so the
		// argument itself stays detached.
		session().merge(filtreticketsip);
	}

	@Override
	public void saveFiltreticketsip(Filtreticketsip filtreticketsip) throws TorvavelException {
		// save gives the argument its generated compteur and makes it managed in the current
		// session.
		session().save(filtreticketsip);
	}
}
