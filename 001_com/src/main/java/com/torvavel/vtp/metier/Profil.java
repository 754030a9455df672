/*
 * Maps a vtp_config.profil row: a label, a fonction value, and one Long per dashboard category
 * (standard, groupement, poste, trafic, consommation, sip, chambres, favoris). The TBS_ arrays
 * list the single-bit values of each category's dashboards. isProfilInstallateur singles out the
 * profile with identifier 1.
 */
package com.torvavel.vtp.metier;

import java.io.Serializable;
import javax.persistence.*;

@Entity
@Table(name = "profil", schema = "vtp_config")
public class Profil implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Generated by the database and has no setter. It is null on a new profile until the profile
	 * is saved, and isProfilInstallateur returns false until then.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "profil")
	private Integer profil;

	@Column(name = "libelle")
	private String libelle;

	/**
	 * fonction and the fntb fields are boxed, so a column left NULL in the database reads back as
	 * null rather than 0.
	 */
	@Column(name = "fonction")
	private Long fonction;

	@Column(name = "fntbstandard")
	private Long fntbstandard;

	@Column(name = "fntbgroupement")
	private Long fntbgroupement;

	@Column(name = "fntbposte")
	private Long fntbposte;

	@Column(name = "fntbtrafic")
	private Long fntbtrafic;

	@Column(name = "fntbconsommation")
	private Long fntbconsommation;

	@Column(name = "fntbsip")
	private Long fntbsip;

	@Column(name = "fntbchambres")
	private Long fntbchambres;

	@Column(name = "fntbfavoris")
	private Long fntbfavoris;

	/** Identifiant du profil installateur : il a tous les droits et ne peut être modifié. */
	public static final int PROFIL_INSTALLATEUR = 1;

	/**
	 * Fonctions des tableaux de bord par catégorie : le bit 1 donne l'accès à la catégorie, le
	 * tableau de bord d'indice i de la catégorie a le bit 2^(i+1).
	 */
	public static final long[] TBS_STANDARD = { 2L, 4L, 8L, 16L, 32L, 64L, 128L, 256L };
	/**
	 * Standard, groupement and poste each list eight dashboards, with bits 2 to 256. The value 1
	 * never appears in an array, which leaves it free for the category access bit.
	 */
	public static final long[] TBS_GROUPEMENT = { 2L, 4L, 8L, 16L, 32L, 64L, 128L, 256L };
	public static final long[] TBS_POSTE = { 2L, 4L, 8L, 16L, 32L, 64L, 128L, 256L };
	/**
	 * Trafic has thirteen entries; the last, 8192 = 2^13, is for index 12. All of these values fit
	 * easily inside a Long.
	 */
	public static final long[] TBS_TRAFIC = { 2L, 4L, 8L, 16L, 32L, 64L, 128L, 256L, 512L, 1024L, 2048L, 4096L, 8192L };
	/**
	 * Consommation has five entries (2 to 32); sip, chambres and favoris have six each (2 to 64).
	 */
	public static final long[] TBS_CONSO = { 2L, 4L, 8L, 16L, 32L };
	public static final long[] TBS_SIP = { 2L, 4L, 8L, 16L, 32L, 64L };
	public static final long[] TBS_CHAMBRES = { 2L, 4L, 8L, 16L, 32L, 64L };
	public static final long[] TBS_FAVORIS = { 2L, 4L, 8L, 16L, 32L, 64L };

	/**
	 * @return true si c'est le profil installateur (identifiant 1)
	 */
	public boolean isProfilInstallateur() {
		// A null profil gives false. intValue avoids comparing Integer objects by reference.
		return profil != null && profil.intValue() == PROFIL_INSTALLATEUR;
	}

	public Integer getProfil() {
		return profil;
	}

	public String getLibelle() {
		return libelle;
	}

	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}

	public Long getFonction() {
		return fonction;
	}

	public void setFonction(Long fonction) {
		this.fonction = fonction;
	}

	public Long getFntbstandard() {
		return fntbstandard;
	}

	public void setFntbstandard(Long fntbstandard) {
		this.fntbstandard = fntbstandard;
	}

	public Long getFntbgroupement() {
		return fntbgroupement;
	}

	public void setFntbgroupement(Long fntbgroupement) {
		this.fntbgroupement = fntbgroupement;
	}

	public Long getFntbposte() {
		return fntbposte;
	}

	public void setFntbposte(Long fntbposte) {
		this.fntbposte = fntbposte;
	}

	public Long getFntbtrafic() {
		return fntbtrafic;
	}

	public void setFntbtrafic(Long fntbtrafic) {
		this.fntbtrafic = fntbtrafic;
	}

	public Long getFntbconsommation() {
		return fntbconsommation;
	}

	public void setFntbconsommation(Long fntbconsommation) {
		this.fntbconsommation = fntbconsommation;
	}

	public Long getFntbsip() {
		return fntbsip;
	}

	public void setFntbsip(Long fntbsip) {
		this.fntbsip = fntbsip;
	}

	public Long getFntbchambres() {
		return fntbchambres;
	}

	public void setFntbchambres(Long fntbchambres) {
		this.fntbchambres = fntbchambres;
	}

	public Long getFntbfavoris() {
		return fntbfavoris;
	}

	public void setFntbfavoris(Long fntbfavoris) {
		this.fntbfavoris = fntbfavoris;
	}
}
