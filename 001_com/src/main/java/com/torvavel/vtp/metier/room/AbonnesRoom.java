/*
 * Maps one row of vtp_room.abonnes to a hotel subscriber: stay dates, wake-up settings, balances,
 * WiFi login data and TV/WiFi states. The database assigns the key on insert. The boolean helpers
 * derive their answer from the mapped fields and treat null as off. Rooms are loaded from the
 * Chambre side whenever the subscriber is loaded.
 */
package com.torvavel.vtp.metier.room;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;
import javax.persistence.*;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

/**
 * Abonné (client) d'un établissement hôtelier : un séjour dans une ou plusieurs chambres.
 */
@Entity
@Table(name = "abonnes", schema = "vtp_room")
public class AbonnesRoom implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The key comes from an identity column, so it stays null until the entity is persisted, and
	 * there is no setter to assign it by hand.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;

	@Column(name = "nom")
	private String nom;

	@Column(name = "prenom")
	private String prenom;

	/**
	 * TIMESTAMP keeps both the date and the time of day for the stay start; datefin and datereveil
	 * are mapped the same way.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "datedeb")
	private Date datedeb;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "datefin")
	private Date datefin;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "datereveil")
	private Date datereveil;

	@Column(name = "heurereveil")
	private String heurereveil;

	/**
	 * The amounts start at 0 rather than null, so a new subscriber is saved with a zero deposit
	 * and zero credit unless they are set.
	 */
	@Column(name = "acompte")
	private Double acompte = Double.valueOf(0);

	@Column(name = "credit")
	private Double credit = Double.valueOf(0);

	/**
	 * Unlike lampe, vip and the TV/WiFi states, dnd and dod have no default and are persisted as
	 * null when never set.
	 */
	@Column(name = "dnd")
	private Integer dnd;

	@Column(name = "dod")
	private Integer dod;

	@Column(name = "email")
	private String email;

	@Column(name = "genre")
	private String genre;

	@Column(name = "groupe")
	private String groupe;

	@Column(name = "iddossier")
	private String iddossier;

	@Column(name = "lampe")
	private Integer lampe = Integer.valueOf(0);

	@Column(name = "langue")
	private String langue;

	@Column(name = "notes")
	private String notes;

	@Column(name = "reveilhorsgrp")
	private Integer reveilhorsgrp = Integer.valueOf(0);

	@Column(name = "vip")
	private Integer vip = Integer.valueOf(0);

	@Column(name = "loginwifi")
	private String loginwifi;

	@Column(name = "pwdwifi")
	private String pwdwifi;

	@Column(name = "profilwifi")
	private String profilwifi;

	@Column(name = "code")
	private Integer code;

	/**
	 * Defaults to 0, so isTvActiver returns false for a new subscriber; only the value 1 turns it
	 * on, and any other value, such as 2, reads as off.
	 */
	@Column(name = "etattv")
	private Integer etattv = Integer.valueOf(0);

	@Column(name = "etatwifi")
	private Integer etatwifi = Integer.valueOf(0);

	@Column(name = "idetablissement")
	private Integer idetablissement;

	/**
	 * The Chambre side owns the link through its abonnes field; EAGER with FetchMode.SELECT loads
	 * the rooms by a separate query as soon as the subscriber is loaded.
	 */
	@OneToMany(mappedBy = "abonnes", fetch = FetchType.EAGER)
	@Fetch(FetchMode.SELECT)
	private Set<Chambre> chambres;

	/**
	 * No-argument constructor required by JPA to build instances from rows; every field keeps its
	 * declared default.
	 */
	public AbonnesRoom() {
	}

	/**
	 * Une heure de réveil est demandée quand heurereveil est renseignée (non vide).
	 */
	public boolean isHeureReveil() {
		// Trimming means a value of only spaces counts as no wake-up time, so "  " gives false
		// while "07:30" gives true.
		return heurereveil != null && !heurereveil.trim().isEmpty();
	}

	/**
	 * L'abonné fait partie d'un groupe quand groupe est renseigné (non vide).
	 */
	public boolean isDansUnGroupe() {
		return groupe != null && !groupe.trim().isEmpty();
	}

	/**
	 * La TV de l'abonné est activée quand etattv vaut 1.
	 */
	public boolean isTvActiver() {
		return etattv != null && etattv.intValue() == 1;
	}

	/**
	 * Le WiFi de l'abonné est activé quand etatwifi vaut 1.
	 */
	public boolean isWifiActiver() {
		// Mirrors isTvActiver on etatwifi: null or any value other than 1 is off.
		return etatwifi != null && etatwifi.intValue() == 1;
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

	public Date getDatedeb() {
		return datedeb;
	}

	public void setDatedeb(Date datedeb) {
		this.datedeb = datedeb;
	}

	public Date getDatefin() {
		return datefin;
	}

	public void setDatefin(Date datefin) {
		this.datefin = datefin;
	}

	public Date getDatereveil() {
		return datereveil;
	}

	public void setDatereveil(Date datereveil) {
		this.datereveil = datereveil;
	}

	public String getHeurereveil() {
		return heurereveil;
	}

	public void setHeurereveil(String heurereveil) {
		this.heurereveil = heurereveil;
	}

	public Double getAcompte() {
		return acompte;
	}

	public void setAcompte(Double acompte) {
		this.acompte = acompte;
	}

	public Double getCredit() {
		return credit;
	}

	public void setCredit(Double credit) {
		this.credit = credit;
	}

	public Integer getDnd() {
		return dnd;
	}

	public void setDnd(Integer dnd) {
		this.dnd = dnd;
	}

	public Integer getDod() {
		return dod;
	}

	public void setDod(Integer dod) {
		this.dod = dod;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getGenre() {
		return genre;
	}

	public void setGenre(String genre) {
		this.genre = genre;
	}

	public String getGroupe() {
		return groupe;
	}

	public void setGroupe(String groupe) {
		this.groupe = groupe;
	}

	public void setIddossier(String iddossier) {
		this.iddossier = iddossier;
	}

	public Integer getLampe() {
		return lampe;
	}

	public void setLampe(Integer lampe) {
		this.lampe = lampe;
	}

	public String getLangue() {
		return langue;
	}

	public void setLangue(String langue) {
		this.langue = langue;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public Integer getReveilhorsgrp() {
		return reveilhorsgrp;
	}

	public void setReveilhorsgrp(Integer reveilhorsgrp) {
		this.reveilhorsgrp = reveilhorsgrp;
	}

	public Integer getVip() {
		return vip;
	}

	public void setVip(Integer vip) {
		this.vip = vip;
	}

	public String getLoginwifi() {
		return loginwifi;
	}

	public String getPwdwifi() {
		return pwdwifi;
	}

	public String getProfilwifi() {
		return profilwifi;
	}

	public void setLoginwifi(String loginwifi) {
		this.loginwifi = loginwifi;
	}

	public void setPwdwifi(String pwdwifi) {
		this.pwdwifi = pwdwifi;
	}

	public void setProfilwifi(String profilwifi) {
		this.profilwifi = profilwifi;
	}

	public void setEtattv(Integer etattv) {
		this.etattv = etattv;
	}

	public void setEtatwifi(Integer etatwifi) {
		this.etatwifi = etatwifi;
	}

	public Integer getCode() {
		return code;
	}

	public void setCode(Integer code) {
		this.code = code;
	}

	public Integer getIdetablissement() {
		return idetablissement;
	}

	public void setIdetablissement(Integer idetablissement) {
		this.idetablissement = idetablissement;
	}

	/**
	 * Returns the mapped set field itself; it is null on an instance built with new until
	 * Hibernate fills it.
	 */
	public Set<Chambre> getChambres() {
		return chambres;
	}
}
