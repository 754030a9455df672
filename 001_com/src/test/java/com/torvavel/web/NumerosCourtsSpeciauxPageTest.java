/*
 * Runs one scenario, numeros, on two screens: short numbers (margcourt) and special numbers
 * (margspec). The two runs differ only in screen name, operator id and the message key for a
 * duplicate. The scenario shows that an add is refused before any tariff exists. It then adds two
 * numbers, refuses a duplicate and deletes one, counting rows in the vtp_config table named after
 * the screen. Unlike the rate tables, only an operator is chosen, with no site.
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
import static com.torvavel.web.TarificationPageTest.tarif;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.htmlunit.WebClient;
import org.htmlunit.html.DomElement;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.htmlunit.html.HtmlTextInput;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The short-number and special-number screens, opened from the menu: a number of an operator (for
 * all its sites) gets one of its tariffs; without a national tariff no row is added, and a number
 * twice is refused.
 */
public class NumerosCourtsSpeciauxPageTest {

	@BeforeAll
	public static void demarrer() throws Exception {
		ConnexionTest.demarrer();
	}

	private static HtmlPage ouvrir(WebClient client, String ecran, int operateur) throws Exception {
		HtmlPage page = ConnexionTest.connecter(client, "admin", "admin")
				.getAnchorByHref("/VisualTaxeWeb/faces/Tarification/" + ecran + ".jsp?provenance=menu").click();
		((HtmlSelect) page.getElementById(ecran + ":operateursCombo")).setSelectedAttribute(String.valueOf(operateur), true);
		return page.getElementById(ecran + ":afficher").click();
	}

	/**
	 * Mirrors the rate-table helper: the new row is the first tr of the grid body, and its numero
	 * input is filled before the grid is validated.
	 */
	private static HtmlPage saisir(HtmlPage page, String ecran, String numero) throws Exception {
		page = page.getElementById(ecran + ":ajouter").click();
		DomElement nouvelle = page.getElementById(ecran + ":grid").getElementsByTagName("tbody").get(0).getElementsByTagName("tr").get(0);
		((HtmlTextInput) saisie(nouvelle, "input", "numero")).setText(numero);
		return page.getElementByName(ecran + ":grid:valider").click();
	}

	/** Ecrit deux numéros de l'opérateur, puis un numéro en double. */
	private static void numeros(String ecran, int op, String cleDouble) throws Exception {
		// The screen name is also used as the table name in the count queries, so the screen and
		// its table must share the name.
		int site = site("Site " + ecran);
		operateur(op, "Opérateur " + ecran, 1);
		parametre(op, site);
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ouvrir(client, ecran, op);
			page = page.getElementById(ecran + ":ajouter").click();
			// No tariff exists yet for this operator, so adding a row is refused.
			assertEquals(MSG.getString("ERREUR_IMPOSSIBLE_AJOUTER_MARGNAT"), page.getElementById(ecran + ":messages").asNormalizedText());

			int tarif = tarif(op, 7301, "Court essai", 0);
			// The screen is reopened after the tariff is created, and two numbers are then saved
			// one after the other.
			page = saisir(ouvrir(client, ecran, op), ecran, "3611");
			page = saisir(page, ecran, "3615");
			// Empty messages after both saves mean both were accepted; the count of 2 confirms
			// that each got the tariff and zone 7301.
			assertEquals("", page.getElementById(ecran + ":messages").asNormalizedText());
			assertEquals(2, compter("select count(*) from vtp_config." + ecran + " where operateur = ? and tarif = ? and zonet = 7301", op, tarif));

			page = saisir(page, ecran, "3615");
			// A second 3615 gets the screen's own duplicate message, and the count stays at 2.
			assertEquals(MSG.getString(cleDouble), page.getElementById(ecran + ":messages").asNormalizedText());
			assertEquals(2, compter("select count(*) from vtp_config." + ecran + " where operateur = ?", op));

			cocher(ligne(page, ecran + ":grid", "3611"));
			page = page.getElementById(ecran + ":supprimer").click();
			assertNull(ligne(page, ecran + ":grid", "3611"));
		}
		// After 3611 is deleted, only 3615 remains for the operator.
		assertEquals(1, compter("select count(*) from vtp_config." + ecran + " where operateur = ?", op));
	}

	@Test
	public void lesNumerosCourtsDUnOperateur() throws Exception {
		// Short numbers report a duplicate with the shared unique-number key.
		numeros("margcourt", 1411, "ERREUR_NUMERO_OBLIGATOIRE_UNIQUE");
	}

	@Test
	public void lesNumerosSpeciauxDUnOperateur() throws Exception {
		// Special numbers use their own duplicate message key.
		numeros("margspec", 1412, "ERREUR_MARGSPEC_NUMERO_UNIQUE");
	}
}
