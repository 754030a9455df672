/*
 * Records one row for each automatic command sent for a room. The constructor copies the room's
 * identifiers and the command's constant name, stamped with the current time. The database assigns
 * the identity counter on insert.
 */
package com.torvavel.vtp.metier.stats;

import java.io.Serializable;
import java.util.Date;
import javax.persistence.*;

import com.torvavel.vtp.metier.room.Chambre;

/**
 * Commandes automatiques envoyees au central depuis la gestion des chambres : chaque commande passee
 * pour une chambre est comptee (vtp_stats.autocommandestats).
 */
@Entity
@Table(name = "autocommandestats", schema = "vtp_stats")
public class AutocommandeStats implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The command is stored by its constant name through commande.name(). Renaming a constant
	 * changes what new rows hold, while old rows keep the former text.
	 */
	public enum Commandes {
		CDE_MAJ_FICHE_CHAMBRE,
		CDE_ACTIVER_SDA_CHAMBRE,
		CDE_LIBERER_POSTE_CHAMBRE
	}

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "date1")
	private Date date1;

	@Column(name = "chambre")
	private String chambre;

	@Column(name = "poste")
	private String poste;

	@Column(name = "sourceacq")
	private Integer sourceacq;

	@Column(name = "idetablissement")
	private Integer idetablissement;

	@Column(name = "commande")
	private String commande;

	public AutocommandeStats() {
	}

	/**
	 * La commande passée maintenant pour la chambre.
	 */
	public AutocommandeStats(Chambre chambre, Commandes commande) {
		this.date1 = new Date();
		this.chambre = chambre.getChambre();
		this.poste = chambre.getPoste();
		// A room without an acquisition source or an establishment gives null columns instead of
		// failing. The room itself must not be null, or getChambre() throws before any field is
		// set.
		this.sourceacq = chambre.getSourceacq() == null ? null : chambre.getSourceacq().getSourceacq();
		this.idetablissement = chambre.getEtablissement() == null ? null : chambre.getEtablissement().getCompteur();
		this.commande = commande.name();
	}
}
