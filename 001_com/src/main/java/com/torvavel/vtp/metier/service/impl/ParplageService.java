package com.torvavel.vtp.metier.service.impl;

import java.util.List;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.Parplage;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IParplageService;

/**
 * Tables de plages horaires (vtp_config.parplage) et leurs définitions (vtp_config.plage, une par
 * type de jour). Les tables jusqu'à 100 sont les tables par défaut (0 nationale, 1 internationale,
 * utilisées par les imports) : elles ne se suppriment pas, et une table créée à l'écran prend un
 * numéro au-delà de 100. Une table utilisée par un tarif ne se supprime pas.
 */
@Service("parplageService")
@Transactional
public class ParplageService implements IParplageService {

	/** Plus grand numéro des tables par défaut */
	private static final int DERNIERE_PLAGE_DEFAUT = 100;

	@Autowired
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	/**
	 * Supprime la table avec ses définitions ; refusé pour une table par défaut et pour une table
	 * utilisée par un tarif.
	 */
	@Override
	public void deleteParplage(Parplage parplage) throws TorvavelException {
		Integer id = parplage.getPlage();
		if (id == null)
			return;
		if (id.intValue() <= DERNIERE_PLAGE_DEFAUT)
			throw new TorvavelException("ERREUR_PLAGE_SUPPR_IMPOSSIBLE_DEFAUT");
		Long nb = session().createQuery("select count(*) from Tarif t where t.plage.plage = :plage", Long.class)
				.setParameter("plage", id).uniqueResult();
		if (nb.longValue() > 0)
			throw new TorvavelException("ERREUR_PLAGE_UTILISEE", new Object[] { parplage.getLibelle() });
		session().createQuery("delete from Plage p where p.plage.plage = :plage").setParameter("plage", id).executeUpdate();
		session().createQuery("delete from Parplage p where p.plage = :plage").setParameter("plage", id).executeUpdate();
	}

	@Override
	public List<Parplage> getAllParplage() {
		return session().createQuery("from Parplage p order by p.plage", Parplage.class).list();
	}

	/**
	 * @return la table, null si elle n'existe pas
	 */
	@Override
	public Parplage getParplage(int compteur) {
		return session().get(Parplage.class, compteur);
	}

	/**
	 * @return la table avec ses définitions chargées (plage1 à plage3), null si elle n'existe pas
	 */
	@Override
	public Parplage getParplageInitPlage(Integer compteur) {
		if (compteur == null)
			return null;
		Parplage p = session().get(Parplage.class, compteur);
		if (p != null)
			Hibernate.initialize(p.getPlages());
		return p;
	}

	@Override
	public void mergeParplage(Parplage parplage) {
		session().merge(parplage);
	}

	/**
	 * Enregistre la table. Une nouvelle table (sans numéro) reçoit le numéro suivant le plus grand,
	 * au-delà des tables par défaut ; une table sans type est nationale (plageint 0).
	 */
	@Override
	public void saveParplage(Parplage parplage) {
		if (parplage.getPlageint() == null)
			parplage.setPlageint(0);
		if (parplage.getPlage() == null) {
			Integer max = session().createQuery("select max(p.plage) from Parplage p", Integer.class).uniqueResult();
			int suivant = max == null ? 0 : max.intValue() + 1;
			parplage.setPlage(Math.max(suivant, DERNIERE_PLAGE_DEFAUT + 1));
			session().save(parplage);
		} else if (session().get(Parplage.class, parplage.getPlage()) == null) {
			session().save(parplage);
		} else {
			session().merge(parplage);
		}
	}
}
