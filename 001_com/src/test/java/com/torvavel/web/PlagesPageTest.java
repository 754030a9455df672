package com.torvavel.web;

import static com.torvavel.web.OperateursPageTest.MSG;
import static com.torvavel.web.OperateursPageTest.cocher;
import static com.torvavel.web.OperateursPageTest.compter;
import static com.torvavel.web.OperateursPageTest.ligne;
import static com.torvavel.web.OperateursPageTest.saisie;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.htmlunit.WebClient;
import org.htmlunit.html.DomElement;
import org.htmlunit.html.HtmlAnchor;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.htmlunit.html.HtmlTextInput;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The time-band tables, opened from the menu, and the definition of a table (three day types,
 * three time zones each) opened from its row: two tables are added and named, a default table
 * cannot be deleted, and a table's definition is saved.
 */
public class PlagesPageTest {

	@BeforeAll
	public static void demarrer() throws Exception {
		ConnexionTest.demarrer();
	}

	private static int derniere() throws Exception {
		return compter("select max(plage) from vtp_config.parplage");
	}

	/** Ajoute une table (enregistrée aussitôt, numérotée après 100) puis lui donne son libellé. */
	private static HtmlPage ajouter(HtmlPage page, String libelle) throws Exception {
		page = page.getElementById("parplage:ajouter").click();
		DomElement ligne = ligne(page, "parplage:grid", "plage" + derniere());
		((HtmlTextInput) saisie(ligne, "input", "libelle")).setText(libelle);
		return page.getElementByName("parplage:grid:valider").click();
	}

	@Test
	public void deuxTablesDePlagesEtLaDefinitionDeLUne() throws Exception {
		TarificationPageTest.plages();
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ConnexionTest.connecter(client, "admin", "admin")
					.getAnchorByHref("/VisualTaxeWeb/faces/Tarification/parplage.jsp?provenance=menu").click();
			page = ajouter(page, "Heures creuses");
			int creuses = derniere();
			page = ajouter(page, "Week-end");
			assertEquals(creuses + 1, derniere());
			assertEquals(1, compter("select count(*) from vtp_config.parplage where plage = ? and libelle = 'Heures creuses' and plageint = 0", creuses));

			// la table nationale par défaut ne se supprime pas
			cocher(ligne(page, "parplage:grid", "Plage nationale"));
			page = page.getElementById("parplage:supprimer").click();
			assertEquals(MSG.getString("ERREUR_PLAGE_SUPPR_IMPOSSIBLE_DEFAUT"), page.getElementById("parplage:messages").asNormalizedText());
			assertNotNull(ligne(page, "parplage:grid", "Plage nationale"));

			// la définition s'ouvre de la ligne de la table
			page = ((HtmlAnchor) ligne(page, "parplage:grid", "Heures creuses").getElementsByTagName("a").get(0)).click();
			assertEquals(String.valueOf(creuses), ((HtmlSelect) page.getElementById("definitionPlage:plages")).getSelectedOptions().get(0).getValueAttribute());
			String[] zones = { "00h00-07h59", "08h00-18h59", "19h00-23h59" };
			for (int jour = 1; jour <= 3; jour++) {
				for (int zone = 1; zone <= 3; zone++) {
					((HtmlTextInput) page.getElementById("definitionPlage:zone" + jour + zone)).setText(zones[zone - 1]);
				}
				((HtmlSelect) page.getElementById("definitionPlage:tarif" + jour + "2")).setSelectedAttribute("1", true);
			}
			page = page.getElementById("definitionPlage:valider").click();
			assertEquals("", page.getElementById("definitionPlage:messages").asNormalizedText());
			assertEquals(3, compter("select count(*) from vtp_config.plage where plage = ? and zonedeb2 = '08:00' and zonefin2 = '18:59'"
					+ " and typetarif1 = '0' and typetarif2 = '1'", creuses));
		}
	}
}
