/*
 * End-to-end HtmlUnit tests of the internal directory pages against the test server and database.
 * Each test first inserts a domain, a company and two terminal services by SQL through hierarchie.
 * It then logs in as admin and picks a service in the tree with choisir. Subscribers are created
 * through fiche and then searched, edited in bulk, exported, moved and deleted. Effects are
 * checked in vtp_stats.abonnes. noeud is shared with AbonnesExPageTest.
 */
package com.torvavel.web;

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

import org.htmlunit.Page;
import org.htmlunit.WebClient;
import org.htmlunit.html.DomElement;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The internal directory, opened from the menu: a level chosen in the tree, two subscribers added
 * through the form (an empty name refused), found by the search, edited together, exported as CSV,
 * one moved to another level through the move window, one deleted.
 */
public class AbonnesPageTest {

	/**
	 * This is the menu link. It is clicked again to reload the list with no checked rows.
	 */
	private static final String LIEN = "/VisualTaxeWeb/faces/Annuaire/Abonnes.jsp?provenance=menu";

	@BeforeAll
	public static void demarrer() throws Exception {
		ConnexionTest.demarrer();
	}

	/** Un domaine, une société de la source principale et deux services terminaux, par SQL. */
	static void hierarchie(int domaine, String idniv1, String societe, String... services) throws Exception {
		// Labels are written into SQL string literals, so they must not contain a single quote.
		try (Connection c = ServeurTest.connexion(); Statement s = c.createStatement()) {
			s.execute("insert into vtp_stats.domaine (domaine, libelle) values (" + domaine + ", 'Domaine " + societe + "')");
			// The company gets source 0 and nbniv 2, so its children are the second-level
			// services.
			s.execute("insert into vtp_stats.niveau1 (idniv1, libelle, domaine, sourceacq, apurger, terminal, nbniv) values ('" + idniv1
					+ "', '" + societe + "', " + domaine + ", 0, 0, 0, 2)");
			for (int i = 0; i < services.length; i++) {
				// Service ids are the company id, then 00, then the index from 1. For company 291
				// that gives 291001 and 291002. terminal = 1 makes them valid targets for
				// subscribers.
				s.execute("insert into vtp_stats.niveau2 (idniv2, idniv1, libelle, sourceacq, apurger, terminal) values ('" + idniv1
						+ "00" + (i + 1) + "', '" + idniv1 + "', '" + services[i] + "', 0, 0, 1)");
			}
		}
	}

	/** Le bouton d'un noeud de l'arbre, par son libellé. */
	static DomElement noeud(HtmlPage page, String arbre, String libelle) {
		// Scans the tree's buttons for a label class and an exact text match. It returns null when
		// nothing matches, so a wrong label fails at the caller's click.
		for (DomElement b : page.getElementById(arbre).getElementsByTagName("button")) {
			if (b.getAttribute("class").startsWith("lvTreeNodeLabel") && b.asNormalizedText().equals(libelle)) {
				return b;
			}
		}
		return null;
	}

	/** Déplie le noeud de ce libellé puis choisit le noeud cible. */
	static HtmlPage choisir(HtmlPage page, String arbre, String parent, String libelle) throws Exception {
		if (parent != null) {
			// The element just before the parent's label is clicked to expand it, so the child
			// label exists on the returned page.
			page = noeud(page, arbre, parent).getPreviousElementSibling().click();
		}
		// With a null parent the target is clicked directly, which only works for nodes already
		// visible.
		return noeud(page, arbre, libelle).click();
	}

	private static HtmlPage fiche(HtmlPage page, String poste, String nom) throws Exception {
		// Opens the creation form through the idCle=D link, fills extension and name, and returns
		// the page after validation, which is the list or the form with errors.
		HtmlPage fiche = page.getAnchorByHref("/VisualTaxeWeb/faces/Annuaire/AbonnesFormulaire.jsp?idCle=D").click();
		((HtmlInput) fiche.getElementById("formulaire:poste")).setValue(poste);
		((HtmlInput) fiche.getElementById("formulaire:nom")).setValue(nom);
		return fiche.getElementById("formulaire:valider").click();
	}

