package com.torvavel.vtp.metier.stats.service.impl;

import java.lang.reflect.Method;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.hibernate.Session;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

import com.torvavel.vtp.metier.Listeop;
import com.torvavel.vtp.metier.Periode;
import com.torvavel.vtp.metier.RechercheSQL;
import com.torvavel.vtp.metier.Sourceacq;
import com.torvavel.vtp.metier.stats.Abonnes;
import com.torvavel.vtp.metier.stats.Annexe;
import com.torvavel.vtp.metier.stats.Atelier;
import com.torvavel.vtp.metier.stats.FicheAnnuaire;
import com.torvavel.vtp.metier.stats.Fonction;
import com.torvavel.vtp.metier.stats.Frais;
import com.torvavel.vtp.metier.stats.Genre;
import com.torvavel.vtp.metier.stats.Hierarchique;
import com.torvavel.vtp.metier.stats.Langue;
import com.torvavel.vtp.metier.stats.LigneAnalyseur;
import com.torvavel.vtp.metier.stats.Niveau1;
import com.torvavel.vtp.metier.stats.Niveau2;
import com.torvavel.vtp.metier.stats.Niveau3;
import com.torvavel.vtp.metier.stats.Niveau4;
import com.torvavel.vtp.metier.stats.Niveau5;
import com.torvavel.vtp.metier.stats.Niveau6;
import com.torvavel.vtp.metier.stats.Niveau7;
import com.torvavel.vtp.metier.stats.Niveau8;
import com.torvavel.vtp.metier.stats.Niveau9;
import com.torvavel.vtp.metier.stats.Site;
import com.torvavel.vtp.metier.stats.cumul.AbonnesCumul;

/**
 * Requête de l'analyseur sur les communications (vtp_stats.ticket, ou vtp_stats.globaltic pour la
 * base cumulée) et leur annuaire (vtp_stats.abonnes, ou vtp_stats.exabonnes pour l'annuaire
 * externe) : la clause from, les conditions (sens, niveau, période, recherche, atelier), chaque
 * valeur saisie en paramètre, et les colonnes d'une répartition. Les colonnes rendues portent le
 * nom des champs de AbonnesCumul (td, tjs, ..., comm, cout, dureeconv, ...).
 */
class RequeteAnalyseur {

	/** Sens des communications (colonne es) par type d'appel : sortants, entrants, internes */
	static final int[] SENS = { 0, 1, -1 };

	/** Nombre maximal de communications listées par l'analyseur */
	static final int MAX_LIGNES = 10000;

	private static final Pattern IDENTIFIANT = Pattern.compile("[a-z][a-z0-9_]*");
	private static final Pattern PARAMETRE = Pattern.compile(":(p[0-9]+)");

	/** Alias de la table des communications : ticket, globaltic, et this_ pour l'annuaire externe */
	final String t;
	/** Alias de la table de l'annuaire : abonnes ou exabonnes */
	final String a;
	private final boolean cumulee;
	private final String from;
	private final List<String> jointures = new ArrayList<String>();
	private final StringBuilder where = new StringBuilder();
	final Map<String, Object> params = new LinkedHashMap<String, Object>();

	private RequeteAnalyseur(String t, String a, boolean cumulee, String from) {
		this.t = t;
		this.a = a;
		this.cumulee = cumulee;
		this.from = from;
	}

	/** Communications de l'annuaire interne, de la base courante ou de la base cumulée (mode 0 ou 2) */
	static RequeteAnalyseur interne(boolean cumulee) {
		String t = cumulee ? "globaltic" : "ticket";
		return new RequeteAnalyseur(t, "abonnes", cumulee, "vtp_stats." + t + " " + t
				+ " inner join vtp_stats.abonnes abonnes on abonnes.idcle = " + t + ".idcle");
	}

	/** Communications des correspondants de l'annuaire externe, reconnus à leur numéro (mode 1) */
	static RequeteAnalyseur externe() {
		return new RequeteAnalyseur("this_", "exabonnes", false,
				"vtp_stats.ticket this_ inner join vtp_stats.exabonnes exabonnes on exabonnes.numcomp = this_.ncomp");
	}

