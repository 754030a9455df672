package com.torvavel.vtp.metier;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class Periode {

	private Date debut;

	private Date fin;

	private List<String> joursDeSemaine;

	private String plageHoraireDebut;

	private String plageHoraireFin;

	private String coupureHoraireDebut;

	private String coupureHoraireFin;

	/** Jours de la semaine au sens de PostgreSQL (extract(dow ...)) : "0" dimanche ... "6" samedi */
	private static final String[] TOUS_LES_JOURS = { "0", "1", "2", "3", "4", "5", "6" };

	/**
	 * Condition SQL (PostgreSQL) sur les colonnes date1 (date) et heure (time) des tickets :
	 * l'instant du ticket entre debut et fin, le jour parmi les jours de la semaine choisis,
	 * l'heure dans la plage horaire et, s'il y a une coupure, hors de la coupure. La condition ne
	 * commence ni ne finit par AND. Une plage dont le début est après la fin passe minuit.
	 * 
	 * @return la condition, par exemple
	 *         "(date1 + heure) >= '2024-01-01 00:00:00' and (date1 + heure) <= '2024-01-31 23:59:59'"
	 */
	public String getConditionPostgreSql() {
		List<String> conditions = new ArrayList<String>();
		if (debut != null || fin != null)
			conditions.add(getDateCondition("(date1 + heure)"));

		String jours = getConditionJours();
		if (jours != null)
			conditions.add(jours);

		String plage = getConditionPlage(plageHoraireDebut, plageHoraireFin);
		if (plage != null)
			conditions.add(plage);

		if (isCoupure()) {
			String coupure = getConditionPlage(coupureHoraireDebut, coupureHoraireFin);
			if (coupure != null)
				conditions.add("not " + coupure);
		}

		if (conditions.isEmpty())
			return "1=1";
		return String.join(" and ", conditions);
	}

	/**
	 * @return true s'il y a une coupure horaire (début et fin renseignés)
	 */
	private boolean isCoupure() {
		return coupureHoraireDebut != null && !coupureHoraireDebut.trim().isEmpty() && coupureHoraireFin != null
				&& !coupureHoraireFin.trim().isEmpty();
	}

	/**
	 * @return la condition sur le jour de la semaine, ou null si tous les jours sont pris (ou
	 *         aucun n'est donné)
	 */
	private String getConditionJours() {
		if (joursDeSemaine == null || joursDeSemaine.isEmpty())
			return null;
		Set<String> jours = new TreeSet<String>();
		for (String jour : joursDeSemaine) {
			if (jour == null || jour.trim().isEmpty())
				continue;
			int j = Integer.parseInt(jour.trim());
			if (j < 0 || j > 6)
				throw new IllegalArgumentException("Jour de la semaine invalide : " + jour);
			jours.add(String.valueOf(j));
		}
		if (jours.isEmpty() || jours.size() == TOUS_LES_JOURS.length)
			return null;
		return "extract(dow from date1) in (" + String.join(",", jours) + ")";
	}

	/**
	 * @return la condition sur l'heure entre deb et fin (HH:mm:ss) bornes comprises, ou null si
	 *         la plage couvre toute la journée ou n'est pas donnée. Si deb est après fin, la plage
	 *         passe minuit.
	 */
	private static String getConditionPlage(String deb, String fin) {
		if (deb == null || fin == null || deb.trim().isEmpty() || fin.trim().isEmpty())
			return null;
		String d = normaliserHeure(deb);
		String f = normaliserHeure(fin);
		if (d.equals("00:00:00") && f.equals("23:59:59"))
			return null;
		if (d.compareTo(f) <= 0)
			return "(heure >= '" + d + "' and heure <= '" + f + "')";
		return "(heure >= '" + d + "' or heure <= '" + f + "')";
	}

	/**
	 * Met une heure "H:m[:s]" sous la forme "HH:mm:ss".
	 */
	private static String normaliserHeure(String heure) {
		String[] parties = heure.trim().split(":");
		int h = Integer.parseInt(parties[0].trim());
		int m = parties.length > 1 ? Integer.parseInt(parties[1].trim()) : 0;
		int s = parties.length > 2 ? Integer.parseInt(parties[2].trim()) : 0;
		if (h < 0 || h > 23 || m < 0 || m > 59 || s < 0 || s > 59)
			throw new IllegalArgumentException("Heure invalide : " + heure);
		return String.format("%02d:%02d:%02d", h, m, s);
	}

	/**
	 * @return la condition sur la colonne date1 (un horodatage, comme celui du phreaking) entre
	 *         debut et fin, sans les jours ni la plage horaire
	 */
	public String getDateCondition() {
		return getDateCondition("date1");
	}

	/**
	 * @return la condition sur l'instant (date1 + heure pour un ticket) entre debut et fin
	 */
	private String getDateCondition(String instant) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		List<String> conditions = new ArrayList<String>();
		if (debut != null)
			conditions.add(instant + " >= '" + sdf.format(debut) + "'");
		if (fin != null)
			conditions.add(instant + " <= '" + sdf.format(fin) + "'");
		if (conditions.isEmpty())
			return "1=1";
		return String.join(" and ", conditions);
	}

	/**
	 * @return " and " suivi de la condition sur les jours de la semaine, ou "" si tous les jours
	 *         sont pris
	 */
	public String getConditionsJoursDeSemaine() {
		String jours = getConditionJours();
		return jours == null ? "" : " and " + jours;
	}

	public Date getDebut() {
		return debut;
	}

	public void setDebut(Date debut) {
		this.debut = debut;
	}

	public Date getFin() {
		return fin;
	}

	public void setFin(Date fin) {
		this.fin = fin;
	}

	public List<String> getJoursDeSemaine() {
		return joursDeSemaine;
	}

	public void setJoursDeSemaine(List<String> joursDeSemaine) {
		this.joursDeSemaine = joursDeSemaine;
	}

	public String getPlageHoraireDebut() {
		return plageHoraireDebut;
	}

	public void setPlageHoraireDebut(String plageHoraireDebut) {
		this.plageHoraireDebut = plageHoraireDebut;
	}

	public String getPlageHoraireFin() {
		return plageHoraireFin;
	}

	public void setPlageHoraireFin(String plageHoraireFin) {
		this.plageHoraireFin = plageHoraireFin;
	}

	public String getCoupureHoraireDebut() {
		return coupureHoraireDebut;
	}

	public void setCoupureHoraireDebut(String coupureHoraireDebut) {
		this.coupureHoraireDebut = coupureHoraireDebut;
	}

	public String getCoupureHoraireFin() {
		return coupureHoraireFin;
	}

	public void setCoupureHoraireFin(String coupureHoraireFin) {
		this.coupureHoraireFin = coupureHoraireFin;
	}
}
