package com.torvavel.vtp.metier.flux;

import java.io.IOException;
import java.io.InputStream;

/**
 * Lit un flux jusqu'à sa fin sans rien en faire (sortie d'un processus externe),
 * pour que le processus ne soit pas bloqué par un tampon plein.
 */
public class ConsommerFlux implements Runnable {

	private InputStream flux;

	public ConsommerFlux(InputStream flux) {
		this.flux = flux;
	}

	public void run() {
		byte[] tampon = new byte[4096];
		try {
			while (flux.read(tampon) != -1) {
				// flux ignoré
			}
		} catch (IOException e) {
			// processus terminé
		} finally {
			try {
				flux.close();
			} catch (IOException e) {
				// rien à faire
			}
		}
	}
}
