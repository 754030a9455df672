/*
 * Saves an analyser search so it can be replayed. Scalar settings sit in plain columns, and the
 * grid format is a joined Formattype. The period and the search criteria are written as JSON text
 * by the ConvertisseurJson converters and rebuilt on read. The owning user id can be set but has
 * no getter here.
 */
package com.torvavel.vtp.metier.stats;

import com.torvavel.vtp.metier.Periode;
import com.torvavel.vtp.metier.RechercheSQL;
import java.io.Serializable;
import javax.persistence.*;

/**
 * Favori de l analyseur : niveau, periode, format, atelier et colonnes d une recherche enregistree.
 */
@Entity
@Table(name = "favoris", schema = "vtp_stats")
public class Favoris implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "libelle")
	private String libelle;
	@Column(name = "idmotpasse")
	private Integer idmotpasse;
	@Column(name = "mode1")
	private Integer mode1;
	@Column(name = "idniv")
	private String idniv;
	/** Identifiant du favori (les listes et l arbre des favoris le portent) */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "tableau")
	private Integer tableau;
	@Column(name = "typeappel")
	private Integer typeappel;
	@Column(name = "repartition")
	private Integer repartition;
	@Column(name = "colonne1")
	private String colonne1;
	@Column(name = "colonne2")
	private String colonne2;
	@Column(name = "colonne3")
	private String colonne3;
	@Column(name = "colonne4")
	private String colonne4;
	@Column(name = "idatelier")
	private Integer idAtelier;
	/**
	 * Loaded eagerly with the favourite, so getFormatType needs no open session afterwards. A null
	 * idformattype gives a null format.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "idformattype")
	private Formattype formatType;
	/**
	 * Stored as JSON limited to 4000 characters and rebuilt into a Periode on load. Renaming or
	 * removing Periode fields changes what older rows decode to. A null period is written as a
	 * null column.
	 */
	@Convert(converter = ConvertisseurJson.PeriodeJson.class)
	@Column(name = "periode", length = 4000)
	private Periode periode;
	/**
	 * The search criteria are stored the same way, limited to 8000 characters. A null search is
	 * written as a null column and read back as null.
	 */
	@Convert(converter = ConvertisseurJson.RechercheJson.class)
	@Column(name = "recherche", length = 8000)
	private RechercheSQL recherche;

	public String getLibelle() {
		return libelle;
	}

	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}

	public void setIdmotpasse(Integer idmotpasse) {
		this.idmotpasse = idmotpasse;
	}

	public Integer getMode1() {
		return mode1;
	}

	public void setMode1(Integer mode1) {
		this.mode1 = mode1;
	}

	public String getIdniv() {
		return idniv;
	}

	public void setIdniv(String idniv) {
		this.idniv = idniv;
	}

	public Integer getTableau() {
		return tableau;
	}

	public Integer getTypeappel() {
		return typeappel;
	}

	public void setTypeappel(Integer typeappel) {
		this.typeappel = typeappel;
	}

	public Integer getRepartition() {
		return repartition;
	}

	public void setRepartition(Integer repartition) {
		this.repartition = repartition;
	}

	public String getColonne1() {
		return colonne1;
	}

	public void setColonne1(String colonne1) {
		this.colonne1 = colonne1;
	}

	public String getColonne2() {
		return colonne2;
	}

	public void setColonne2(String colonne2) {
		this.colonne2 = colonne2;
	}

	public String getColonne3() {
		return colonne3;
	}

	public void setColonne3(String colonne3) {
		this.colonne3 = colonne3;
	}

	public String getColonne4() {
		return colonne4;
	}

	public void setColonne4(String colonne4) {
		this.colonne4 = colonne4;
	}

	public Integer getIdAtelier() {
		return idAtelier;
	}

	public void setIdAtelier(Integer idAtelier) {
		this.idAtelier = idAtelier;
	}

	public Formattype getFormatType() {
		return formatType;
	}

	public void setFormatType(Formattype formatType) {
		this.formatType = formatType;
	}

	public Periode getPeriode() {
		return periode;
	}

	public void setPeriode(Periode periode) {
		this.periode = periode;
	}

	public RechercheSQL getRecherche() {
		return recherche;
	}

	public void setRecherche(RechercheSQL recherche) {
		this.recherche = recherche;
	}
}
