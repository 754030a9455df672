/*
 * JPA entity for vtp_config.margspec, holding a numero string and a zonet value. It is tied to one
 * Listeop through operateur and to one Tarif through tarif, both eager. compteur is generated by
 * the database, so it stays null until insert.
 */
package com.torvavel.vtp.metier;

import java.io.Serializable;
import javax.persistence.*;

@Entity
@Table(name = "margspec", schema = "vtp_config")
public class Margspec implements Serializable {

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
	 * Single-column join on Listeop's key, unlike the Parop pair used by Margnat and Margint.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "operateur")
	private Listeop operateur;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "tarif")
	private Tarif tarif;

	public Integer getCompteur() {
		return compteur;
	}

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	public void setZonet(Integer zonet) {
		this.zonet = zonet;
	}

	public Listeop getOperateur() {
		return operateur;
	}

	public void setOperateur(Listeop operateur) {
		this.operateur = operateur;
	}

	public Tarif getTarif() {
		return tarif;
	}

	public void setTarif(Tarif tarif) {
		this.tarif = tarif;
	}
}
