/*
 * Maps vtp_config.filtreticketsip: a labelled filter that refers to a SIP parameter row by the
 * plain integer idparsip, not by a mapped relation.
 */
package com.torvavel.vtp.metier;

import java.io.Serializable;
import javax.persistence.*;

@Entity
@Table(name = "filtreticketsip", schema = "vtp_config")
public class Filtreticketsip implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;

	@Column(name = "idparsip")
	private Integer idparsip;

	@Column(name = "libelle")
	private String libelle;

	public Integer getCompteur() {
		return compteur;
	}

	/**
	 * idparsip has a setter but no getter, and no Parsip row is loaded through it.
	 */
	public void setIdparsip(Integer idparsip) {
		this.idparsip = idparsip;
	}

	public String getLibelle() {
		return libelle;
	}

	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}
}
