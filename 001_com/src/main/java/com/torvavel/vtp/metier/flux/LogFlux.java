package com.torvavel.vtp.metier.flux;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Recopie un flux (sortie d'un processus externe) dans un fichier de log.
 * Le fichier est recréé à chaque traitement, son répertoire créé si besoin.
 */
public class LogFlux implements Runnable {

	private InputStream flux;
	private String fichier;

	/**
	 * @param flux flux à recopier
	 * @param fichier chemin du fichier de log
	 */
	public LogFlux(InputStream flux, String fichier) {
		this.flux = flux;
		this.fichier = fichier;
	}

	public void run() {
		File f = new File(fichier);
		if (f.getParentFile() != null) {
			f.getParentFile().mkdirs();
		}
		byte[] tampon = new byte[4096];
		try (OutputStream os = new FileOutputStream(f)) {
			int lu;
			while ((lu = flux.read(tampon)) != -1) {
				os.write(tampon, 0, lu);
				os.flush();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				flux.close();
			} catch (IOException e) {
				// rien à faire
			}
		}
	}
}
