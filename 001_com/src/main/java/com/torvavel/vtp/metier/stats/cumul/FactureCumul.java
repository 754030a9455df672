package com.torvavel.vtp.metier.stats.cumul;

/**
 * Cumul des communications d'un abonné (ou d'un groupe) pour une facture :
 * nombre de communications, durée totale en secondes et coût majoré.
 */
public class FactureCumul {

	private int comm;
	private int duree;
	private double coutMaj;
	/** Groupe facturé (facture de groupe). */
	private String groupe;

	public FactureCumul() {
	}

	public FactureCumul(int comm, int duree, double coutMaj) {
		this.comm = comm;
		this.duree = duree;
		this.coutMaj = coutMaj;
	}

	public int getComm() {
		return comm;
	}

	public int getDuree() {
		return duree;
	}

	public double getCoutMaj() {
		return coutMaj;
	}

	public void setGroupe(String groupe) {
		this.groupe = groupe;
	}
}
