/*
 * JPA entity for table trancheipsip in schema vtp_config. It holds a debut and a fin string and is
 * linked eagerly to an Entitesip. The setters do no check on the format or order of the two
 * bounds.
 */
package com.torvavel.vtp.metier;

import java.io.Serializable;
import javax.persistence.*;

@Entity
@Table(name = "trancheipsip", schema = "vtp_config")
public class Trancheipsip implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The primary key comes from a database identity column and has no setter.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;

	@Column(name = "debut")
	private String debut;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "entitesip")
	private Entitesip entitesip;

	@Column(name = "fin")
	private String fin;

	public Integer getCompteur() {
		return compteur;
	}

	public String getDebut() {
		return debut;
	}

	public void setDebut(String debut) {
		this.debut = debut;
	}

	public Entitesip getEntitesip() {
		return entitesip;
	}

	public void setEntitesip(Entitesip entitesip) {
		this.entitesip = entitesip;
	}

	public String getFin() {
		return fin;
	}

	public void setFin(String fin) {
		this.fin = fin;
	}
}
