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

import java.util.List;

import org.htmlunit.WebClient;
import org.htmlunit.html.DomElement;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.htmlunit.html.HtmlTextInput;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The directions and the trunks (faisceaux) screens, opened from the menu: the two are the same grid of
 * start - end ranges of a site, each leading to an operator set on the site. A range is added (Ajouter
 * twice gives one new row), a range overlapping it is refused, the range is deleted.
 */
public class DirectionsFaisceauxPageTest {

	@BeforeAll
	public static void demarrer() throws Exception {
		ConnexionTest.demarrer();
	}

	@Test
	public void lesDirectionsDUnSite() throws Exception {
		plages("directionsGrid.jsp", "directions", "direction", 301, "ERREUR_DIRECTION_CHEVAUCHEMENT");
	}

	@Test
	public void lesFaisceauxDUnSite() throws Exception {
		plages("faisceauxGrid.jsp", "faisceaux", "faisceau", 302, "ERREUR_FAISCEAU_CHEVAUCHEMENT");
	}

	/** Les lignes de données de la grille (sans la ligne d'en-tête). */
	private static List<HtmlElement> lignes(HtmlPage page, String form) {
		return ((DomElement) page.getElementById(form + ":grid").getElementsByTagName("tbody").get(0)).getElementsByTagName("tr");
	}

	/** Saisit début et fin dans la nouvelle ligne (en tête) et valide la grille. */
	private static HtmlPage saisir(HtmlPage page, String form, String debut, String fin) throws Exception {
		DomElement nouvelle = lignes(page, form).get(0);
		((HtmlTextInput) saisie(nouvelle, "input", "debut")).setText(debut);
		((HtmlTextInput) saisie(nouvelle, "input", "fin")).setText(fin);
		return page.getElementByName(form + ":grid:valider").click();
	}

	private static void plages(String ecran, String form, String table, int op, String cleChevauchement) throws Exception {
		int site = site("Site " + form);
		String libelle = "Opérateur " + form;
		operateur(op, libelle, 1);
		parametre(op, site);
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ConnexionTest.connecter(client, "admin", "admin")
					.getAnchorByHref("/VisualTaxeWeb/faces/operateurs/" + ecran + "?provenance=menu").click();
			((HtmlSelect) page.getElementById(form + ":sites")).setSelectedAttribute(String.valueOf(site), true);
			page = page.getElementById(form + ":afficher").click();
			assertEquals(0, lignes(page, form).size());

			// Ajouter deux fois ne donne qu'une ligne nouvelle, sur l'opérateur du site
			page = page.getElementById(form + ":ajouter").click();
			page = page.getElementById(form + ":ajouter").click();
			assertEquals(1, lignes(page, form).size(), page.getElementById(form + ":grid").asXml());
			assertEquals(libelle, ((HtmlSelect) saisie(lignes(page, form).get(0), "select", "operateur")).getSelectedOptions().get(0).getText());
			page = saisir(page, form, "100", "199");
			assertEquals("", page.getElementById(form + ":messages").asNormalizedText());
			assertEquals(1, compter("select count(*) from vtp_config." + table + " where debut = '100' and fin = '199' and operateur = ? and sourceacqsite = ?",
					op, site));

			// une plage qui chevauche la première est refusée
			page = page.getElementById(form + ":ajouter").click();
			page = saisir(page, form, "150", "250");
			String attendu = MSG.getString(cleChevauchement).replace("{0}", "150").replace("{1}", "250").replace("{2}", "100")
					.replace("{3}", "199").replace("{4}", libelle);
			assertEquals(attendu, page.getElementById(form + ":messages").asNormalizedText());
			assertEquals(1, compter("select count(*) from vtp_config." + table + " where sourceacqsite = ?", site));

			// la plage cochée se supprime
			page = page.getElementById(form + ":actualiser").click();
			DomElement plage = ligne(page, form + ":grid", "100");
			assertNotNull(plage);
			cocher(plage);
			page = page.getElementById(form + ":supprimer").click();
			assertNull(ligne(page, form + ":grid", "100"));
		}
		assertEquals(0, compter("select count(*) from vtp_config." + table + " where sourceacqsite = ?", site));
	}
}
