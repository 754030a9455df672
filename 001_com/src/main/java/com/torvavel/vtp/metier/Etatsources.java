package com.torvavel.vtp.metier;

import java.util.Date;

public class Etatsources {

	private Date dateetatconnexionannuaire;

	private Date dateetatconnexionchambre;

	private Date dateetatconnexionticket;

	private Integer etatconfigannuaire;

	private Integer etatconfigchambre;

	private Integer etatconfigticket;

	private String etatconnexionannuaire;

	private String etatconnexionchambre;

	private String etatconnexionticket;

	private Integer sourceacq;

	public Date getDateetatconnexionannuaire() {
		return dateetatconnexionannuaire;
	}

	public Date getDateetatconnexionchambre() {
		return dateetatconnexionchambre;
	}

	public Date getDateetatconnexionticket() {
		return dateetatconnexionticket;
	}

	public Integer getEtatconfigannuaire() {
		return etatconfigannuaire;
	}

	public void setEtatconfigannuaire(Integer etatconfigannuaire) {
		this.etatconfigannuaire = etatconfigannuaire;
	}

	public Integer getEtatconfigchambre() {
		return etatconfigchambre;
	}

	public void setEtatconfigchambre(Integer etatconfigchambre) {
		this.etatconfigchambre = etatconfigchambre;
	}

	public Integer getEtatconfigticket() {
		return etatconfigticket;
	}

	public void setEtatconfigticket(Integer etatconfigticket) {
		this.etatconfigticket = etatconfigticket;
	}

	public String getEtatconnexionannuaire() {
		return etatconnexionannuaire;
	}

	public String getEtatconnexionchambre() {
		return etatconnexionchambre;
	}

	public String getEtatconnexionticket() {
		return etatconnexionticket;
	}

	public void setSourceacq(Integer sourceacq) {
		this.sourceacq = sourceacq;
	}
}
