/*
 * Adds a dialled number, a type and a postal address to the shared directory record, stored in its
 * own table. The key and the common fields come from FicheAnnuaire.
 */
package com.torvavel.vtp.metier.stats;

import javax.persistence.*;

/**
 * Abonne de l annuaire externe : correspondant identifie par son numero (numcomp).
 */
@Entity
@Table(name = "exabonnes", schema = "vtp_stats")
public class Exabonnes extends FicheAnnuaire {

	private static final long serialVersionUID = 1L;

	/**
	 * Plain text with no uniqueness constraint declared here, so two records may share a number.
	 */
	@Column(name = "numcomp")
	private String numcomp;
	@Column(name = "etype")
	private String etype;
	@Column(name = "adresse")
	private String adresse;

	public String getNumcomp() {
		return numcomp;
	}

	public void setNumcomp(String numcomp) {
		this.numcomp = numcomp;
	}

	public String getEtype() {
		return etype;
	}

	public void setEtype(String etype) {
		this.etype = etype;
	}

	public String getAdresse() {
		return adresse;
	}

	public void setAdresse(String adresse) {
		this.adresse = adresse;
	}
}
