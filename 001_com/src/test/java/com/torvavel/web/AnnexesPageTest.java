/*
 * Runs one add-and-validate scenario on four annex screens, all against the same acquisition
 * source. Each pass opens a fresh browser and logs in. It adds two labelled rows, then tries to
 * give the second row a label that duplicates the first. Finally it checks the database table
 * named after the annex.
 */
package com.torvavel.web;

import static com.torvavel.web.OperateursPageTest.MSG;
import static com.torvavel.web.OrganisationPageTest.texte;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The directory annexes of a source (job titles, genders, languages, cost centres), each opened from the
 * menu: two lines added and named, a name already taken in the source refused.
 */
public class AnnexesPageTest {

	@BeforeAll
	public static void demarrer() throws Exception {
		ConnexionTest.demarrer();
	}

	private static HtmlInput libelle(HtmlPage page, int ligne) {
		// Grid input ids follow the pattern annexe:grid:r<row>:c2:libelle, so row 0 is the first
		// line added and row 1 the second.
		return (HtmlInput) page.getElementById("annexe:grid:r" + ligne + ":c2:libelle");
	}

	@Test
	public void deuxLignesParAnnexe() throws Exception {
		// One source serves all four annexes, which is why the final query filters on sourceacq.
		int source = SourceacqPageTest.source("Source annexes", SourceacqPageTest.format("Format annexes"));
		for (String annexe : new String[] { "fonction", "genre", "langue", "frais" }) {
			try (WebClient client = ServeurTest.navigateur()) {
				HtmlPage page = ConnexionTest.connecter(client, "admin", "admin")
						.getAnchorByHref("/VisualTaxeWeb/faces/Annuaire/" + annexe + ".jsp?provenance=menu").click();
				((HtmlSelect) page.getElementById("annexe:sources")).getOptionByValue(String.valueOf(source)).setSelected(true);
				page = page.getElementById("annexe:afficher").click();
				page = page.getElementById("annexe:ajouter").click();
				// Each click appends one empty row, so two clicks give rows 0 and 1.
				page = page.getElementById("annexe:ajouter").click();
				libelle(page, 0).setValue("A " + annexe);
				libelle(page, 1).setValue("B " + annexe);
				page = page.getElementByName("annexe:grid:valider").click();
				// An empty message area means the save succeeded; the annex name becomes the
				// failure message.
				assertEquals("", page.getElementById("annexe:messages").getTextContent(), annexe);

				// un libellé déjà porté dans la source est refusé
				libelle(page, 1).setValue("a " + annexe + " ");
				page = page.getElementByName("annexe:grid:valider").click();
				assertEquals(MSG.getString("ERREUR_LIBELLE_EXISTANT"), page.getElementById("annexe:messages").getTextContent(), annexe);
			}
			// The refused rename left the stored labels untouched: only "A …" and "B …" remain
			// among the rows with apurger = 0, sorted and comma-joined.
			assertEquals("A " + annexe + ",B " + annexe, texte("select string_agg(libelle, ',' order by libelle) from vtp_stats."
					+ annexe + " where sourceacq = ? and apurger = 0", source));
		}
	}
}
