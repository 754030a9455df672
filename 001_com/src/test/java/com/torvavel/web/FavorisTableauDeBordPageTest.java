/*
 * Checks that a favourite saved in the analyser can become a dashboard and be edited as a PDF.
 * Setup inserts level 926, subscriber 401 and two outgoing tickets from May 2024. The test saves
 * the favourite in one session and tries to add it to the dashboards in a second. In a third
 * session it runs the resulting dashboard from the workshop. Each session is a separate WebClient,
 * so selections made in one are not carried into the next.
 */
package com.torvavel.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;

import org.htmlunit.Page;
import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

/**
 * Un favori de l'analyseur devenu tableau de bord : les communications de mai 2024 de la "Societe 926"
 * (poste 401 Bernard), enregistrées en favori dans l'analyseur, ajoutées aux tableaux de bord, puis
 * éditées depuis l'atelier (la liste des tickets, avec leur total).
 */
public class FavorisTableauDeBordPageTest {

	@BeforeAll
	public static void demarrer() throws Exception {
		ConnexionTest.demarrer();
		AnalyseurPageTest.executer("insert into vtp_stats.niveau1 (idniv1, libelle, domaine, nbniv, apurger, sourceacq) values ('926', 'Societe 926', 0, 1, 0, 0)");
		// idcle comes back as a string and is turned into an Integer for the ticket inserts.
		String bernard = AnalyseurPageTest.lire("insert into vtp_stats.abonnes (poste, nom, prenom, idniv1, typeabonne, sourceacq, apurger)"
				+ " values ('401', 'Bernard', 'Luc', '926', 0, 0, 0) returning idcle");
		String appel = "insert into vtp_stats.ticket (idcle, postetic, date1, heure, es, ncomp, conversation, sonnerie, cout, sourceacqtic)"
				+ " values (?, '401', cast(? as date), '10:00:00', 0, ?, ?, 5, ?, 0)";
		// Two calls, 90 s costing 3.0 and 30 s costing 1.0, which the PDF must total as 00:02:00
		// and 4,00 €.
		AnalyseurPageTest.executer(appel, Integer.valueOf(bernard), "2024-05-06", "0145000011", 90, 3.0);
		AnalyseurPageTest.executer(appel, Integer.valueOf(bernard), "2024-05-07", "0145000012", 30, 1.0);
	}

	/**
	 * Opens the favourites panel, picks the favourite by its tableau value and asks to add it to
	 * the dashboards.
	 */
	private static HtmlPage ajouterTableau(HtmlPage page, String favori) throws Exception {
		page = page.getElementById("analyseur:ouvrirFavoris").click();
		((HtmlSelect) page.getElementById("analyseur:favorisSelect")).setSelectedAttribute(favori, true);
		return page.getElementById("analyseur:ajouterTBFavoris").click();
	}

	@Test
	public void unFavoriAjouteAuxTableauxDeBordSEdite() throws Exception {
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ConnexionTest.connecter(client, "admin", "admin").getAnchorByHref(AnalyseurPageTest.LIEN).click();
			page = AnalyseurPageTest.periode(page, "01/05/2024", "31/05/2024");
			page = AnalyseurPageTest.noeud(page, "Societe 926");
			page = page.getElementById("analyseur:ouvrirFavoris").click();
			((HtmlInput) page.getElementById("analyseur:newFavoris")).setValue("Bernard mai");
			// Saved while the May period and Societe 926 are selected, so the favourite is
			// recorded with that selection.
			page = page.getElementById("analyseur:validerFavoris").click();
		}
		// The favourite's tableau value is what the select in ajouterTableau expects as its option
		// value.
		String favori = AnalyseurPageTest.lire("select tableau from vtp_stats.favoris where libelle = 'Bernard mai'");
		try (WebClient client = ServeurTest.navigateur()) {
			// une nouvelle session est à la racine de l'annuaire : le favori n'y devient pas un tableau de bord
			HtmlPage page = ConnexionTest.connecter(client, "admin", "admin").getAnchorByHref(AnalyseurPageTest.LIEN).click();
			page = ajouterTableau(page, favori);
			assertEquals(AnalyseurPageTest.MSG.getString("ERREUR_SELECTION_NIVEAU_RACINE"), page.getElementById("analyseur:erreurFavoris").getTextContent());
			// rouvert depuis l'arbre des favoris, sur sa société
			page = ajouterTableau(AnalyseurPageTest.noeud(page, "Bernard mai"), favori);
			assertEquals(AnalyseurPageTest.MSG.getString("ERREUR_FAVORIS_PLANIFIE"), page.getElementById("analyseur:erreurFavoris").getTextContent());
		}
		// les communications sans répartition : un tableau de tickets des sortants (203), au format d'affichage du favori
		String tableau = AnalyseurPageTest.lire("select tableau from vtp_stats.ateliertb where libelle = 'Bernard mai' and typetableau = 203"
				+ " and joker1 = (select idformattype from vtp_stats.favoris where libelle = 'Bernard mai')");
		try (WebClient client = ServeurTest.navigateur()) {
			// The workshop is opened on the category label built from SORTANTS and ID_LIB_comm.
			HtmlPage page = TableauDeBordPageTest.atelier(client, AnalyseurPageTest.MSG.getString("SORTANTS") + " - "
					+ AnalyseurPageTest.MSG.getString("ID_LIB_comm"));
			page = TableauDeBordPageTest.choisir(page, tableau).getElementById("ateliertb:executer").click();
			// Waits for this dashboard's edition and returns its file name, for example Bernard
			// mai_TB17.pdf for tableau 17.
			String fichier = TableauDeBordPageTest.attendreEdition(tableau);
			assertEquals("Bernard mai_TB" + tableau + ".pdf", fichier);
			Page pdf = page.getElementById("ateliertb:lienEditions").click();
			pdf = ((HtmlPage) pdf).getAnchorByText(fichier).click();
			try (InputStream is = pdf.getWebResponse().getContentAsStream()) {
				// Non-breaking and narrow non-breaking spaces become plain spaces, so checks such
				// as 4,00 € match whichever space the PDF text holds.
				String texte = PdfTextExtractor.getTextFromPage(new PdfReader(is), 1).replaceAll("[\u00a0\u202f]", " ");
				// Totals: 90 s + 30 s gives 00:02:00, and 3.0 + 1.0 gives 4,00 €.
				assertTrue(texte.contains("Bernard mai") && texte.contains("Societe 926") && texte.contains("0145000011")
						&& texte.contains("0145000012") && texte.contains("00:02:00") && texte.contains("4,00 €"), texte);
			}
		}
	}
}
