/*
 * Holds one row of an aggregated call analysis: text labels for the grouping keys, counts, costs
 * and durations. Each numeric setter stores the raw value and at once fills its display string
 * with the static formatters, or sets it to null when given null. The display fields have no
 * setters of their own, so each pair stays in step only through these setters. The four free
 * columns are masked when read, not when written, so setColumns and setCacheNumero can be called
 * before or after setColonne1 to 4.
 */
package com.torvavel.vtp.metier.stats.cumul;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Ligne de cumul de communications d'une analyse par répartition (par jour, par heure,
 * par poste, par niveau, statistiques libres, ...).
 * Les grilles lisent les colonnes par le nom des champs déclarés (Formatselection.champ) :
 * chaque valeur brute (cout, dureeconv, th, ...) a son champ ...Formate, rempli par son setter.
 */
public class AbonnesCumul {

	// libellés de la répartition
	private String td;
	private String tjs;
	private String tjm;
	private String tm;
	private String ts;
	private String tt;
	private String zone;
	private String operateur;
	private String poste;
	private String nom;
	private String prenom;
	private String ncomp;
	private String niveau;
	private String niveau1;
	private String niveau2;
	private String niveau3;
	private String niveau4;
	private String niveau5;
	private String niveau6;
	private String niveau7;
	private String niveau8;
	private String niveau9;
	private String colonne1;
	private String colonne2;
	private String colonne3;
	private String colonne4;

	// tranches horaires : heure (th), demi-heure (h2) et quart d'heure (h4) de la journée, comptés depuis 0
	private Integer th;
	private String thFormate;
	private Integer h2;
	private String h2Formate;
	private Integer h4;
	private String h4Formate;

	// nombres de communications
	private Integer comm;
	private Integer repondus;
	private Integer nonrep;

	// coûts
	private Double cout;
	/**
	 * Written only by setCout; it stays null until setCout receives a non-null cost.
	 */
	private String coutFormate;
	private Double coutmax;
	private String coutmaxFormate;
	private Double coutmoy;
	private String coutmoyFormate;

	// durées en secondes
	private Integer dureeconv;
	private String dureeconvFormate;
	private Integer dureemax;
	private String dureemaxFormate;
	private Integer dureemoy;
	private String dureemoyFormate;
	private Integer sonnerie;
	private String sonnerieFormate;
	private Integer sonneriemax;
	private String sonneriemaxFormate;
	private Integer sonneriemoy;
	private String sonneriemoyFormate;

	/** Champs choisis pour colonne1 à colonne4 (statistiques libres). */
	private String[] columns;
	/** Masque la fin des numéros affichés dans les colonnes libres. */
	private boolean cacheNumero;

	/**
	 * Montant au format monétaire de la langue courante.
	 */
	public static String formatCurrency(double montant) {
		// Uses the JVM default locale at each call and a fresh formatter, so no NumberFormat
		// instance is shared between threads.
		return NumberFormat.getCurrencyInstance().format(montant);
	}

	/**
	 * Durée en secondes au format hh:mm:ss (les heures peuvent dépasser 24).
	 */
	public static String formatDuree(int secondes) {
		// Example: 3725 s gives 3725/3600 = 1, (3725 % 3600)/60 = 2 and 3725 % 60 = 5, so
		// "01:02:05". The "00" pattern pads but never truncates, so 90000 s gives "25:00:00".
		NumberFormat nf = new DecimalFormat("00");
		return nf.format(secondes / 3600) + ":" + nf.format((secondes % 3600) / 60) + ":" + nf.format(secondes % 60);
	}

	/**
	 * Tranche horaire de nbHeures commençant à l'heure donnée, par exemple "08h-10h".
	 */
	public static String formatTranche(int heure, int nbHeures) {
		NumberFormat nf = new DecimalFormat("00");
		// No wrap at midnight: formatTranche(23, 1) gives "23h-24h".
		return nf.format(heure) + "h-" + nf.format(heure + nbHeures) + "h";
	}

	/**
	 * Tranche de duree minutes commençant debut minutes après minuit, par exemple "08h30-09h00".
	 */
	public static String formatTrancheMinutes(int debut, int duree) {
		NumberFormat nf = new DecimalFormat("00");
		// fin is in minutes after midnight and is not wrapped, so debut 1425 with duree 15 gives
		// fin 1440 and "23h45-24h00".
		int fin = debut + duree;
		return nf.format(debut / 60) + "h" + nf.format(debut % 60) + "-" + nf.format(fin / 60) + "h" + nf.format(fin % 60);
	}

	/**
	 * Numéro dont les 4 derniers caractères sont remplacés par des X.
	 */
	public static String masqueNumero(String numero) {
		// Null passes through unchanged, so an empty column stays empty.
		if (numero == null) {
			return null;
		}
		// garde is the number of leading characters left visible, never below 0: "0612345678"
		// keeps 6 and becomes "061234XXXX", while "123" keeps none and becomes "XXX".
		int garde = Math.max(0, numero.length() - 4);
		StringBuilder sb = new StringBuilder(numero.substring(0, garde));
		// One X per hidden character, so the result keeps the input's length; an empty string
		// comes back empty.
		for (int i = garde; i < numero.length(); i++) {
			sb.append('X');
		}
		return sb.toString();
	}

