/*
 * End-to-end HtmlUnit tests of the external directory pages, run against the test server and
 * database. ConnexionTest.demarrer runs once before the tests. Each test then logs in as admin,
 * opens the page from the menu link, and drives forms, grid checkboxes and dialogs. Effects are
 * checked in vtp_stats.exabonnes through compter. The tree, grid, checkbox, count and message
 * helpers come from AbonnesPageTest and OperateursPageTest.
 */
package com.torvavel.web;

import static com.torvavel.web.AbonnesPageTest.noeud;
import static com.torvavel.web.OperateursPageTest.MSG;
import static com.torvavel.web.OperateursPageTest.cocher;
import static com.torvavel.web.OperateursPageTest.compter;
import static com.torvavel.web.OperateursPageTest.ligne;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.Statement;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The external directory, opened from the menu: a company chosen in the tree, two entries added
 * through the form (an empty name refused), found by the search, edited together, exported as CSV,
 * one moved to another company, one deleted.
 */
public class AbonnesExPageTest {

	/**
	 * This is the menu link. The tests click it again to reload the list with no checked rows.
	 */
	private static final String LIEN = "/VisualTaxeWeb/faces/Annuaire/AbonnesEx.jsp?provenance=menu";

	@BeforeAll
	public static void demarrer() throws Exception {
		ConnexionTest.demarrer();
	}

	/**
	 * Opens the creation form through the idCle=D link, fills the composed number and name, and
	 * submits. It returns the list page on success or the form with its error panel on failure.
	 */
	private static HtmlPage fiche(HtmlPage page, String numcomp, String nom) throws Exception {
		HtmlPage fiche = page.getAnchorByHref("/VisualTaxeWeb/faces/Annuaire/AbonnesExFormulaire.jsp?idCle=D").click();
		((HtmlInput) fiche.getElementById("formulaire:numcomp")).setValue(numcomp);
		((HtmlInput) fiche.getElementById("formulaire:nom")).setValue(nom);
		return fiche.getElementById("formulaire:valider").click();
	}

