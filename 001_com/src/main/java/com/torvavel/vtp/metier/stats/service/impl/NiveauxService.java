package com.torvavel.vtp.metier.stats.service.impl;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.query.Query;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.stats.Domaine;
import com.torvavel.vtp.metier.stats.Hierarchique;
import com.torvavel.vtp.metier.stats.Niveau1;
import com.torvavel.vtp.metier.stats.Niveau2;
import com.torvavel.vtp.metier.stats.Niveau3;
import com.torvavel.vtp.metier.stats.Niveau4;
import com.torvavel.vtp.metier.stats.Niveau5;
import com.torvavel.vtp.metier.stats.Niveau6;
import com.torvavel.vtp.metier.stats.Niveau7;
import com.torvavel.vtp.metier.stats.Niveau8;
import com.torvavel.vtp.metier.stats.Niveau9;
import com.torvavel.vtp.metier.stats.service.INiveauxService;

/**
 * Hiérarchie de l'annuaire : domaines (vtp_stats.domaine) et niveaux 1 à 9 (vtp_stats.niveau1 ..
 * niveau9). La clé d'un niveau n fait 3 x n caractères : celle de son parent plus un numéro sur 3
 * chiffres. Un niveau supprimé est marqué apurger 1 avec tous ses sous-niveaux : il n'est plus
 * listé et sa clé peut resservir pour une création sous le même parent.
 * Les niveaux 1 "001" et 2 "001001" (ID_NIV_XXX des écrans) reçoivent les abonnés non classés.
 */
@Service("niveauxService")
@Transactional
public class NiveauxService implements INiveauxService {

	/** Longueur d'un segment de clé */
	private static final int SEGMENT = Hierarchique.LONGUEUR_SEGMENT;
	/** Profondeur maximale de la hiérarchie */
	private static final int NIVEAU_MAX = 9;
	/** Nombre minimal de niveaux d'une hiérarchie */
	private static final int NB_NIV_MIN = 2;
	/** Plus grand numéro d'un segment de clé */
	private static final int NUMERO_MAX = 999;
	/** Niveaux réservés aux abonnés non classés : ils ne sont jamais supprimés */
	private static final String ID_NIV1_XXX = "001";
	private static final String ID_NIV2_XXX = "001001";

	/** Niveau non supprimé */
	private static final String NON_PURGE = "coalesce(n.apurger, 0) = 0";
	/** Tri des niveaux 1 */
	private static final String TRI = " order by n.libelle, n.idniv1";

	/** Classe des niveaux, par rang - 1 */
	private static final Class<?>[] CLASSES = { Niveau1.class, Niveau2.class, Niveau3.class, Niveau4.class,
			Niveau5.class, Niveau6.class, Niveau7.class, Niveau8.class, Niveau9.class };

	@Autowired
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	/**
	 * Rang (1 à 9) d'une clé de niveau, 0 si ce n'est pas une clé de niveau ("domaine:2", "racine"...).
	 */
	private static int rang(String cle) {
		if (cle == null || cle.isEmpty() || cle.length() % SEGMENT != 0)
			return 0;
		int rang = cle.length() / SEGMENT;
		return rang <= NIVEAU_MAX ? rang : 0;
	}

