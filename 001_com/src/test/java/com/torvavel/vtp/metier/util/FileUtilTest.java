/*
 * Tests FileUtil's name helpers, its choice of a free file name, stream writing and copying, and
 * the SMDR ticket directories built under General's application path. Filesystem cases run in a
 * JUnit temporary directory. The SMDR cases check the path layout, that each directory is created,
 * and that a missing or invalid application path raises TorvavelException.
 */
package com.torvavel.vtp.metier.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.torvavel.vtp.metier.Sourceacq;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.room.Parsae;
import com.torvavel.vtp.metier.stats.General;

class FileUtilTest {

	@TempDir
	Path dossier;

	@Test
	void nomSansCheminEtExtension() {
		// Only the text after the last separator is kept. Both backslash and slash count, and a
		// name without a separator is returned as is.
		assertEquals("logo.jpg", FileUtil.trimFilePath("C:\\Documents\\images\\logo.jpg"));
		assertEquals("base.BAK", FileUtil.trimFilePath("/home/user/base.BAK"));
		assertEquals("tarif.csv", FileUtil.trimFilePath("tarif.csv"));
		assertNull(FileUtil.trimFilePath(null));

		// The extension is whatever follows the last dot, with its case kept: a trailing dot gives
		// "", no dot or null gives null.
		assertEquals("BAK", FileUtil.getExtension("base.BAK"));
		assertEquals("csv", FileUtil.getExtension("tarif.nat.csv"));
		assertEquals("", FileUtil.getExtension("fichier."));
		assertNull(FileUtil.getExtension("fichier"));
		assertNull(FileUtil.getExtension(null));
	}

	@Test
	void minusculePremiereLettre() {
		// Only the first character is lowered, an already-lowercase name is unchanged, and an
		// empty string does not fail.
		assertEquals("abonne", FileUtil.minuscule1erLettre("Abonne"));
		assertEquals("ncomp", FileUtil.minuscule1erLettre("ncomp"));
		assertEquals("", FileUtil.minuscule1erLettre(""));
	}

	@Test
	void fichierUniqueNeRemplaceRien() throws IOException {
		File rep = dossier.toFile();
		// A free name is returned unchanged; once it is taken, _1 is inserted before the
		// extension.
		assertEquals(new File(rep, "logo12.jpg"), FileUtil.uniqueFile(rep, "logo12.jpg"));

		FileUtil.write(new File(rep, "logo12.jpg"), new ByteArrayInputStream(new byte[] { 1, 2, 3 }));
		assertEquals(new File(rep, "logo12_1.jpg"), FileUtil.uniqueFile(rep, "logo12.jpg"));

		Files.createFile(dossier.resolve("logo12_1.jpg"));
		// With logo12.jpg and logo12_1.jpg both present, the next free suffix is _2.
		assertEquals(new File(rep, "logo12_2.jpg"), FileUtil.uniqueFile(rep, "logo12.jpg"));

		Files.createFile(dossier.resolve("notes"));
		// A name without an extension gets its suffix at the end.
		assertEquals(new File(rep, "notes_1"), FileUtil.uniqueFile(rep, "notes"));
	}

	@Test
	void ecritureCreeLeRepertoire() throws IOException {
		File fichier = dossier.resolve("images").resolve("logo.jpg").toFile();
		// The images subdirectory does not exist yet, so write has to create it before writing the
		// bytes.
		FileUtil.write(fichier, new ByteArrayInputStream("contenu".getBytes(StandardCharsets.UTF_8)));
		assertEquals("contenu", new String(Files.readAllBytes(fichier.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	void copieDeFluxEtErreurDeLecture() {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		// 20000 bytes whose values cycle 0 to 255 through the byte cast, so any lost or reordered
		// byte breaks the array comparison.
		byte[] donnees = new byte[20000];
		for (int i = 0; i < donnees.length; i++) {
			donnees[i] = (byte) i;
		}
		FileUtil.copierFlux(new ByteArrayInputStream(donnees), os, null, "10");
		assertArrayEquals(donnees, os.toByteArray());

		// une erreur de lecture ne remonte pas : elle va au journal (ici sortie d'erreur)
		InputStream enErreur = new InputStream() {
			@Override
			public int read() throws IOException {
				throw new IOException("lecture impossible");
			}
		};
		// The only requirement here is that the IOException does not escape copierFlux.
		FileUtil.copierFlux(enErreur, new ByteArrayOutputStream(), null, "10");
	}

	@Test
	void cheminsSmdrParSourceEtParLiaison() throws TorvavelException {
		General general = new General();
		general.setCheminapplication(dossier.toString());

		// Layout is smdr/oxo/<source> and smdr/oxe/<source> under the application path, and the
		// call creates the directory.
		String oxo = FileUtil.getCheminsTicketOxoSMDR(general, 3)[0];
		String oxe = FileUtil.getCheminsTicketOxeSMDR(general, 3)[0];
		assertEquals(dossier.resolve("smdr").resolve("oxo").resolve("3").toString(), oxo);
		assertEquals(dossier.resolve("smdr").resolve("oxe").resolve("3").toString(), oxe);
		assertTrue(new File(oxo).isDirectory());

		Sourceacq source = new Sourceacq();
		source.setSourceacq(3);
		Parsae parsae = new Parsae();
		parsae.setSourceacq(source);
		parsae.setVersionpabx(Parsae.ALCATEL_OXO);
		// With a Parsae, the source number comes from its Sourceacq. getCheminsTicketSMDR picks
		// oxo or oxe from versionpabx, whereas getCheminsTicketOxeSMDR gives the oxe path
		// regardless.
		assertEquals(oxo, FileUtil.getCheminsTicketSMDR(general, parsae)[0]);
		assertEquals(oxe, FileUtil.getCheminsTicketOxeSMDR(general, parsae)[0]);
		parsae.setVersionpabx(Parsae.ALCATEL_OXE);
		assertEquals(oxe, FileUtil.getCheminsTicketSMDR(general, parsae)[0]);
		// autres PABX ou liaison sans source : pas de chemin
		parsae.setVersionpabx(Parsae.AASTRA_400);
		// Any other PABX version gives null, and so does a link without a source.
		assertNull(FileUtil.getCheminsTicketSMDR(general, parsae));
		parsae.setSourceacq(null);
		assertNull(FileUtil.getCheminsTicketOxoSMDR(general, parsae));
	}

	@Test
	void cheminsSmdrSansRepertoireApplication() {
		General general = new General();
		// An unset application path throws with the missing-directory key, and so does a path that
		// does not exist.
		TorvavelException e = assertThrows(TorvavelException.class, () -> FileUtil.getCheminsTicketOxoSMDR(general, 1));
		assertEquals("ERREUR_CHEMIN_APPLICATION_INEXISTANT", e.getMessage());
		general.setCheminapplication(dossier.resolve("absent").toString());
		assertThrows(TorvavelException.class, () -> FileUtil.getCheminsTicketOxeSMDR(general, 1));
	}
}
