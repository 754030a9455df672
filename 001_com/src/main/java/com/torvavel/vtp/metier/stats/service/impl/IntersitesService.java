package com.torvavel.vtp.metier.stats.service.impl;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.query.Query;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.stats.Intersites;
import com.torvavel.vtp.metier.stats.service.IIntersitesService;

/**
 * Liens intersites (vtp_stats.intersites) : un lien d'une source vers un site distant, désigné par
 * son numéro (numsitees) ou par un site de l'annuaire (siteannuaire, -1 : aucun).
 */
@Service("intersitesService")
@Transactional
public class IntersitesService implements IIntersitesService {

	/** Site de l'annuaire d'un lien qui n'en désigne pas */
	private static final int AUCUN_SITE = -1;

	/** Colonnes de tri (propriétés des liens, que la grille préfixe de "intersite.") */
	private static final Set<String> TRIS = new HashSet<String>(Arrays.asList("libelle", "numsite", "numsitees",
			"saturation", "seuil", "siteannuaire", "idlien"));
	private static final String PREFIXE_TRI = "intersite.";

	@Autowired
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	@Override
	public List<Intersites> getIntersites() {
		return getIntersitesOrderBy(null, true);
	}

	@Override
	public List<Intersites> getIntersitesOrderBy(String orderBy, boolean asc) {
		return getIntersitesParSourceOrderBy(orderBy, asc, null);
	}

	/**
	 * @param orderBy propriété d'un lien, préfixée ou non de "intersite." (libellé par défaut)
	 * @param sourceacq source des liens, null pour tous
	 */
	@Override
	public List<Intersites> getIntersitesParSourceOrderBy(String orderBy, boolean asc, Integer sourceacq) {
		String tri = orderBy != null && orderBy.startsWith(PREFIXE_TRI) ? orderBy.substring(PREFIXE_TRI.length()) : orderBy;
		String sens = asc ? " asc" : " desc";
		Query<Intersites> q = session().createQuery("from Intersites i" + (sourceacq != null ? " where i.sourceacq.sourceacq = :source" : "")
				+ " order by i." + (TRIS.contains(tri) ? tri : "libelle") + sens + ", i.idlien" + sens, Intersites.class);
		if (sourceacq != null)
			q.setParameter("source", sourceacq);
		return q.list();
	}

	@Override
	public Intersites getIntersitesParId(Integer id) {
		if (id == null)
			return null;
		return session().get(Intersites.class, id);
	}

	/**
	 * Un nouveau lien sans site de l'annuaire n'en désigne aucun.
	 */
	@Override
	public void saveIntersites(Intersites i) {
		if (i.getSiteannuaire() == null)
			i.setSiteannuaire(AUCUN_SITE);
		session().save(i);
	}

	@Override
	public void mergeIntersites(Intersites i) {
		session().merge(i);
	}

	@Override
	public void supprimerIntersites(Intersites i) {
		if (i == null || i.getIdlien() == null)
			return;
		session().createQuery("delete from Intersites i where i.idlien = :idlien").setParameter("idlien", i.getIdlien())
				.executeUpdate();
	}
}
