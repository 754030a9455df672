package com.torvavel.vtp.metier.service.impl;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.query.Query;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.Alertesip;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IAlertesipService;

/**
 * Alertes levées par les surveillances SIP (vtp_config.alertesip) : date et valeurs moyennes des
 * indicateurs qui ont passé le seuil.
 */
@Service("alertesipService")
@Transactional
public class AlertesipService implements IAlertesipService {

	/** Colonnes de tri possibles */
	private static final List<String> TRIS = Arrays.asList("date1", "mos", "transit", "gigue", "perte", "signal");

	@Autowired
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	@Override
	public void deleteAlertesip(Alertesip alertesip) throws TorvavelException {
		if (alertesip == null || alertesip.getCompteur() == null)
			return;
		session().createQuery("delete from Alertesip a where a.compteur = :compteur")
				.setParameter("compteur", alertesip.getCompteur()).executeUpdate();
	}

	/**
	 * @param debut début de la période (sans borne si null)
	 * @param fin fin de la période (sans borne si null)
	 * @param orderBy date1 ou l'un des indicateurs (date1 pour une autre valeur)
	 */
	@Override
	public List<Alertesip> getAlertesipParSurveillancesipIdEtDateEtTrie(int idSurveillancesip, Date debut, Date fin, String orderBy,
			boolean asc) {
		String tri = TRIS.contains(orderBy) ? orderBy : "date1";
		StringBuilder hql = new StringBuilder("from Alertesip a where a.surveillancesip.compteur = :surveillance");
		if (debut != null)
			hql.append(" and a.date1 >= :debut");
		if (fin != null)
			hql.append(" and a.date1 <= :fin");
		Query<Alertesip> q = session().createQuery(hql.append(" order by a.").append(tri).append(asc ? " asc" : " desc")
				.append(", a.compteur").toString(), Alertesip.class).setParameter("surveillance", idSurveillancesip);
		if (debut != null)
			q.setParameter("debut", debut);
		if (fin != null)
			q.setParameter("fin", fin);
		return q.list();
	}
}
