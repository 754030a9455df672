package com.torvavel.vtp.metier.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Requêtes SQL des tableaux de bord de trafic, par identifiant "type de tableau" + "répartition".
 * Types : 2 trafic global (hors lignes du standard), 21 agents d'un groupement,
 * 22 appels reçus par un groupement, 3 appels entrants par le standard ou en direct,
 * 42 trafic des abonnés.
 * Répartitions (axe AXE de la requête) : 1 par date, 2 par jour de la semaine (0 dimanche),
 * 3 par jour du mois, 4 par mois (yyyy-MM), 5 par semaine (yyyy-IW), 6 par heure,
 * 7 par demi-heure (heure * 2 + minutes / 30), 8 par quart d'heure (heure * 4 + minutes / 15).
 * Les marqueurs #PERIODE#, #SOURCEACQ#, #NIV#, #ATELIER#, #STANDART_EGALE#, #STANDART_DIFF#,
 * #GRP#, #POSTES_GRP# sont remplacés par le tableau de bord.
 */
public class RequeteTableauBordCste {

	public static final Map<String, String> requetes = new HashMap<String, String>();

	/** Expression de l'axe de chaque répartition (index = répartition) */
	private static final String[] AXES = { null,
			"to_char(date1, 'YYYY-MM-DD')",
			"CAST(extract(dow from date1) AS INT)",
			"CAST(extract(day from date1) AS INT)",
			"to_char(date1, 'YYYY-MM')",
			"to_char(date1, 'IYYY-IW')",
			"CAST(to_char(heure, 'HH24') AS INT)",
			"CAST(to_char(heure, 'HH24') AS INT) * 2 + (CAST(to_char(heure, 'MI') AS INT)/30)",
			"CAST(to_char(heure, 'HH24') AS INT) * 4 + (CAST(to_char(heure, 'MI') AS INT)/15)" };

	/** Jointure des tickets et de leurs abonnés */
	private static final String FROM = " from vtp_stats.abonnes inner join vtp_stats.ticket on (abonnes.idcle=ticket.idcle) ";

	/** Comptage et durée (secondes) des appels sortants, entrants, internes et des retours */
	private static final String TRAFIC = "SUM (CASE WHEN ES = 0 THEN 1 ELSE 0 END) AS SORTANT, "
			+ "SUM (CASE WHEN ES = 1 THEN 1 ELSE 0 END) AS ENTRANT, "
			+ "SUM (CASE WHEN ES = -1 THEN 1 ELSE 0 END) AS INTERNE, "
			+ "SUM (CASE WHEN ES = 1 AND POSITION('E' in Trafic) <> 0 THEN 1 ELSE 0 END) AS RETOUR, "
			+ "SUM (CASE WHEN ES = 0 THEN conversation ELSE 0 END) AS DUREE_SORTANT, "
			+ "SUM (CASE WHEN ES = 1 THEN conversation ELSE 0 END) AS DUREE_ENTRANT, "
			+ "SUM (CASE WHEN ES = -1 THEN conversation ELSE 0 END) AS DUREE_INTERNE";

	/** Appels reçus répondus (poste obtenu renseigné) ou non */
	private static final String REPONDUS = "SUM (CASE WHEN COALESCE(pobtenu, '') <> '' THEN 1 ELSE 0 END) AS REPONDUS, "
			+ "SUM (CASE WHEN COALESCE(pobtenu, '') = '' THEN 1 ELSE 0 END) AS NONREPONDUS, "
			+ "SUM (conversation) AS DUREE";

	/** Appels entrants passés par le standard ou arrivés en direct */
	private static final String STANDARD = "SUM (CASE WHEN (1=0 #STANDART_EGALE#) THEN 1 ELSE 0 END) AS STANDARD, "
			+ "SUM (CASE WHEN (1=1 #STANDART_DIFF#) THEN 1 ELSE 0 END) AS DIRECT, "
			+ "SUM (CASE WHEN (1=0 #STANDART_EGALE#) AND COALESCE(pobtenu, '') = '' THEN 1 ELSE 0 END) AS NONREPONDUS";

	static {
		for (int repartition = 1; repartition < AXES.length; repartition++) {
			ajouter("2", repartition, TRAFIC, "#SOURCEACQ# #NIV# and apurger=0 and #PERIODE# #ATELIER# #STANDART_DIFF#");
			ajouter("21", repartition, TRAFIC, "#SOURCEACQ# #POSTES_GRP# #NIV# and apurger=0 and #PERIODE# #ATELIER#");
			ajouter("22", repartition, REPONDUS, "#SOURCEACQ# #GRP# and ES = 1 and #NIV# and apurger=0 and #PERIODE# #ATELIER#");
			ajouter("3", repartition, STANDARD, "#SOURCEACQ# ES = 1 and #NIV# and apurger=0 and #PERIODE# #ATELIER#");
			ajouter("42", repartition, TRAFIC, "#SOURCEACQ# #NIV# and apurger=0 AND (typeabonne = 0 OR typeabonne = 1) and #PERIODE# #ATELIER#");
		}
	}

	private static void ajouter(String type, int repartition, String colonnes, String condition) {
		requetes.put(type + repartition, "SELECT " + AXES[repartition] + " AS AXE, " + colonnes + FROM + "WHERE "
				+ condition + " group by AXE order by AXE asc");
	}
}
