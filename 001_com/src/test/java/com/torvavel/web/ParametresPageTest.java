/*
 * Tests the operator settings screen by driving it with HtmlUnit and checking the database rows it
 * writes. The helpers site and parametre insert rows over JDBC to prepare each case. ouvrir logs
 * in as admin, follows the menu link, picks a site and an operator and submits the choice.
 * supprimer ticks a grid row, deletes it and answers yes to the confirmation. Each test first
 * prepares its rows, then drives the screen in a browser session, then counts rows once the
 * browser is closed; the row, cell and count helpers and the message bundle come from
 * OperateursPageTest.
 */
package com.torvavel.web;

import static com.torvavel.web.OperateursPageTest.MSG;
import static com.torvavel.web.OperateursPageTest.cocher;
import static com.torvavel.web.OperateursPageTest.compter;
import static com.torvavel.web.OperateursPageTest.ligne;
import static com.torvavel.web.OperateursPageTest.operateur;
import static com.torvavel.web.OperateursPageTest.saisie;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.htmlunit.WebClient;
import org.htmlunit.html.DomElement;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The operator settings screen, opened from the menu: the setting of an operator on a site is added,
 * edited and deleted; deleting it on one site keeps it on the others.
 */
public class ParametresPageTest {

	/**
	 * The href must match the menu anchor exactly, because getAnchorByHref throws when no anchor
	 * has it.
	 */
	private static final String LIEN = "/VisualTaxeWeb/faces/operateurs/parametresGrid.jsp?provenance=menu";

	@BeforeAll
	public static void demarrer() throws Exception {
		// A static @BeforeAll method, so it runs once for the class before any test opens a
		// browser.
		ConnexionTest.demarrer();
	}

	/** Ecrit une source et un site de cette source, et rend le compteur du site. */
	static int site(String libelle) throws Exception {
		// Inserts a source and then one site of that source on a single connection, so the source
		// key can be used for the site. The site's generated compteur is returned because the
		// screen's site list uses it as the option value.
		try (Connection c = ServeurTest.connexion()) {
			int source;
			try (PreparedStatement ps = c.prepareStatement("insert into vtp_config.sourceacq (libelle) values (?) returning sourceacq")) {
				ps.setString(1, "Source " + libelle);
				try (ResultSet rs = ps.executeQuery()) {
					// A single-row insert with returning yields exactly one row, so the result of
					// next() is not checked.
					rs.next();
					source = rs.getInt(1);
				}
			}
			// numsite is always '1'; sites are told apart by label and by the returned counter.
			try (PreparedStatement ps = c.prepareStatement(
					"insert into vtp_config.parsite (libelle, numsite, sourceacq) values (?, '1', ?) returning compteur")) {
				ps.setString(1, libelle);
				ps.setInt(2, source);
				try (ResultSet rs = ps.executeQuery()) {
					rs.next();
					return rs.getInt(1);
				}
			}
		}
	}

	/** Ecrit le paramétrage d'un opérateur sur un site. */
	static void parametre(int operateur, int site) throws Exception {
		// Fixed values are written for every other column; direction 1 and lgop 1 are also the
		// values the first test expects the add button to write.
		try (Connection c = ServeurTest.connexion(); PreparedStatement ps = c.prepareStatement(
				"insert into vtp_config.parop (operateur, sourceacqsite, champ, direction, faisceau, lgop, mode1, parinter) values (?, ?, 0, 1, 0, 1, 0, '0')")) {
			ps.setInt(1, operateur);
			ps.setInt(2, site);
			ps.executeUpdate();
		}
	}

	/** Ouvre l'écran et choisit le site et l'opérateur. */
	private static HtmlPage ouvrir(WebClient client, int site, int operateur) throws Exception {
		// The settings screen is reached through the admin menu page rather than by its address.
		HtmlPage page = ConnexionTest.connecter(client, "admin", "admin").getAnchorByHref(LIEN).click();
		((HtmlSelect) page.getElementById("parametres:sites")).setSelectedAttribute(String.valueOf(site), true);
		((HtmlSelect) page.getElementById("parametres:operateursCombo")).setSelectedAttribute(String.valueOf(operateur), true);
		// The two selections only reach the server with this submit; the returned page is the one
		// showing the grid.
		return page.getElementById("parametres:afficher").click();
	}

