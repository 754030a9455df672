package com.torvavel.vtp.metier.service.impl;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.query.Query;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.Motpasse;
import com.torvavel.vtp.metier.Parlibelles;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IParlibellesService;

/**
 * Libellés paramétrables des zones libres de l'annuaire (vtp_config.parlibelles) : un seul
 * paramétrage par source d'acquisition. A la connexion, l'utilisateur reçoit celui de la source
 * de ses sociétés (niveaux 1) : celle de son niveau 1, celles des sociétés de son domaine s'il a
 * accès à tout le domaine (idniv1 "*"), toutes pour l'installateur ; parmi plusieurs, celui de la
 * source de plus petit numéro.
 */
@Service("parlibellesService")
@Transactional
public class ParlibellesService implements IParlibellesService {

	/** Accès à toutes les sociétés (du domaine) */
	private static final String TOUS = "*";

	@Autowired
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	@Override
	public void deleteParlibelles(Parlibelles parlibelles) throws TorvavelException {
		if (parlibelles == null || parlibelles.getCompteur() == null)
			return;
		session().createQuery("delete from Parlibelles p where p.compteur = :compteur")
				.setParameter("compteur", parlibelles.getCompteur()).executeUpdate();
	}

	/**
	 * @return le paramétrage de la source, null s'il n'y en a pas
	 */
	@Override
	public Parlibelles getParlibellesParSourcacqId(Integer sourceacq) {
		return session().createQuery("from Parlibelles p where p.sourceacq = :source order by p.compteur",
				Parlibelles.class).setParameter("source", sourceacq).setMaxResults(1).uniqueResult();
	}

	/**
	 * @return le paramétrage de la source des sociétés de l'utilisateur, null sans utilisateur ni paramétrage
	 */
	@Override
	public Parlibelles getParlibellesParUser(Motpasse user) {
		if (user == null)
			return null;
		String condition = "";
		if (!user.isInstallateur() && user.getIdniv1() != null) {
			if (TOUS.equals(user.getIdniv1()))
				condition = " where p.sourceacq in (select n.sourceacq from Niveau1 n where n.domaine = :domaine)";
			else
				condition = " where p.sourceacq in (select n.sourceacq from Niveau1 n where n.idniv1 = :idniv1)";
		}
		Query<Parlibelles> q = session().createQuery("from Parlibelles p" + condition + " order by p.sourceacq, p.compteur",
				Parlibelles.class);
		if (condition.contains(":domaine"))
			q.setParameter("domaine", user.getDomaine());
		if (condition.contains(":idniv1"))
			q.setParameter("idniv1", user.getIdniv1());
		List<Parlibelles> l = q.setMaxResults(1).list();
		return l.isEmpty() ? null : l.get(0);
	}

	@Override
	public void mergeParlibelles(Parlibelles parlibelles) throws TorvavelException {
		controler(parlibelles);
		session().merge(parlibelles);
	}

	@Override
	public void saveParlibelles(Parlibelles parlibelles) throws TorvavelException {
		controler(parlibelles);
		session().save(parlibelles);
	}

	/**
	 * Aucun autre paramétrage ne porte la source.
	 */
	private void controler(Parlibelles parlibelles) throws TorvavelException {
		Query<Long> q = session().createQuery("select count(*) from Parlibelles p where p.sourceacq = :source"
				+ (parlibelles.getCompteur() != null ? " and p.compteur <> :compteur" : ""), Long.class);
		q.setParameter("source", parlibelles.getSourceacq());
		if (parlibelles.getCompteur() != null)
			q.setParameter("compteur", parlibelles.getCompteur());
		if (q.uniqueResult().longValue() > 0)
			throw new TorvavelException("ERREUR_UN_SEUL_PAR_LIBELLES_PAR_SOURCE");
	}
}
