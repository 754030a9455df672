/*
 * Tests the restore screens through the browser and in the database. It writes
 * vtp_config.pargen.nomexpbrut, makes or imports a backup, changes the value, restores, and waits
 * for the saved value to come back. sauvegardes lists the settings backups on the normal screen,
 * and nomExportApresRestauration polls the value while reads may fail. Backups are kept in
 * backup/parametrage, under the application folder for scheduled and imported ones and under
 * VTP_HOME for the emergency one, which the test makes itself with pg_dump.
 */
package com.torvavel.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlFileInput;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The restore screen, opened from the menu: a backup of the settings made by the scheduled tasks is restored
 * (psql drops the schema, pg_restore brings it back) and the settings changed since come back to their saved
 * values; a backup file is imported into the folder of the settings backups, a file of another kind is refused;
 * the emergency login of the error page (the password of the hour) opens the emergency restore, which restores too.
 */
public class RestaurationPageTest {

	private static final String LIEN = "/VisualTaxeWeb/faces/Outils/Restauration.jsp?provenance=menu";
	private static final String PLANIFICATION = "/VisualTaxeWeb/faces/Planification/Planification.jsp?provenance=menu";
	/**
	 * This single value tells the settings before a restore apart from those after it.
	 */
	private static final String NOM_EXPORT = "select nomexpbrut from vtp_config.pargen";

	@BeforeAll
	public static void demarrer() throws Exception {
		ConnexionTest.demarrer();
	}

	/** Ouvre la fenêtre des sauvegardes du paramétrage. */
	private static HtmlPage sauvegardes(WebClient client) throws Exception {
		HtmlPage page = OutilsTest.ouvrir(client, LIEN);
		((HtmlSelect) page.getElementById("restauration:repertoire")).setSelectedAttribute("parametrage", true);
		return page.getElementById("restauration:sauvegardes").click();
	}

	/** Attend que le paramétrage restauré rende ce nom d'export. */
	private static String nomExportApresRestauration(String attendu) throws Exception {
		// A failed read gives null instead of an exception, since the schema is gone while it is
		// being restored.
		return OutilsTest.attendre(attendu, (sql, valeurs) -> {
			try {
				return OutilsTest.lire(sql, valeurs);
			} catch (java.sql.SQLException e) {
				// schéma en cours de restauration
				return null;
			}
		}, NOM_EXPORT);
	}

