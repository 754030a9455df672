/*
 * Tests Conf, which reads conf/conf.properties under an application directory into the static
 * field Conf.conf. Each test writes its own file in a fresh temporary directory, and razConf
 * clears the static field afterwards so no loaded configuration carries over to the next test.
 */
package com.torvavel.vtp.metier.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfTest {

	@TempDir
	Path repApp;

	@AfterEach
	void razConf() {
		// Without this reset, a Conf.conf loaded by one test would still be set when the next test
		// starts.
		Conf.conf = null;
	}

	private void ecrireConf(String contenu) throws Exception {
		File rep = repApp.resolve("conf").toFile();
		rep.mkdirs();
		// mkdirs creates the conf directory first, since the temporary directory starts empty.
		Files.write(new File(rep, "conf.properties").toPath(), contenu.getBytes(StandardCharsets.ISO_8859_1));
	}

	@Test
	void chargementEtRechargement() throws Exception {
		ecrireConf("block.ticket=10000\nroomservice.vesoul=1\n");
		Conf.loadConf(repApp.toString());
		assertNotNull(Conf.conf);
		assertEquals("10000", Conf.conf.getProperty("block.ticket"));
		assertSame(Conf.conf, Conf.getInstance());

		// loadConf ne relit pas un fichier déjà chargé, reloadConf si
		ecrireConf("block.ticket=20000\n");
		Conf.loadConf(repApp.toString());
		assertEquals("10000", Conf.conf.getProperty("block.ticket"));
		Conf.reloadConf(repApp.toString());
		assertEquals("20000", Conf.conf.getProperty("block.ticket"));
		// The reloaded file no longer holds roomservice.vesoul, so the key is gone and the default
		// "0" is returned.
		assertEquals("0", Conf.conf.getProperty("roomservice.vesoul", "0"));
	}

	@Test
	void fichierAbsent() {
		// With no file, Conf.conf stays null, while getInstance still returns an object.
		Conf.loadConf(repApp.toString());
		assertNull(Conf.conf);
		// une configuration vide, jamais null
		assertNull(Conf.getInstance().getProperty("plageposteauto"));
		// A null directory also leaves Conf.conf null.
		Conf.loadConf(null);
		assertNull(Conf.conf);
	}
}
