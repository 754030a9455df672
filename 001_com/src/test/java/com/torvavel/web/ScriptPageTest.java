/*
 * Drives the format scripts screen through HtmlUnit and checks each saved grid row by reading
 * vtp_config.script back over SQL. ajouter brings the screen to a new empty row for the given
 * format. Each test then fills cells, submits the grid and compares one slash-joined string of the
 * stored columns.
 */
package com.torvavel.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.htmlunit.WebClient;
import org.htmlunit.html.DomElement;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The format scripts screen, opened from the menu: a script of the chosen format and definition
 * added with its position, length, comparison and value, then edited; a position that is not a
 * number saves nothing and shows its message next to the cell.
 */
public class ScriptPageTest {

	@BeforeAll
	public static void demarrer() throws Exception {
		ConnexionTest.demarrer();
	}

	/** Le script 1 du format ouvert depuis le menu, une ligne ajoutée. */
	private static HtmlPage ajouter(WebClient client, String numtype) throws Exception {
		// The format option is chosen by its numtype and the script list by 1. afficher must come
		// before ajouter, because the add button is clicked on the page that afficher returns.
		HtmlPage page = Collecte.ouvrir(client, "Script.jsp?provenance=menu");
		((HtmlSelect) page.getElementById("script:formats")).setSelectedAttribute(numtype, true);
		((HtmlSelect) page.getElementById("script:scripts")).setSelectedAttribute("1", true);
		page = page.getElementById("script:afficher").click();
		return page.getElementById("script:ajouter").click();
	}

	@Test
	public void unScriptSAjouteEtSeModifie() throws Exception {
		int format = SourceacqPageTest.format("Format essai script");
		// numtype is read here because ajouter selects the format option by that value, while
		// format() returns the compteur.
		String numtype = Collecte.lire("select numtype from vtp_config.formats where compteur = ?", format);
		// The stored columns are joined with slashes and limited to parameter definition 1 of the
		// format, so one string sums up the saved row.
		String script = "select s.position1 || '/' || s.longueur || '/' || s.opcomp || '/' || s.valeur || '/' || s.opbool"
				+ " from vtp_config.script s join vtp_config.parscript p on p.compteur = s.parscript where p.definition = 1 and s.format = ?";
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ajouter(client, numtype);
			DomElement ligne = Collecte.premiere(page, "script");
			Collecte.saisir(ligne, 1, "5");
			Collecte.saisir(ligne, 2, "2");
			Collecte.choisir(ligne, 0, "<>");
			Collecte.saisir(ligne, 3, "S");
			page = page.getElementByName("script:grid:valider").click();
			assertEquals("", Collecte.message(page, "script"));
			// Traced: position 5, length 2, the chosen <> stored as 1, value S, and 0 for the
			// boolean operator left unset.
			assertEquals("5/2/1/S/0", Collecte.lire(script, format));

			// The row is looked up again on the returned page, by its value S, because the earlier
			// element belongs to the previous page.
			ligne = Collecte.ligne(page, "script", "S");
			Collecte.saisir(ligne, 3, "E");
			Collecte.choisir(ligne, 1, "ET");
			page = page.getElementByName("script:grid:valider").click();
			assertEquals("", Collecte.message(page, "script"));
		}
		// After the edit the value is E, and the boolean operator is 1 once ET is chosen. A count
		// of 1 shows that the second submit updated the row instead of adding one.
		assertEquals("5/2/1/E/1", Collecte.lire(script, format));
		assertEquals("1", Collecte.lire("select count(*) from vtp_config.script where format = ?", format));
	}

	@Test
	public void unePositionQuiNEstPasUnNombreNEnregistreRien() throws Exception {
		int format = SourceacqPageTest.format("Format essai position");
		String numtype = Collecte.lire("select numtype from vtp_config.formats where compteur = ?", format);
		String script = "select s.position1 || '/' || s.longueur || '/' || s.valeur from vtp_config.script s where s.format = ?";
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ajouter(client, numtype);
			DomElement ligne = Collecte.premiere(page, "script");
			// abc in the position cell is the only invalid input. Length and value are valid, so
			// only the position can fail.
			Collecte.saisir(ligne, 1, "abc");
			Collecte.saisir(ligne, 2, "2");
			Collecte.saisir(ligne, 3, "S");
			page = page.getElementByName("script:grid:valider").click();
			// null means the query found no script row at all for this format.
			assertNull(Collecte.lire(script, format));
			// The message sits in the first span of cell r0:c1, which is row 0, column 1 of the
			// grid, next to the position input.
			assertEquals("La donn\u00e9e n'est pas un nombre valide.",
					page.getElementById("script:grid:r0:c1").getElementsByTagName("span").get(0).getTextContent());

			// Only the position is typed again. Length 2 and value S, kept from the refused
			// submit, must still be in the row for 7/2/S to be saved.
			Collecte.saisir(Collecte.premiere(page, "script"), 1, "7");
			page = page.getElementByName("script:grid:valider").click();
			assertEquals("7/2/S", Collecte.lire(script, format));
			// No span is left in the cell once the value is accepted.
			assertEquals(0, page.getElementById("script:grid:r0:c1").getElementsByTagName("span").size());
		}
	}
}
