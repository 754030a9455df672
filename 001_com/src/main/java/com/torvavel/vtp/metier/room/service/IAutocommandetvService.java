/*
 * Contract for room TV commands: switching TV on or off for a room and reading a subscriber's
 * latest TV command.
 */
package com.torvavel.vtp.metier.room.service;

import com.torvavel.vtp.metier.room.Chambre;
import com.torvavel.vtp.metier.room.Autocommandetv;

/**
 * Commandes TV des chambres.
 */
public interface IAutocommandetvService {

	void setAutocommandetvActivation(Chambre chambre, boolean activer);

	Autocommandetv getAutocommandetvDerniere(Integer idAbonnes);
}
