package com.torvavel.vtp.metier;

import java.io.Serializable;
import javax.persistence.*;

/**
 * Référentiel des numéros spéciaux d'un opérateur (numéro, zone tarifaire), chargé par
 * l'import des tables de référence (ImportTableRefController) et lu en SQL.
 */
@Entity
@Table(name = "refmargspec", schema = "vtp_config")
public class Refmargspec implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;

	@Column(name = "numero")
	private String numero;

	@Column(name = "zonet")
	private Integer zonet;

	@Column(name = "operateur")
	private Integer operateur;

	public String getNumero() {
		return numero;
	}

	public Integer getZonet() {
		return zonet;
	}
}
