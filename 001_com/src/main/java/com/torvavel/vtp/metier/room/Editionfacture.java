/*
 * Stores one generated invoice or note edition in vtp_room.editionfacture, keeping the document as
 * raw bytes next to data copied at edition time: invoice number, period bounds, subscriber id or
 * group, name, room, amount, payment mode and establishment. It holds no relations, so the row
 * keeps these values even if the subscriber or room changes afterwards.
 */
package com.torvavel.vtp.metier.room;

import java.io.Serializable;
import java.util.Date;
import javax.persistence.*;

/**
 * Edition (PDF) d'une facture ou d'une note d'un abonné ou d'un groupe.
 */
@Entity
@Table(name = "editionfacture", schema = "vtp_room")
public class Editionfacture implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Database identity key, null until the row is inserted.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;

	@Column(name = "facture")
	private Integer facture;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "date1")
	private Date date1;

	/**
	 * dateDeb and dateFin bound the invoiced period and are mapped as timestamps, so they keep the
	 * time of day as well as the date.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "datedeb")
	private Date dateDeb;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "datefin")
	private Date dateFin;

	@Column(name = "idabonnes")
	private Integer idabonnes;

	@Column(name = "groupe")
	private String groupe;

	@Column(name = "nom")
	private String nom;

	@Column(name = "prenom")
	private String prenom;

	@Column(name = "chambre")
	private String chambre;

	@Column(name = "montant")
	private Double montant;

	@Column(name = "modepaiement")
	private Integer modepaiement;

	@Column(name = "idetablissement")
	private Integer idetablissement;

	/**
	 * The whole document is held in memory as a byte array; getImage and setImage hand over the
	 * array itself without copying, so a caller that changes it changes this entity.
	 */
	@Column(name = "image")
	private byte[] image;

	public Editionfacture() {
	}

	public Integer getCompteur() {
		return compteur;
	}

	public Integer getFacture() {
		return facture;
	}

	public void setFacture(Integer facture) {
		this.facture = facture;
	}

	public Date getDate1() {
		return date1;
	}

	public void setDate1(Date date1) {
		this.date1 = date1;
	}

	public void setDateDeb(Date dateDeb) {
		this.dateDeb = dateDeb;
	}

	public void setDateFin(Date dateFin) {
		this.dateFin = dateFin;
	}

	public Date getDateDeb() {
		return dateDeb;
	}

	public Date getDateFin() {
		return dateFin;
	}

	public String getGroupe() {
		return groupe;
	}

	public String getChambre() {
		return chambre;
	}

	public Integer getIdetablissement() {
		return idetablissement;
	}

	public Integer getIdabonnes() {
		return idabonnes;
	}

	public void setIdabonnes(Integer idabonnes) {
		this.idabonnes = idabonnes;
	}

	public void setGroupe(String groupe) {
		this.groupe = groupe;
	}

	public String getNom() {
		return nom;
	}

	public void setNom(String nom) {
		this.nom = nom;
	}

	public String getPrenom() {
		return prenom;
	}

	public void setPrenom(String prenom) {
		this.prenom = prenom;
	}

	public void setChambre(String chambre) {
		this.chambre = chambre;
	}

	public Double getMontant() {
		return montant;
	}

	public void setMontant(Double montant) {
		this.montant = montant;
	}

	public void setModepaiement(Integer modepaiement) {
		this.modepaiement = modepaiement;
	}

	public void setIdetablissement(Integer idetablissement) {
		this.idetablissement = idetablissement;
	}

	public byte[] getImage() {
		return image;
	}

	public void setImage(byte[] image) {
		this.image = image;
	}
}
