/*
 * Describes a scheduled task. A static, ordered catalogue holds the task labels, each beginning
 * with a number and ")". Each instance keeps its own schedule state: identification, frequency,
 * hour, active flag, parameter and the advanced-button attribute text. The static block fills
 * tachesNom once, when the class loads, from the label fields. getId recovers the numeric prefix
 * from an identification written in that same "N) label" form.
 */
package com.torvavel.web.jsf.bean;

import java.util.ArrayList;
import java.util.List;

public class Tache
{

	/**
	 * Filled by the static block below in insertion order, not numeric order. The list is public
	 * and mutable, so any caller can add to it or reorder it for every user of the class.
	 */
	public static List<String> tachesNom = new ArrayList<String>();
	public static String SAUVEGARDE_BASE_COMMUNICATION_1 = "1) Sauvegarde base des communications";
	public static String SAUVEGARDE_BASE_PARAMETRAGE_1 = "2) Sauvegarde base du param\ufffdtrage";
	public static String SAUVEGARDE_BASE_CHAMBRE_1 = "3) Sauvegarde base gestion des chambres";
	public static String SAUVEGARDE_BASE_COMMUNICATION_2 = "4) Sauvegarde base des communications 2";
	public static String SAUVEGARDE_BASE_PARAMETRAGE_2 = "5) Sauvegarde base du param\ufffdtrage 2";
	public static String SAUVEGARDE_BASE_CHAMBRE_2 = "6) Sauvegarde base gestion des chambres 2";

	public static final String IMPORT = "7) Import de  l'annuaire";
	public static String EXPORT = "8) Export de l'annuaire";
	public static String PURGE = "9) Purge des fiches annuaire supprim\ufffdes";
	public static String COHERENCE_COMMUNICATION = "10) Coh\ufffdrence des communications";
	public static String MESSAGERIE = "11) Journaux envoy\ufffds par E-mail";
	public static String NETTOYAGE_COMPLET = "12) Optimisation des bases";
	public static String REINDEX = "13) R\ufffd-indexation de la base";
	public static String EXPORT_TICKET_BRUT = "14) Export des tickets bruts";
	public static String ARCHIVAGE_BASE = "15) Archivage des bases";
	public static String PURGE_EDITION = "16) Purge des \ufffdditions";
	public static String ROOM_STATUS = "17) D\ufffdsactivation des codes ROOM-STATUS";
	public static String ETAT_DES_POSTES = "18) Etat des postes";
	public static String EXPORT_NIGHT_AUDIT = "19) Export night audit";
	public static String ALARME_TICKETS_NON_RECUS = "20) Alarme ticket non reçu";

	/**
	 * Runs once at class load and copies the label values current at that moment, so reassigning a
	 * label field later does not change the list. ARCHIVAGE_BASE, numbered 15, is added seventh,
	 * right after the six backups, so list positions do not follow the numeric prefixes.
	 */
	static
	{
		tachesNom.add(SAUVEGARDE_BASE_COMMUNICATION_1);
		tachesNom.add(SAUVEGARDE_BASE_PARAMETRAGE_1);
		tachesNom.add(SAUVEGARDE_BASE_CHAMBRE_1);
		tachesNom.add(SAUVEGARDE_BASE_COMMUNICATION_2);
		tachesNom.add(SAUVEGARDE_BASE_PARAMETRAGE_2);
		tachesNom.add(SAUVEGARDE_BASE_CHAMBRE_2);
		tachesNom.add(ARCHIVAGE_BASE);

		tachesNom.add(Tache.IMPORT);
		tachesNom.add(EXPORT);
		tachesNom.add(PURGE);
		tachesNom.add(COHERENCE_COMMUNICATION);
		tachesNom.add(MESSAGERIE);
		tachesNom.add(NETTOYAGE_COMPLET);
		tachesNom.add(REINDEX);
		tachesNom.add(EXPORT_TICKET_BRUT);
		tachesNom.add(PURGE_EDITION);
		tachesNom.add(ROOM_STATUS);
		tachesNom.add(ETAT_DES_POSTES);
		tachesNom.add(EXPORT_NIGHT_AUDIT);
		tachesNom.add(ALARME_TICKETS_NON_RECUS);
	}

	private String identification;
	private String frequence;
	private String heure;
	private boolean actif;
	private String param;
	/**
	 * A new instance starts with the attribute text disabled='disabled' and keeps it until
	 * setDesactiverBouttonParaAvance replaces it.
	 */
	private String desactiverBouttonParaAvance = "disabled='disabled'";

	public String getIdentification()
	{
		return identification;
	}
	public void setIdentification(String identification)
	{
		this.identification = identification;
	}
	public String getFrequence()
	{
		return frequence;
	}
	public void setFrequence(String frequence)
	{
		this.frequence = frequence;
	}
	public String getHeure()
	{
		return heure;
	}
	public void setHeure(String heure)
	{
		this.heure = heure;
	}
	public boolean isActif()
	{
		return actif;
	}
	public void setActif(boolean actif)
	{
		this.actif = actif;
	}

	/**
	 * Renvoi l'identifiant du type de la tache.
	 */
	public String getId()
	{
		if(identification != null)
		{
			// Keeps the text before the first ')', so IMPORT's label "7) Import de  l'annuaire"
			// gives "7". With no ')' the whole identification is returned. A leading ')' yields an
			// empty string, because split keeps the empty first piece.
			return identification.split("\\)")[0];
		}
		// A fresh instance whose identification was never set gets null here, not an empty string.
		return null;
	}
	public String getDesactiverBouttonParaAvance()
	{
		return desactiverBouttonParaAvance;
	}
	public void setDesactiverBouttonParaAvance(String desactiverBouttonParaAvance)
	{
		this.desactiverBouttonParaAvance = desactiverBouttonParaAvance;
	}
	public String getParam() {
		return param;
	}
	public void setParam(String param) {
		this.param = param;
	}

}
