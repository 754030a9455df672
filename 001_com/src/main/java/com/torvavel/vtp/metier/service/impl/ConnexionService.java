package com.torvavel.vtp.metier.service.impl;

import java.util.Date;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.query.Query;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.Connexion;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IConnexionService;

/**
 * Journal des connexions et des actions des utilisateurs (vtp_config.connexion), tenu en FIFO.
 */
@Service("connexionService")
@Transactional
public class ConnexionService implements IConnexionService {

	/** Nombre de traces gardées : au-delà, les plus anciennes sont supprimées */
	public static final int TAILLE_FIFO = 10000;

	@Autowired
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	@Override
	public void deleteConnexion(Connexion connexion) throws TorvavelException {
		session().delete(connexion);
	}

	/**
	 * Enregistre la trace puis supprime les plus anciennes au-delà de TAILLE_FIFO.
	 */
	@Override
	public void fifoConnexion(Connexion connexion) {
		session().save(connexion);
		session().flush();
		// compteur de la plus récente des traces à supprimer
		Integer limite = session().createQuery("select c.compteur from Connexion c order by c.compteur desc", Integer.class)
				.setFirstResult(TAILLE_FIFO).setMaxResults(1).uniqueResult();
		if (limite != null) {
			session().createQuery("delete from Connexion c where c.compteur <= :limite")
					.setParameter("limite", limite).executeUpdate();
		}
	}

	/**
	 * Traces d'une période et d'une action, de la plus récente à la plus ancienne.
	 * 
	 * @param debut date de début (null : pas de borne)
	 * @param fin date de fin (null : pas de borne)
	 * @param action type d'action (null : toutes)
	 */
	@Override
	public List<Connexion> getConnexionParDateEtAction(Date debut, Date fin, Integer action) {
		StringBuilder hql = new StringBuilder("from Connexion c where 1 = 1");
		if (debut != null)
			hql.append(" and c.date1 >= :debut");
		if (fin != null)
			hql.append(" and c.date1 <= :fin");
		if (action != null)
			hql.append(" and c.action1 = :action");
		hql.append(" order by c.date1 desc, c.compteur desc");

		Query<Connexion> q = session().createQuery(hql.toString(), Connexion.class);
		if (debut != null)
			q.setParameter("debut", debut);
		if (fin != null)
			q.setParameter("fin", fin);
		if (action != null)
			q.setParameter("action", action);
		return q.list();
	}
}
