package com.torvavel.vtp.metier.proxy.impl;

import com.torvavel.vtp.metier.proxy.ProcessusProxy;
import com.torvavel.vtp.metier.proxy.SipServiceProxyReponse;

import java.net.InetAddress;

/**
 * Proxy du service SIP (réception des tickets SIP).
 * Commande : <code>INFO_SERVICE</code> (réponse <code>date;cseq;nbTicket;maxTicket;serveursActifs</code>).
 */
public class SipServiceProxy extends ProcessusProxy {

	/** Code du processus pour le manager */
	static final String CODE = "SIPSERVICE";

	/** Délai (secondes) laissé au processus pour s'arrêter */
	private static final int DELAIS_KILL = 30;

	public SipServiceProxy(InetAddress adr, int port) {
		super(CODE, "ID_LAB_SIPSERVICE", adr, port, DELAIS_KILL);
	}

	/**
	 * @return informations du service, null si injoignable ou réponse invalide
	 */
	public SipServiceProxyReponse getInfoService() {
		return SipServiceProxyReponse.lire(envoyer("INFO_SERVICE"));
	}
}
