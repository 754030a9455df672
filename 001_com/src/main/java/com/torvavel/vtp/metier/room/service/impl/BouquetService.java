/*
 * Reads, stores and deletes the TV channel bouquets of an establishment through the Hibernate
 * session of the current Spring transaction. Both list methods end in one query that sorts by a
 * caller-chosen property, with the identifier breaking ties. Deleting looks the bouquet up again,
 * clears it from every fixed cost that points to it, then removes it.
 */
package com.torvavel.vtp.metier.room.service.impl;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.room.Bouquet;
import com.torvavel.vtp.metier.room.service.IBouquetService;

/**
 * Bouquets de chaînes TV d'un établissement (vtp_room.bouquet). Un bouquet supprimé n'est plus
 * celui d'aucun coût fixe.
 */
@Service("bouquetService")
@Transactional
public class BouquetService implements IBouquetService {

	@Autowired
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	@Override
	public List<Bouquet> getBouquetParEtablissement(Integer idEtablissement) {
		return getBouquetParEtablissement("libelle", true, idEtablissement);
	}

	/**
	 * @param orderBy propriété de tri (compteur, libelle, droit)
	 */
	@Override
	public List<Bouquet> getBouquetParEtablissement(String orderBy, boolean asc, Integer idEtablissement) {
		// orderBy is written into the query text after "b.", so it must be a property of Bouquet;
		// ties on it are ordered by compteur.
		return session().createQuery("from Bouquet b where b.idetablissement = :etab order by b." + orderBy
				+ (asc ? " asc" : " desc") + ", b.compteur", Bouquet.class).setParameter("etab", idEtablissement).list();
	}

	@Override
	public Bouquet getBouquetParId(Integer id) throws TorvavelException {
		// A null id gives null without touching the session.
		if (id == null)
			return null;
		return session().get(Bouquet.class, id);
	}

	@Override
	public void mergeBouquet(Bouquet bouquet) throws TorvavelException {
		session().merge(bouquet);
	}

	@Override
	public void saveBouquet(Bouquet bouquet) throws TorvavelException {
		session().save(bouquet);
	}

	@Override
	public void supprimerBouquet(Bouquet bouquet) throws TorvavelException {
		Bouquet b = getBouquetParId(bouquet.getCompteur());
		if (b == null)
			return;
		// The bulk update runs before the delete so that no Parcoutfixe row still refers to the
		// bouquet when it is removed.
		session().createQuery("update Parcoutfixe p set p.bouquet = null where p.bouquet = :bouquet").setParameter("bouquet", b)
				.executeUpdate();
		session().delete(b);
	}
}
