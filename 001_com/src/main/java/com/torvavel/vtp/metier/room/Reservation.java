/*
 * JPA entity for the vtp_room.reservation table: guest name, email, notes, stay start and end,
 * booking date, deposit, and eager links to the room and the establishment. The constructor stamps
 * the booking date with the current time.
 */
package com.torvavel.vtp.metier.room;

import java.io.Serializable;
import java.util.Date;
import javax.persistence.*;

/**
 * Réservation d'une chambre.
 */
@Entity
@Table(name = "reservation", schema = "vtp_room")
public class Reservation implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;

	@Column(name = "nom")
	private String nom;

	@Column(name = "prenom")
	private String prenom;

	@Column(name = "email")
	private String email;

	@Column(name = "notes")
	private String notes;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "datedeb")
	private Date datedeb;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "datefin")
	private Date datefin;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "datereservation")
	private Date datereservation;

	/**
	 * Deposit is a nullable Double; nothing here checks its sign or range.
	 */
	@Column(name = "caution")
	private Double caution;

	/**
	 * Room and establishment are joined through idchambre and idetablissement and loaded eagerly
	 * with each reservation.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "idchambre")
	private Chambre chambre;

	/**
	 * The establishment has a setter but no getter in this class.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "idetablissement")
	private Etablissement etablissement;

	/**
	 * Nouvelle réservation, faite aujourd'hui.
	 */
	public Reservation() {
		// JPA also calls this constructor when loading a row, then overwrites the field with the
		// stored booking date, so the stamp only lasts for new objects.
		this.datereservation = new Date();
	}

	public Integer getCompteur() {
		return compteur;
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

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public Date getDatedeb() {
		return datedeb;
	}

	/**
	 * Start and end dates are set separately and not compared here, so nothing stops an end before
	 * the start.
	 */
	public void setDatedeb(Date datedeb) {
		this.datedeb = datedeb;
	}

	public Date getDatefin() {
		return datefin;
	}

	public void setDatefin(Date datefin) {
		this.datefin = datefin;
	}

	public Date getDatereservation() {
		return datereservation;
	}

	/**
	 * Replaces the booking date stamped by the constructor, for example when recording a booking
	 * made earlier.
	 */
	public void setDatereservation(Date datereservation) {
		this.datereservation = datereservation;
	}

	public Double getCaution() {
		return caution;
	}

	public void setCaution(Double caution) {
		this.caution = caution;
	}

	public Chambre getChambre() {
		return chambre;
	}

	public void setChambre(Chambre chambre) {
		this.chambre = chambre;
	}

	public void setEtablissement(Etablissement etablissement) {
		this.etablissement = etablissement;
	}
}
