/*
 * Runs three screens, each reached by logging in as admin and clicking its menu link through
 * `ouvrir`. The connection log is seeded with one row of action 13, and filtering on that action
 * must hide admin's own login rows. The log viewer reads an XML log written into the logs folder
 * under `application.repertoire`, then filters first on exceptions and then on text. The integrity
 * check runs after three scheduled tasks are started and two sources are created, and it must
 * report exactly one numbered finding, logged once in the journal.
 */
package com.torvavel.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.ResourceBundle;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlCheckBoxInput;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.torvavel.vtp.metier.proxy.ProcessusFactory;
import com.torvavel.vtp.metier.proxy.impl.PlanificateurProxy;

/**
 * The connection log and its action filter, the application log viewer over <application folder>/logs, and the
 * integrity check run from the menu's link, on settings with one fault.
 */
public class JournauxPageTest {

	private static final String CONNEXIONS = "/VisualTaxeWeb/faces/Journaux/journalConnexion.jsp?provenance=menu";
	private static final String LOGS = "/VisualTaxeWeb/faces/Journaux/logViewer.jsp?provenance=menu";
	/**
	 * `testIntegrite=true` opens the journal of application 1 with the integrity check button that
	 * the third test clicks.
	 */
	private static final String INTEGRITE = "/VisualTaxeWeb/faces/Journaux/journal.jsp?provenance=menu&application=1&testIntegrite=true";
	private static final ResourceBundle MSG = ResourceBundle.getBundle("com.torvavel.web.resources.Messages", java.util.Locale.FRENCH);

	@BeforeAll
	public static void demarrer() throws Exception {
		ConnexionTest.demarrer();
	}

	private static HtmlPage ouvrir(WebClient client, String lien) throws Exception {
		return ConnexionTest.connecter(client, "admin", "admin").getAnchorByHref(lien).click();
	}

