package com.torvavel.vtp.metier.service.impl;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.Plageposte;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IPlageposteService;

/**
 * Plages de postes des sources d'acquisition (vtp_config.plageposte) : bornes de début et de fin
 * comprises, l'écran refuse les plages qui se chevauchent.
 */
@Service("plageposteService")
@Transactional
public class PlageposteService implements IPlageposteService {

	@Autowired
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	@Override
	public void deletePlageposte(Plageposte plageposte) {
		if (plageposte == null || plageposte.getCompteur() == null)
			return;
		session().createQuery("delete from Plageposte p where p.compteur = :compteur")
				.setParameter("compteur", plageposte.getCompteur()).executeUpdate();
	}

	/**
	 * @return les plages de la source, par début
	 */
	@Override
	public List<Plageposte> getPlageposteParSourceacq(int sourceacq) {
		return session().createQuery("from Plageposte p where p.sourceacq = :sourceacq order by p.debut, p.compteur",
				Plageposte.class).setParameter("sourceacq", sourceacq).list();
	}

	/**
	 * Enregistre une nouvelle plage (sans compteur) ou modifie une plage existante.
	 */
	@Override
	public void savePlageposte(Plageposte plageposte) throws TorvavelException {
		if (plageposte.getCompteur() == null)
			session().save(plageposte);
		else
			session().merge(plageposte);
	}
}
