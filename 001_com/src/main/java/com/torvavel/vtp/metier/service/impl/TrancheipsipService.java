package com.torvavel.vtp.metier.service.impl;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.Trancheipsip;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.ITrancheipsipService;

/**
 * Tranches d'adresses IP des entités SIP (vtp_config.trancheipsip). Les adresses sont enregistrées
 * sous la forme de la base (CadrageUtils.formaterIpPourBase : octets sur trois chiffres), qui se
 * compare comme du texte.
 */
@Service("trancheipsipService")
@Transactional
public class TrancheipsipService implements ITrancheipsipService {

	@Autowired
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	@Override
	public void deleteTrancheipsip(Trancheipsip trancheipsip) throws TorvavelException {
		if (trancheipsip == null || trancheipsip.getCompteur() == null)
			return;
		session().createQuery("delete from Trancheipsip t where t.compteur = :compteur")
				.setParameter("compteur", trancheipsip.getCompteur()).executeUpdate();
	}

	/**
	 * @param orderBy debut ou fin (debut pour toute autre valeur)
	 */
	@Override
	public List<Trancheipsip> getTrancheipsipParIdEntitesipOrderBy(int idEntitesip, String orderBy, boolean asc) {
		String tri = "fin".equals(orderBy) ? "fin" : "debut";
		return session().createQuery("from Trancheipsip t where t.entitesip.compteur = :entite order by t." + tri
				+ (asc ? " asc" : " desc") + ", t.compteur", Trancheipsip.class).setParameter("entite", idEntitesip).list();
	}

	@Override
	public void mergeTrancheipsip(Trancheipsip trancheipsip) throws TorvavelException {
		session().merge(trancheipsip);
	}

	@Override
	public void saveTrancheipsip(Trancheipsip trancheipsip) throws TorvavelException {
		session().save(trancheipsip);
	}

	/**
	 * @param trunksip genre des entités comparées (1 trunks, 0 entités d'adressage)
	 * @param idTrancheipsip la tranche contrôlée elle-même, écartée (null si elle est neuve)
	 * @param idEntitesip l'entité de la tranche : ses propres tranches ne sont pas en conflit
	 * @param adresseIp adresse sous la forme de la base
	 * @return une tranche d'une autre entité du même genre qui couvre l'adresse, null s'il n'y en a pas
	 */
	@Override
	public Trancheipsip getTrancheipsipConflitParEntitesip(Integer trunksip, Integer idTrancheipsip, Integer idEntitesip,
			String adresseIp) throws TorvavelException {
		return session().createQuery("from Trancheipsip t where t.entitesip.trunksip = :trunk"
				+ " and t.entitesip.compteur <> :entite and t.compteur <> :tranche and :ip between t.debut and t.fin"
				+ " order by t.debut", Trancheipsip.class).setParameter("trunk", trunksip == null ? 0 : trunksip)
				.setParameter("entite", idEntitesip == null ? -1 : idEntitesip)
				.setParameter("tranche", idTrancheipsip == null ? -1 : idTrancheipsip)
				.setParameter("ip", adresseIp).setMaxResults(1).uniqueResult();
	}
}