	private static HtmlPage supprimer(HtmlPage page, String libelleOperateur) throws Exception {
		// cocher is given the row found by label; if the label is absent, ligne returns null and
		// this step fails.
		cocher(ligne(page, "parametres:grid", libelleOperateur));
		page = page.getElementById("parametres:supprimer").click();
		// The delete must first show the default confirmation text; only then is yes clicked, and
		// the page after the confirmation is returned.
		assertEquals(MSG.getString("CONFIRMATION_SUPPRESSION_DEFAUT"), page.getElementById("parametres:messageConfirmation").asNormalizedText());
		return page.getElementById("parametres:confirmationOui").click();
	}

	@Test
	public void leParametrageSAjouteSeModifieEtSeSupprime() throws Exception {
		// The site counter is needed later both to select the site on screen and to filter the
		// counts.
		int site = site("Site paramètres");
		operateur(201, "Opérateur paramètres", 1);
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ouvrir(client, site, 201);
			// Before the add, the operator has no row for this site.
			assertNull(ligne(page, "parametres:grid", "Opérateur paramètres"));
			// The add writes its row right away: the count below is taken before any valider.
			page = page.getElementById("parametres:ajouter").click();
			DomElement ligne = ligne(page, "parametres:grid", "Opérateur paramètres");
			// On failure the grid's XML is shown as the message, to see which rows were there.
			assertNotNull(ligne, page.getElementById("parametres:grid").asXml());
			assertEquals(1, compter("select count(*) from vtp_config.parop where operateur = 201 and sourceacqsite = ? and direction = 1 and lgop = 1",
					site));

			// longueur du préfixe et mode se choisissent dans la ligne
			((HtmlSelect) saisie(ligne, "select", "lgop")).setSelectedAttribute("3", true);
			((HtmlSelect) saisie(ligne, "select", "mode1")).setSelectedAttribute("1", true);
			// valider is found by name, because it sits inside the grid.
			page = page.getElementByName("parametres:grid:valider").click();
			// lgop 3 and mode1 1 are the two values chosen in the row, so a count of 1 proves the
			// edit was saved.
			assertEquals(1, compter("select count(*) from vtp_config.parop where operateur = 201 and sourceacqsite = ? and lgop = 3 and mode1 = 1",
					site));

			page = supprimer(page, "Opérateur paramètres");
			// With no row on another site, the delete gives the message for a setting that is not
			// shared.
			assertEquals(MSG.getString("SUPPRESSION_PAROP_SANS_PARTAGE"), page.getElementById("parametres:messages").asNormalizedText());
			assertNull(ligne(page, "parametres:grid", "Opérateur paramètres"));
		}
		// Counted after the browser is closed and across all sites: operator 201 keeps no setting
		// at all.
		assertEquals(0, compter("select count(*) from vtp_config.parop where operateur = 201"));
	}

	@Test
	public void unParametragePartageNeSeDetacheQueDuSite() throws Exception {
		// Two sites, A and B, each holding a setting of operator 202, so the setting is shared.
		int site = site("Site partagé A");
		int autre = site("Site partagé B");
		operateur(202, "Opérateur partagé", 1);
		parametre(202, site);
		parametre(202, autre);
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = supprimer(ouvrir(client, site, 202), "Opérateur partagé");
			// With a second site present, the message for a shared setting is expected.
			assertEquals(MSG.getString("SUPPRESSION_PAROP_AVEC_PARTAGE"), page.getElementById("parametres:messages").asNormalizedText());
		}
		// Only site A loses its row: 0 rows there, 1 row still on site B.
		assertEquals(0, compter("select count(*) from vtp_config.parop where operateur = 202 and sourceacqsite = ?", site));
		assertEquals(1, compter("select count(*) from vtp_config.parop where operateur = 202 and sourceacqsite = ?", autre));
	}
}
