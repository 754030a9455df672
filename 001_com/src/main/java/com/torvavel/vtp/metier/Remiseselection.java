/*
 * Maps one row of vtp_config.remiseselection that pairs a numero string with an integer remise for
 * an operateur, keyed by an identity-generated compteur that has only a getter. numero and remise
 * can be read and written, and operateur can only be written. Setters store values as given, with
 * no check on the numero format.
 */
package com.torvavel.vtp.metier;

import java.io.Serializable;
import javax.persistence.*;

@Entity
@Table(name = "remiseselection", schema = "vtp_config")
public class Remiseselection implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;

	@Column(name = "numero")
	private String numero;

	@Column(name = "operateur")
	private Integer operateur;

	@Column(name = "remise")
	private Integer remise;

	public Integer getCompteur() {
		return compteur;
	}

	public String getNumero() {
		return numero;
	}

	public void setOperateur(Integer operateur) {
		this.operateur = operateur;
	}

	public void setRemise(Integer remise) {
		this.remise = remise;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	public Integer getRemise() {
		return remise;
	}
}
