/*
 * Maps a vtp_config.parplage row keyed by plage and eagerly loads its Plage definitions in
 * compteur order, using a second select rather than a join. getPlage1 to getPlage3 return the
 * definitions by their position in that list.
 */
package com.torvavel.vtp.metier;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import javax.persistence.*;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

@Entity
@Table(name = "parplage", schema = "vtp_config")
public class Parplage implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "plage")
	private Integer plage;

	@Column(name = "libelle")
	private String libelle;

	@Column(name = "plageint")
	private Integer plageint;

	/**
	 * mappedBy names Plage.plage, so the link is stored by Plage. Adding to this list without
	 * setting Plage.plage saves nothing.
	 */
	@OneToMany(mappedBy = "plage", fetch = FetchType.EAGER)
	@Fetch(FetchMode.SELECT)
	@OrderBy("compteur")
	private List<Plage> plages;

	/**
	 * Positional access that tolerates a null or short list. With two Plage rows, plageNumero(2)
	 * sees a size of 2, which is not greater than 2, and returns null.
	 */
	private Plage plageNumero(int i) {
		return (plages != null && plages.size() > i) ? plages.get(i) : null;
	}

	/** @return la première définition de la plage */
	public Plage getPlage1() {
		return plageNumero(0);
	}

	public Plage getPlage2() {
		return plageNumero(1);
	}

	public Plage getPlage3() {
		return plageNumero(2);
	}

	public Integer getPlage() {
		return plage;
	}

	public void setPlage(Integer plage) {
		this.plage = plage;
	}

	public String getLibelle() {
		return libelle;
	}

	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}

	public Integer getPlageint() {
		return plageint;
	}

	public void setPlageint(Integer plageint) {
		this.plageint = plageint;
	}

	public List<Plage> getPlages() {
		return plages;
	}
}
