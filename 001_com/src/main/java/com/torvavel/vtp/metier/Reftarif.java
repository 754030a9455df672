/*
 * Declares the rate columns for Reftarifint and Reftarifnat, which extend it. Because a mapped
 * superclass has no table of its own, each of them maps these columns into its own table. Every
 * field except compteur and operateur has a getter, and none has a setter, so these values come
 * from the database and are not edited through this class. Prices are Double, so arithmetic on
 * them is binary floating point.
 */
package com.torvavel.vtp.metier;

import java.io.Serializable;
import javax.persistence.*;

/**
 * Tarif de reference d un operateur pour une zone (international ou national, une table chacun).
 */
@MappedSuperclass
public abstract class Reftarif implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Each subclass table gets its own identity column for this key, so keys are counted
	 * separately in the two tables.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;

	@Column(name = "zonet")
	private Integer zonet;

	@Column(name = "libelle")
	private String libelle;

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

	@Column(name = "plage")
	private Integer plage;

	@Column(name = "operateur")
	private Integer operateur;

	public Integer getZonet() {
		return zonet;
	}

	public String getLibelle() {
		return libelle;
	}

	public Integer getCredit() {
		return credit;
	}

	public Double getCreditprix() {
		return creditprix;
	}

	public Double getTarifn() {
		return tarifn;
	}

	public Double getTarifr() {
		return tarifr;
	}

	public Double getForfait() {
		return forfait;
	}

	public Integer getPalier() {
		return palier;
	}

	public Integer getModet() {
		return modet;
	}

	public Integer getPlage() {
		return plage;
	}
}
