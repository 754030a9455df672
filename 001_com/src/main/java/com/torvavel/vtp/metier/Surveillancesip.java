/*
 * JPA entity for table surveillancesip in schema vtp_config. Three Integer columns (indicateur,
 * alertesinull and semaine) hold bit masks. The is... methods read them through the static bit
 * helper. The getResumer... methods build display strings from those bits and from the linked
 * entities, taking every label from the JsfResourceBundle given by the caller.
 * getResumerAnalysesip also needs an ISourceacqService to turn the analysis source id into a
 * Sourceacq label.
 */
package com.torvavel.vtp.metier;

import com.lorvotor.faces.shared.helpers.JsfResourceBundle;
import com.torvavel.vtp.metier.service.ISourceacqService;
import com.torvavel.vtp.metier.stats.Profilqos;
import java.io.Serializable;
import java.text.MessageFormat;
import javax.persistence.*;

@Entity
@Table(name = "surveillancesip", schema = "vtp_config")
public class Surveillancesip implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "activation")
	private Integer activation;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "analysesip")
	private Analysesip analysesip;

	/**
	 * The primary key comes from a database identity column and has no setter.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "gestionalertesip")
	private Gestionalertesip gestionalertesip;

	@Column(name = "heuredeb")
	private String heuredeb;

	@Column(name = "heurefin")
	private String heurefin;

	/**
	 * The same column idprofilqos is mapped twice: here as a plain value and below as a read-only
	 * relation. Writes must go through setIdprofilqos.
	 */
	@Column(name = "idprofilqos")
	private Integer idprofilqos;

	@Column(name = "libelle")
	private String libelle;

	/**
	 * insertable and updatable are false, so JPA never writes this field. Changing idprofilqos
	 * does not replace the Profilqos object already loaded in memory.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "idprofilqos", insertable = false, updatable = false)
	private Profilqos profilqos;

	@Column(name = "seuil")
	private Integer seuil;

	/**
	 * Only has a setter. It is read bit by bit through the isAlerteNull... methods.
	 */
	@Column(name = "alertesinull")
	private Integer alertesinull;

	@Column(name = "indicateur")
	private Integer indicateur;

	@Column(name = "semaine")
	private Integer semaine;

	/** Bits de indicateur et alertesinull */
	public static final int INDICATEUR_MOS = 1;
	public static final int INDICATEUR_TRANSIT = 2;
	public static final int INDICATEUR_PERTE = 4;
	public static final int INDICATEUR_GIGUE = 8;
	public static final int INDICATEUR_SIGNAL = 16;

	/** Bits de semaine, du lundi (1) au dimanche (64) */
	public static final int LUNDI = 1;
	public static final int MARDI = 2;
	public static final int MERCREDI = 4;
	public static final int JEUDI = 8;
	public static final int VENDREDI = 16;
	public static final int SAMEDI = 32;
	public static final int DIMANCHE = 64;

	/**
	 * A null mask counts as all bits clear. For example, indicateur 9 (1+8) makes isIndicateurMos
	 * and isIndicateurGigue true and the other three false.
	 */
	private static boolean bit(Integer valeur, int bit) {
		return valeur != null && (valeur.intValue() & bit) != 0;
	}

	public boolean isIndicateurMos() {
		return bit(indicateur, INDICATEUR_MOS);
	}

	public boolean isIndicateurTransit() {
		return bit(indicateur, INDICATEUR_TRANSIT);
	}

	public boolean isIndicateurPerte() {
		return bit(indicateur, INDICATEUR_PERTE);
	}

	public boolean isIndicateurGigue() {
		return bit(indicateur, INDICATEUR_GIGUE);
	}

	public boolean isIndicateurSignal() {
		return bit(indicateur, INDICATEUR_SIGNAL);
	}

	public boolean isAlerteNullMos() {
		return bit(alertesinull, INDICATEUR_MOS);
	}

	public boolean isAlerteNullTransit() {
		return bit(alertesinull, INDICATEUR_TRANSIT);
	}

	public boolean isAlerteNullPerte() {
		return bit(alertesinull, INDICATEUR_PERTE);
	}

	public boolean isAlerteNullGigue() {
		return bit(alertesinull, INDICATEUR_GIGUE);
	}

	public boolean isAlerteNullSignal() {
		return bit(alertesinull, INDICATEUR_SIGNAL);
	}

	public boolean isPeriodeLundi() {
		return bit(semaine, LUNDI);
	}

	public boolean isPeriodeMardi() {
		return bit(semaine, MARDI);
	}

	public boolean isPeriodeMercredi() {
		return bit(semaine, MERCREDI);
	}

	public boolean isPeriodeJeudi() {
		return bit(semaine, JEUDI);
	}

	public boolean isPeriodeVendredi() {
		return bit(semaine, VENDREDI);
	}

	public boolean isPeriodeSamedi() {
		return bit(semaine, SAMEDI);
	}

	public boolean isPeriodeDimanche() {
		return bit(semaine, DIMANCHE);
	}

	/**
	 * Ajoute le libellé de la clé lib à sb, précédé d'une virgule si ce n'est pas le premier.
	 */
	private static boolean ajouter(StringBuilder sb, boolean premier, boolean ajout, String lib, JsfResourceBundle msg) {
		// The return value is the new premier flag. It is unchanged when nothing is appended and
		// false once a label has been written, so every later label gets the ", " prefix.
		if (!ajout)
			return premier;
		if (!premier)
			sb.append(", ");
		sb.append((String) msg.get(lib));
		return false;
	}

	/**
	 * @return les jours surveillés puis la plage horaire, par exemple "Lundi, Mardi 08:00 - 18:00"
	 */
	public String getResumerPerdiode(JsfResourceBundle msg) {
		StringBuilder sb = new StringBuilder();
		boolean premier = true;
		premier = ajouter(sb, premier, isPeriodeLundi(), "FREQUENCE_LUNDI", msg);
		premier = ajouter(sb, premier, isPeriodeMardi(), "FREQUENCE_MARDI", msg);
		premier = ajouter(sb, premier, isPeriodeMercredi(), "FREQUENCE_MERCREDI", msg);
		premier = ajouter(sb, premier, isPeriodeJeudi(), "FREQUENCE_JEUDI", msg);
		premier = ajouter(sb, premier, isPeriodeVendredi(), "FREQUENCE_VENDREDI", msg);
		premier = ajouter(sb, premier, isPeriodeSamedi(), "FREQUENCE_SAMEDI", msg);
		premier = ajouter(sb, premier, isPeriodeDimanche(), "FREQUENCE_DIMANCHE", msg);
		// The hours are added only when both are set. If no day bit is set, the result then starts
		// with the space, as in " 08:00 - 18:00".
		if (heuredeb != null && heurefin != null)
			sb.append(" ").append(heuredeb).append(" - ").append(heurefin);
		return sb.toString();
	}

	/**
	 * @return les indicateurs surveillés séparés par des virgules, par exemple "MOS, Gigue"
	 */
	public String getResumerIndicateur(JsfResourceBundle msg) {
		StringBuilder sb = new StringBuilder();
		boolean premier = true;
		premier = ajouter(sb, premier, isIndicateurMos(), "MOS", msg);
		premier = ajouter(sb, premier, isIndicateurTransit(), "TRANSIT", msg);
		premier = ajouter(sb, premier, isIndicateurPerte(), "PERTE", msg);
		premier = ajouter(sb, premier, isIndicateurGigue(), "GIGUE", msg);
		premier = ajouter(sb, premier, isIndicateurSignal(), "SIGNAL", msg);
		return sb.toString();
	}

	/**
	 * @return la gestion des alertes : nombre d'alertes, pas et première alerte, ou LABEL_AUCUN
	 */
	public String getResumerGestionAlertesip(JsfResourceBundle msg) {
		if (gestionalertesip == null)
			return (String) msg.get("LABEL_AUCUN");
		// The pattern's {0}, {1} and {2} receive nbalerte, pas and p1, in that order.
		return MessageFormat.format((String) msg.get("RESUME_GESTION_ALERTESIP"),
				gestionalertesip.getNbalerte(), gestionalertesip.getPas(), gestionalertesip.getP1());
	}

	/**
	 * @return le libellé de la source de l'analyse SIP surveillée, ou LABEL_AUCUN
	 */
	public String getResumerAnalysesip(ISourceacqService sourceacqService, JsfResourceBundle msg) {
		// getSourceacq() of the analysis is passed as an id to the service, so a missing link or a
		// missing id gives LABEL_AUCUN without calling the service.
		if (analysesip == null || analysesip.getSourceacq() == null)
			return (String) msg.get("LABEL_AUCUN");
		// A null result and any exception from the lookup both end in the same LABEL_AUCUN
		// fallback below.
		try {
			Sourceacq s = sourceacqService.getSourceacqParId(analysesip.getSourceacq());
			if (s != null)
				return s.getLibelle();
		} catch (Exception e) {
			// source introuvable
		}
		return (String) msg.get("LABEL_AUCUN");
	}

	public Integer getActivation() {
		return activation;
	}

	public void setActivation(Integer activation) {
		this.activation = activation;
	}

	public Analysesip getAnalysesip() {
		return analysesip;
	}

	public void setAnalysesip(Analysesip analysesip) {
		this.analysesip = analysesip;
	}

	public Integer getCompteur() {
		return compteur;
	}

	public Gestionalertesip getGestionalertesip() {
		return gestionalertesip;
	}

	public void setGestionalertesip(Gestionalertesip gestionalertesip) {
		this.gestionalertesip = gestionalertesip;
	}

	public String getHeuredeb() {
		return heuredeb;
	}

	public void setHeuredeb(String heuredeb) {
		this.heuredeb = heuredeb;
	}

	public String getHeurefin() {
		return heurefin;
	}

	public void setHeurefin(String heurefin) {
		this.heurefin = heurefin;
	}

	public Integer getIdprofilqos() {
		return idprofilqos;
	}

	public void setIdprofilqos(Integer idprofilqos) {
		this.idprofilqos = idprofilqos;
	}

	public String getLibelle() {
		return libelle;
	}

	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}

	/**
	 * There is no setter. See idprofilqos for how the link is changed.
	 */
	public Profilqos getProfilqos() {
		return profilqos;
	}

	public Integer getSeuil() {
		return seuil;
	}

	public void setSeuil(Integer seuil) {
		this.seuil = seuil;
	}

	/**
	 * indicateur, alertesinull and semaine have setters but no plain getters. Callers read them
	 * through the is... methods.
	 */
	public void setAlertesinull(Integer alertesinull) {
		this.alertesinull = alertesinull;
	}

	public void setIndicateur(Integer indicateur) {
		this.indicateur = indicateur;
	}

	public void setSemaine(Integer semaine) {
		this.semaine = semaine;
	}
}
