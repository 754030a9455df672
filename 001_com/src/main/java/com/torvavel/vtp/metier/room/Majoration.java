package com.torvavel.vtp.metier.room;

import java.io.Serializable;
import javax.persistence.*;

/**
 * Majoration (coefficient) appliquée au coût des communications d'une chambre.
 */
@Entity
@Table(name = "majoration", schema = "vtp_room")
public class Majoration implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;

	@Column(name = "libmajoration")
	private String libmajoration;

	@Column(name = "coefficient")
	private Double coefficient;

	@Column(name = "jour")
	private Integer jour;

	@Column(name = "idetablissement")
	private Integer idetablissement;

	public Majoration() {
	}

	/**
	 * Les majorations par défaut (une par jour, de 0 à 7) sont fixes ; les majorations
	 * personnalisées n'ont pas de jour.
	 */
	public boolean isFixe() {
		return jour != null;
	}

	public Integer getCompteur() {
		return compteur;
	}

	public String getLibmajoration() {
		return libmajoration;
	}

	public void setLibmajoration(String libmajoration) {
		this.libmajoration = libmajoration;
	}

	public void setCoefficient(Double coefficient) {
		this.coefficient = coefficient;
	}

	public Double getCoefficient() {
		return coefficient;
	}

	public void setJour(Integer jour) {
		this.jour = jour;
	}

	public Integer getJour() {
		return jour;
	}

	public void setIdetablissement(Integer idetablissement) {
		this.idetablissement = idetablissement;
	}
}
