/*
 * Maps vtp_config.deffaisceau: a faisceau with a label, an integer threshold (seuil) and the
 * Parsite it belongs to.
 */
package com.torvavel.vtp.metier;

import java.io.Serializable;
import javax.persistence.*;

@Entity
@Table(name = "deffaisceau", schema = "vtp_config")
public class Deffaisceau implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The primary key column here is faisceau, not compteur. It is still generated by the database
	 * identity column.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "faisceau")
	private Integer faisceau;

	@Column(name = "libelle")
	private String libelle;

	@Column(name = "seuil")
	private Integer seuil;

	/**
	 * The Parsite is fetched eagerly. This class can set it but gives no getter for it.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "parsite")
	private Parsite parSite;

	public Integer getFaisceau() {
		return faisceau;
	}

	public String getLibelle() {
		return libelle;
	}

	public Integer getSeuil() {
		return seuil;
	}

	public void setSeuil(Integer seuil) {
		this.seuil = seuil;
	}

	public void setParSite(Parsite parSite) {
		this.parSite = parSite;
	}

	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}
}
