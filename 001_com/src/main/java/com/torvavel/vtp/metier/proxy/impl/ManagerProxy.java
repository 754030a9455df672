package com.torvavel.vtp.metier.proxy.impl;

import com.torvavel.vtp.metier.proxy.ProcessusProxy;

import java.net.InetAddress;

/**
 * Proxy du manager : il lance les autres processus et peut fonctionner en mode autonome
 * (surveillance et relance automatique des processus).
 * Commandes : <code>PROCESS_START:&lt;code processus&gt;</code>, <code>AUTONOME_STATUS</code>
 * (réponse 1 ou 0), <code>AUTONOME_START</code>, <code>AUTONOME_STOP</code>.
 */
public class ManagerProxy extends ProcessusProxy {

	/** Délai (secondes) laissé au manager pour s'arrêter */
	private static final int DELAIS_KILL = 30;

	public ManagerProxy(InetAddress adr, int port) {
		super(null, "ID_LAB_MANAGER", adr, port, DELAIS_KILL);
	}

	/**
	 * Demande au manager de lancer un processus.
	 * @param code code du processus (COLLECTEUR, TELECOLLECTEUR...)
	 * @return réponse du manager ou null s'il est injoignable
	 */
	public String startProcessus(String code) {
		return envoyer("PROCESS_START:" + code);
	}

	public void startCollecteur() {
		startProcessus(CollecteurProxy.CODE);
	}

	public void startTeleCollecteur() {
		startProcessus(TeleCollecteurProxy.CODE);
	}

	public void startPlanificateur() {
		startProcessus(PlanificateurProxy.CODE);
	}

	public void startRoomService() {
		startProcessus(RoomServiceProxy.CODE);
	}

	public void startComEngine() {
		startProcessus(ComEngineProxy.CODE);
	}

	public void startSipService() {
		startProcessus(SipServiceProxy.CODE);
	}

	/**
	 * @return vrai si le manager est en mode autonome (faux s'il est injoignable)
	 */
	public boolean isAutonome() {
		return "1".equals(trim(envoyer("AUTONOME_STATUS")));
	}

	public void startAutonome() {
		envoyer("AUTONOME_START");
	}

	public void stopAutonome() {
		envoyer("AUTONOME_STOP");
	}

	private static String trim(String s) {
		return s == null ? null : s.trim();
	}
}
