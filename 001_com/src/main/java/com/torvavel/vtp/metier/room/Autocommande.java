package com.torvavel.vtp.metier.room;

import java.io.Serializable;
import java.util.Date;
import javax.persistence.*;

/**
 * Commande envoyée au PABX pour une chambre (arrivée, départ, ouverture, réveil...).
 */
@Entity
@Table(name = "autocommande", schema = "vtp_room")
public class Autocommande implements Serializable {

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

	@Column(name = "param")
	private String param;

	@Column(name = "sourceacq")
	private Integer sourceacq;

	@Column(name = "etatcommande")
	private Integer etatcommande;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "date1")
	private Date date1;

	public Autocommande() {
	}

	/**
	 * Commande à envoyer (etatcommande 0) au PABX pour le poste de la chambre, datée de maintenant.
	 */
	public Autocommande(Chambre chambre, String commande) {
		this.chambre = chambre.getChambre();
		this.poste = chambre.getPoste();
		this.sourceacq = chambre.getSourceacq() == null ? null : chambre.getSourceacq().getSourceacq();
		this.commande = commande;
		this.etatcommande = Integer.valueOf(0);
		this.date1 = new Date();
	}

	public void setParam(String param) {
		this.param = param;
	}
}
