/*
 * Maps a row of vtp_config.ldapannuaire to a JPA entity that ties one Ldapserveur to the attribute
 * and object-class rows that refer to it. Both sets are the inverse side of the ldapAnnuaire
 * foreign key held by Ldapattribut and Ldapobjectclass. They are filled from those tables, and
 * changing a set here writes nothing, so the owning rows must be saved instead. All three links
 * load eagerly.
 */
package com.torvavel.vtp.metier;

import java.io.Serializable;
import java.util.Set;
import javax.persistence.*;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

@Entity
@Table(name = "ldapannuaire", schema = "vtp_config")
public class Ldapannuaire implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;

	/**
	 * Owning side of the ldapserveur foreign key; Ldapserveur.ldapannuaireCollection is read from
	 * this column.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "ldapserveur")
	private Ldapserveur ldapServeur;

	/**
	 * FetchMode.SELECT reads each eager set with its own query after the parent row, instead of
	 * joining both sets into one result.
	 */
	@OneToMany(mappedBy = "ldapAnnuaire", fetch = FetchType.EAGER)
	@Fetch(FetchMode.SELECT)
	private Set<Ldapattribut> ldapattributCollection;

	@OneToMany(mappedBy = "ldapAnnuaire", fetch = FetchType.EAGER)
	@Fetch(FetchMode.SELECT)
	private Set<Ldapobjectclass> ldapobjectclassCollection;

	@Column(name = "libelle")
	private String libelle;

	public Integer getCompteur() {
		return compteur;
	}

	public void setCompteur(Integer compteur) {
		this.compteur = compteur;
	}

	public Ldapserveur getLdapServeur() {
		return ldapServeur;
	}

	public void setLdapServeur(Ldapserveur ldapServeur) {
		this.ldapServeur = ldapServeur;
	}

	public Set<Ldapattribut> getLdapattributCollection() {
		return ldapattributCollection;
	}

	public void setLdapattributCollection(Set<Ldapattribut> ldapattributCollection) {
		this.ldapattributCollection = ldapattributCollection;
	}

	public Set<Ldapobjectclass> getLdapobjectclassCollection() {
		return ldapobjectclassCollection;
	}

	public void setLdapobjectclassCollection(Set<Ldapobjectclass> ldapobjectclassCollection) {
		this.ldapobjectclassCollection = ldapobjectclassCollection;
	}

	public String getLibelle() {
		return libelle;
	}

	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}
}
