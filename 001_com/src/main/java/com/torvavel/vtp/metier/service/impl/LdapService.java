package com.torvavel.vtp.metier.service.impl;

import java.util.HashSet;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.Ldapannuaire;
import com.torvavel.vtp.metier.Ldapattribut;
import com.torvavel.vtp.metier.Ldapobjectclass;
import com.torvavel.vtp.metier.Ldapserveur;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.ILdapService;

/**
 * Serveurs LDAP (vtp_config.ldapserveur), leurs annuaires (ldapannuaire), et pour chaque annuaire
 * ses classes d'objets (ldapobjectclass) et la correspondance de ses attributs (ldapattribut), par
 * modèle d'annuaire (0 interne, 1 externe, 2 centres de frais). Les collections ne sont pas
 * enregistrées en cascade : un serveur est enregistré avec ses annuaires, chacun avec ses classes
 * et ses attributs ; un compteur vide est une création.
 */
@Service("ldapService")
@Transactional
public class LdapService implements ILdapService {

	@Autowired
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	/**
	 * Supprime l'annuaire avec ses classes d'objets et ses attributs.
	 */
	@Override
	public void deleteLdapAnnuaire(Ldapannuaire ldapannuaire) throws TorvavelException {
		supprimerAnnuaire(ldapannuaire.getCompteur());
	}

	private void supprimerAnnuaire(Integer compteur) {
		for (String entite : new String[] { "Ldapattribut", "Ldapobjectclass" })
			session().createQuery("delete from " + entite + " e where e.ldapAnnuaire.compteur = :annuaire")
					.setParameter("annuaire", compteur).executeUpdate();
		session().createQuery("delete from Ldapannuaire a where a.compteur = :annuaire").setParameter("annuaire", compteur)
				.executeUpdate();
	}

	/**
	 * Supprime le serveur avec ses annuaires.
	 */
	@Override
	public void deleteLdapServeur(Ldapserveur ldapserveur) throws TorvavelException {
		for (Integer annuaire : session()
				.createQuery("select a.compteur from Ldapannuaire a where a.ldapServeur.compteur = :serveur", Integer.class)
				.setParameter("serveur", ldapserveur.getCompteur()).list())
			supprimerAnnuaire(annuaire);
		session().createQuery("delete from Ldapserveur l where l.compteur = :serveur")
				.setParameter("serveur", ldapserveur.getCompteur()).executeUpdate();
	}

	/**
	 * Les serveurs, par libellé.
	 */
	@Override
	public List<Ldapserveur> getLdap() {
		return session().createQuery("from Ldapserveur l order by l.libelle, l.compteur", Ldapserveur.class).list();
	}

	/**
	 * Les attributs de l'annuaire pour ce modèle d'annuaire.
	 */
	@Override
	public List<Ldapattribut> getLdapAttributParModeleEtIdLdapAnnuaire(int modele, int idLdapannuaire) {
		return session().createQuery("from Ldapattribut a where a.modele = :modele and a.ldapAnnuaire.compteur = :annuaire"
				+ " order by a.compteur", Ldapattribut.class).setParameter("modele", modele)
				.setParameter("annuaire", idLdapannuaire).list();
	}

	/**
	 * Le serveur avec ses annuaires, chacun avec ses attributs et ses classes d'objets, détachés de
	 * la session et dans des ensembles simples : l'appelant peut les modifier, les rattacher à un
	 * autre annuaire ou vider leurs compteurs pour les enregistrer en copie ; null s'il n'existe pas.
	 */
	@Override
	public Ldapserveur getLdapEagerParId(int compteur) {
		Ldapserveur serveur = session().get(Ldapserveur.class, compteur);
		if (serveur == null)
			return null;
		session().clear();
		serveur.setLdapannuaireCollection(new HashSet<Ldapannuaire>(serveur.getLdapannuaireCollection()));
		for (Ldapannuaire annuaire : serveur.getLdapannuaireCollection()) {
			annuaire.setLdapattributCollection(new HashSet<Ldapattribut>(annuaire.getLdapattributCollection()));
			annuaire.setLdapobjectclassCollection(new HashSet<Ldapobjectclass>(annuaire.getLdapobjectclassCollection()));
		}
		return serveur;
	}

	/**
	 * Les classes d'objets de l'annuaire, par compteur.
	 */
	@Override
	public List<Ldapobjectclass> getLdapObjectClassParLdapAnnuaire(int idLdapannuaire) {
		return session().createQuery("from Ldapobjectclass o where o.ldapAnnuaire.compteur = :annuaire order by o.compteur",
				Ldapobjectclass.class).setParameter("annuaire", idLdapannuaire).list();
	}

	/**
	 * @return le serveur, null s'il n'existe pas
	 */
	@Override
	public Ldapserveur getLdapParId(Integer compteur) {
		if (compteur == null)
			return null;
		return session().get(Ldapserveur.class, compteur);
	}

	@Override
	public Ldapobjectclass getLdapobjectclassParId(int compteur) {
		return session().get(Ldapobjectclass.class, compteur);
	}

	@Override
	public void saveLdapAttribut(Ldapattribut ldapattribut) {
		enregistrer(ldapattribut, ldapattribut.getCompteur());
	}

	@Override
	public void saveLdapObjectClass(Ldapobjectclass ldapobjectclass) {
		enregistrer(ldapobjectclass, ldapobjectclass.getCompteur());
	}

	/**
	 * Crée (compteur vide : l'objet reçoit son compteur) ou met à jour.
	 */
	private void enregistrer(Object objet, Integer compteur) {
		if (compteur == null)
			session().save(objet);
		else
			session().merge(objet);
	}

	/**
	 * Enregistre le serveur, ses annuaires, et leurs classes d'objets et attributs. Un parent créé
	 * l'est avant ses enfants, dans des ensembles à lui (une copie garde sinon ceux de la ligne
	 * copiée) ; un parent mis à jour l'est après eux, quand chaque élément de ses collections a son
	 * compteur.
	 */
	@Override
	public void saveLdapServeur(Ldapserveur ldapserveur) {
		boolean nouveauServeur = ldapserveur.getCompteur() == null;
		if (nouveauServeur) {
			ldapserveur.setLdapannuaireCollection(new HashSet<Ldapannuaire>(ldapserveur.getLdapannuaireCollection()));
			session().save(ldapserveur);
		}
		for (Ldapannuaire annuaire : ldapserveur.getLdapannuaireCollection()) {
			boolean nouveau = annuaire.getCompteur() == null;
			if (nouveau) {
				annuaire.setLdapattributCollection(new HashSet<Ldapattribut>(annuaire.getLdapattributCollection()));
				annuaire.setLdapobjectclassCollection(new HashSet<Ldapobjectclass>(annuaire.getLdapobjectclassCollection()));
				session().save(annuaire);
			}
			for (Ldapattribut attribut : annuaire.getLdapattributCollection())
				enregistrer(attribut, attribut.getCompteur());
			for (Ldapobjectclass classe : annuaire.getLdapobjectclassCollection())
				enregistrer(classe, classe.getCompteur());
			if (!nouveau)
				session().merge(annuaire);
		}
		if (!nouveauServeur)
			session().merge(ldapserveur);
	}
}
