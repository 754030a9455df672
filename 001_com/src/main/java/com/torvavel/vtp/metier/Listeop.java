/*
 * JPA entity for vtp_config.listeop, keyed by an operateur number that the caller supplies. The
 * actif column holds one of the ETAT_ state constants, and the three is-methods turn it into
 * booleans. The etat string is transient and is never stored.
 */
package com.torvavel.vtp.metier;

import java.io.Serializable;
import javax.persistence.*;

@Entity
@Table(name = "listeop", schema = "vtp_config")
public class Listeop implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "operateur")
	private Integer operateur;

	@Column(name = "libelle")
	private String libelle;

	@Column(name = "actif")
	private Integer actif;

	@Column(name = "coutappold")
	private Double coutappold;

	@Column(name = "coutappnew")
	private Double coutappnew;

	/**
	 * Transient, so JPA neither reads nor writes etat; it is null on every freshly loaded entity.
	 */
	@Transient
	private String etat;

	/** Etats d'un opérateur (colonne actif) */
	public static final int ETAT_INACTIF = 0;
	public static final int ETAT_ACTIF = 1;
	public static final int ETAT_SIMULATION = 2;

	/**
	 * A null actif is neither active nor simulation, and isInactif counts it as inactive. Exactly
	 * one of the three methods is true for null, 0, 1 or 2, and none is true for any other value
	 * such as 3.
	 */
	public boolean isActif() {
		return actif != null && actif.intValue() == ETAT_ACTIF;
	}

	public boolean isInactif() {
		return actif == null || actif.intValue() == ETAT_INACTIF;
	}

	public boolean isSimulation() {
		return actif != null && actif.intValue() == ETAT_SIMULATION;
	}

	public Integer getOperateur() {
		return operateur;
	}

	public void setOperateur(Integer operateur) {
		this.operateur = operateur;
	}

	public String getLibelle() {
		return libelle;
	}

	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}

	public Integer getActif() {
		return actif;
	}

	public void setActif(Integer actif) {
		this.actif = actif;
	}

	public Double getCoutappold() {
		return coutappold;
	}

	public void setCoutappold(Double coutappold) {
		this.coutappold = coutappold;
	}

	public Double getCoutappnew() {
		return coutappnew;
	}

	public void setCoutappnew(Double coutappnew) {
		this.coutappnew = coutappnew;
	}

	public String getEtat() {
		return etat;
	}

	public void setEtat(String etat) {
		this.etat = etat;
	}
}
