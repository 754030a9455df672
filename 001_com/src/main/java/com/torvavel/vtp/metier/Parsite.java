/*
 * Maps a vtp_config.parsite row, a site with a label and a number tied to an eagerly loaded
 * Sourceacq. It also builds a display label from the source label and the site label.
 */
package com.torvavel.vtp.metier;

import java.io.Serializable;
import javax.persistence.*;

@Entity
@Table(name = "parsite", schema = "vtp_config")
public class Parsite implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;

	@Column(name = "libelle")
	private String libelle;

	@Column(name = "numsite")
	private String numsite;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "sourceacq")
	private Sourceacq sourceacq;

	/**
	 * @return le libellé de la source suivi de celui du site, par exemple "PABX1 - Site A"
	 */
	public String getLibelleParsite() {
		// A missing source or a null source label becomes an empty string, so the checks below
		// only need to test for emptiness.
		String source = (sourceacq != null && sourceacq.getLibelle() != null) ? sourceacq.getLibelle() : "";
		// Cases: source "PABX1" with a null or empty libelle gives "PABX1"; no source gives
		// libelle alone; no source and no libelle gives "".
		if (libelle == null || libelle.isEmpty())
			return source;
		if (source.isEmpty())
			return libelle;
		return source + " - " + libelle;
	}

	public Integer getCompteur() {
		return compteur;
	}

	public void setCompteur(Integer compteur) {
		this.compteur = compteur;
	}

	public String getLibelle() {
		return libelle;
	}

	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}

	public String getNumsite() {
		return numsite;
	}

	public void setNumsite(String numsite) {
		this.numsite = numsite;
	}

	public Sourceacq getSourceacq() {
		return sourceacq;
	}

	public void setSourceacq(Sourceacq sourceacq) {
		this.sourceacq = sourceacq;
	}
}
