/*
 * JPA entity for vtp_config.motpasse: an account row with nom, userpasse, domaine, the idniv1 and
 * idnivx strings, a securise flag and an eagerly loaded Profil. clientWidth and clientHeight are
 * transient values kept only in memory, and each starts at 0. isInstallateur takes installer
 * rights from the profile and falls back on the compteur value when no profile is attached.
 */
package com.torvavel.vtp.metier;

import java.io.Serializable;
import javax.persistence.*;

@Entity
@Table(name = "motpasse", schema = "vtp_config")
public class Motpasse implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;

	@Column(name = "nom")
	private String nom;

	@Column(name = "userpasse")
	private String userpasse;

	@Column(name = "domaine")
	private Integer domaine;

	@Column(name = "idniv1")
	private String idniv1;

	@Column(name = "idnivx")
	private String idnivx;

	@Column(name = "securise")
	private Integer securise;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "profil")
	private Profil profil;

	/**
	 * Transient and set to 0, so a loaded entity reports 0 until its setter is called. The int
	 * getter unboxes the Integer, and the setters box it back.
	 */
	@Transient
	private Integer clientWidth = 0;

	@Transient
	private Integer clientHeight = 0;

	/**
	 * @return true si l'utilisateur a le profil installateur, ou pour le compte de secours de la
	 * restauration (compteur 0, sans profil, créé par la connexion de secours de la page d'erreur)
	 */
	public boolean isInstallateur() {
		// With a profile, only Profil.isProfilInstallateur decides, even when compteur is 0.
		// Without one, Integer.valueOf(0).equals(compteur) is null-safe, so an unsaved account
		// with a null compteur gets false and only compteur 0 gets true.
		return profil != null ? profil.isProfilInstallateur() : Integer.valueOf(0).equals(compteur);
	}

	public Integer getCompteur() {
		return compteur;
	}

	public void setCompteur(Integer compteur) {
		this.compteur = compteur;
	}

	public String getNom() {
		return nom;
	}

	public void setNom(String nom) {
		this.nom = nom;
	}

	public String getUserpasse() {
		return userpasse;
	}

	public void setUserpasse(String userpasse) {
		this.userpasse = userpasse;
	}

	public Integer getDomaine() {
		return domaine;
	}

	public void setDomaine(Integer domaine) {
		this.domaine = domaine;
	}

	public String getIdniv1() {
		return idniv1;
	}

	public void setIdniv1(String idniv1) {
		this.idniv1 = idniv1;
	}

	public String getIdnivx() {
		return idnivx;
	}

	public void setIdnivx(String idnivx) {
		this.idnivx = idnivx;
	}

	public void setSecurise(Integer securise) {
		this.securise = securise;
	}

	public Profil getProfil() {
		return profil;
	}

	public void setProfil(Profil profil) {
		this.profil = profil;
	}

	public int getClientWidth() {
		return clientWidth;
	}

	public void setClientWidth(int clientWidth) {
		this.clientWidth = clientWidth;
	}

	public int getClientHeight() {
		return clientHeight;
	}

	public void setClientHeight(int clientHeight) {
		this.clientHeight = clientHeight;
	}
}
