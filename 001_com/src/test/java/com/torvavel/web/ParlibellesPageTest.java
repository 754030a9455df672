/*
 * Tests the free field labels screen: a source is created, chosen in the screen, one row of labels
 * is added and filled with Service and Bureau, and a second add for the same source must be
 * refused. The stored labels and their count are read from the database after the browser is
 * closed.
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
 * The free field labels screen, opened from the menu: the labels of the chosen source added then
 * named in the grid, a second set of labels for the same source refused.
 */
public class ParlibellesPageTest {

	@BeforeAll
	public static void demarrer() throws Exception {
		ConnexionTest.demarrer();
	}

	@Test
	public void lesLibellesDUneSourceSEnregistrent() throws Exception {
		// The source is created together with a ticket format, through the SourceacqPageTest
		// helpers.
		int source = SourceacqPageTest.source("Source essai libellés", SourceacqPageTest.format("Format essai A"));
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = Collecte.ouvrir(client, "Parlibelles.jsp?provenance=menu");
			((HtmlSelect) page.getElementById("parlibelles:sources")).setSelectedAttribute(String.valueOf(source), true);
			page = page.getElementById("parlibelles:afficher").click();
			page = page.getElementById("parlibelles:ajouter").click();
			// Cells 1 and 2 of the first grid row are the two label inputs.
			DomElement ligne = Collecte.premiere(page, "parlibelles");
			Collecte.saisir(ligne, 1, "Service");
			Collecte.saisir(ligne, 2, "Bureau");
			page = page.getElementByName("parlibelles:grid:valider").click();
			// An empty message means the labels were accepted.
			assertEquals("", Collecte.message(page, "parlibelles"));

			page = page.getElementById("parlibelles:ajouter").click();
			// A second add for the same source is refused with the one-labels-per-source message.
			assertEquals(MSG.getString("ERREUR_UN_SEUL_PAR_LIBELLES_PAR_SOURCE"), Collecte.message(page, "parlibelles"));
		}
		// The two labels are joined with a slash, so both must be stored and in this order.
		assertEquals("Service/Bureau", Collecte.lire("select liblibre1 || '/' || liblibre2 from vtp_config.parlibelles where sourceacq = ?", source));
		// The count is compared as text, since lire returns a string; exactly one row exists
		// despite the second add.
		assertEquals("1", Collecte.lire("select count(*) from vtp_config.parlibelles where sourceacq = ?", source));
	}
}
