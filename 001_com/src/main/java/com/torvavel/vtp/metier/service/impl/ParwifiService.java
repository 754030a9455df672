/*
 * Transactional service for Parwifi rows, built like the TV partner service. Deleting a partner
 * first sets the parwifi column of every establishment that points at it to null in one bulk
 * update, then removes the row. Reads go either by key or through a generic query sorted on one
 * property.
 */
package com.torvavel.vtp.metier.service.impl;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.Parwifi;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IParwifiService;

/**
 * Partenaires WiFi (vtp_config.parwifi) : passerelle WiFi et protocole (UCOPIA) choisis par les établissements (colonne parwifi).
 * Supprimé, il n'est plus celui d'aucun établissement.
 */
@Service("parwifiService")
@Transactional
public class ParwifiService implements IParwifiService {

	@Autowired
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	@Override
	public void deleteParwifi(Parwifi parwifi) throws TorvavelException {
		// An unsaved partner has no compteur and is left alone.
		if (parwifi.getCompteur() == null)
			return;
		Parwifi x = session().get(Parwifi.class, parwifi.getCompteur());
		if (x == null)
			return;
		// The establishments must let go of the key before the row itself is deleted. The HQL
		// update acts on the table directly, so Etablissement instances already in the session
		// keep their old value.
		session().createQuery("update Etablissement e set e.parwifi = null where e.parwifi = :compteur")
				.setParameter("compteur", x.getCompteur()).executeUpdate();
		session().delete(x);
	}

	/**
	 * @param orderBy propriété de tri de l'entité
	 */
	@Override
	public <T> List<T> getEntitiesOrderBy(Class<T> classe, String orderBy, boolean asc) {
		// The property name goes into the query text unchecked. For example, "libelle" with asc
		// false yields "from Parwifi x order by x.libelle desc".
		return session().createQuery("from " + classe.getSimpleName() + " x order by x." + orderBy + (asc ? " asc" : " desc"), classe)
				.list();
	}

	@Override
	public List<Parwifi> getParwifi() {
		return getEntitiesOrderBy(Parwifi.class, "libelle", true);
	}

	@Override
	public Parwifi getParwifiParId(int compteur) throws TorvavelException {
		// Gives null if no Parwifi has this compteur.
		return session().get(Parwifi.class, Integer.valueOf(compteur));
	}

	@Override
	public void mergeParwifi(Parwifi parwifi) throws TorvavelException {
		session().merge(parwifi);
	}

	@Override
	public void saveParwifi(Parwifi parwifi) throws TorvavelException {
		session().save(parwifi);
	}
}
