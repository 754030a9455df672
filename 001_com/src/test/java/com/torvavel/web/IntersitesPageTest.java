/*
 * Drives the inter-site links screen through the `Collecte` helpers. The first test seeds a
 * format, two sources and a directory site on the second source. It then adds a link, fills its
 * grid row, picks the remote site in the link's window, and checks both the reloaded grid and the
 * stored row. The second test logs in as a user created with profile `5L` and checks that clicking
 * add shows the unauthorized message and leaves the link count unchanged.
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
 * The inter-site links screen, opened from the menu: a link added, then named, moved to another
 * source and numbered in the grid, its remote site chosen in its window among the directory sites
 * of its source; the addition refused to a profile without the write right.
 */
public class IntersitesPageTest {

	@BeforeAll
	public static void demarrer() throws Exception {
		ConnexionTest.demarrer();
	}

	@Test
	public void unLienSAjouteEtDesigneUnSite() throws Exception {
		// The first source is created but never used by the link; the link is moved to the second,
		// which owns the directory site.
		int format = SourceacqPageTest.format("Format essai A");
		SourceacqPageTest.source("Source essai principale", format);
		int source = SourceacqPageTest.source("Source essai intersites", format);
		// The site belongs to the "intersites" source, so it is offered in the window once the
		// link's source is set to that source.
		int site = Collecte.executer("insert into vtp_stats.site (libelle, apurger, sourceacq) values (?, 0, ?) returning idcle",
				"Site de Lyon", source);
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = Collecte.ouvrir(client, "Intersites.jsp?provenance=menu");
			page = page.getElementById("intersites:ajouter").click();
			// The new link is taken to be the one with the highest id; its grid row is found by
			// the label `LIB_LIEN` followed by that id.
			String lien = Collecte.lire("select max(idlien) from vtp_stats.intersites");
			DomElement ligne = Collecte.ligne(page, "intersites", MSG.getString("LIB_LIEN") + " " + lien);
			assertNotNull(ligne, page.getElementById("intersites:grid").asXml());
			// Column 1 is the link name, column 0 its source and column 2 its number, which the
			// final query reads back as `numsite`.
			Collecte.saisir(ligne, 1, "Paris-Lyon");
			Collecte.choisir(ligne, 0, "Source essai intersites");
			Collecte.saisir(ligne, 2, "12");
			page = page.getElementByName("intersites:grid:valider").click();
			// An empty message after validating means the row was saved without error.
			assertEquals("", Collecte.message(page, "intersites"));

			((HtmlSelect) page.getElementById("intersites:lien")).setSelectedAttribute(lien, true);
			page = page.getElementById("intersites:ouvrirFenetre").click();
			((HtmlSelect) page.getElementById("intersites:siteannuaire")).setSelectedAttribute(String.valueOf(site), true);
			page = page.getElementById("intersites:validerFenetre").click();
			// Reopening from the menu reloads the grid, so column 4 of the row shows the site as
			// stored, not as typed.
			page = page.getAnchorByHref("/VisualTaxeWeb/faces/Collecte/Intersites.jsp?provenance=menu").click();
			assertEquals("Site de Lyon", Collecte.ligne(page, "intersites", "Paris-Lyon").getElementsByTagName("td").get(4).asNormalizedText());
		}
		// Expects name, number, source id and site id joined by slashes, for example
		// "Paris-Lyon/12/7/3" when the source is 7 and the site 3.
		assertEquals("Paris-Lyon/12/" + source + "/" + site, Collecte.lire("select libelle || '/' || numsite || '/' || sourceacq || '/'"
				+ " || siteannuaire from vtp_stats.intersites where idlien = ?", Integer.valueOf(Collecte.lire("select max(idlien) from vtp_stats.intersites"))));
	}

	@Test
	public void lAjoutEstRefuseSansLeDroitDEcriture() throws Exception {
		// configuration et collecte, sans le droit d'écriture des liens
		Collecte.utilisateur("lecteur", 5L);
		// The count is kept as text and compared as text after the refused addition.
		String avant = Collecte.lire("select count(*) from vtp_stats.intersites");
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ConnexionTest.connecter(client, "lecteur", "lecteur");
			page = page.getAnchorByHref("/VisualTaxeWeb/faces/Collecte/Intersites.jsp?provenance=menu").click();
			page = page.getElementById("intersites:ajouter").click();
			// The refusal is shown as the translated `UNAUTHORIZED` message in the screen's
			// message area.
			assertEquals(MSG.getString("UNAUTHORIZED"), Collecte.message(page, "intersites"));
		}
		assertEquals(avant, Collecte.lire("select count(*) from vtp_stats.intersites"));
	}
}