	/**
	 * Conditions de l'analyse : communications du type d'appel (0 sortants, 1 entrants, 2 internes),
	 * du niveau ou du domaine, de la période, de la recherche et de l'atelier.
	 */
	RequeteAnalyseur analyse(Integer type, String idNiv, boolean domaine, Periode periode, RechercheSQL recherche,
			Atelier atelier) {
		sens(type);
		niveau(idNiv, domaine);
		periode(periode);
		recherche(recherche);
		atelier(atelier);
		return this;
	}

	/** Nom d'un nouveau paramètre portant la valeur, à écrire dans la requête */
	String param(Object valeur) {
		String nom = "p" + params.size();
		params.put(nom, valeur);
		return ":" + nom;
	}

	/** Les conditions de la requête, sans la clause where */
	String conditions() {
		return "1 = 1" + where;
	}

	void et(String condition) {
		where.append(" and ").append(condition);
	}

	private void jointure(String jointure) {
		if (!jointures.contains(jointure)) {
			jointures.add(jointure);
		}
	}

	/** Sens du type d'appel : 0 sortants, 1 entrants, 2 internes */
	void sens(Integer type) {
		et(t + ".es = " + param(SENS[type]));
	}

	/**
	 * Communications de l'annuaire du niveau : "racine" les prend toutes, un domaine prend ses
	 * sociétés (niveau 1), une clé de niveau ses abonnés (l'annuaire externe n'a que le niveau 1).
	 */
	void niveau(String idNiv, boolean domaine) {
		if (domaine) {
			et(a + ".idniv1 in (select n.idniv1 from vtp_stats.niveau1 n where n.domaine = " + param(Integer.valueOf(idNiv)) + ")");
		} else if (idNiv != null && !idNiv.startsWith("racine")) {
			int rang = Math.max(1, idNiv.length() / Hierarchique.LONGUEUR_SEGMENT);
			et(a + ".idniv" + ("exabonnes".equals(a) ? 1 : rang) + " = " + param("exabonnes".equals(a) ? idNiv.substring(0, Hierarchique.LONGUEUR_SEGMENT) : idNiv));
		}
	}

	void periode(Periode periode) {
		if (periode != null) {
			et("(" + periode.getConditionPostgreSql() + ")");
		}
	}

