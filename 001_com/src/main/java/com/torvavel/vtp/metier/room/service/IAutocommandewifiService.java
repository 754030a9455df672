/*
 * Contract for room WiFi commands: activation and adding, changing or removing the room's account,
 * plus the subscriber's latest WiFi command.
 */
package com.torvavel.vtp.metier.room.service;

import com.torvavel.vtp.metier.room.Chambre;
import com.torvavel.vtp.metier.room.Autocommandewifi;
import com.torvavel.vtp.metier.exception.TorvavelException;

/**
 * Commandes WiFi des chambres.
 */
public interface IAutocommandewifiService {

	void setAutocommandewifiActivation(Chambre chambre, boolean activer) throws TorvavelException;

	/**
	 * login, motdepasse and profil describe the WiFi account; the add and modify methods take the
	 * same parameters and declare the same exception.
	 */
	void setAutocommandewifiAjouterCompte(Chambre chambre, String login, String motdepasse, String profil) throws TorvavelException;

	void setAutocommandewifiModifierCompte(Chambre chambre, String login, String motdepasse, String profil) throws TorvavelException;

	/**
	 * Removing the account declares no checked exception, unlike the other three setters.
	 */
	void setAutocommandewifiSupprimerCompte(Chambre chambre);

	Autocommandewifi getAutocommandewifiDerniere(Integer idAbonnes);
}
