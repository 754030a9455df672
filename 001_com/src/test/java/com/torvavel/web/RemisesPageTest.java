/*
 * Tests four discount screens of an operator, each reached from the Tarification menu. ouvrir
 * creates the operator and its site settings and displays them, saisir adds a row at the top of
 * the grid and validates it, and message reads the form's messages. compter then counts rows in
 * the matching vtp_config table. Each test uses its own operator number, from 1421 to 1424, and
 * every count filters on it.
 */
package com.torvavel.web;

import static com.torvavel.web.OperateursPageTest.MSG;
import static com.torvavel.web.OperateursPageTest.compter;
import static com.torvavel.web.OperateursPageTest.operateur;
import static com.torvavel.web.OperateursPageTest.saisie;
import static com.torvavel.web.ParametresPageTest.parametre;
import static com.torvavel.web.ParametresPageTest.site;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.htmlunit.WebClient;
import org.htmlunit.html.DomElement;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.htmlunit.html.HtmlTextInput;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The discount screens of an operator, opened from the menu: on consumption (by tranche), on call
 * duration, on preselected numbers and for optimisation. Each saves two discounts (optimisation:
 * its single row) and refuses the mistake its screen checks.
 */
public class RemisesPageTest {

	@BeforeAll
	public static void demarrer() throws Exception {
		ConnexionTest.demarrer();
	}

	/** Ouvre l'écran depuis le menu et choisit l'opérateur (actif et paramétré sur un site). */
	private static HtmlPage ouvrir(WebClient client, String lien, int op) throws Exception {
		operateur(op, "Opérateur remises " + op, 1);
		parametre(op, site("Site remises " + op));
		HtmlPage page = ConnexionTest.connecter(client, "admin", "admin")
				.getAnchorByHref("/VisualTaxeWeb/faces/Tarification/" + lien).click();
		// The form id comes from the second form of the page, so one helper serves screens with
		// different form names, such as remiseOptimisation.
		String form = page.getForms().get(1).getId();
		((HtmlSelect) page.getElementById(form + ":operateursCombo")).setSelectedAttribute(String.valueOf(op), true);
		return page.getElementById(form + ":afficher").click();
	}

	/** Ajoute une remise (en tête de grille), saisit ses champs (nom, valeur...) et son pourcentage, et valide. */
	private static HtmlPage saisir(HtmlPage page, String remise, String... champs) throws Exception {
		String form = page.getForms().get(1).getId();
		page = page.getElementById(form + ":ajouter").click();
		// The added row is expected to be the first row of the grid body.
		DomElement nouvelle = page.getElementById(form + ":grid").getElementsByTagName("tbody").get(0).getElementsByTagName("tr").get(0);
		// champs holds names and values in pairs: for "debut", "0", "fin", "100" the loop sets
		// debut to 0 and fin to 100; an odd count fails on the missing value.
		for (int i = 0; i < champs.length; i += 2) {
			((HtmlTextInput) saisie(nouvelle, "input", champs[i])).setText(champs[i + 1]);
		}
		((HtmlSelect) saisie(nouvelle, "select", "remise")).setSelectedAttribute(remise, true);
		// The percentage option is picked by its value text, such as "10%", which the table stores
		// as the number 10, as the counts below check.
		return page.getElementByName(form + ":grid:valider").click();
	}

	private static String message(HtmlPage page) {
		// The messages element reads as empty text when the save raised no message.
		return page.getElementById(page.getForms().get(1).getId() + ":messages").asNormalizedText();
	}

	@Test
	public void lesRemisesSurConsommation() throws Exception {
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ouvrir(client, "remiseConsommation.jsp?provenance=menu&palier=0", 1421);
			// Tranches 0–100 and 100–500 share only the bound 100, and both are accepted.
			page = saisir(page, "5%", "debut", "0", "fin", "100");
			page = saisir(page, "10%", "debut", "100", "fin", "500");
			assertEquals("", message(page));
			assertEquals(1, compter("select count(*) from vtp_config.remiseconsommation where operateur = 1421 and debut = 100 and fin = 500"
					+ " and remise = 10 and rpalier = 0 and limite = 0"));

			// 400–800 overlaps 100–500, so the error names that tranche through {0}, and the count
			// stays at 2.
			page = saisir(page, "20%", "debut", "400", "fin", "800");
			assertEquals(MSG.getString("ERREUR_PLAGE_INTERSECTION").replace("{0}", " [100 - 500]"), message(page));
			assertEquals(2, compter("select count(*) from vtp_config.remiseconsommation where operateur = 1421"));
		}
	}

	@Test
	public void lesRemisesSurDuree() throws Exception {
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ouvrir(client, "remiseDuree.jsp?provenance=menu", 1422);
			page = saisir(page, "5%", "duree", "60");
			page = saisir(page, "15%", "duree", "300");
			// The duration is compared as the text '300'.
			assertEquals(1, compter("select count(*) from vtp_config.remiseduree where operateur = 1422 and duree = '300' and remise = 15"));

			// Entering 60 a second time for this operator hits the uniqueness check and is
			// refused.
			page = saisir(page, "20%", "duree", "60");
			assertEquals(MSG.getString("ERREUR_CONTRAINTE_UNIQUE"), message(page));
			assertEquals(2, compter("select count(*) from vtp_config.remiseduree where operateur = 1422"));
		}
	}

	@Test
	public void lesRemisesSurNumerosPreselectionnes() throws Exception {
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ouvrir(client, "remiseSelection.jsp?provenance=menu", 1423);
			page = saisir(page, "5%", "numero", "0145");
			page = saisir(page, "8%", "numero", "0612");
			assertEquals(1, compter("select count(*) from vtp_config.remiseselection where operateur = 1423 and numero = '0612' and remise = 8"));

			// "06 12" contains a space, so it fails the numeric check, whose message names the
			// number column.
			page = saisir(page, "8%", "numero", "06 12");
			assertEquals(MSG.getString("ERREUR_CHAMP_NUMERIQUE").replace("{0}", MSG.getString("MARGUERITE_COLUMN_NUMERO")), message(page));
			assertEquals(2, compter("select count(*) from vtp_config.remiseselection where operateur = 1423"));
		}
	}

	@Test
	public void laRemiseDOptimisation() throws Exception {
		try (WebClient client = ServeurTest.navigateur()) {
			// la ligne ajoutée est enregistrée aussitôt, une seule par opérateur
			HtmlPage page = ouvrir(client, "remiseOptimisation.jsp?provenance=menu", 1424);
			// Two clicks on ajouter still leave one row, saved at once with nombre 1 and remise 5.
			page = page.getElementById("remiseOptimisation:ajouter").click();
			page = page.getElementById("remiseOptimisation:ajouter").click();
			assertEquals(1, compter("select count(*) from vtp_config.remiseoptimisation where operateur = 1424 and nombre = 1 and remise = 5"));

			// The single row is edited in place to 3 and 12%, so the count with the new values is
			// still 1.
			DomElement ligne = page.getElementById("remiseOptimisation:grid").getElementsByTagName("tbody").get(0).getElementsByTagName("tr").get(0);
			((HtmlSelect) saisie(ligne, "select", "nombre")).setSelectedAttribute("3", true);
			((HtmlSelect) saisie(ligne, "select", "remise")).setSelectedAttribute("12%", true);
			page = page.getElementByName("remiseOptimisation:grid:valider").click();
			assertEquals(1, compter("select count(*) from vtp_config.remiseoptimisation where operateur = 1424 and nombre = 3 and remise = 12"));
		}
	}
}
