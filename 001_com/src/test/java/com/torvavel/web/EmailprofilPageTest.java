/*
 * Creates a level 1 entry directly in vtp_stats.niveau1. In the browser, it then adds an e-mail
 * profile, renames it, attaches it to that level picked in the tree and enters recipients.
 * Finally, one concatenated query reads the stored profile back. The row lookup, inputs and
 * messages come from OperateursPageTest, and the SQL helpers from OrganisationPageTest.
 */
package com.torvavel.web;

import static com.torvavel.web.OperateursPageTest.MSG;
import static com.torvavel.web.OperateursPageTest.ligne;
import static com.torvavel.web.OperateursPageTest.saisie;
import static com.torvavel.web.OrganisationPageTest.executer;
import static com.torvavel.web.OrganisationPageTest.texte;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.htmlunit.WebClient;
import org.htmlunit.html.DomElement;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The e-mail profiles screen, opened from the menu: a profile added and renamed, put on a level 1 chosen
 * in the tree, given two recipients, an address that is not one refused.
 */
public class EmailprofilPageTest {

	@BeforeAll
	public static void demarrer() throws Exception {
		ConnexionTest.demarrer();
	}

	/**
	 * Types the address into the single entry field and clicks the add button; the returned page
	 * holds both the message and the recipients grid.
	 */
	private static HtmlPage destinataire(HtmlPage page, String adresse) throws Exception {
		((HtmlInput) page.getElementById("email:emailSelected")).setValue(adresse);
		return page.getElementById("email:ajouterEmail").click();
	}

	@Test
	public void unProfilADeuxDestinatairesSurUnNiveau() throws Exception {
		// The new key is the largest idniv1 plus one, padded to three digits: a maximum of 041
		// gives 042.
		String cle = String.format("%03d", Integer.parseInt(texte("select max(idniv1) from vtp_stats.niveau1")) + 1);
		// The domain is taken as the smallest value found in vtp_stats.domaine, so the test needs
		// no known domain code.
		executer("insert into vtp_stats.niveau1 (idniv1, libelle, domaine, nbniv, apurger, terminal)"
				+ " select ?, ?, min(domaine), 2, 0, 0 from vtp_stats.domaine", cle, "Filiale e-mail");
		String compteur;
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ConnexionTest.connecter(client, "admin", "admin")
					.getAnchorByHref("/VisualTaxeWeb/faces/Annuaire/Emailprofil.jsp?provenance=menu").click();
			page = page.getElementById("email:ajouter").click();
			// The added row shows profil followed by the highest compteur, read right after the
			// click: with a maximum of 12, the row looked for is profil12.
			compteur = texte("select max(compteur) from vtp_stats.emailprofil");
			DomElement ligne = ligne(page, "email:grid", "profil" + compteur);
			((HtmlInput) saisie(ligne, "input", "libelle")).setValue("Direction générale");
			page = page.getElementByName("email:grid:valider").click();
			assertEquals("", page.getElementById("email:messages").getTextContent());

			// le niveau, choisi dans l'arbre
			((HtmlSelect) page.getElementById("email:selected")).getOptionByValue(compteur).setSelected(true);
			page = page.getElementById("email:ouvrirArbre").click();
			// The level is picked by its label; if no button matches, the loop ends without a
			// click and the page stays as it was.
			for (DomElement b : page.getElementById("email:niveaux").getElementsByTagName("button")) {
				if (b.getTextContent().equals("Filiale e-mail")) {
					page = b.click();
					break;
				}
			}

			// deux destinataires ; une adresse mal formée est refusée
			page = page.getElementById("email:ouvrirAbonnes").click();
			page = destinataire(page, "compta@exemple.fr");
			page = destinataire(page, "direction@exemple.fr");
			// The third address is refused: the format error shows and the recipients grid keeps
			// its two rows.
			page = destinataire(page, "pas une adresse");
			assertEquals(MSG.getString("ERREUR_EMAIL_ADDR_FORMAT_ERR"), page.getElementById("email:messages").getTextContent());
			assertEquals(2, page.getElementById("email:gridEmails").getElementsByTagName("tbody").get(0)
					.getElementsByTagName("tr").size());
		}
		// Joins the label, the level key and the three address columns; coalesce turns the empty
		// third address into -, so exactly two addresses were saved, in entry order.
		assertEquals("Direction générale|" + cle + "|compta@exemple.fr|direction@exemple.fr|-", texte("select libelle || '|' || idniv"
				+ " || '|' || adresse1 || '|' || adresse2 || '|' || coalesce(adresse3, '-') from vtp_stats.emailprofil where compteur = ?",
				Integer.valueOf(compteur)));
	}
}
