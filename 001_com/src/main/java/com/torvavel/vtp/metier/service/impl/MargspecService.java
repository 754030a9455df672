package com.torvavel.vtp.metier.service.impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.query.Query;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.Listeop;
import com.torvavel.vtp.metier.Margspec;
import com.torvavel.vtp.metier.Tarif;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IMargspecService;

/**
 * Marguerites spéciales (vtp_config.margspec) : le tarif d'un numéro spécial pour un
 * opérateur, commun à tous ses sites. Le numéro est obligatoire et unique pour l'opérateur ; le
 * tarif est un tarif de l'opérateur et la marguerite prend sa zone.
 */
@Service("margspecService")
@Transactional
public class MargspecService implements IMargspecService {

	/** Colonnes de tri de la grille */
	private static final List<String> TRIS = Arrays.asList("numero", "zonet", "compteur");

	/** Libellé du tarif, pour le tri par la colonne du tarif */
	private static final List<String> TRIS_TARIF = Arrays.asList("tarif", "tarif.libelle", "tarif.libelleZonet",
			"tarif.libelleZonetUpdated", "libelleZonet");

	@Autowired
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	/**
	 * Numéros spéciaux de l'opérateur dont le numéro et la zone commencent par les filtres ; un
	 * filtre vide ne filtre pas.
	 */
	@Override
	public List<Margspec> getListMargspecParOperateur(Integer idOperateur, String numero, String zonet, String orderBy,
			boolean asc) {
		if (idOperateur == null)
			return new ArrayList<Margspec>();
		boolean parNumero = numero != null && !numero.trim().isEmpty();
		boolean parZonet = zonet != null && !zonet.trim().isEmpty();
		String tri;
		if (orderBy != null && TRIS.contains(orderBy))
			tri = "m." + orderBy;
		else if (orderBy != null && TRIS_TARIF.contains(orderBy))
			tri = "t.libelle";
		else
			tri = "m.numero";
		String sens = asc ? " asc" : " desc";
		Query<Margspec> q = session().createQuery("select m from Margspec m left join m.tarif t"
				+ " where m.operateur.operateur = :op"
				+ (parNumero ? " and m.numero like :numero" : "")
				+ (parZonet ? " and str(m.zonet) like :zonet" : "")
				+ " order by " + tri + sens + ", m.compteur" + sens, Margspec.class);
		q.setParameter("op", idOperateur);
		if (parNumero)
			q.setParameter("numero", numero.trim() + "%");
		if (parZonet)
			q.setParameter("zonet", zonet.trim() + "%");
		return q.list();
	}

	@Override
	public void mergeMargspec(Margspec margspec) throws TorvavelException {
		controler(margspec);
		session().merge(margspec);
	}

	@Override
	public void saveMargspec(Margspec margspec) throws TorvavelException {
		controler(margspec);
		session().save(margspec);
	}

	@Override
	public void supprimerMargspec(Margspec margspec) {
		if (margspec.getCompteur() == null)
			return;
		session().createQuery("delete from Margspec m where m.compteur = :id").setParameter("id", margspec.getCompteur())
				.executeUpdate();
	}

	/**
	 * @return le numéro spécial de l'opérateur, null s'il n'y en a pas
	 */
	@Override
	public Margspec getMargspecParNumeroOperateur(String numero, Integer idOperateur) {
		if (numero == null || idOperateur == null)
			return null;
		return session().createQuery("from Margspec m where trim(m.numero) = :numero and m.operateur.operateur = :op"
				+ " order by m.compteur", Margspec.class).setParameter("numero", numero.trim())
				.setParameter("op", idOperateur).setMaxResults(1).uniqueResult();
	}

	/**
	 * L'opérateur doit exister, le numéro être obligatoire et unique pour lui (blancs autour
	 * ignorés), le tarif être un tarif de l'opérateur. La marguerite reçoit ensuite l'opérateur et le
	 * tarif lus en base, et la zone du tarif.
	 */
	private void controler(Margspec margspec) throws TorvavelException {
		Integer idOperateur = margspec.getOperateur() == null ? null : margspec.getOperateur().getOperateur();
		Listeop operateur = idOperateur == null ? null : session().get(Listeop.class, idOperateur);
		if (operateur == null)
			throw new TorvavelException("ERREUR_SAISIR_OPERATEUR");
		String numero = margspec.getNumero() == null ? "" : margspec.getNumero().trim();
		if (numero.isEmpty())
			throw new TorvavelException("ERREUR_NUMERO_OBLIGATOIRE_UNIQUE");
		Query<Long> q = session().createQuery("select count(*) from Margspec m where trim(m.numero) = :numero"
				+ " and m.operateur.operateur = :op" + (margspec.getCompteur() != null ? " and m.compteur <> :id" : ""),
				Long.class);
		q.setParameter("numero", numero).setParameter("op", idOperateur);
		if (margspec.getCompteur() != null)
			q.setParameter("id", margspec.getCompteur());
		if (q.uniqueResult().longValue() > 0)
			throw new TorvavelException("ERREUR_MARGSPEC_NUMERO_UNIQUE");
		Tarif tarif = margspec.getTarif() == null || margspec.getTarif().getCompteur() == null ? null
				: session().get(Tarif.class, margspec.getTarif().getCompteur());
		if (tarif == null || tarif.getOperateur() == null || !idOperateur.equals(tarif.getOperateur().getOperateur()))
			throw new TorvavelException("ERREUR_TARIF_OPERATEUR_OBLIGATOIRE");
		margspec.setOperateur(operateur);
		margspec.setTarif(tarif);
		margspec.setZonet(tarif.getZonet());
	}
}
