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

import com.torvavel.vtp.metier.Margint;
import com.torvavel.vtp.metier.Parop;
import com.torvavel.vtp.metier.ParopPK;
import com.torvavel.vtp.metier.Tarif;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IMargintService;

/**
 * Marguerites internationales (vtp_config.margint) : le tarif d'un indicatif de pays pour un
 * opérateur paramétré sur un site. L'indicatif est obligatoire et unique pour l'opérateur et le
 * site ; le tarif est un tarif de l'opérateur et la marguerite prend sa zone.
 */
@Service("margintService")
@Transactional
public class MargintService implements IMargintService {

	/** Colonnes de tri de la grille */
	private static final List<String> TRIS = Arrays.asList("indicatif", "zonet", "pays", "remisen", "remiser", "compteur");

	/** Libellé du tarif, pour le tri par la colonne du tarif */
	private static final List<String> TRIS_TARIF = Arrays.asList("tarif", "tarif.libelle", "tarif.libelleZonet",
			"tarif.libelleZonetUpdated", "libelleZonet");

	@Autowired
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	/**
	 * Marguerites de l'opérateur sur le site dont l'indicatif et la zone commencent par les filtres
	 * et dont le pays contient pays (sans tenir compte de la casse) ; un filtre vide ne filtre pas.
	 */
	@Override
	public List<Margint> getListMargintParParop(ParopPK pk, String indicatif, String zonet, String pays, String orderBy,
			boolean asc) {
		if (pk == null || pk.getOperateur() == null || pk.getSourceacqsite() == null)
			return new ArrayList<Margint>();
		boolean parIndicatif = indicatif != null && !indicatif.trim().isEmpty();
		boolean parZonet = zonet != null && !zonet.trim().isEmpty();
		boolean parPays = pays != null && !pays.trim().isEmpty();
		String tri;
		if (orderBy != null && TRIS.contains(orderBy))
			tri = "m." + orderBy;
		else if (orderBy != null && TRIS_TARIF.contains(orderBy))
			tri = "t.libelle";
		else
			tri = "m.indicatif";
		String sens = asc ? " asc" : " desc";
		Query<Margint> q = session().createQuery("select m from Margint m left join m.tarif t"
				+ " where m.parop.pk.operateur = :op and m.parop.pk.sourceacqsite = :site"
				+ (parIndicatif ? " and m.indicatif like :indicatif" : "")
				+ (parZonet ? " and str(m.zonet) like :zonet" : "")
				+ (parPays ? " and lower(m.pays) like :pays" : "")
				+ " order by " + tri + sens + ", m.compteur" + sens, Margint.class);
		q.setParameter("op", pk.getOperateur());
		q.setParameter("site", pk.getSourceacqsite());
		if (parIndicatif)
			q.setParameter("indicatif", indicatif.trim() + "%");
		if (parZonet)
			q.setParameter("zonet", zonet.trim() + "%");
		if (parPays)
			q.setParameter("pays", "%" + pays.trim().toLowerCase() + "%");
		return q.list();
	}

	@Override
	public List<Margint> getListMargintParParop(ParopPK pk) {
		return getListMargintParParop(pk, null, null, null, null, true);
	}

	@Override
	public void mergeMargint(Margint margint) throws TorvavelException {
		controler(margint);
		session().merge(margint);
	}

	@Override
	public void saveMargint(Margint margint) throws TorvavelException {
		controler(margint);
		session().save(margint);
	}

	@Override
	public void supprimerMargint(Margint margint) {
		if (margint.getCompteur() == null)
			return;
		session().createQuery("delete from Margint m where m.compteur = :id").setParameter("id", margint.getCompteur())
				.executeUpdate();
	}

	/**
	 * Supprime toutes les marguerites internationales de l'opérateur sur le site (avant un nouvel
	 * import).
	 */
	@Override
	public void supprimerMargintParOperateurSite(Integer idOperateur, Integer sourceacqsite) {
		session().createQuery("delete from Margint m where m.parop.pk.operateur = :op and m.parop.pk.sourceacqsite = :site")
				.setParameter("op", idOperateur).setParameter("site", sourceacqsite).executeUpdate();
	}

	/**
	 * @return la marguerite de cet indicatif pour l'opérateur sur le site, null s'il n'y en a pas
	 */
	@Override
	public Margint getMargintParIndicatifOperateurSite(String indicatif, Integer sourceacqsite, Integer idOperateur) {
		if (indicatif == null || sourceacqsite == null || idOperateur == null)
			return null;
		return session().createQuery("from Margint m where m.indicatif = :indicatif and m.parop.pk.operateur = :op"
				+ " and m.parop.pk.sourceacqsite = :site order by m.compteur", Margint.class)
				.setParameter("indicatif", indicatif.trim()).setParameter("op", idOperateur)
				.setParameter("site", sourceacqsite).setMaxResults(1).uniqueResult();
	}

	/**
	 * L'opérateur doit être paramétré sur le site, l'indicatif (blancs autour retirés) obligatoire
	 * et unique pour eux, le tarif un tarif de l'opérateur. La marguerite reçoit ensuite le
	 * paramétrage et le tarif lus en base, et la zone du tarif.
	 */
	private void controler(Margint margint) throws TorvavelException {
		ParopPK pk = margint.getParop() == null ? null : margint.getParop().getPk();
		if (pk == null || pk.getOperateur() == null)
			throw new TorvavelException("ERREUR_SAISIR_OPERATEUR");
		if (pk.getSourceacqsite() == null)
			throw new TorvavelException("ERREUR_SAISIR_SITE");
		Parop parop = session().get(Parop.class, pk);
		if (parop == null)
			throw new TorvavelException("ERREUR_OPERATEUR_NON_PARAMETRE_SITE");
		String indicatif = margint.getIndicatif() == null ? "" : margint.getIndicatif().trim();
		if (indicatif.isEmpty())
			throw new TorvavelException("ERREUR_INDICATIF_OBLIGATOIRE_UNIQUE");
		Query<Long> q = session().createQuery("select count(*) from Margint m where m.indicatif = :indicatif"
				+ " and m.parop.pk.operateur = :op and m.parop.pk.sourceacqsite = :site"
				+ (margint.getCompteur() != null ? " and m.compteur <> :id" : ""), Long.class);
		q.setParameter("indicatif", indicatif).setParameter("op", pk.getOperateur())
				.setParameter("site", pk.getSourceacqsite());
		if (margint.getCompteur() != null)
			q.setParameter("id", margint.getCompteur());
		if (q.uniqueResult().longValue() > 0)
			throw new TorvavelException("ERREUR_INDICATIF_OBLIGATOIRE_UNIQUE");
		Tarif tarif = margint.getTarif() == null || margint.getTarif().getCompteur() == null ? null
				: session().get(Tarif.class, margint.getTarif().getCompteur());
		if (tarif == null || tarif.getOperateur() == null || !pk.getOperateur().equals(tarif.getOperateur().getOperateur()))
			throw new TorvavelException("ERREUR_TARIF_OPERATEUR_OBLIGATOIRE");
		margint.setIndicatif(indicatif);
		margint.setParop(parop);
		margint.setTarif(tarif);
		margint.setZonet(tarif.getZonet());
	}
}