	@Test
	public void lesAbonnesDUnNiveauSeGerentDepuisLArbre() throws Exception {
		hierarchie(95, "291", "Société annuaire", "Service départ", "Service arrivée");
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ConnexionTest.connecter(client, "admin", "admin").getAnchorByHref(LIEN).click();
			// Subscribers created next go to Service départ, id 291001.
			page = choisir(page, "arbre:tree", "Société annuaire", "Service départ");

			// deux fiches ajoutées au niveau choisi ; un nom vide est refusé
			page = fiche(page, "4101", "Martin");
			page = fiche(page, "4102", "Durand");
			// A name of one space is refused like an empty one, so the check ignores blanks.
			HtmlPage erreur = fiche(page, "4103", " ");
			assertEquals(MSG.getString("ERREUR_FORMULAIRE_ABONNES_CHAMPS_OBLIGATOIRES"),
					erreur.getElementById("formulaire:messagesPanel").asNormalizedText());
			assertEquals(0, compter("select count(*) from vtp_stats.abonnes where poste = '4103'"));
			// Both subscribers took company 291, service 291001 and source 0 from the tree choice.
			assertEquals(2, compter("select count(*) from vtp_stats.abonnes where idniv1 = '291' and idniv2 = '291001' and sourceacq = 0"));
			page = erreur.getAnchorByHref("/VisualTaxeWeb/faces/Annuaire/Abonnes.jsp").click();
			// The grid's XML is the failure message if Martin is missing.
			assertNotNull(ligne(page, "abonnes:grid", "Martin"), page.getElementById("abonnes:grid").asXml());

			// la recherche par le nom
			((HtmlInput) page.getElementById("abonnes:rechercheNom")).setValue("mart");
			// The term mart matches Martin despite the case difference, and leaves out Durand.
			page = page.getElementById("abonnes:rechercher").click();
			assertNotNull(ligne(page, "abonnes:grid", "Martin"));
			assertNull(ligne(page, "abonnes:grid", "Durand"));
			((HtmlInput) page.getElementById("abonnes:rechercheNom")).setValue("");
			// An empty search restores both rows so they can be checked together.
			page = page.getElementById("abonnes:rechercher").click();

			// les deux fiches modifiées ensemble
			cocher(ligne(page, "abonnes:grid", "Martin"));
			cocher(ligne(page, "abonnes:grid", "Durand"));
			page = page.getElementById("abonnes:modifier").click();
			((HtmlSelect) page.getElementById("modifierAbonnes:ddlTypesAbonnes")).setSelectedAttribute("1", true);
			((HtmlSelect) page.getElementById("modifierAbonnes:ddlFiltre")).setSelectedAttribute("2", true);
			// One validation applies type 1 and filter 2 to both checked subscribers.
			page = page.getElementById("modifierAbonnes:validerModifier").click();
			assertEquals(2, compter("select count(*) from vtp_stats.abonnes where idniv2 = '291001' and typeabonne = 1 and filtre = 2"));

			// l'export CSV de la grille
			Page csv = page.getElementById("abonnes:exporter").click();
			String texte = csv.getWebResponse().getContentAsString(StandardCharsets.ISO_8859_1);
			assertTrue(texte.startsWith("Poste;Nom;Prénom;"), texte);
			// The columns are extension, name, an empty first name, type 1, an empty column, then
			// filter 2.
			assertTrue(texte.contains("4101;Martin;;1;;2;"), texte);
			assertTrue(texte.contains("4102;Durand;;1;;2;"), texte);

			// une fiche déplacée vers l'autre service
			page = page.getAnchorByHref(LIEN).click();
			cocher(ligne(page, "abonnes:grid", "Durand"));
			page = page.getElementById("abonnes:deplacer").click();
			page = noeud(page, "deplacerAbonnes:arbreDeplacer", "Société annuaire").click();
			// Clicking the company label in the move tree makes its services appear. Then the
			// target service, id 291002, is chosen.
			page = noeud(page, "deplacerAbonnes:arbreDeplacer", "Service arrivée").click();
			page = page.getElementById("deplacerAbonnes:validerDeplacer").click();
			assertNull(ligne(page, "abonnes:grid", "Durand"));
			// The moved row is in 291002 and not flagged for purge, whether apurger is null or 0.
			assertEquals(1, compter("select count(*) from vtp_stats.abonnes where poste = '4102' and idniv2 = '291002' and coalesce(apurger, 0) = 0"));

			// une fiche supprimée
			cocher(ligne(page, "abonnes:grid", "Martin"));
			page = page.getElementById("abonnes:supprimer").click();
			assertNull(ligne(page, "abonnes:grid", "Martin"));
		}
		// The deleted subscriber's row remains with apurger set to 1.
		assertEquals(1, compter("select count(*) from vtp_stats.abonnes where poste = '4101' and apurger = 1"));
	}

	@Test
	public void leDeplacementSuivantRedemandeLeNiveau() throws Exception {
		// A separate company 292 with services 292001 and 292002.
		hierarchie(96, "292", "Société déplacée", "Service un", "Service deux");
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ConnexionTest.connecter(client, "admin", "admin").getAnchorByHref(LIEN).click();
			page = choisir(page, "arbre:tree", "Société déplacée", "Service un");
			page = fiche(page, "4201", "Petit");
			page = fiche(page, "4202", "Grand");
			page = page.getAnchorByHref(LIEN).click();
			cocher(ligne(page, "abonnes:grid", "Petit"));
			page = page.getElementById("abonnes:deplacer").click();
			page = noeud(page, "deplacerAbonnes:arbreDeplacer", "Société déplacée").click();
			page = noeud(page, "deplacerAbonnes:arbreDeplacer", "Service deux").click();
			page = page.getElementById("deplacerAbonnes:validerDeplacer").click();
			// The first move puts Petit in 292002.
			assertEquals(1, compter("select count(*) from vtp_stats.abonnes where poste = '4201' and idniv2 = '292002'"));

			// la fenêtre rouverte ne garde pas le niveau choisi la fois d'avant
			cocher(ligne(page, "abonnes:grid", "Grand"));
			page = page.getElementById("abonnes:deplacer").click();
			// The dialog is validated without picking a level. Grand must stay in 292001 and the
			// terminal-level error must show, proving the earlier choice was not kept.
			page = page.getElementById("deplacerAbonnes:validerDeplacer").click();
			assertEquals(1, compter("select count(*) from vtp_stats.abonnes where poste = '4202' and idniv2 = '292001'"));
			assertEquals(MSG.getString("ERREUR_SELECTION_NIVEAU_TERMINAL"), page.getElementById("deplacerAbonnes:messagesDeplacer").asNormalizedText());
		}
	}
}
