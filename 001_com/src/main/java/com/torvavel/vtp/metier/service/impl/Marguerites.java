package com.torvavel.vtp.metier.service.impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.query.Query;
import org.springframework.beans.factory.annotation.Autowired;

import com.torvavel.vtp.metier.Listeop;
import com.torvavel.vtp.metier.Parop;
import com.torvavel.vtp.metier.ParopPK;
import com.torvavel.vtp.metier.Tarif;
import com.torvavel.vtp.metier.exception.TorvavelException;

/**
 * Base des services de marguerites (numéros courts, spéciaux, nationaux, internationaux) : une
 * marguerite donne le tarif d'un numéro pour son propriétaire, un opérateur ou un opérateur
 * paramétré sur un site. Grille, recherche, suppressions et contrôles avant enregistrement.
 */
abstract class Marguerites<T> {

	/** Colonnes de tri de la grille des marguerites par numéro */
	static final List<String> TRIS_NUMERO = Arrays.asList("numero", "zonet", "compteur");

	/** Libellé du tarif, pour le tri par la colonne du tarif */
	private static final List<String> TRIS_TARIF = Arrays.asList("tarif", "tarif.libelle", "tarif.libelleZonet",
			"tarif.libelleZonetUpdated", "libelleZonet");

	@Autowired
	private SessionFactory sessionFactory;

	private final Class<T> classe;

	/** Colonne du numéro (numero, indicatif) */
	private final String colonne;

	/** Expression comparée au numéro cherché (m.numero, trim(m.numero)...) */
	private final String egalite;

	/** Colonnes de tri de la grille */
	private final List<String> tris;

	/** Vrai si le propriétaire est un opérateur sur un site (parop), faux si c'est un opérateur */
	private final boolean parSite;

	Marguerites(Class<T> classe, String colonne, String egalite, List<String> tris, boolean parSite) {
		this.classe = classe;
		this.colonne = colonne;
		this.egalite = egalite;
		this.tris = tris;
		this.parSite = parSite;
	}

	protected Session session() {
		return sessionFactory.getCurrentSession();
	}

	/** Condition du propriétaire sur la marguerite m */
	private String proprietaire() {
		return parSite ? "m.parop.pk.operateur = :op and m.parop.pk.sourceacqsite = :site"
				: "m.operateur.operateur = :op";
	}

	private <R> Query<R> parametrer(Query<R> q, Integer idOperateur, Integer sourceacqsite) {
		q.setParameter("op", idOperateur);
		if (parSite)
			q.setParameter("site", sourceacqsite);
		return q;
	}

	/**
	 * Marguerites du propriétaire dont le numéro et la zone commencent par les filtres et dont le
	 * pays contient pays (sans tenir compte de la casse) ; un filtre vide ne filtre pas.
	 */
	protected List<T> lister(Integer idOperateur, Integer sourceacqsite, String valeur, String zonet, String pays,
			String orderBy, boolean asc) {
		if (idOperateur == null || parSite && sourceacqsite == null)
			return new ArrayList<T>();
		boolean parValeur = valeur != null && !valeur.trim().isEmpty();
		boolean parZonet = zonet != null && !zonet.trim().isEmpty();
		boolean parPays = pays != null && !pays.trim().isEmpty();
		String tri;
		if (orderBy != null && tris.contains(orderBy))
			tri = "m." + orderBy;
		else if (orderBy != null && TRIS_TARIF.contains(orderBy))
			tri = "t.libelle";
		else
			tri = "m." + colonne;
		String sens = asc ? " asc" : " desc";
		Query<T> q = parametrer(session().createQuery("select m from " + classe.getSimpleName()
				+ " m left join m.tarif t where " + proprietaire()
				+ (parValeur ? " and m." + colonne + " like :valeur" : "")
				+ (parZonet ? " and str(m.zonet) like :zonet" : "")
				+ (parPays ? " and lower(m.pays) like :pays" : "")
				+ " order by " + tri + sens + ", m.compteur" + sens, classe), idOperateur, sourceacqsite);
		if (parValeur)
			q.setParameter("valeur", valeur.trim() + "%");
		if (parZonet)
			q.setParameter("zonet", zonet.trim() + "%");
		if (parPays)
			q.setParameter("pays", "%" + pays.trim().toLowerCase() + "%");
		return q.list();
	}

