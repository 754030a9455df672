/*
 * Operations on the room cash-register entries: add, modify and delete, searches by invoice or
 * name over a period, and sums and reassignments per subscriber.
 */
package com.torvavel.vtp.metier.room.service;

import com.torvavel.vtp.metier.room.Caisse;
import java.sql.Timestamp;
import java.util.List;
import com.torvavel.vtp.metier.exception.TorvavelException;

/**
 * Services de la caisse des chambres.
 */
public interface ICaisseService {

	void ajouterCaisse(Caisse caisse);

	/**
	 * The total deposit is computed from a query string supplied by the caller.
	 */
	double calculTotalAcompte(String requete);

	/**
	 * Both searches take the same period, sort and tracabilite flag; they differ only in the key,
	 * an invoice number or a name.
	 */
	List<Caisse> getCaisseParFacture(Integer facture, Integer idEtablissement, Timestamp dateDeb, Timestamp dateFin, String orderBy, boolean asc, boolean tracabilite);

	Caisse getCaisseParId(int id);

	List<Caisse> getCaisseParNom(String nom, Integer idEtablissement, Timestamp dateDeb, Timestamp dateFin, String orderBy, boolean asc, boolean tracabilite);

	Caisse getPlusRecentCaisse();

	Caisse getPlusVieuxCaisse();

	Caisse modifierCaisse(Caisse caisse);

	/**
	 * Purging covers a date range within one establishment and can fail with TorvavelException.
	 */
	void purgerCaisseParDate(Timestamp dateDeb, Timestamp dateFin, int idEtablissement) throws TorvavelException;

	void supprimerCaisse(Caisse caisse);

	List<Caisse> getCaisseParAbonneRoomIdEtMode1EtTypeAction(Integer idAbonnes, int mode1, int typeaction);

	List<Caisse> getCaisseParIdCoutfixeEtMode1(Integer idCoutfixe, int mode1);

	Double getCaisseSommeMontantParAbonneIdEtTypeAction(Integer idAbonnes, int typeaction);

	/**
	 * Moves the entries of one typeaction from the old subscriber id to the new one.
	 */
	void mergeCaisseParIdAbonnesEtTypeAction(Integer idAbonnesAncien, Integer idAbonnesNouveau, int typeaction) throws TorvavelException;
}
