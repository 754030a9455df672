/*
 * Adds two public holidays on the screen reached from the menu, then checks that they are stored
 * with the right date and exceptional flag.
 */
package com.torvavel.web;

import static com.torvavel.web.OperateursPageTest.compter;
import static com.torvavel.web.OperateursPageTest.ligne;
import static com.torvavel.web.OperateursPageTest.saisie;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.htmlunit.WebClient;
import org.htmlunit.html.DomElement;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.htmlunit.html.HtmlTextInput;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The public holidays screen, opened from the menu: two holidays are added, one of them exceptional,
 * with the date in the language's format.
 */
public class FeriesPageTest {

	@BeforeAll
	public static void demarrer() throws Exception {
		ConnexionTest.demarrer();
	}

	/**
	 * The new row is read at index 0, the top of the grid; exceptionnel is the select's option
	 * value, 0 or 1.
	 */
	private static HtmlPage ajouter(HtmlPage page, String date, String exceptionnel) throws Exception {
		page = page.getElementById("feries:ajouter").click();
		DomElement nouvelle = page.getElementById("feries:grid").getElementsByTagName("tbody").get(0).getElementsByTagName("tr").get(0);
		((HtmlTextInput) saisie(nouvelle, "input", "date")).setText(date);
		((HtmlSelect) saisie(nouvelle, "select", "exceptionnelle")).setSelectedAttribute(exceptionnel, true);
		return page.getElementByName("feries:grid:valider").click();
	}

	@Test
	public void deuxJoursFeries() throws Exception {
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ConnexionTest.connecter(client, "admin", "admin")
					.getAnchorByHref("/VisualTaxeWeb/faces/Tarification/feries.jsp?provenance=menu").click();
			// Dates are typed as dd/MM/yyyy; 14/07/2031 is checked below as date '2031-07-14' with
			// exceptionnelle 0.
			page = ajouter(page, "14/07/2031", "0");
			page = ajouter(page, "26/12/2031", "1");
			// If the row is missing, the grid's XML is shown with the failure.
			assertNotNull(ligne(page, "feries:grid", "26/12/2031"), page.getElementById("feries:grid").asXml());
			assertEquals(1, compter("select count(*) from vtp_config.feries where dateferie = date '2031-07-14' and exceptionnelle = 0"));
			assertEquals(1, compter("select count(*) from vtp_config.feries where dateferie = date '2031-12-26' and exceptionnelle = 1"));
		}
	}
}
