package com.torvavel.vtp.metier.stats.service.impl;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.stats.Emailprofil;
import com.torvavel.vtp.metier.stats.service.IEmailprofilService;

/**
 * Profils d'envoi des éditions par email (vtp_stats.emailprofil) : un libellé, le niveau de la
 * hiérarchie auquel le profil est rattaché (idniv, "001" pour tout le monde) et jusqu'à dix adresses.
 */
@Service("emailprofilService")
@Transactional
public class EmailprofilService implements IEmailprofilService {

	/** Accès à tous les niveaux 1 */
	private static final String TOUS = "*";

	@Autowired
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	@Override
	public List<Emailprofil> getEmailProfils() {
		return session().createQuery("from Emailprofil e order by e.libelle, e.compteur", Emailprofil.class).list();
	}

	/**
	 * Profils rattachés au niveau 1 donné ou à l'un de ses sous-niveaux ; tous pour "*" ou sans niveau.
	 */
	@Override
	public List<Emailprofil> getEmailprofilParNiveau(String idniv1) {
		if (idniv1 == null || idniv1.trim().isEmpty() || TOUS.equals(idniv1))
			return getEmailProfils();
		return session().createQuery("from Emailprofil e where e.idniv like :prefixe order by e.libelle, e.compteur",
				Emailprofil.class).setParameter("prefixe", idniv1 + "%").list();
	}

	@Override
	public Emailprofil getEmailprofilParId(Integer id) {
		if (id == null)
			return null;
		return session().get(Emailprofil.class, id);
	}

	/**
	 * Crée le profil (il reçoit son compteur) ou enregistre un profil existant.
	 */
	@Override
	public void saveEmailprofil(Emailprofil e) {
		if (e.getCompteur() == null)
			session().save(e);
		else
			session().merge(e);
	}

	@Override
	public void mergeEmailprofil(Emailprofil e) {
		session().merge(e);
	}

	@Override
	public void deleteEmailprofil(Emailprofil e) {
		if (e == null || e.getCompteur() == null)
			return;
		session().createQuery("delete from Emailprofil e where e.compteur = :compteur")
				.setParameter("compteur", e.getCompteur()).executeUpdate();
	}
}
