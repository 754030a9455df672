/*
 * Drives the SIP network-addressing screen through HtmlUnit, with the QoS option switched on for
 * the whole class and switched off afterwards. The test creates a source and adds two entities to
 * it. It reads their counters back from the database and uses them to pick each entity in the IP
 * ranges window through the tranche helper. The stored ranges are then checked in SQL. The same
 * screen, opened in trunk mode, adds a row, and the test checks that the row is stored under
 * source 0.
 */
package com.torvavel.web;

import static com.torvavel.web.SipTest.*;
import static org.junit.jupiter.api.Assertions.*;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The SIP entities of a source (network addressing) and the SIP trunks, with the QoS option: two entities
 * named, each given its IP range in the ranges window, a malformed range refused, a trunk added.
 */
public class EntitesipPageTest {

	@BeforeAll
	public static void demarrer() throws Exception {
		ConnexionTest.demarrer();
		options(OPTIONS_QOS);
	}

	@AfterAll
	public static void arreter() throws Exception {
		// Clears the options set in demarrer, so later test classes run without QoS.
		options(null);
	}

	/** Ouvre la fenêtre des tranches de l'entité, y ajoute une tranche de ce début et de cette fin, valide. */
	private static HtmlPage tranche(HtmlPage page, String entite, String debut, String fin) throws Exception {
		((HtmlSelect) page.getElementById("entitesip:entiteSelected")).setSelectedAttribute(entite, true);
		// The entity is picked by its counter value, so callers pass the compteur read from
		// vtp_config.entitesip, not its label.
		page = page.getElementById("entitesip:ouvrirTranches").click();
		page = page.getElementById("entitesip:ajouterTranche").click();
		// Only text inputs are kept, so index 0 is the range start and index 1 its end; row 0 of
		// the ranges grid is taken as the newly added row.
		HtmlInput[] tranche = lignes(page, "entitesip:gridTranches").get(0).getElementsByTagName("input").stream()
				.filter(i -> i.getAttribute("type").equals("text")).toArray(HtmlInput[]::new);
		tranche[0].setValue(debut);
		tranche[1].setValue(fin);
		// After a successful validation the window closes and the returned page has no
		// entitesip:gridTranches; after a refused range it stays open with the entered values.
		return page.getElementById("entitesip:validerTranches").click();
	}

	@Test
	public void deuxEntitesEtLeursTranchesIp() throws Exception {
		int source = SourceacqPageTest.source("Source entités", SourceacqPageTest.format("Format SIP"));
		try (WebClient client = ServeurTest.navigateur()) {
			// With trunk=0 the screen opens in entity mode, titled with ID_LAB_ADRESSAGE_RESEAU;
			// trunk=1 further down opens the trunk mode.
			HtmlPage page = ouvrir(client, "Entitesip.jsp?provenance=menu&trunk=0");
			assertEquals("SIP - " + MSG.getString("ID_LAB_ADRESSAGE_RESEAU"), texte(page, "entitesip:titre"));
			((HtmlSelect) page.getElementById("entitesip:sourceacq")).setSelectedAttribute(String.valueOf(source), true);
			page = page.getElementById("entitesip:afficher").click();
			// Two clicks give two blank rows; rows 0 and 1 get their label in input 1, and one
			// validation saves both.
			page = page.getElementById("entitesip:ajouter").click();
			page = page.getElementById("entitesip:ajouter").click();
			((HtmlInput) lignes(page, "entitesip:grid").get(0).getElementsByTagName("input").get(1)).setValue("Wifi");
			((HtmlInput) lignes(page, "entitesip:grid").get(1).getElementsByTagName("input").get(1)).setValue("LAN");
			page = page.getElementByName("entitesip:grid:valider").click();
			assertEquals("", texte(page, "entitesip:messages"));
			// The counters are read after saving, by label and source, because tranche selects
			// entities by counter.
			String lan = lire("select compteur from vtp_config.entitesip where libelle = 'LAN' and sourceacq = ?", source);
			String wifi = lire("select compteur from vtp_config.entitesip where libelle = 'Wifi' and sourceacq = ?", source);

			page = tranche(page, lan, "10.0.0.1", "10.0.0.254");
			assertNull(page.getElementById("entitesip:gridTranches"));
			// une fin qui n'est pas une adresse IPv4 : refusée, la fenêtre reste ouverte
			page = tranche(page, wifi, "10.0.1.1", "10.0.1.300");
			assertEquals(MSG.getString("ERREUR_TRANCHE_IP_MAL_FORMER").replace("{0}", "10.0.1.1").replace("{1}", "10.0.1.300"),
					texte(page, "entitesip:messagesTranches"));
			((HtmlInput) lignes(page, "entitesip:gridTranches").get(0).getElementsByTagName("input").get(2)).setValue("10.0.1.254");
			// The row still holds the refused values, so only its end field (input 2 among all
			// inputs of the row) is corrected before validating again.
			page = page.getElementById("entitesip:validerTranches").click();
			assertNull(page.getElementById("entitesip:gridTranches"));
		}
		String tranches = "select t.debut || '-' || t.fin from vtp_config.trancheipsip t join vtp_config.entitesip e on e.compteur = t.entitesip"
				+ " where e.libelle = ? and e.sourceacq = ?";
		assertEquals("010.000.000.001-010.000.000.254", lire(tranches, "LAN", source));
		assertEquals("010.000.001.001-010.000.001.254", lire(tranches, "Wifi", source));

		// un trunk est commun à toutes les sources
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ouvrir(client, "Entitesip.jsp?provenance=menu&trunk=1");
			assertEquals("SIP - " + MSG.getString("ID_LAB_CONF_TRUNK"), texte(page, "entitesip:titre"));
			// Counting rows before the add keeps the check independent of trunks already shown.
			int avant = lignes(page, "entitesip:grid").size();
			page = page.getElementById("entitesip:ajouter").click();
			assertEquals(avant + 1, lignes(page, "entitesip:grid").size());
		}
		// The trunk is stored with source 0, whichever source is chosen elsewhere; exactly one
		// such row is expected.
		assertEquals(1, entier("select count(*) from vtp_config.entitesip where trunksip = 1 and sourceacq = 0"));
	}
}
