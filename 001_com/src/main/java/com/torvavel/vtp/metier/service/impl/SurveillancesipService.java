package com.torvavel.vtp.metier.service.impl;

import java.util.List;

import javax.persistence.metamodel.Attribute;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.Analysesip;
import com.torvavel.vtp.metier.Gestionalertesip;
import com.torvavel.vtp.metier.Parsip;
import com.torvavel.vtp.metier.Surveillancesip;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.ISourceacqService;
import com.torvavel.vtp.metier.service.ISurveillancesipService;

/**
 * Surveillances de la qualité SIP (vtp_config.surveillancesip) : chacune a son analyse SIP (les
 * tickets surveillés), sa gestion des alertes, son profil QoS et son seuil, ses indicateurs et sa
 * période. Une surveillance se supprime avec ses alertes, son analyse et sa gestion des alertes.
 */
@Service("surveillancesipService")
@Transactional
public class SurveillancesipService implements ISurveillancesipService {

	@Autowired
	private SessionFactory sessionFactory;

	@Autowired
	private ISourceacqService sourceacqService;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	@Override
	public void deleteSurveillancesip(Surveillancesip surveillancesip) throws TorvavelException {
		if (surveillancesip == null || surveillancesip.getCompteur() == null)
			return;
		Surveillancesip s = session().get(Surveillancesip.class, surveillancesip.getCompteur());
		if (s == null)
			return;
		session().createQuery("delete from Alertesip a where a.surveillancesip.compteur = :surveillance")
				.setParameter("surveillance", s.getCompteur()).executeUpdate();
		session().delete(s);
		if (s.getAnalysesip() != null)
			session().delete(s.getAnalysesip());
		if (s.getGestionalertesip() != null)
			session().delete(s.getGestionalertesip());
	}

	/**
	 * @param orderBy propriété simple de l'entité ; une autre valeur laisse l'ordre des compteurs
	 */
	@Override
	public <T> List<T> getEntitiesOrderBy(Class<T> classe, String orderBy, boolean asc) {
		StringBuilder hql = new StringBuilder("from ").append(classe.getName()).append(" e order by ");
		for (Attribute<?, ?> a : sessionFactory.getMetamodel().entity(classe).getSingularAttributes()) {
			if (a.getName().equals(orderBy) && !a.isAssociation())
				hql.append("e.").append(orderBy).append(asc ? " asc" : " desc").append(", ");
		}
		return session().createQuery(hql.append("e.compteur").toString(), classe).list();
	}

	@Override
	public Surveillancesip getSurveillancesipParId(int compteur) {
		return session().get(Surveillancesip.class, compteur);
	}

	@Override
	public Surveillancesip getSurveillancesipParIdAvecAnalysesip(int compteur) {
		return getSurveillancesipParId(compteur);
	}

	@Override
	public Surveillancesip getSurveillancesipParIdAvecGestionalertesip(int compteur) {
		return getSurveillancesipParId(compteur);
	}

	/**
	 * @return la surveillance, avec le paramétrage SIP de son analyse s'il y en a un
	 */
	@Override
	public Surveillancesip getSurveillancesipParIdAvecProfilqosEtParsip(Integer compteur) {
		if (compteur == null)
			return null;
		Surveillancesip s = getSurveillancesipParId(compteur);
		if (s != null && s.getAnalysesip() != null && s.getAnalysesip().getIdparsip() != null)
			s.getAnalysesip().setParsip(session().get(Parsip.class, s.getAnalysesip().getIdparsip()));
		return s;
	}

	/**
	 * Enregistre la surveillance avec son analyse et sa gestion des alertes (enregistrées si elles sont
	 * neuves, mises à jour sinon).
	 */
	@Override
	public void mergeSurveillancesip(Surveillancesip surveillancesip) {
		enregistrerDependances(surveillancesip);
		session().merge(surveillancesip);
	}

	private void enregistrerDependances(Surveillancesip surveillancesip) {
		Analysesip a = surveillancesip.getAnalysesip();
		if (a != null)
			surveillancesip.setAnalysesip(a.getCompteur() == null ? save(a) : (Analysesip) session().merge(a));
		Gestionalertesip g = surveillancesip.getGestionalertesip();
		if (g != null)
			surveillancesip.setGestionalertesip(g.getCompteur() == null ? save(g) : (Gestionalertesip) session().merge(g));
	}

	private <T> T save(T entite) {
		session().save(entite);
		return entite;
	}

	/**
	 * Une surveillance neuve analyse les tickets de la source principale si son analyse n'en désigne
	 * aucune.
	 */
	@Override
	public void saveSurveillancesip(Surveillancesip surveillancesip) throws TorvavelException {
		Analysesip a = surveillancesip.getAnalysesip();
		if (a != null && a.getSourceacq() == null && sourceacqService.getSourcePrincipal() != null)
			a.setSourceacq(sourceacqService.getSourcePrincipal().getSourceacq());
		enregistrerDependances(surveillancesip);
		session().save(surveillancesip);
	}

	/**
	 * @return true si une surveillance analyse les tickets de ce paramétrage SIP
	 */
	@Override
	public boolean isSurveillancesipParParsipId(Integer idParsip) throws TorvavelException {
		return session().createQuery("select count(*) from Surveillancesip s where s.analysesip.idparsip = :parsip", Long.class)
				.setParameter("parsip", idParsip).uniqueResult().longValue() > 0;
	}

	@Override
	public boolean isSurveillancesipParProfilqosId(Integer idProfilqos) throws TorvavelException {
		return session().createQuery("select count(*) from Surveillancesip s where s.idprofilqos = :profil", Long.class)
				.setParameter("profil", idProfilqos).uniqueResult().longValue() > 0;
	}
}
