/*
 * Maps vtp_config.faisceau: a range given by the strings debut and fin, with an integer remise,
 * tied to a Parop. It has the same layout as Direction.
 */
package com.torvavel.vtp.metier;

import java.io.Serializable;
import javax.persistence.*;

@Entity
@Table(name = "faisceau", schema = "vtp_config")
public class Faisceau implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Identity-generated key, null until insertion.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;

	@Column(name = "debut")
	private String debut;

	@Column(name = "fin")
	private String fin;

	/**
	 * Composite join: the operateur and sourceacqsite columns of this row must both match one
	 * Parop row. That Parop is loaded eagerly.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumns({ @JoinColumn(name = "operateur", referencedColumnName = "operateur"),
			@JoinColumn(name = "sourceacqsite", referencedColumnName = "sourceacqsite") })
	private Parop parop;

	/**
	 * remise has a setter only, so it cannot be read back through this class.
	 */
	@Column(name = "remise")
	private Integer remise;

	public Integer getCompteur() {
		return compteur;
	}

	public String getDebut() {
		return debut;
	}

	public void setDebut(String debut) {
		this.debut = debut;
	}

	public String getFin() {
		return fin;
	}

	public void setFin(String fin) {
		this.fin = fin;
	}

	public Parop getParop() {
		return parop;
	}

	public void setParop(Parop parop) {
		this.parop = parop;
	}

	public void setRemise(Integer remise) {
		this.remise = remise;
	}
}
