/*
 * Seeds sites directly in vtp_config.parsite, drives the sites screen through HtmlUnit, and checks
 * each grid action by reading parsite back over SQL. ouvrir clicks the menu link from any page,
 * selects the source by number and clicks afficher. ligne finds a row by the value of its site
 * number input, and message reads the messages area. A second source with its own site shows that
 * the screen lists and changes only the chosen source.
 */
package com.torvavel.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ResourceBundle;

import org.htmlunit.WebClient;
import org.htmlunit.html.DomElement;
import org.htmlunit.html.HtmlCheckBoxInput;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The sites screen, opened from the menu: the sites of the chosen acquisition source, a site added
 * then renamed in the grid, a site number already taken refused, a site deleted.
 */
public class SitePageTest {

	private static final String LIEN = "/VisualTaxeWeb/faces/Collecte/Site.jsp?provenance=menu";
	private static final ResourceBundle MSG = ResourceBundle.getBundle("com.torvavel.web.resources.Messages", java.util.Locale.FRENCH);

	@BeforeAll
	public static void demarrer() throws Exception {
		ConnexionTest.demarrer();
	}

	/**
	 * Inserts a site row with no prior lookup and returns the compteur given by the RETURNING
	 * clause.
	 */
	private static int site(int source, String numsite, String libelle) throws Exception {
		try (Connection c = ServeurTest.connexion(); PreparedStatement ps = c.prepareStatement(
				"insert into vtp_config.parsite (sourceacq, numsite, libelle) values (?, ?, ?) returning compteur")) {
			ps.setInt(1, source);
			ps.setString(2, numsite);
			ps.setString(3, libelle);
			try (ResultSet rs = ps.executeQuery()) {
				rs.next();
				return rs.getInt(1);
			}
		}
	}

	/** Libellé du site de ce numéro dans la source, null s'il n'y en a pas. */
	private static String libelle(int source, String numsite) throws Exception {
		try (Connection c = ServeurTest.connexion(); PreparedStatement ps = c.prepareStatement(
				"select libelle from vtp_config.parsite where sourceacq = ? and numsite = ?")) {
			ps.setInt(1, source);
			ps.setString(2, numsite);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getString(1) : null;
			}
		}
	}

	/** L'écran ouvert depuis le menu de la page, sur les sites de la source. */
	private static HtmlPage ouvrir(HtmlPage depart, int source) throws Exception {
		// Starts from whatever page is passed, so it also reloads the screen after a submit. The
		// grid shows the chosen source only after afficher.
		HtmlPage page = depart.getAnchorByHref(LIEN).click();
		((HtmlSelect) page.getElementById("site:sources")).setSelectedAttribute(String.valueOf(source), true);
		return page.getElementById("site:afficher").click();
	}

	/** La ligne de la grille dont le numéro de site est donné. */
	private static DomElement ligne(HtmlPage page, String numsite) {
		for (DomElement tr : page.getElementById("site:grid").getElementsByTagName("tr")) {
			// Only rows with at least three inputs are taken: input 0 is the selection checkbox, 1
			// the site number and 2 the label. Rows with fewer inputs are skipped.
			if (tr.getElementsByTagName("input").size() > 2
					&& numsite.equals(((HtmlInput) tr.getElementsByTagName("input").get(1)).getValue())) {
				return tr;
			}
		}
		return null;
	}

	private static String message(HtmlPage page) {
		return page.getElementById("site:messages").getTextContent();
	}

	@Test
	public void unSiteSAjouteSeRenommeEtSeSupprime() throws Exception {
		int source = SourceacqPageTest.source("Source essai sites", SourceacqPageTest.format("Format essai A"));
		site(source, "0", "Site principal");
		int autre = SourceacqPageTest.source("Source essai autres sites", SourceacqPageTest.format("Format essai A"));
		// A site numbered 8 in another source must not appear on this screen and must survive the
		// deletion below.
		site(autre, "8", "Site d'une autre source");
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ouvrir(ConnexionTest.connecter(client, "admin", "admin"), source);
			assertNotNull(ligne(page, "0"), page.getElementById("site:grid").asXml());
			assertNull(ligne(page, "8"));

			// la ligne ajoutée en tête est enregistrée quand on la valide
			page = page.getElementById("site:ajouter").click();
			// The added row is the one whose number input is still empty.
			DomElement nouvelle = ligne(page, "");
			assertNotNull(nouvelle, page.getElementById("site:grid").asXml());
			((HtmlInput) nouvelle.getElementsByTagName("input").get(1)).setValue("5");
			((HtmlInput) nouvelle.getElementsByTagName("input").get(2)).setValue("Site cinq");
			page = page.getElementByName("site:grid:valider").click();
			assertEquals("", message(page));
			assertEquals("Site cinq", libelle(source, "5"));

			// renommé
			page = ouvrir(page, source);
			((HtmlInput) ligne(page, "5").getElementsByTagName("input").get(2)).setValue("Site 5 renommé");
			page = page.getElementByName("site:grid:valider").click();
			assertEquals("Site 5 renommé", libelle(source, "5"));

			// un numéro déjà pris dans la source est refusé
			((HtmlInput) ligne(page, "5").getElementsByTagName("input").get(1)).setValue("0");
			// Renumbering site 5 to 0 collides with the existing site 0 of the same source. The
			// label check that follows shows the row was not saved.
			page = page.getElementByName("site:grid:valider").click();
			assertEquals(MSG.getString("ERREUR_NUMSITE_UNIQUE_OBLIGATOIRE"), message(page));
			assertEquals("Site 5 renommé", libelle(source, "5"));

			// supprimé
			page = ouvrir(page, source);
			((HtmlCheckBoxInput) ligne(page, "5").getElementsByTagName("input").get(0)).setChecked(true);
			// Input 0 of the row is the checkbox that supprimer acts on.
			page = page.getElementById("site:supprimer").click();
			assertNull(ligne(page, "5"));
			assertTrue(ligne(page, "0") != null);
		}
		// Checked after the browser is closed: site 5 is gone from the table, while site 8 of the
		// other source is untouched.
		assertNull(libelle(source, "5"));
		assertEquals("Site d'une autre source", libelle(autre, "8"));
	}
}
