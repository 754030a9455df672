/*
 * JPA entity for vtp_config.ldapserveur, holding a libelle and the timeout, utf8, version and
 * majniveaux integers, plus the Ldapannuaire rows that point to it. ldapannuaireCollection is the
 * inverse side of Ldapannuaire.ldapServeur, loaded eagerly by a second SELECT, and it only
 * reflects rows whose foreign key names this server. Ldapannuaire loads its server eagerly as
 * well, so reading either side pulls in the server, its directories, and their attributes and
 * object classes.
 */
package com.torvavel.vtp.metier;

import java.io.Serializable;
import java.util.Set;
import javax.persistence.*;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

@Entity
@Table(name = "ldapserveur", schema = "vtp_config")
public class Ldapserveur implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;

	/**
	 * Read-only mirror of Ldapannuaire.ldapServeur; adding to this set without setting that field
	 * on the Ldapannuaire stores no link.
	 */
	@OneToMany(mappedBy = "ldapServeur", fetch = FetchType.EAGER)
	@Fetch(FetchMode.SELECT)
	private Set<Ldapannuaire> ldapannuaireCollection;

	@Column(name = "libelle")
	private String libelle;

	/**
	 * Plain Integer columns; an empty column loads as null, so callers that unbox timeout, utf8 or
	 * version must test for null first.
	 */
	@Column(name = "timeout")
	private Integer timeout;

	@Column(name = "utf8")
	private Integer utf8;

	@Column(name = "version")
	private Integer version;

	/** Mise à jour des niveaux de l'abonné depuis l'annuaire (1) */
	@Column(name = "majniveaux")
	private Integer majniveaux;

	public Integer getCompteur() {
		return compteur;
	}

	public void setCompteur(Integer compteur) {
		this.compteur = compteur;
	}

	public Set<Ldapannuaire> getLdapannuaireCollection() {
		return ldapannuaireCollection;
	}

	public void setLdapannuaireCollection(Set<Ldapannuaire> ldapannuaireCollection) {
		this.ldapannuaireCollection = ldapannuaireCollection;
	}

	public String getLibelle() {
		return libelle;
	}

	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}

	public Integer getTimeout() {
		return timeout;
	}

	public void setTimeout(Integer timeout) {
		this.timeout = timeout;
	}

	public Integer getUtf8() {
		return utf8;
	}

	public void setUtf8(Integer utf8) {
		this.utf8 = utf8;
	}

	public Integer getVersion() {
		return version;
	}

	public void setVersion(Integer version) {
		this.version = version;
	}

	public Integer getMajniveaux() {
		return majniveaux;
	}

	public void setMajniveaux(Integer majniveaux) {
		this.majniveaux = majniveaux;
	}
}
