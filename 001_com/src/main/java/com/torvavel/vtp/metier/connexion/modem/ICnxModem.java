package com.torvavel.vtp.metier.connexion.modem;

import java.util.List;

/**
 * Accès aux connexions modem (PPP) déclarées sur le serveur.
 */
public interface ICnxModem {

	/**
	 * @return noms des connexions modem déclarées, null si elles ne peuvent être lues
	 */
	List<String> getInterfaceCnx();
}