	/**
	 * Numéro du dernier segment d'une clé, 0 s'il n'est pas numérique.
	 */
	private static int numero(String cle) {
		try {
			return Integer.parseInt(cle.substring(cle.length() - SEGMENT));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/* ************************************ Domaines ************************************ */

	@Override
	public List<Domaine> getDomaines() {
		return session().createQuery("from Domaine d order by d.domaine", Domaine.class).list();
	}

	@Override
	public Domaine getDomaineParID(Integer id) {
		if (id == null)
			return null;
		return session().get(Domaine.class, id);
	}

	@Override
	public void saveDomaine(Domaine d) {
		session().merge(d);
	}

	/* ********************************** Lecture des niveaux ********************************** */

	@Override
	public Hierarchique getHierarchique(String idNiv) {
		int rang = rang(idNiv);
		if (rang == 0)
			return null;
		return (Hierarchique) session().get(CLASSES[rang - 1], idNiv);
	}

	/**
	 * Vrai si le niveau existe et n'est pas supprimé.
	 */
	@Override
	public boolean isExistNiveau(String idNiv) {
		return compterNiveau(idNiv, NON_PURGE) > 0;
	}

	/**
	 * Vrai si le niveau est marqué terminal (terminal 1) : il reçoit des abonnés et aucun sous-niveau.
	 */
	@Override
	public boolean isNivTerminal(String idNiv) {
		return compterNiveau(idNiv, "n.terminal = 1") > 0;
	}

	/**
	 * Nombre de niveaux de clé idNiv qui répondent à la condition (0 ou 1).
	 */
	private long compterNiveau(String idNiv, String condition) {
		int rang = rang(idNiv);
		if (rang == 0)
			return 0;
		return session()
				.createQuery("select count(*) from Niveau" + rang + " n where n.idniv" + rang + " = :cle and "
						+ condition, Long.class)
				.setParameter("cle", idNiv).uniqueResult().longValue();
	}

	/**
	 * Niveaux 1 non supprimés qui répondent à la condition (vide ou commençant par " and "), triés
	 * par libellé.
	 */
	private Query<Niveau1> requeteNiveaux1(String condition) {
		return session().createQuery("from Niveau1 n where " + NON_PURGE + condition + TRI, Niveau1.class);
	}

	@Override
	public Set<Hierarchique> getNiveaux1() {
		return new LinkedHashSet<Hierarchique>(requeteNiveaux1("").list());
	}

	@Override
	public Set<Hierarchique> getNiveaux1ParDomaineHierarchique(Integer idDomaine) {
		return new LinkedHashSet<Hierarchique>(getNiveau1ParDomaine(idDomaine));
	}

	/**
	 * Niveaux 1 rattachés à un établissement (chambre 1).
	 */
	@Override
	public Set<Hierarchique> getNiveaux1Chambre() {
		return new LinkedHashSet<Hierarchique>(requeteNiveaux1(" and n.chambre = 1").list());
	}

	/**
	 * Niveaux 1 visibles d'un utilisateur : tous pour idniv1 "*" (ou sans niveau), sinon le sien ;
	 * avec filtre, seulement ceux rattachés à un établissement (chambre 1).
	 */
	@Override
	public Set<Niveau1> getNiveaux1Etablissement(String idniv1, boolean filtre) {
		boolean tous = idniv1 == null || "*".equals(idniv1);
		Query<Niveau1> q = requeteNiveaux1((tous ? "" : " and n.idniv1 = :idniv1") + (filtre ? " and n.chambre = 1" : ""));
		if (!tous)
			q.setParameter("idniv1", idniv1);
		return new LinkedHashSet<Niveau1>(q.list());
	}

	@Override
	public Set<Niveau1> getNiveau1ParDomaine(Integer idDomaine) {
		return new LinkedHashSet<Niveau1>(requeteNiveaux1(" and n.domaine = :domaine")
				.setParameter("domaine", idDomaine).list());
	}

	/**
	 * Niveaux 1 du domaine et de la source ; toutes les sources sans source (null ou négative).
	 */
	@Override
	public Set<Niveau1> getNiveau1ParDomaineSource(Integer idDomaine, Integer sourceacq) {
		if (sourceacq == null || sourceacq < 0)
			return getNiveau1ParDomaine(idDomaine);
		return new LinkedHashSet<Niveau1>(requeteNiveaux1(" and n.domaine = :domaine and n.sourceacq = :source")
				.setParameter("domaine", idDomaine).setParameter("source", sourceacq).list());
	}

	@Override
	public Set<Niveau1> getNiveau1ParSourceacq(Integer sourceacq) {
		return new LinkedHashSet<Niveau1>(requeteNiveaux1(" and n.sourceacq = :source")
				.setParameter("source", sourceacq).list());
	}

	/**
	 * Nombre de niveaux déclaré par le niveau 1 (nbniv), 0 s'il n'existe pas.
	 */
	@Override
	public int getNombreNivParIdNiv1(String idniv1) {
		Integer nb = session().createQuery("select n.nbniv from Niveau1 n where n.idniv1 = :cle", Integer.class)
				.setParameter("cle", idniv1).uniqueResult();
		return nb == null ? 0 : nb.intValue();
	}

	/**
	 * Profondeur du plus bas niveau non supprimé de la branche du niveau 1 (1 pour le niveau 1 seul,
	 * 0 s'il n'existe pas ou est supprimé) : le nombre de niveaux ne peut descendre en dessous.
	 */
	@Override
	public int getNombreNivMaxDeNiveau1(String idniv1) {
		if (rang(idniv1) != 1)
			return 0;
		for (int rang = NIVEAU_MAX; rang >= 1; rang--) {
			long nb = session()
					.createQuery("select count(*) from Niveau" + rang + " n where n.idniv" + rang + " like :prefixe and "
							+ NON_PURGE, Long.class)
					.setParameter("prefixe", idniv1 + "%").uniqueResult().longValue();
			if (nb > 0)
				return rang;
		}
		return 0;
	}

	@Override
	public Niveau1 getNiveau1(String idniv1) {
		return (Niveau1) getNiveau(idniv1, 1);
	}

	@Override
	public Niveau2 getNiveau2(String idniv2) {
		return (Niveau2) getNiveau(idniv2, 2);
	}

	@Override
	public Niveau3 getNiveau3(String idniv3) {
		return (Niveau3) getNiveau(idniv3, 3);
	}

	@Override
	public Niveau4 getNiveau4(String idniv4) {
		return (Niveau4) getNiveau(idniv4, 4);
	}

	@Override
	public Niveau5 getNiveau5(String idniv5) {
		return (Niveau5) getNiveau(idniv5, 5);
	}

	@Override
	public Niveau6 getNiveau6(String idniv6) {
		return (Niveau6) getNiveau(idniv6, 6);
	}

	@Override
	public Niveau7 getNiveau7(String idniv7) {
		return (Niveau7) getNiveau(idniv7, 7);
	}

	@Override
	public Niveau8 getNiveau8(String idniv8) {
		return (Niveau8) getNiveau(idniv8, 8);
	}

	/**
	 * Niveau de rang donné (supprimé ou non), null si la clé n'est pas de ce rang ou n'existe pas.
	 */
	private Hierarchique getNiveau(String cle, int rang) {
		if (rang(cle) != rang)
			return null;
		return (Hierarchique) session().get(CLASSES[rang - 1], cle);
	}

	/* ******************************* Clés pour une création ******************************* */

	/**
	 * Plus petite clé de rang donné, supprimée (apurger 1), sous le parent (tous les niveaux 1 pour
	 * le rang 1) ; null s'il n'y en a pas.
	 */
	private String getIdExistantPourCreation(int rang, String parent) {
		if (rang > 1 && rang(parent) != rang - 1)
			return null;
		return session()
				.createQuery("select min(n.idniv" + rang + ") from Niveau" + rang + " n where n.apurger = 1 and n.idniv"
						+ rang + " like :prefixe", String.class)
				.setParameter("prefixe", (rang == 1 ? "" : parent) + "%").uniqueResult();
	}

	/**
	 * Clé suivant la plus grande clé de rang donné sous le parent, supprimée ou non (les niveaux 1
	 * commencent après "001", les autres à "001") ; passé "999", le premier numéro libre ; null si
	 * tous sont pris.
	 */
	private String getIdNewPourCreation(int rang, String parent) {
		if (rang > 1 && rang(parent) != rang - 1)
			return null;
		String prefixe = rang == 1 ? "" : parent;
		List<String> cles = session()
				.createQuery("select n.idniv" + rang + " from Niveau" + rang + " n where n.idniv" + rang + " like :prefixe",
						String.class)
				.setParameter("prefixe", prefixe + "%").list();
		int premier = rang == 1 ? numero(ID_NIV1_XXX) + 1 : 1;
		int max = premier - 1;
		Set<Integer> pris = new HashSet<Integer>();
		for (String cle : cles) {
			int n = numero(cle);
			pris.add(n);
			max = Math.max(max, n);
		}
		int numero = max + 1;
		if (numero > NUMERO_MAX) {
			numero = premier;
			while (numero <= NUMERO_MAX && pris.contains(numero))
				numero++;
			if (numero > NUMERO_MAX)
				return null;
		}
		return prefixe + String.format("%03d", numero);
	}

	@Override
	public String getIdNiv1ExistantPourCreation() {
		return getIdExistantPourCreation(1, null);
	}

	@Override
	public String getIdNiv1NewPourCreation() {
		return getIdNewPourCreation(1, null);
	}

	@Override
	public String getIdNiv2ExistantPourCreation(String idniv1) {
		return getIdExistantPourCreation(2, idniv1);
	}

	@Override
	public String getIdNiv2NewPourCreation(String idniv1) {
		return getIdNewPourCreation(2, idniv1);
	}

	@Override
	public String getIdNiv3ExistantPourCreation(String idniv2) {
		return getIdExistantPourCreation(3, idniv2);
	}

	@Override
	public String getIdNiv3NewPourCreation(String idniv2) {
		return getIdNewPourCreation(3, idniv2);
	}

	@Override
	public String getIdNiv4ExistantPourCreation(String idniv3) {
		return getIdExistantPourCreation(4, idniv3);
	}

	@Override
	public String getIdNiv4NewPourCreation(String idniv3) {
		return getIdNewPourCreation(4, idniv3);
	}

	@Override
	public String getIdNiv5ExistantPourCreation(String idniv4) {
		return getIdExistantPourCreation(5, idniv4);
	}

	@Override
	public String getIdNiv5NewPourCreation(String idniv4) {
		return getIdNewPourCreation(5, idniv4);
	}

	@Override
	public String getIdNiv6ExistantPourCreation(String idniv5) {
		return getIdExistantPourCreation(6, idniv5);
	}

	@Override
	public String getIdNiv6NewPourCreation(String idniv5) {
		return getIdNewPourCreation(6, idniv5);
	}

	@Override
	public String getIdNiv7ExistantPourCreation(String idniv6) {
		return getIdExistantPourCreation(7, idniv6);
	}

	@Override
	public String getIdNiv7NewPourCreation(String idniv6) {
		return getIdNewPourCreation(7, idniv6);
	}

	@Override
	public String getIdNiv8ExistantPourCreation(String idniv7) {
		return getIdExistantPourCreation(8, idniv7);
	}

	@Override
	public String getIdNiv8NewPourCreation(String idniv7) {
		return getIdNewPourCreation(8, idniv7);
	}

	@Override
	public String getIdNiv9ExistantPourCreation(String idniv8) {
		return getIdExistantPourCreation(9, idniv8);
	}

	@Override
	public String getIdNiv9NewPourCreation(String idniv8) {
		return getIdNewPourCreation(9, idniv8);
	}

	/* ********************************** Mise à jour ********************************** */

	/**
	 * Crée le niveau ou met à jour la ligne de même clé (niveau modifié dans une grille, ou clé d'un
	 * niveau supprimé reprise par getIdNivXExistantPourCreation).
	 */
	@Override
	public void saveNiveau(Hierarchique niveau) throws TorvavelException {
		controler(niveau);
		session().merge(niveau);
	}

	@Override
	public void mergeNiveau(Hierarchique niveau) throws TorvavelException {
		controler(niveau);
		session().merge(niveau);
	}

	/**
	 * Règles d'enregistrement d'un niveau :
	 * - le libellé est obligatoire ;
	 * - un niveau 1 compte de 2 à 9 niveaux, et pas moins que la profondeur déjà occupée par sa branche ;
	 * - un niveau créé (ou repris d'un niveau supprimé) a un parent existant et non terminal, et ne
	 * dépasse pas le nombre de niveaux de son niveau 1 ;
	 * - un niveau existant ne cesse pas d'être terminal tant qu'il porte des abonnés.
	 * Un niveau 9 est toujours terminal.
	 */
	private void controler(Hierarchique niveau) throws TorvavelException {
		String cle = niveau.getCle();
		int rang = rang(cle);
		if (rang == 0 || !CLASSES[rang - 1].isInstance(niveau))
			throw new IllegalArgumentException("Clé de niveau invalide : " + cle);
		if (niveau.getLibelle() == null || niveau.getLibelle().trim().isEmpty())
			throw new TorvavelException("ERREUR_LIBELLE_OBLIGATOIRE");
		if (niveau.getApurger() == null)
			niveau.setApurger(0);
		if (rang == NIVEAU_MAX || niveau.getTerminal() == null)
			niveau.setTerminal(rang == NIVEAU_MAX ? 1 : 0);

		if (niveau instanceof Niveau1) {
			Integer nbniv = ((Niveau1) niveau).getNbniv();
			if (nbniv != null
					&& (nbniv < NB_NIV_MIN || nbniv > NIVEAU_MAX || nbniv < getNombreNivMaxDeNiveau1(cle)))
				throw new TorvavelException("ERREUR_NOMBRE_NIVEAUX");
		}

		Object[] stocke = etat(cle);
		boolean creation = stocke == null || Integer.valueOf(1).equals(stocke[0]);
		if (creation) {
			if (rang > 1) {
				Object[] parent = etat(cle.substring(0, cle.length() - SEGMENT));
				if (parent == null || Integer.valueOf(1).equals(parent[0]))
					throw new TorvavelException("ERREUR_NIVEAUX_PARENT_INEXISTANT");
				if (Integer.valueOf(1).equals(parent[1]))
					throw new TorvavelException("ERREUR_NIVEAUX_PARENT_TERMINAL");
				int nbniv = getNombreNivParIdNiv1(cle.substring(0, SEGMENT));
				if (nbniv > 0 && rang > nbniv)
					throw new TorvavelException("ERREUR_NOMBRE_NIVEAUX");
			}
		} else if (niveau.getTerminal() != 1 && rang < NIVEAU_MAX) {
			long abonnes = session()
					.createQuery("select count(*) from Abonnes a where coalesce(a.apurger, 0) = 0 and a.idniv" + rang
							+ " = :cle and a.idniv" + (rang + 1) + " is null", Long.class)
					.setParameter("cle", cle).uniqueResult().longValue();
			if (abonnes > 0)
				throw new TorvavelException("ERREUR_NIVEAU_AVEC_ABONNES");
		}
	}

	/**
	 * {apurger, terminal} du niveau stocké de clé cle, null s'il n'existe pas.
	 */
	private Object[] etat(String cle) {
		int rang = rang(cle);
		return session()
				.createQuery("select n.apurger, n.terminal from Niveau" + rang + " n where n.idniv" + rang + " = :cle",
						Object[].class)
				.setParameter("cle", cle).uniqueResult();
	}

	/**
	 * Supprime le niveau et tous ses sous-niveaux (apurger 1). Refusé pour les niveaux des abonnés
	 * non classés ("001", "001001") et pour une branche qui porte encore des abonnés.
	 */
	@Override
	public void supprimerHierarchique(Hierarchique niveau) throws TorvavelException {
		if (niveau == null || rang(niveau.getCle()) == 0)
			return;
		String cle = niveau.getCle();
		int rang = rang(cle);
		if (ID_NIV1_XXX.equals(cle) || ID_NIV2_XXX.equals(cle))
			throw new TorvavelException("ERREUR_SUPPRESSION_NIVXXX");
		long abonnes = session()
				.createQuery("select count(*) from Abonnes a where coalesce(a.apurger, 0) = 0 and a.idniv" + rang + " = :cle",
						Long.class)
				.setParameter("cle", cle).uniqueResult().longValue();
		if (abonnes > 0)
			throw new TorvavelException("ERREUR_NIVEAU_AVEC_ABONNES");
		for (int r = rang; r <= NIVEAU_MAX; r++) {
			session().createQuery("update Niveau" + r + " n set n.apurger = 1 where n.idniv" + r + " like :prefixe")
					.setParameter("prefixe", cle + "%").executeUpdate();
		}
	}
}
