/*
 * JPA entity for the vtp_room.facture table, holding one issued invoice: its number, the
 * subscriber's name, the billed period, the amount, the establishment and the document bytes. The
 * Editionfacture constructor copies these values and stamps the issue date. Every other field
 * except the issue date is read-only once built.
 */
package com.torvavel.vtp.metier.room;

import java.io.Serializable;
import java.util.Date;
import javax.persistence.*;

/**
 * Facture émise pour un abonné.
 */
@Entity
@Table(name = "facture", schema = "vtp_room")
public class Facture implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Identity key generated by the database on insert, so it stays null until the entity has been
	 * persisted.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;

	/**
	 * Invoice number taken from the edition; it is a separate value from the generated key in
	 * compteur.
	 */
	@Column(name = "facture")
	private Integer facture;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "datefacture")
	private Date datefacture;

	@Column(name = "nom")
	private String nom;

	@Column(name = "prenom")
	private String prenom;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "datedeb")
	private Date datedeb;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "datefin")
	private Date datefin;

	@Column(name = "montant")
	private Double montant;

	@Column(name = "idetablissement")
	private Integer idetablissement;

	@Column(name = "imagefacture")
	private byte[] imagefacture;

	/**
	 * No-argument constructor used by JPA to build instances when loading rows.
	 */
	public Facture() {
	}

	/**
	 * Facture émise sur l'édition (son numéro, l'abonné, la période, le montant et le PDF), datée de
	 * maintenant.
	 */
	public Facture(Editionfacture edition) {
		this.facture = edition.getFacture();
		// The issue date is the moment this object is built, not a date read from the edition;
		// setDatefacture can replace it afterwards.
		this.datefacture = new Date();
		this.nom = edition.getNom();
		this.prenom = edition.getPrenom();
		this.datedeb = edition.getDateDeb();
		this.datefin = edition.getDateFin();
		this.montant = edition.getMontant();
		this.idetablissement = edition.getIdetablissement();
		// The document bytes are stored exactly as getImage returns them.
		this.imagefacture = edition.getImage();
	}

	public Integer getCompteur() {
		return compteur;
	}

	public Integer getFacture() {
		return facture;
	}

	public String getNom() {
		return nom;
	}

	public String getPrenom() {
		return prenom;
	}

	public Date getDatefacture() {
		return datefacture;
	}

	public void setDatefacture(Date datefacture) {
		this.datefacture = datefacture;
	}

	public Double getMontant() {
		return montant;
	}

	public byte[] getImagefacture() {
		return imagefacture;
	}
}
