/*
 * Maps a vtp_config.plage row, one numbered definition of a Parplage: three typetarif strings,
 * three zonedeb strings, three zonefin strings and a jours string. This row owns the link to its
 * Parplage. The Parplage's plages list orders these rows by compteur and exposes the first three
 * as getPlage1 to getPlage3.
 */
package com.torvavel.vtp.metier;

import java.io.Serializable;
import javax.persistence.*;

@Entity
@Table(name = "plage", schema = "vtp_config")
public class Plage implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Generated by the database. Besides being the key, it fixes this definition's position in
	 * Parplage.plages.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;

	@Column(name = "typetarif1")
	private String typetarif1;

	@Column(name = "typetarif2")
	private String typetarif2;

	@Column(name = "typetarif3")
	private String typetarif3;

	@Column(name = "zonedeb1")
	private String zonedeb1;

	@Column(name = "zonedeb2")
	private String zonedeb2;

	@Column(name = "zonedeb3")
	private String zonedeb3;

	@Column(name = "zonefin1")
	private String zonefin1;

	@Column(name = "zonefin2")
	private String zonefin2;

	@Column(name = "zonefin3")
	private String zonefin3;

	/**
	 * Stored as given; only a setter exists, so nothing here reads the value or checks its format.
	 */
	@Column(name = "jours")
	private String jours;

	/**
	 * Owning side of Parplage.plages: the plage column is written from this field, so setPlage is
	 * what attaches the row to a Parplage. An eager load brings the parent back with each Plage.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "plage")
	private Parplage plage;

	public Integer getCompteur() {
		return compteur;
	}

	public String getTypetarif1() {
		return typetarif1;
	}

	public void setTypetarif1(String typetarif1) {
		this.typetarif1 = typetarif1;
	}

	public String getTypetarif2() {
		return typetarif2;
	}

	public void setTypetarif2(String typetarif2) {
		this.typetarif2 = typetarif2;
	}

	public String getTypetarif3() {
		return typetarif3;
	}

	public void setTypetarif3(String typetarif3) {
		this.typetarif3 = typetarif3;
	}

	public String getZonedeb1() {
		return zonedeb1;
	}

	public void setZonedeb1(String zonedeb1) {
		this.zonedeb1 = zonedeb1;
	}

	public String getZonedeb2() {
		return zonedeb2;
	}

	public void setZonedeb2(String zonedeb2) {
		this.zonedeb2 = zonedeb2;
	}

	public String getZonedeb3() {
		return zonedeb3;
	}

	public void setZonedeb3(String zonedeb3) {
		this.zonedeb3 = zonedeb3;
	}

	public String getZonefin1() {
		return zonefin1;
	}

	public void setZonefin1(String zonefin1) {
		this.zonefin1 = zonefin1;
	}

	public String getZonefin2() {
		return zonefin2;
	}

	public void setZonefin2(String zonefin2) {
		this.zonefin2 = zonefin2;
	}

	public String getZonefin3() {
		return zonefin3;
	}

	public void setZonefin3(String zonefin3) {
		this.zonefin3 = zonefin3;
	}

	public void setJours(String jours) {
		this.jours = jours;
	}

	public void setPlage(Parplage plage) {
		this.plage = plage;
	}
}
