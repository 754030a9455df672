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

import com.torvavel.vtp.metier.Tarif;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.ITarifService;

/**
 * Tarifs des opérateurs (vtp_config.tarif) : une zone de tarification (zonet) d'un opérateur sur
 * une plage horaire ; la plage est internationale quand son plageint vaut 1, nationale sinon.
 * Le type de tarif (typetarif) est le numéro du tarif, égal à son compteur. Un tarif utilisé par
 * une marguerite, un numéro court ou spécial ou un tarif par défaut n'est pas supprimé.
 */
@Service("tarifService")
@Transactional
public class TarifService implements ITarifService {

	/** Colonnes de tri de la grille des tarifs */
	private static final List<String> TRIS = Arrays.asList("zonet", "libelle", "credit", "creditprix", "tarifn", "tarifr",
			"forfait", "palier", "modet", "remisen", "remiser", "typetarif");

	/** Le tarif t est utilisé ailleurs */
	private static final String UTILISE = "(exists (select m.compteur from Margnat m where m.tarif = t)"
			+ " or exists (select m.compteur from Margint m where m.tarif = t)"
			+ " or exists (select m.compteur from Margcourt m where m.tarif = t)"
			+ " or exists (select m.compteur from Margspec m where m.tarif = t)"
			+ " or exists (select d.compteur from Tarifdefaut d where d.nat = t or d.internat = t))";

	@Autowired
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	@Override
	public Tarif getTarifParId(Integer compteur) {
		if (compteur == null)
			return null;
		return session().get(Tarif.class, compteur);
	}

	@Override
	public List<Tarif> getTarifParOperateur(Integer idOperateur) {
		return session().createQuery("from Tarif t where t.operateur.operateur = :op order by t.zonet, t.compteur", Tarif.class)
				.setParameter("op", idOperateur).list();
	}

	/**
	 * Tarifs de l'opérateur dont la zone commence par zonet et dont le libellé contient libelle
	 * (sans tenir compte de la casse) ; un filtre vide ne filtre pas. orderBy est une colonne de la
	 * grille (libelleZonet et libelle pour le libellé, plage pour le libellé de la plage), le
	 * libellé sinon.
	 */
	@Override
	public List<Tarif> getTarifParOperateurEtZonetEtLibelle(Integer idOperateur, String zonet, String libelle, String orderBy,
			boolean asc) {
		if (idOperateur == null)
			return new ArrayList<Tarif>();
		boolean parZonet = zonet != null && !zonet.trim().isEmpty();
		boolean parLibelle = libelle != null && !libelle.trim().isEmpty();
		String tri;
		if (orderBy != null && TRIS.contains(orderBy))
			tri = "t." + orderBy;
		else if ("plage".equals(orderBy) || "plage.libelle".equals(orderBy))
			tri = "p.libelle";
		else
			tri = "t.libelle";
		String sens = asc ? " asc" : " desc";
		Query<Tarif> q = session().createQuery("select t from Tarif t left join t.plage p where t.operateur.operateur = :op"
				+ (parZonet ? " and str(t.zonet) like :zonet" : "")
				+ (parLibelle ? " and lower(t.libelle) like :libelle" : "")
				+ " order by " + tri + sens + ", t.compteur" + sens, Tarif.class);
		q.setParameter("op", idOperateur);
		if (parZonet)
			q.setParameter("zonet", zonet.trim() + "%");
		if (parLibelle)
			q.setParameter("libelle", "%" + libelle.trim().toLowerCase() + "%");
		return q.list();
	}

	@Override
	public List<Tarif> getTarifParOperateurOrderByLibelle(Integer idOperateur) {
		return session().createQuery("from Tarif t where t.operateur.operateur = :op order by t.libelle, t.zonet", Tarif.class)
				.setParameter("op", idOperateur).list();
	}

