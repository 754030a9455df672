/*
 * Maps vtp_config.gestionalertesip: four integers, namely an email profile number, nbalerte, p1
 * and pas, each held as a plain column with its own getter and setter.
 */
package com.torvavel.vtp.metier;

import java.io.Serializable;
import javax.persistence.*;

@Entity
@Table(name = "gestionalertesip", schema = "vtp_config")
public class Gestionalertesip implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Identity-generated key, null until insertion.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;

	/**
	 * A bare integer, not a mapped relation, so no email profile row is loaded or checked through
	 * this entity.
	 */
	@Column(name = "idemailprofil")
	private Integer idemailprofil;

	@Column(name = "nbalerte")
	private Integer nbalerte;

	@Column(name = "p1")
	private Integer p1;

	@Column(name = "pas")
	private Integer pas;

	public Integer getCompteur() {
		return compteur;
	}

	public Integer getIdemailprofil() {
		return idemailprofil;
	}

	public void setIdemailprofil(Integer idemailprofil) {
		this.idemailprofil = idemailprofil;
	}

	public Integer getNbalerte() {
		return nbalerte;
	}

	public void setNbalerte(Integer nbalerte) {
		this.nbalerte = nbalerte;
	}

	public Integer getP1() {
		return p1;
	}

	public void setP1(Integer p1) {
		this.p1 = p1;
	}

	public Integer getPas() {
		return pas;
	}

	public void setPas(Integer pas) {
		this.pas = pas;
	}
}
