package com.torvavel.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The data tools, opened from the menu: the purge of the communications of a period (a period ending before
 * it starts is refused), the processes stopped meanwhile and started again; the export, purge and import of the
 * communications, which hands the raw tickets of the period back to the collector.
 */
public class PurgeRecalculPageTest {

	private static final String LIEN = "/VisualTaxeWeb/faces/Outils/PurgeRecalcul.jsp?provenance=menu";
	private static final String COMPTE = "select count(*) || ' ' || coalesce(sum(cout), 0) from vtp_stats.ticket where postetic like '40%'";

	@BeforeAll
	public static void demarrer() throws Exception {
		ConnexionTest.demarrer();
	}

	/** Choisit l'outil et règle sa période dans sa fenêtre. */
	private static HtmlPage periode(HtmlPage page, String outil, String debut, String fin) throws Exception {
		HtmlSelect outils = (HtmlSelect) page.getElementById("purgeRecalcul:selectionOutil");
		outils.setSelectedAttribute(outils.getOptions().get(Integer.parseInt(outil) - 1), true);
		page = page.getElementById("purgeRecalcul:periode").click();
		((HtmlInput) page.getElementById("purgeRecalcul:outilDateDebut")).setValue(debut);
		((HtmlSelect) page.getElementById("purgeRecalcul:outilHeureDeb")).setSelectedAttribute("00", true);
		((HtmlInput) page.getElementById("purgeRecalcul:outilDateFin")).setValue(fin);
		((HtmlSelect) page.getElementById("purgeRecalcul:outilHeureFin")).setSelectedAttribute("23", true);
		return page.getElementById("purgeRecalcul:validerPeriode").click();
	}

	@Test
	public void lesCommunicationsDUnePeriodeSontPurgees() throws Exception {
		OutilsTest.ticket("4001", "2024-05-02 08:00:00", 0, 1.25);
		OutilsTest.ticket("4002", "2024-05-03 17:30:00", 0, 3.5);
		OutilsTest.ticket("4003", "2024-05-10 09:00:00", 0, 0.75);
		OutilsTest.ticket("4004", "2024-04-30 23:00:00", 0, 2.0);
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = OutilsTest.ouvrir(client, LIEN);
			page = periode(page, "1", "05/05/2024", "02/05/2024");
			assertEquals(OutilsTest.MSG.getString("ERREUR_PERIODE_ANALYSEUR"), page.getElementById("purgeRecalcul:messagesPeriode").getTextContent());

			page = periode(page, "1", "02/05/2024", "05/05/2024");
			assertTrue(page.getElementById("purgeRecalcul:grid").asNormalizedText().contains("02/05/2024 00:00:00\t05/05/2024 23:59:59"),
					page.getElementById("purgeRecalcul:grid").asNormalizedText());
			page = page.getElementById("purgeRecalcul:executer").click();
			assertTrue(page.getElementById("purgeRecalcul:infoProcessus1") != null);
		}
		// restent les communications d'avant et d'après la période, et leur coût
		assertEquals("2 2.75", OutilsTest.attendre("2 2.75", COMPTE));
		// les processus arrêtés pendant la purge sont relancés par le manager
		assertEquals("2", OutilsTest.attendre("2", (sql, valeurs) -> String.valueOf(
				com.torvavel.vtp.metier.proxy.ProcessusFactory.connexionCollecteurProxy().getStatus()), ""));
	}

	@Test
	public void lExportPurgeImportRendLesTicketsBrutsAuCollecteur() throws Exception {
		OutilsTest.ticket("4101", "2024-06-04 10:00:00", 0, 1.0);
		OutilsTest.ticketBrut("4101 04/06/24 10:00 0102030405 00:01:00", "2024-06-04 10:00:00", 0);
		OutilsTest.ticketBrut("4102 08/06/24 10:00 0102030405 00:01:00", "2024-06-08 10:00:00", 0);
		File repertoire = new File(OutilsTest.repertoireApplication(), "import");
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = OutilsTest.ouvrir(client, LIEN);
			page = periode(page, "2", "01/06/2024", "05/06/2024");
			page.getElementById("purgeRecalcul:executer").click();
		}
		assertEquals("0", OutilsTest.attendre("0", "select count(*) from vtp_stats.ticket where postetic = ?", "4101"));
		File[] fichiers = OutilsTest.attendreFichiers(repertoire, 1);
		List<String> lignes = Files.readAllLines(fichiers[0].toPath(), StandardCharsets.UTF_8);
		assertEquals(List.of("4101 04/06/24 10:00 0102030405 00:01:00"), lignes);
	}
}
