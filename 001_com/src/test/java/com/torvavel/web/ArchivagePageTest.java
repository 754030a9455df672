package com.torvavel.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;

import org.htmlunit.WebClient;
import org.htmlunit.html.DomElement;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The archives: the archiving task of the scheduled tasks writes the databases (pg_dump) into the archive
 * folder of the application; the archives screen, opened from the menu, restores that file into the first
 * archive database (pg_restore), which takes the file's name as label, and the label is then changed in the
 * grid. An archive database that holds nothing cannot be labelled, and says so.
 */
public class ArchivagePageTest {

	private static final String LIEN = "/VisualTaxeWeb/faces/Outils/Archivage.jsp?provenance=menu";
	private static final String PLANIFICATION = "/VisualTaxeWeb/faces/Planification/Planification.jsp?provenance=menu";

	@BeforeAll
	public static void demarrer() throws Exception {
		ConnexionTest.demarrer();
		// deux bases d'archive inutilisées
		for (int i = 1; i <= 2; i++) {
			try (Connection c = archive(i)) {
				c.createStatement().execute("drop schema if exists vtp_config, vtp_stats, vtp_room cascade");
			}
		}
	}

	/** La base d'archive des tests, vtp_test_archive&lt;i&gt; sauf si -Djdbc.base.archive&lt;i&gt; en nomme une autre. */
	private static Connection archive(int i) throws Exception {
		String base = System.getProperty("jdbc.base.archive" + i, "vtp_test_archive" + i);
		return DriverManager.getConnection("jdbc:postgresql://localhost:5432/" + base, "vtp", "vtp");
	}

	/** La ligne de la grille de l'archive (la première cellule porte son nom). */
	private static DomElement ligne(HtmlPage page, String archive) {
		for (DomElement tr : page.getElementById("archivage:grid").getElementsByTagName("tr")) {
			if (tr.getElementsByTagName("td").size() > 1 && tr.getElementsByTagName("td").get(0).asNormalizedText().equals(archive)) {
				return tr;
			}
		}
		return null;
	}

	@Test
	public void uneArchiveEstRestaureeEtRenommee() throws Exception {
		OutilsTest.ticket("3001", "2024-02-01 10:00:00", 0, 2.5);
		File repertoire = new File(OutilsTest.repertoireApplication(), "archive");
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = OutilsTest.ouvrir(client, PLANIFICATION);
			((HtmlSelect) page.getElementById("planification:tacheSelected")).setSelectedAttribute("15", true);
			page.getElementById("planification:executer").click();
		}
		File[] fichiers = OutilsTest.attendreFichiers(repertoire, 1);
		assertEquals(1, fichiers.length);
		assertTrue(fichiers[0].getName().matches("base\\.\\d{4}-\\d{2}(-\\d{2})?\\.bak"), fichiers[0].getName());

		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = OutilsTest.ouvrir(client, LIEN);
			assertTrue(ligne(page, "Archive 1").asNormalizedText().contains(OutilsTest.MSG.getString("LABEL_AUCUN_LIBELLE")));
			((HtmlSelect) page.getElementById("archivage:archiveSelectionnee")).setSelectedAttribute("1", true);
			page = page.getElementById("archivage:ouvrirRestauration").click();
			assertTrue(page.getElementById("archivage:gridSauvegardes").asNormalizedText().contains(fichiers[0].getName()));
			((HtmlSelect) page.getElementById("archivage:fichierSelectionne")).setSelectedAttribute(fichiers[0].getName(), true);
			page = page.getElementById("archivage:restaurer").click();
			// la base d'archive reçoit les communications et le nom du fichier comme libellé
			assertEquals("base", OutilsTest.attendre("base", ArchivagePageTest::lireArchive1,
					"select archive from vtp_stats.general"));
			assertEquals("1", lireArchive1("select count(*) from vtp_stats.ticket where postetic = ?", "3001"));
			page = page.getElementById("archivage:actualiser").click();

			((HtmlInput) ligne(page, "Archive 1").getElementsByTagName("input").get(0)).setValue("Février 2024");
			page = page.getElementByName("archivage:grid:valider").click();
			assertEquals("", page.getElementById("archivage:messages").getTextContent());
			assertEquals("Février 2024", lireArchive1("select archive from vtp_stats.general"));

			// une base d'archive vide ne peut pas recevoir de libellé
			((HtmlInput) ligne(page, "Archive 2").getElementsByTagName("input").get(0)).setValue("Vide");
			page = page.getElementByName("archivage:grid:valider").click();
			assertEquals(OutilsTest.MSG.getString("ERREUR_ARCHIVAGE_LIBELLE").replace("{0}", "Archive 2"),
					page.getElementById("archivage:messages").getTextContent());
		}
	}

	private static String lireArchive1(String sql, Object... valeurs) throws Exception {
		try {
			return OutilsTest.lire(archive(1), sql, valeurs);
		} catch (java.sql.SQLException e) {
			// pas encore restaurée
			return null;
		}
	}
}
