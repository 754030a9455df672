/*
 * Maps a vtp_config.plageposte row: an integer debut and fin, a generated compteur, and the number
 * of an acquisition source.
 */
package com.torvavel.vtp.metier;

import java.io.Serializable;
import javax.persistence.*;

@Entity
@Table(name = "plageposte", schema = "vtp_config")
public class Plageposte implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;

	@Column(name = "debut")
	private Integer debut;

	@Column(name = "fin")
	private Integer fin;

	/**
	 * A plain integer column, not a relation, so no Sourceacq is loaded; only a setter exists.
	 */
	@Column(name = "sourceacq")
	private Integer sourceacq;

	public Integer getCompteur() {
		return compteur;
	}

	public Integer getDebut() {
		return debut;
	}

	public void setDebut(Integer debut) {
		this.debut = debut;
	}

	public Integer getFin() {
		return fin;
	}

	public void setFin(Integer fin) {
		this.fin = fin;
	}

	public void setSourceacq(Integer sourceacq) {
		this.sourceacq = sourceacq;
	}
}
