package com.torvavel.vtp.metier.room.service.impl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.query.Query;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.room.AbonnesRoom;
import com.torvavel.vtp.metier.room.Autocommande;
import com.torvavel.vtp.metier.room.Chambre;
import com.torvavel.vtp.metier.room.Etablissement;
import com.torvavel.vtp.metier.room.Sda;
import com.torvavel.vtp.metier.room.service.IAutocommandeService;
import com.torvavel.vtp.metier.room.service.ISdaService;
import com.torvavel.vtp.metier.room.service.ITicketRoomService;

/**
 * Commandes à envoyer au PABX pour les chambres (vtp_room.autocommande) : le room service les lit
 * (etatcommande 0, à envoyer) et les transmet au PABX par la liaison SAE de la source.
 */
@Service("autocommandeService")
@Transactional
public class AutocommandeService implements IAutocommandeService {

	/** Commandes d'ouverture et de fermeture de la ligne, de libération de la SDA */
	private static final String OUVERTURE_LIGNE = "OPP";
	private static final String FERMETURE_LIGNE = "CLP";
	private static final String LIBERATION_SDA = "SDL";
	/** Arrivée, départ et modification de l'abonné : son nom (l'annuaire du PABX) en paramètre */
	private static final String ARRIVEE = "CRP";
	private static final String DEPART = "DRP";
	private static final String MODIFICATION = "MRP";
	/** Ouverture de la SDA, du réveil, de la lampe ; demande de l'état du poste */
	private static final String OUVERTURE_SDA = "SDA";
	private static final String OUVERTURE_REVEIL = "OPR";
	private static final String FERMETURE_REVEIL = "CLR";
	private static final String OUVERTURE_LAMPE = "OPL";
	private static final String ETAT_POSTE = "PRS";
	private static final String ETAT_POSTE_CONFIRMATION = "PRC";
	/** Etats d'une commande : à envoyer, remplacée avant son envoi */
	private static final int A_ENVOYER = 0;
	private static final int REMPLACEE = 2;
	/** Tous les établissements */
	private static final int TOUS_ETABLISSEMENTS = -2;

	@Autowired
	private SessionFactory sessionFactory;

	@Autowired
	private ITicketRoomService ticketRoomService;

	@Autowired
	private ISdaService sdaService;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	/** La chambre telle qu'elle est enregistrée (null si elle n'existe plus) */
	private Chambre chambreBase(Chambre chambre) {
		return chambre == null || chambre.getCompteur() == null ? null : session().get(Chambre.class, chambre.getCompteur());
	}

	/** Nom de l'abonné pour l'annuaire du PABX : nom et prénom */
	private static String nomAnnuaire(AbonnesRoom a) {
		return (a.getNom() + (a.getPrenom() == null ? "" : " " + a.getPrenom())).trim();
	}

	/**
	 * Arrivée de l'abonné : le PABX reçoit son nom, puis la lampe, la SDA de la chambre et le réveil
	 * (celui du groupe quand il est mis à jour pour tout le groupe) s'il y en a.
	 */
	@Override
	public void cdeArriverAbonneAvecMajAnnuaire(Chambre chambre, boolean reveilGroupe) {
		Chambre c = chambreBase(chambre);
		if (c == null || c.getAbonnes() == null)
			return;
		AbonnesRoom a = c.getAbonnes();
		saveAutocommande(c, ARRIVEE, nomAnnuaire(a));
		if (a.getLampe() != null && a.getLampe().intValue() == 1)
			saveAutocommande(c, OUVERTURE_LAMPE);
		Sda sda = sdaService.getSdaParIdChambre(c.getCompteur());
		if (sda != null)
			saveAutocommande(c, OUVERTURE_SDA, sda.getSda());
		if (a.isHeureReveil()) {
			if (reveilGroupe && a.isDansUnGroupe() && c.getEtablissement() != null)
				cdeOuvreReveilGrp(a.getGroupe(), a.getDatereveil(), a.getHeurereveil(), c.getEtablissement().getCompteur(), 3);
			else
				saveAutocommande(c, OUVERTURE_REVEIL, a.getHeurereveil());
		}
	}

	/**
	 * Départ de l'abonné : la ligne est fermée, puis le départ est commandé.
	 */
	@Override
	public void cdeDepartAbonne(Chambre chambre) throws TorvavelException {
		Chambre c = chambreBase(chambre);
		if (c == null)
			return;
		saveAutocommande(c, FERMETURE_LIGNE);
		saveAutocommande(c, DEPART);
	}

