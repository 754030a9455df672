/*
 * Maps one row of vtp_room.devises, a label, a symbol and a Double rate, all readable and
 * writable, with a key generated by the database.
 */
package com.torvavel.vtp.metier.room;

import java.io.Serializable;
import javax.persistence.*;

/**
 * Devise secondaire affichée sur les factures (taux par rapport à la devise principale).
 */
@Entity
@Table(name = "devises", schema = "vtp_room")
public class Devises implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;

	@Column(name = "libelle")
	private String libelle;

	/**
	 * The rate is a nullable Double; code that unboxes getDevise() must handle null, which a new
	 * Devises has until setDevise is called.
	 */
	@Column(name = "devise")
	private Double devise;

	@Column(name = "symbole")
	private String symbole;

	public Devises() {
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

	public Double getDevise() {
		return devise;
	}

	public void setDevise(Double devise) {
		this.devise = devise;
	}

	public String getSymbole() {
		return symbole;
	}

	public void setSymbole(String symbole) {
		this.symbole = symbole;
	}
}
