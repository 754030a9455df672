/*
 * JPA entity mapped to table sourceacq in schema vtp_config. It holds plain column values plus two
 * eagerly loaded many-to-one links, to Formats and Protocole. Its accessors only read and write
 * the fields, with no checks. Surveillancesip looks one up by id and shows its libelle.
 */
package com.torvavel.vtp.metier;

import java.io.Serializable;
import javax.persistence.*;

@Entity
@Table(name = "sourceacq", schema = "vtp_config")
public class Sourceacq implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "codeaffaire")
	private Integer codeaffaire;

	@Column(name = "coefprive")
	private Double coefprive;

	/**
	 * With eager fetch, loading a Sourceacq also loads the Formats row whose key is stored in
	 * column formatticket.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "formatticket")
	private Formats formatticket;

	@Column(name = "libelle")
	private String libelle;

	@Column(name = "prefixepabx")
	private Integer prefixepabx;

	/**
	 * Loaded eagerly like formatticket. The foreign key is in column protocolecom, while the Java
	 * property is named protocoleCom.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "protocolecom")
	private Protocole protocoleCom;

	@Column(name = "semaine")
	private Integer semaine;

	/**
	 * The database identity column assigns the key on insert, so it stays null on a new object
	 * until it is persisted.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "sourceacq")
	private Integer sourceacq;

	/**
	 * All fields use wrapper types, so every getter returns null when its column is NULL.
	 */
	public Integer getCodeaffaire() {
		return codeaffaire;
	}

	public void setCodeaffaire(Integer codeaffaire) {
		this.codeaffaire = codeaffaire;
	}

	public Double getCoefprive() {
		return coefprive;
	}

	public void setCoefprive(Double coefprive) {
		this.coefprive = coefprive;
	}

	public Formats getFormatticket() {
		return formatticket;
	}

	public void setFormatticket(Formats formatticket) {
		this.formatticket = formatticket;
	}

	public String getLibelle() {
		return libelle;
	}

	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}

	public Integer getPrefixepabx() {
		return prefixepabx;
	}

	public void setPrefixepabx(Integer prefixepabx) {
		this.prefixepabx = prefixepabx;
	}

	public Protocole getProtocoleCom() {
		return protocoleCom;
	}

	public void setProtocoleCom(Protocole protocoleCom) {
		this.protocoleCom = protocoleCom;
	}

	public Integer getSemaine() {
		return semaine;
	}

	public void setSemaine(Integer semaine) {
		this.semaine = semaine;
	}

	public Integer getSourceacq() {
		return sourceacq;
	}

	public void setSourceacq(Integer sourceacq) {
		this.sourceacq = sourceacq;
	}
}