	/**
	 * Valeur d'une colonne libre : masquée si cacheNumero et que la colonne porte le numéro composé.
	 */
	private String valeurColonne(int index, String valeur) {
		// index runs from 0 for colonne1 to 3 for colonne4. A columns array that is null or too
		// short leaves the value as it is. The name test ignores case, so "NCOMP" also masks.
		if (cacheNumero && columns != null && index < columns.length && "ncomp".equalsIgnoreCase(columns[index])) {
			return masqueNumero(valeur);
		}
		return valeur;
	}

	public String getTd() {
		return td;
	}

	public void setTd(String td) {
		this.td = td;
	}

	public String getTjs() {
		return tjs;
	}

	public void setTjs(String tjs) {
		this.tjs = tjs;
	}

	public String getTjm() {
		return tjm;
	}

	public void setTjm(String tjm) {
		this.tjm = tjm;
	}

	public String getTm() {
		return tm;
	}

	public void setTm(String tm) {
		this.tm = tm;
	}

	public String getTs() {
		return ts;
	}

	public void setTs(String ts) {
		this.ts = ts;
	}

	public String getTt() {
		return tt;
	}

	public void setTt(String tt) {
		this.tt = tt;
	}

	public String getZone() {
		return zone;
	}

	public void setZone(String zone) {
		this.zone = zone;
	}

	public String getOperateur() {
		return operateur;
	}

	public void setOperateur(String operateur) {
		this.operateur = operateur;
	}

	public String getPoste() {
		return poste;
	}

	public void setPoste(String poste) {
		this.poste = poste;
	}

	public String getNom() {
		return nom;
	}

	public void setNom(String nom) {
		this.nom = nom;
	}

	public String getPrenom() {
		return prenom;
	}

	public void setPrenom(String prenom) {
		this.prenom = prenom;
	}

	public String getNcomp() {
		return ncomp;
	}

	public void setNcomp(String ncomp) {
		this.ncomp = ncomp;
	}

	public String getNiveau() {
		return niveau;
	}

	public void setNiveau(String niveau) {
		this.niveau = niveau;
	}

	public String getNiveau1() {
		return niveau1;
	}

	public void setNiveau1(String niveau1) {
		this.niveau1 = niveau1;
	}

	public String getNiveau2() {
		return niveau2;
	}

	public void setNiveau2(String niveau2) {
		this.niveau2 = niveau2;
	}

	public String getNiveau3() {
		return niveau3;
	}

	public void setNiveau3(String niveau3) {
		this.niveau3 = niveau3;
	}

	public String getNiveau4() {
		return niveau4;
	}

	public void setNiveau4(String niveau4) {
		this.niveau4 = niveau4;
	}

	public String getNiveau5() {
		return niveau5;
	}

	public void setNiveau5(String niveau5) {
		this.niveau5 = niveau5;
	}

	public String getNiveau6() {
		return niveau6;
	}

	public void setNiveau6(String niveau6) {
		this.niveau6 = niveau6;
	}

	public String getNiveau7() {
		return niveau7;
	}

	public void setNiveau7(String niveau7) {
		this.niveau7 = niveau7;
	}

	public String getNiveau8() {
		return niveau8;
	}

	public void setNiveau8(String niveau8) {
		this.niveau8 = niveau8;
	}

	public String getNiveau9() {
		return niveau9;
	}

	public void setNiveau9(String niveau9) {
		this.niveau9 = niveau9;
	}

	public String getColonne1() {
		// Masking happens here at read time; the stored colonne1 keeps the full number.
		return valeurColonne(0, colonne1);
	}

	public void setColonne1(String colonne1) {
		this.colonne1 = colonne1;
	}

	public String getColonne2() {
		return valeurColonne(1, colonne2);
	}

	public void setColonne2(String colonne2) {
		this.colonne2 = colonne2;
	}

	public String getColonne3() {
		return valeurColonne(2, colonne3);
	}

	public void setColonne3(String colonne3) {
		this.colonne3 = colonne3;
	}

	public String getColonne4() {
		// Like the other free columns, colonne4 is checked against columns at index 3.
		return valeurColonne(3, colonne4);
	}

	public void setColonne4(String colonne4) {
		this.colonne4 = colonne4;
	}

	public Integer getTh() {
		return th;
	}

	public void setTh(Integer th) {
		this.th = th;
		// Example: setTh(8) stores "08h-09h"; setTh(null) clears thFormate as well.
		this.thFormate = (th == null) ? null : formatTranche(th, 1);
	}

	public String getThFormate() {
		return thFormate;
	}

	public Integer getH2() {
		return h2;
	}

