/*
 * Drives the call analyser screens through HtmlUnit on data inserted once before all tests. The
 * data is a company node with two extensions, three outgoing calls and one incoming call in May
 * 2024, an external directory entry, and monthly cumulated rows for April and May. Shared helpers
 * open a screen from the menu, set a period ending at 23:59:59, click the company node and read
 * grid rows as text. They take the form prefix, so the same steps serve analyseur, analyseurBc and
 * analyseurEx. Tests then change the grouping or call type, use the workshop, layouts and
 * favourites, export, and read back what was stored with lire.
 */
package com.torvavel.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import org.htmlunit.Page;
import org.htmlunit.WebClient;
import org.htmlunit.html.DomElement;
import org.htmlunit.html.HtmlCheckBoxInput;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.htmlunit.html.HtmlSubmitInput;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

/**
 * The call analyser, opened from the menu, on the calls of May 2024 of the company "Societe 982"
 * (extensions 201 Martin and 202 Durand): the period, a node of the tree, the distributions, the
 * workshop and its saved workshops, the column layout with the raw ticket of a call, the favourites
 * (one made a dashboard), the PDF and CSV exports and the report view.
 */
public class AnalyseurPageTest {

	/**
	 * Menu href of the analyser, used to reopen it in a new session without setting a period,
	 * since a favourite brings its own.
	 */
	static final String LIEN = "/VisualTaxeWeb/faces/Analyseur/analyseur.jsp?provenance=menu";
	/**
	 * French bundle, so expected labels and error messages follow the same message keys the pages
	 * use.
	 */
	static final ResourceBundle MSG = ResourceBundle.getBundle("com.torvavel.web.resources.Messages", java.util.Locale.FRENCH);

	@BeforeAll
	public static void demarrer() throws Exception {
		ConnexionTest.demarrer();
		// une installation sous licence a son produit
		executer("update vtp_stats.general set produit = 'VTP'");
		// Top-level company '982'. The extensions and the external directory entry refer to it,
		// and its label is the tree button that noeud clicks.
		executer("insert into vtp_stats.niveau1 (idniv1, libelle, domaine, nbniv, apurger, sourceacq) values ('982', 'Societe 982', 0, 1, 0, 0)");
		int martin = abonne("201", "Martin");
		int durand = abonne("202", "Durand");
		// The outgoing calls (es 0) are Martin's two on 2 May and Durand's one on 3 May. Their
		// conversation lengths of 60, 120 and 30 seconds feed the workshop filter below.
		ticket(martin, 0, "2024-05-02", "08:10:00", "0145000001", 60, 1.5);
		ticket(martin, 0, "2024-05-02", "09:40:00", "0145000002", 120, 2.5);
		ticket(durand, 0, "2024-05-03", "14:00:00", "0145000003", 30, 4.0);
		// The single incoming call, at 10:00 on 3 May, comes from the number the external
		// directory names.
		ticket(martin, 1, "2024-05-03", "10:00:00", "0600000001", 20, 0);
		// l'annuaire externe : le correspondant de l'entrant ; la base cumulée : avril et mai de Martin
		executer("insert into vtp_stats.exabonnes (numcomp, nom, idniv1, sourceacq, apurger) values ('0600000001', 'Client', '982', 0, 0)");
		// Cumulated rows of 10 and 5 calls, which the cumulated screen lists by month and adds up
		// to 15 for the extension.
		executer("insert into vtp_stats.globaltic (idcle, postetic, date1, heure, es, ncom, repondus, conversation, cout, sourceacqtic)"
				+ " values (?, '201', '2024-04-01', '00:00:00', 0, 10, 8, 600, 12.0, 0), (?, '201', '2024-05-01', '00:00:00', 0, 5, 5, 300, 6.0, 0)",
				martin, martin);
	}

