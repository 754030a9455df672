package com.torvavel.vtp.metier.room;

import java.io.Serializable;
import java.util.Date;
import javax.persistence.*;

/**
 * Commande d'activation TV d'une chambre.
 */
@Entity
@Table(name = "autocommandetv", schema = "vtp_room")
public class Autocommandetv implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;

	@Column(name = "chambre")
	private String chambre;

	@Column(name = "poste")
	private String poste;

	@Column(name = "commande")
	private String commande;

	@Column(name = "etatcommande")
	private Integer etatcommande;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "date1")
	private Date date1;

	public Autocommandetv() {
	}

	public Integer getEtatcommande() {
		return etatcommande;
	}
}
