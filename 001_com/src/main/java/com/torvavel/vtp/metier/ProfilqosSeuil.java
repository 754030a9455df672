/*
 * Immutable holder of the five thresholds of a qos profile (mos, transit, gigue, perte, signal),
 * all set by the constructor and only read afterwards.
 */
package com.torvavel.vtp.metier;

public class ProfilqosSeuil {

	private double mosSeuil;

	private double transitSeuil;

	private double gigueSeuil;

	private double perteSeuil;

	private double signalSeuil;

	/**
	 * Les seuils des cinq indicateurs de qualité d'un profil qos.
	 */
	public ProfilqosSeuil(double mosSeuil, double transitSeuil, double gigueSeuil, double perteSeuil, double signalSeuil) {
		// Values are stored as given, with no range check, so a negative or NaN threshold is kept
		// unchanged.
		this.mosSeuil = mosSeuil;
		this.transitSeuil = transitSeuil;
		this.gigueSeuil = gigueSeuil;
		this.perteSeuil = perteSeuil;
		this.signalSeuil = signalSeuil;
	}

	public double getMosSeuil() {
		return mosSeuil;
	}

	public double getTransitSeuil() {
		return transitSeuil;
	}

	public double getGigueSeuil() {
		return gigueSeuil;
	}

	public double getPerteSeuil() {
		return perteSeuil;
	}

	public double getSignalSeuil() {
		return signalSeuil;
	}
}