	@Test
	public void uneSauvegardeDuParametrageEstRestauree() throws Exception {
		// "avant" is the value the backup must capture.
		OutilsTest.executer("update vtp_config.pargen set nomexpbrut = ?", "avant");
		File repertoire = new File(new File(OutilsTest.repertoireApplication(), "backup"), "parametrage");
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = OutilsTest.ouvrir(client, PLANIFICATION);
			((HtmlSelect) page.getElementById("planification:tacheSelected")).setSelectedAttribute("2", true);
			// The task with value 2 is run from the planning screen, and its backup is expected as
			// a file in the folder.
			page.getElementById("planification:executer").click();
		}
		String nom = null;
		// Once at least one file exists, the loop keeps the last name starting with parametrage_
		// in listing order; if there is none, nom stays null.
		for (File f : OutilsTest.attendreFichiers(repertoire, 1)) {
			nom = f.getName().startsWith("parametrage_") ? f.getName() : nom;
		}
		// Changing the value to "apres" after the backup gives the restore something to undo.
		OutilsTest.executer("update vtp_config.pargen set nomexpbrut = ?", "apres");

		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = sauvegardes(client);
			assertTrue(page.getElementById("restauration:gridSauvegardes").asNormalizedText().contains(nom));
			((HtmlSelect) page.getElementById("restauration:fichierSelectionne")).setSelectedAttribute(nom, true);
			page = page.getElementById("restauration:restaurer").click();
			assertTrue(page.getElementById("restauration:infoProcessus") != null);
		}
		// Only the restored value "avant" ends the wait.
		assertEquals("avant", nomExportApresRestauration("avant"));
	}

	@Test
	public void unFichierDeSauvegardeEstImporte() throws Exception {
		// createTempFile adds a unique part to each name, so the imported copy cannot match an
		// earlier run's file.
		File fichier = Files.createTempFile("copie", ".backup").toFile();
		File autre = Files.createTempFile("notes", ".sql").toFile();
		// ISO-8859-1 writes one byte per character, so the copy is checked against these same five
		// bytes.
		Files.write(fichier.toPath(), "PGDMP".getBytes("ISO-8859-1"));
		Files.write(autre.toPath(), "select 1;".getBytes("ISO-8859-1"));
		// le répertoire des sauvegardes du paramétrage, là où les sauvegardes planifiées l'ont créé
		File repertoire = new File(new File(OutilsTest.repertoireApplication(), "backup"), "parametrage");
		// The folder is created in case no scheduled backup has made it yet.
		repertoire.mkdirs();
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = sauvegardes(client).getElementById("restauration:importer").click();
			((HtmlFileInput) page.getElementById("restaurationImport:fichierImport")).setFiles(autre);
			// The .sql file is refused with the unknown-extension message.
			page = page.getElementById("restaurationImport:envoyer").click();
			assertEquals(OutilsTest.MSG.getString("ERREUR_EXTENSION_INCONNUE"),
					page.getElementById("restaurationImport:messagesImport").getTextContent());

			((HtmlFileInput) page.getElementById("restaurationImport:fichierImport")).setFiles(fichier);
			page.getElementById("restaurationImport:envoyer").click();
			// The backup list is reopened so the import can be seen in it.
			page = sauvegardes(client);
			assertTrue(page.getElementById("restauration:gridSauvegardes").asNormalizedText().contains(fichier.getName()));
		}
		File copie = new File(repertoire, fichier.getName());
		assertEquals("PGDMP", new String(Files.readAllBytes(copie.toPath()), "ISO-8859-1"));
		// The refused file must not have been copied into the folder.
		assertTrue(!new File(copie.getParentFile(), autre.getName()).exists());
	}

	@Test
	public void laConnexionDeSecoursRestaureLeParametrage() throws Exception {
		// The jdbc.base property names the database for pg_dump and for the backup file name.
		String base = System.getProperty("jdbc.base");
		OutilsTest.executer("update vtp_config.pargen set nomexpbrut = ?", "secours");
		// une sauvegarde du paramétrage dans le répertoire de l'installation (VTP_HOME)
		File repertoire = new File(new File(System.getenv("VTP_HOME"), "backup"), "parametrage");
		repertoire.mkdirs();
		File sauvegarde = new File(repertoire, "secours_" + base + ".backup");
		// pg_dump writes only the vtp_config schema in custom format (-F c), which pg_restore
		// reads; a non-zero exit fails the test before the value is changed.
		Process dump = new ProcessBuilder(System.getenv("VTP_PG_HOME") + "/pg_dump", "-h", "localhost", "-U", "vtp", "-F", "c",
				"-n", "vtp_config", "-f", sauvegarde.getPath(), base).inheritIO().start();
		assertEquals(0, dump.waitFor());
		OutilsTest.executer("update vtp_config.pargen set nomexpbrut = ?", "apres");

		try (WebClient client = ServeurTest.navigateur()) {
			// The error page is loaded directly, without logging in.
			HtmlPage page = client.getPage(ServeurTest.demarrer() + "faces/RedirectionErreur.jsp");
			// The password is day × (month + 1) × (hour + 1) × 3, since Calendar months start at
			// 0: on the 15th of March at 09:xx this gives 15 × 3 × 10 × 3 = 1350.
			Calendar maintenant = Calendar.getInstance();
			((HtmlInput) page.getElementById("erreur:pwd")).setValue(String.valueOf(maintenant.get(Calendar.DAY_OF_MONTH)
					* (maintenant.get(Calendar.MONTH) + 1) * (maintenant.get(Calendar.HOUR_OF_DAY) + 1) * 3));
			page = page.getElementById("erreur:restauration").click();
			// The emergency login must lead to RestaurationHS.jsp.
			assertTrue(page.getUrl().getPath().endsWith("/RestaurationHS.jsp"));
			((HtmlSelect) page.getElementById("restaurationHS:repertoire")).setSelectedAttribute("parametrage", true);
			page = page.getElementById("restaurationHS:sauvegardes").click();
			assertTrue(page.getElementById("restaurationHS:gridSauvegardes").asNormalizedText().contains(sauvegarde.getName()));
			((HtmlSelect) page.getElementById("restaurationHS:fichierSelectionne")).setSelectedAttribute(sauvegarde.getName(), true);
			page.getElementById("restaurationHS:restaurer").click();
		}
		// Restoring the file made with pg_dump must bring back "secours".
		assertEquals("secours", nomExportApresRestauration("secours"));
	}
}
