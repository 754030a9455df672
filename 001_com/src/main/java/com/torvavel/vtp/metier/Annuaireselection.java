/*
 * Maps one row of vtp_config.annuaireselection: a named field (champ) at a position (pos) within a
 * directory line format, linked to its Annuairetype.
 */
package com.torvavel.vtp.metier;

import java.io.Serializable;
import javax.persistence.*;

@Entity
@Table(name = "annuaireselection", schema = "vtp_config")
public class Annuaireselection implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Generated by the identity column and has no setter, so it is null until the row is inserted.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;

	@Column(name = "champ")
	private String champ;

	@Column(name = "pos")
	private Integer pos;

	/**
	 * This side owns the join column that Annuairetype maps by "idannuairetype". Calling this
	 * setter stores the link; adding the object to the type's set does not.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "idannuairetype")
	private Annuairetype idannuairetype;

	public Integer getCompteur() {
		return compteur;
	}

	public String getChamp() {
		return champ;
	}

	public void setChamp(String champ) {
		this.champ = champ;
	}

	public Integer getPos() {
		return pos;
	}

	public void setPos(Integer pos) {
		this.pos = pos;
	}

	public void setIdannuairetype(Annuairetype idannuairetype) {
		this.idannuairetype = idannuairetype;
	}
}
