/*
 * Tracks one edition of a dashboard: the produced file, its date, its state and whether it ran
 * manually or on schedule. setMode and isAuto translate between a boolean and the modeedition
 * column, 1 for automatic and 0 for manual. isEditionMapSimulation recognises the simulation map
 * edition from two columns at once. The mail subject travels with the object but is never stored.
 */
package com.torvavel.vtp.metier.stats;

import java.io.Serializable;
import java.util.Date;
import javax.persistence.*;

/**
 * Edition d un tableau de bord : fichier produit, date, etat (0 fait, 1 en cours, 2 en erreur)
 * et mode (0 manuel, 1 automatique).
 */
@Entity
@Table(name = "editiontb", schema = "vtp_stats")
public class Editiontb implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "tableau")
	private Integer tableau;
	@Column(name = "libelle")
	private String libelle;
	@Column(name = "idateliertb")
	private Integer idateliertb;
	@Column(name = "idmotpasse")
	private Integer idmotpasse;
	@Column(name = "typetableau")
	private Integer typetableau;
	@Column(name = "publictb")
	private Integer publictb;
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "editiondate")
	private Date editiondate;
	/**
	 * A new edition starts in state 0 unless it is set otherwise; the value written at insert is
	 * whatever the field holds at that moment.
	 */
	@Column(name = "etat")
	private Integer etat = 0;
	@Column(name = "fichier")
	private String fichier;
	@Column(name = "modeedition")
	private Integer modeedition;
	/**
	 * Transient: empty on every loaded instance, so it must be set again before use after a
	 * reload.
	 */
	@Transient
	private String subjectMail;

	/** Mode d edition automatique (planifiee). */
	private static final int MODE_AUTO = 1;
	private static final int MODE_MANUEL = 0;
	/** Type de tableau de la carte de simulation, sans tableau lie (idateliertb -1). */
	private static final int TYPE_MAP_SIMULATION = 500;

	/**
	 * Example: setMode(true) stores 1 and setMode(false) stores 0. This method can never store
	 * null.
	 */
	public void setMode(boolean auto) {
		this.modeedition = auto ? MODE_AUTO : MODE_MANUEL;
	}

	public boolean isAuto() {
		// A null modeedition, as on a row never passed through setMode, reads as manual.
		return modeedition != null && modeedition.intValue() == MODE_AUTO;
	}

	/**
	 * Edition de la carte de simulation : sans tableau lie et de type 500.
	 */
	public boolean isEditionMapSimulation() {
		// Both checks must hold. idateliertb -1 with typetableau 500 gives true, while type 500
		// with any other or null idateliertb gives false. Null columns never throw here.
		return idateliertb != null && idateliertb.intValue() == -1 && typetableau != null && typetableau.intValue() == TYPE_MAP_SIMULATION;
	}

	public Integer getTableau() {
		return tableau;
	}

	public String getLibelle() {
		return libelle;
	}

	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}

	public Integer getIdateliertb() {
		return idateliertb;
	}

	public void setIdateliertb(Integer idateliertb) {
		this.idateliertb = idateliertb;
	}

	public Integer getIdmotpasse() {
		return idmotpasse;
	}

	public void setIdmotpasse(Integer idmotpasse) {
		this.idmotpasse = idmotpasse;
	}

	public Integer getTypetableau() {
		return typetableau;
	}

	public void setTypetableau(Integer typetableau) {
		this.typetableau = typetableau;
	}

	public Integer getPublictb() {
		return publictb;
	}

	public void setPublictb(Integer publictb) {
		this.publictb = publictb;
	}

	public Date getEditiondate() {
		return editiondate;
	}

	public void setEditiondate(Date editiondate) {
		this.editiondate = editiondate;
	}

	public Integer getEtat() {
		return etat;
	}

	public void setEtat(Integer etat) {
		this.etat = etat;
	}

	public String getFichier() {
		return fichier;
	}

	public void setFichier(String fichier) {
		this.fichier = fichier;
	}

	public Integer getModeedition() {
		return modeedition;
	}

	public String getSubjectMail() {
		return subjectMail;
	}

	public void setSubjectMail(String subjectMail) {
		this.subjectMail = subjectMail;
	}
}
