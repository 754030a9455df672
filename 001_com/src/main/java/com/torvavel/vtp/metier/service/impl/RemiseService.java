/*
 * Transactional service for the four kinds of operator discount. Each delete goes through one bulk
 * HQL delete by compteur, and three of the listings go through one helper that filters on
 * operateur. Saves use saveOrUpdate, which inserts or updates depending on the identifier the
 * object carries.
 */
package com.torvavel.vtp.metier.service.impl;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.Remiseconsommation;
import com.torvavel.vtp.metier.Remiseduree;
import com.torvavel.vtp.metier.Remiseoptimisation;
import com.torvavel.vtp.metier.Remiseselection;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IRemiseService;

/**
 * Remises d'un opérateur : sur la consommation (par tranche, ou par palier), sur la durée des
 * appels, sur les numéros présélectionnés et d'optimisation.
 */
@Service("remiseService")
@Transactional
public class RemiseService implements IRemiseService {

	@Autowired
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	/**
	 * A null compteur means the row was never saved, so nothing is deleted. The bulk delete
	 * bypasses the session, so an instance already loaded there is not evicted.
	 */
	private void supprimer(String entite, Integer compteur) {
		if (compteur == null)
			return;
		session().createQuery("delete from " + entite + " r where r.compteur = :id").setParameter("id", compteur)
				.executeUpdate();
	}

	/**
	 * tri is pasted into the HQL and must use the alias r, for example "r.duree". Appending
	 * compteur keeps rows with equal values in a stable order.
	 */
	private <T> List<T> lister(Class<T> classe, Integer idOperateur, String tri) {
		return session().createQuery("from " + classe.getSimpleName() + " r where r.operateur = :op order by " + tri
				+ ", r.compteur", classe).setParameter("op", idOperateur).list();
	}

	@Override
	public void deleteRemiseDuree(Remiseduree remise) {
		// remise must not be null. Only its compteur is used to find the row.
		supprimer("Remiseduree", remise.getCompteur());
	}

	@Override
	public void deleteRemiseconsommation(Remiseconsommation remise) {
		supprimer("Remiseconsommation", remise.getCompteur());
	}

	@Override
	public void deleteRemiseoptimisation(Remiseoptimisation remise) {
		supprimer("Remiseoptimisation", remise.getCompteur());
	}

	@Override
	public void deleteRemiseselection(Remiseselection remise) {
		supprimer("Remiseselection", remise.getCompteur());
	}

	/**
	 * @return les remises sur consommation par palier (rpalier 1) ou par tranche (rpalier 0)
	 */
	@Override
	public List<Remiseconsommation> getRemiseConsommationParOperateur(Integer idOperateur, boolean palier) {
		// The boolean becomes rpalier 1 for true and 0 for false. Rows are ordered by debut, then
		// compteur.
		return session().createQuery("from Remiseconsommation r where r.operateur = :op and r.rpalier = :palier"
				+ " order by r.debut, r.compteur", Remiseconsommation.class).setParameter("op", idOperateur)
				.setParameter("palier", palier ? 1 : 0).list();
	}

	@Override
	public List<Remiseduree> getRemiseDureeParOperateur(Integer idOperateur) {
		// Rows are sorted by duree, then by compteur.
		return lister(Remiseduree.class, idOperateur, "r.duree");
	}

	@Override
	public List<Remiseoptimisation> getRemiseOptimisationParOperateur(Integer idOperateur) {
		return lister(Remiseoptimisation.class, idOperateur, "r.nombre");
	}

	@Override
	public List<Remiseselection> getRemiseSelectionParOperateur(Integer idOperateur) {
		return lister(Remiseselection.class, idOperateur, "r.numero");
	}

	@Override
	public void saveRemiseDuree(Remiseduree remise) throws TorvavelException {
		// saveOrUpdate attaches this very instance, so Hibernate raises an error if another
		// instance with the same identifier is already in the session.
		session().saveOrUpdate(remise);
	}

	@Override
	public void saveRemiseconsommation(Remiseconsommation remise) throws TorvavelException {
		session().saveOrUpdate(remise);
	}

	@Override
	public void saveRemiseoptimisation(Remiseoptimisation remise) {
		session().saveOrUpdate(remise);
	}

	@Override
	public void saveRemiseselection(Remiseselection remise) throws TorvavelException {
		session().saveOrUpdate(remise);
	}
}
