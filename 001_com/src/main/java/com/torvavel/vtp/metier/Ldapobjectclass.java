/*
 * JPA entity for vtp_config.ldapobjectclass, a labelled row with a modele value. Each row belongs
 * to one Ldapannuaire through the ldapannuaire foreign key it owns, and that key is what fills
 * Ldapannuaire.ldapobjectclassCollection when the directory is loaded.
 */
package com.torvavel.vtp.metier;

import java.io.Serializable;
import javax.persistence.*;

@Entity
@Table(name = "ldapobjectclass", schema = "vtp_config")
public class Ldapobjectclass implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;

	@Column(name = "libelle")
	private String libelle;

	/**
	 * modele is read as text here, unlike the Integer modele of Ldapattribut, so code comparing
	 * the two must convert one side.
	 */
	@Column(name = "modele")
	private String modele;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "ldapannuaire")
	private Ldapannuaire ldapAnnuaire;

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

	public String getModele() {
		return modele;
	}

	public void setModele(String modele) {
		this.modele = modele;
	}

	public void setLdapAnnuaire(Ldapannuaire ldapAnnuaire) {
		this.ldapAnnuaire = ldapAnnuaire;
	}
}
