/*
 * Commands for rooms sent to the PABX: cde-prefixed methods act on a room, an SDA, a list of rooms
 * or a group. saveAutocommande records a command string for a room, with or without an integer
 * parameter.
 */
package com.torvavel.vtp.metier.room.service;

import com.torvavel.vtp.metier.room.Chambre;
import com.torvavel.vtp.metier.room.Sda;
import java.util.List;
import java.util.Date;
import com.torvavel.vtp.metier.room.Autocommande;
import com.torvavel.vtp.metier.exception.TorvavelException;

/**
 * Commandes envoyées au PABX pour les chambres (autocommandes).
 */
public interface IAutocommandeService {

	void cdeArriverAbonneAvecMajAnnuaire(Chambre chambre, boolean reveilGroupe);

	/**
	 * Unlike cdeDepartAbonneAvecMajAnnuaire, this variant declares TorvavelException, which
	 * callers must handle.
	 */
	void cdeDepartAbonne(Chambre chambre) throws TorvavelException;

	void cdeDepartAbonneAvecMajAnnuaire(Chambre chambre);

	void cdeEtatDesPostesParIdEtablissement(int idEtablissement);

	void cdeEtatSoldeAbonne(Chambre chambre);

	void cdeLibererSda(Sda sda) throws TorvavelException;

	void cdeLibererSdaAvecMajAnnuaire(Chambre chambre);

	void cdeModifierAbonne(Chambre chambre);

	void cdeOuvrirPosteSiAucunAcompte(Chambre chambre);

	void cdeOuvrirSda(Chambre chambre, int code);

	void cdeResynchroniser(Chambre chambre) throws TorvavelException;

	/**
	 * Overload of the single-room resynchronisation for a list of rooms; it declares the same
	 * exception.
	 */
	void cdeResynchroniser(List<Chambre> chambres) throws TorvavelException;

	void saveAutocommande(Chambre chambre, String commande);

	void saveAutocommande(Chambre chambre, String commande, Integer param);

	/**
	 * nbEssais is passed as a plain int next to the group's wake-up date, time and establishment.
	 */
	void cdeOuvreReveilGrp(String groupe, Date datereveil, String heurereveil, Integer idEtablissement, int nbEssais);

	List<Autocommande> getAutocommandeParIdChambre(Integer idChambre) throws TorvavelException;

	void mergeAutocommandePourFermetureReveilParChambreLibelle(String chambre, String poste, Integer sourceacq);
}
