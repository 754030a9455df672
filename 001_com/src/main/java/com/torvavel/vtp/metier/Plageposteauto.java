/*
 * Maps a vtp_config.plageposteauto row: a debut and fin with two level labels, libniv1 and
 * libniv2, under a database-generated compteur.
 */
package com.torvavel.vtp.metier;

import java.io.Serializable;
import javax.persistence.*;

@Entity
@Table(name = "plageposteauto", schema = "vtp_config")
public class Plageposteauto implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;

	/**
	 * Held as strings, unlike the integers of Plageposte. The values are stored as given, with no
	 * parsing and no check that debut comes before fin.
	 */
	@Column(name = "debut")
	private String debut;

	@Column(name = "fin")
	private String fin;

	@Column(name = "libniv1")
	private String libniv1;

	@Column(name = "libniv2")
	private String libniv2;

	public Integer getCompteur() {
		return compteur;
	}

	public String getDebut() {
		return debut;
	}

	public void setDebut(String debut) {
		this.debut = debut;
	}

	public String getFin() {
		return fin;
	}

	public void setFin(String fin) {
		this.fin = fin;
	}

	public String getLibniv1() {
		return libniv1;
	}

	public void setLibniv1(String libniv1) {
		this.libniv1 = libniv1;
	}

	public String getLibniv2() {
		return libniv2;
	}

	public void setLibniv2(String libniv2) {
		this.libniv2 = libniv2;
	}
}
