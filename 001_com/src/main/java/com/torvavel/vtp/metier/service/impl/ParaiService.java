package com.torvavel.vtp.metier.service.impl;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.Parai;
import com.torvavel.vtp.metier.Protocoleai;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IParaiService;

/**
 * Paramétrages d'import de l'annuaire (vtp_config.parai), un par source d'acquisition, chacun avec
 * son protocole d'import (vtp_config.protocoleai) et les formats (vtp_config.annuairetype) de ses
 * annuaires interne, externe et des centres de frais. Les formats sont partagés : ils restent
 * quand un paramétrage est supprimé.
 */
@Service("paraiService")
@Transactional
public class ParaiService implements IParaiService {

	@Autowired
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	/**
	 * Supprime le paramétrage et son protocole.
	 */
	public void deleteParai(Parai parai) throws TorvavelException {
		if (parai == null || parai.getCompteur() == null)
			return;
		Parai p = session().get(Parai.class, parai.getCompteur());
		if (p == null)
			return;
		Protocoleai protocole = p.getProtocoleai();
		session().delete(p);
		if (protocole != null)
			session().delete(protocole);
	}

	/**
	 * @return les paramétrages d'import d'annuaire de toutes les sources
	 */
	public List<Parai> getParai() {
		return session().createQuery("from Parai p order by p.compteur", Parai.class).list();
	}

	/**
	 * Le paramétrage avec son protocole, ses formats et leurs champs, lisibles hors de la transaction.
	 */
	public Parai getParaiParIdEager(int compteur) {
		return session().get(Parai.class, Integer.valueOf(compteur));
	}

	public List<Parai> getParaiParSource(Integer sourceacq) {
		return session().createQuery("from Parai p where p.sourceacq.sourceacq = :sourceacq order by p.compteur", Parai.class)
				.setParameter("sourceacq", sourceacq).list();
	}

	public void mergeParai(Parai parai) throws TorvavelException {
		saveParai(parai);
	}

	/**
	 * Enregistre le paramétrage et son protocole : créés sans compteur, mis à jour sinon (un
	 * protocole remplacé dans la fenêtre des protocoles garde le compteur du protocole d'origine).
	 */
	public void saveParai(Parai parai) throws TorvavelException {
		Protocoleai protocole = parai.getProtocoleai();
		if (protocole != null) {
			if (protocole.getCompteur() == null)
				session().save(protocole);
			else
				parai.setProtocoleai((Protocoleai) session().merge(protocole));
		}
		if (parai.getCompteur() == null)
			session().save(parai);
		else
			session().merge(parai);
	}

	/**
	 * @return le paramétrage, null s'il n'existe pas
	 */
	public Parai getParaiParId(Integer compteur) throws TorvavelException {
		if (compteur == null)
			return null;
		return session().get(Parai.class, compteur);
	}
}
