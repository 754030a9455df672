/*
 * Maps one row of vtp_config.formats describing an element of a ticket format: its type number,
 * ticspec, type1, position and length. The ticspeclib label is not stored and must be filled in by
 * callers.
 */
package com.torvavel.vtp.metier;

import java.io.Serializable;
import javax.persistence.*;

@Entity
@Table(name = "formats", schema = "vtp_config")
public class Formats implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;

	@Column(name = "numtype")
	private Integer numtype;

	@Column(name = "ticspec")
	private Integer ticspec;

	@Transient
	private String ticspeclib;

	@Column(name = "type1")
	private String type1;

	/** Section de contrôle : position et longueur (position et long des fichiers V3) */
	@Column(name = "position1")
	private Integer position1;

	@Column(name = "long1")
	private Integer long1;

	public Integer getCompteur() {
		return compteur;
	}

	public Integer getNumtype() {
		return numtype;
	}

	public void setNumtype(Integer numtype) {
		this.numtype = numtype;
	}

	public Integer getTicspec() {
		return ticspec;
	}

	public void setTicspec(Integer ticspec) {
		this.ticspec = ticspec;
	}

	public String getTicspeclib() {
		return ticspeclib;
	}

	public void setTicspeclib(String ticspeclib) {
		this.ticspeclib = ticspeclib;
	}

	public String getType1() {
		return type1;
	}

	public void setType1(String type1) {
		this.type1 = type1;
	}

	/**
	 * position1 and long1 are nullable Integers, and no range is checked here.
	 */
	public Integer getPosition1() {
		return position1;
	}

	public void setPosition1(Integer position1) {
		this.position1 = position1;
	}

	public Integer getLong1() {
		return long1;
	}

	public void setLong1(Integer long1) {
		this.long1 = long1;
	}
}
