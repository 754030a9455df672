package com.torvavel.vtp.metier.room.service.impl;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.room.Autocommandewifi;
import com.torvavel.vtp.metier.room.Chambre;
import com.torvavel.vtp.metier.room.service.IAutocommandewifiService;

/**
 * Commandes WiFi des chambres (vtp_room.autocommandewifi). Ici, ce que le départ d'un abonné en
 * demande quand il n'a pas de compte WiFi ; l'écran WiFi (issue #27) remplit le reste.
 */
@Service("autocommandewifiService")
@Transactional
public class AutocommandewifiService implements IAutocommandewifiService {

	public void setAutocommandewifiActivation(Chambre chambre, boolean activer) throws TorvavelException {
		throw new UnsupportedOperationException();
	}

	public void setAutocommandewifiAjouterCompte(Chambre chambre, String login, String motdepasse, String profil) throws TorvavelException {
		throw new UnsupportedOperationException();
	}

	public void setAutocommandewifiModifierCompte(Chambre chambre, String login, String motdepasse, String profil) throws TorvavelException {
		throw new UnsupportedOperationException();
	}

	/**
	 * Un abonné sans compte WiFi n'a pas de compte à supprimer.
	 */
	@Override
	public void setAutocommandewifiSupprimerCompte(Chambre chambre) {
		if (chambre.getAbonnes() != null && chambre.getAbonnes().getLoginwifi() != null)
			throw new UnsupportedOperationException();
	}

	public Autocommandewifi getAutocommandewifiDerniere(Integer idAbonnes) {
		throw new UnsupportedOperationException();
	}
}