	/**
	 * Critères renseignés de la recherche : les textes contenus (casse ignorée), les listes ("-1" :
	 * aucun choix) égales, les durées et le coût au moins égaux à la valeur.
	 */
	void recherche(RechercheSQL r) {
		if (r == null) {
			return;
		}
		String[][] textes = { { a, "nom", r.getNom() }, { a, "prenom", r.getPrenom() }, { a, "poste", r.getPoste() },
				{ a, "attache", r.getAttache() }, { a, "numcomp", r.getNumcomp() }, { a, "adresse", r.getAdresse() },
				{ a, "etype", r.getEtype() }, { a, "bat", r.getBat() }, { a, "etage", r.getEtage() }, { a, "bureau", r.getBureau() },
				{ a, "numsec", r.getNumsec() }, { a, "numpart", r.getNumpart() }, { a, "codecompl", r.getCodecompl() },
				{ a, "attributmessage", r.getAttributmessage() }, { a, "notes", r.getNotes() }, { a, "email", r.getEmail() },
				{ a, "clemessagerie", r.getClemessagerie() }, { a, "message1", r.getMessage1() }, { a, "message2", r.getMessage2() },
				{ a, "libre1", r.getLibre1() }, { a, "libre2", r.getLibre2() }, { a, "libre3", r.getLibre3() },
				{ a, "libre4", r.getLibre4() }, { a, "libre5", r.getLibre5() }, { a, "libre6", r.getLibre6() },
				{ a, "libre7", r.getLibre7() }, { a, "libre8", r.getLibre8() }, { a, "gsm1", r.getGsm1() },
				{ a, "gsm2", r.getGsm2() }, { a, "gsm3", r.getGsm3() }, { t, "codeaffaire", r.getCodeAffaire() },
				{ t, "destination", r.getDestination() }, { t, "liberation", r.getLiberation() }, { t, "ligne", r.getLigne() },
				{ t, "ncomp", r.getNumAppele() }, { t, "pappele", r.getPappele() }, { t, "pobtenu", r.getPobtenu() },
				{ t, "numsite", r.getNumsite() }, { t, "numsitees", r.getNumsitees() }, { t, "joker1", r.getJoker1() },
				{ t, "joker2", r.getJoker2() }, { t, "joker3", r.getJoker3() }, { t, "joker4", r.getJoker4() },
				{ t, "joker5", r.getJoker5() }, { t, "joker6", r.getJoker6() }, { t, "joker7", r.getJoker7() },
				{ t, "joker8", r.getJoker8() } };
		for (String[] c : textes) {
			if (c[2] != null && !c[2].trim().isEmpty()) {
				et("lower(" + c[0] + "." + c[1] + ") like " + param("%" + AbonnesService.echapper(c[2].trim().toLowerCase()) + "%")
						+ " escape '\\'");
			}
		}
		if (AbonnesService.choisi(r.getAttribut())) {
			et(a + ".attribut = " + param(r.getAttribut()));
		}
		String[][] listes = { { a, "typeabonne", r.getTypeAbo() }, { a, "filtre", r.getFiltre() },
				{ a, "idfonction", r.getIdfonction() }, { a, "idsite", r.getIdsite() }, { a, "idlangue", r.getIdlangue() },
				{ a, "idfrais", r.getIdfrais() }, { a, "idgenre", r.getIdgenre() }, { a, "sourceacq", r.getSourceacqAbo() },
				{ t, "sourceacqtic", r.getSourceacq() }, { t, "operateur", r.getOperateur() }, { t, "modeappel", r.getModeAppel() },
				{ t, "typeappel", r.getTypeappel() }, { t, "typedemande", r.getTypedemande() }, { t, "phase", r.getPhase() },
				{ t, "privee", r.getPrivee() } };
		for (String[] c : listes) {
			Integer valeur = AbonnesService.choisi(c[2]) ? AbonnesService.entier(c[2]) : null;
			if (valeur != null) {
				et(c[0] + "." + c[1] + " = " + param(valeur));
			}
		}
		String[][] minimums = { { "cout", r.getCout() }, { "conversation", r.getConversation() }, { "garde", r.getGarde() },
				{ "sonnerie", r.getSonnerie() }, { "taxes", r.getTaxes() } };
		for (String[] c : minimums) {
			if (c[1] != null && !c[1].trim().isEmpty()) {
				try {
					et(t + "." + c[0] + " >= " + param(Double.valueOf(c[1].trim().replace(',', '.'))));
				} catch (NumberFormatException e) {
					et("1 = 0");
				}
			}
		}
	}

	/** Conditions de l'atelier, requêtes SQL telles que l'atelier les a construites */
	void atelier(Atelier atelier) {
		if (atelier != null) {
			where.append(atelier.construitConditionSQLAtelier());
		}
	}

	/** Colonnes des cumuls : nombres de communications, coûts, durées de conversation et de sonnerie */
	private String mesures() {
		if (cumulee) {
			return "coalesce(sum(t.ncom), 0) as comm, coalesce(sum(t.repondus), 0) as repondus,"
					+ " coalesce(sum(t.ncom - t.repondus), 0) as nonrep, coalesce(sum(t.cout), 0) as cout, max(t.cout) as coutmax,"
					+ " sum(t.cout) / nullif(sum(t.ncom), 0) as coutmoy, coalesce(sum(t.conversation), 0) as dureeconv,"
					+ " max(t.conversation) as dureemax, cast(sum(t.conversation) / nullif(sum(t.ncom), 0) as int) as dureemoy,"
					+ " coalesce(sum(t.sonnerie), 0) as sonnerie, max(t.sonnerie) as sonneriemax,"
					+ " cast(sum(t.sonnerie) / nullif(sum(t.ncom), 0) as int) as sonneriemoy";
		}
		return "count(*) as comm, sum(case when coalesce(t.conversation, 0) > 0 then 1 else 0 end) as repondus,"
				+ " sum(case when coalesce(t.conversation, 0) = 0 then 1 else 0 end) as nonrep, coalesce(sum(t.cout), 0) as cout,"
				+ " max(t.cout) as coutmax, avg(t.cout) as coutmoy, coalesce(sum(t.conversation), 0) as dureeconv,"
				+ " max(t.conversation) as dureemax, cast(avg(t.conversation) as int) as dureemoy,"
				+ " coalesce(sum(t.sonnerie), 0) as sonnerie, max(t.sonnerie) as sonneriemax,"
				+ " cast(avg(t.sonnerie) as int) as sonneriemoy";
	}