	/**
	 * Tarifs de l'opérateur rangés pour l'arbre : par plage horaire, puis par zone.
	 */
	@Override
	public List<Tarif> getTarifParOperateurTree(Integer idOperateur) {
		return session().createQuery("select t from Tarif t left join t.plage p where t.operateur.operateur = :op"
				+ " order by p.plage, t.zonet, t.compteur", Tarif.class).setParameter("op", idOperateur).list();
	}

	@Override
	public void mergeTarif(Tarif tarif) {
		Tarif t = (Tarif) session().merge(tarif);
		t.setTypetarif(t.getCompteur());
	}

	/**
	 * Enregistre le tarif (création ou mise à jour). Le type de tarif est le numéro du tarif : les
	 * listes déroulantes des tarifs ont pour valeur typetarif et relisent le tarif par
	 * getTarifParId ; l'écran des tarifs reconnaît le tarif lui-même à son typetarif. Il vaut donc
	 * le compteur, donné à la création.
	 */
	@Override
	public void saveTarif(Tarif tarif) {
		session().saveOrUpdate(tarif);
		tarif.setTypetarif(tarif.getCompteur());
	}

	/**
	 * Supprime le tarif, sauf s'il est utilisé par une marguerite, un numéro court ou spécial ou
	 * un tarif par défaut.
	 */
	@Override
	public void supprimerTarif(Tarif tarif) throws TorvavelException {
		if (tarif.getCompteur() == null)
			return;
		Long nb = session().createQuery("select count(*) from Tarif t where t.compteur = :id and " + UTILISE, Long.class)
				.setParameter("id", tarif.getCompteur()).uniqueResult();
		if (nb.longValue() > 0)
			throw new TorvavelException("ERREUR_TARIF_UTILISE", new Object[] { tarif.getLibelleZonet() + " (" + tarif.getZonet() + ")" });
		session().createQuery("delete from Tarif t where t.compteur = :id").setParameter("id", tarif.getCompteur()).executeUpdate();
	}

	/**
	 * Supprime les tarifs internationaux de l'opérateur (avant un nouvel import) ; ceux qui sont
	 * utilisés restent, l'import les met à jour par leur zone.
	 */
	@Override
	public void supprimerTarifIntParOperateur(Integer idOperateur) {
		supprimerParOperateur(idOperateur, "p.plageint = 1");
	}

	/**
	 * Supprime les tarifs nationaux de l'opérateur (avant un nouvel import) ; ceux qui sont
	 * utilisés restent, l'import les met à jour par leur zone.
	 */
	@Override
	public void supprimerTarifNatParOperateur(Integer idOperateur) {
		supprimerParOperateur(idOperateur, "coalesce(p.plageint, 0) <> 1");
	}

	@Override
	public List<Tarif> getTarifParOperateurEtPlageHoraire(Integer idOperateur, int idParplage) {
		return session().createQuery("from Tarif t where t.operateur.operateur = :op and t.plage.plage = :plage"
				+ " order by t.zonet, t.compteur", Tarif.class)
				.setParameter("op", idOperateur).setParameter("plage", idParplage).list();
	}

	/**
	 * @return le tarif de l'opérateur pour cette zone (le premier créé s'il y en a plusieurs), null
	 *         s'il n'y en a pas
	 */
	@Override
	public Tarif getTarifParOperateurZonet(Integer idOperateur, Integer zonet) {
		if (idOperateur == null || zonet == null)
			return null;
		return session().createQuery("from Tarif t where t.operateur.operateur = :op and t.zonet = :zonet order by t.compteur",
				Tarif.class).setParameter("op", idOperateur).setParameter("zonet", zonet).setMaxResults(1).uniqueResult();
	}

	private void supprimerParOperateur(Integer idOperateur, String conditionPlage) {
		List<Integer> ids = session().createQuery("select t.compteur from Tarif t left join t.plage p"
				+ " where t.operateur.operateur = :op and " + conditionPlage + " and not " + UTILISE, Integer.class)
				.setParameter("op", idOperateur).list();
		if (!ids.isEmpty())
			session().createQuery("delete from Tarif t where t.compteur in (:ids)").setParameterList("ids", ids).executeUpdate();
	}
}
