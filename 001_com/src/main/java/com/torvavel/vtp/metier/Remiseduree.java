/*
 * Maps one row of vtp_config.remiseduree: a duree held as String, an integer remise and an
 * operateur column, keyed by an identity-generated compteur that is only read. duree and remise
 * have both accessors, and operateur has only a setter. Setters store values as given and do not
 * parse duree.
 */
package com.torvavel.vtp.metier;

import java.io.Serializable;
import javax.persistence.*;

@Entity
@Table(name = "remiseduree", schema = "vtp_config")
public class Remiseduree implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;

	@Column(name = "duree")
	private String duree;

	@Column(name = "operateur")
	private Integer operateur;

	@Column(name = "remise")
	private Integer remise;

	public Integer getCompteur() {
		return compteur;
	}

	public String getDuree() {
		return duree;
	}

	public void setOperateur(Integer operateur) {
		this.operateur = operateur;
	}

	public void setRemise(Integer remise) {
		this.remise = remise;
	}

	public void setDuree(String duree) {
		this.duree = duree;
	}

	public Integer getRemise() {
		return remise;
	}
}
