/*
 * Maps one row of vtp_config.remiseoptimisation that pairs an integer nombre with an integer
 * remise for an operateur, keyed by an identity-generated compteur that has only a getter. nombre
 * and remise can be read and written, and operateur can only be written. No check is made on these
 * values, so null or negative numbers are kept as they are.
 */
package com.torvavel.vtp.metier;

import java.io.Serializable;
import javax.persistence.*;

@Entity
@Table(name = "remiseoptimisation", schema = "vtp_config")
public class Remiseoptimisation implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;

	@Column(name = "nombre")
	private Integer nombre;

	@Column(name = "operateur")
	private Integer operateur;

	@Column(name = "remise")
	private Integer remise;

	public void setNombre(Integer nombre) {
		this.nombre = nombre;
	}

	public void setOperateur(Integer operateur) {
		this.operateur = operateur;
	}

	public void setRemise(Integer remise) {
		this.remise = remise;
	}

	public Integer getCompteur() {
		return compteur;
	}

	public Integer getNombre() {
		return nombre;
	}

	public Integer getRemise() {
		return remise;
	}
}
