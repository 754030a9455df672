/*
 * Maps vtp_config.entitesip: a labelled SIP entity of an acquisition source. The trunksip value
 * tells whether it is a trunk or an address-based entity.
 */
package com.torvavel.vtp.metier;

import java.io.Serializable;
import javax.persistence.*;

@Entity
@Table(name = "entitesip", schema = "vtp_config")
public class Entitesip implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Identity-generated key, null until insertion.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;

	@Column(name = "libelle")
	private String libelle;

	@Column(name = "trunksip")
	private Integer trunksip;

	@Column(name = "sourceacq")
	private Integer sourceacq;

	public Integer getCompteur() {
		return compteur;
	}

	public String getLibelle() {
		return libelle;
	}

	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}

	public Integer getTrunksip() {
		return trunksip;
	}

	public void setTrunksip(Integer trunksip) {
		this.trunksip = trunksip;
	}

	/**
	 * @return true pour un trunk SIP (trunksip 1), false pour une entité d'adressage réseau
	 */
	public boolean isTrunk() {
		// Only the exact value 1 counts as a trunk. Null, 0 or 2 all give false.
		return trunksip != null && trunksip.intValue() == 1;
	}

	public void setSourceacq(Integer sourceacq) {
		this.sourceacq = sourceacq;
	}
}
