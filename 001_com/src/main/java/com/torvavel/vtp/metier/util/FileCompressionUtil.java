package com.torvavel.vtp.metier.util;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Compression de fichiers.
 */
public class FileCompressionUtil {

	/**
	 * Ecrit une archive zip des fichiers dans le flux (entrées au nom des fichiers,
	 * sans leur répertoire). Le flux n'est pas fermé.
	 * @param sortie flux de destination
	 * @param fichiers fichiers à compresser
	 * @throws IOException erreur de lecture ou d'écriture
	 */
	public static void zipFiles(OutputStream sortie, File[] fichiers) throws IOException {
		ZipOutputStream zos = new ZipOutputStream(sortie);
		for (File fichier : fichiers) {
			zos.putNextEntry(new ZipEntry(fichier.getName()));
			Files.copy(fichier.toPath(), zos);
			zos.closeEntry();
		}
		zos.finish();
		zos.flush();
	}
}