	/** Libellé du niveau k de l'abonné (jointure sur vtp_stats.niveauk) */
	private String libelleNiveau(int k) {
		jointure("left join vtp_stats.niveau" + k + " n" + k + " on n" + k + ".idniv" + k + " = " + a + ".idniv" + k);
		return "n" + k + ".libelle";
	}

	/** Colonne d'un champ choisi dans la grille (statistiques libres), "Abonnes.Nom" par exemple */
	private String expressionColonne(String champ) {
		String c = champ == null ? "" : champ.toLowerCase();
		if (c.startsWith("libelleidniv") && c.length() == 13 && !"exabonnes".equals(a)) {
			return libelleNiveau(c.charAt(12) - '0');
		} else if (c.equals("libelleoperateur")) {
			jointure("left join vtp_config.listeop listeop on listeop.operateur = " + t + ".operateur");
			return "listeop.libelle";
		} else if (c.equals("sourceacq.libelle")) {
			jointure("left join vtp_config.sourceacq sourceacq on sourceacq.sourceacq = " + t + ".sourceacqtic");
			return "sourceacq.libelle";
		} else if (c.startsWith("libelleid")) {
			return a + ".id" + verifier(c.substring("libelleid".length()));
		} else if (c.equals("libelletypeabonne")) {
			return a + ".typeabonne";
		} else if (c.startsWith("date1")) {
			return "to_char(" + t + ".date1, '" + (cumulee ? "MM/YYYY" : "YYYY-MM-DD") + "')";
		} else if (c.startsWith("abonnes.")) {
			return a + "." + verifier(c.substring("abonnes.".length()));
		}
		return t + "." + verifier(c);
	}

	private static String verifier(String identifiant) {
		if (!IDENTIFIANT.matcher(identifiant).matches()) {
			throw new IllegalArgumentException("Colonne inconnue : " + identifiant);
		}
		return identifiant;
	}

