package com.torvavel.vtp.metier.stats.service.impl;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.query.Query;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.RechercheSQL;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.stats.Abonnes;
import com.torvavel.vtp.metier.stats.Hierarchique;
import com.torvavel.vtp.metier.stats.service.IAbonnesService;

/**
 * Annuaire des abonnés (vtp_stats.abonnes).
 * Un abonné porte les clés de sa branche : idniv1 (3 caractères) à idnivN, N étant le niveau où il est rangé.
 * Un abonné marqué apurger 1 est supprimé : il n'est plus ni listé ni compté.
 * Types (typeabonne) : 0 et 1 postes, 5 standard, 6 et 7 groupement et MEVO, 8 poste fictif ;
 * 2, 3, 4 et 9 sont rattachés (attache = poste) à un standard, un groupement ou une MEVO.
 */
@Service("abonnesService")
@Transactional
public class AbonnesService implements IAbonnesService {

	/** Type d'abonné du standard */
	private static final int TYPE_STANDARD = 5;
	/** Types d'abonné des groupements et MEVO */
	private static final int TYPE_GROUPEMENT = 6;
	private static final int TYPE_MEVO = 7;
	/** Type d'abonné des postes fictifs (rattachés à un groupement) */
	private static final int TYPE_POSTE_FICTIF = 8;

	/** Abonné non supprimé */
	private static final String NON_PURGE = "coalesce(a.apurger, 0) = 0";

	@Autowired
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	/**
	 * Abonnés du niveau et de ses sous-niveaux.
	 */
	@Override
	public List<Abonnes> getAbonnesParNiveau(String idNiv) {
		return lister(idNiv, "", new HashMap<String, Object>(), 0);
	}

	/**
	 * Au plus nbMax abonnés du niveau dont le nom ou le prénom contient le texte, ou dont le poste commence
	 * par lui (casse ignorée) ; sans texte, les premiers abonnés du niveau.
	 */
	@Override
	public List<Abonnes> getAbonnesParNiveauEtNomOuPoste(String idNiv, String recherche, int nbMax) {
		Map<String, Object> params = new HashMap<String, Object>();
		String condition = "";
		if (recherche != null && !recherche.trim().isEmpty()) {
			String texte = echapper(recherche.trim().toLowerCase());
			condition = " and (lower(a.nom) like :contient escape '\\' or lower(a.prenom) like :contient escape '\\'"
					+ " or lower(a.poste) like :debut escape '\\')";
			params.put("contient", "%" + texte + "%");
			params.put("debut", texte + "%");
		}
		return lister(idNiv, condition, params, nbMax);
	}

	/**
	 * Abonnés du niveau qui répondent à tous les critères renseignés de la recherche : les champs texte
	 * contiennent la valeur (casse ignorée), les listes ("-1" : pas de choix) sont égales.
	 */
	@Override
	public List<Abonnes> getAbonnesParNiveauEtRecherchePrincipale(String idNiv, RechercheSQL recherche) {
		Map<String, Object> params = new HashMap<String, Object>();
		StringBuilder condition = new StringBuilder();
		if (recherche != null) {
			Map<String, String> textes = new LinkedHashMap<String, String>();
			textes.put("nom", recherche.getNom());
			textes.put("prenom", recherche.getPrenom());
			textes.put("poste", recherche.getPoste());
			textes.put("attache", recherche.getAttache());
			textes.put("numcomp", recherche.getNumcomp());
			textes.put("adresse", recherche.getAdresse());
			textes.put("etype", recherche.getEtype());
			textes.put("bat", recherche.getBat());
			textes.put("etage", recherche.getEtage());
			textes.put("bureau", recherche.getBureau());
			textes.put("numsec", recherche.getNumsec());
			textes.put("numpart", recherche.getNumpart());
			textes.put("codecompl", recherche.getCodecompl());
			textes.put("attributmessage", recherche.getAttributmessage());
			textes.put("notes", recherche.getNotes());
			textes.put("email", recherche.getEmail());
			textes.put("clemessagerie", recherche.getClemessagerie());
			textes.put("message1", recherche.getMessage1());
			textes.put("message2", recherche.getMessage2());
			textes.put("libre1", recherche.getLibre1());
			textes.put("libre2", recherche.getLibre2());
			textes.put("libre3", recherche.getLibre3());
			textes.put("libre4", recherche.getLibre4());
			textes.put("libre5", recherche.getLibre5());
			textes.put("libre6", recherche.getLibre6());
			textes.put("libre7", recherche.getLibre7());
			textes.put("libre8", recherche.getLibre8());
			textes.put("gsm1", recherche.getGsm1());
			textes.put("gsm2", recherche.getGsm2());
			textes.put("gsm3", recherche.getGsm3());
			conditionsTextes(textes, condition, params);

			if (choisi(recherche.getAttribut())) {
				condition.append(" and a.attribut = :attribut");
				params.put("attribut", recherche.getAttribut());
			}
			Map<String, String> listes = new LinkedHashMap<String, String>();
			listes.put("typeabonne", recherche.getTypeAbo());
			listes.put("filtre", recherche.getFiltre());
			listes.put("idfonction", recherche.getIdfonction());
			listes.put("idsite", recherche.getIdsite());
			listes.put("idlangue", recherche.getIdlangue());
			listes.put("idfrais", recherche.getIdfrais());
			listes.put("idgenre", recherche.getIdgenre());
			listes.put("sourceacq", recherche.getSourceacqAbo());
			conditionsListes(listes, condition, params);
		}
		return lister(idNiv, condition.toString(), params, 0);
	}

