/*
 * Places one field of a grid format at a given position. It owns the link to its Formattype, whose
 * selections set is the inverse side mapped by the format field.
 */
package com.torvavel.vtp.metier.stats;

import java.io.Serializable;
import javax.persistence.*;

/**
 * Champ affiche par un format de grille, a sa place (ordre).
 */
@Entity
@Table(name = "formatselection", schema = "vtp_stats")
public class Formatselection implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;
	@Column(name = "champ")
	private String champ;
	@Column(name = "ordre")
	private Integer ordre;
	/**
	 * Owning side of the relation: setting format here, not editing the Formattype set, is what
	 * writes idformat to the database.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "idformat")
	private Formattype format;

	public Integer getCompteur() {
		return compteur;
	}

	public String getChamp() {
		return champ;
	}

	public void setChamp(String champ) {
		this.champ = champ;
	}

	public Integer getOrdre() {
		return ordre;
	}

	public void setOrdre(Integer ordre) {
		this.ordre = ordre;
	}

	public Formattype getFormat() {
		return format;
	}

	public void setFormat(Formattype format) {
		this.format = format;
	}
}
