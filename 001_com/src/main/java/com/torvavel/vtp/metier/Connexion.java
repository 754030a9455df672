package com.torvavel.vtp.metier;

import java.io.Serializable;
import java.util.Date;
import javax.persistence.*;

@Entity
@Table(name = "connexion", schema = "vtp_config")
public class Connexion implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;

	@Column(name = "action1")
	private Integer action1;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "date1")
	private Date date1;

	@Column(name = "libelle")
	private String libelle;

	@Column(name = "nom")
	private String nom;

	@Column(name = "adresse")
	private String adresse;

	public Connexion() {
	}

	/**
	 * Trace d'une action de l'utilisateur, datée de maintenant.
	 * 
	 * @param user l'utilisateur connecté (peut être null)
	 * @param action le type d'action (CONNEXION_ACTION_x)
	 * @param libelle le libellé de la trace
	 * @param adresse l'adresse IP du poste client
	 */
	public Connexion(Motpasse user, int action, String libelle, String adresse) {
		this.nom = user != null ? user.getNom() : null;
		this.action1 = Integer.valueOf(action);
		this.libelle = libelle;
		this.adresse = adresse;
		this.date1 = new Date();
	}

	public Integer getAction1() {
		return action1;
	}

	public Date getDate1() {
		return date1;
	}

	public String getLibelle() {
		return libelle;
	}

	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}

	public String getNom() {
		return nom;
	}

	public String getAdresse() {
		return adresse;
	}
}