	/**
	 * Abonnés du type donné de la société (niveau 1) ; sert à choisir le poste auquel un abonné est attaché.
	 */
	@Override
	public List<Abonnes> getAbonnesParTypeAbonneETIdniv1(int typeAbonne, String idniv1) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", Integer.valueOf(typeAbonne));
		params.put("idniv1", idniv1);
		return lister(null, " and a.idniv1 = :idniv1 and a.typeabonne = :type", params, 0);
	}

	/**
	 * @return l'abonné, null s'il n'existe pas ou sans identifiant
	 */
	@Override
	public Abonnes getAbonnnesParId(Integer id) {
		if (id == null)
			return null;
		return session().get(Abonnes.class, id);
	}

	/**
	 * Agents du groupement : abonnés du niveau attachés au poste du groupement, hors postes fictifs.
	 */
	@Override
	public List<Abonnes> getAgentDeGroupementParNiveau(String groupement, String idNiv) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("groupement", groupement);
		params.put("fictif", Integer.valueOf(TYPE_POSTE_FICTIF));
		return lister(idNiv, " and a.attache = :groupement and coalesce(a.typeabonne, 0) <> :fictif", params, 0);
	}

	/**
	 * Groupements et MEVO du niveau.
	 */
	@Override
	public List<Abonnes> getGroupementMevoParNiveau(String idNiv) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("groupement", Integer.valueOf(TYPE_GROUPEMENT));
		params.put("mevo", Integer.valueOf(TYPE_MEVO));
		return lister(idNiv, " and a.typeabonne in (:groupement, :mevo)", params, 0);
	}

	/**
	 * Abonnés du niveau dont l'adresse électronique est renseignée.
	 */
	@Override
	public List<Abonnes> getAbonnesParNiveauAvecAdresseMail(String idNiv) {
		return lister(idNiv, " and a.email is not null and trim(a.email) <> ''", new HashMap<String, Object>(), 0);
	}

	@Override
	public List<Abonnes> getStandartParNiveau(String idNiv) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("standard", Integer.valueOf(TYPE_STANDARD));
		return lister(idNiv, " and a.typeabonne = :standard", params, 0);
	}

	@Override
	public List<Abonnes> getPosteFictifParNiveau(String idNiv, String groupement) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("groupement", groupement);
		params.put("fictif", Integer.valueOf(TYPE_POSTE_FICTIF));
		return lister(idNiv, " and a.attache = :groupement and a.typeabonne = :fictif", params, 0);
	}

	/**
	 * Abonnés rangés au niveau même (aucune clé de niveau inférieur) : un niveau qui en a doit rester terminal.
	 */
	@Override
	public long getNombreAbonnesParNivTerminal(String idNiv) {
		int n = rangNiveau(idNiv);
		if (n == 0)
			return 0;
		Query<Long> q = session().createQuery("select count(*) from Abonnes a where " + NON_PURGE + " and a.idniv" + n
				+ " = :idNiv" + (n < 9 ? " and a.idniv" + (n + 1) + " is null" : ""), Long.class);
		q.setParameter("idNiv", idNiv);
		return q.uniqueResult().longValue();
	}

	/**
	 * Abonnés non supprimés de toute la base.
	 */
	@Override
	public long getNombreAbonnesEnBase() {
		return session().createQuery("select count(*) from Abonnes a where " + NON_PURGE, Long.class)
				.uniqueResult().longValue();
	}

	@Override
	public void saveAbonnes(Abonnes abonne) {
		session().save(abonne);
	}

	/**
	 * Un abonné ne change pas de source d'acquisition.
	 */
	@Override
	public void mergeAbonnes(Abonnes abonne) throws TorvavelException {
		if (abonne.getIdcle() != null) {
			Integer source = session().createQuery("select a.sourceacq from Abonnes a where a.idcle = :idcle", Integer.class)
					.setParameter("idcle", abonne.getIdcle()).uniqueResult();
			if (source != null && !source.equals(abonne.getSourceacq()))
				throw new TorvavelException("ERREUR_DEPLACER_ABONNES_VERS_AUTRE_SOURCE");
		}
		session().merge(abonne);
	}

	/**
	 * Marque l'abonné à purger : il quitte l'annuaire, ses communications gardent leur lien.
	 */
	@Override
	public void supprimerAbonnes(Abonnes abonne) {
		if (abonne == null || abonne.getIdcle() == null)
			return;
		session().createQuery("update Abonnes a set a.apurger = 1 where a.idcle = :idcle")
				.setParameter("idcle", abonne.getIdcle()).executeUpdate();
	}

	/**
	 * Range les abonnés au niveau donné. Les communications sont liées à l'abonné (idcle) : celles qui
	 * restent à l'ancien niveau (toutes, ou celles d'avant dateSuivi si suivreComm) passent sur une copie
	 * de l'abonné laissée à l'ancien niveau et marquée à purger.
	 */
	@Override
	public void deplacerAbonnes(List<Abonnes> abonnes, Hierarchique niveau, Date dateSuivi, boolean suivreComm) {
		String cle = niveau.getCle();
		for (Abonnes a : abonnes) {
			Abonnes abonne = getAbonnnesParId(a.getIdcle());
			if (abonne == null || cle.equals(cleNiveau(abonne)))
				continue;
			Integer idcle = abonne.getIdcle();

			// Communications qui restent à l'ancien niveau
			if (!suivreComm || dateSuivi != null) {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("idcle", idcle);
				String condition = "";
				if (suivreComm) {
					LocalDateTime suivi = LocalDateTime.ofInstant(dateSuivi.toInstant(), ZoneId.systemDefault());
					condition = " and (t.date1 < :jour or (t.date1 = :jour and t.heure < :heure))";
					params.put("jour", java.sql.Date.valueOf(suivi.toLocalDate()));
					params.put("heure", java.sql.Time.valueOf(suivi.toLocalTime().withNano(0)));
				}
				Query<Long> q = session().createQuery("select count(*) from Ticket t where t.idcle = :idcle" + condition, Long.class);
				params.forEach(q::setParameter);
				if (q.uniqueResult().longValue() > 0) {
					session().evict(abonne);
					abonne.setIdcle(null);
					abonne.setApurger(Integer.valueOf(1));
					session().save(abonne);
					params.put("copie", abonne.getIdcle());
					Query<?> u = session().createQuery("update Ticket t set t.idcle = :copie where t.idcle = :idcle" + condition);
					params.forEach(u::setParameter);
					u.executeUpdate();
					abonne = getAbonnnesParId(idcle);
				}
			}
			placer(abonne, cle);
		}
	}

	/**
	 * Abonnés non supprimés du niveau qui répondent à la condition, par poste puis nom.
	 * 
	 * @param nbMax nombre maximal de lignes (0 : pas de limite)
	 */
	private List<Abonnes> lister(String idNiv, String condition, Map<String, Object> params, int nbMax) {
		String hql = "from Abonnes a where " + NON_PURGE + conditionNiveau(idNiv, params) + condition
				+ " order by a.poste, a.nom, a.idcle";
		Query<Abonnes> q = session().createQuery(hql, Abonnes.class);
		params.forEach(q::setParameter);
		if (nbMax > 0)
			q.setMaxResults(nbMax);
		return q.list();
	}

	/**
	 * Condition sur le niveau : aucune sans niveau ou à la racine ; "domaine:n" garde les sociétés du domaine n ;
	 * sinon la clé du rang du niveau ; une clé invalide ne garde rien.
	 */
	private static String conditionNiveau(String idNiv, Map<String, Object> params) {
		if (idNiv == null || idNiv.equals("racine"))
			return "";
		if (idNiv.startsWith("domaine:")) {
			Integer domaine = entier(idNiv.substring("domaine:".length()));
			if (domaine == null)
				return " and 1 = 0";
			params.put("domaine", domaine);
			return " and a.idniv1 in (select n.idniv1 from Niveau1 n where n.domaine = :domaine)";
		}
		int n = rangNiveau(idNiv);
		if (n == 0)
			return " and 1 = 0";
		params.put("idNiv", idNiv);
		return " and a.idniv" + n + " = :idNiv";
	}

	/**
	 * @return le rang (1 à 9) de la clé de niveau, 0 si ce n'en est pas une
	 */
	private static int rangNiveau(String idNiv) {
		if (idNiv == null || idNiv.isEmpty() || idNiv.length() % Hierarchique.LONGUEUR_SEGMENT != 0)
			return 0;
		int n = idNiv.length() / Hierarchique.LONGUEUR_SEGMENT;
		return n <= 9 ? n : 0;
	}

	/**
	 * Clé du niveau où l'abonné est rangé (la plus longue renseignée).
	 */
	private static String cleNiveau(Abonnes a) {
		String[] cles = { a.getIdniv9(), a.getIdniv8(), a.getIdniv7(), a.getIdniv6(), a.getIdniv5(), a.getIdniv4(),
				a.getIdniv3(), a.getIdniv2(), a.getIdniv1() };
		for (String c : cles) {
			if (c != null && !c.isEmpty())
				return c;
		}
		return null;
	}

	/**
	 * Donne à l'abonné les clés de la branche du niveau, et aucune en dessous.
	 */
	public static void placer(Abonnes a, String cle) {
		a.setIdniv1(prefixe(cle, 1));
		a.setIdniv2(prefixe(cle, 2));
		a.setIdniv3(prefixe(cle, 3));
		a.setIdniv4(prefixe(cle, 4));
		a.setIdniv5(prefixe(cle, 5));
		a.setIdniv6(prefixe(cle, 6));
		a.setIdniv7(prefixe(cle, 7));
		a.setIdniv8(prefixe(cle, 8));
		a.setIdniv9(prefixe(cle, 9));
	}

	private static String prefixe(String cle, int rang) {
		int longueur = rang * Hierarchique.LONGUEUR_SEGMENT;
		return cle.length() >= longueur ? cle.substring(0, longueur) : null;
	}

	/** Une liste déroulante dont la valeur est "-1" n'est pas choisie. */
	static boolean choisi(String valeur) {
		return valeur != null && !valeur.trim().isEmpty() && !valeur.equals("-1");
	}

	static Integer entier(String valeur) {
		try {
			return Integer.valueOf(valeur.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** Le texte cherché est pris tel quel : %, _ et \ n'y sont pas des jokers. */
	static String echapper(String texte) {
		return texte.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
	}

	/**
	 * Recherche : chaque champ texte renseigné doit contenir le texte cherché (sans tenir compte de la casse).
	 */
	static void conditionsTextes(Map<String, String> textes, StringBuilder condition, Map<String, Object> params) {
		for (Map.Entry<String, String> e : textes.entrySet()) {
			if (e.getValue() != null && !e.getValue().trim().isEmpty()) {
				condition.append(" and lower(a.").append(e.getKey()).append(") like :").append(e.getKey())
						.append(" escape '\\'");
				params.put(e.getKey(), "%" + echapper(e.getValue().trim().toLowerCase()) + "%");
			}
		}
	}

	/**
	 * Recherche : chaque liste déroulante choisie doit égaler sa valeur.
	 */
	static void conditionsListes(Map<String, String> listes, StringBuilder condition, Map<String, Object> params) {
		for (Map.Entry<String, String> e : listes.entrySet()) {
			Integer valeur = choisi(e.getValue()) ? entier(e.getValue()) : null;
			if (valeur != null) {
				condition.append(" and a.").append(e.getKey()).append(" = :").append(e.getKey());
				params.put(e.getKey(), valeur);
			}
		}
	}
}
