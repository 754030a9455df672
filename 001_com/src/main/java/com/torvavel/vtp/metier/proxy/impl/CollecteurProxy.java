package com.torvavel.vtp.metier.proxy.impl;

import com.torvavel.vtp.metier.proxy.CollecteurProxyReponse;
import com.torvavel.vtp.metier.proxy.ProcessusProxy;

import java.net.InetAddress;

/**
 * Proxy du collecteur (réception et valorisation des tickets).
 * Commandes : <code>COMPTEUR</code> (réponse <code>actif;date;compteur;max</code>),
 * <code>SIMULATION_STATUS</code> (état de la simulation),
 * <code>SIMULATION_START:debut:fin</code>.
 */
public class CollecteurProxy extends ProcessusProxy {

	/** Code du processus pour le manager */
	static final String CODE = "COLLECTEUR";

	/** Délai (secondes) laissé au processus pour s'arrêter */
	private static final int DELAIS_KILL = 30;

	public CollecteurProxy(InetAddress adr, int port) {
		super(CODE, "ID_LAB_COLLECTEUR", adr, port, DELAIS_KILL);
	}

	/**
	 * @return compteur de tickets du collecteur, null si injoignable ou réponse invalide
	 */
	public CollecteurProxyReponse getCompteur() {
		return CollecteurProxyReponse.lire(envoyer("COMPTEUR"));
	}

	/**
	 * @return état de la simulation : ETAT_START en cours, ETAT_ARRETE si le collecteur
	 * est injoignable, ETAT_STOP si aucune simulation ne tourne
	 */
	public int getStatusSimulation() {
		return lireEtat(envoyer("SIMULATION_STATUS"));
	}

	/**
	 * Lance la simulation de valorisation sur une période.
	 * Les ':' des heures deviennent des espaces car ':' sépare les champs de la commande.
	 * @param debut date de début (dd/MM/yyyy HH:mm:ss)
	 * @param fin date de fin (dd/MM/yyyy HH:mm:ss)
	 * @return réponse du collecteur ou null si injoignable
	 */
	public String simulation(String debut, String fin) {
		return envoyer("SIMULATION_START:" + debut.replaceAll(":", " ") + ":" + fin.replaceAll(":", " "));
	}
}
