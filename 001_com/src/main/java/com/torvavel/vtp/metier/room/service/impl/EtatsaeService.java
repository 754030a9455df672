package com.torvavel.vtp.metier.room.service.impl;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.query.Query;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.room.Etatsae;
import com.torvavel.vtp.metier.room.service.IEtatsaeService;

/**
 * Etats SAE des postes des chambres (vtp_room.etatsae) : l'état remonté par le PABX et les
 * commandes restées en erreur (commandeerreur, séparées par des ";").
 */
@Service("etatsaeService")
@Transactional
public class EtatsaeService implements IEtatsaeService {

	/** Identifiant de la liste des établissements pour "tous" */
	private static final int TOUS_ETABLISSEMENTS = -2;

	@Autowired
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	@Override
	public void deleteEtatsaeSansChambre() {
		session().createQuery("delete from Etatsae e where e.chambre is null").executeUpdate();
	}

	/**
	 * COMMANDE quand un poste a des commandes en erreur, AUCUNE sinon.
	 */
	@Override
	public Etatsae.SaeTypeErreur getEtatSaeErreur() {
		Long nb = session().createQuery("select count(*) from Etatsae e where e.commandeerreur is not null"
				+ " and trim(e.commandeerreur) <> ''", Long.class).uniqueResult();
		return nb.longValue() > 0 ? Etatsae.SaeTypeErreur.COMMANDE : Etatsae.SaeTypeErreur.AUCUNE;
	}

	@Override
	public List<Etatsae> getEtatsae() {
		return session().createQuery("from Etatsae e order by e.compteur", Etatsae.class).list();
	}

	@Override
	public Etatsae getEtatsaeParId(int id) {
		return session().get(Etatsae.class, Integer.valueOf(id));
	}

	@Override
	public void mergeEtatsae(Etatsae etatsae) {
		session().merge(etatsae);
	}

	/**
	 * Oublie les commandes en erreur des postes des chambres de l'établissement (de tous pour -2).
	 */
	@Override
	public void mergeEtatsaeReinitCommandeParIdEtab(Integer idEtablissement) {
		boolean tous = idEtablissement == null || idEtablissement.intValue() == TOUS_ETABLISSEMENTS;
		Query<?> q = session().createQuery("update Etatsae e set e.commandeerreur = null"
				+ (tous ? "" : " where e.chambre in (select c from Chambre c where c.etablissement.compteur = :etab)"));
		if (!tous)
			q.setParameter("etab", idEtablissement);
		q.executeUpdate();
	}
}
