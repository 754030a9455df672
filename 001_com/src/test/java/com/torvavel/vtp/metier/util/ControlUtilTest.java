/*
 * Checks ControlUtil's path validators against a JUnit temporary directory. A proxy journal
 * records the message key of each creerJournal call. This lets each test assert how many errors
 * were logged and which ones. Valid inputs must log nothing, and each rejected input adds one key.
 */
package com.torvavel.vtp.metier.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torvavel.vtp.metier.service.IJournalService;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ControlUtilTest {

	@TempDir
	Path rep;

	/** Journal qui mémorise les identifiants de message écrits */
	private final List<String> messages = new ArrayList<String>();
	/**
	 * A dynamic proxy stands in for IJournalService. Every call returns null. Only creerJournal
	 * calls are recorded, and the second argument of each is taken as the message key.
	 */
	private final IJournalService journal = (IJournalService) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] { IJournalService.class }, (proxy, methode, args) -> {
				if (methode.getName().equals("creerJournal")) {
					messages.add((String) args[1]);
				}
				return null;
			});

	@Test
	void cheminApplication() {
		assertTrue(ControlUtil.isCheminApplicationValide(rep.toString(), journal, "Restauration", "4"));
		// A valid existing directory passes without writing anything to the journal.
		assertTrue(messages.isEmpty());
		assertFalse(ControlUtil.isCheminApplicationValide(rep.resolve("absent").toString(), journal, "Restauration", "4"));
		assertFalse(ControlUtil.isCheminApplicationValide(" ", journal, "Restauration", "4"));
		// The missing subdirectory and the blank path each log one key, giving 2; the first of
		// these is the missing-directory error.
		assertEquals(2, messages.size());
		assertEquals("ERREUR_CHEMIN_APPLICATION_INEXISTANT", messages.get(0));
	}

	@Test
	void pgRestore() throws Exception {
		assertFalse(ControlUtil.isPGRestoreValide(rep.toString(), journal, "Restauration", "4"));
		assertFalse(ControlUtil.isPGRestoreValide(null, journal, "Restauration", "4"));
		assertEquals("ERREUR_PG_RESTORE_INEXISTANT", messages.get(0));
		// An empty file with the platform's executable name is enough for the pg_restore check to
		// pass.
		new File(rep.toFile(), OSDetection.isWindows() ? "pg_restore.exe" : "pg_restore").createNewFile();
		assertTrue(ControlUtil.isPGRestoreValide(rep.toString(), journal, "Restauration", "4"));
		// Only the two earlier failures logged keys; the successful check added none.
		assertEquals(2, messages.size());
	}
}