	/**
	 * Requête des cumuls de la répartition : ses colonnes de libellé, les mesures, groupées par
	 * libellé et triées sur lui (sur le nombre de communications pour les palmarès des postes).
	 * Répartitions de la base courante : 1 date, 2 jour de la semaine, 3 jour du mois, 4 mois,
	 * 5 semaine, 6 heure, 7 demi-heure, 8 quart d'heure, 9 zone, 10 opérateur, 11 et 12 palmarès des
	 * postes, 13 niveaux inférieurs, 17 tous les niveaux, 18 postes et niveaux, 1000 à 1003 une à
	 * quatre colonnes de la grille. Base cumulée : 1 mois, 2 trimestre, 3 et 12 postes.
	 */
	String cumul(Integer repartition, Hierarchique hie, String idNiv, boolean domaine, String[] colonnes) {
		List<String> libelles = new ArrayList<String>();
		List<String> groupes = new ArrayList<String>();
		String ordre = null;
		Integer limite = null;
		int r = repartition.intValue();
		if (cumulee && r == 1) {
			r = 4;
		} else if (cumulee && r == 2) {
			libelles.add("to_char(" + t + ".date1, 'YYYY-Q') as tt");
			r = 0;
		} else if (cumulee && r == 3) {
			r = 12;
			limite = Integer.valueOf(Integer.MAX_VALUE);
		}
		switch (r) {
		case 1:
			libelles.add("to_char(" + t + ".date1, 'YYYY-MM-DD') as td");
			break;
		case 2:
			libelles.add("cast(to_char(" + t + ".date1, 'ID-TMDay') as text) as tjs");
			break;
		case 3:
			libelles.add("cast(date_part('day', " + t + ".date1) as int) as tjm");
			break;
		case 4:
			libelles.add("to_char(" + t + ".date1, 'YYYY-MM') as tm");
			break;
		case 5:
			libelles.add("cast(extract(week from " + t + ".date1) as int) as ts");
			break;
		case 6:
			libelles.add("cast(to_char(" + t + ".heure, 'HH24') as int) as th");
			break;
		case 7:
			libelles.add("cast(to_char(" + t + ".heure, 'HH24') as int) * 2 + cast(to_char(" + t + ".heure, 'MI') as int) / 30 as h2");
			break;
		case 8:
			libelles.add("cast(to_char(" + t + ".heure, 'HH24') as int) * 4 + cast(to_char(" + t + ".heure, 'MI') as int) / 15 as h4");
			break;
		case 9:
			libelles.add(t + ".destination as zone");
			break;
		case 10:
			libelles.add("coalesce(" + expressionColonne("libelleOperateur") + ", cast(" + t + ".operateur as text)) as operateur");
			break;
		case 11:
		case 12:
		case 18:
			if ("exabonnes".equals(a)) {
				libelles.add(t + ".ncomp as ncomp");
			} else {
				libelles.add(a + ".poste as poste");
			}
			libelles.add(a + ".nom as nom");
			libelles.add(a + ".prenom as prenom");
			if (r == 18) {
				niveaux(libelles, groupes, 1);
			} else {
				ordre = "comm desc";
				if (limite == null) {
					limite = Integer.valueOf(r == 12 ? 3000 : ("exabonnes".equals(a) ? 100 : 10));
				}
			}
			break;
		case 70:
			// tableau de bord 70 d'un niveau terminal : ses abonnés
			libelles.add(a + ".poste as poste");
			libelles.add(a + ".nom as nom");
			libelles.add(a + ".prenom as prenom");
			break;
		case 13:
			int rang = domaine || idNiv.startsWith("racine") ? 1 : Math.min(9, idNiv.length() / Hierarchique.LONGUEUR_SEGMENT + 1);
			if (!domaine && hie != null && hie.getTerminal() != null && hie.getTerminal().intValue() == 1) {
				rang--;
			}
			libelles.add(libelleNiveau(rang) + " as niveau");
			groupes.add(a + ".idniv" + rang);
			break;
		case 17:
			niveaux(libelles, groupes, domaine || hie == null ? 1 : Math.max(1, idNiv.length() / Hierarchique.LONGUEUR_SEGMENT));
			break;
		default:
			for (int i = 0; i < r - 999 && colonnes != null && i < colonnes.length; i++) {
				libelles.add("cast(" + expressionColonne(colonnes[i]) + " as text) as colonne" + (i + 1));
			}
		}
		StringBuilder sb = new StringBuilder("select ");
		for (String l : libelles) {
			sb.append(l).append(", ");
			groupes.add(l.substring(0, l.lastIndexOf(" as ")));
		}
		sb.append(mesures().replace("t.", t + ".")).append(" from ").append(from);
		for (String j : jointures) {
			sb.append(" ").append(j);
		}
		sb.append(" where 1 = 1").append(where).append(" group by ").append(String.join(", ", groupes));
		sb.append(" order by ").append(ordre != null ? ordre : String.join(", ", ordreLibelles(libelles)));
		if (limite != null && limite.intValue() != Integer.MAX_VALUE) {
			sb.append(" limit ").append(limite);
		}
		return sb.toString();
	}

	private static List<String> ordreLibelles(List<String> libelles) {
		List<String> noms = new ArrayList<String>();
		for (String l : libelles) {
			noms.add(l.substring(l.lastIndexOf(" as ") + 4));
		}
		return noms;
	}

	/** Colonnes niveau1 à niveau9 des niveaux de l'abonné, à partir du rang donné */
	private void niveaux(List<String> libelles, List<String> groupes, int premier) {
		for (int k = premier; k <= 9; k++) {
			libelles.add(libelleNiveau(k) + " as niveau" + k);
			groupes.add(a + ".idniv" + k);
		}
	}

