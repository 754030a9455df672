/*
 * Keeps the PABX trunk line-number ranges through the current Hibernate session, inside the
 * class-level Spring transaction. The two list methods filter by trunk definition or by site and
 * sort by range start, while delete and save act on one row identified by its counter.
 */
package com.torvavel.vtp.metier.service.impl;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.Parfaisceau;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IParfaisceauService;

/**
 * Paramètres des faisceaux (vtp_config.parfaisceau) : les plages début - fin de numéros de ligne
 * du PABX qui forment un faisceau défini sur le site.
 */
@Service("parfaisceauService")
@Transactional
public class ParfaisceauService implements IParfaisceauService {

	@Autowired
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	@Override
	public void deleteParfaisceau(Parfaisceau parfaisceau) {
		// A row without a counter was never saved, so there is nothing to delete.
		if (parfaisceau.getCompteur() == null)
			return;
		// A bulk HQL delete skips the session cache, so a copy of this row already loaded stays in
		// memory.
		session().createQuery("delete from Parfaisceau p where p.compteur = :id")
				.setParameter("id", parfaisceau.getCompteur()).executeUpdate();
	}

	@Override
	public List<Parfaisceau> getParfaisceauParDef(Integer idDeffaisceau) {
		// The counter breaks ties between ranges with the same start, which keeps the order
		// stable.
		return session().createQuery("from Parfaisceau p where p.faisceau.faisceau = :def order by p.debut, p.compteur",
				Parfaisceau.class).setParameter("def", idDeffaisceau).list();
	}

	@Override
	public List<Parfaisceau> getParfaisceauParSite(Integer sourceacqsite) {
		// The site id is matched against the counter of the linked parSite.
		return session().createQuery("from Parfaisceau p where p.parSite.compteur = :site order by p.debut, p.compteur",
				Parfaisceau.class).setParameter("site", sourceacqsite).list();
	}

	/**
	 * Enregistre le paramètre ; un nouveau reçoit son numéro.
	 */
	@Override
	public void saveParfaisceau(Parfaisceau parfaisceau) throws TorvavelException {
		// saveOrUpdate inserts a new row, which then gets its number, and updates an existing one.
		session().saveOrUpdate(parfaisceau);
	}
}
