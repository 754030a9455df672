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

	public Autocommandewifi() {
	}

	public Integer getEtatcommande() {
		return etatcommande;
	}
}