	/**
	 * Requête des communications : toutes les colonnes de la communication et l'identifiant de
	 * l'annuaire (idannuaire), triées par date, ou par coût, durée ou sonnerie décroissants
	 * (palmarès), au plus taille lignes à partir de debut.
	 */
	String liste(boolean hitCout, boolean hitDuree, boolean hitSonnerie, int debut, int taille) {
		String ordre = hitCout ? t + ".cout desc" : hitDuree ? t + ".conversation desc" : hitSonnerie ? t + ".sonnerie desc"
				: t + ".date1, " + t + ".heure";
		return "select " + t + ".*, " + a + ".idcle as idannuaire from " + from + " where 1 = 1" + where + " order by " + ordre
				+ ", " + t + ".compteur limit " + taille + " offset " + debut;
	}

	/** Lignes de la requête sql (texte de cette requête), la session écrite en base d'abord */
	List<Map<String, Object>> executer(Session session, JdbcTemplate jdbcTemplate, String sql) {
		session.flush();
		return new NamedParameterJdbcTemplate(jdbcTemplate).queryForList(sql, params);
	}

	/** Cumuls de la répartition (voir cumul), un AbonnesCumul par ligne */
	List<AbonnesCumul> cumuls(Session session, JdbcTemplate jdbcTemplate, Integer repartition, Hierarchique hie, String idNiv,
			boolean domaine, String[] colonnes) {
		List<AbonnesCumul> l = new ArrayList<AbonnesCumul>();
		for (Map<String, Object> ligne : executer(session, jdbcTemplate, cumul(repartition, hie, idNiv, domaine, colonnes))) {
			AbonnesCumul ac = new AbonnesCumul();
			remplir(ac, ligne);
			l.add(ac);
		}
		return l;
	}

	/**
	 * Communications de la liste sql (voir liste), chacune avec sa fiche de l'annuaire (classe
	 * annuaire, donnée par setFiche) et les libellés de ses codes.
	 */
	<L extends LigneAnalyseur, F extends FicheAnnuaire> List<L> communications(Session session, JdbcTemplate jdbcTemplate,
			String sql, Supplier<L> nouvelle, Class<F> annuaire, BiConsumer<L, F> setFiche) {
		List<L> l = new ArrayList<L>();
		for (Map<String, Object> ligne : executer(session, jdbcTemplate, sql)) {
			L c = nouvelle.get();
			remplir(c, ligne);
			F fiche = session.get(annuaire, (Integer) ligne.get("idannuaire"));
			setFiche.accept(c, fiche);
			completer(session, c, fiche);
			l.add(c);
		}
		return l;
	}

