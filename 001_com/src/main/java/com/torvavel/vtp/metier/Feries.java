/*
 * Maps one row of vtp_config.feries: a holiday date plus an integer exceptionnelle marker.
 */
package com.torvavel.vtp.metier;

import java.io.Serializable;
import javax.persistence.*;

@Entity
@Table(name = "feries", schema = "vtp_config")
public class Feries implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;

	/**
	 * Plain Integer; nothing in this class limits its values.
	 */
	@Column(name = "exceptionnelle")
	private Integer exceptionnelle;

	/** Le jour férié */
	@Temporal(TemporalType.DATE)
	@Column(name = "dateferie")
	private java.util.Date dateferie;

	public Integer getCompteur() {
		return compteur;
	}

	public void setExceptionnelle(Integer exceptionnelle) {
		this.exceptionnelle = exceptionnelle;
	}

	public Integer getExceptionnelle() {
		return exceptionnelle;
	}

	/**
	 * The date is mapped as TemporalType.DATE, so only the day is stored. Any time of day set
	 * through setDateferie is not kept in the column.
	 */
	public java.util.Date getDateferie() {
		return dateferie;
	}

	public void setDateferie(java.util.Date dateferie) {
		this.dateferie = dateferie;
	}
}
