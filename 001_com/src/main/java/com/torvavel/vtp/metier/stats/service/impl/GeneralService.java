package com.torvavel.vtp.metier.stats.service.impl;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.room.GeneralRoom;
import com.torvavel.vtp.metier.stats.General;
import com.torvavel.vtp.metier.stats.service.IGeneralService;

/**
 * Service de l'installation : ligne General (vtp_stats), ligne GeneralRoom (vtp_room),
 * licence et démonstration.
 */
@Service("generalService")
@Transactional
public class GeneralService implements IGeneralService {

	@Autowired
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	/**
	 * @return la première ligne General (plus petit compteur), null si la table est vide
	 */
	@Override
	public General getFisrtGeneral() {
		return session().createQuery("from General g order by g.compteur", General.class)
				.setMaxResults(1).uniqueResult();
	}

	@Override
	public void saveGeneral(General general) {
		session().saveOrUpdate(general);
	}

	/**
	 * @return la première ligne GeneralRoom (plus petit compteur), null si la table est vide
	 */
	@Override
	public GeneralRoom getFirstGeneralRoom() {
		return session().createQuery("from GeneralRoom g order by g.compteur", GeneralRoom.class)
				.setMaxResults(1).uniqueResult();
	}

	@Override
	public void saveGeneralRoom(GeneralRoom general) {
		session().saveOrUpdate(general);
	}

	/**
	 * Le schéma de clé de licence n'est pas dans le code : aucune licence n'est acceptée.
	 */
	@Override
	public boolean verifieLicence() {
		return false;
	}

	/**
	 * Le schéma de clé du jeton n'est pas dans le code : aucun jeton n'est accepté.
	 */
	@Override
	public boolean verifieJeton() {
		return false;
	}

	/**
	 * Sans clé acceptée, aucune période de démonstration n'est en cours.
	 */
	@Override
	public boolean verifieDemo() {
		return false;
	}

	/**
	 * Sans démonstration en cours, il ne reste aucun jour.
	 */
	@Override
	public int getJoursRestantDemo() {
		return 0;
	}
}