	@Test
	public void leJournalDesConnexionsSeFiltreParAction() throws Exception {
		// `libelle` holds a message key, which the grid shows translated. Action 13 is the value
		// chosen in the filter below.
		try (Connection c = ServeurTest.connexion(); PreparedStatement ps = c.prepareStatement(
				"insert into vtp_config.connexion (action1, date1, libelle, nom, adresse) values (13, ?, 'CONNEXION_MODIF_LICENCE', 'jean', '10.0.0.5')")) {
			ps.setTimestamp(1, new Timestamp(System.currentTimeMillis()));
			ps.executeUpdate();
		}
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ouvrir(client, CONNEXIONS);
			String grille = page.getElementById("journalConnexion:grid").asNormalizedText();
			// Before filtering, the grid also lists admin's own row, labelled by
			// `CONNEXION_ACTION_0`.
			assertTrue(grille.contains("admin") && grille.contains(MSG.getString("CONNEXION_ACTION_0")), grille);
			assertTrue(grille.contains(MSG.getString("CONNEXION_MODIF_LICENCE")), grille);

			((HtmlSelect) page.getElementById("journalConnexion:action")).setSelectedAttribute("13", true);
			// After filtering on action 13, the seeded row stays, recognised by its address, and
			// the action 0 label is gone.
			page = page.getElementById("journalConnexion:rechercher").click();
			grille = page.getElementById("journalConnexion:grid").asNormalizedText();
			assertTrue(grille.contains("10.0.0.5"), grille);
			assertFalse(grille.contains(MSG.getString("CONNEXION_ACTION_0")), grille);
		}
	}

	@Test
	public void unJournalDeLApplicationSeLitEtSeFiltre() throws Exception {
		// The folder is created if missing, so the write below does not fail on a first run.
		File logs = new File(System.getProperty("application.repertoire"), "logs");
		logs.mkdirs();
		// Two records for the viewer: the first is plain, and the second carries an exception
		// whose message is "Connexion refusée".
		Files.write(new File(logs, "collecteur.xml").toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>"
				+ "<!DOCTYPE log SYSTEM \"logger.dtd\"><log>"
				+ "<record><date>2024-03-01T10:00:00</date><class>Collecteur</class><method>lire</method><message>Source 1 lue</message></record>"
				+ "<record><date>2024-03-01T10:05:00</date><class>Collecteur</class><method>lire</method><message>Source 2 en erreur</message>"
				+ "<exception><message>Connexion refusée</message><frame><class>Collecteur</class><method>ouvrir</method><line>42</line></frame></exception>"
				+ "</record></log>").getBytes(StandardCharsets.UTF_8));
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ouvrir(client, LOGS);
			((HtmlSelect) page.getElementById("logViewer:listeLogs")).setSelectedAttribute("collecteur.xml", true);
			// Loads the file chosen in the list; the grid then shows both records.
			page = page.getElementById("logViewer:charger").click();
			String grille = page.getElementById("logViewer:grid").asNormalizedText();
			assertTrue(grille.contains("Source 1 lue") && grille.contains("Source 2 en erreur"), grille);

			((HtmlCheckBoxInput) page.getElementById("logViewer:filtrerException")).setChecked(true);
			// With the exception filter on, only the second record remains: its exception message
			// shows and the first record does not.
			page = page.getElementById("logViewer:rechercher").click();
			grille = page.getElementById("logViewer:grid").asNormalizedText();
			assertTrue(grille.contains("Connexion refusée"), grille);
			assertFalse(grille.contains("Source 1 lue"), grille);

			((HtmlCheckBoxInput) page.getElementById("logViewer:filtrerException")).setChecked(false);
			((HtmlInput) page.getElementById("logViewer:recherche")).setValue("Source 1");
			// With the filter off and the text "Source 1", only the first record matches, so
			// "Source 2" must not appear.
			page = page.getElementById("logViewer:rechercher").click();
			grille = page.getElementById("logViewer:grid").asNormalizedText();
			assertTrue(grille.contains("Source 1 lue"), grille);
			assertFalse(grille.contains("Source 2"), grille);
		}
	}

	@Test
	public void leTestDIntegriteTrouveDeuxSourcesSurLeMemeChemin() throws Exception {
		// les sauvegardes planifiées que le test attend
		PlanificateurProxy planificateur = ProcessusFactory.connexionPlanificateurProxy();
		// Tasks 1, 2 and 15 are started at 02:00. Each start must reply "OK", or the test fails
		// before the check runs.
		for (String tache : new String[] { "1", "2", "15" }) {
			assertEquals("OK", planificateur.sendStart(tache, "02:00", "1", null));
		}
		// Both sources share one format; the check is expected to report them together in a single
		// finding.
		int format = SourceacqPageTest.format("Format essai intégrité");
		SourceacqPageTest.source("Standard nord", format);
		SourceacqPageTest.source("Standard sud", format);
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ouvrir(client, INTEGRITE);
			// Runs the check; the result block then holds the sources heading and the numbered
			// findings.
			page = page.getElementById("journal:lancerTest").click();
			String resultat = page.getElementById("journal:integrite").asNormalizedText();
			assertTrue(resultat.contains(MSG.getString("ID_LAB_SOURCEACQ_P")), resultat);
			assertTrue(resultat.contains("1. Les sources Standard nord et Standard sud"), resultat);
			// No "2." shows that the seeded settings produce exactly one finding.
			assertFalse(resultat.contains("2."), resultat);
			// l'écran des sources montre son anomalie
			page = page.getAnchorByHref("/VisualTaxeWeb/faces/Collecte/Sourceacq.jsp?provenance=menu").click();
			// The sources screen shows the same anomaly in its `integriteParPage` block.
			assertTrue(page.getElementById("integriteParPage").asNormalizedText().contains("Standard nord"));
		}
		// The check writes one journal entry with this message id; a second run in the same
		// database would change the count.
		assertEquals("1", UtilisateursPageTest.lire("select count(*) from vtp_config.journal where messageid = ?", "MSG_ID_CTRL_INTEGRITE_SOURCE"));
	}
}
