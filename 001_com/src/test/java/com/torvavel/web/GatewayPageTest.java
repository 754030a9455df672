/*
 * Adds gateways to one site on the gateways screen and checks that a duplicate name is refused.
 * The source and the site are inserted beforehand, and the saved names are read back in order by
 * SQL.
 */
package com.torvavel.web;

import static com.torvavel.web.Collecte.MSG;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The gateways screen, opened from the menu: two gateways added to the chosen site, a name already
 * taken refused.
 */
public class GatewayPageTest {

	@BeforeAll
	public static void demarrer() throws Exception {
		ConnexionTest.demarrer();
	}

	private static HtmlPage ajouter(HtmlPage page, String nom) throws Exception {
		page = page.getElementById("gateway:ajouter").click();
		// Collecte.premiere gives the grid's first row, and the name goes into its input 1.
		Collecte.saisir(Collecte.premiere(page, "gateway"), 1, nom);
		return page.getElementByName("gateway:grid:valider").click();
	}

	@Test
	public void lesPasserellesDUnSiteSEnregistrent() throws Exception {
		int source = SourceacqPageTest.source("Source essai passerelles", SourceacqPageTest.format("Format essai A"));
		int site = Collecte.executer("insert into vtp_config.parsite (sourceacq, numsite, libelle) values (?, ?, ?) returning compteur",
				source, "1", "Site passerelles");
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = Collecte.ouvrir(client, "Gateway.jsp?provenance=menu");
			((HtmlSelect) page.getElementById("gateway:sites")).setSelectedAttribute(String.valueOf(site), true);
			page = page.getElementById("gateway:afficher").click();
			page = ajouter(page, "GW-Lyon-1");
			page = ajouter(page, "GW-Lyon-2");
			assertEquals("", Collecte.message(page, "gateway"));
			// Reusing GW-Lyon-1 shows the unique-field message with {0} replaced by Gateway.
			page = ajouter(page, "GW-Lyon-1");
			assertEquals(MSG.getString("ERREUR_CHAMP_X_UNIQUE_OBLIGATOIRE").replace("{0}", "Gateway"), Collecte.message(page, "gateway"));
		}
		// The ordered aggregate lists exactly the two accepted names, so the refused duplicate was
		// not saved.
		assertEquals("GW-Lyon-1 GW-Lyon-2", Collecte.lire("select string_agg(gateway, ' ' order by gateway) from vtp_config.gateway"
				+ " where parsite = ?", site));
	}
}
