/*
 * Maps one row of vtp_config.remiseconsommation, whose integer columns are keyed by an
 * identity-generated compteur that has a getter but no setter. debut, fin, limite and remise can
 * be read and written, while operateur and rpalier can only be written through this class. Values
 * are stored as given: nothing here checks that debut is not above fin or that any value is
 * non-null.
 */
package com.torvavel.vtp.metier;

import java.io.Serializable;
import javax.persistence.*;

@Entity
@Table(name = "remiseconsommation", schema = "vtp_config")
public class Remiseconsommation implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;

	@Column(name = "debut")
	private Integer debut;

	@Column(name = "fin")
	private Integer fin;

	@Column(name = "limite")
	private Integer limite;

	@Column(name = "operateur")
	private Integer operateur;

	@Column(name = "remise")
	private Integer remise;

	@Column(name = "rpalier")
	private Integer rpalier;

	public Integer getCompteur() {
		return compteur;
	}

	public Integer getDebut() {
		return debut;
	}

	public Integer getFin() {
		return fin;
	}

	public Integer getLimite() {
		return limite;
	}

	public void setLimite(Integer limite) {
		this.limite = limite;
	}

	public void setOperateur(Integer operateur) {
		this.operateur = operateur;
	}

	public void setRemise(Integer remise) {
		this.remise = remise;
	}

	public void setRpalier(Integer rpalier) {
		this.rpalier = rpalier;
	}

	public void setDebut(Integer debut) {
		this.debut = debut;
	}

	public void setFin(Integer fin) {
		this.fin = fin;
	}

	public Integer getRemise() {
		return remise;
	}
}