	/**
	 * Départ de l'abonné : les réveils en attente sont remplacés par sa fermeture, la ligne est
	 * fermée et l'annuaire du PABX reprend le libellé de la chambre.
	 */
	@Override
	public void cdeDepartAbonneAvecMajAnnuaire(Chambre chambre) {
		Chambre c = chambreBase(chambre);
		if (c == null)
			return;
		mergeAutocommandePourFermetureReveilParChambreLibelle(c.getChambre(), c.getPoste(),
				c.getSourceacq() == null ? null : c.getSourceacq().getSourceacq());
		saveAutocommande(c, FERMETURE_REVEIL);
		saveAutocommande(c, FERMETURE_LIGNE);
		saveAutocommande(c, DEPART, c.getChambre());
	}

	/**
	 * Demande l'état des postes des chambres de l'établissement (de tous avec -2).
	 */
	@Override
	public void cdeEtatDesPostesParIdEtablissement(int idEtablissement) {
		Query<Chambre> q = session().createQuery("from Chambre c" + (idEtablissement == TOUS_ETABLISSEMENTS ? ""
				: " where c.etablissement.compteur = :etab") + " order by c.compteur", Chambre.class);
		if (idEtablissement != TOUS_ETABLISSEMENTS)
			q.setParameter("etab", idEtablissement);
		for (Chambre c : q.list()) {
			saveAutocommande(c, ETAT_POSTE);
			saveAutocommande(c, ETAT_POSTE_CONFIRMATION);
		}
	}

	/**
	 * L'établissement travaille avec des acomptes ou des avances : la ligne de l'abonné reste
	 * ouverte tant que son solde dépasse le seuil de coupure, elle est fermée sinon.
	 */
	@Override
	public void cdeEtatSoldeAbonne(Chambre chambre) {
		Chambre c = chambreBase(chambre);
		if (c == null || c.getAbonnes() == null || !isAvecAcompte(c.getEtablissement()))
			return;
		Integer source = c.getSourceacq() == null ? null : c.getSourceacq().getSourceacq();
		double solde = ticketRoomService.getSoldeAbonnesAvecTva(source, c.getAbonnes().getCompteur()).doubleValue();
		Double seuil = c.getEtablissement().getSeuilcoupure();
		saveAutocommande(c, solde > (seuil == null ? 0 : seuil.doubleValue()) ? OUVERTURE_LIGNE : FERMETURE_LIGNE);
	}

	/**
	 * Libère la SDA : si une chambre la porte, la libération est commandée au PABX pour cette chambre.
	 */
	@Override
	public void cdeLibererSda(Sda sda) throws TorvavelException {
		Sda s = sda.getCompteur() == null ? null : session().get(Sda.class, sda.getCompteur());
		if (s == null)
			return;
		if (s.getIdchambre() != null) {
			Chambre chambre = session().get(Chambre.class, s.getIdchambre());
			if (chambre != null)
				saveAutocommande(chambre, LIBERATION_SDA);
		}
		s.liberer();
	}

	/**
	 * La SDA de la chambre a été libérée : le PABX la libère.
	 */
	@Override
	public void cdeLibererSdaAvecMajAnnuaire(Chambre chambre) {
		Chambre c = chambreBase(chambre);
		if (c != null)
			saveAutocommande(c, LIBERATION_SDA, c.getChambre());
	}

	/**
	 * La fiche de l'abonné a changé : le PABX reçoit son nom.
	 */
	@Override
	public void cdeModifierAbonne(Chambre chambre) {
		Chambre c = chambreBase(chambre);
		if (c != null && c.getAbonnes() != null)
			saveAutocommande(c, MODIFICATION, nomAnnuaire(chambre.getAbonnes() != null ? chambre.getAbonnes() : c.getAbonnes()));
	}

	private static boolean isAvecAcompte(Etablissement etab) {
		return etab != null && ((etab.getAcomptep() != null && etab.getAcomptep().intValue() == 1)
				|| (etab.getCreditp() != null && etab.getCreditp().intValue() == 1));
	}

	/**
	 * La ligne est ouverte à l'arrivée quand l'établissement ne demande ni acompte ni avance ;
	 * sinon c'est le solde de l'abonné qui l'ouvre.
	 */
	@Override
	public void cdeOuvrirPosteSiAucunAcompte(Chambre chambre) {
		Chambre c = chambreBase(chambre);
		if (c != null && !isAvecAcompte(c.getEtablissement()))
			saveAutocommande(c, OUVERTURE_LIGNE);
	}

