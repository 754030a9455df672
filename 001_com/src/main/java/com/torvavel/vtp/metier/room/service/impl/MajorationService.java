/*
 * Hibernate queries over an establishment's Majoration rows, split by whether jour is set: rows
 * with a jour are the default ones and rows without one are custom. The three list methods all
 * delegate to parEtablissement, which adds that condition and the requested ordering.
 */
package com.torvavel.vtp.metier.room.service.impl;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.room.Majoration;
import com.torvavel.vtp.metier.room.service.IMajorationService;

/**
 * Majorations d'un établissement (vtp_room.majoration) : les majorations par défaut, une par jour
 * (jour 0 à 7), et les majorations personnalisées (sans jour).
 */
@Service("majorationService")
@Transactional
public class MajorationService implements IMajorationService {

	@Autowired
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	@Override
	public List<Majoration> getMajorationEtablissementSansLesParDefautOrderBy(String orderBy, boolean asc, Integer idEtablissement) {
		return parEtablissement("m.jour is null", orderBy, asc, idEtablissement);
	}

	@Override
	public List<Majoration> getMajorationFixeParEtablissement(String orderBy, boolean asc, Integer idEtablissement) {
		return parEtablissement("m.jour is not null", orderBy, asc, idEtablissement);
	}

	@Override
	public List<Majoration> getMajorationParEtabSansLesParDefaut(Integer idEtablissement) {
		return parEtablissement("m.jour is null", "compteur", true, idEtablissement);
	}

	private List<Majoration> parEtablissement(String condition, String orderBy, boolean asc, Integer idEtablissement) {
		// orderBy is concatenated into the HQL as a property of m, so it must name a Majoration
		// field. compteur is always appended as a second key. Example: orderBy "jour" with asc
		// false gives "order by m.jour desc, m.compteur".
		return session().createQuery("from Majoration m where m.idetablissement = :etab and " + condition + " order by m."
				+ orderBy + (asc ? " asc" : " desc") + ", m.compteur", Majoration.class).setParameter("etab", idEtablissement).list();
	}

	@Override
	public void mergeMajoration(Majoration majoration) throws TorvavelException {
		session().merge(majoration);
	}

	@Override
	public void saveMajoration(Majoration majoration) throws TorvavelException {
		session().save(majoration);
	}

	@Override
	public void supprimerMajoration(Majoration majoration) throws TorvavelException {
		// A null compteur means the majoration was never saved, so there is nothing to delete.
		Majoration m = majoration.getCompteur() == null ? null : session().get(Majoration.class, majoration.getCompteur());
		if (m != null)
			session().delete(m);
	}
}
