package com.torvavel.vtp.metier.proxy;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.proxy.impl.CollecteurProxy;
import com.torvavel.vtp.metier.proxy.impl.ComEngineProxy;
import com.torvavel.vtp.metier.proxy.impl.ManagerProxy;
import com.torvavel.vtp.metier.proxy.impl.PlanificateurProxy;
import com.torvavel.vtp.metier.proxy.impl.RoomServiceProxy;
import com.torvavel.vtp.metier.proxy.impl.SipServiceProxy;
import com.torvavel.vtp.metier.proxy.impl.TeleCollecteurProxy;
import com.torvavel.vtp.metier.util.Conf;

import java.net.InetAddress;

/**
 * Création des proxys des processus et opérations d'arrêt / contrôle communes.
 * Les ports sont lus dans la configuration (port.manager, port.collecteur, port.telecollecteur,
 * port.planificateur, port.roomservice, port.comengine, port.sipservice), l'adresse est
 * celle de la machine sauf si <code>ip.processus</code> est renseignée.
 */
public class ProcessusFactory {

	private static final int PORT_PLANIFICATEUR = 18200;
	private static final int PORT_MANAGER = 18201;
	private static final int PORT_COLLECTEUR = 18202;
	private static final int PORT_TELECOLLECTEUR = 18203;
	private static final int PORT_ROOMSERVICE = 18204;
	private static final int PORT_COMENGINE = 18205;
	private static final int PORT_SIPSERVICE = 18206;

	/** Intervalle entre deux interrogations d'un processus (ms) */
	private static final long ATTENTE = 1000;

	public static CollecteurProxy connexionCollecteurProxy() {
		return new CollecteurProxy(getAdresse(), getPort("port.collecteur", PORT_COLLECTEUR));
	}

	public static TeleCollecteurProxy connexionTeleCollecteurProxy() {
		return new TeleCollecteurProxy(getAdresse(), getPort("port.telecollecteur", PORT_TELECOLLECTEUR));
	}

	public static PlanificateurProxy connexionPlanificateurProxy() {
		return new PlanificateurProxy(getAdresse(), getPort("port.planificateur", PORT_PLANIFICATEUR));
	}

	public static ManagerProxy connexionManagerProxy() {
		return new ManagerProxy(getAdresse(), getPort("port.manager", PORT_MANAGER));
	}

	public static RoomServiceProxy connexionRoomServiceProxy() {
		return new RoomServiceProxy(getAdresse(), getPort("port.roomservice", PORT_ROOMSERVICE));
	}

	public static ComEngineProxy connexionComEngineProxy() {
		return new ComEngineProxy(getAdresse(), getPort("port.comengine", PORT_COMENGINE));
	}

	public static SipServiceProxy connexionSipServiceProxy() {
		return new SipServiceProxy(getAdresse(), getPort("port.sipservice", PORT_SIPSERVICE));
	}

	/**
	 * Arrête un processus et attend son arrêt.
	 * @param proxy processus à arrêter
	 * @param delais délai d'attente en secondes
	 * @throws TorvavelException le processus est toujours actif après le délai
	 */
	public static void killProcessusProxy(ProcessusProxy proxy, int delais) throws TorvavelException {
		if (proxy.getStatus() == ProcessusProxy.ETAT_ARRETE) {
			return;
		}
		proxy.kill();
		if (!attendreEtat(proxy, ProcessusProxy.ETAT_ARRETE, delais)) {
			throw new TorvavelException("ERREUR_ARRET_PROCESSUS", new Object[] { proxy.getNom() });
		}
	}

	/**
	 * Attend qu'un processus soit démarré.
	 * @param proxy processus attendu
	 * @param delais délai d'attente en secondes
	 * @throws TorvavelException le processus n'est pas démarré après le délai
	 */
	public static void isStardedProcessusProxy(ProcessusProxy proxy, int delais) throws TorvavelException {
		if (!attendreEtat(proxy, ProcessusProxy.ETAT_START, delais)) {
			throw new TorvavelException("ERREUR_DEMARRAGE_PROCESSUS", new Object[] { proxy.getNom() });
		}
	}

	/**
	 * Sort le manager du mode autonome (sinon il relancerait les processus arrêtés).
	 * @throws TorvavelException le manager est toujours en mode autonome
	 */
	public static void stopManagerAutonome(ManagerProxy manager) throws TorvavelException {
		manager.stopAutonome();
		if (manager.isAutonome()) {
			throw new TorvavelException("ERREUR_ARRET_MANAGER_AUTONOME");
		}
	}

	/**
	 * Interroge le processus chaque seconde jusqu'à l'état voulu.
	 * @return vrai si l'état est atteint avant le délai (secondes)
	 */
	private static boolean attendreEtat(ProcessusProxy proxy, int etat, int delais) {
		long fin = System.currentTimeMillis() + delais * 1000L;
		while (true) {
			if (proxy.getStatus() == etat) {
				return true;
			}
			if (System.currentTimeMillis() >= fin) {
				return false;
			}
			try {
				Thread.sleep(ATTENTE);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
		}
	}

	private static InetAddress getAdresse() {
		return InetAddress.getLoopbackAddress();
	}

	/**
	 * @return le port de la configuration, ou le port par défaut s'il est absent ou invalide
	 */
	private static int getPort(String clef, int defaut) {
		String valeur = Conf.getInstance().getProperty(clef);
		if (valeur != null) {
			try {
				return Integer.parseInt(valeur.trim());
			} catch (NumberFormatException e) {
				// port par défaut
			}
		}
		return defaut;
	}
}
