package com.torvavel.vtp.metier.room;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import javax.persistence.*;

/**
 * Etat d'un poste de chambre remonté par le PABX (SAE) et commandes restées en erreur.
 */
@Entity
@Table(name = "etatsae", schema = "vtp_room")
public class Etatsae implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Séparateur des commandes en erreur dans commandeerreur */
	private static final String SEPARATEUR = ";";

	/**
	 * Erreur détectée sur la liaison SAE : aucune, commande en erreur ou connexion.
	 */
	public static enum SaeTypeErreur {
		AUCUNE, COMMANDE, CONNEXION
	}

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "idchambre")
	private Chambre chambre;

	@Column(name = "sourceacq")
	private Integer sourceacq;

	@Column(name = "etatposte")
	private String etatposte;

	@Column(name = "etatdnd")
	private String etatdnd;

	@Column(name = "catjour")
	private String catjour;

	@Column(name = "catnuit")
	private String catnuit;

	@Column(name = "etatsolde")
	private String etatsolde;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "date1")
	private Date date1;

	@Column(name = "commandeerreur")
	private String commandeerreur;

	public Etatsae() {
	}

	/**
	 * Commandes en erreur, dans l'ordre où elles ont été enregistrées.
	 */
	public List<String> getCommandeEnErreur() {
		List<String> l = new ArrayList<String>();
		if (commandeerreur != null) {
			for (String cde : commandeerreur.split(SEPARATEUR)) {
				if (!cde.trim().isEmpty()) {
					l.add(cde.trim());
				}
			}
		}
		return l;
	}

	/**
	 * La commande a été acquittée : elle sort de la liste des commandes en erreur.
	 */
	public void commandeOk(String commande) {
		List<String> l = getCommandeEnErreur();
		l.remove(commande);
		commandeerreur = l.isEmpty() ? null : String.join(SEPARATEUR, l);
	}

	public boolean isEnErreur() {
		return !getCommandeEnErreur().isEmpty();
	}

	/**
	 * Oublie toutes les commandes en erreur.
	 */
	public void reinitCommande() {
		commandeerreur = null;
	}

	public Integer getCompteur() {
		return compteur;
	}

	public Chambre getChambre() {
		return chambre;
	}

	public String getEtatposte() {
		return etatposte;
	}

	public String getEtatdnd() {
		return etatdnd;
	}

	public Date getDate1() {
		return date1;
	}
}
