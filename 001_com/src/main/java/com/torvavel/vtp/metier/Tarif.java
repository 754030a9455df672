/*
 * JPA entity for table tarif in schema vtp_config, linked eagerly to a time range (Parplage) and
 * an operator (Listeop). The libelle column is exposed under two property names, through
 * setLibelle and through getLibelleZonet/setLibelleZonet. A transient libelleZonetUpdated overlays
 * it for display. initTarif gives a new object zero values instead of nulls.
 */
package com.torvavel.vtp.metier;

import java.io.Serializable;
import javax.persistence.*;

@Entity
@Table(name = "tarif", schema = "vtp_config")
public class Tarif implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;

	@Column(name = "zonet")
	private Integer zonet;

	@Column(name = "libelle")
	private String libelle;

	/** Libellé choisi dans la grille, non enregistré */
	@Transient
	private String libelleZonetUpdated;

	@Column(name = "credit")
	private Integer credit;

	@Column(name = "creditprix")
	private Double creditprix;

	@Column(name = "tarifn")
	private Double tarifn;

	@Column(name = "tarifr")
	private Double tarifr;

	@Column(name = "forfait")
	private Double forfait;

	@Column(name = "palier")
	private Integer palier;

	@Column(name = "modet")
	private Integer modet;

	@Column(name = "remisen")
	private Integer remisen;

	@Column(name = "remiser")
	private Integer remiser;

	@Column(name = "typetarif")
	private Integer typetarif;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "plage")
	private Parplage plage;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "operateur")
	private Listeop operateur;

	/**
	 * Valeurs d'un tarif neuf : libellé vide, tous les prix et remises à 0.
	 */
	public void initTarif() {
		libelle = "";
		credit = 0;
		creditprix = 0.0;
		tarifn = 0.0;
		tarifr = 0.0;
		forfait = 0.0;
		palier = 0;
		modet = 0;
		remisen = 0;
		remiser = 0;
		typetarif = 0;
	}

	/**
	 * @return le libellé choisi dans la cellule de la grille (liste des tarifs de l'opérateur), que
	 *         les contrôleurs ramènent au tarif par cette liste ; le libellé enregistré sinon
	 */
	public String getLibelleZonetUpdated() {
		// For example, with libelle "Zone A" and nothing chosen, this returns "Zone A". After
		// setLibelleZonetUpdated("Zone B") it returns "Zone B", while libelle stays "Zone A".
		// Setting the overlay back to null restores the fallback.
		return libelleZonetUpdated != null ? libelleZonetUpdated : libelle;
	}

	public void setLibelleZonetUpdated(String libelleZonetUpdated) {
		this.libelleZonetUpdated = libelleZonetUpdated;
	}

	/** Le libellé de la zone tarifaire (colonne libelle) */
	public String getLibelleZonet() {
		return libelle;
	}

	/**
	 * This writes the same field as setLibelle, so the two setters are interchangeable.
	 */
	public void setLibelleZonet(String libelleZonet) {
		this.libelle = libelleZonet;
	}

	/**
	 * There is no setter. The key comes from the database identity column on insert.
	 */
	public Integer getCompteur() {
		return compteur;
	}

	public Integer getZonet() {
		return zonet;
	}

	public void setZonet(Integer zonet) {
		this.zonet = zonet;
	}

	/**
	 * There is no getLibelle. The stored label is read through getLibelleZonet.
	 */
	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}

	public Integer getCredit() {
		return credit;
	}

	public void setCredit(Integer credit) {
		this.credit = credit;
	}

	public Double getCreditprix() {
		return creditprix;
	}

	public void setCreditprix(Double creditprix) {
		this.creditprix = creditprix;
	}

	public Double getTarifn() {
		return tarifn;
	}

	public void setTarifn(Double tarifn) {
		this.tarifn = tarifn;
	}

	public Double getTarifr() {
		return tarifr;
	}

	public void setTarifr(Double tarifr) {
		this.tarifr = tarifr;
	}

	public Double getForfait() {
		return forfait;
	}

	public void setForfait(Double forfait) {
		this.forfait = forfait;
	}

	public Integer getPalier() {
		return palier;
	}

	public void setPalier(Integer palier) {
		this.palier = palier;
	}

	public Integer getModet() {
		return modet;
	}

	public void setModet(Integer modet) {
		this.modet = modet;
	}

	public Integer getRemisen() {
		return remisen;
	}

	public void setRemisen(Integer remisen) {
		this.remisen = remisen;
	}

	public Integer getRemiser() {
		return remiser;
	}

	public void setRemiser(Integer remiser) {
		this.remiser = remiser;
	}

	public Integer getTypetarif() {
		return typetarif;
	}

	public void setTypetarif(Integer typetarif) {
		this.typetarif = typetarif;
	}

	public Parplage getPlage() {
		return plage;
	}

	public void setPlage(Parplage plage) {
		this.plage = plage;
	}

	public Listeop getOperateur() {
		return operateur;
	}

	public void setOperateur(Listeop operateur) {
		this.operateur = operateur;
	}
}
