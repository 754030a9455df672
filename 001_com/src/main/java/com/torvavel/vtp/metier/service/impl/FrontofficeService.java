/*
 * Manages the front office interfaces: list sorted by libelle, save, merge and delete. Deletion
 * first detaches the interface from the establishments, then removes the row, all in the
 * transaction of the call.
 */
package com.torvavel.vtp.metier.service.impl;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.Frontoffice;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IFrontofficeService;

/**
 * Interfaces front office (vtp_config.frontoffice) : protocole SIGEMS ou HL7 MLLP, choisies par les établissements (colonne frontoffice).
 * Supprimé, il n'est plus celui d'aucun établissement.
 */
@Service("frontofficeService")
@Transactional
public class FrontofficeService implements IFrontofficeService {

	@Autowired
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	@Override
	public void deleteFrontoffice(Frontoffice frontoffice) throws TorvavelException {
		if (frontoffice.getCompteur() == null)
			return;
		// Loading the row first lets a compteur already gone end the call before any establishment
		// is updated.
		Frontoffice x = session().get(Frontoffice.class, frontoffice.getCompteur());
		if (x == null)
			return;
		// Runs before the delete, in the same transaction, so that no establishment is left
		// holding the compteur of a removed interface.
		session().createQuery("update Etablissement e set e.frontoffice = null where e.frontoffice = :compteur")
				.setParameter("compteur", x.getCompteur()).executeUpdate();
		session().delete(x);
	}

	/**
	 * @param orderBy propriété de tri de l'entité
	 */
	@Override
	public <T> List<T> getEntitiesOrderBy(Class<T> classe, String orderBy, boolean asc) {
		// The class simple name and orderBy are written into the HQL text rather than bound, so
		// orderBy must be a property of the entity; asc picks asc or desc.
		return session().createQuery("from " + classe.getSimpleName() + " x order by x." + orderBy + (asc ? " asc" : " desc"), classe)
				.list();
	}

	@Override
	public List<Frontoffice> getFrontoffice() {
		// Reuses the generic query with the libelle property in ascending order.
		return getEntitiesOrderBy(Frontoffice.class, "libelle", true);
	}

	@Override
	public void mergeFrontoffice(Frontoffice frontoffice) throws TorvavelException {
		// The merged copy is not returned; the argument stays detached.
		session().merge(frontoffice);
	}

	@Override
	public void saveFrontoffice(Frontoffice frontoffice) throws TorvavelException {
		session().save(frontoffice);
	}
}