	@Test
	public void uneFicheCreeeSansSocietePrendLaSourceDeLaSocieteChoisie() throws Exception {
		// Hotel.niveau returns the source number that the created entry is expected to carry.
		int source = Hotel.niveau("394", "Société externe C");
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ConnexionTest.connecter(client, "admin", "admin").getAnchorByHref(LIEN).click();
			HtmlPage fiche = page.getAnchorByHref("/VisualTaxeWeb/faces/Annuaire/AbonnesExFormulaire.jsp?idCle=D").click();
			((HtmlInput) fiche.getElementById("formulaire:numcomp")).setValue("0140000004");
			((HtmlInput) fiche.getElementById("formulaire:nom")).setValue("Fournisseur Trois");
			HtmlSelect niveau1 = (HtmlSelect) fiche.getElementById("formulaire:niveau1");
			// The company is chosen in the form's first-level list instead of the tree. The entry
			// must then get that company's level and source.
			niveau1.setSelectedAttribute(niveau1.getOptionByText("Société externe C"), true);
			fiche = fiche.getElementById("formulaire:valider").click();
			// The page text is the failure message, so a rejected form shows why.
			assertEquals(1, compter("select count(*) from vtp_stats.exabonnes where numcomp = '0140000004' and idniv1 = '394'"
					+ " and sourceacq = ?", source), fiche.asNormalizedText());
		}
	}

	@Test
	public void lesFichesDUneSocieteSeGerentDepuisLArbre() throws Exception {
		try (Connection c = ServeurTest.connexion(); Statement s = c.createStatement()) {
			// The domain and two companies with source 0 are inserted directly by SQL, so the tree
			// has something to choose.
			s.execute("insert into vtp_stats.domaine (domaine, libelle) values (96, 'Domaine externe')");
			s.execute("insert into vtp_stats.niveau1 (idniv1, libelle, domaine, sourceacq, apurger, terminal, nbniv)"
					+ " values ('391', 'Société externe A', 96, 0, 0, 0, 2), ('392', 'Société externe B', 96, 0, 0, 0, 2)");
		}
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ConnexionTest.connecter(client, "admin", "admin").getAnchorByHref(LIEN).click();
			// The company picked in the tree becomes the target of the entries created next.
			page = noeud(page, "arbre:tree", "Société externe A").click();

			// deux fiches ajoutées dans la société choisie ; un nom vide est refusé
			page = fiche(page, "0140000001", "Fournisseur Un");
			page = fiche(page, "0140000002", "Client Deux");
			// An empty name keeps the form open with the required-fields message and inserts
			// nothing.
			HtmlPage erreur = fiche(page, "0140000003", "");
			assertEquals(MSG.getString("ERREUR_FORMULAIRE_ABONNESEX_CHAMPS_OBLIGATOIRES"),
					erreur.getElementById("formulaire:messagesPanel").asNormalizedText());
			assertEquals(0, compter("select count(*) from vtp_stats.exabonnes where numcomp = '0140000003'"));
			// Both saved entries took company 391 and source 0 from the tree selection.
			assertEquals(2, compter("select count(*) from vtp_stats.exabonnes where idniv1 = '391' and sourceacq = 0"));
			// Returns to the list through the form's own link.
			page = erreur.getAnchorByHref("/VisualTaxeWeb/faces/Annuaire/AbonnesEx.jsp").click();

			// la recherche par le nom
			((HtmlInput) page.getElementById("abonnesEx:rechercheNom")).setValue("four");
			// The search term four matches Fournisseur Un despite its capital letter, and leaves
			// out Client Deux.
			page = page.getElementById("abonnesEx:rechercher").click();
			// The grid's XML is the failure message if the row is missing.
			assertNotNull(ligne(page, "abonnesEx:grid", "Fournisseur Un"), page.getElementById("abonnesEx:grid").asXml());
			assertNull(ligne(page, "abonnesEx:grid", "Client Deux"));
			((HtmlInput) page.getElementById("abonnesEx:rechercheNom")).setValue("");
			// An empty search shows the full list again so both rows can be checked.
			page = page.getElementById("abonnesEx:rechercher").click();

			// les deux fiches modifiées ensemble
			cocher(ligne(page, "abonnesEx:grid", "Fournisseur Un"));
			cocher(ligne(page, "abonnesEx:grid", "Client Deux"));
			page = page.getElementById("abonnesEx:modifier").click();
			((HtmlSelect) page.getElementById("modifierAbonnesEx:ddlPurgeAutorisee")).setSelectedAttribute("1", true);
			// The bulk edit sets purge allowed on both checked entries in one validation.
			page = page.getElementById("modifierAbonnesEx:validerModifier").click();
			assertEquals(2, compter("select count(*) from vtp_stats.exabonnes where idniv1 = '391' and purgeautorisee = 1"));

			// l'export CSV de la grille
			String csv = page.getElementById("abonnesEx:exporter").click().getWebResponse().getContentAsString(StandardCharsets.ISO_8859_1);
			assertTrue(csv.startsWith("Numéro composé;Nom;"), csv);
			// Number and name are followed by three empty columns, then company 391 and source 0.
			assertTrue(csv.contains("0140000001;Fournisseur Un;;;;391;0"), csv);

			// une fiche déplacée vers l'autre société
			page = page.getAnchorByHref(LIEN).click();
			cocher(ligne(page, "abonnesEx:grid", "Client Deux"));
			page = page.getElementById("abonnesEx:deplacer").click();
			// The target company is chosen in the move dialog's own tree.
			page = noeud(page, "deplacerAbonnesEx:arbreDeplacer", "Société externe B").click();
			page = page.getElementById("deplacerAbonnesEx:validerDeplacer").click();
			assertNull(ligne(page, "abonnesEx:grid", "Client Deux"));
			// The moved entry now belongs to company 392 and has left the grid.
			assertEquals(1, compter("select count(*) from vtp_stats.exabonnes where numcomp = '0140000002' and idniv1 = '392'"));

			// une fiche supprimée
			cocher(ligne(page, "abonnesEx:grid", "Fournisseur Un"));
			page = page.getElementById("abonnesEx:supprimer").click();
			// The deleted entry disappears from the grid.
			assertNull(ligne(page, "abonnesEx:grid", "Fournisseur Un"));
		}
		// The database row still exists with apurger set to 1; deletion flags the row rather than
		// removing it.
		assertEquals(1, compter("select count(*) from vtp_stats.exabonnes where numcomp = '0140000001' and apurger = 1"));
	}
}
