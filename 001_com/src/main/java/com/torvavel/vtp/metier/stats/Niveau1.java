/*
 * JPA entity for level 1, the root of a directory branch. Its key idniv1 is both the Hierarchique
 * key and its own level-1 reference, so getLibelleSousService reads the libniv labels from this
 * same object. It also holds per-branch settings: level count, day hours, thresholds, phreaking
 * type, page break and room. Loading a Niveau1 eagerly loads its level-2 children, which load
 * their own children in turn.
 */
package com.torvavel.vtp.metier.stats;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import javax.persistence.*;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.Where;

/**
 * Niveau 1 de l annuaire : racine d une branche, rattachee a un domaine. Il fixe le nombre de
 * niveaux de la branche (nbniv), leurs libelles (libniv1..libniv9) et les seuils de phreaking.
 */
@Entity
@Table(name = "niveau1", schema = "vtp_stats")
public class Niveau1 extends Hierarchique {

	private static final long serialVersionUID = 1L;

	/**
	 * The key is assigned by the application (no generated value), so it must be set before the
	 * row is persisted. At level 1 it is one three-character segment.
	 */
	@Id
	@Column(name = "idniv1")
	private String idniv1;

	@Column(name = "domaine")
	private Integer domaine;

	@Column(name = "nbniv")
	private Integer nbniv;

	@Column(name = "libniv1")
	private String libniv1;

	@Column(name = "libniv2")
	private String libniv2;

	@Column(name = "libniv3")
	private String libniv3;

	@Column(name = "libniv4")
	private String libniv4;

	@Column(name = "libniv5")
	private String libniv5;

	@Column(name = "libniv6")
	private String libniv6;

	@Column(name = "libniv7")
	private String libniv7;

	@Column(name = "libniv8")
	private String libniv8;

	@Column(name = "libniv9")
	private String libniv9;

	@Column(name = "heuredebjour")
	private String heuredebjour;

	@Column(name = "heurefinjour")
	private String heurefinjour;

	/** Seuils et type de phreaking : à 0 pour un niveau créé, que la fenêtre des seuils affiche */
	@Column(name = "seuiljour")
	private Double seuiljour = 0d;

	/**
	 * This initial 0 applies only to objects built in Java. A row read from the table takes the
	 * column value, which may be null.
	 */
	@Column(name = "seuilnuit")
	private Double seuilnuit = 0d;

	@Column(name = "seuilferie")
	private Double seuilferie = 0d;

	@Column(name = "phreakingtype")
	private Integer phreakingtype = 0;

	@Column(name = "sautpage")
	private Integer sautpage;

	@Column(name = "chambre")
	private Integer chambre;

	/**
	 * Children are read by a separate select rather than a join. The SQL filter apurger <> 1 drops
	 * rows where apurger is 1, and also rows where it is NULL, because the comparison is not true
	 * for NULL. Since Niveau2 is mapped the same way, loading a Niveau1 cascades eager loads down
	 * the levels.
	 */
	@OneToMany(mappedBy = "niv1", fetch = FetchType.EAGER)
	@Fetch(FetchMode.SELECT)
	@Where(clause = "apurger <> 1")
	@OrderBy("libelle")
	private Set<Niveau2> niveaux2 = new HashSet<Niveau2>();

	@Override
	public String getCle() {
		return idniv1;
	}

	/**
	 * Returning this gives the level-1 branch of a root. For example, with idniv1 "002",
	 * getLibelleSousService computes 3 / 3 + 1 = 2 and returns libniv2.
	 */
	@Override
	public Niveau1 getNiv1() {
		return this;
	}

	/**
	 * Copies the children into a new LinkedHashSet typed as Hierarchique. The copy keeps the
	 * loaded iteration order, and adding to or removing from it leaves niveaux2 unchanged.
	 */
	@Override
	public Set<Hierarchique> getNiveauInf() {
		return new LinkedHashSet<Hierarchique>(niveaux2);
	}

	/**
	 * Returns the mapped collection itself, not a copy, unlike getNiveauInf.
	 */
	public Set<Niveau2> getNiveaux2() {
		return niveaux2;
	}

	public String getIdniv1() {
		return idniv1;
	}

	public void setIdniv1(String idniv1) {
		this.idniv1 = idniv1;
	}

	public Integer getDomaine() {
		return domaine;
	}

	public void setDomaine(Integer domaine) {
		this.domaine = domaine;
	}

	public Integer getNbniv() {
		return nbniv;
	}

	public void setNbniv(Integer nbniv) {
		this.nbniv = nbniv;
	}

	public String getLibniv1() {
		return libniv1;
	}

	public void setLibniv1(String libniv1) {
		this.libniv1 = libniv1;
	}

	public String getLibniv2() {
		return libniv2;
	}

	public void setLibniv2(String libniv2) {
		this.libniv2 = libniv2;
	}

	public String getLibniv3() {
		return libniv3;
	}

	public void setLibniv3(String libniv3) {
		this.libniv3 = libniv3;
	}

	public String getLibniv4() {
		return libniv4;
	}

	public void setLibniv4(String libniv4) {
		this.libniv4 = libniv4;
	}

	public String getLibniv5() {
		return libniv5;
	}

	public void setLibniv5(String libniv5) {
		this.libniv5 = libniv5;
	}

	public String getLibniv6() {
		return libniv6;
	}

	public void setLibniv6(String libniv6) {
		this.libniv6 = libniv6;
	}

	public String getLibniv7() {
		return libniv7;
	}

	public void setLibniv7(String libniv7) {
		this.libniv7 = libniv7;
	}

	public String getLibniv8() {
		return libniv8;
	}

	public void setLibniv8(String libniv8) {
		this.libniv8 = libniv8;
	}

	public String getLibniv9() {
		return libniv9;
	}

	public void setLibniv9(String libniv9) {
		this.libniv9 = libniv9;
	}

	public String getHeuredebjour() {
		return heuredebjour;
	}

	public void setHeuredebjour(String heuredebjour) {
		this.heuredebjour = heuredebjour;
	}

	public String getHeurefinjour() {
		return heurefinjour;
	}

	public void setHeurefinjour(String heurefinjour) {
		this.heurefinjour = heurefinjour;
	}

	public Double getSeuiljour() {
		return seuiljour;
	}

	public void setSeuiljour(Double seuiljour) {
		this.seuiljour = seuiljour;
	}

	public Double getSeuilnuit() {
		return seuilnuit;
	}

	public void setSeuilnuit(Double seuilnuit) {
		this.seuilnuit = seuilnuit;
	}

	public Double getSeuilferie() {
		return seuilferie;
	}

	public void setSeuilferie(Double seuilferie) {
		this.seuilferie = seuilferie;
	}

	public Integer getPhreakingtype() {
		return phreakingtype;
	}

	public void setPhreakingtype(Integer phreakingtype) {
		this.phreakingtype = phreakingtype;
	}

	public Integer getSautpage() {
		return sautpage;
	}

	public void setSautpage(Integer sautpage) {
		this.sautpage = sautpage;
	}

	public Integer getChambre() {
		return chambre;
	}

	public void setChambre(Integer chambre) {
		this.chambre = chambre;
	}
}
