/*
 * Runs two scheduled tasks from the scheduling screen to produce backup files, then downloads them
 * through the backup screen and checks what comes back. telecharger ticks grid rows by file-name
 * prefix, submits and follows the download link. With two files ticked the response is a zip
 * holding one entry per file; with one file it is that file under its own name and byte length.
 * The backup folders under the application directory are read directly to get the expected names
 * and sizes.
 */
package com.torvavel.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.htmlunit.Page;
import org.htmlunit.WebClient;
import org.htmlunit.html.DomElement;
import org.htmlunit.html.HtmlCheckBoxInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The download of the backups, opened from the menu by the installer: the backups of the communications and of
 * the settings, made by the scheduled tasks, are chosen in the grid and come down in one zip (/dwdFichiers);
 * one file alone comes down as itself.
 */
public class ImportBddPageTest {

	private static final String LIEN = "/VisualTaxeWeb/faces/Outils/ImportBdd.jsp?provenance=menu";
	private static final String PLANIFICATION = "/VisualTaxeWeb/faces/Planification/Planification.jsp?provenance=menu";

	@BeforeAll
	public static void demarrer() throws Exception {
		ConnexionTest.demarrer();
	}

	/** Coche (seulement) les fichiers de la grille dont le nom commence ainsi, puis demande le téléchargement. */
	private static Page telecharger(WebClient client, String... debuts) throws Exception {
		// Each call opens the screen afresh, so the ticks of an earlier call do not carry over.
		HtmlPage page = OutilsTest.ouvrir(client, LIEN);
		for (DomElement tr : page.getElementById("importBdd:grid").getElementsByTagName("tr")) {
			// Rows with more than one cell are file rows; header rows are skipped.
			if (tr.getElementsByTagName("td").size() > 1) {
				boolean choisi = false;
				for (String debut : debuts) {
					// A row is ticked if its second cell starts with any of the given prefixes,
					// and unticked otherwise.
					choisi |= tr.getElementsByTagName("td").get(1).asNormalizedText().startsWith(debut);
				}
				((HtmlCheckBoxInput) tr.getElementsByTagName("input").get(0)).setChecked(choisi);
			}
		}
		page = page.getElementById("importBdd:telecharger").click();
		// The download is a separate request through this link after the submit.
		return page.getAnchorByHref("/VisualTaxeWeb/dwdFichiers").click();
	}

	@Test
	public void deuxSauvegardesArriventDansUnZip() throws Exception {
		File backup = new File(OutilsTest.repertoireApplication(), "backup");
		try (WebClient client = ServeurTest.navigateur()) {
			// Runs tasks "1" and "2" one after the other from the scheduling screen.
			for (String tache : new String[] { "1", "2" }) {
				HtmlPage page = OutilsTest.ouvrir(client, PLANIFICATION);
				((HtmlSelect) page.getElementById("planification:tacheSelected")).setSelectedAttribute(tache, true);
				page.getElementById("planification:executer").click();
			}
		}
		// Waits for exactly one backup in each folder before downloading.
		assertEquals(1, OutilsTest.attendreFichiers(new File(backup, "communication"), 1).length);
		assertEquals(1, OutilsTest.attendreFichiers(new File(backup, "parametrage"), 1).length);

		try (WebClient client = ServeurTest.navigateur()) {
			Page zip = telecharger(client, "communication_", "parametrage_");
			assertTrue(zip.getWebResponse().getResponseHeaderValue("Content-Disposition").endsWith(".zip\""));
			List<String> noms = new ArrayList<String>();
			try (InputStream is = zip.getWebResponse().getContentAsStream(); ZipInputStream zis = new ZipInputStream(is)) {
				for (ZipEntry e = zis.getNextEntry(); e != null; e = zis.getNextEntry()) {
					noms.add(e.getName());
				}
			}
			// Sorting puts communication_ before parametrage_, so the check does not depend on the
			// order of entries in the zip.
			noms.sort(null);
			assertEquals(2, noms.size());
			assertTrue(noms.get(0).startsWith("communication_") && noms.get(1).startsWith("parametrage_"), noms.toString());

			Page seul = telecharger(client, "parametrage_");
			// Index 0 is the only file, since exactly one backup was found in this folder above.
			String nom = new File(backup, "parametrage").listFiles()[0].getName();
			assertEquals("attachment; filename=\"" + nom + "\"", seul.getWebResponse().getResponseHeaderValue("Content-Disposition"));
			// The body must be the whole file: its byte count equals the file length on disk.
			assertEquals(new File(new File(backup, "parametrage"), nom).length(), seul.getWebResponse().getContentAsStream().readAllBytes().length);
		}
	}
}
