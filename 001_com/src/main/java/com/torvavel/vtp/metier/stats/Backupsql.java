package com.torvavel.vtp.metier.stats;

import java.io.Serializable;
import javax.persistence.*;

/**
 * Derniere requete d une analyse, gardee par mode (analyseur) ou par type de tableau de bord.
 */
@Entity
@Table(name = "backupsql", schema = "vtp_stats")
public class Backupsql implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "mode1")
	private Integer mode1;
	@Column(name = "requete", length = 100000)
	private String requete;

	public Integer getMode1() {
		return mode1;
	}

	public void setMode1(Integer mode1) {
		this.mode1 = mode1;
	}

	public String getRequete() {
		return requete;
	}

	public void setRequete(String requete) {
		this.requete = requete;
	}
}
