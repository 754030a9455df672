package com.torvavel.vtp.metier.room.service.impl;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.room.Autocommandetv;
import com.torvavel.vtp.metier.room.Chambre;
import com.torvavel.vtp.metier.room.service.IAutocommandetvService;

/**
 * Commandes TV des chambres (vtp_room.autocommandetv). Ici, ce que le départ et le changement de
 * chambre d'un abonné en demandent pour une chambre sans TV ; l'écran TV (issue #27) remplit le
 * reste.
 */
@Service("autocommandetvService")
@Transactional
public class AutocommandetvService implements IAutocommandetvService {

	/**
	 * Une chambre sans TV n'a pas de TV à activer ni à désactiver.
	 */
	@Override
	public void setAutocommandetvActivation(Chambre chambre, boolean activer) {
		if (chambre.isAvecTv())
			throw new UnsupportedOperationException();
	}

	public Autocommandetv getAutocommandetvDerniere(Integer idAbonnes) {
		throw new UnsupportedOperationException();
	}
}
