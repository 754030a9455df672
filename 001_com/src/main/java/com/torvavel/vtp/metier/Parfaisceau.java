/*
 * JPA entity for vtp_config.parfaisceau. It holds a debut/fin string pair that links one
 * Deffaisceau to one Parsite, both loaded eagerly. The two bounds are strings, so any comparison
 * between them is lexicographic unless the caller parses them first.
 */
package com.torvavel.vtp.metier;

import java.io.Serializable;
import javax.persistence.*;

@Entity
@Table(name = "parfaisceau", schema = "vtp_config")
public class Parfaisceau implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;

	@Column(name = "debut")
	private String debut;

	/**
	 * Eager single-column join on faisceau; loading a Parfaisceau also loads its Deffaisceau.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "faisceau")
	private Deffaisceau faisceau;

	@Column(name = "fin")
	private String fin;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "parsite")
	private Parsite parSite;

	public Integer getCompteur() {
		return compteur;
	}

	public String getDebut() {
		return debut;
	}

	public Deffaisceau getFaisceau() {
		return faisceau;
	}

	public void setFaisceau(Deffaisceau faisceau) {
		this.faisceau = faisceau;
	}

	public String getFin() {
		return fin;
	}

	public void setParSite(Parsite parSite) {
		this.parSite = parSite;
	}

	public void setDebut(String debut) {
		this.debut = debut;
	}

	public void setFin(String fin) {
		this.fin = fin;
	}
}
