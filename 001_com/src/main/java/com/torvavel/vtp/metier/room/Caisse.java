/*
 * Persists one cash movement of vtp_room.caisse for a subscriber, built from a Chambre through one
 * of two constructors that share initialiser. Both stamp the current time, the user, mode1
 * MODE_VALIDER, etat 0 and facture 0, then copy the room number, establishment id and subscriber
 * id, name and group when present. The first constructor takes a free label, amount and action
 * type; the second takes label and amount from a Coutfixe and links to it through idcoutfixe.
 */
package com.torvavel.vtp.metier.room;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;
import javax.persistence.*;

/**
 * Mouvement de caisse d'un abonné : acompte téléphone, avance établissement ou acompte sur un coût fixe.
 */
@Entity
@Table(name = "caisse", schema = "vtp_room")
public class Caisse implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Modes de paiement (libellés ID_ROO_ModePaiement_<code>) */
	public static final Integer MDP_ESPECE = Integer.valueOf(0);
	public static final Integer MDP_CHEQUE = Integer.valueOf(1);
	public static final Integer MDP_CB = Integer.valueOf(2);
	public static final Integer MDP_FACTURE_NON_REGLEE = Integer.valueOf(4);
	public static final Integer MDP_FACTURE_NON_REMBOURSEE = Integer.valueOf(5);
	public static final Integer MDP_INCONNUE = Integer.valueOf(9);

	/** Mode (mode1) : 0 validé, 1 annulé, 2 supprimé */
	public static final int MODE_VALIDER = 0;

	/** Type d'action (typeaction) */
	public static final int TYPE_ACTION_ACOMPTE_TEL = 0;
	/**
	 * Codes used: 0 telephone deposit, 2 fixed-cost deposit, 3 establishment advance; only 3
	 * changes the payment mode chosen by the first constructor.
	 */
	public static final int TYPE_ACTION_AVANCE_ETABLISSEMENT = 3;
	public static final int TYPE_ACTION_ACOMPTE_COUTFIXE = 2;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "date1")
	private Date date1;

	@Column(name = "chambre")
	private String chambre;

	@Column(name = "nom")
	private String nom;

	@Column(name = "groupe")
	private String groupe;

	@Column(name = "libelle")
	private String libelle;

	@Column(name = "montant")
	private Double montant;

	@Column(name = "modepaiement")
	private Integer modepaiement;

	@Column(name = "mode1")
	private Integer mode1;

	@Column(name = "etat")
	private Integer etat;

	@Column(name = "ordre")
	private Integer ordre;

	@Column(name = "utilisateur")
	private String utilisateur;

	@Column(name = "idetablissement")
	private Integer idetablissement;

	@Column(name = "idabonnes")
	private Integer idabonnes;

	@Column(name = "facture")
	private Integer facture;

	@Column(name = "typeaction")
	private Integer typeaction;

	/**
	 * Owning side of the link that Coutfixe.acomptes reads through mappedBy, so setting it here
	 * writes idcoutfixe; the second constructor sets it but does not add this Caisse to
	 * coutfixe.getAcomptes().
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "idcoutfixe")
	private Coutfixe coutfixe;

	public Caisse() {
	}

	/**
	 * Nouvelle ligne de caisse (acompte téléphone ou avance établissement) pour l'abonné de la
	 * chambre. Une avance établissement n'a pas de mode de paiement connu, un acompte est par
	 * défaut payé par carte.
	 */
	public Caisse(String libelle, double montant, Chambre chambre, String utilisateur, int typeaction) {
		initialiser(chambre, utilisateur);
		this.libelle = libelle;
		this.montant = Double.valueOf(montant);
		this.typeaction = Integer.valueOf(typeaction);
		// Example: typeaction 3 gives modepaiement 9 (MDP_INCONNUE); 0 or any other value,
		// including 2, gives 2 (MDP_CB).
		this.modepaiement = (typeaction == TYPE_ACTION_AVANCE_ETABLISSEMENT) ? MDP_INCONNUE : MDP_CB;
	}

	/**
	 * Nouvelle ligne de caisse réglant le coût fixe pour l'abonné de la chambre.
	 */
	public Caisse(Coutfixe coutfixe, Chambre chambre, String utilisateur) {
		initialiser(chambre, utilisateur);
		this.coutfixe = coutfixe;
		// A null coutfixe throws NullPointerException here, after initialiser has already run.
		this.libelle = coutfixe.getLibelle();
		// The cost is copied as is, so a null cout gives a null montant.
		this.montant = coutfixe.getCout();
		this.typeaction = Integer.valueOf(TYPE_ACTION_ACOMPTE_COUTFIXE);
		this.modepaiement = MDP_CB;
	}

	private void initialiser(Chambre cha, String utilisateur) {
		// Stored as a java.sql.Timestamp, a Date subclass, taken at the current millisecond.
		this.date1 = new Timestamp(System.currentTimeMillis());
		this.utilisateur = utilisateur;
		this.mode1 = Integer.valueOf(MODE_VALIDER);
		this.etat = Integer.valueOf(0);
		this.facture = Integer.valueOf(0);
		// A null chambre is accepted: room, establishment id, subscriber id, name and group then
		// stay null while the stamps above are still set.
		if (cha != null) {
			this.chambre = cha.getChambre();
			if (cha.getEtablissement() != null) {
				this.idetablissement = cha.getEtablissement().getCompteur();
			}
			// Name and group are copied by value, so a later rename or group change on the
			// AbonnesRoom does not update this line.
			AbonnesRoom abonne = cha.getAbonnes();
			if (abonne != null) {
				this.idabonnes = abonne.getCompteur();
				this.nom = abonne.getNom();
				this.groupe = abonne.getGroupe();
			}
		}
	}

	public Integer getCompteur() {
		return compteur;
	}

	public Date getDate1() {
		return date1;
	}

	public void setDate1(Date date1) {
		this.date1 = date1;
	}

	public Double getMontant() {
		return montant;
	}

	public void setMontant(Double montant) {
		this.montant = montant;
	}

	public Integer getModepaiement() {
		return modepaiement;
	}

	public void setModepaiement(Integer modepaiement) {
		this.modepaiement = modepaiement;
	}

	public Integer getMode1() {
		return mode1;
	}

	public String getChambre() {
		return chambre;
	}

	public String getNom() {
		return nom;
	}

	public String getLibelle() {
		return libelle;
	}

	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}

	public Integer getIdabonnes() {
		return idabonnes;
	}

	public String getUtilisateur() {
		return utilisateur;
	}

	public Integer getFacture() {
		return facture;
	}
}
