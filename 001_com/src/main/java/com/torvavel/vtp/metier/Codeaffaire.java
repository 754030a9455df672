/*
 * Maps one row of vtp_config.codeaffaire: two integers, lcode and lpabx, attached to an
 * acquisition source.
 */
package com.torvavel.vtp.metier;

import java.io.Serializable;
import javax.persistence.*;

@Entity
@Table(name = "codeaffaire", schema = "vtp_config")
public class Codeaffaire implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Identity-generated key, null until the row is inserted.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;

	@Column(name = "lcode")
	private Integer lcode;

	@Column(name = "lpabx")
	private Integer lpabx;

	/**
	 * The Sourceacq is fetched eagerly with each row. Only a setter is exposed for it here.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "sourceacq")
	private Sourceacq sourceacq;

	public Integer getCompteur() {
		return compteur;
	}

	public void setLcode(Integer lcode) {
		this.lcode = lcode;
	}

	public Integer getLcode() {
		return lcode;
	}

	public void setLpabx(Integer lpabx) {
		this.lpabx = lpabx;
	}

	public Integer getLpabx() {
		return lpabx;
	}

	public void setSourceacq(Sourceacq sourceacq) {
		this.sourceacq = sourceacq;
	}
}
