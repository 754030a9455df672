/*
 * JPA entity for vtp_config.paremail. It holds up to three administrateur strings, an adressesmtp
 * with its port and securite, an expediteur, and one login1/password1 pair. Every field is a plain
 * column with a getter and a setter. Only securite has a default, 0.
 */
package com.torvavel.vtp.metier;

import java.io.Serializable;
import javax.persistence.*;

@Entity
@Table(name = "paremail", schema = "vtp_config")
public class Paremail implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;

	@Column(name = "administrateur1")
	private String administrateur1;

	@Column(name = "administrateur2")
	private String administrateur2;

	@Column(name = "administrateur3")
	private String administrateur3;

	@Column(name = "adressesmtp")
	private String adressesmtp;

	@Column(name = "expediteur")
	private String expediteur;

	@Column(name = "login1")
	private String login1;

	/**
	 * Returned exactly as stored in the column; this class applies no transformation to it.
	 */
	@Column(name = "password1")
	private String password1;

	/**
	 * Integer, so a missing port reads as null rather than 0, and callers must test for null
	 * before unboxing.
	 */
	@Column(name = "port")
	private Integer port;

	/**
	 * The 0 applies only to objects built with new; loading a row replaces it with the column
	 * value, which may be null.
	 */
	@Column(name = "securite")
	private Integer securite = 0;

	public Integer getCompteur() {
		return compteur;
	}

	public void setCompteur(Integer compteur) {
		this.compteur = compteur;
	}

	public String getAdministrateur1() {
		return administrateur1;
	}

	public void setAdministrateur1(String administrateur1) {
		this.administrateur1 = administrateur1;
	}

	public String getAdministrateur2() {
		return administrateur2;
	}

	public void setAdministrateur2(String administrateur2) {
		this.administrateur2 = administrateur2;
	}

	public String getAdministrateur3() {
		return administrateur3;
	}

	public void setAdministrateur3(String administrateur3) {
		this.administrateur3 = administrateur3;
	}

	public String getAdressesmtp() {
		return adressesmtp;
	}

	public void setAdressesmtp(String adressesmtp) {
		this.adressesmtp = adressesmtp;
	}

	public String getExpediteur() {
		return expediteur;
	}

	public void setExpediteur(String expediteur) {
		this.expediteur = expediteur;
	}

	public String getLogin1() {
		return login1;
	}

	public void setLogin1(String login1) {
		this.login1 = login1;
	}

	public String getPassword1() {
		return password1;
	}

	public void setPassword1(String password1) {
		this.password1 = password1;
	}

	public Integer getPort() {
		return port;
	}

	public void setPort(Integer port) {
		this.port = port;
	}

	public Integer getSecurite() {
		return securite;
	}

	public void setSecurite(Integer securite) {
		this.securite = securite;
	}
}
