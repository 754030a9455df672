/*
 * Hibernate access to Editionfacture rows, looked up by compteur, by subscriber, or by group
 * within an establishment. The list methods order by date1 then compteur, so two editions on the
 * same date keep a stable order. getEditionFactureParAbonnes orders only by compteur and keeps the
 * first row. Writes go through the session bound to the transaction that the class-level
 * @Transactional opens for each public call.
 */
package com.torvavel.vtp.metier.room.service.impl;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.room.Editionfacture;
import com.torvavel.vtp.metier.room.service.IEditionfactureService;

/**
 * Editions des factures (vtp_room.editionfacture) : la facture générée (son PDF) d'un abonné ou d'un
 * groupe, en attente du départ ou de la facturation intermédiaire qui l'émet.
 */
@Service("editionFactureService")
@Transactional
public class EditionfactureService implements IEditionfactureService {

	@Autowired
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	@Override
	public Editionfacture getEditionFactureParId(Integer id) {
		if (id == null)
			return null;
		return session().get(Editionfacture.class, id);
	}

	@Override
	public List<Editionfacture> getListEditionFactureParAbonnes(Integer idAbonnes) {
		return session().createQuery("from Editionfacture e where e.idabonnes = :abonne order by e.date1, e.compteur", Editionfacture.class)
				.setParameter("abonne", idAbonnes).list();
	}

	@Override
	public List<Editionfacture> getListEditionFactureParGroupe(String groupe, Integer idEtablissement) {
		// Both groupe and idetablissement must match, so a group name that is reused in another
		// establishment is not mixed in.
		return session().createQuery("from Editionfacture e where e.groupe = :groupe and e.idetablissement = :etab order by e.date1, e.compteur",
				Editionfacture.class).setParameter("groupe", groupe).setParameter("etab", idEtablissement).list();
	}

	@Override
	public void mergeEditionFacture(Editionfacture edition) {
		session().merge(edition);
	}

	@Override
	public void saveEditionFacture(Editionfacture edition) {
		session().save(edition);
	}

	@Override
	public void supprimerEditionFacture(Editionfacture edition) {
		// Deletes the managed copy found by compteur. An edition that was never saved (null
		// compteur) or is already gone is ignored.
		Editionfacture e = getEditionFactureParId(edition.getCompteur());
		if (e != null)
			session().delete(e);
	}

	/**
	 * L'édition de l'abonné (la première), null s'il n'en a pas.
	 */
	@Override
	public Editionfacture getEditionFactureParAbonnes(Integer idAbonnes) throws TorvavelException {
		// setMaxResults(1) stops uniqueResult from failing when the subscriber has several
		// editions, and the lowest compteur wins.
		return session().createQuery("from Editionfacture e where e.idabonnes = :abonne order by e.compteur", Editionfacture.class)
				.setParameter("abonne", idAbonnes).setMaxResults(1).uniqueResult();
	}
}
