package com.torvavel.vtp.metier.proxy.impl;

import com.torvavel.vtp.metier.proxy.ProcessusProxy;

import java.net.InetAddress;

/**
 * Proxy du com engine (communication avec les autocommutateurs).
 */
public class ComEngineProxy extends ProcessusProxy {

	/** Code du processus pour le manager */
	static final String CODE = "COMENGINE";

	/** Délai (secondes) laissé au processus pour s'arrêter */
	private static final int DELAIS_KILL = 30;

	public ComEngineProxy(InetAddress adr, int port) {
		super(CODE, "ID_LAB_COMENGINE", adr, port, DELAIS_KILL);
	}
}
