/*
 * Holds a named list of up to ten mail addresses attached to a level identifier, with one column
 * per address. Each slot has its own getter and setter, so visiting all addresses means calling
 * the ten getters in turn and skipping empty ones. There is no collection view. sourceacq can be
 * set but is not read back here.
 */
package com.torvavel.vtp.metier.stats;

import java.io.Serializable;
import javax.persistence.*;

/**
 * Profil d envoi de courriels : jusqu a dix adresses pour un niveau.
 */
@Entity
@Table(name = "emailprofil", schema = "vtp_stats")
public class Emailprofil implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Assigned by the database on insert and never set through this class.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;
	@Column(name = "libelle")
	private String libelle;
	/**
	 * The level identifier is stored as text, not as a relation, so nothing here checks that the
	 * level exists.
	 */
	@Column(name = "idniv")
	private String idniv;
	@Column(name = "sourceacq")
	private Integer sourceacq;
	/**
	 * The slots are independent: a null adresse1 with a filled adresse2 is allowed. Nothing here
	 * checks the address format or duplicates between slots.
	 */
	@Column(name = "adresse1")
	private String adresse1;
	@Column(name = "adresse2")
	private String adresse2;
	@Column(name = "adresse3")
	private String adresse3;
	@Column(name = "adresse4")
	private String adresse4;
	@Column(name = "adresse5")
	private String adresse5;
	@Column(name = "adresse6")
	private String adresse6;
	@Column(name = "adresse7")
	private String adresse7;
	@Column(name = "adresse8")
	private String adresse8;
	@Column(name = "adresse9")
	private String adresse9;
	@Column(name = "adresse10")
	private String adresse10;

	public Integer getCompteur() {
		return compteur;
	}

	public String getLibelle() {
		return libelle;
	}

	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}

	public String getIdniv() {
		return idniv;
	}

	public void setIdniv(String idniv) {
		this.idniv = idniv;
	}

	public void setSourceacq(Integer sourceacq) {
		this.sourceacq = sourceacq;
	}

	public String getAdresse1() {
		return adresse1;
	}

	public void setAdresse1(String adresse1) {
		this.adresse1 = adresse1;
	}

	public String getAdresse2() {
		return adresse2;
	}

	public void setAdresse2(String adresse2) {
		this.adresse2 = adresse2;
	}

	public String getAdresse3() {
		return adresse3;
	}

	public void setAdresse3(String adresse3) {
		this.adresse3 = adresse3;
	}

	public String getAdresse4() {
		return adresse4;
	}

	public void setAdresse4(String adresse4) {
		this.adresse4 = adresse4;
	}

	public String getAdresse5() {
		return adresse5;
	}

	public void setAdresse5(String adresse5) {
		this.adresse5 = adresse5;
	}

	public String getAdresse6() {
		return adresse6;
	}

	public void setAdresse6(String adresse6) {
		this.adresse6 = adresse6;
	}

	public String getAdresse7() {
		return adresse7;
	}

	public void setAdresse7(String adresse7) {
		this.adresse7 = adresse7;
	}

	public String getAdresse8() {
		return adresse8;
	}

	public void setAdresse8(String adresse8) {
		this.adresse8 = adresse8;
	}

	public String getAdresse9() {
		return adresse9;
	}

	public void setAdresse9(String adresse9) {
		this.adresse9 = adresse9;
	}

	public String getAdresse10() {
		return adresse10;
	}

	public void setAdresse10(String adresse10) {
		this.adresse10 = adresse10;
	}
}
