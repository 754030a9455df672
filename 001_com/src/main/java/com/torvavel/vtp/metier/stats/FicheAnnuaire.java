package com.torvavel.vtp.metier.stats;

import java.io.Serializable;
import javax.persistence.*;

/**
 * Fiche commune aux annuaires interne (abonnes) et externe (exabonnes) : identite, messagerie,
 * zones libres, niveau 1 de rattachement et tables annexes.
 */
@MappedSuperclass
public abstract class FicheAnnuaire implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "idcle")
	protected Integer idcle;
	@Column(name = "poste")
	private String poste;
	@Column(name = "nom")
	private String nom;
	@Column(name = "prenom")
	private String prenom;
	@Column(name = "attribut")
	private String attribut;
	@Column(name = "attributmessage")
	private String attributmessage;
	@Column(name = "clemessagerie")
	private String clemessagerie;
	@Column(name = "codecompl")
	private String codecompl;
	@Column(name = "email")
	private String email;
	@Column(name = "notes")
	private String notes;
	@Column(name = "libre1")
	private String libre1;
	@Column(name = "libre2")
	private String libre2;
	@Column(name = "libre3")
	private String libre3;
	@Column(name = "libre4")
	private String libre4;
	@Column(name = "libre5")
	private String libre5;
	@Column(name = "libre6")
	private String libre6;
	@Column(name = "libre7")
	private String libre7;
	@Column(name = "libre8")
	private String libre8;
	@Column(name = "message1")
	private String message1;
	@Column(name = "message2")
	private String message2;
	@Column(name = "idniv1")
	private String idniv1;
	@Transient
	private String libelleSource;
	@Column(name = "idfonction")
	private Integer idfonction;
	@Column(name = "idfrais")
	private Integer idfrais;
	@Column(name = "idgenre")
	private Integer idgenre;
	@Column(name = "idlangue")
	private Integer idlangue;
	@Column(name = "idsite")
	private Integer idsite;
	@Column(name = "sourceacq")
	private Integer sourceacq;
	@Column(name = "apurger")
	private Integer apurger;
	@Column(name = "purgeautorisee")
	private Integer purgeautorisee;

	/**
	 * La purge automatique peut supprimer la fiche (purgeautorisee 1).
	 */
	public boolean isPurgeAutorisee() {
		return purgeautorisee != null && purgeautorisee.intValue() == 1;
	}

	public void setPurgeAutorisee(boolean purgeAutorisee) {
		this.purgeautorisee = purgeAutorisee ? 1 : 0;
	}

	public Integer getIdcle() {
		return idcle;
	}

	public String getPoste() {
		return poste;
	}

	public void setPoste(String poste) {
		this.poste = poste;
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

	public String getAttribut() {
		return attribut;
	}

	public void setAttribut(String attribut) {
		this.attribut = attribut;
	}

	public String getAttributmessage() {
		return attributmessage;
	}

	public void setAttributmessage(String attributmessage) {
		this.attributmessage = attributmessage;
	}

	public String getClemessagerie() {
		return clemessagerie;
	}

	public void setClemessagerie(String clemessagerie) {
		this.clemessagerie = clemessagerie;
	}

	public void setCodecompl(String codecompl) {
		this.codecompl = codecompl;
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

	public String getLibre1() {
		return libre1;
	}

	public void setLibre1(String libre1) {
		this.libre1 = libre1;
	}

	public String getLibre2() {
		return libre2;
	}

	public void setLibre2(String libre2) {
		this.libre2 = libre2;
	}

	public String getLibre3() {
		return libre3;
	}

	public void setLibre3(String libre3) {
		this.libre3 = libre3;
	}

	public String getLibre4() {
		return libre4;
	}

	public void setLibre4(String libre4) {
		this.libre4 = libre4;
	}

	public String getLibre5() {
		return libre5;
	}

	public void setLibre5(String libre5) {
		this.libre5 = libre5;
	}

	public String getLibre6() {
		return libre6;
	}

	public void setLibre6(String libre6) {
		this.libre6 = libre6;
	}

	public String getLibre7() {
		return libre7;
	}

	public void setLibre7(String libre7) {
		this.libre7 = libre7;
	}

	public String getLibre8() {
		return libre8;
	}

	public void setLibre8(String libre8) {
		this.libre8 = libre8;
	}

	public String getMessage1() {
		return message1;
	}

	public void setMessage1(String message1) {
		this.message1 = message1;
	}

	public String getMessage2() {
		return message2;
	}

	public void setMessage2(String message2) {
		this.message2 = message2;
	}

	public String getIdniv1() {
		return idniv1;
	}

	public void setIdniv1(String idniv1) {
		this.idniv1 = idniv1;
	}

	/**
	 * Source de la fiche, « numéro-libellé », posée par le formulaire pour l'afficher.
	 */
	public String getLibelleSource() {
		return libelleSource;
	}

	public void setLibelleSource(String libelleSource) {
		this.libelleSource = libelleSource;
	}

	public Integer getIdfonction() {
		return idfonction;
	}

	public void setIdfonction(Integer idfonction) {
		this.idfonction = idfonction;
	}

	public Integer getIdfrais() {
		return idfrais;
	}

	public void setIdfrais(Integer idfrais) {
		this.idfrais = idfrais;
	}

	public Integer getIdgenre() {
		return idgenre;
	}

	public void setIdgenre(Integer idgenre) {
		this.idgenre = idgenre;
	}

	public Integer getIdlangue() {
		return idlangue;
	}

	public void setIdlangue(Integer idlangue) {
		this.idlangue = idlangue;
	}

	public Integer getIdsite() {
		return idsite;
	}

	public void setIdsite(Integer idsite) {
		this.idsite = idsite;
	}

	public Integer getSourceacq() {
		return sourceacq;
	}

	public void setSourceacq(Integer sourceacq) {
		this.sourceacq = sourceacq;
	}

	public void setApurger(Integer apurger) {
		this.apurger = apurger;
	}

	public void setPurgeautorisee(Integer purgeautorisee) {
		this.purgeautorisee = purgeautorisee;
	}
}
