package com.torvavel.vtp.metier.proxy.impl;

import com.torvavel.vtp.metier.proxy.ProcessusProxy;

import java.net.InetAddress;

/**
 * Proxy du télécollecteur (collecte des tickets à distance).
 * Commandes : <code>INFO_THREADS</code> (compte rendu html des threads de collecte),
 * <code>INFO_CONNEXION</code> (réponse <code>infoconnexion:...</code>).
 */
public class TeleCollecteurProxy extends ProcessusProxy {

	/** Code du processus pour le manager */
	static final String CODE = "TELECOLLECTEUR";

	/** Délai (secondes) laissé au processus pour s'arrêter */
	private static final int DELAIS_KILL = 120;

	public TeleCollecteurProxy(InetAddress adr, int port) {
		super(CODE, "ID_LAB_TELECOLLECTEUR", adr, port, DELAIS_KILL);
	}

	/**
	 * @return compte rendu html des threads de collecte, null si injoignable
	 */
	public String getInfoThreads() {
		return envoyer("INFO_THREADS");
	}

	/**
	 * @return état de la connexion en cours (<code>infoconnexion:...</code>), null si injoignable
	 */
	public String getInfoConnexion() {
		return envoyer("INFO_CONNEXION");
	}
}
