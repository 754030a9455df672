/*
 * Drives the tariffs screen through HtmlUnit and checks the rows it leaves in vtp_config.tarif by
 * SQL. The static helpers plages and tarif seed rows directly, and other page tests reuse them.
 * Each test first seeds an operator, its site parameter and the time ranges, then opens the screen
 * with ouvrir and adds a row with saisir.
 */
package com.torvavel.web;

import static com.torvavel.web.OperateursPageTest.MSG;
import static com.torvavel.web.OperateursPageTest.cocher;
import static com.torvavel.web.OperateursPageTest.compter;
import static com.torvavel.web.OperateursPageTest.ligne;
import static com.torvavel.web.OperateursPageTest.operateur;
import static com.torvavel.web.OperateursPageTest.saisie;
import static com.torvavel.web.ParametresPageTest.parametre;
import static com.torvavel.web.ParametresPageTest.site;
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
import org.htmlunit.html.HtmlTextInput;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The tariffs screen, opened from the menu: a tariff of an operator typed in the grid, then deleted;
 * a second tariff on a zone the operator already prices is refused.
 */
public class TarificationPageTest {

	/**
	 * The menu anchor is found by this exact href, so it must match the menu's link text character
	 * for character.
	 */
	private static final String LIEN = "/VisualTaxeWeb/faces/Tarification/tarification.jsp?provenance=menu";

	@BeforeAll
	public static void demarrer() throws Exception {
		ConnexionTest.demarrer();
	}

	/** Ecrit les tables de plages horaires 0 (nationale) et 1 (internationale), que le premier démarrage ne crée pas. */
	static void plages() throws Exception {
		// Because of "on conflict do nothing", repeated calls from tarif and from the tests write
		// plages 0 and 1 once and then change nothing.
		try (Connection c = ServeurTest.connexion(); PreparedStatement ps = c.prepareStatement(
				"insert into vtp_config.parplage (plage, libelle, plageint) values (?, ?, ?) on conflict do nothing")) {
			// Writes exactly plages 0 and 1, and plageint takes the same number as plage.
			for (int i = 0; i <= 1; i++) {
				ps.setInt(1, i);
				// saisir selects "Plage nationale" in the grid, so this label must match that
				// option.
				ps.setString(2, i == 0 ? "Plage nationale" : "Plage internationale");
				ps.setInt(3, i);
				ps.executeUpdate();
			}
		}
	}

	/** Ecrit un tarif de l'opérateur sur la plage (0 nationale, 1 internationale) et rend son numéro (égal à son type). */
	static int tarif(int operateur, int zonet, String libelle, int plage) throws Exception {
		// Runs plages first so the plage the new tariff names exists even when the caller never
		// called plages.
		plages();
		// Every pricing column gets a fixed value (tarifn 0.1, tarifr 0.05, the rest 0), and
		// "returning compteur" yields the generated key.
		try (Connection c = ServeurTest.connexion(); PreparedStatement ps = c.prepareStatement(
				"insert into vtp_config.tarif (zonet, libelle, credit, creditprix, tarifn, tarifr, forfait, palier, modet, remisen, remiser, plage, operateur)"
						+ " values (?, ?, 0, 0, 0.1, 0.05, 0, 0, 0, 0, 0, ?, ?) returning compteur")) {
			ps.setInt(1, zonet);
			ps.setString(2, libelle);
			ps.setInt(3, plage);
			ps.setInt(4, operateur);
			int compteur;
			try (ResultSet rs = ps.executeQuery()) {
				rs.next();
				compteur = rs.getInt(1);
			}
			// typetarif is set in a second statement because compteur is only known once the row
			// exists; afterwards the returned number equals both columns.
			try (PreparedStatement maj = c.prepareStatement("update vtp_config.tarif set typetarif = compteur where compteur = ?")) {
				maj.setInt(1, compteur);
				maj.executeUpdate();
			}
			return compteur;
		}
	}

	/** Ouvre l'écran sur les tarifs de l'opérateur (actif et paramétré sur un site). */
	private static HtmlPage ouvrir(WebClient client, int operateur) throws Exception {
		// Logs in afresh as admin on each call, so every opening starts a new session from the
		// menu.
		HtmlPage page = ConnexionTest.connecter(client, "admin", "admin").getAnchorByHref(LIEN).click();
		((HtmlSelect) page.getElementById("tarifs:operateursCombo")).setSelectedAttribute(String.valueOf(operateur), true);
		return page.getElementById("tarifs:afficher").click();
	}

	/** Ajoute une ligne et y saisit zone, libellé et tarif normal, puis l'enregistre. */
	private static HtmlPage saisir(HtmlPage page, String zonet, String libelle) throws Exception {
		page = page.getElementById("tarifs:ajouter").click();
		// The row that ajouter adds is taken as the first tr of the grid's tbody.
		DomElement nouvelle = page.getElementById("tarifs:grid").getElementsByTagName("tbody").get(0).getElementsByTagName("tr").get(0);
		((HtmlTextInput) saisie(nouvelle, "input", "zonet")).setText(zonet);
		((HtmlTextInput) saisie(nouvelle, "input", "libelleZonet")).setText(libelle);
		((HtmlTextInput) saisie(nouvelle, "input", "tarifn")).setText("0.12");
		((HtmlSelect) saisie(nouvelle, "select", "plage")).setSelectedAttribute("Plage nationale", true);
		// The save button is looked up by its name attribute, not by its id.
		return page.getElementByName("tarifs:grid:valider").click();
	}

	@Test
	public void unTarifSeSaisitDansLaGrilleEtSeSupprime() throws Exception {
		plages();
		operateur(301, "Opérateur tarifs", 1);
		parametre(301, site("Site tarifs"));
		try (WebClient client = ServeurTest.navigateur()) {
			// Zone 7001 is typed as text and stored as the number 7001.
			HtmlPage page = saisir(ouvrir(client, 301), "7001", "Tarif essai page");
			assertNotNull(ligne(page, "tarifs:grid", "Tarif essai page"), page.getElementById("tarifs:grid").asXml());
			// Checks that the row typed on screen gets the same typetarif = compteur rule the
			// tarif helper applies by hand.
			assertEquals(1, compter("select count(*) from vtp_config.tarif where operateur = 301 and zonet = 7001 and libelle = ?"
					+ " and plage = 0 and tarifn = 0.12 and typetarif = compteur", "Tarif essai page"));

			cocher(ligne(page, "tarifs:grid", "Tarif essai page"));
			page = page.getElementById("tarifs:supprimer").click();
			assertNull(ligne(page, "tarifs:grid", "Tarif essai page"));
		}
		// Runs after the browser is closed: once the grid row is deleted, operator 301 has no
		// tariff left.
		assertEquals(0, compter("select count(*) from vtp_config.tarif where operateur = 301"));
	}

	@Test
	public void uneZoneDejaTarifeeEstRefusee() throws Exception {
		operateur(302, "Opérateur zone prise", 1);
		parametre(302, site("Site zone prise"));
		// Zone 7002 is seeded directly, so the same zone typed in the grid collides with it.
		tarif(302, 7002, "Zone prise", 0);
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = saisir(ouvrir(client, 302), "7002", "Zone en double");
			assertEquals(MSG.getString("ERREUR_ZONET_OBLIGATOIRE_UNIQUE"), page.getElementById("tarifs:messages").asNormalizedText());
			assertNull(ligne(page, "tarifs:grid", "Zone en double"));
		}
		// The count stays at 1, so the refused entry was never written.
		assertEquals(1, compter("select count(*) from vtp_config.tarif where operateur = 302 and zonet = 7002"));
	}
}
