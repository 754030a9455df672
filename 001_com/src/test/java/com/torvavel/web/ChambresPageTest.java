/*
 * Drives the rooms and cabins screens in a browser against the started test server, then checks
 * the rows they write to vtp_room.chambre. demarrer runs once before the tests: it starts the
 * server and prepares establishment 601 and the rooms options through Hotel. ouvrir logs in as
 * admin, follows the menu link and clicks the level button in the form's tree. ajouter then adds a
 * row, fills in its label and extension and submits the grid. Each test uses its own WebClient and
 * checks both the message zone and the database.
 */
package com.torvavel.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.ResourceBundle;

import org.htmlunit.WebClient;
import org.htmlunit.html.DomElement;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Les chambres et les cabines, ouvertes depuis le menu : le niveau terminal choisi dans l'arbre
 * reçoit les chambres (ou cabines) ajoutées, renommées et rattachées à leur poste dans la grille ;
 * un libellé déjà pris est refusé.
 */
public class ChambresPageTest {

	/**
	 * Expected texts come from the French bundle, so the assertions compare against the French
	 * wording of each key.
	 */
	private static final ResourceBundle MSG = ResourceBundle.getBundle("com.torvavel.web.resources.Messages", java.util.Locale.FRENCH);

	@BeforeAll
	public static void demarrer() throws Exception {
		ConnexionTest.demarrer();
		Hotel.etablissement("601", "Hotel Chambres");
		Hotel.options(Hotel.OPTIONS_CHAMBRES, 100);
	}

	/** La page du menu, sur le niveau 2 de l'établissement choisi dans l'arbre. */
	private static HtmlPage ouvrir(WebClient client, String lien, String formulaire) throws Exception {
		// Follows the exact menu href, then scans the tree's buttons for the level label; the
		// first exact text match is clicked.
		HtmlPage page = ConnexionTest.connecter(client, "admin", "admin").getAnchorByHref(lien).click();
		for (HtmlElement bouton : page.getElementById(formulaire + ":arbre").getElementsByTagName("button")) {
			if (bouton.getTextContent().equals("Etage Hotel Chambres")) {
				return bouton.click();
			}
		}
		// Reached only when no button matches; the failure carries the tree's XML so the missing
		// node can be seen.
		throw new AssertionError(page.getElementById(formulaire + ":arbre").asXml());
	}

	/** Ajoute une ligne, puis lui donne son libellé et son poste. */
	private static HtmlPage ajouter(HtmlPage page, String formulaire, String defaut, String libelle, String poste) throws Exception {
		page = page.getElementById(formulaire + ":ajouter").click();
		// The new row shows the default label followed by the highest compteur, which is read
		// right after the click. With label D and a maximum of 7, the row looked for is D7. Cabins
		// share this table, so the same query serves both screens.
		Object compteur = Hotel.lire("select max(compteur) from vtp_room.chambre");
		DomElement ligne = Hotel.ligne(page, formulaire + ":grid", defaut + compteur);
		// Fails with the grid's XML when no row shows that default label.
		assertNotNull(ligne, page.getElementById(formulaire + ":grid").asXml());
		Hotel.saisie(ligne, "chambre").setValue(libelle);
		Hotel.saisie(ligne, "poste").setValue(poste);
		// Both fields are set before a single validate click, which sends the whole grid at once.
		return page.getElementByName(formulaire + ":grid:valider").click();
	}

	@Test
	public void deuxChambresSeCreentSurLeNiveau() throws Exception {
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ouvrir(client, "/VisualTaxeWeb/faces/Chambres/chambres.jsp?provenance=menu&expand_sbg=true", "chambre");
			page = ajouter(page, "chambre", MSG.getString("CHAMBRE_LIBELLE"), "101", "3101");
			page = ajouter(page, "chambre", MSG.getString("CHAMBRE_LIBELLE"), "102", "3102");
			assertEquals("", Hotel.message(page, "chambre"));
			// Level 601001 is the one clicked in the tree; cabine = 0 tells rooms apart from
			// cabins in the shared table.
			assertEquals(2L, Hotel.lire("select count(*) from vtp_room.chambre where chambre in ('101', '102') and cabine = 0"
					+ " and idniv2 = '601001' and idetablissement is not null"));
			assertEquals("3102", Hotel.lire("select poste from vtp_room.chambre where chambre = '102'"));

			// un libellé déjà pris dans l'établissement est refusé
			Hotel.saisie(Hotel.ligne(page, "chambre:grid", "102"), "chambre").setValue("101");
			// Renaming row 102 to 101 collides with the first room, so the uniqueness error is
			// expected and room 102 must still be stored once.
			page = page.getElementByName("chambre:grid:valider").click();
			assertEquals(MSG.getString("ERREUR_CHAMBRE_LABEL_UNIQUE"), Hotel.message(page, "chambre"));
			assertEquals(1L, Hotel.lire("select count(*) from vtp_room.chambre where chambre = '102'"));
		}
	}

	@Test
	public void uneCabineSeCreeSurLeNiveau() throws Exception {
		// Inserts a room named Salon directly on level 601, so the cabin screen meets a label that
		// a room already holds.
		Hotel.executer("insert into vtp_room.chambre (chambre, poste, idniv1, cabine) values ('Salon', '3900', '601', 0)");
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ouvrir(client, "/VisualTaxeWeb/faces/Chambres/cabines.jsp?provenance=menu&expand_sbg=true", "cabine");
			page = ajouter(page, "cabine", MSG.getString("ID_ROO_Cabine"), "Cabine hall", "3201");
			assertEquals("", Hotel.message(page, "cabine"));
			assertEquals("3201", Hotel.lire("select poste from vtp_room.chambre where chambre = 'Cabine hall' and cabine = 1"));

			// le libellé d'une chambre est refusé à une cabine
			Hotel.saisie(Hotel.ligne(page, "cabine:grid", "Cabine hall"), "chambre").setValue("salon");
			// Lower-case salon is refused against the room Salon, so this check is expected to
			// match labels regardless of case.
			page = page.getElementByName("cabine:grid:valider").click();
			assertEquals(MSG.getString("ERREUR_CHAMBRE_LABEL_UNIQUE"), Hotel.message(page, "cabine"));
		}
	}
}
