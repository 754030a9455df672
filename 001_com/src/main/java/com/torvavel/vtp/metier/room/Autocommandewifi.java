/*
 * Records a WiFi account command for a room's subscriber as a row of vtp_room.autocommandewifi. It
 * holds the login, password and profile exactly as the caller passes them, with etatcommande 0 and
 * the creation time.
 */
package com.torvavel.vtp.metier.room;

import java.io.Serializable;
import java.util.Date;
import javax.persistence.*;

/**
 * Commande de compte WiFi d'une chambre.
 */
@Entity
@Table(name = "autocommandewifi", schema = "vtp_room")
public class Autocommandewifi implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;

	@Column(name = "chambre")
	private String chambre;

	@Column(name = "commande")
	private String commande;

	@Column(name = "login")
	private String login;

	@Column(name = "motdepasse")
	private String motdepasse;

	@Column(name = "etatcommande")
	private Integer etatcommande;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "date1")
	private Date date1;

	@Column(name = "profil")
	private String profil;

	/**
	 * Copied as a bare id from chambre.getAbonnes(); the constructor accepts a room with no
	 * subscriber and then stores null.
	 */
	@Column(name = "idabonnes")
	private Integer idabonnes;

	public Autocommandewifi() {
	}

	/**
	 * Commande à envoyer (etatcommande 0) à la passerelle WiFi pour le compte de l'abonné de la
	 * chambre.
	 */
	public Autocommandewifi(Chambre chambre, String commande, String login, String motdepasse, String profil) {
		// Unlike the TV command, neither the extension nor the acquisition source is copied; only
		// the room number and subscriber id tie the row to the room.
		this.chambre = chambre.getChambre();
		this.idabonnes = chambre.getAbonnes() == null ? null : chambre.getAbonnes().getCompteur();
		this.commande = commande;
		this.login = login;
		this.motdepasse = motdepasse;
		this.profil = profil;
		this.etatcommande = Integer.valueOf(0);
		this.date1 = new Date();
	}

	public Integer getEtatcommande() {
		return etatcommande;
	}
}
