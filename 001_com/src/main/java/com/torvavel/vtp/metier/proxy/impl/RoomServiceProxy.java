package com.torvavel.vtp.metier.proxy.impl;

import com.torvavel.vtp.metier.proxy.ProcessusProxy;

import java.net.InetAddress;

/**
 * Proxy du room service (pilotage des chambres).
 */
public class RoomServiceProxy extends ProcessusProxy {

	/** Code du processus pour le manager */
	static final String CODE = "ROOMSERVICE";

	/** Délai (secondes) laissé au processus pour s'arrêter */
	private static final int DELAIS_KILL = 30;

	public RoomServiceProxy(InetAddress adr, int port) {
		super(CODE, "ID_LAB_ROOMSERVICE", adr, port, DELAIS_KILL);
	}
}