	@Override
	public void cdeOuvrirSda(Chambre chambre, int code) {
		Chambre c = chambreBase(chambre);
		if (c != null)
			saveAutocommande(c, OUVERTURE_SDA, Integer.valueOf(code));
	}

	/**
	 * Remet le poste dans l'état de la chambre : ligne ouverte si un client l'occupe, fermée sinon.
	 */
	@Override
	public void cdeResynchroniser(Chambre chambre) throws TorvavelException {
		Chambre c = chambre.getCompteur() == null ? null : session().get(Chambre.class, chambre.getCompteur());
		if (c == null)
			return;
		saveAutocommande(c, c.getAbonnes() != null ? OUVERTURE_LIGNE : FERMETURE_LIGNE);
	}

	@Override
	public void cdeResynchroniser(List<Chambre> chambres) throws TorvavelException {
		for (Chambre chambre : chambres)
			cdeResynchroniser(chambre);
	}

	@Override
	public void saveAutocommande(Chambre chambre, String commande) {
		session().save(new Autocommande(chambre, commande));
	}

	private void saveAutocommande(Chambre chambre, String commande, String param) {
		Autocommande a = new Autocommande(chambre, commande);
		a.setParam(param);
		session().save(a);
	}

	@Override
	public void saveAutocommande(Chambre chambre, String commande, Integer param) {
		saveAutocommande(chambre, commande, param == null ? null : param.toString());
	}

	/**
	 * Réveil du groupe : chaque abonné présent du groupe (hors réveil à part) a son réveil ouvert à
	 * cette heure, les réveils en attente de sa chambre étant remplacés.
	 */
	@Override
	public void cdeOuvreReveilGrp(String groupe, Date datereveil, String heurereveil, Integer idEtablissement, int nbEssais) {
		List<Chambre> chambres = session().createQuery("from Chambre c where c.abonnes.groupe = :groupe"
				+ " and c.abonnes.idetablissement = :etab and coalesce(c.abonnes.reveilhorsgrp, 0) = 0 order by c.compteur", Chambre.class)
				.setParameter("groupe", groupe).setParameter("etab", idEtablissement).list();
		for (Chambre c : chambres) {
			mergeAutocommandePourFermetureReveilParChambreLibelle(c.getChambre(), c.getPoste(),
					c.getSourceacq() == null ? null : c.getSourceacq().getSourceacq());
			saveAutocommande(c, OUVERTURE_REVEIL, heurereveil);
		}
	}

	/**
	 * Commandes de la chambre (son libellé sur sa source) pas encore envoyées au PABX.
	 */
	@Override
	public List<Autocommande> getAutocommandeParIdChambre(Integer idChambre) throws TorvavelException {
		Chambre c = idChambre == null ? null : session().get(Chambre.class, idChambre);
		if (c == null)
			return new ArrayList<Autocommande>();
		Query<Autocommande> q = session().createQuery("from Autocommande a where a.chambre = :chambre and a.etatcommande = 0"
				+ (c.getSourceacq() != null ? " and a.sourceacq = :source" : "") + " order by a.compteur", Autocommande.class);
		q.setParameter("chambre", c.getChambre());
		if (c.getSourceacq() != null)
			q.setParameter("source", c.getSourceacq().getSourceacq());
		return q.list();
	}

	/**
	 * Les commandes de réveil de la chambre encore à envoyer sont remplacées (une nouvelle commande
	 * de réveil suit).
	 */
	@Override
	public void mergeAutocommandePourFermetureReveilParChambreLibelle(String chambre, String poste, Integer sourceacq) {
		session().createQuery("update Autocommande a set a.etatcommande = :remplacee where a.chambre = :chambre and a.poste = :poste"
				+ " and a.sourceacq = :source and a.etatcommande = :aEnvoyer and a.commande in (:ouverture, :fermeture)")
				.setParameter("remplacee", REMPLACEE).setParameter("chambre", chambre).setParameter("poste", poste)
				.setParameter("source", sourceacq).setParameter("aEnvoyer", A_ENVOYER).setParameter("ouverture", OUVERTURE_REVEIL)
				.setParameter("fermeture", FERMETURE_REVEIL).executeUpdate();
	}
}
