/*
 * JPA entity for vtp_config.margnat, holding a numero string and a zonet value. It is bound to one
 * Parop by a two-column key and to one Tarif, both loaded eagerly. compteur is generated by the
 * database and is null before insert.
 */
package com.torvavel.vtp.metier;

import java.io.Serializable;
import javax.persistence.*;

@Entity
@Table(name = "margnat", schema = "vtp_config")
public class Margnat implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;

	@Column(name = "numero")
	private String numero;

	@Column(name = "zonet")
	private Integer zonet;

	/**
	 * operateur and sourceacqsite together must match one Parop row's same-named columns; neither
	 * alone identifies it.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumns({ @JoinColumn(name = "operateur", referencedColumnName = "operateur"),
			@JoinColumn(name = "sourceacqsite", referencedColumnName = "sourceacqsite") })
	private Parop parop;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "tarif")
	private Tarif tarif;

	public Integer getCompteur() {
		return compteur;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	public String getNumero() {
		return numero;
	}

	public void setZonet(Integer zonet) {
		this.zonet = zonet;
	}

	public Parop getParop() {
		return parop;
	}

	public void setParop(Parop parop) {
		this.parop = parop;
	}

	public Tarif getTarif() {
		return tarif;
	}

	public void setTarif(Tarif tarif) {
		this.tarif = tarif;
	}
}
