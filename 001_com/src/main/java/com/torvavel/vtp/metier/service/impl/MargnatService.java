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

import com.torvavel.vtp.metier.Margnat;
import com.torvavel.vtp.metier.Parop;
import com.torvavel.vtp.metier.ParopPK;
import com.torvavel.vtp.metier.Tarif;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IMargnatService;

/**
 * Marguerites nationales (vtp_config.margnat) : le tarif d'un numéro (préfixe national ou ZABPQ)
 * pour un opérateur paramétré sur un site. Le numéro est obligatoire et unique pour l'opérateur
 * et le site ; le tarif est un tarif de l'opérateur et la marguerite prend sa zone.
 */
@Service("margnatService")
@Transactional
public class MargnatService implements IMargnatService {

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
	 * Marguerites de l'opérateur sur le site dont le numéro commence par numero et la zone par
	 * zonet ; un filtre vide ne filtre pas.
	 */
	@Override
	public List<Margnat> getListMargantParParop(ParopPK pk, String numero, String zonet, String orderBy, boolean asc) {
		if (pk == null || pk.getOperateur() == null || pk.getSourceacqsite() == null)
			return new ArrayList<Margnat>();
		boolean parNumero = numero != null && !numero.trim().isEmpty();
		boolean parZonet = zonet != null && !zonet.trim().isEmpty();
		String sens = asc ? " asc" : " desc";
		Query<Margnat> q = session().createQuery("select m from Margnat m left join m.tarif t"
				+ " where m.parop.pk.operateur = :op and m.parop.pk.sourceacqsite = :site"
				+ (parNumero ? " and m.numero like :numero" : "")
				+ (parZonet ? " and str(m.zonet) like :zonet" : "")
				+ " order by " + tri(orderBy) + sens + ", m.compteur" + sens, Margnat.class);
		q.setParameter("op", pk.getOperateur());
		q.setParameter("site", pk.getSourceacqsite());
		if (parNumero)
			q.setParameter("numero", numero.trim() + "%");
		if (parZonet)
			q.setParameter("zonet", zonet.trim() + "%");
		return q.list();
	}

	@Override
	public List<Margnat> getListMargantParParop(ParopPK pk, String orderBy, boolean asc) {
		return getListMargantParParop(pk, null, null, orderBy, asc);
	}

	/**
	 * @return la marguerite de ce numéro pour l'opérateur sur le site, null s'il n'y en a pas
	 */
	@Override
	public Margnat getMargnatParNumeroOperateurSite(String numero, Integer sourceacqsite, Integer idOperateur) {
		if (numero == null || sourceacqsite == null || idOperateur == null)
			return null;
		return session().createQuery("from Margnat m where m.numero = :numero and m.parop.pk.operateur = :op"
				+ " and m.parop.pk.sourceacqsite = :site order by m.compteur", Margnat.class)
				.setParameter("numero", numero.trim()).setParameter("op", idOperateur).setParameter("site", sourceacqsite)
				.setMaxResults(1).uniqueResult();
	}

	@Override
	public void mergeMargant(Margnat margnat) throws TorvavelException {
		controler(margnat);
		session().merge(margnat);
	}

	@Override
	public void saveMargnat(Margnat margnat) throws TorvavelException {
		controler(margnat);
		session().save(margnat);
	}

	@Override
	public void supprimerMargnat(Margnat margnat) {
		if (margnat.getCompteur() == null)
			return;
		session().createQuery("delete from Margnat m where m.compteur = :id").setParameter("id", margnat.getCompteur())
				.executeUpdate();
	}

	/**
	 * Supprime toutes les marguerites de l'opérateur sur le site (avant un nouvel import).
	 */
	@Override
	public void supprimerMargnatParOperateurSite(Integer idOperateur, Integer sourceacqsite) {
		session().createQuery("delete from Margnat m where m.parop.pk.operateur = :op and m.parop.pk.sourceacqsite = :site")
				.setParameter("op", idOperateur).setParameter("site", sourceacqsite).executeUpdate();
	}

	/**
	 * Supprime les marguerites de l'opérateur sur le site dont le numéro est un ZABPQ de la table
	 * des blocs (avant un nouvel import ZABPQ) ; les autres numéros restent.
	 */
	@Override
	public void supprimerZABPQParOperateurSite(Integer idOperateur, Integer sourceacqsite) {
		session().createQuery("delete from Margnat m where m.parop.pk.operateur = :op and m.parop.pk.sourceacqsite = :site"
				+ " and m.numero in (select b.zabpq from Refblocs b)")
				.setParameter("op", idOperateur).setParameter("site", sourceacqsite).executeUpdate();
	}

	private static String tri(String orderBy) {
		if (orderBy != null && TRIS.contains(orderBy))
			return "m." + orderBy;
		if (orderBy != null && TRIS_TARIF.contains(orderBy))
			return "t.libelle";
		return "m.numero";
	}

	/**
	 * L'opérateur doit être paramétré sur le site, le numéro (blancs autour retirés) obligatoire et
	 * unique pour eux, le tarif un tarif de l'opérateur. La marguerite reçoit ensuite le
	 * paramétrage et le tarif lus en base, et la zone du tarif.
	 */
	private void controler(Margnat margnat) throws TorvavelException {
		ParopPK pk = margnat.getParop() == null ? null : margnat.getParop().getPk();
		if (pk == null || pk.getOperateur() == null)
			throw new TorvavelException("ERREUR_SAISIR_OPERATEUR");
		if (pk.getSourceacqsite() == null)
			throw new TorvavelException("ERREUR_SAISIR_SITE");
		Parop parop = session().get(Parop.class, pk);
		if (parop == null)
			throw new TorvavelException("ERREUR_OPERATEUR_NON_PARAMETRE_SITE");
		String numero = margnat.getNumero() == null ? "" : margnat.getNumero().trim();
		if (numero.isEmpty())
			throw new TorvavelException("ERREUR_NUMERO_OBLIGATOIRE_UNIQUE");
		Query<Long> q = session().createQuery("select count(*) from Margnat m where m.numero = :numero"
				+ " and m.parop.pk.operateur = :op and m.parop.pk.sourceacqsite = :site"
				+ (margnat.getCompteur() != null ? " and m.compteur <> :id" : ""), Long.class);
		q.setParameter("numero", numero).setParameter("op", pk.getOperateur()).setParameter("site", pk.getSourceacqsite());
		if (margnat.getCompteur() != null)
			q.setParameter("id", margnat.getCompteur());
		if (q.uniqueResult().longValue() > 0)
			throw new TorvavelException("ERREUR_NUMERO_OBLIGATOIRE_UNIQUE");
		Tarif tarif = margnat.getTarif() == null || margnat.getTarif().getCompteur() == null ? null
				: session().get(Tarif.class, margnat.getTarif().getCompteur());
		if (tarif == null || tarif.getOperateur() == null || !pk.getOperateur().equals(tarif.getOperateur().getOperateur()))
			throw new TorvavelException("ERREUR_TARIF_OPERATEUR_OBLIGATOIRE");
		margnat.setNumero(numero);
		margnat.setParop(parop);
		margnat.setTarif(tarif);
		margnat.setZonet(tarif.getZonet());
	}
}
