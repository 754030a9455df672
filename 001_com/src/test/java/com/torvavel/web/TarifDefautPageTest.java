package com.torvavel.web;

import static com.torvavel.web.OperateursPageTest.MSG;
import static com.torvavel.web.OperateursPageTest.cocher;
import static com.torvavel.web.OperateursPageTest.compter;
import static com.torvavel.web.OperateursPageTest.ligne;
import static com.torvavel.web.OperateursPageTest.operateur;
import static com.torvavel.web.ParametresPageTest.parametre;
import static com.torvavel.web.ParametresPageTest.site;
import static com.torvavel.web.TarificationPageTest.tarif;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.htmlunit.WebClient;
import org.htmlunit.html.DomElement;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The default-tariff screen, opened from the menu: the window gives an operator its default national
 * and international tariffs and the site of its rate tables; on a stored record a tariff left at
 * "none" keeps the stored one, on a new record it stays unset.
 */
public class TarifDefautPageTest {

	private static final String LIEN = "/VisualTaxeWeb/faces/Tarification/tarifdefaut2.jsp?provenance=menu";

	@BeforeAll
	public static void demarrer() throws Exception {
		ConnexionTest.demarrer();
	}

	/** Ouvre la fenêtre de l'opérateur, y choisit les tarifs (valeur vide : aucun) et le site, et valide. */
	private static HtmlPage valider(HtmlPage page, int operateur, String nat, String internat, int site) throws Exception {
		((HtmlSelect) page.getElementById("tarifdefaut:choixOperateur")).setSelectedAttribute(String.valueOf(operateur), true);
		page = page.getElementById("tarifdefaut:modifier").click();
		((HtmlSelect) page.getElementById("tarifdefaut:ddlTarifNat")).setSelectedAttribute(nat, true);
		((HtmlSelect) page.getElementById("tarifdefaut:ddlTarifInt")).setSelectedAttribute(internat, true);
		((HtmlSelect) page.getElementById("tarifdefaut:margintDefault")).setSelectedAttribute(String.valueOf(site), true);
		return page.getElementById("tarifdefaut:valider").click();
	}

	@Test
	public void lesTarifsParDefautSeChoisissentDansLaFenetre() throws Exception {
		int site = site("Site tarif par défaut");
		operateur(321, "Opérateur tarif par défaut", 1);
		parametre(321, site);
		int nat = tarif(321, 7301, "National défaut", 0);
		int internat = tarif(321, 7302, "International défaut", 1);
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ConnexionTest.connecter(client, "admin", "admin").getAnchorByHref(LIEN).click();

			// nouvel enregistrement : le tarif international laissé à « aucun » n'est pas posé
			page = valider(page, 321, String.valueOf(nat), "", site);
			DomElement ligne = ligne(page, "tarifdefaut:grid", "Opérateur tarif par défaut");
			assertTrue(ligne.asNormalizedText().contains("National défaut"), ligne.asNormalizedText());
			assertTrue(ligne.asNormalizedText().contains(MSG.getString("LABEL_AUCUN")), ligne.asNormalizedText());
			assertEquals(1, compter("select count(*) from vtp_config.tarifdefaut where operateur = 321 and nat = ? and internat is null"
					+ " and sourceacqsite = ?", nat, site));

			// enregistrement existant : la fenêtre reprend le tarif national, et « aucun » le garde
			((HtmlSelect) page.getElementById("tarifdefaut:choixOperateur")).setSelectedAttribute("321", true);
			page = page.getElementById("tarifdefaut:modifier").click();
			assertEquals(String.valueOf(nat), ((HtmlSelect) page.getElementById("tarifdefaut:ddlTarifNat")).getSelectedOptions().get(0).getValueAttribute());
			page = valider(page, 321, "", String.valueOf(internat), site);
			assertEquals(1, compter("select count(*) from vtp_config.tarifdefaut where operateur = 321 and nat = ? and internat = ?",
					nat, internat));

			cocher(ligne(page, "tarifdefaut:grid", "Opérateur tarif par défaut"));
			page = page.getElementById("tarifdefaut:supprimer").click();
			assertTrue(ligne(page, "tarifdefaut:grid", "Opérateur tarif par défaut").asNormalizedText().contains(MSG.getString("LABEL_AUCUN")));
		}
		assertEquals(0, compter("select count(*) from vtp_config.tarifdefaut where operateur = 321"));
	}
}