	/**
	 * Opens a new connection for each call and binds the values in order to the 1-based
	 * placeholders.
	 */
	static void executer(String sql, Object... valeurs) throws Exception {
		try (Connection c = ServeurTest.connexion(); PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < valeurs.length; i++) {
				ps.setObject(i + 1, valeurs[i]);
			}
			ps.execute();
		}
	}

	/**
	 * Returns the first column of the first row as text, or null when no row comes back; it also
	 * serves inserts that have a returning clause.
	 */
	static String lire(String sql, Object... valeurs) throws Exception {
		try (Connection c = ServeurTest.connexion(); PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < valeurs.length; i++) {
				ps.setObject(i + 1, valeurs[i]);
			}
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getString(1) : null;
			}
		}
	}

	/**
	 * The new idcle comes back as text through lire and is parsed here.
	 */
	private static int abonne(String poste, String nom) throws Exception {
		return Integer.parseInt(lire("insert into vtp_stats.abonnes (poste, nom, idniv1, typeabonne, sourceacq, apurger)"
				+ " values (?, ?, '982', 0, 0, 0) returning idcle", poste, nom));
	}

	/**
	 * The subscriber id is bound twice: once as idcle and once to look up postetic in abonnes.
	 * Ringing is fixed at 5 and the source at 0.
	 */
	private static void ticket(int idcle, int es, String date, String heure, String ncomp, int conversation, double cout) throws Exception {
		executer("insert into vtp_stats.ticket (idcle, postetic, date1, heure, es, ncomp, conversation, sonnerie, cout, sourceacqtic)"
				+ " values (?, (select poste from vtp_stats.abonnes where idcle = ?), cast(? as date), cast(? as time), ?, ?, ?, 5, ?, 0)",
				idcle, idcle, date, heure, es, ncomp, conversation, cout);
	}

	/** Ouvre l'analyseur par le menu, choisit la période de mai 2024 et la société. */
	static HtmlPage analyser(WebClient client) throws Exception {
		// Defaults to the detailed screen, with the period starting on 1 May.
		return analyser(client, "analyseur", "01/05/2024");
	}

	/**
	 * Logs in, follows the menu link of the given screen, sets a period from debut to 31 May, then
	 * clicks the company node. It fails if the menu does not carry that link.
	 */
	static HtmlPage analyser(WebClient client, String ecran, String debut) throws Exception {
		HtmlPage page = ConnexionTest.connecter(client, "admin", "admin")
				.getAnchorByHref("/VisualTaxeWeb/faces/Analyseur/" + ecran + ".jsp?provenance=menu").click();
		page = periode(page, ecran, debut, "31/05/2024");
		return noeud(page, "Societe 982");
	}

	/**
	 * Shortcut for the detailed analyser's form prefix.
	 */
	static HtmlPage periode(HtmlPage page, String debut, String fin) throws Exception {
		return periode(page, "analyseur", debut, fin);
	}

	/**
	 * The period dialog must be opened first so that its fields exist. The end time is forced to
	 * 23:59:59 so the whole last day counts.
	 */
	static HtmlPage periode(HtmlPage page, String f, String debut, String fin) throws Exception {
		page = page.getElementById(f + ":ouvrirPeriode").click();
		((HtmlInput) page.getElementById(f + ":dateDebut")).setValue(debut);
		((HtmlInput) page.getElementById(f + ":dateFin")).setValue(fin);
		((HtmlSelect) page.getElementById(f + ":heureFin")).setSelectedAttribute("23", true);
		((HtmlSelect) page.getElementById(f + ":minutesFin")).setSelectedAttribute("59", true);
		((HtmlSelect) page.getElementById(f + ":secondesFin")).setSelectedAttribute("59", true);
		// The caller must continue with the returned page, not the one passed in.
		return page.getElementById(f + ":validerPeriode").click();
	}

	/**
	 * Clicks the first button whose text equals the label exactly; on failure the message carries
	 * the whole page text.
	 */
	static HtmlPage noeud(HtmlPage page, String libelle) throws Exception {
		for (DomElement b : page.getElementsByTagName("button")) {
			if (b.getTextContent().equals(libelle)) {
				return b.click();
			}
		}
		throw new AssertionError(libelle + " absent : " + page.asNormalizedText());
	}

	/** Les lignes de données de la grille, chacune en texte. */
	static List<String> lignes(HtmlPage page) {
		return lignes(page, "analyseur");
	}

	/**
	 * Keeps only rows with more than one cell and turns tabs into spaces, so assertions can match
	 * space-separated text.
	 */
	static List<String> lignes(HtmlPage page, String f) {
		List<String> lignes = new ArrayList<String>();
		for (DomElement tr : page.getElementById(f + ":grid").getElementsByTagName("tr")) {
			if (tr.getElementsByTagName("td").size() > 1) {
				lignes.add(tr.asNormalizedText().replace('\t', ' '));
			}
		}
		return lignes;
	}

	static String message(HtmlPage page) {
		return page.getElementById("analyseur:messages").getTextContent();
	}

	/**
	 * Each test uses its own browser session, but rows saved by one test, such as workshops and
	 * favourites, stay in the database.
	 */
	@Test
	public void lesCommunicationsDuNiveauParRepartition() throws Exception {
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = analyser(client);
			List<String> lignes = lignes(page);
			// With the default grouping, each outgoing call of the company is a row, which gives
			// three.
			assertEquals(3, lignes.size(), page.getElementById("analyseur:grid").asXml());
			assertTrue(lignes.get(0).startsWith("201 ") && lignes.get(0).contains("0145000001"), lignes.get(0));
			// par date : deux communications le 2 mai, une le 3
			((HtmlSelect) page.getElementById("analyseur:repartition")).setSelectedAttribute("1", true);
			page = page.getElementById("analyseur:actualiser").click();
			lignes = lignes(page);
			assertEquals(2, lignes.size(), lignes.toString());
			// The date comes first, then the count: 2 May has two calls.
			assertTrue(lignes.get(0).startsWith("2024-05-02 2"), lignes.get(0));
			// chaque répartition du combo cumule les trois sortants
			for (String valeur : new String[] { "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "17", "18", "1000" }) {
				((HtmlSelect) page.getElementById("analyseur:repartition")).setSelectedAttribute(valeur, true);
				page = page.getElementById("analyseur:actualiser").click();
				int total = 0;
				int colonne = 0;
				// Finds the column whose header is the communications label. If none matches, the
				// next header id is missing and the loop ends with an exception.
				while (!page.getElementById("analyseur:grid:h" + colonne).getTextContent().equals(MSG.getString("ID_LIB_comm"))) {
					colonne++;
				}
				for (DomElement tr : page.getElementById("analyseur:grid").getElementsByTagName("tr")) {
					if (tr.getElementsByTagName("td").size() > 1) {
						total += Integer.parseInt(tr.getElementsByTagName("td").get(colonne).getTextContent().trim());
					}
				}
				// Whatever the grouping, the communications column must add up to the three
				// outgoing calls.
				assertEquals(3, total, valeur + " : " + lignes(page));
			}
			// les entrants, par heure
			((HtmlSelect) page.getElementById("analyseur:typeAppel")).setSelectedAttribute("1", true);
			// The switch to incoming calls is submitted on its own, before the hour grouping is
			// chosen.
			page = page.getElementById("analyseur:actualiser").click();
			((HtmlSelect) page.getElementById("analyseur:repartition")).setSelectedAttribute("6", true);
			page = page.getElementById("analyseur:actualiser").click();
			lignes = lignes(page);
			assertEquals(1, lignes.size(), lignes.toString());
			// Only the 10:00 incoming call appears, under its hour band.
			assertTrue(lignes.get(0).startsWith("10h-11h 1 1 0"), lignes.get(0));

			// une période vide (le début après la fin) est refusée
			page = periode(page, "31/05/2024", "01/05/2024");
			assertEquals(MSG.getString("ERREUR_PERIODE_ANALYSEUR"), page.getElementById("analyseur:messagesPeriode").getTextContent());
		}
	}

	@Test
	public void leTypeEtLaRepartitionChangesEnsemble() throws Exception {
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = analyser(client);
			((HtmlSelect) page.getElementById("analyseur:typeAppel")).setSelectedAttribute("1", true);
			page = page.getElementById("analyseur:actualiser").click();
			// les sortants et la répartition par date, choisis ensemble puis actualisés une fois
			((HtmlSelect) page.getElementById("analyseur:typeAppel")).setSelectedAttribute("0", true);
			((HtmlSelect) page.getElementById("analyseur:repartition")).setSelectedAttribute("1", true);
			// Both selects change before a single submit, so the page must apply the type and the
			// grouping together. The grid then shows the two dates of the outgoing calls.
			page = page.getElementById("analyseur:actualiser").click();
			assertNotNull(page.getElementById("analyseur:grid"), page.asNormalizedText());
			List<String> lignes = lignes(page);
			assertEquals(2, lignes.size(), lignes.toString());
			assertTrue(lignes.get(0).startsWith("2024-05-02 2"), lignes.get(0));
		}
	}

	@Test
	public void lAtelierFiltreLesCommunications() throws Exception {
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = analyser(client);
			((HtmlCheckBoxInput) page.getElementById("analyseur:ouvrirAtelier")).setChecked(true);
			// The workshop checkbox takes effect only when ok is submitted.
			page = page.getElementById("analyseur:ok").click();
			page = page.getElementById("analyseur:ajouterCommunication").click();
			// Adds one condition row; its second select picks the field and its third the
			// operator.
			DomElement grille = page.getElementById("analyseur:gridCommunication");
			((HtmlSelect) grille.getElementsByTagName("select").get(1)).setSelectedAttribute(MSG.getString("ID_LIB_conversation"), true);
			((HtmlSelect) grille.getElementsByTagName("select").get(2)).setSelectedAttribute(">", true);
			// sans valeur : refusé
			page = page.getElementById("analyseur:executerAtelier").click();
			// An operator with no value is refused before any query runs.
			assertEquals(MSG.getString("ERREUR_ATELIER_VALEUR_VIDE"), page.getElementById("analyseur:messagesAtelier").getTextContent());
			grille = page.getElementById("analyseur:gridCommunication");
			((HtmlInput) grille.getElementsByTagName("input").get(1)).setValue("100");
			// Of the inserted calls, only the 120-second one exceeds 100, so the 0145000002 call
			// is the single row.
			page = page.getElementById("analyseur:executerAtelier").click();
			List<String> lignes = lignes(page);
			assertEquals(1, lignes.size(), lignes.toString());
			assertTrue(lignes.get(0).contains("0145000002"), lignes.get(0));
			// rouvert, il s'enregistre sous un nom dans la fenêtre des éditions, qui le liste
			((HtmlCheckBoxInput) page.getElementById("analyseur:ouvrirAtelier")).setChecked(false);
			// Unchecking and then rechecking, each followed by ok, closes and reopens the workshop
			// before the editions dialog is opened from it.
			page = page.getElementById("analyseur:ok").click();
			((HtmlCheckBoxInput) page.getElementById("analyseur:ouvrirAtelier")).setChecked(true);
			page = page.getElementById("analyseur:ok").click();
			((HtmlCheckBoxInput) page.getElementById("analyseur:ouvrirEdition")).setChecked(true);
			page = page.getElementById("analyseur:okAtelier").click();
			((HtmlInput) page.getElementById("analyseur:champSauvegarde")).setValue("Longs");
			page = page.getElementById("analyseur:sauvegarderEdition").click();
			assertTrue(page.getElementById("analyseur:gridEdition").asNormalizedText().contains("Longs"));
		}
		// The executed condition is stored both as the default workshop row and under the saved
		// name.
		assertEquals("( conversation > 100 )", lire("select reqticket from vtp_stats.atelier where defaut = 1 and mode1 = 0"));
		assertEquals("( conversation > 100 )", lire("select reqticket from vtp_stats.atelier where libelle = 'Longs'"));
	}

	@Test
	public void lesColonnesAfficheesEtLeurSauvegarde() throws Exception {
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = analyser(client);
			page = page.getElementById("analyseur:ouvrirFormat").click();
			HtmlInput champs = (HtmlInput) page.getElementById("analyseur:champsAffiches");
			// The default layout starts with the extension and subscriber name fields.
			assertTrue(champs.getValue().startsWith("postetic;abonnes.nom;"), champs.getValue());
			// un seul champ : refusé
			champs.setValue("postetic");
			page = page.getElementById("analyseur:validerFormat").click();
			assertEquals(MSG.getString("ERREUR_FORMAT_TYPE_CHAMPS_MIN"), page.getElementById("analyseur:messagesFormat").getTextContent());
			((HtmlInput) page.getElementById("analyseur:champsAffiches")).setValue("postetic;ncomp;coutFormate");
			page = page.getElementById("analyseur:executerFormat").click();
			// The first row follows the three chosen fields, and a cost of 1.5 prints as 1,50 €.
			// The no-break spaces a French number format may use are turned into plain spaces
			// before comparing.
			assertEquals("201 0145000001 1,50 €", lignes(page).get(0).replace('\u00a0', ' ').replace('\u202f', ' '));
			// enregistré sous un nom
			page = page.getElementById("analyseur:ouvrirFormat").click();
			page = page.getElementById("analyseur:ouvrirFormatEdition").click();
			((HtmlInput) page.getElementById("analyseur:itNomSauvegarde")).setValue("Court");
			// After saving, the name appears in the list of saved layouts.
			page = page.getElementById("analyseur:sauvegarderFormat").click();
			assertTrue(page.getElementById("analyseur:listeSauvegarde").asXml().contains("Court"));

			// la colonne du ticket brut : celui d'une communication s'ouvre dans sa fenêtre
			String compteur = lire("select compteur from vtp_stats.ticket where ncomp = '0145000002'");
			executer("insert into vtp_config.ticketbrut (compteur, ticketbrut, sourceacqtic) values (?, '02/05/24 09:40 201 0145000002', 0)",
					Integer.valueOf(compteur));
			page = page.getElementById("analyseur:ouvrirFormat").click();
			((HtmlInput) page.getElementById("analyseur:champsAffiches")).setValue("postetic;ncomp;coutFormate;btnTicBrut");
			page = page.getElementById("analyseur:executerFormat").click();
			((HtmlInput) page.getElementById("analyseur:ticSelected")).setValue(compteur);
			page = page.getElementById("analyseur:ouvrirTicBrut").click();
			// The raw ticket window shows the text stored for that counter.
			assertEquals("02/05/24 09:40 201 0145000002", page.getElementById("analyseur:ticBrutTexte").getTextContent());
		}
		// Counts the selected fields of each owned layout. The default has 4, matching the four
		// fields last executed with the raw ticket column, and Court has 3.
		String compte = "select count(*) from vtp_stats.formatselection s join vtp_stats.formattype f on f.compteur = s.idformat"
				+ " where f.idmotpasse is not null and f.libelle = ?";
		assertEquals("4", lire(compte, MSG.getString("PAR_DEFAUT")));
		assertEquals("3", lire(compte, "Court"));
	}

	@Test
	public void unFavoriSEnregistreEtSeRouvre() throws Exception {
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = analyser(client);
			((HtmlSelect) page.getElementById("analyseur:repartition")).setSelectedAttribute("1", true);
			page = page.getElementById("analyseur:actualiser").click();
			page = page.getElementById("analyseur:ouvrirFavoris").click();
			page = page.getElementById("analyseur:validerFavoris").click();
			// Validating with no name and no selection gives the selection error.
			assertEquals(MSG.getString("ERREUR_SELECT_FAVORIS"), page.getElementById("analyseur:erreurFavoris").getTextContent());
			((HtmlInput) page.getElementById("analyseur:newFavoris")).setValue("Mai par date");
			page = page.getElementById("analyseur:validerFavoris").click();
			((HtmlInput) page.getElementById("analyseur:newFavoris")).setValue("Mai par date");
			// Saving the same name a second time is refused, so only one favourite exists.
			page = page.getElementById("analyseur:validerFavoris").click();
			assertEquals(MSG.getString("ERREUR_FAVORIS_EXISTANT"), page.getElementById("analyseur:erreurFavoris").getTextContent());
		}
		// The stored grouping is the by-date value chosen before saving.
		assertEquals("1", lire("select repartition from vtp_stats.favoris where libelle = ?", "Mai par date"));
		// une autre session le rouvre depuis l'arbre des favoris : sa période, son niveau, sa répartition
		try (WebClient client = ServeurTest.navigateur()) {
			// A new session opens the analyser without setting a period; clicking the favourite
			// restores the period, node and grouping.
			HtmlPage page = ConnexionTest.connecter(client, "admin", "admin").getAnchorByHref(LIEN).click();
			page = noeud(page, "Mai par date");
			List<String> lignes = lignes(page);
			assertEquals(2, lignes.size(), lignes.toString());
			// The second row is 3 May, with one outgoing call.
			assertTrue(lignes.get(1).startsWith("2024-05-03 1"), lignes.get(1));
			page = page.getElementById("analyseur:ouvrirFavoris").click();
			// The favourite's tableau value is used as the option value of the favourites select.
			String tableau = lire("select tableau from vtp_stats.favoris where libelle = ?", "Mai par date");
			// il devient un tableau de bord (200 : les sortants par répartition)
			((HtmlSelect) page.getElementById("analyseur:favorisSelect")).setSelectedAttribute(tableau, true);
			page = page.getElementById("analyseur:ajouterTBFavoris").click();
			assertEquals("200", lire("select typetableau from vtp_stats.ateliertb where libelle = ?", "Mai par date"));
			((HtmlSelect) page.getElementById("analyseur:favorisSelect")).setSelectedAttribute(tableau, true);
			page = page.getElementById("analyseur:supprimerFavoris").click();
		}
		// Deleting the favourite leaves no matching row, so lire returns null.
		assertEquals(null, lire("select tableau from vtp_stats.favoris where libelle = ?", "Mai par date"));
	}

	@Test
	public void unFavoriRouvertPuisSaRepartitionChangee() throws Exception {
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = analyser(client);
			((HtmlSelect) page.getElementById("analyseur:repartition")).setSelectedAttribute("1", true);
			page = page.getElementById("analyseur:actualiser").click();
			page = page.getElementById("analyseur:ouvrirFavoris").click();
			((HtmlInput) page.getElementById("analyseur:newFavoris")).setValue("Mai puis par jour");
			page = page.getElementById("analyseur:validerFavoris").click();
		}
		// rouvert dans une autre session, seule sa répartition change : les colonnes du rapport sont celles des tickets
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ConnexionTest.connecter(client, "admin", "admin").getAnchorByHref(LIEN).click();
			page = noeud(page, "Mai puis par jour");
			((HtmlSelect) page.getElementById("analyseur:repartition")).setSelectedAttribute("2", true);
			// Only the grouping changes. The grid and the report button must still be built from
			// the reopened favourite.
			page = page.getElementById("analyseur:actualiser").click();
			assertNotNull(page.getElementById("analyseur:grid"), page.asNormalizedText());
			assertNotNull(page.getElementById("submitBirtForm"), page.asNormalizedText());
			assertEquals(2, lignes(page).size(), lignes(page).toString());
		}
	}

	@Test
	public void lesExportsPdfEtCsv() throws Exception {
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = analyser(client);
			// The PDF export is read with iText, and only its first page is searched for a dialled
			// number and the company name.
			Page pdf = page.getElementById("analyseur:pdf").click();
			assertEquals("application/pdf", pdf.getWebResponse().getContentType());
			String texte;
			try (InputStream in = pdf.getWebResponse().getContentAsStream()) {
				// Try-with-resources closes the response stream once page 1's text has been
				// extracted.
				PdfReader lecteur = new PdfReader(in);
				texte = PdfTextExtractor.getTextFromPage(lecteur, 1);
			}
			assertTrue(texte.contains("0145000002") && texte.contains("Societe 982"), texte);
			Page csv = page.getElementById("analyseur:exporter").click();
			// The lines are CRLF-separated: a header, then the three outgoing calls, with Durand's
			// last.
			String[] lignes = csv.getWebResponse().getContentAsString().split("\r\n");
			assertEquals(4, lignes.length);
			assertTrue(lignes[0].startsWith("Poste;"), lignes[0]);
			assertTrue(lignes[3].startsWith("202;") && lignes[3].contains(";0145000003;"), lignes[3]);
		}
	}

	@Test
	public void laVisionneuseRendLeRapportDeLaRepartition() throws Exception {
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = analyser(client);
			((HtmlSelect) page.getElementById("analyseur:repartition")).setSelectedAttribute("1", true);
			page = page.getElementById("analyseur:actualiser").click();
			// The report viewer is submitted from the by-date grid and must answer 200 with both
			// May dates.
			Page rapport = page.getElementById("submitBirtForm").click();
			assertEquals(200, rapport.getWebResponse().getStatusCode(), rapport.getWebResponse().getContentAsString());
			String texte = ((HtmlPage) rapport).asNormalizedText();
			assertTrue(texte.contains("Communications") && texte.contains("2024-05-02") && texte.contains("2024-05-03"), texte);
		}
	}

	@Test
	public void laVisionneuseNExecutePasUneRequeteRenvoyeeParLeClient() throws Exception {
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = analyser(client);
			((HtmlSelect) page.getElementById("analyseur:repartition")).setSelectedAttribute("1", true);
			page = page.getElementById("analyseur:actualiser").click();
			// le rapport demandé avec une autre requête que celle de la page : c'est celle de la page qui est exécutée
			String action = ((HtmlSubmitInput) page.getElementById("submitBirtForm")).getEnclosingForm().getActionAttribute();
			// Appends a requete parameter carrying another query to the report form's action. The
			// report must still show the page's own May dates and none of the appended row.
			HtmlPage rapport = client.getPage(page.getFullyQualifiedUrl(action) + "&requete=" + URLEncoder.encode(
					"select '1999-12-31' as td, 1 as comm, 0 as cout, 0 as coutmoy, 0 as dureeconv, 0 as dureemoy", "UTF-8"));
			String texte = rapport.asNormalizedText();
			assertTrue(texte.contains("2024-05-02") && !texte.contains("1999-12-31"), texte);
		}
	}

	@Test
	public void lesLiensDuRapportNePortentPasLIdentifiantDeLaBase() throws Exception {
		// Both the detailed and the cumulated screens are checked with the by-date grouping.
		for (String ecran : new String[] { "analyseur", "analyseurBc" }) {
			try (WebClient client = ServeurTest.navigateur()) {
				HtmlPage page = analyser(client, ecran, "01/05/2024");
				((HtmlSelect) page.getElementById(ecran + ":repartition")).setSelectedAttribute("1", true);
				page = page.getElementById(ecran + ":actualiser").click();
				// The raw response text is searched rather than the parsed DOM, so attributes and
				// frame URLs count too.
				String source = page.getWebResponse().getContentAsString();
				// The source must contain the report frameset and neither of the two JDBC
				// credential parameter names.
				assertTrue(source.contains("frameset") && !source.contains("jdbcUsername") && !source.contains("jdbcPassword"), source);
			}
		}
	}

	@Test
	public void lAnalyseurDeLaBaseCumulee() throws Exception {
		try (WebClient client = ServeurTest.navigateur()) {
			// Starting from 1 April, the cumulated screen lists Martin's two monthly rows.
			HtmlPage page = analyser(client, "analyseurBc", "01/04/2024");
			assertEquals(2, lignes(page, "analyseurBc").size(), lignes(page, "analyseurBc").toString());
			((HtmlSelect) page.getElementById("analyseurBc:repartition")).setSelectedAttribute("1", true);
			page = page.getElementById("analyseurBc:actualiser").click();
			List<String> lignes = lignes(page, "analyseurBc");
			// Grouped by month, April has 10 calls and May 5.
			assertTrue(lignes.get(0).startsWith("2024-04 10 ") && lignes.get(1).startsWith("2024-05 5 "), lignes.toString());
			// The report manager link renders the same cumulated months.
			HtmlPage rapport = page.getAnchorByText(MSG.getString("ANALYSEUR_GESTIONNAIRE_RAPPORTS")).click();
			assertTrue(rapport.asNormalizedText().contains("2024-04"), rapport.asNormalizedText());
		}
	}

	@Test
	public void laBaseCumuleeParColonnes() throws Exception {
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = analyser(client, "analyseurBc", "01/04/2024");
			// par colonne 1 : le poste ; par colonne 4 : le poste, le nom, le prénom et le mois
			((HtmlSelect) page.getElementById("analyseurBc:repartition")).setSelectedAttribute("1000", true);
			page = page.getElementById("analyseurBc:actualiser").click();
			assertNotNull(page.getElementById("analyseurBc:grid"), page.asNormalizedText());
			// Grouped by extension, the two months add up to 15 calls.
			assertTrue(lignes(page, "analyseurBc").get(0).startsWith("201 15 "), lignes(page, "analyseurBc").toString());
			((HtmlSelect) page.getElementById("analyseurBc:repartition")).setSelectedAttribute("1003", true);
			page = page.getElementById("analyseurBc:actualiser").click();
			List<String> lignes = lignes(page, "analyseurBc");
			// Grouping by extension, name, first name and month splits them again into two rows,
			// with April's row showing 10 calls.
			assertTrue(lignes.size() == 2 && lignes.get(0).startsWith("201 Martin") && lignes.get(0).contains("04/2024 10 "), lignes.toString());
			HtmlPage rapport = page.getAnchorByText(MSG.getString("ANALYSEUR_GESTIONNAIRE_RAPPORTS")).click();
			assertTrue(rapport.asNormalizedText().contains("05/2024"), rapport.asNormalizedText());
		}
		// les entrants et la colonne 2, choisis ensemble sur la page juste ouverte puis actualisés une fois
		try (WebClient client = ServeurTest.navigateur()) {
			// The call type and the column grouping are submitted together on the freshly opened
			// screen. The grid header must show the column label with the subscriber name field.
			HtmlPage page = analyser(client, "analyseurBc", "01/04/2024");
			((HtmlSelect) page.getElementById("analyseurBc:typeAppel")).setSelectedAttribute("1", true);
			((HtmlSelect) page.getElementById("analyseurBc:repartition")).setSelectedAttribute("1001", true);
			page = page.getElementById("analyseurBc:actualiser").click();
			assertNotNull(page.getElementById("analyseurBc:grid"), page.asNormalizedText());
			assertTrue(page.getElementById("analyseurBc:grid").asNormalizedText().contains(MSG.getString("ID_LIB_colonne2") + " ("
					+ MSG.getString("ID_LIB_abonnes_nom") + ")"), page.getElementById("analyseurBc:grid").asNormalizedText());
		}
	}

	@Test
	public void lAnalyseurDeLAnnuaireExterne() throws Exception {
		try (WebClient client = ServeurTest.navigateur()) {
			// The external directory screen shows the one number it knows, reached by the incoming
			// call, with its name.
			HtmlPage page = analyser(client, "analyseurEx", "01/05/2024");
			List<String> lignes = lignes(page, "analyseurEx");
			assertEquals(1, lignes.size(), lignes.toString());
			assertTrue(lignes.get(0).startsWith("0600000001 Client"), lignes.get(0));
			// par colonne 1 : le numéro composé
			((HtmlSelect) page.getElementById("analyseurEx:repartition")).setSelectedAttribute("1000", true);
			page = page.getElementById("analyseurEx:actualiser").click();
			assertNotNull(page.getElementById("analyseurEx:grid"), page.asNormalizedText());
			// Grouped by dialled number, the number has one call.
			assertTrue(lignes(page, "analyseurEx").get(0).startsWith("0600000001 1 "), lignes(page, "analyseurEx").toString());
			((HtmlSelect) page.getElementById("analyseurEx:repartition")).setSelectedAttribute("11", true);
			page = page.getElementById("analyseurEx:actualiser").click();
			// The pattern allows a gap of any width between the name and the figures.
			assertTrue(lignes(page, "analyseurEx").get(0).matches("0600000001 Client +1 1 0 .*"), lignes(page, "analyseurEx").toString());
			HtmlPage rapport = page.getAnchorByText(MSG.getString("ANALYSEUR_GESTIONNAIRE_RAPPORTS")).click();
			// The report manager link renders the directory name.
			assertTrue(rapport.asNormalizedText().contains("Client"), rapport.asNormalizedText());
		}
	}
}
