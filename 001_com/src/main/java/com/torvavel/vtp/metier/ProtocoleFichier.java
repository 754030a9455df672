/*
 * Supplies the columns that Protocolesip and any other entity extending it share. As a JPA mapped
 * superclass it has no table of its own, so each subclass entity maps these fields into its own
 * table. Subclasses reach the private fields only through the accessors, as the Protocolesip
 * constructor does with setEssai, setCompressiontype and setExpreg.
 */
package com.torvavel.vtp.metier;

import java.io.Serializable;
import java.util.Date;
import javax.persistence.*;

/**
 * Colonnes communes aux protocoles qui relevent des fichiers de tickets (protocole de collecte,
 * protocole SIP) : motif et suivi des fichiers traites.
 */
@MappedSuperclass
public abstract class ProtocoleFichier implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "compressiontype")
	private Integer compressiontype;

	/**
	 * The database identity column fills this key when the row is inserted. There is no setter, so
	 * a new object keeps null here until it is persisted.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;

	@Column(name = "debutfichier")
	private String debutfichier;

	@Column(name = "dernierfichiertraite")
	private String dernierfichiertraite;

	/**
	 * TIMESTAMP keeps the time of day as well as the date of the last file handled.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "dernierfichiertraitedate")
	private Date dernierfichiertraitedate;

	@Column(name = "essai")
	private Integer essai;

	@Column(name = "expreg")
	private Integer expreg;

	@Column(name = "dernierfichiers")
	private String dernierfichiers;

	public Integer getCompressiontype() {
		return compressiontype;
	}

	public void setCompressiontype(Integer compressiontype) {
		this.compressiontype = compressiontype;
	}

	public Integer getCompteur() {
		return compteur;
	}

	public String getDebutfichier() {
		return debutfichier;
	}

	public void setDebutfichier(String debutfichier) {
		this.debutfichier = debutfichier;
	}

	public String getDernierfichiertraite() {
		return dernierfichiertraite;
	}

	public void setDernierfichiertraite(String dernierfichiertraite) {
		this.dernierfichiertraite = dernierfichiertraite;
	}

	public Date getDernierfichiertraitedate() {
		return dernierfichiertraitedate;
	}

	public void setDernierfichiertraitedate(Date dernierfichiertraitedate) {
		this.dernierfichiertraitedate = dernierfichiertraitedate;
	}

	public Integer getEssai() {
		return essai;
	}

	public void setEssai(Integer essai) {
		this.essai = essai;
	}

	public Integer getExpreg() {
		return expreg;
	}

	public void setExpreg(Integer expreg) {
		this.expreg = expreg;
	}

	public void setDernierfichiers(String dernierfichiers) {
		this.dernierfichiers = dernierfichiers;
	}
}
