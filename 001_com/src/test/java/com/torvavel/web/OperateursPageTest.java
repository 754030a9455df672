/*
 * Tests the operator grid screen and also provides helpers that the other page tests import
 * statically: the message bundle, an operator insert, a single-value query, a row finder, a
 * checkbox ticker and a named-input finder. The database helpers open and close their own
 * connection on each call, so they work before, during or after a browser session. The tests add
 * and then delete an operator in the grid and refuse the call-cost action on an inactive operator.
 * They also refuse deleting operator 0 and refuse activating one operator more than the limit
 * stored in vtp_stats.general, which is restored afterwards.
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
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.htmlunit.html.HtmlTextInput;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The operators screen, opened from the menu: a new operator typed in the grid, then the refusals
 * (operator 0 cannot be deleted, no more active operators than the installation allows).
 */
public class OperateursPageTest {

	/**
	 * Menu href of the screen; ouvrir clicks the anchor with exactly this value.
	 */
	static final String LIEN = "/VisualTaxeWeb/faces/operateurs/operateursGrid.jsp?provenance=menu";
	/**
	 * Shared with other page tests so that every expected message comes from the French bundle.
	 */
	static final ResourceBundle MSG = ResourceBundle.getBundle("com.torvavel.web.resources.Messages", java.util.Locale.FRENCH);

	@BeforeAll
	public static void demarrer() throws Exception {
		ConnexionTest.demarrer();
	}

	/** Ecrit un opérateur (sans rien faire s'il existe déjà). */
	static void operateur(int id, String libelle, int actif) throws Exception {
		// Because of on conflict do nothing, repeated calls with the same id are harmless, but an
		// existing row keeps its old label and actif flag.
		try (Connection c = ServeurTest.connexion(); PreparedStatement ps = c.prepareStatement(
				"insert into vtp_config.listeop (operateur, libelle, actif, coutappold, coutappnew) values (?, ?, ?, 0, 0) on conflict do nothing")) {
			ps.setInt(1, id);
			ps.setString(2, libelle);
			ps.setInt(3, actif);
			ps.executeUpdate();
		}
	}

