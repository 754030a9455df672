/*
 * Spring transactional service that saves, merges, reads and deletes Partv rows through the
 * current Hibernate session. Deleting first clears the partv column of each Etablissement pointing
 * at the row with one bulk update, then removes the row. Listing reuses the generic sorted query
 * with libelle ascending.
 */
package com.torvavel.vtp.metier.service.impl;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.Partv;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IPartvService;

/**
 * Partenaires TV (vtp_config.partv) : serveur TV et protocole (Locatel, EONA, WISI) choisis par les établissements (colonne partv).
 * Supprimé, il n'est plus celui d'aucun établissement.
 */
@Service("partvService")
@Transactional
public class PartvService implements IPartvService {

	@Autowired
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	@Override
	public void deletePartv(Partv partv) throws TorvavelException {
		// A partner without a compteur was never saved, so there is nothing to delete.
		if (partv.getCompteur() == null)
			return;
		Partv x = session().get(Partv.class, partv.getCompteur());
		if (x == null)
			return;
		// Runs before the delete so no establishment still holds this key when the row goes. The
		// bulk update does not refresh Etablissement objects already loaded in the session.
		session().createQuery("update Etablissement e set e.partv = null where e.partv = :compteur")
				.setParameter("compteur", x.getCompteur()).executeUpdate();
		session().delete(x);
	}

	/**
	 * @param orderBy propriété de tri de l'entité
	 */
	@Override
	public <T> List<T> getEntitiesOrderBy(Class<T> classe, String orderBy, boolean asc) {
		// orderBy is concatenated into the HQL as written, so it must name a property of the
		// entity. For example, Partv with libelle and true gives "from Partv x order by x.libelle
		// asc".
		return session().createQuery("from " + classe.getSimpleName() + " x order by x." + orderBy + (asc ? " asc" : " desc"), classe)
				.list();
	}

	@Override
	public List<Partv> getPartv() {
		return getEntitiesOrderBy(Partv.class, "libelle", true);
	}

	@Override
	public Partv getPartvParId(int compteur) {
		// Returns null when no row has this key.
		return session().get(Partv.class, Integer.valueOf(compteur));
	}

	@Override
	public void mergePartv(Partv partv) throws TorvavelException {
		session().merge(partv);
	}

	@Override
	public void savePartv(Partv partv) throws TorvavelException {
		session().save(partv);
	}
}
