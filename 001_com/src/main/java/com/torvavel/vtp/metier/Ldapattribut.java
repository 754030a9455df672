/*
 * JPA entity for vtp_config.ldapattribut, holding the champvtp and champldap strings from their
 * same-named columns, an Integer modele and a database-generated compteur. It owns the
 * ldapannuaire foreign key, so setting ldapAnnuaire and saving is what makes the row appear in
 * Ldapannuaire.ldapattributCollection on the next load.
 */
package com.torvavel.vtp.metier;

import java.io.Serializable;
import javax.persistence.*;

@Entity
@Table(name = "ldapattribut", schema = "vtp_config")
public class Ldapattribut implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "champvtp")
	private String champvtp;

	@Column(name = "champldap")
	private String champldap;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;

	/**
	 * Eager join on the ldapannuaire column; this side writes the key, while the set in
	 * Ldapannuaire only reads it.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "ldapannuaire")
	private Ldapannuaire ldapAnnuaire;

	/** Modèle de l'annuaire du champ (0 interne, 1 externe, 2 centres de frais), celui de sa classe d'objets */
	@Column(name = "modele")
	private Integer modele;

	public String getChampvtp() {
		return champvtp;
	}

	public void setChampvtp(String champvtp) {
		this.champvtp = champvtp;
	}

	public String getChampldap() {
		return champldap;
	}

	public void setChampldap(String champldap) {
		this.champldap = champldap;
	}

	public Integer getCompteur() {
		return compteur;
	}

	public void setCompteur(Integer compteur) {
		this.compteur = compteur;
	}

	public void setLdapAnnuaire(Ldapannuaire ldapAnnuaire) {
		this.ldapAnnuaire = ldapAnnuaire;
	}

	public Integer getModele() {
		return modele;
	}

	public void setModele(Integer modele) {
		this.modele = modele;
	}
}
