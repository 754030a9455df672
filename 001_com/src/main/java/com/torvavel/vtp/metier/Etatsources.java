/*
 * Holds one Etatsources row per acquisition source, keyed by the source number itself. The key has
 * no generator, so setSourceacq must be called before a new row is persisted. The three etatconfig
 * flags start at 0 on a new instance. The connection state strings and dates start null.
 */
package com.torvavel.vtp.metier;

import java.io.Serializable;
import java.util.Date;
import javax.persistence.*;

/**
 * Etat d'une source d'acquisition (une ligne par source) : conflits de configuration relevés par le
 * test d'intégrité (deux sources sur le même fichier de tickets, la même adresse d'autocommutateur
 * hôtel ou le même annuaire : 1, sinon 0) et dernier état de connexion de ses tickets, de son
 * annuaire et de ses chambres.
 */
@Entity
@Table(name = "etatsources", schema = "vtp_config")
public class Etatsources implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Only the annuaire date has a setter. The chambre and ticket dates, and their state strings,
	 * can only be read through this class.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "dateetatconnexionannuaire")
	private Date dateetatconnexionannuaire;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "dateetatconnexionchambre")
	private Date dateetatconnexionchambre;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "dateetatconnexionticket")
	private Date dateetatconnexionticket;

	/**
	 * The initialiser makes a fresh row record 0, meaning no conflict, unless a setter changes it.
	 * A loaded row takes the column value instead, which may be null.
	 */
	@Column(name = "etatconfigannuaire")
	private Integer etatconfigannuaire = 0;

	@Column(name = "etatconfigchambre")
	private Integer etatconfigchambre = 0;

	@Column(name = "etatconfigticket")
	private Integer etatconfigticket = 0;

	@Column(name = "etatconnexionannuaire")
	private String etatconnexionannuaire;

	@Column(name = "etatconnexionchambre")
	private String etatconnexionchambre;

	@Column(name = "etatconnexionticket")
	private String etatconnexionticket;

	@Id
	@Column(name = "sourceacq")
	private Integer sourceacq;

	public Date getDateetatconnexionannuaire() {
		return dateetatconnexionannuaire;
	}

	public void setDateetatconnexionannuaire(Date dateetatconnexionannuaire) {
		this.dateetatconnexionannuaire = dateetatconnexionannuaire;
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

	public void setEtatconnexionannuaire(String etatconnexionannuaire) {
		this.etatconnexionannuaire = etatconnexionannuaire;
	}

	public String getEtatconnexionchambre() {
		return etatconnexionchambre;
	}

	public String getEtatconnexionticket() {
		return etatconnexionticket;
	}

	/**
	 * The key can be set here but has no getter in this class.
	 */
	public void setSourceacq(Integer sourceacq) {
		this.sourceacq = sourceacq;
	}
}
