/*
 * JPA entity for the vtp_room.roomstatus table, pairing two code strings with a label and an
 * integer acquisition source. No logic here: every member reads or writes one column.
 */
package com.torvavel.vtp.metier.room;

import java.io.Serializable;
import javax.persistence.*;

/**
 * Statut de chambre (room status) saisi sur le poste : codes et libellé.
 */
@Entity
@Table(name = "roomstatus", schema = "vtp_room")
public class Roomstatus implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;

	/**
	 * code1 and code2 are stored as given, with no check on their content.
	 */
	@Column(name = "code1")
	private String code1;

	@Column(name = "code2")
	private String code2;

	@Column(name = "libelle")
	private String libelle;

	/**
	 * The acquisition source is a bare Integer column here, while Parsae maps its sourceacq column
	 * to the Sourceacq entity.
	 */
	@Column(name = "sourceacq")
	private Integer sourceacq;

	public Roomstatus() {
	}

	public Integer getCompteur() {
		return compteur;
	}

	public String getCode1() {
		return code1;
	}

	public void setCode1(String code1) {
		this.code1 = code1;
	}

	public String getCode2() {
		return code2;
	}

	public void setCode2(String code2) {
		this.code2 = code2;
	}

	public String getLibelle() {
		return libelle;
	}

	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}

	public void setSourceacq(Integer sourceacq) {
		this.sourceacq = sourceacq;
	}
}