	public void setH2(Integer h2) {
		this.h2 = h2;
		// Half-hour slot n starts at n × 30 minutes: h2 = 17 gives 510 and "08h30-09h00", and h2 =
		// 47 gives "23h30-24h00".
		this.h2Formate = (h2 == null) ? null : formatTrancheMinutes(h2 * 30, 30);
	}

	public String getH2Formate() {
		return h2Formate;
	}

	public Integer getH4() {
		return h4;
	}

	public void setH4(Integer h4) {
		this.h4 = h4;
		// Quarter-hour slot n starts at n × 15 minutes: h4 = 34 gives 510 and "08h30-08h45".
		this.h4Formate = (h4 == null) ? null : formatTrancheMinutes(h4 * 15, 15);
	}

	public String getH4Formate() {
		return h4Formate;
	}

	public Integer getComm() {
		return comm;
	}

	public void setComm(Integer comm) {
		this.comm = comm;
	}

	public Integer getRepondus() {
		return repondus;
	}

	public void setRepondus(Integer repondus) {
		this.repondus = repondus;
	}

	public Integer getNonrep() {
		return nonrep;
	}

	public void setNonrep(Integer nonrep) {
		this.nonrep = nonrep;
	}

	public Double getCout() {
		return cout;
	}

	public void setCout(Double cout) {
		this.cout = cout;
		// The display string is fixed when the setter runs, so a later change of the default
		// locale does not reformat it.
		this.coutFormate = (cout == null) ? null : formatCurrency(cout);
	}

	public String getCoutFormate() {
		return coutFormate;
	}

	public Double getCoutmax() {
		return coutmax;
	}

	public void setCoutmax(Double coutmax) {
		this.coutmax = coutmax;
		this.coutmaxFormate = (coutmax == null) ? null : formatCurrency(coutmax);
	}

	public String getCoutmaxFormate() {
		return coutmaxFormate;
	}

	public Double getCoutmoy() {
		return coutmoy;
	}

	public void setCoutmoy(Double coutmoy) {
		this.coutmoy = coutmoy;
		this.coutmoyFormate = (coutmoy == null) ? null : formatCurrency(coutmoy);
	}

	public String getCoutmoyFormate() {
		return coutmoyFormate;
	}

	public Integer getDureeconv() {
		return dureeconv;
	}

	public void setDureeconv(Integer dureeconv) {
		this.dureeconv = dureeconv;
		// Seconds become hh:mm:ss at once, so dureeconv 125 gives "00:02:05".
		this.dureeconvFormate = (dureeconv == null) ? null : formatDuree(dureeconv);
	}

	public String getDureeconvFormate() {
		return dureeconvFormate;
	}

	public Integer getDureemax() {
		return dureemax;
	}

	public void setDureemax(Integer dureemax) {
		this.dureemax = dureemax;
		this.dureemaxFormate = (dureemax == null) ? null : formatDuree(dureemax);
	}

	public String getDureemaxFormate() {
		return dureemaxFormate;
	}

	public Integer getDureemoy() {
		return dureemoy;
	}

	public void setDureemoy(Integer dureemoy) {
		this.dureemoy = dureemoy;
		// The average is an Integer, so any fraction is already gone before formatting.
		this.dureemoyFormate = (dureemoy == null) ? null : formatDuree(dureemoy);
	}

	public String getDureemoyFormate() {
		return dureemoyFormate;
	}

	public Integer getSonnerie() {
		return sonnerie;
	}

	public void setSonnerie(Integer sonnerie) {
		this.sonnerie = sonnerie;
		// Ring time uses the same hh:mm:ss format as conversation time, so 45 gives "00:00:45".
		this.sonnerieFormate = (sonnerie == null) ? null : formatDuree(sonnerie);
	}

	public String getSonnerieFormate() {
		return sonnerieFormate;
	}

	public Integer getSonneriemax() {
		return sonneriemax;
	}

	public void setSonneriemax(Integer sonneriemax) {
		this.sonneriemax = sonneriemax;
		this.sonneriemaxFormate = (sonneriemax == null) ? null : formatDuree(sonneriemax);
	}

	public String getSonneriemaxFormate() {
		return sonneriemaxFormate;
	}

	public Integer getSonneriemoy() {
		return sonneriemoy;
	}

	public void setSonneriemoy(Integer sonneriemoy) {
		this.sonneriemoy = sonneriemoy;
		// As with every numeric setter here, null clears both the raw value and the display value.
		this.sonneriemoyFormate = (sonneriemoy == null) ? null : formatDuree(sonneriemoy);
	}

	public String getSonneriemoyFormate() {
		return sonneriemoyFormate;
	}

	public void setColumns(String[] columns) {
		// The array is kept by reference, so changing it afterwards changes which columns are
		// masked.
		this.columns = columns;
	}

	public void setCacheNumero(boolean cacheNumero) {
		// False by default, so numbers show in full until this is set.
		this.cacheNumero = cacheNumero;
	}
}
