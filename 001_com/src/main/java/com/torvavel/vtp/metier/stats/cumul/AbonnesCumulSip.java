package com.torvavel.vtp.metier.stats.cumul;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Cumul de qualité des communications SIP d'un poste : moyennes du MOS, du temps
 * de transit, de la gigue, du taux de perte et du niveau de signal.
 * Renvoyé tel quel en JSON par le service REST des cumuls SIP.
 */
@XmlRootElement
public class AbonnesCumulSip {

	/** Abonné du poste ; nul ou 0 si le poste n'est pas dans l'annuaire. */
	private Integer idcle;
	private String poste;
	private String nom;
	private String prenom;
	private double mos;
	private double transit;
	private double gigue;
	private double perte;
	private double signal;

	public Integer getIdcle() {
		return idcle;
	}

	public void setIdcle(Integer idcle) {
		this.idcle = idcle;
	}

	public String getPoste() {
		return poste;
	}

	public void setPoste(String poste) {
		this.poste = poste;
	}

	public String getNom() {
		return nom;
	}

	public void setNom(String nom) {
		this.nom = nom;
	}

	public String getPrenom() {
		return prenom;
	}

	public void setPrenom(String prenom) {
		this.prenom = prenom;
	}

	public double getMos() {
		return mos;
	}

	public void setMos(double mos) {
		this.mos = mos;
	}

	public double getTransit() {
		return transit;
	}

	public void setTransit(double transit) {
		this.transit = transit;
	}

	public double getGigue() {
		return gigue;
	}

	public void setGigue(double gigue) {
		this.gigue = gigue;
	}

	public double getPerte() {
		return perte;
	}

	public void setPerte(double perte) {
		this.perte = perte;
	}

	public double getSignal() {
		return signal;
	}

	public void setSignal(double signal) {
		this.signal = signal;
	}
}
