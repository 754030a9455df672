/*
 * Maps one row of vtp_config.alertesip: a timestamp, five double measures (mos, transit, gigue,
 * perte, signal) and the Surveillancesip the alert belongs to. The class has getters only, so its
 * values come from the mapped row when JPA loads it.
 */
package com.torvavel.vtp.metier;

import java.io.Serializable;
import java.util.Date;
import javax.persistence.*;

@Entity
@Table(name = "alertesip", schema = "vtp_config")
public class Alertesip implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The key comes from the database identity column, so it stays null until the row is inserted.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "date1")
	private Date date1;

	@Column(name = "mos")
	private Double mos;

	@Column(name = "transit")
	private Double transit;

	@Column(name = "gigue")
	private Double gigue;

	@Column(name = "perte")
	private Double perte;

	@Column(name = "signal")
	private Double signal;

	/**
	 * The owning Surveillancesip is fetched eagerly, together with every alert that is read.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "surveillancesip")
	private Surveillancesip surveillancesip;

	public Integer getCompteur() {
		return compteur;
	}

	public Date getDate1() {
		return date1;
	}

	public Double getMos() {
		return mos;
	}

	public Double getTransit() {
		return transit;
	}

	public Double getGigue() {
		return gigue;
	}

	public Double getPerte() {
		return perte;
	}

	public Double getSignal() {
		return signal;
	}

	public Surveillancesip getSurveillancesip() {
		return surveillancesip;
	}
}
