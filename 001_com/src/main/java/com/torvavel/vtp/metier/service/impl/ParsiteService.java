package com.torvavel.vtp.metier.service.impl;

import java.util.List;

import javax.persistence.metamodel.EntityType;
import javax.persistence.metamodel.SingularAttribute;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.query.Query;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.Parsite;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IParsiteService;

/**
 * Sites des sources d'acquisition (vtp_config.parsite) : un site appartient à une source et y
 * porte un numéro (numsite, celui des tickets) obligatoire et unique dans la source.
 * Un site que d'autres données désignent (paramétrage opérateur, faisceaux, passerelles, tarif
 * par défaut) ne peut être supprimé.
 */
@Service("parsiteService")
@Transactional
public class ParsiteService implements IParsiteService {

	/** Tri des sites : par source puis par numéro */
	private static final String TRI = " order by s.sourceacq, p.numsite, p.compteur";

	@Autowired
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	/**
	 * Sites paramétrés pour l'opérateur (ceux qui ont une ligne parop de cet opérateur).
	 */
	@Override
	public List<Parsite> getParsiteParOperateur(Integer idOperateur) {
		return session().createQuery("select p from Parsite p left join p.sourceacq s where p.compteur in"
				+ " (select o.pk.sourceacqsite from Parop o where o.pk.operateur = :operateur)" + TRI, Parsite.class)
				.setParameter("operateur", idOperateur).list();
	}

	@Override
	public List<Parsite> getParsiteParSource(Integer sourceacq) {
		return session().createQuery("select p from Parsite p join p.sourceacq s where s.sourceacq = :sourceacq" + TRI,
				Parsite.class).setParameter("sourceacq", sourceacq).list();
	}

	@Override
	public List<Parsite> getParsites() {
		return session().createQuery("select p from Parsite p left join p.sourceacq s" + TRI, Parsite.class).list();
	}

	@Override
	public void mergeParsite(Parsite parsite) throws TorvavelException {
		controler(parsite);
		session().merge(parsite);
	}

	@Override
	public void saveParsite(Parsite parsite) throws TorvavelException {
		controler(parsite);
		session().save(parsite);
	}

	@Override
	public void supprimerParsite(Parsite parsite) throws TorvavelException {
		Parsite p = getParsiteParId(parsite.getCompteur());
		if (p == null)
			return;
		if (compterReferences(p) > 0)
			throw new TorvavelException("ERREUR_SITE_UTILISE", new Object[] { p.getLibelleParsite() });
		session().delete(p);
	}

	@Override
	public Parsite getParsiteParId(Integer compteur) {
		if (compteur == null)
			return null;
		return session().get(Parsite.class, compteur);
	}

	/**
	 * Le site a une source ; son numéro (blancs autour retirés) est obligatoire et aucun autre site
	 * de la source ne le porte.
	 */
	private void controler(Parsite parsite) throws TorvavelException {
		if (parsite.getSourceacq() == null || parsite.getSourceacq().getSourceacq() == null)
			throw new TorvavelException("ERREUR_SITE_SOURCE_OBLIGATOIRE");
		String numsite = parsite.getNumsite() == null ? "" : parsite.getNumsite().trim();
		if (numsite.isEmpty())
			throw new TorvavelException("ERREUR_NUMSITE_UNIQUE_OBLIGATOIRE");
		parsite.setNumsite(numsite);
		Query<Long> q = session().createQuery("select count(*) from Parsite p where p.sourceacq.sourceacq = :sourceacq"
				+ " and trim(p.numsite) = :numsite" + (parsite.getCompteur() != null ? " and p.compteur <> :compteur" : ""),
				Long.class);
		q.setParameter("sourceacq", parsite.getSourceacq().getSourceacq());
		q.setParameter("numsite", numsite);
		if (parsite.getCompteur() != null)
			q.setParameter("compteur", parsite.getCompteur());
		if (q.uniqueResult().longValue() > 0)
			throw new TorvavelException("ERREUR_NUMSITE_UNIQUE_OBLIGATOIRE");
	}

	/**
	 * Nombre de lignes qui désignent le site : toute relation vers Parsite des entités, et les
	 * tarifs par défaut (colonne sourceacqsite).
	 */
	private long compterReferences(Parsite p) {
		long nb = session().createQuery("select count(*) from Tarifdefaut t where t.sourceacqsite = :compteur", Long.class)
				.setParameter("compteur", p.getCompteur()).uniqueResult().longValue();
		for (EntityType<?> entite : sessionFactory.getMetamodel().getEntities()) {
			for (SingularAttribute<?, ?> attribut : entite.getSingularAttributes()) {
				if (attribut.getJavaType() != Parsite.class)
					continue;
				nb += session().createQuery("select count(*) from " + entite.getName() + " x where x." + attribut.getName()
						+ " = :site", Long.class).setParameter("site", p).uniqueResult().longValue();
			}
		}
		return nb;
	}
}
