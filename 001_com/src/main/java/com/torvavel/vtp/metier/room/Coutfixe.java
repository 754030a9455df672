/*
 * Maps a fixed cost charged to a subscriber in vtp_room.coutfixe. The main constructor copies
 * label, cost, VAT, discount, frequency, day counts, family and bouquet from a Parcoutfixe, stamps
 * the current time and starts the refund at 0. nbjours and soldejours start equal, after which
 * soldejours changes on its own through its setter. Deposits paid against the cost are Caisse rows
 * pointing back through idcoutfixe, loaded eagerly into acomptes.
 */
package com.torvavel.vtp.metier.room;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import javax.persistence.*;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

/**
 * Coût fixe (prestation) porté au compte d'un abonné.
 */
@Entity
@Table(name = "coutfixe", schema = "vtp_room")
public class Coutfixe implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Fréquences d'un coût fixe (libellés ID_ROO_Frequence_<code>, codes 1 à 5). Les coûts de
	 * fréquence FREQUENCE_CAUTION (5) ne sont pas facturés.
	 */
	public static final Integer FREQUENCE_EXCLUSIVE = Integer.valueOf(1);
	/**
	 * Codes 1 to 5 are Integer objects and getFrequence() returns a nullable Integer, so
	 * comparisons should use equals, which also copes with a null frequency.
	 */
	public static final Integer FREQUENCE_FORFAIT = Integer.valueOf(2);
	public static final Integer FREQUENCE_TV_DESACTIVER = Integer.valueOf(3);
	public static final Integer FREQUENCE_WIFI_DESACTIVER = Integer.valueOf(4);
	public static final Integer FREQUENCE_CAUTION = Integer.valueOf(5);

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;

	@Column(name = "libelle")
	private String libelle;

	@Column(name = "cout")
	private Double cout;

	@Column(name = "tva")
	private Double tva;

	/**
	 * remise is an Integer while cout and tva are Doubles; all three are copied from the
	 * Parcoutfixe as is.
	 */
	@Column(name = "remise")
	private Integer remise;

	@Column(name = "frequence")
	private Integer frequence;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "date1")
	private Date date1;

	/**
	 * datefin is not set by the constructor, so a new cost has no end date until setDatefin is
	 * called.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "datefin")
	private Date datefin;

	@Column(name = "nbjours")
	private Integer nbjours;

	@Column(name = "soldejours")
	private Integer soldejours;

	@Column(name = "forfaitjour")
	private Double forfaitjour;

	/**
	 * Refund amount: 0.0 for a cost built from a Parcoutfixe, null for one built with the
	 * no-argument constructor until set.
	 */
	@Column(name = "remboursement")
	private Double remboursement;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "idabonnes")
	private AbonnesRoom abonne;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "idfamille")
	private Famille famille;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "idbouquet")
	private Bouquet bouquet;

	/**
	 * Inverse side of Caisse.coutfixe, filled eagerly by a separate select; the link is written
	 * only through the Caisse side. The HashSet initializer keeps getAcomptes non-null for a cost
	 * that has not been loaded.
	 */
	@OneToMany(mappedBy = "coutfixe", fetch = FetchType.EAGER)
	@Fetch(FetchMode.SELECT)
	private Set<Caisse> acomptes = new HashSet<Caisse>();

	public Coutfixe() {
	}

	/**
	 * Coût fixe de l'abonné pris sur le paramètre pcf, daté de maintenant. Un forfait commence
	 * avec tous ses jours en solde.
	 */
	public Coutfixe(Parcoutfixe pcf, AbonnesRoom abonne) {
		this.libelle = pcf.getLibelle();
		this.cout = pcf.getCout();
		this.tva = pcf.getTva();
		this.remise = pcf.getRemise();
		this.frequence = pcf.getFrequence();
		this.nbjours = pcf.getNbjours();
		// Same source value as nbjours: a Parcoutfixe with 7 days gives nbjours 7 and soldejours
		// 7, and a null gives null in both, which the getters read as 0.
		this.soldejours = pcf.getNbjours();
		this.forfaitjour = pcf.getForfaitjour();
		this.famille = pcf.getFamille();
		this.date1 = new Timestamp(System.currentTimeMillis());
		this.remboursement = Double.valueOf(0);
		this.bouquet = pcf.getBouquet();
		this.abonne = abonne;
	}

	public Integer getCompteur() {
		return compteur;
	}

	public void setCompteur(Integer compteur) {
		this.compteur = compteur;
	}

	public String getLibelle() {
		return libelle;
	}

	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}

	public Double getCout() {
		return cout;
	}

	public void setCout(Double cout) {
		this.cout = cout;
	}

	public Double getTva() {
		return tva;
	}

	public void setTva(Double tva) {
		this.tva = tva;
	}

	public Integer getRemise() {
		return remise;
	}

	public void setRemise(Integer remise) {
		this.remise = remise;
	}

	public Integer getFrequence() {
		return frequence;
	}

	public void setFrequence(Integer frequence) {
		this.frequence = frequence;
	}

	public Date getDate1() {
		return date1;
	}

	public void setDate1(Date date1) {
		this.date1 = date1;
	}

	public void setDatefin(Date datefin) {
		this.datefin = datefin;
	}

	/** Un coût fixe qui n'est pas un forfait n'a pas de jours (0). */
	public Integer getNbjours() {
		return nbjours == null ? Integer.valueOf(0) : nbjours;
	}

	public void setNbjours(Integer nbjours) {
		this.nbjours = nbjours;
	}

	public Integer getSoldejours() {
		// The stored field stays null even though 0 is returned, so a save writes null until
		// setSoldejours is called.
		return soldejours == null ? Integer.valueOf(0) : soldejours;
	}

	public Date getDatefin() {
		return datefin;
	}

	public Double getRemboursement() {
		return remboursement;
	}

	public void setRemboursement(Double remboursement) {
		this.remboursement = remboursement;
	}

	public void setSoldejours(Integer soldejours) {
		this.soldejours = soldejours;
	}

	public Double getForfaitjour() {
		return forfaitjour;
	}

	public void setForfaitjour(Double forfaitjour) {
		this.forfaitjour = forfaitjour;
	}

	public void setAbonne(AbonnesRoom abonne) {
		this.abonne = abonne;
	}

	public Famille getFamille() {
		return famille;
	}

	public void setFamille(Famille famille) {
		this.famille = famille;
	}

	public void setBouquet(Bouquet bouquet) {
		this.bouquet = bouquet;
	}

	public Set<Caisse> getAcomptes() {
		return acomptes;
	}
}
