package com.torvavel.web;

import static com.torvavel.web.OperateursPageTest.MSG;
import static com.torvavel.web.OperateursPageTest.compter;
import static com.torvavel.web.OperateursPageTest.ligne;
import static com.torvavel.web.OperateursPageTest.saisie;
import static com.torvavel.web.ParametresPageTest.site;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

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
 * The trunk definitions (label, saturation threshold) and trunk parameters (line ranges of a
 * defined trunk) of a site, opened from the menu: two of each are saved; a label twice, a range
 * without definition and an overlapping range are refused.
 */
public class FaisceauxDefinitionsPageTest {

	@BeforeAll
	public static void demarrer() throws Exception {
		ConnexionTest.demarrer();
	}

	private static List<HtmlElement> lignes(HtmlPage page, String form) {
		return ((DomElement) page.getElementById(form + ":grid").getElementsByTagName("tbody").get(0)).getElementsByTagName("tr");
	}

	/** Ouvre l'écran depuis le menu et choisit le site. */
	static HtmlPage ouvrir(WebClient client, String ecran, String form, int site) throws Exception {
		HtmlPage page = ConnexionTest.connecter(client, "admin", "admin")
				.getAnchorByHref("/VisualTaxeWeb/faces/operateurs/" + ecran + "?provenance=menu").click();
		((HtmlSelect) page.getElementById(form + ":sites")).setSelectedAttribute(String.valueOf(site), true);
		return page.getElementById(form + ":afficher").click();
	}

	/** Ajoute une définition (en fin de grille), saisit son libellé et son seuil, et valide. */
	private static HtmlPage definir(HtmlPage page, String libelle, String seuil) throws Exception {
		page = page.getElementById("deffaisceau:ajouter").click();
		List<HtmlElement> l = lignes(page, "deffaisceau");
		DomElement nouvelle = l.get(l.size() - 1);
		((HtmlTextInput) saisie(nouvelle, "input", "libelle")).setText(libelle);
		((HtmlSelect) saisie(nouvelle, "select", "seuil")).setSelectedAttribute(seuil, true);
		return page.getElementByName("deffaisceau:grid:valider").click();
	}

	@Test
	public void deuxDefinitionsDeFaisceauxDUnSite() throws Exception {
		int site = site("Site définitions de faisceaux");
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ouvrir(client, "deffaisceauGrid.jsp", "deffaisceau", site);
			page = definir(page, "Orange", "30");
			page = definir(page, "SFR", "12");
			assertEquals("", page.getElementById("deffaisceau:messages").asNormalizedText());
			assertEquals(1, compter("select count(*) from vtp_config.deffaisceau where libelle = 'SFR' and seuil = 12 and parsite = ?", site));

			// le même libellé sur le site est refusé
			page = definir(page, "Orange", "40");
			assertEquals(MSG.getString("ERREUR_CONTRAINTE_UNIQUE"), page.getElementById("deffaisceau:messages").asNormalizedText());
			assertEquals(2, compter("select count(*) from vtp_config.deffaisceau where parsite = ?", site));
		}
	}

	/** Ajoute un paramètre, y saisit le faisceau, le début et la fin, et valide. */
	private static HtmlPage parametrer(HtmlPage page, String faisceau, String debut, String fin) throws Exception {
		page = page.getElementById("parfaisceau:ajouter").click();
		List<HtmlElement> l = lignes(page, "parfaisceau");
		DomElement nouvelle = l.get(l.size() - 1);
		HtmlSelect choix = (HtmlSelect) saisie(nouvelle, "select", "faisceau");
		choix.setSelectedAttribute(choix.getOptionByText(faisceau), true);
		((HtmlTextInput) saisie(nouvelle, "input", "debut")).setText(debut);
		((HtmlTextInput) saisie(nouvelle, "input", "fin")).setText(fin);
		return page.getElementByName("parfaisceau:grid:valider").click();
	}

	@Test
	public void lesLignesDesFaisceauxDUnSite() throws Exception {
		int site = site("Site paramètres de faisceaux");
		try (WebClient client = ServeurTest.navigateur()) {
			// sans définition sur le site, pas de paramètre
			HtmlPage page = ouvrir(client, "parfaisceauGrid.jsp", "parfaisceau", site);
			page = page.getElementById("parfaisceau:ajouter").click();
			assertEquals(MSG.getString("ERREUR_DEF_FAISCEAUX_PARAMETRAGE").replace("{0}", MSG.getString("ID_LAB_DEF_FAISCEAU")),
					page.getElementById("parfaisceau:messages").asNormalizedText());

			page = definir(ouvrir(client, "deffaisceauGrid.jsp", "deffaisceau", site), "Bouygues", "20");
			page = definir(page, "Free", "10");
			page = ouvrir(client, "parfaisceauGrid.jsp", "parfaisceau", site);
			page = parametrer(page, "Bouygues", "100", "149");
			page = parametrer(page, "Free", "200", "249");
			assertNotNull(ligne(page, "parfaisceau:grid", "200"), page.getElementById("parfaisceau:grid").asXml());
			assertEquals(1, compter("select count(*) from vtp_config.parfaisceau p join vtp_config.deffaisceau d on d.faisceau = p.faisceau"
					+ " where d.libelle = 'Free' and p.debut = '200' and p.fin = '249' and p.parsite = ?", site));

			// une plage qui en chevauche une autre est refusée
			page = parametrer(page, "Free", "140", "160");
			assertEquals(MSG.getString("ERREUR_PLAGE_INTERSECTION").replace("{0}", " [100 - 149]"),
					page.getElementById("parfaisceau:messages").asNormalizedText());
			assertEquals(2, compter("select count(*) from vtp_config.parfaisceau where parsite = ?", site));
		}
	}
}
