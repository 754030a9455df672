/*
 * JPA entity for vtp_config.margint. It holds an indicatif with its zonet, a pays string and the
 * two integers remisen and remiser. It is bound to a Parop and a Tarif, both loaded eagerly, and
 * its compteur is generated by the database on insert.
 */
package com.torvavel.vtp.metier;

import java.io.Serializable;
import javax.persistence.*;

@Entity
@Table(name = "margint", schema = "vtp_config")
public class Margint implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;

	@Column(name = "indicatif")
	private String indicatif;

	@Column(name = "zonet")
	private Integer zonet;

	/**
	 * Composite foreign key: the row's operateur and sourceacqsite columns must together match the
	 * same-named referenced columns of one Parop row.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumns({ @JoinColumn(name = "operateur", referencedColumnName = "operateur"),
			@JoinColumn(name = "sourceacqsite", referencedColumnName = "sourceacqsite") })
	private Parop parop;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "tarif")
	private Tarif tarif;

	@Column(name = "pays")
	private String pays;

	/**
	 * Raw Integer columns with no range checked here; an empty column stays null, so unboxing
	 * needs a null test.
	 */
	@Column(name = "remisen")
	private Integer remisen;

	@Column(name = "remiser")
	private Integer remiser;

	public Integer getCompteur() {
		return compteur;
	}

	public void setIndicatif(String indicatif) {
		this.indicatif = indicatif;
	}

	public String getIndicatif() {
		return indicatif;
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

	public String getPays() {
		return pays;
	}

	public void setPays(String pays) {
		this.pays = pays;
	}

	public Integer getRemisen() {
		return remisen;
	}

	public void setRemisen(Integer remisen) {
		this.remisen = remisen;
	}

	public Integer getRemiser() {
		return remiser;
	}

	public void setRemiser(Integer remiser) {
		this.remiser = remiser;
	}
}