	/**
	 * Binds the parameters in order starting at index 1, then reads the first column of the first
	 * row as an int. It serves counts and single values such as the operator limit read below.
	 */
	static int compter(String sql, Object... parametres) throws Exception {
		try (Connection c = ServeurTest.connexion(); PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < parametres.length; i++) {
				ps.setObject(i + 1, parametres[i]);
			}
			try (ResultSet rs = ps.executeQuery()) {
				rs.next();
				return rs.getInt(1);
			}
		}
	}

	/** La ligne de la grille qui contient ce texte (dans son texte ou la valeur d'une saisie). */
	static DomElement ligne(HtmlPage page, String grille, String texte) {
		// Matches on the rendered text or on a value attribute in the row XML, since an edited
		// cell may show its text only inside an input. Returns the first matching row in document
		// order, or null when none matches.
		for (DomElement tr : page.getElementById(grille).getElementsByTagName("tr")) {
			if (tr.asNormalizedText().contains(texte) || tr.asXml().contains("value=\"" + texte + "\"")) {
				return tr;
			}
		}
		return null;
	}

	/**
	 * The first input of the row is cast to a checkbox, so the helper expects the selection box to
	 * come first.
	 */
	static void cocher(DomElement ligne) {
		((HtmlCheckBoxInput) ligne.getElementsByTagName("input").get(0)).setChecked(true);
	}

	/** La saisie dont l'identifiant se termine par ce nom, dans la ligne. */
	static DomElement saisie(DomElement ligne, String tag, String nom) {
		// The colon keeps the match to a whole last id segment: "libelle" matches an id ending in
		// ":libelle" but not one ending in ":sousLibelle". Returns the first match, or null.
		for (DomElement e : ligne.getElementsByTagName(tag)) {
			if (e.getId().endsWith(":" + nom)) {
				return e;
			}
		}
		return null;
	}

	private static HtmlPage ouvrir(WebClient client) throws Exception {
		return ConnexionTest.connecter(client, "admin", "admin").getAnchorByHref(LIEN).click();
	}

	@Test
	public void unNouvelOperateurSeSaisitDansLaGrille() throws Exception {
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ouvrir(client);
			page = page.getElementById("operateurs:ajouter").click();
			// The new row is found by the localized new-line label it shows before any entry.
			DomElement nouvelle = ligne(page, "operateurs:grid", MSG.getString("NEW_LINE"));
			assertNotNull(nouvelle, page.getElementById("operateurs:grid").asXml());
			((HtmlTextInput) saisie(nouvelle, "input", "libelle")).setText("Opérateur essai page");
			((HtmlTextInput) saisie(nouvelle, "input", "coutappnew")).setText("0.15");
			page = page.getElementByName("operateurs:grid:valider").click();
			assertNotNull(ligne(page, "operateurs:grid", "Opérateur essai page"), page.getElementById("operateurs:grid").asXml());
			// The saved operator must be inactive (actif 0) and have the typed cost of 0.15.
			assertEquals(1, compter("select count(*) from vtp_config.listeop where libelle = ? and actif = 0 and coutappnew = 0.15",
					"Opérateur essai page"));

			// puis la ligne cochée se supprime
			cocher(ligne(page, "operateurs:grid", "Opérateur essai page"));
			page = page.getElementById("operateurs:supprimer").click();
			assertNull(ligne(page, "operateurs:grid", "Opérateur essai page"));
		}
		// Checked after the browser is closed: the ticked row was deleted from the table.
		assertEquals(0, compter("select count(*) from vtp_config.listeop where libelle = ?", "Opérateur essai page"));
	}

	@Test
	public void leCoutDAppelNeSAppliquePasAUnOperateurInactif() throws Exception {
		// Operator 91 is created inactive, so applying the call cost to it must be refused.
		operateur(91, "Opérateur essai inactif", 0);
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ouvrir(client);
			((HtmlSelect) page.getElementById("operateurs:operateur")).setSelectedAttribute("91", true);
			page = page.getElementById("operateurs:appliquerCoutAppel").click();
			assertEquals(MSG.getString("ERREUR_APPLIQUER_COUT_APPEL_INACTIF"), page.getElementById("operateurs:messages").asNormalizedText());
		}
	}

	@Test
	public void lOperateurZeroNeSeSupprimePas() throws Exception {
		// Makes sure operator 0 exists; if it already does, the row is left as it is.
		operateur(0, "France Télécom", 0);
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ouvrir(client);
			DomElement ft = null;
			// Operator 0's row is the one whose second cell reads "0". Rows with fewer than two
			// cells, such as headers, are skipped, and the last match is kept.
			for (DomElement tr : page.getElementById("operateurs:grid").getElementsByTagName("tr")) {
				if (tr.getElementsByTagName("td").size() > 1
						&& tr.getElementsByTagName("td").get(1).asNormalizedText().equals("0")) {
					ft = tr;
				}
			}
			cocher(ft);
			page = page.getElementById("operateurs:supprimer").click();
			assertEquals(MSG.getString("ERREUR_SUPPRESSION_FT"), page.getElementById("operateurs:messages").asNormalizedText());
		}
		// The refused deletion left operator 0 in the table.
		assertEquals(1, compter("select count(*) from vtp_config.listeop where operateur = 0"));
	}

	@Test
	public void unOperateurActifDeTropEstRefuse() throws Exception {
		operateur(90, "Opérateur essai en trop", 0);
		int actifs = compter("select count(*) from vtp_config.listeop where actif = 1");
		// Saves the current limit so the finally block can restore it.
		int avant = compter("select operateur from vtp_stats.general");
		try (Connection c = ServeurTest.connexion(); PreparedStatement ps = c.prepareStatement("update vtp_stats.general set operateur = ?")) {
			// l'installation n'admet que les opérateurs déjà actifs (nbMax + 1 = actifs)
			ps.setInt(1, actifs - 1);
			ps.executeUpdate();
		}
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ouvrir(client);
			DomElement essai = ligne(page, "operateurs:grid", "Opérateur essai en trop");
			((HtmlSelect) saisie(essai, "select", "etat")).setSelectedAttribute(MSG.getString("ID_OPERATEUR_ETAT_ACTIF"), true);
			page = page.getElementByName("operateurs:grid:valider").click();
			String message = page.getElementById("operateurs:messages").asNormalizedText();
			// startsWith is used because the message may carry extra text after the bundle entry.
			assertTrue(message.startsWith(MSG.getString("ERREUR_NBR_OPERATEUR_MAX")), message);
		} finally {
			// Restores the saved limit even when an assertion fails, so later tests see the
			// original setting.
			try (Connection c = ServeurTest.connexion(); PreparedStatement ps = c.prepareStatement("update vtp_stats.general set operateur = ?")) {
				ps.setInt(1, avant);
				ps.executeUpdate();
			}
		}
		// After the refusal, operator 90 is still inactive in the database.
		assertEquals(0, compter("select actif from vtp_config.listeop where operateur = 90"));
	}
}
