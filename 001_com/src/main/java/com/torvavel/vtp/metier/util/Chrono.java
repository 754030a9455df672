package com.torvavel.vtp.metier.util;

/**
 * Mesure de la durée d'un traitement.
 */
public class Chrono {

	private long debut = 0;
	private long fin = 0;

	public void start() {
		debut = System.currentTimeMillis();
		fin = 0;
	}

	public void stop() {
		fin = System.currentTimeMillis();
	}

	/**
	 * @return durée écoulée entre start et stop (ou maintenant si le chrono tourne)
	 * au format HH:mm:ss, par exemple 3725 s donne "01:02:05"
	 */
	public String getElapsedTimeHoursMinutesSecondsString() {
		long arret = (fin == 0) ? System.currentTimeMillis() : fin;
		long secondes = Math.max(0, arret - debut) / 1000;
		return String.format("%02d:%02d:%02d", secondes / 3600, (secondes % 3600) / 60, secondes % 60);
	}
}
