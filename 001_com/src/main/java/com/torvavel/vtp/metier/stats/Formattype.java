/*
 * Describes a grid format of the analyser: its label, the class of displayed rows, the call type
 * it applies to and the ordered fields it shows. The fields come from Formatselection rows that
 * point back to this format. They are loaded eagerly by a separate select and sorted by ordre.
 * defaut, favoris and mode1 can be set but have no getters here.
 */
package com.torvavel.vtp.metier.stats;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;
import javax.persistence.*;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

/**
 * Format de grille de l analyseur : la classe des lignes affichees (objet) et ses champs (selections).
 */
@Entity
@Table(name = "formattype", schema = "vtp_stats")
public class Formattype implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;
	@Column(name = "libelle")
	private String libelle;
	@Column(name = "objet")
	private String objet;
	@Column(name = "typeappel")
	private Integer typeappel;
	@Column(name = "idmotpasse")
	private Integer idmotpasse;
	@Column(name = "defaut")
	private Integer defaut;
	@Column(name = "favoris")
	private Integer favoris;
	@Column(name = "mode1")
	private Integer mode1;
	/**
	 * Inverse side: adding to or removing from this set changes nothing in the database unless
	 * each Formatselection's format is set too. The default empty HashSet, like any set passed to
	 * setSelections, keeps no order of its own; only a loaded collection follows ordre.
	 */
	@OneToMany(mappedBy = "format", fetch = FetchType.EAGER)
	@Fetch(FetchMode.SELECT)
	@OrderBy("ordre")
	private Set<Formatselection> selections = new HashSet<Formatselection>();

	/**
	 * Format des appels entrants (typeappel 1).
	 */
	public boolean isEntrant() {
		// A null typeappel is neither incoming nor local, and values 1 and 2 exclude each other.
		return typeappel != null && typeappel.intValue() == 1;
	}

	/**
	 * Format des appels locaux (typeappel 2).
	 */
	public boolean isLocaux() {
		return typeappel != null && typeappel.intValue() == 2;
	}

	public Integer getCompteur() {
		return compteur;
	}

	public void setCompteur(Integer compteur) {
		this.compteur = compteur;
	}

	public String getLibelle() {
		return libelle;
	}

	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}

	public String getObjet() {
		return objet;
	}

	public void setObjet(String objet) {
		this.objet = objet;
	}

	public Integer getTypeappel() {
		return typeappel;
	}

	public void setTypeappel(Integer typeappel) {
		this.typeappel = typeappel;
	}

	public Integer getIdmotpasse() {
		return idmotpasse;
	}

	public void setIdmotpasse(Integer idmotpasse) {
		this.idmotpasse = idmotpasse;
	}

	public void setDefaut(Integer defaut) {
		this.defaut = defaut;
	}

	public void setFavoris(Integer favoris) {
		this.favoris = favoris;
	}

	public void setMode1(Integer mode1) {
		this.mode1 = mode1;
	}

	public Set<Formatselection> getSelections() {
		return selections;
	}

	public void setSelections(Set<Formatselection> selections) {
		this.selections = selections;
	}
}
