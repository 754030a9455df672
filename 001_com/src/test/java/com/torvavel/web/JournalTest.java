/*
 * Tests the journal screen of application 3, which is opened from the menu link `LIEN`. Entries
 * are written straight into the table with `inserer`, which returns their counter. One test checks
 * that an entry shows with its translated title, message and type labels, and still shows when the
 * screen is reopened in the same session. The other filters on type 3, checks the matching row,
 * deletes it, and confirms in the database that the row is gone.
 */
package com.torvavel.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ResourceBundle;

import org.htmlunit.WebClient;
import org.htmlunit.html.DomElement;
import org.htmlunit.html.HtmlCheckBoxInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The journal screen, opened from the menu: the entries of the room management application, the type
 * filter and the deletion of a selected entry.
 */
public class JournalTest {

	/**
	 * `application=3` matches the application that `inserer` writes; `getAnchorByHref` needs this
	 * exact href on the home page.
	 */
	private static final String LIEN = "/VisualTaxeWeb/faces/Journaux/journal.jsp?provenance=menu&application=3&filtre=3";
	/**
	 * Expected screen texts are read from the French message bundle rather than written out.
	 */
	private static final ResourceBundle MSG = ResourceBundle.getBundle("com.torvavel.web.resources.Messages", java.util.Locale.FRENCH);

	@BeforeAll
	public static void demarrer() throws Exception {
		ConnexionTest.demarrer();
	}

	/** Ecrit un évènement de la gestion des chambres (application 3) et rend son compteur. */
	private static int inserer(int type, String messageid, String information) throws Exception {
		try (Connection c = ServeurTest.connexion(); PreparedStatement ps = c.prepareStatement(
				"insert into vtp_config.journal (dateheure, application, errtype, alerte, messageid, information) values (?, ?, ?, ?, ?, ?) returning compteur")) {
			// Dated now, so the entry falls among the current entries the screen lists.
			ps.setTimestamp(1, new Timestamp(System.currentTimeMillis()));
			// The application is stored as the text "3", not as a number.
			ps.setString(2, "3");
			ps.setInt(3, type);
			// The alert flag is 1 for types up to 2 and 0 above. For example, type 2 gives 1 and
			// type 3 gives 0.
			ps.setInt(4, type <= 2 ? 1 : 0);
			ps.setString(5, messageid);
			ps.setString(6, information);
			try (ResultSet rs = ps.executeQuery()) {
				rs.next();
				// Returns the generated `compteur`; the second test uses it to check the deletion
				// in the table itself.
				return rs.getInt(1);
			}
		}
	}

	private static HtmlPage ouvrir(WebClient client) throws Exception {
		HtmlPage accueil = ConnexionTest.connecter(client, "admin", "admin");
		return accueil.getAnchorByHref(LIEN).click();
	}

	@Test
	public void leMenuOuvreLeJournalDeLaGestionDesChambres() throws Exception {
		inserer(2, "ERREUR_EXPORT_TICBRUT", "essai lecture");
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage journal = ouvrir(client);
			String grille = journal.getElementById("journal:grid").asNormalizedText();
			assertTrue(grille.contains(MSG.getString("TIT_JOURNAUX_ROOM_MANAGEMENT")), grille);
			assertTrue(grille.contains("essai lecture"), grille);
			assertTrue(grille.contains(MSG.getString("ERREUR_EXPORT_TICBRUT")), grille);
			// `TYPE_ERR_2` is the label of the type 2 written by `inserer`.
			assertTrue(grille.contains(MSG.getString("TYPE_ERR_2")), grille);
			// rouvert depuis le menu dans la même session
			journal = journal.getAnchorByHref(LIEN).click();
			assertTrue(journal.getElementById("journal:grid").asNormalizedText().contains("essai lecture"));
		}
	}

	@Test
	public void leTypeFiltreEtLaSelectionSeSupprime() throws Exception {
		inserer(2, "ERREUR_EXPORT_TICBRUT", "essai erreur");
		int avertissement = inserer(3, "ERREUR_EXPORT_TICBRUT", "essai avertissement");
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage journal = ouvrir(client);
			HtmlSelect type = journal.getHtmlElementById("journal:errType");
			// Type 3 is selected, so the search keeps the warning and drops the type 2 entry
			// written just before.
			type.setSelectedAttribute("3", true);
			journal = journal.getElementById("journal:rechercher").click();
			String grille = journal.getElementById("journal:grid").asNormalizedText();
			assertTrue(grille.contains("essai avertissement"), grille);
			assertFalse(grille.contains("essai erreur"), grille);

			// la ligne de l'avertissement est cochée puis supprimée
			for (DomElement ligne : journal.getElementById("journal:grid").getElementsByTagName("tr")) {
				// Only rows whose text holds the warning get their first input checked, and that
				// input is cast to a checkbox.
				if (ligne.asNormalizedText().contains("essai avertissement")) {
					((HtmlCheckBoxInput) ligne.getElementsByTagName("input").get(0)).setChecked(true);
				}
			}
			// Deletes the checked rows; the grid of the returned page must no longer list the
			// warning.
			journal = journal.getElementById("journal:supprimer").click();
			assertFalse(journal.getElementById("journal:grid").asNormalizedText().contains("essai avertissement"));
		}
		try (Connection c = ServeurTest.connexion(); PreparedStatement ps = c.prepareStatement(
				"select count(*) from vtp_config.journal where compteur = ?")) {
			ps.setInt(1, avertissement);
			try (ResultSet rs = ps.executeQuery()) {
				rs.next();
				// Zero rows with that counter shows the entry was deleted from the table, not only
				// hidden from the grid.
				assertEquals(0, rs.getInt(1));
			}
		}
	}
}
