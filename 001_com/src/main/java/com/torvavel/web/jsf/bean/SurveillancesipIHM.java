package com.torvavel.web.jsf.bean;

import com.torvavel.vtp.metier.Surveillancesip;
import com.torvavel.vtp.metier.stats.Profilqos;

public class SurveillancesipIHM {

	private Surveillancesip surveillancesip;
	private Profilqos profilqos;

	private String parsipLibelle;
	private String profilqosLibelle;

	/**
	 * Private so that no instance can be made without a Surveillancesip and a Profilqos.
	 */
	@SuppressWarnings("unused")
	private SurveillancesipIHM() {
		super();
	}

	/**
	 * profilqos must be non-null. Its label is copied once here, so a later setProfilqos does not
	 * update profilqosLibelle. parsipLibelle stays null until it is set.
	 */
	public SurveillancesipIHM(Surveillancesip surveillancesip,
			Profilqos profilqos) {
		this.surveillancesip = surveillancesip;
		this.profilqos = profilqos;
		this.profilqosLibelle=profilqos.getLibelle();

	}

	public Surveillancesip getSurveillancesip() {
		return surveillancesip;
	}

	public void setSurveillancesip(Surveillancesip surveillancesip) {
		this.surveillancesip = surveillancesip;
	}

	public Profilqos getProfilqos() {
		return profilqos;
	}

	public void setProfilqos(Profilqos profilqos) {
		this.profilqos = profilqos;
	}

	public String getParsipLibelle() {
		return parsipLibelle;
	}

	public void setParsipLibelle(String parsipLibelle) {
		this.parsipLibelle = parsipLibelle;
	}

	public String getProfilqosLibelle() {
		return profilqosLibelle;
	}

	public void setProfilqosLibelle(String profilqosLibelle) {
		this.profilqosLibelle = profilqosLibelle;
	}

}
