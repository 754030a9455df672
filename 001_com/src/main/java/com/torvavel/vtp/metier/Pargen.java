/*
 * JPA entity over vtp_config.pargen, the same table that PargenComplet maps, exposing a different
 * set of its columns: the recalculation dates, two export destination/name pairs, tva and
 * version1. Both classes use compteur as the id, so one row can be loaded through either. Within
 * one persistence context they are distinct objects, and changes saved through one are not seen by
 * the other until it is reloaded.
 */
package com.torvavel.vtp.metier;

import java.io.Serializable;
import java.util.Date;
import javax.persistence.*;

@Entity
@Table(name = "pargen", schema = "vtp_config")
public class Pargen implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;

	/**
	 * TIMESTAMP keeps both date and time; with no setter for either date, this class only reads
	 * them.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "datedebrecalcul")
	private Date datedebrecalcul;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "datefinrecalcul")
	private Date datefinrecalcul;

	@Column(name = "destexpbrut")
	private String destexpbrut;

	@Column(name = "nomexpbrut")
	private String nomexpbrut;

	/**
	 * Maps the same tva column as PargenComplet.tva; only PargenComplet offers a setter for it.
	 */
	@Column(name = "tva")
	private Double tva;

	@Column(name = "destexpann")
	private String destexpann;

	@Column(name = "nomexpann")
	private String nomexpann;

	@Column(name = "version1")
	private String version1;

	public Date getDatedebrecalcul() {
		return datedebrecalcul;
	}

	public Date getDatefinrecalcul() {
		return datefinrecalcul;
	}

	public String getDestexpbrut() {
		return destexpbrut;
	}

	public void setDestexpbrut(String destexpbrut) {
		this.destexpbrut = destexpbrut;
	}

	public String getNomexpbrut() {
		return nomexpbrut;
	}

	public void setNomexpbrut(String nomexpbrut) {
		this.nomexpbrut = nomexpbrut;
	}

	public Double getTva() {
		return tva;
	}

	public String getDestexpann() {
		return destexpann;
	}

	public void setDestexpann(String destexpann) {
		this.destexpann = destexpann;
	}

	public String getNomexpann() {
		return nomexpann;
	}

	public void setNomexpann(String nomexpann) {
		this.nomexpann = nomexpann;
	}

	public String getVersion1() {
		return version1;
	}

	public void setVersion1(String version1) {
		this.version1 = version1;
	}
}
