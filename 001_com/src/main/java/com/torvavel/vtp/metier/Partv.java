/*
 * Maps a vtp_config.partv row, a TV server with a label, an account number and a protocol code. It
 * eagerly loads the Etablissement rows whose partv column points to it.
 */
package com.torvavel.vtp.metier;

import com.torvavel.vtp.metier.room.Etablissement;
import java.io.Serializable;
import java.util.Set;
import javax.persistence.*;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

@Entity
@Table(name = "partv", schema = "vtp_config")
public class Partv implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "accountnumber")
	private Integer accountnumber;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;

	/**
	 * The partv column lives in the Etablissement table and is read-only from this side. An
	 * Etablissement is therefore linked by writing its own column, and this set has no setter.
	 */
	@OneToMany(fetch = FetchType.EAGER)
	@JoinColumn(name = "partv", insertable = false, updatable = false)
	@Fetch(FetchMode.SELECT)
	private Set<Etablissement> etablissements;

	@Column(name = "libelle")
	private String libelle;

	/**
	 * Matched against the PROTOCOLE_ codes 0, 1 and 2 defined below.
	 */
	@Column(name = "protocole")
	private Integer protocole;

	/** Protocoles des serveurs TV */
	public static final Integer PROTOCOLE_LOCATEL = Integer.valueOf(0);
	public static final Integer PROTOCOLE_EONA = Integer.valueOf(1);
	public static final Integer PROTOCOLE_WISI = Integer.valueOf(2);

	public Integer getAccountnumber() {
		return accountnumber;
	}

	public void setAccountnumber(Integer accountnumber) {
		this.accountnumber = accountnumber;
	}

	public Integer getCompteur() {
		return compteur;
	}

	public Set<Etablissement> getEtablissements() {
		return etablissements;
	}

	public String getLibelle() {
		return libelle;
	}

	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}

	public Integer getProtocole() {
		return protocole;
	}

	public void setProtocole(Integer protocole) {
		this.protocole = protocole;
	}
}
