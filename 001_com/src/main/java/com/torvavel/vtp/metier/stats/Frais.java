/*
 * Extends Annexe with a cost, a discount and the level the centre belongs to. The level is kept
 * both as a text id and as a number, and numniv1 is write-only here.
 */
package com.torvavel.vtp.metier.stats;

import javax.persistence.*;

/**
 * Centre de frais d un abonne (table annexe de l annuaire), rattache a un niveau 1.
 */
@Entity
@Table(name = "frais", schema = "vtp_stats")
public class Frais extends Annexe {

	private static final long serialVersionUID = 1L;

	@Column(name = "cout")
	private Double cout;
	@Column(name = "remise")
	private Double remise;
	/**
	 * The two level columns are set separately, and nothing here keeps them in agreement.
	 */
	@Column(name = "idniv1")
	private String idniv1;
	@Column(name = "numniv1")
	private Integer numniv1;

	public Double getCout() {
		return cout;
	}

	public void setCout(Double cout) {
		this.cout = cout;
	}

	public Double getRemise() {
		return remise;
	}

	public void setRemise(Double remise) {
		this.remise = remise;
	}

	public String getIdniv1() {
		return idniv1;
	}

	public void setIdniv1(String idniv1) {
		this.idniv1 = idniv1;
	}

	public void setNumniv1(Integer numniv1) {
		this.numniv1 = numniv1;
	}
}
