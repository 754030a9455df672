/*
 * Drives the national (margnat) and international (margint) rate-table screens through a headless
 * browser. Each test seeds a site, an operator with a fixed id and its tariffs through helpers
 * from the other page tests. ouvrir then picks the site and the operator, and saisir adds and
 * saves a row. Results are checked both in the refreshed grid and by counting rows in the
 * vtp_config table named after the screen. Operator ids 311 and 312 keep the rows of the two tests
 * apart.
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
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.htmlunit.WebClient;
import org.htmlunit.html.DomElement;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.htmlunit.html.HtmlTextInput;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The national and international rate-table screens, opened from the menu: a number gets a tariff
 * of the operator on a site; a number already there is refused, and so is a new row when the
 * operator has no tariff of the kind.
 */
public class MargueritesPageTest {

	@BeforeAll
	public static void demarrer() throws Exception {
		ConnexionTest.demarrer();
	}

	/** Ouvre l'écran (margnat ou margint), choisit le site puis l'opérateur, que la liste propose pour ce site. */
	private static HtmlPage ouvrir(WebClient client, String ecran, int site, int operateur) throws Exception {
		HtmlPage page = ConnexionTest.connecter(client, "admin", "admin")
				.getAnchorByHref("/VisualTaxeWeb/faces/Tarification/" + ecran + ".jsp?provenance=menu").click();
		((HtmlSelect) page.getElementById(ecran + ":sites")).setSelectedAttribute(String.valueOf(site), true);
		// The first display reloads the operator list for the chosen site, so the operator can
		// only be selected after it.
		page = page.getElementById(ecran + ":afficher").click();
		((HtmlSelect) page.getElementById(ecran + ":operateursCombo")).setSelectedAttribute(String.valueOf(operateur), true);
		// The second display loads the grid for the site and operator pair.
		return page.getElementById(ecran + ":afficher").click();
	}

	/** Ajoute une ligne, y saisit la valeur de la première colonne (numéro ou indicatif), puis l'enregistre. */
	private static HtmlPage saisir(HtmlPage page, String ecran, String champ, String valeur) throws Exception {
		page = page.getElementById(ecran + ":ajouter").click();
		// The new row is taken to be the first tr of the grid body, and its input whose id ends
		// with the given field name gets the value.
		DomElement nouvelle = page.getElementById(ecran + ":grid").getElementsByTagName("tbody").get(0).getElementsByTagName("tr").get(0);
		((HtmlTextInput) saisie(nouvelle, "input", champ)).setText(valeur);
		return page.getElementByName(ecran + ":grid:valider").click();
	}

	@Test
	public void unNumeroPrendUnTarifNationalUneSeuleFois() throws Exception {
		int site = site("Site marguerite nationale");
		operateur(311, "Opérateur marguerite nationale", 1);
		parametre(311, site);
		int tarif = tarif(311, 7101, "Local essai", 0);
		try (WebClient client = ServeurTest.navigateur()) {
			// Number 0145 is saved with the operator's only tariff at this point, zone 7101.
			HtmlPage page = saisir(ouvrir(client, "margnat", site, 311), "margnat", "numero", "0145");
			assertNotNull(ligne(page, "margnat:grid", "0145"), page.getElementById("margnat:grid").asXml());
			// The count checks that the site, the tariff counter and zone 7101 were all stored
			// with the number.
			assertEquals(1, compter("select count(*) from vtp_config.margnat where numero = '0145' and operateur = 311"
					+ " and sourceacqsite = ? and tarif = ? and zonet = 7101", site, tarif));

			// un numéro enregistré change de tarif par la liste de sa cellule
			int mobile = tarif(311, 7102, "Mobile essai", 0);
			// The screen is reopened so that the tariff cell's list includes the tariff just
			// created.
			page = ouvrir(client, "margnat", site, 311);
			HtmlSelect choix = (HtmlSelect) saisie(ligne(page, "margnat:grid", "0145"), "select", "tarif");
			// The option is chosen by its visible label, because its value is not known to the
			// test.
			choix.setSelectedAttribute(choix.getOptionByText("Mobile essai"), true);
			page = page.getElementByName("margnat:grid:valider").click();
			// The row must now hold the new tariff and zone 7102; the messages text is the failure
			// message if it does not.
			assertEquals(1, compter("select count(*) from vtp_config.margnat where numero = '0145' and tarif = ? and zonet = 7102", mobile),
					page.getElementById("margnat:messages").asNormalizedText());

			// le même numéro une seconde fois est refusé
			page = saisir(page, "margnat", "numero", "0145");
			// Entering 0145 a second time is refused, and the count shows that no second row was
			// written.
			assertEquals(MSG.getString("ERREUR_NUMERO_OBLIGATOIRE_UNIQUE"), page.getElementById("margnat:messages").asNormalizedText());
			assertEquals(1, compter("select count(*) from vtp_config.margnat where operateur = 311"));

			cocher(ligne(page, "margnat:grid", "0145"));
			page = page.getElementById("margnat:supprimer").click();
			assertNull(ligne(page, "margnat:grid", "0145"));
		}
		// Checked after the browser is closed: deleting the row in the grid removed it from the
		// table.
		assertEquals(0, compter("select count(*) from vtp_config.margnat where operateur = 311"));
	}

	@Test
	public void uneMargueriteInternationaleDemandeUnTarifInternational() throws Exception {
		int site = site("Site marguerite internationale");
		operateur(312, "Opérateur marguerite internationale", 1);
		parametre(312, site);
		// The last argument 0 makes this a national tariff only, so the international screen has
		// none to offer.
		tarif(312, 7201, "National seul", 0);
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ouvrir(client, "margint", site, 312);
			page = page.getElementById("margint:ajouter").click();
			// With no international tariff, the add is refused and no row is created.
			assertEquals(MSG.getString("ERREUR_IMPOSSIBLE_AJOUTER_MARGNAT"), page.getElementById("margint:messages").asNormalizedText());
			assertNull(ligne(page, "margint:grid", "National seul"));

			// A tariff with flag 1 is created, and the add is retried on the same page without
			// reopening it.
			int tarif = tarif(312, 7202, "Europe essai", 1);
			page = saisir(page, "margint", "indicatif", "44");
			assertNotNull(ligne(page, "margint:grid", "44"), page.getElementById("margint:grid").asXml());
			// The saved row must carry the site, the new tariff, zone 7202 and remisen 0.
			assertEquals(1, compter("select count(*) from vtp_config.margint where indicatif = '44' and operateur = 312"
					+ " and sourceacqsite = ? and tarif = ? and zonet = 7202 and remisen = 0", site, tarif));
		}
	}
}
