/*
 * Stores a domain label with an identity key that is only read back, never set, so the database
 * supplies it on insert.
 */
package com.torvavel.vtp.metier.stats;

import java.io.Serializable;
import javax.persistence.*;

/**
 * Domaine : regroupement de niveaux 1 (affiche "domaine:n" dans les arbres).
 */
@Entity
@Table(name = "domaine", schema = "vtp_stats")
public class Domaine implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until the row is inserted.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "domaine")
	private Integer domaine;
	@Column(name = "libelle")
	private String libelle;

	public Integer getDomaine() {
		return domaine;
	}

	public String getLibelle() {
		return libelle;
	}

	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}
}
