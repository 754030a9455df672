package com.torvavel.vtp.metier.service.impl;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.query.Query;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.Motpasse;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IMotpasseService;

/**
 * Utilisateurs (vtp_config.motpasse) : le nom de connexion est obligatoire et unique,
 * les utilisateurs du profil installateur ne peuvent être supprimés.
 */
@Service("motpasseService")
@Transactional
public class MotpasseService implements IMotpasseService {

	@Autowired
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	/**
	 * Un utilisateur du profil installateur est verrouillé.
	 */
	@Override
	public void deleteMotpasse(Motpasse motpasse) throws TorvavelException {
		if (motpasse.isInstallateur())
			throw new TorvavelException("ERREUR_PROFIL_INSTALLATEUR_VERROUILLER");
		session().delete(motpasse);
	}

	@Override
	public Motpasse getMotpasseParId(Integer compteur) {
		return session().get(Motpasse.class, compteur);
	}

	@Override
	public List<Motpasse> getMotpasses() {
		return session().createQuery("from Motpasse m order by m.compteur", Motpasse.class).list();
	}

	@Override
	public void mergeMotpasse(Motpasse motpasse) throws TorvavelException {
		controler(motpasse);
		session().merge(motpasse);
	}

	@Override
	public void saveMotpasse(Motpasse motpasse) throws TorvavelException {
		controler(motpasse);
		session().save(motpasse);
	}

	/**
	 * Enregistre sans contrôle du nom (création d'une ligne que l'on renomme ensuite).
	 */
	@Override
	public void saveMotpasseSansControle(Motpasse motpasse) throws TorvavelException {
		session().save(motpasse);
	}

	/**
	 * Le nom est obligatoire et aucun autre utilisateur ne le porte (blancs autour ignorés).
	 */
	private void controler(Motpasse motpasse) throws TorvavelException {
		String nom = motpasse.getNom() == null ? "" : motpasse.getNom().trim();
		if (nom.isEmpty())
			throw new TorvavelException("ERREUR_NOM_UTILISATEUR_OBLIGATOIRE");
		Query<Long> q = session().createQuery("select count(*) from Motpasse m where trim(m.nom) = :nom"
				+ (motpasse.getCompteur() != null ? " and m.compteur <> :compteur" : ""), Long.class);
		q.setParameter("nom", nom);
		if (motpasse.getCompteur() != null)
			q.setParameter("compteur", motpasse.getCompteur());
		Long nb = q.uniqueResult();
		if (nb.longValue() > 0)
			throw new TorvavelException("ERREUR_NOM_UTILISATEUR_EXISTANT");
	}
}
