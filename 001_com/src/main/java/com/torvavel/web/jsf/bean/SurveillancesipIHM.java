/*
 * Wraps a Surveillancesip and its Profilqos for one row of a grid. The constructor copies the
 * profile's label once. The three summary getters are recomputed on every call by passing the
 * current request's "msg" bundle to the wrapped Surveillancesip.
 */
package com.torvavel.web.jsf.bean;

import com.torvavel.vtp.metier.Surveillancesip;
import com.torvavel.vtp.metier.stats.Profilqos;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

public class SurveillancesipIHM {

	private Surveillancesip surveillancesip;
	private Profilqos profilqos;

	/**
	 * Neither constructor sets parsipLibelle, so it stays null until setParsipLibelle is called.
	 */
	private String parsipLibelle;
	private String profilqosLibelle;

	/**
	 * Private, so outside code must use the two-argument constructor.
	 */
	@SuppressWarnings("unused")
	private SurveillancesipIHM() {
		super();
	}

	public SurveillancesipIHM(Surveillancesip surveillancesip,
			Profilqos profilqos) {
		this.surveillancesip = surveillancesip;
		this.profilqos = profilqos;
		// The label is copied at this point, so a later setProfilqos leaves profilqosLibelle
		// unchanged. A null profilqos throws NullPointerException here.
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

	/**
	 * Résumés des indicateurs, de la période et des alertes, tels que la grille les montre : les colonnes
	 * de la page portent leurs noms, sous lesquels l'export CSV les lit.
	 */
	public String getResumerIndicateur() {
		// Looks up the "msg" bean from the current FacesContext on each call, so it needs an
		// active faces request and a non-null surveillancesip.
		return surveillancesip.getResumerIndicateur((JsfResourceBundle) RequestAnalyser.createBeanFromFacesContext("msg"));
	}

	public String getResumerPerdiode() {
		return surveillancesip.getResumerPerdiode((JsfResourceBundle) RequestAnalyser.createBeanFromFacesContext("msg"));
	}

	public String getResumerGestionAlertesip() {
		return surveillancesip.getResumerGestionAlertesip((JsfResourceBundle) RequestAnalyser.createBeanFromFacesContext("msg"));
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
