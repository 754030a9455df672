/*
 * Tests the extension ranges screen: ranges are added to a new source one by one, and each add is
 * validated at once. A range overlapping a stored range must be refused. The stored ranges are
 * then read back in order.
 */
package com.torvavel.web;

import static com.torvavel.web.Collecte.MSG;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.htmlunit.WebClient;
import org.htmlunit.html.DomElement;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The extension ranges screen, opened from the menu: two ranges added to the chosen source, a range
 * that overlaps another refused.
 */
public class PlagepostePageTest {

	@BeforeAll
	public static void demarrer() throws Exception {
		ConnexionTest.demarrer();
	}

	/**
	 * Adds a row, fills its start and end cells and validates; the new row is the first of the
	 * grid.
	 */
	private static HtmlPage ajouter(HtmlPage page, String debut, String fin) throws Exception {
		page = page.getElementById("plageposte:ajouter").click();
		DomElement ligne = Collecte.premiere(page, "plageposte");
		Collecte.saisir(ligne, 1, debut);
		Collecte.saisir(ligne, 2, fin);
		return page.getElementByName("plageposte:grid:valider").click();
	}

	@Test
	public void lesPlagesSEnregistrentSansChevauchement() throws Exception {
		int source = SourceacqPageTest.source("Source essai plages", SourceacqPageTest.format("Format essai A"));
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = Collecte.ouvrir(client, "Plageposte.jsp?provenance=menu");
			((HtmlSelect) page.getElementById("plageposte:sources")).setSelectedAttribute(String.valueOf(source), true);
			page = page.getElementById("plageposte:afficher").click();
			// 100-199 is accepted; 150-250 overlaps it on 150 to 199 and is refused; 200-299
			// starts after 199 and is accepted.
			page = ajouter(page, "100", "199");
			assertEquals("", Collecte.message(page, "plageposte"));
			page = ajouter(page, "150", "250");
			assertEquals(MSG.getString("ERREUR_PLAGE_INTERSECTION"), Collecte.message(page, "plageposte"));
			page = ajouter(page, "200", "299");
			assertEquals("", Collecte.message(page, "plageposte"));
		}
		// Ranges are joined in start order, so only the two accepted ones can appear.
		assertEquals("100-199 200-299", Collecte.lire("select string_agg(debut || '-' || fin, ' ' order by debut)"
				+ " from vtp_config.plageposte where sourceacq = ?", source));
	}
}