	/**
	 * @return la marguerite de ce numéro pour le propriétaire, null s'il n'y en a pas
	 */
	protected T chercher(String valeur, Integer idOperateur, Integer sourceacqsite) {
		if (valeur == null || idOperateur == null || parSite && sourceacqsite == null)
			return null;
		return parametrer(session().createQuery("from " + classe.getSimpleName() + " m where " + egalite
				+ " = :valeur and " + proprietaire() + " order by m.compteur", classe), idOperateur, sourceacqsite)
				.setParameter("valeur", valeur.trim()).setMaxResults(1).uniqueResult();
	}

	protected void supprimer(Integer compteur) {
		if (compteur == null)
			return;
		session().createQuery("delete from " + classe.getSimpleName() + " m where m.compteur = :id")
				.setParameter("id", compteur).executeUpdate();
	}

	/**
	 * Supprime toutes les marguerites du propriétaire (avant un nouvel import).
	 */
	protected void supprimerPar(Integer idOperateur, Integer sourceacqsite) {
		parametrer(session().createQuery("delete from " + classe.getSimpleName() + " m where " + proprietaire()),
				idOperateur, sourceacqsite).executeUpdate();
	}

	/**
	 * @return l'opérateur choisi, lu en base
	 */
	protected Listeop operateur(Listeop choisi) throws TorvavelException {
		Integer idOperateur = choisi == null ? null : choisi.getOperateur();
		Listeop operateur = idOperateur == null ? null : session().get(Listeop.class, idOperateur);
		if (operateur == null)
			throw new TorvavelException("ERREUR_SAISIR_OPERATEUR");
		return operateur;
	}

	/**
	 * @return le paramétrage de l'opérateur choisi sur le site choisi, lu en base
	 */
	protected Parop parop(Parop choisi) throws TorvavelException {
		ParopPK pk = choisi == null ? null : choisi.getPk();
		if (pk == null || pk.getOperateur() == null)
			throw new TorvavelException("ERREUR_SAISIR_OPERATEUR");
		if (pk.getSourceacqsite() == null)
			throw new TorvavelException("ERREUR_SAISIR_SITE");
		Parop parop = session().get(Parop.class, pk);
		if (parop == null)
			throw new TorvavelException("ERREUR_OPERATEUR_NON_PARAMETRE_SITE");
		return parop;
	}

	/**
	 * Le numéro, blancs autour retirés, doit être saisi (sinon cleVide) et unique pour le
	 * propriétaire hors la marguerite elle-même (sinon cleDouble).
	 *
	 * @return le numéro sans les blancs autour
	 */
	protected String numeroUnique(String valeur, Integer compteur, Integer idOperateur, Integer sourceacqsite,
			String cleVide, String cleDouble) throws TorvavelException {
		String numero = valeur == null ? "" : valeur.trim();
		if (numero.isEmpty())
			throw new TorvavelException(cleVide);
		Query<Long> q = parametrer(session().createQuery("select count(*) from " + classe.getSimpleName() + " m where "
				+ egalite + " = :valeur and " + proprietaire() + (compteur != null ? " and m.compteur <> :id" : ""),
				Long.class), idOperateur, sourceacqsite);
		q.setParameter("valeur", numero);
		if (compteur != null)
			q.setParameter("id", compteur);
		if (q.uniqueResult().longValue() > 0)
			throw new TorvavelException(cleDouble);
		return numero;
	}

	/**
	 * @return le tarif choisi, lu en base, qui doit être un tarif de l'opérateur
	 */
	protected Tarif tarif(Tarif choisi, Integer idOperateur) throws TorvavelException {
		Tarif tarif = choisi == null || choisi.getCompteur() == null ? null
				: session().get(Tarif.class, choisi.getCompteur());
		if (tarif == null || tarif.getOperateur() == null || !idOperateur.equals(tarif.getOperateur().getOperateur()))
			throw new TorvavelException("ERREUR_TARIF_OPERATEUR_OBLIGATOIRE");
		return tarif;
	}
}
