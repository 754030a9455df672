/*
 * Drives the directory sites screen through HtmlUnit and reads vtp_stats.site over SQL to learn
 * the label each added site received. Two sites are added to a fresh source: the first is renamed
 * Siège, and the second is then given the same label.
 */
package com.torvavel.web;

import static com.torvavel.web.Collecte.MSG;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.htmlunit.WebClient;
import org.htmlunit.html.DomElement;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The directory sites screen, opened from the menu: the sites of the chosen source, a site added
 * (named after its number) then renamed in the grid, a label already taken in the source refused.
 */
public class SitesPageTest {

	@BeforeAll
	public static void demarrer() throws Exception {
		ConnexionTest.demarrer();
	}

	@Test
	public void unSiteSAjouteEtSeRenomme() throws Exception {
		int source = SourceacqPageTest.source("Source essai annuaire", SourceacqPageTest.format("Format essai A"));
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = Collecte.ouvrir(client, "Sites.jsp?provenance=menu");
			((HtmlSelect) page.getElementById("sites:sources")).setSelectedAttribute(String.valueOf(source), true);
			page = page.getElementById("sites:afficher").click();
			page = page.getElementById("sites:ajouter").click();
			// With one site so far, its label is expected to be Site followed by its idcle, for
			// example Site12 for idcle 12.
			String premier = Collecte.lire("select libelle from vtp_stats.site where sourceacq = ? order by idcle", source);
			assertEquals("Site" + Collecte.lire("select idcle from vtp_stats.site where sourceacq = ?", source), premier);
			DomElement ligne = Collecte.ligne(page, "sites", premier);
			assertNotNull(ligne, page.getElementById("sites:grid").asXml());
			Collecte.saisir(ligne, 1, "Siège");
			page = page.getElementByName("sites:grid:valider").click();
			assertEquals("", Collecte.message(page, "sites"));

			page = page.getElementById("sites:ajouter").click();
			// The second added site is the one whose label is not Siège, since the first one was
			// renamed.
			String second = Collecte.lire("select libelle from vtp_stats.site where sourceacq = ? and libelle <> ?", source, "Siège");
			Collecte.saisir(Collecte.ligne(page, "sites", second), 1, "Siège");
			page = page.getElementByName("sites:grid:valider").click();
			assertEquals(MSG.getString("ERREUR_LIBELLE_EXISTANT"), Collecte.message(page, "sites"));
		}
		// One Siège and two sites in all: the refused rename left the second site with its
		// generated label.
		assertEquals("1", Collecte.lire("select count(*) from vtp_stats.site where sourceacq = ? and libelle = ?", source, "Siège"));
		assertEquals("2", Collecte.lire("select count(*) from vtp_stats.site where sourceacq = ?", source));
	}
}
