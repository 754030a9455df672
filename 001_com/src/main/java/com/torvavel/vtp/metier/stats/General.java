package com.torvavel.vtp.metier.stats;

import java.io.Serializable;
import javax.persistence.*;

/**
 * Installation : chemin de l application, archive, et champs de la licence (produit, serie, cle,
 * options, operateurs, sources, postes, justificatifs). Les options du produit se lisent dans ces champs.
 */
@Entity
@Table(name = "general", schema = "vtp_stats")
public class General implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;
	@Column(name = "cheminapplication")
	private String cheminapplication;
	@Column(name = "archive")
	private String archive;
	@Column(name = "produit")
	private String produit;
	@Column(name = "serie")
	private String serie;
	@Column(name = "cle")
	private String cle;
	@Column(name = "licence")
	private String licence;
	@Column(name = "options")
	private String options;
	@Column(name = "operateur")
	private Integer operateur;
	@Column(name = "sourceacq")
	private Integer sourceacq;
	@Column(name = "hotel")
	private String hotel;
	@Column(name = "connexionclient")
	private Integer connexionclient;
	@Column(name = "justifs")
	private Integer justifs;
	@Column(name = "limiteposte")
	private Integer limiteposte;
	@Column(name = "dateupgrade")
	private String dateupgrade;
	@Column(name = "version1")
	private String version1;

	/** Designations du produit (champ produit), la version de demonstration finit par SUFFIXE_DEMO. */
	public static final String PRODUIT_VTP = "VTP";
	public static final String PRODUIT_VTP_EXPRESS = "VTP EXPRESS";
	public static final String PRODUIT_VTP_SIP = "VTP SIP";
	public static final String SUFFIXE_DEMO = " DEMO";

	/**
	 * Chaine d options de la licence, 10 caracteres :
	 * 0 trafic (0 S, 1 E, 2 L, 3 S+E, 4 S+L, 5 E+L, 6 S+E+L, 7 SIP seul) ;
	 * 1 chambres, chiffre hexadecimal : bit 1 gestion de chambres, bit 2 SDA, bit 4 night audit ;
	 * 2 analyses : bit 1 simulation, bit 2 phreaking, bit 4 tableaux specifiques ;
	 * 3 accueil : bit 1 front office, bit 2 interactivite annuaire ;
	 * 4 services : bit 1 TV, bit 2 WiFi ;
	 * 5 qualite SIP : bit 1 QoS, bit 2 QoS expert ;
	 * 6-7 nombre de mois gardes en FIFO (00 : pas de FIFO) ; 8-9 reserves.
	 */
	private static final int OPT_TRAFIC = 0;
	private static final int OPT_CHAMBRES = 1;
	private static final int OPT_ANALYSES = 2;
	private static final int OPT_ACCUEIL = 3;
	private static final int OPT_SERVICES = 4;
	private static final int OPT_QOS = 5;
	private static final int OPT_FIFO = 6;
	private static final char TRAFIC_SIP_SEUL = '7';

	/**
	 * Valeur (0 a 15) du caractere d options a la position donnee, 0 sans options ou si le
	 * caractere n est pas un chiffre hexadecimal.
	 */
	private int valeurOption(int position) {
		if (options == null || options.length() <= position)
			return 0;
		int v = Character.digit(options.charAt(position), 16);
		return v < 0 ? 0 : v;
	}

	private boolean isBitOption(int position, int bit) {
		return (valeurOption(position) & bit) != 0;
	}

	public boolean isTraficSIPOnly() {
		return options != null && options.length() > OPT_TRAFIC && options.charAt(OPT_TRAFIC) == TRAFIC_SIP_SEUL;
	}

	public boolean isChambresOption() {
		return isBitOption(OPT_CHAMBRES, 1);
	}

	public boolean isSDAOption() {
		return isBitOption(OPT_CHAMBRES, 2);
	}

	public boolean isNightAudit() {
		return isBitOption(OPT_CHAMBRES, 4);
	}

	public boolean isSimulation() {
		return isBitOption(OPT_ANALYSES, 1);
	}

	public boolean isPhreaking() {
		return isBitOption(OPT_ANALYSES, 2);
	}

	public boolean isTBSpecifiques() {
		return isBitOption(OPT_ANALYSES, 4);
	}

	public boolean isFrontOffice() {
		return isBitOption(OPT_ACCUEIL, 1);
	}

	public boolean isInteractiviteAnnuaire() {
		return isBitOption(OPT_ACCUEIL, 2);
	}

	public boolean isTv() {
		return isBitOption(OPT_SERVICES, 1);
	}

	public boolean isWifi() {
		return isBitOption(OPT_SERVICES, 2);
	}

	/**
	 * Option QoS SIP ; l option QoS expert la comprend.
	 */
	public boolean isQos() {
		return isBitOption(OPT_QOS, 1) || isQosExpert();
	}

	public boolean isQosExpert() {
		return isBitOption(OPT_QOS, 2);
	}

	/**
	 * Nombre de mois de communications gardes (FIFO), 0 sans FIFO.
	 */
	public Integer getFIFOmois() {
		return Integer.valueOf(valeurOption(OPT_FIFO) * 10 + valeurOption(OPT_FIFO + 1));
	}

	/**
	 * Nombre de postes (abonnes) autorises par la licence, 0 s il n est pas renseigne.
	 */
	public int getLimiteposte() {
		return limiteposte == null ? 0 : limiteposte.intValue();
	}

	/**
	 * Limite de postes telle qu elle est enregistree ; en gestion de chambres elle compte les chambres.
	 */
	public Integer getLimiteposteChambre() {
		return limiteposte;
	}

	public void setLimiteposte(Integer limiteposte) {
		this.limiteposte = limiteposte;
	}

	/**
	 * Produit de la licence : la designation (VTP, VTP EXPRESS, VTP SIP, suivie de " DEMO" pour une
	 * demonstration), enregistree en majuscules.
	 */
	public void setProduitLicence(String produitLicence) {
		this.produit = produitLicence == null ? null : produitLicence.trim().toUpperCase();
	}

	public boolean isProduitDemo() {
		return produit != null && produit.trim().toUpperCase().endsWith(SUFFIXE_DEMO);
	}

	/**
	 * Designation du produit sans le suffixe de demonstration.
	 */
	private String getGammeProduit() {
		if (produit == null)
			return "";
		String p = produit.trim().toUpperCase();
		if (p.endsWith(SUFFIXE_DEMO))
			p = p.substring(0, p.length() - SUFFIXE_DEMO.length()).trim();
		return p;
	}

	public boolean isProduitVtp() {
		return PRODUIT_VTP.equals(getGammeProduit()) && !isProduitDemo();
	}

	public boolean isProduitVtpDemo() {
		return PRODUIT_VTP.equals(getGammeProduit()) && isProduitDemo();
	}

	public boolean isProduitVtpExpress() {
		return PRODUIT_VTP_EXPRESS.equals(getGammeProduit()) && !isProduitDemo();
	}

	public boolean isProduitVtpExpressDemo() {
		return PRODUIT_VTP_EXPRESS.equals(getGammeProduit()) && isProduitDemo();
	}

	public boolean isProduitVtpSip() {
		return PRODUIT_VTP_SIP.equals(getGammeProduit()) && !isProduitDemo();
	}

	public boolean isProduitVtpSipDemo() {
		return PRODUIT_VTP_SIP.equals(getGammeProduit()) && isProduitDemo();
	}

	public boolean isProduitVtpProOuProDemo() {
		return isProduitVtp() || isProduitVtpDemo();
	}

	public boolean isProduitVtpExpressOuExpressDemo() {
		return isProduitVtpExpress() || isProduitVtpExpressDemo();
	}

	public Integer getCompteur() {
		return compteur;
	}

	public void setCompteur(Integer compteur) {
		this.compteur = compteur;
	}

	public String getCheminapplication() {
		return cheminapplication;
	}

	public void setCheminapplication(String cheminapplication) {
		this.cheminapplication = cheminapplication;
	}

	public String getArchive() {
		return archive;
	}

	public void setArchive(String archive) {
		this.archive = archive;
	}

	public String getProduit() {
		return produit;
	}

	public void setProduit(String produit) {
		this.produit = produit;
	}

	public String getSerie() {
		return serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}

	public String getCle() {
		return cle;
	}

	public void setCle(String cle) {
		this.cle = cle;
	}

	public String getLicence() {
		return licence;
	}

	public void setLicence(String licence) {
		this.licence = licence;
	}

	public String getOptions() {
		return options;
	}

	public void setOptions(String options) {
		this.options = options;
	}

	public Integer getOperateur() {
		return operateur;
	}

	public void setOperateur(Integer operateur) {
		this.operateur = operateur;
	}

	public Integer getSourceacq() {
		return sourceacq;
	}

	public void setSourceacq(Integer sourceacq) {
		this.sourceacq = sourceacq;
	}

	public String getHotel() {
		return hotel;
	}

	public void setHotel(String hotel) {
		this.hotel = hotel;
	}

	public Integer getConnexionclient() {
		return connexionclient;
	}

	public void setConnexionclient(Integer connexionclient) {
		this.connexionclient = connexionclient;
	}

	public Integer getJustifs() {
		return justifs;
	}

	public void setJustifs(Integer justifs) {
		this.justifs = justifs;
	}

	public String getDateupgrade() {
		return dateupgrade;
	}

	public void setDateupgrade(String dateupgrade) {
		this.dateupgrade = dateupgrade;
	}

	public String getVersion1() {
		return version1;
	}

	public void setVersion1(String version1) {
		this.version1 = version1;
	}
}
