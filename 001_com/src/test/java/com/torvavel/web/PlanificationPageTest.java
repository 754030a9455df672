/*
 * Tests the scheduled tasks screen, with each task found in the grid by the number that starts its
 * label. One test ticks and schedules two tasks, asks the scheduler for their status, then reopens
 * the screen in a new session and unticks one. Other tests pick a task in the list and run it at
 * once, or set its parameters in its window first, then check the files written or the refusal
 * message. Files are gathered through OutilsTest.attendreFichiers, because the run can end after
 * the click returns.
 */
package com.torvavel.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ResourceBundle;

import org.htmlunit.WebClient;
import org.htmlunit.html.DomElement;
import org.htmlunit.html.HtmlCheckBoxInput;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.torvavel.vtp.metier.proxy.ProcessusFactory;
import com.torvavel.vtp.metier.proxy.impl.PlanificateurProxy;

/**
 * The scheduled tasks screen, opened from the menu: two tasks scheduled in the grid are held by the scheduler
 * (the stand-in of the processes), a settings backup run at once leaves its file (pg_dump) in the application
 * folder, the raw tickets of a period and the directory are exported into the files of their windows, and the coherence
 * window refuses a period whose end is before its start.
 */
public class PlanificationPageTest {

	/**
	 * The href must match the menu anchor that OutilsTest.ouvrir follows.
	 */
	private static final String LIEN = "/VisualTaxeWeb/faces/Planification/Planification.jsp?provenance=menu";
	/**
	 * The French bundle, because the expected texts are compared with what the screen shows.
	 */
	private static final ResourceBundle MSG = ResourceBundle.getBundle("com.torvavel.web.resources.Messages", java.util.Locale.FRENCH);

	@BeforeAll
	public static void demarrer() throws Exception {
		ConnexionTest.demarrer();
	}

	/** La ligne de la grille de la tâche (la deuxième cellule porte son libellé). */
	private static DomElement ligne(HtmlPage page, String tache) {
		// Rows with one cell or none are skipped. The label must start with the number followed by
		// ")", so asking for "1" does not match a row labelled "13)".
		for (DomElement tr : page.getElementById("planification:grid").getElementsByTagName("tr")) {
			if (tr.getElementsByTagName("td").size() > 1
					&& tr.getElementsByTagName("td").get(1).asNormalizedText().startsWith(tache + ")")) {
				return tr;
			}
		}
		return null;
	}

	/** Le planificateur, sur le port que le fichier de configuration de l'application lui donne. */
	private static PlanificateurProxy planificateur() {
		// A new proxy is fetched on each call, so every status check asks the scheduler again.
		return ProcessusFactory.connexionPlanificateurProxy();
	}

	@Test
	public void deuxTachesPlanifieesSontTenuesParLePlanificateur() throws Exception {
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = OutilsTest.ouvrir(client, LIEN);
			// Task 2 gets a time of 03:30 in its second list, and task 13 gets the Sunday
			// frequency in its first list.
			DomElement sauvegarde = ligne(page, "2");
			((HtmlCheckBoxInput) sauvegarde.getElementsByTagName("input").get(0)).setChecked(true);
			((HtmlSelect) sauvegarde.getElementsByTagName("select").get(1)).setSelectedAttribute("03:30", true);
			DomElement reindex = ligne(page, "13");
			((HtmlCheckBoxInput) reindex.getElementsByTagName("input").get(0)).setChecked(true);
			((HtmlSelect) reindex.getElementsByTagName("select").get(0)).setSelectedAttribute(MSG.getString("FREQUENCE_DIMANCHE"), true);
			page = page.getElementByName("planification:grid:valider").click();
			// Empty messages after validation mean both tasks were accepted.
			assertEquals("", page.getElementById("planification:messages").getTextContent());
		}
		// The status strings are compared exactly as the scheduler returns them for each task
		// number.
		assertEquals("RUN:0:0 30 03", planificateur().getStatus("2"));
		assertEquals("RUN:8:0 15 05", planificateur().getStatus("13"));

