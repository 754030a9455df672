/*
 * Maps a vtp_config.parsip row: a database-generated compteur, a label, and eagerly loaded
 * Protocolesip and Sourceacq rows.
 */
package com.torvavel.vtp.metier;

import java.io.Serializable;
import javax.persistence.*;

@Entity
@Table(name = "parsip", schema = "vtp_config")
public class Parsip implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Filled by the database on insert. There is no setter, so the field stays null on a new
	 * object until it is persisted.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;

	@Column(name = "libelle")
	private String libelle;

	/**
	 * This join column is insertable and updatable, so setProtocolesip changes the stored foreign
	 * key; the same holds for sourceacq.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "protocolesip")
	private Protocolesip protocolesip;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "sourceacq")
	private Sourceacq sourceacq;

	public Integer getCompteur() {
		return compteur;
	}

	public String getLibelle() {
		return libelle;
	}

	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}

	public Protocolesip getProtocolesip() {
		return protocolesip;
	}

	public void setProtocolesip(Protocolesip protocolesip) {
		this.protocolesip = protocolesip;
	}

	public Sourceacq getSourceacq() {
		return sourceacq;
	}

	public void setSourceacq(Sourceacq sourceacq) {
		this.sourceacq = sourceacq;
	}
}
