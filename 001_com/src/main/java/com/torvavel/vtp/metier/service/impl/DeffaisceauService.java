package com.torvavel.vtp.metier.service.impl;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.Deffaisceau;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IDeffaisceauService;

/**
 * Définitions de faisceaux d'un site (vtp_config.deffaisceau) : un libellé et un seuil de
 * saturation ; les plages de numéros d'un faisceau sont ses paramètres (vtp_config.parfaisceau).
 */
@Service("deffaisceauService")
@Transactional
public class DeffaisceauService implements IDeffaisceauService {

	@Autowired
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	/**
	 * Supprime la définition avec ses paramètres.
	 */
	@Override
	public void deleteDeffaisceau(Deffaisceau deffaisceau) {
		if (deffaisceau.getFaisceau() == null)
			return;
		session().createQuery("delete from Parfaisceau p where p.faisceau.faisceau = :id")
				.setParameter("id", deffaisceau.getFaisceau()).executeUpdate();
		session().createQuery("delete from Deffaisceau d where d.faisceau = :id")
				.setParameter("id", deffaisceau.getFaisceau()).executeUpdate();
	}

	@Override
	public List<Deffaisceau> getDeffaisceauParSite(Integer sourceacqsite) {
		return session().createQuery("from Deffaisceau d where d.parSite.compteur = :site order by d.libelle, d.faisceau",
				Deffaisceau.class).setParameter("site", sourceacqsite).list();
	}

	/**
	 * Enregistre la définition ; une nouvelle reçoit son numéro.
	 */
	@Override
	public void saveDeffaisceau(Deffaisceau deffaisceau) throws TorvavelException {
		session().saveOrUpdate(deffaisceau);
	}

	/**
	 * @return la définition, null si elle n'existe pas
	 */
	@Override
	public Deffaisceau getDeffaisceauParId(Integer compteur) {
		return compteur == null ? null : session().get(Deffaisceau.class, compteur);
	}
}
