/*
 * JPA entity for the vtp_room.parcoutfixe table describing one fixed-cost item of an
 * establishment: label, cost, VAT, discount, frequency, day count and daily flat rate. Each item
 * points to a Famille and a Bouquet, both loaded eagerly with it. This class owns the idfamille
 * column behind Famille.parCoutsFixe, so setFamille is what changes the stored link.
 */
package com.torvavel.vtp.metier.room;

import java.io.Serializable;
import javax.persistence.*;

/**
 * Paramètre de coût fixe (catégorie de prestation) d'un établissement.
 */
@Entity
@Table(name = "parcoutfixe", schema = "vtp_room")
public class Parcoutfixe implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;

	@Column(name = "libelle")
	private String libelle;

	/**
	 * Cost and VAT are nullable Doubles; nothing here checks their range.
	 */
	@Column(name = "cout")
	private Double cout;

	@Column(name = "tva")
	private Double tva;

	/**
	 * Discount is kept as an Integer, unlike the Double cost and VAT.
	 */
	@Column(name = "remise")
	private Integer remise;

	/**
	 * A new item starts with the frequency Coutfixe.FREQUENCE_EXCLUSIVE; a loaded row overwrites
	 * it.
	 */
	@Column(name = "frequence")
	private Integer frequence = Coutfixe.FREQUENCE_EXCLUSIVE;

	@Column(name = "nbjours")
	private Integer nbjours;

	@Column(name = "forfaitjour")
	private Double forfaitjour;

	@Column(name = "idetablissement")
	private Integer idetablissement;

	/**
	 * Owning side of the link to Famille; calling setFamille does not add this item to an already
	 * loaded Famille.getParCoutsFixe() set.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "idfamille")
	private Famille famille;

	/**
	 * Bouquet is joined through idbouquet and loaded eagerly with each item.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "idbouquet")
	private Bouquet bouquet;

	public Parcoutfixe() {
	}

	public Integer getCompteur() {
		return compteur;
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

	public Integer getNbjours() {
		return nbjours;
	}

	public void setNbjours(Integer nbjours) {
		this.nbjours = nbjours;
	}

	public Double getForfaitjour() {
		return forfaitjour;
	}

	public void setForfaitjour(Double forfaitjour) {
		this.forfaitjour = forfaitjour;
	}

	public void setIdetablissement(Integer idetablissement) {
		this.idetablissement = idetablissement;
	}

	public Famille getFamille() {
		return famille;
	}

	public void setFamille(Famille famille) {
		this.famille = famille;
	}

	public Bouquet getBouquet() {
		return bouquet;
	}

	public void setBouquet(Bouquet bouquet) {
		this.bouquet = bouquet;
	}
}
