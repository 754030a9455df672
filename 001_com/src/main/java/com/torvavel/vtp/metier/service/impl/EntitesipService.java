package com.torvavel.vtp.metier.service.impl;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.Entitesip;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IEntitesipService;

/**
 * Entités SIP (vtp_config.entitesip) : entités d'adressage réseau d'une source (trunksip 0) et trunks
 * SIP (trunksip 1, enregistrés sur la source 0, communs à toutes les sources). Une entité se
 * supprime avec ses tranches d'adresses IP.
 */
@Service("entitesipService")
@Transactional
public class EntitesipService implements IEntitesipService {

	/** Source des trunks SIP, communs à toutes les sources */
	private static final int SOURCE_TRUNK = 0;

	@Autowired
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	@Override
	public void deleteEntitesip(Entitesip entitesip) throws TorvavelException {
		if (entitesip == null || entitesip.getCompteur() == null)
			return;
		session().createQuery("delete from Trancheipsip t where t.entitesip.compteur = :entite")
				.setParameter("entite", entitesip.getCompteur()).executeUpdate();
		session().createQuery("delete from Entitesip e where e.compteur = :entite")
				.setParameter("entite", entitesip.getCompteur()).executeUpdate();
	}

	/**
	 * @return les trunks SIP de la source et ceux communs à toutes les sources, par libellé
	 */
	@Override
	public List<Entitesip> getEntitesipAvecTrunkEtSourceacq(int sourceacq) {
		return session().createQuery("from Entitesip e where e.trunksip = 1 and e.sourceacq in (:source, :commune)"
				+ " order by e.libelle, e.compteur", Entitesip.class).setParameter("source", sourceacq)
				.setParameter("commune", SOURCE_TRUNK).list();
	}

	@Override
	public Entitesip getEntitesipParId(int compteur) {
		return session().get(Entitesip.class, compteur);
	}

	/**
	 * @param orderBy propriété de tri (libelle si elle n'existe pas)
	 */
	@Override
	public List<Entitesip> getEntitesipParSourceacqOrderBy(int sourceacq, boolean trunk, String orderBy, boolean asc) {
		String tri = "compteur".equals(orderBy) || "trunksip".equals(orderBy) ? orderBy : "libelle";
		return session().createQuery("from Entitesip e where e.sourceacq = :source and e.trunksip = :trunk order by e." + tri
				+ (asc ? " asc" : " desc") + ", e.compteur", Entitesip.class).setParameter("source", sourceacq)
				.setParameter("trunk", trunk ? 1 : 0).list();
	}

	@Override
	public List<Entitesip> getEntitesipSansTrunkEtSourceacq(int sourceacq) {
		return getEntitesipParSourceacqOrderBy(sourceacq, false, "libelle", true);
	}

	@Override
	public void mergeEntitesip(Entitesip entitesip) throws TorvavelException {
		session().merge(entitesip);
	}

	@Override
	public void saveEntitesip(Entitesip entitesip) throws TorvavelException {
		session().save(entitesip);
	}
}
