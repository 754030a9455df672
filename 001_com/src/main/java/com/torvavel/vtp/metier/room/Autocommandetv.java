/*
 * Records a TV command for a room's extension as a row of vtp_room.autocommandetv, copied from a
 * Chambre at creation and left with etatcommande 0. The row stores plain ids and strings, so later
 * changes to the Chambre, its Sourceacq or its subscriber do not reach a command already built.
 */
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

	@Column(name = "sourceacq")
	private Integer sourceacq;

	/**
	 * Plain subscriber id rather than a relation; null when the room had no AbonnesRoom at
	 * creation.
	 */
	@Column(name = "idabonnes")
	private Integer idabonnes;

	public Autocommandetv() {
	}

	/**
	 * Commande à envoyer (etatcommande 0) au système TV pour le poste de la chambre, pour son
	 * abonné.
	 */
	public Autocommandetv(Chambre chambre, String commande) {
		// A null chambre throws NullPointerException here, before any field is set.
		this.chambre = chambre.getChambre();
		this.poste = chambre.getPoste();
		this.sourceacq = chambre.getSourceacq() == null ? null : chambre.getSourceacq().getSourceacq();
		this.idabonnes = chambre.getAbonnes() == null ? null : chambre.getAbonnes().getCompteur();
		this.commande = commande;
		this.etatcommande = Integer.valueOf(0);
		this.date1 = new Date();
	}

	public Integer getEtatcommande() {
		return etatcommande;
	}
}
