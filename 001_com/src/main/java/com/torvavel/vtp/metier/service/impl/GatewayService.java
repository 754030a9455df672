package com.torvavel.vtp.metier.service.impl;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.Gateway;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IGatewayService;

/**
 * Passerelles des sites (vtp_config.gateway) : un nom de passerelle par ligne, que l'écran veut
 * unique parmi toutes les passerelles.
 */
@Service("gatewayService")
@Transactional
public class GatewayService implements IGatewayService {

	/** Colonnes de tri de la grille */
	private static final Set<String> TRIS = new HashSet<String>(Arrays.asList("gateway", "compteur"));

	@Autowired
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	@Override
	public void deleteGateway(Gateway gateway) {
		if (gateway == null || gateway.getCompteur() == null)
			return;
		session().createQuery("delete from Gateway g where g.compteur = :compteur")
				.setParameter("compteur", gateway.getCompteur()).executeUpdate();
	}

	@Override
	public List<Gateway> getGateway() throws TorvavelException {
		return session().createQuery("from Gateway g order by g.gateway, g.compteur", Gateway.class).list();
	}

	/**
	 * @param sourceacqsite compteur du site (parsite)
	 * @param orderBy colonne de la grille (gateway par défaut)
	 */
	@Override
	public List<Gateway> getGatewayParSourceacqSiteOrderBy(int sourceacqsite, String orderBy, boolean asc) {
		String tri = "g." + (TRIS.contains(orderBy) ? orderBy : "gateway") + (asc ? " asc" : " desc");
		return session().createQuery("from Gateway g where g.parsite.compteur = :site order by " + tri + ", g.compteur",
				Gateway.class).setParameter("site", sourceacqsite).list();
	}

	/**
	 * Enregistre une nouvelle passerelle (sans compteur) ou modifie une passerelle existante.
	 */
	@Override
	public void saveGateway(Gateway gateway) throws TorvavelException {
		if (gateway.getCompteur() == null)
			session().save(gateway);
		else
			session().merge(gateway);
	}
}