		// rouverte depuis le menu, la grille relit les tâches du planificateur ; décochée, la tâche est arrêtée
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = OutilsTest.ouvrir(client, LIEN);
			DomElement reindex = ligne(page, "13");
			assertTrue(((HtmlCheckBoxInput) reindex.getElementsByTagName("input").get(0)).isChecked());
			assertEquals(MSG.getString("FREQUENCE_DIMANCHE"),
					((HtmlSelect) reindex.getElementsByTagName("select").get(0)).getSelectedOptions().get(0).getText());
			((HtmlCheckBoxInput) reindex.getElementsByTagName("input").get(0)).setChecked(false);
			// The page after the click is not kept; only the scheduler status matters.
			page.getElementByName("planification:grid:valider").click();
		}
		// Only the unticked task stops; task 2 keeps the status it had before.
		assertEquals("STOP", planificateur().getStatus("13"));
		assertEquals("RUN:0:0 30 03", planificateur().getStatus("2"));
	}

	@Test
	public void laSauvegardeDuParametrageLaisseSonFichier() throws Exception {
		// The backup is expected in the backup/parametrage folder of the application folder.
		File repertoire = new File(new File(OutilsTest.repertoireApplication(), "backup"), "parametrage");
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = OutilsTest.ouvrir(client, LIEN);
			((HtmlSelect) page.getElementById("planification:tacheSelected")).setSelectedAttribute("2", true);
			// The execute button runs the selected task at once, without scheduling it.
			page.getElementById("planification:executer").click();
		}
		File[] fichiers = OutilsTest.attendreFichiers(repertoire, 1);
		// Exactly one file is required, so a second backup file would make the test fail.
		assertEquals(1, fichiers.length);
		// The name is parametrage_ followed by a day as four, two and two digits and .backup.
		assertTrue(fichiers[0].getName().matches("parametrage_\\d{4}-\\d{2}-\\d{2}\\.backup"), fichiers[0].getName());
		// une archive pg_dump (format personnalisé) du schéma du paramétrage
		assertEquals("PGDMP", new String(java.nio.file.Files.readAllBytes(fichiers[0].toPath()), 0, 5, "ISO-8859-1"));
	}

	@Test
	public void laCoherenceRefuseUneFinAvantLeDebut() throws Exception {
		// The two tickets give the period its start and end days, which the screen returns to
		// after the refusal.
		OutilsTest.ticket("2001", "2024-03-10 09:15:00", 0, 1.5);
		OutilsTest.ticket("2001", "2024-03-12 18:40:10", 0, 0.5);
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = OutilsTest.ouvrir(client, LIEN);
			((HtmlSelect) page.getElementById("planification:tacheSelected")).setSelectedAttribute("10", true);
			page = page.getElementById("planification:parametres").click();
			((HtmlInput) page.getElementById("planification:coherenceDateDebut")).setValue("10/03/2024");
			((HtmlInput) page.getElementById("planification:coherenceDateFin")).setValue("09/03/2024");
			// The end entered is the day before the start, so the period is refused.
			page = page.getElementById("planification:validerCoherence").click();
			assertEquals(MSG.getString("ERREUR_PERIODE_ANALYSEUR"), page.getElementById("planification:messagesCoherence").getTextContent());
			// la période revient aux dates des tickets, la fenêtre reste ouverte
			assertEquals("10/03/2024", ((HtmlInput) page.getElementById("planification:coherenceDateDebut")).getValue());
			assertEquals("12/03/2024", ((HtmlInput) page.getElementById("planification:coherenceDateFin")).getValue());
		}
	}

	@Test
	public void lesTicketsBrutsDUnePeriodeSontExportes() throws Exception {
		// Tickets 5001 and 5002 fall inside the period entered below, and ticket 5003 falls after
		// its end day.
		OutilsTest.ticketBrut("5001 02/07/24 08:00 0102030405 00:00:30", "2024-07-02 08:00:00", 0);
		OutilsTest.ticketBrut("5002 03/07/24 09:00 0102030405 00:02:00", "2024-07-03 09:00:00", 0);
		OutilsTest.ticketBrut("5003 09/07/24 10:00 0102030405 00:01:00", "2024-07-09 10:00:00", 0);
		// A new temporary folder, so the only file in it can be the export.
		File repertoire = java.nio.file.Files.createTempDirectory("export").toFile();
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = OutilsTest.ouvrir(client, LIEN);
			((HtmlSelect) page.getElementById("planification:tacheSelected")).setSelectedAttribute("14", true);
			page = page.getElementById("planification:parametres").click();
			((HtmlInput) page.getElementById("planification:ticketBrutDateDebut")).setValue("01/07/2024");
			((HtmlSelect) page.getElementById("planification:ticketBrutHeureDeb")).setSelectedAttribute("00", true);
			((HtmlInput) page.getElementById("planification:ticketBrutDateFin")).setValue("05/07/2024");
			((HtmlSelect) page.getElementById("planification:ticketBrutHeureFin")).setSelectedAttribute("23", true);
			((HtmlInput) page.getElementById("planification:nomTicketBrut")).setValue("tickets.txt");
			// un répertoire qui n'existe pas est refusé
			((HtmlInput) page.getElementById("planification:repertoireTicketBrut")).setValue(new File(repertoire, "absent").getPath());
			// The folder named absent is never created, so it does not exist and is refused.
			page = page.getElementById("planification:validerTicketBrut").click();
			assertEquals(MSG.getString("ERREUR_REPERTOIRE_INEXISTANT"), page.getElementById("planification:messagesTicketBrut").getTextContent());
			((HtmlInput) page.getElementById("planification:repertoireTicketBrut")).setValue(repertoire.getPath());
			page = page.getElementById("planification:validerTicketBrut").click();
			// The name field is gone, so the window closed and the settings were accepted.
			assertEquals(null, page.getElementById("planification:nomTicketBrut"));
			page.getElementById("planification:executer").click();
		}
		File fichier = new File(repertoire, "tickets.txt");
		OutilsTest.attendreFichiers(repertoire, 1);
		// Only the lines of 5001 and 5002 are exported, as they were stored and in this order.
		assertEquals(java.util.List.of("5001 02/07/24 08:00 0102030405 00:00:30", "5002 03/07/24 09:00 0102030405 00:02:00"),
				java.nio.file.Files.readAllLines(fichier.toPath()));
		// The accepted folder is also kept in pargen, in destexpbrut.
		assertEquals(repertoire.getPath(), OutilsTest.lire("select destexpbrut from vtp_config.pargen"));
	}

	@Test
	public void lAnnuaireEstExporte() throws Exception {
		// Two entries: 6001 with apurger 0 and 6002 with apurger 1.
		OutilsTest.executer("insert into vtp_stats.abonnes (poste, nom, prenom, apurger) values ('6001', 'Durand', 'Marie', 0),"
				+ " ('6002', 'Supprimé', 'Paul', 1)");
		File repertoire = java.nio.file.Files.createTempDirectory("annuaire").toFile();
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = OutilsTest.ouvrir(client, LIEN);
			((HtmlSelect) page.getElementById("planification:tacheSelected")).setSelectedAttribute("8", true);
			page = page.getElementById("planification:parametres").click();
			((HtmlInput) page.getElementById("planification:repertoireAnnuaire")).setValue(repertoire.getPath());
			((HtmlInput) page.getElementById("planification:nomAnnuaire")).setValue("annuaire.csv");
			page = page.getElementById("planification:validerAnnuaire").click();
			// The name field is gone, so the directory settings were accepted.
			assertEquals(null, page.getElementById("planification:nomAnnuaire"));
			page.getElementById("planification:executer").click();
		}
		OutilsTest.attendreFichiers(repertoire, 1);
		java.util.List<String> lignes = java.nio.file.Files.readAllLines(new File(repertoire, "annuaire.csv").toPath());
		// The line of 6001 has semicolon-separated fields, ending with two empty ones.
		assertTrue(lignes.contains("6001;Durand;Marie;;"), lignes.toString());
		// No line starts with 6002, so the entry with apurger 1 is left out of the file.
		assertTrue(lignes.stream().noneMatch(l -> l.startsWith("6002;")), lignes.toString());
	}
}
