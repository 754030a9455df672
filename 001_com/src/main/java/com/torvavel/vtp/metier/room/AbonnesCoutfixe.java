/*
 * Carries a subscriber's TV and WiFi package counts, fixed by the two-argument constructor; the
 * no-argument constructor leaves both null, and no setter exists.
 */
package com.torvavel.vtp.metier.room;

import java.io.Serializable;

/**
 * Nombre de forfaits TV et WiFi d'un abonné.
 */
public class AbonnesCoutfixe implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long nbForfaitTv;

	private Long nbForfaitWifi;

	public AbonnesCoutfixe() {
	}

	public AbonnesCoutfixe(Long nbForfaitTv, Long nbForfaitWifi) {
		this.nbForfaitTv = nbForfaitTv;
		this.nbForfaitWifi = nbForfaitWifi;
	}

	public Long getNbForfaitTv() {
		return nbForfaitTv;
	}

	public Long getNbForfaitWifi() {
		return nbForfaitWifi;
	}
}