	/**
	 * Le texte SQL où chaque paramètre est remplacé par sa valeur, pour qui exécute la requête sans
	 * paramètres (les rapports).
	 */
	String enTexte(String sql) {
		Matcher m = PARAMETRE.matcher(sql);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			m.appendReplacement(sb, Matcher.quoteReplacement(litteral(params.get(m.group(1)))));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	static String litteral(Object valeur) {
		if (valeur instanceof Number) {
			return valeur.toString();
		} else if (valeur instanceof Date) {
			return "'" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date) valeur) + "'";
		}
		return "'" + String.valueOf(valeur).replace("'", "''") + "'";
	}

	/**
	 * Donne à l'objet les valeurs de la ligne par ses setters, colonne par colonne (nom du setter sans
	 * tenir compte de la casse) ; la date de la communication reçoit aussi son heure.
	 */
	static void remplir(Object objet, Map<String, Object> ligne) {
		for (Method m : objet.getClass().getMethods()) {
			if (!m.getName().startsWith("set") || m.getParameterTypes().length != 1) {
				continue;
			}
			String nom = m.getName().substring(3).toLowerCase();
			if (!ligne.containsKey(nom)) {
				continue;
			}
			Object valeur = ligne.get(nom);
			if ("date1".equals(nom) && valeur instanceof Date && ligne.get("heure") instanceof Time) {
				Calendar heure = Calendar.getInstance();
				heure.setTime((Time) ligne.get("heure"));
				Calendar date = Calendar.getInstance();
				date.setTime((Date) valeur);
				date.set(Calendar.HOUR_OF_DAY, heure.get(Calendar.HOUR_OF_DAY));
				date.set(Calendar.MINUTE, heure.get(Calendar.MINUTE));
				date.set(Calendar.SECOND, heure.get(Calendar.SECOND));
				valeur = new Timestamp(date.getTimeInMillis());
			}
			try {
				m.invoke(objet, convertir(valeur, m.getParameterTypes()[0]));
			} catch (Exception e) {
				// colonne d'un autre type que le champ : le champ reste vide
			}
		}
	}

	/** Classes des niveaux 1 à 9 et des tables annexes de l'annuaire */
	private static final Class<?>[] NIVEAUX = { Niveau1.class, Niveau2.class, Niveau3.class, Niveau4.class, Niveau5.class,
			Niveau6.class, Niveau7.class, Niveau8.class, Niveau9.class };

	/**
	 * Donne à la ligne les libellés de ses codes : niveaux et tables annexes de l'abonné, opérateur
	 * et source de la communication ; le bouton du ticket brut porte l'identifiant de la communication.
	 */
	static void completer(Session session, LigneAnalyseur ligne, FicheAnnuaire fiche) {
		if (fiche != null) {
			String[] cles = { fiche.getIdniv1(), null, null, null, null, null, null, null, null };
			if (fiche instanceof Abonnes) {
				Abonnes a = (Abonnes) fiche;
				String[] autres = { a.getIdniv2(), a.getIdniv3(), a.getIdniv4(), a.getIdniv5(), a.getIdniv6(), a.getIdniv7(),
						a.getIdniv8(), a.getIdniv9() };
				System.arraycopy(autres, 0, cles, 1, 8);
				ligne.setLibelleTypeAbonne(a.getTypeabonne() == null ? null : a.getTypeabonne().toString());
			}
			String[] libelles = new String[9];
			for (int k = 0; k < 9; k++) {
				Hierarchique h = cles[k] == null ? null : (Hierarchique) session.get(NIVEAUX[k], cles[k]);
				libelles[k] = h == null ? null : h.getLibelle();
			}
			ligne.setLibelleIdniv1(libelles[0]);
			ligne.setLibelleIdniv2(libelles[1]);
			ligne.setLibelleIdniv3(libelles[2]);
			ligne.setLibelleIdniv4(libelles[3]);
			ligne.setLibelleIdniv5(libelles[4]);
			ligne.setLibelleIdniv6(libelles[5]);
			ligne.setLibelleIdniv7(libelles[6]);
			ligne.setLibelleIdniv8(libelles[7]);
			ligne.setLibelleIdniv9(libelles[8]);
			ligne.setLibelleIdGenre(libelleAnnexe(session, Genre.class, fiche.getIdgenre()));
			ligne.setLibelleIdFonction(libelleAnnexe(session, Fonction.class, fiche.getIdfonction()));
			ligne.setLibelleIdFrais(libelleAnnexe(session, Frais.class, fiche.getIdfrais()));
			ligne.setLibelleIdSite(libelleAnnexe(session, Site.class, fiche.getIdsite()));
			ligne.setLibelleIdLangue(libelleAnnexe(session, Langue.class, fiche.getIdlangue()));
		}
		if (ligne.getOperateur() != null) {
			Listeop op = session.get(Listeop.class, ligne.getOperateur());
			ligne.setLibelleOperateur(op == null ? null : op.getLibelle());
		}
		if (ligne.getSourceacqtic() != null) {
			ligne.setSourceacq(session.get(Sourceacq.class, ligne.getSourceacqtic()));
		}
		ligne.setBtnTicBrut(String.valueOf(ligne.getCompteur()));
	}

	private static String libelleAnnexe(Session session, Class<? extends Annexe> classe, Integer id) {
		Annexe annexe = id == null ? null : session.get(classe, id);
		return annexe == null ? null : annexe.getLibelle();
	}

	private static Object convertir(Object valeur, Class<?> type) {
		if (valeur == null) {
			return null;
		} else if (type == Integer.class && valeur instanceof Number) {
			return Integer.valueOf(((Number) valeur).intValue());
		} else if (type == Double.class && valeur instanceof Number) {
			return Double.valueOf(((Number) valeur).doubleValue());
		} else if (type == String.class && !(valeur instanceof String)) {
			return valeur.toString();
		}
		return valeur;
	}
}
