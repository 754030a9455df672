/*
 * Tests IniFile reading, editing through its property entries, and saving back in ISO-8859-1, as
 * well as loading a stream in the V3 format. In the default mode, lines before the first header
 * belong to a section named Aucune. In V3 they belong to no section. A second load of the saved
 * file confirms the edit persisted and untouched values survived.
 */
package com.torvavel.vtp.metier.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torvavel.vtp.metier.IniProprietee;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IniFileTest {

	@TempDir
	Path rep;

	@Test
	void lectureModificationEtSauvegarde() throws Exception {
		File f = rep.resolve("conf.properties").toFile();
		// The file mixes a comment, a key with spaces around =, a blank line and a section header,
		// each with accented text.
		String contenu = "# commentaire\nport.collecteur=18202\nlibellé = Hôtel\n\n[UCOPIA]\nwifi.ucopia.profil1=invité\n";
		Files.write(f.toPath(), contenu.getBytes(StandardCharsets.ISO_8859_1));

		IniFile ini = new IniFile(true, "ISO-8859-1");
		ini.charger(f.getAbsolutePath());
		// Properties before any header fall into Aucune, which is listed before the named
		// sections.
		assertEquals("[Aucune, UCOPIA]", ini.getSections().toString());
		// Spaces around = are trimmed, and accented keys and values survive the ISO-8859-1 round
		// trip.
		assertEquals("Hôtel", ini.getProprietee("Aucune", "libellé"));
		assertEquals("invité", ini.getProprietee("UCOPIA", "wifi.ucopia.profil1"));
		assertNull(ini.getProprietee("UCOPIA", "absente"));
		assertFalse(ini.isExtensionV3());

		// The value is changed on the IniProprietee inside the entry, and sauvegarder writes that
		// changed value.
		for (Map.Entry<String, IniProprietee> p : ini.getProprieteesIni("Aucune")) {
			if (p.getKey().equals("libellé")) {
				p.getValue().setValeur("Hôtel du Lac");
			}
		}
		ini.sauvegarder();

		String relu = new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1);
		// The comment line is kept at the top.
		assertTrue(relu.startsWith("# commentaire"));
		// Entries are written back with no spaces around =.
		assertTrue(relu.contains("libellé=Hôtel du Lac"));
		assertTrue(relu.contains("[UCOPIA]"));
		assertTrue(relu.contains("wifi.ucopia.profil1=invité"));
		// A fresh instance reloads the file to prove the edit and the untouched values were
		// written.
		IniFile relecture = new IniFile(true, "ISO-8859-1");
		relecture.charger(f.getAbsolutePath());
		assertEquals("18202", relecture.getProprietee("Aucune", "port.collecteur"));
		assertEquals("Hôtel du Lac", relecture.getProprietee("Aucune", "libellé"));
	}

	@Test
	void fluxV3SansSectionParDefaut() throws Exception {
		String contenu = "hors=section\n[format]\nnumtype=3\n[script]\nrecord=2\n";
		IniFile ini = new IniFile();
		// In V3 the line before the first header yields no Aucune section, so only the two named
		// sections are listed.
		ini.charger(new ByteArrayInputStream(contenu.getBytes(StandardCharsets.ISO_8859_1)), IniFile.Extensions.V3);
		assertTrue(ini.isExtensionV3());
		assertEquals("[format, script]", ini.getSections().toString());
		assertEquals("2", ini.getProprietee("script", "record"));
		assertEquals(1, ini.getProprietees("format").size());
		// An unknown section gives an empty collection, not null.
		assertTrue(ini.getProprietees("absente").isEmpty());
	}
}
