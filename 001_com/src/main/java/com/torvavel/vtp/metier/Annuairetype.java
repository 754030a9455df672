/*
 * Maps a directory import format in vtp_config.annuairetype. It holds the delimiter, separator,
 * encoding, first line, excluded line, model, file and acquisition source, plus the
 * Annuaireselection fields that make up a line. The field set is the inverse side of
 * Annuaireselection.idannuairetype. It is loaded eagerly by a separate select, ordered by pos. A
 * new instance starts with an empty HashSet, which keeps no order of its own.
 */
package com.torvavel.vtp.metier;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;
import javax.persistence.*;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

@Entity
@Table(name = "annuairetype", schema = "vtp_config")
public class Annuairetype implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Champs du format, dans l'ordre de leurs positions dans la ligne */
	@OneToMany(mappedBy = "idannuairetype", fetch = FetchType.EAGER)
	@Fetch(FetchMode.SELECT)
	@OrderBy("pos")
	private Set<Annuaireselection> annuaireselectionCollection = new HashSet<Annuaireselection>();

	/**
	 * Identity-generated key with no setter; it is null until the format is inserted.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;

	@Column(name = "delimiteur")
	private String delimiteur;

	@Column(name = "encodage")
	private String encodage;

	@Column(name = "exclureligne")
	private Integer exclureligne;

	@Column(name = "libelle")
	private String libelle;

	@Column(name = "modele")
	private Integer modele;

	@Column(name = "premiereligne")
	private Integer premiereligne;

	@Column(name = "separateur")
	private String separateur;

	@Column(name = "fichier")
	private String fichier;

	@Column(name = "sourceacq")
	private Integer sourceacq;

	/**
	 * Returns the set held by the entity, not a copy. This is the mappedBy side, so adding an
	 * Annuaireselection here without calling its setIdannuairetype stores no link.
	 */
	public Set<Annuaireselection> getAnnuaireselectionCollection() {
		return annuaireselectionCollection;
	}

	/**
	 * Replaces only the in-memory reference. The rows stay linked through each Annuaireselection's
	 * own idannuairetype column.
	 */
	public void setAnnuaireselectionCollection(Set<Annuaireselection> annuaireselectionCollection) {
		this.annuaireselectionCollection = annuaireselectionCollection;
	}

	public Integer getCompteur() {
		return compteur;
	}

	public String getDelimiteur() {
		return delimiteur;
	}

	public void setDelimiteur(String delimiteur) {
		this.delimiteur = delimiteur;
	}

	public String getEncodage() {
		return encodage;
	}

	public void setEncodage(String encodage) {
		this.encodage = encodage;
	}

	public Integer getExclureligne() {
		return exclureligne;
	}

	public void setExclureligne(Integer exclureligne) {
		this.exclureligne = exclureligne;
	}

	public String getLibelle() {
		return libelle;
	}

	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}

	public Integer getModele() {
		return modele;
	}

	public void setModele(Integer modele) {
		this.modele = modele;
	}

	public Integer getPremiereligne() {
		return premiereligne;
	}

	public void setPremiereligne(Integer premiereligne) {
		this.premiereligne = premiereligne;
	}

	public String getSeparateur() {
		return separateur;
	}

	public void setSeparateur(String separateur) {
		this.separateur = separateur;
	}

	public void setFichier(String fichier) {
		this.fichier = fichier;
	}

	public void setSourceacq(Integer sourceacq) {
		this.sourceacq = sourceacq;
	}
}
