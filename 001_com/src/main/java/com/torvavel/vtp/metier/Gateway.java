/*
 * Maps vtp_config.gateway: a gateway string attached to a Parsite.
 */
package com.torvavel.vtp.metier;

import java.io.Serializable;
import javax.persistence.*;

@Entity
@Table(name = "gateway", schema = "vtp_config")
public class Gateway implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;

	@Column(name = "gateway")
	private String gateway;

	/**
	 * The Parsite is fetched eagerly and can only be set, not read, through this class.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "parsite")
	private Parsite parsite;

	public Integer getCompteur() {
		return compteur;
	}

	public String getGateway() {
		return gateway;
	}

	public void setGateway(String gateway) {
		this.gateway = gateway;
	}

	public void setParsite(Parsite parsite) {
		this.parsite = parsite;
	}
}
