/*
 * Persists a TV channel bouquet of vtp_room.bouquet: a label, a droit string and the owning
 * establishment held as a bare integer id, with no relation to Etablissement.
 */
package com.torvavel.vtp.metier.room;

import java.io.Serializable;
import javax.persistence.*;

/**
 * Bouquet de chaînes TV d'un établissement.
 */
@Entity
@Table(name = "bouquet", schema = "vtp_room")
public class Bouquet implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Identity key assigned by the database on insert; getCompteur returns null before the entity
	 * is persisted.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;

	@Column(name = "libelle")
	private String libelle;

	@Column(name = "droit")
	private String droit;

	@Column(name = "idetablissement")
	private Integer idetablissement;

	public Bouquet() {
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

	public void setDroit(String droit) {
		this.droit = droit;
	}

	public String getDroit() {
		return droit;
	}

	public void setIdetablissement(Integer idetablissement) {
		this.idetablissement = idetablissement;
	}
}
