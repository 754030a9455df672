package com.torvavel.vtp.metier.service.impl;

import java.util.Date;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.Etatsources;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IEtatsourcesService;

/**
 * Etat des sources d'acquisition (vtp_config.etatsources, une ligne par source, de clé le numéro
 * de la source).
 */
@Service("etatsourcesService")
@Transactional
public class EtatsourcesService implements IEtatsourcesService {

	@Autowired
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	@Override
	public void mergeEtatsources(Etatsources etatsources) {
		session().merge(etatsources);
	}

	@Override
	public void saveEtatsources(Etatsources etatsources) {
		session().save(etatsources);
	}

	/**
	 * @return l'état de la source, null si elle n'en a pas encore
	 */
	@Override
	public Etatsources getEtatsourcesParSourceacq(Integer sourceacq) {
		if (sourceacq == null)
			return null;
		return session().get(Etatsources.class, sourceacq);
	}

	/**
	 * Etat de connexion de l'annuaire de la source (créé s'il n'existe pas), daté de maintenant.
	 */
	@Override
	public void initEtatSourceAnnuaire(Integer sourceacq, int etat) throws TorvavelException {
		Etatsources etatsources = getEtatsourcesParSourceacq(sourceacq);
		if (etatsources == null) {
			etatsources = new Etatsources();
			etatsources.setSourceacq(sourceacq);
			session().save(etatsources);
		}
		etatsources.setEtatconnexionannuaire(String.valueOf(etat));
		etatsources.setDateetatconnexionannuaire(new Date());
	}
}
