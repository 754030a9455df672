/*
 * Drives the dashboard workshop, the editions list and the scheduled dashboards page through
 * HtmlUnit. The results are checked in the database, in the files produced, in the planner's
 * replies and in an SMTP mailbox. demarrer logs in once so the administrator exists, keeps its id
 * in admin, then seeds level 919, extension 900 and six tickets on one day: three incoming and
 * three outgoing with destination and cost. Tests create their dashboard either through the page,
 * with ajouter followed by reading max(tableau), or by direct insert. Runs that finish apart from
 * the request are awaited with attendreEdition. planificateur talks to the planner process over a
 * socket, on the port read from conf.properties.
 */
package com.torvavel.web;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.htmlunit.Page;
import org.htmlunit.WebClient;
import org.htmlunit.html.DomElement;
import org.htmlunit.html.HtmlCheckBoxInput;
import org.htmlunit.html.HtmlInlineFrame;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

/**
 * Le générateur de tableaux de bord, ouvert par le menu, sur les appels reçus de mai 2024 de l'accueil
 * 919 (son standard, poste 900) : l'atelier (définir, exécuter, planifier, supprimer un tableau), ses
 * éditions, les tableaux planifiés et le planificateur (le stand-in des processus), l'appel du
 * planificateur /tb?idTB= (fichier automatique, envoi par e-mail) et la carte des communications.
 */
public class TableauDeBordPageTest {

	/**
	 * getAnchorByHref finds the menu links only when these strings match the page's href exactly.
	 */
	static final String ATELIER = "/VisualTaxeWeb/faces/TableauDeBord/Ateliertb.jsp?provenance=menu";
	static final String EDITIONS = "/VisualTaxeWeb/faces/TableauDeBord/Editions.jsp?provenance=menu";
	static final String PLANIFIES = "/VisualTaxeWeb/faces/TableauDeBord/EditionPlanifie.jsp?provenance=menu";
	/**
	 * Expected labels and messages are read from the same bundle in French, so assertions follow
	 * its wording.
	 */
	static final ResourceBundle MSG = ResourceBundle.getBundle("com.torvavel.web.resources.Messages", java.util.Locale.FRENCH);
	/** La période de mai 2024, comme le tableau l'enregistre */
	static final String MAI = "{\"debut\":\"2024-05-01 00:00:00\",\"fin\":\"2024-05-31 23:59:59\",\"plageHoraireDebut\":\"00:00:00\",\"plageHoraireFin\":\"23:59:59\"}";

	/**
	 * Id of the admin row in motpasse, kept as text. Tests parse it where a number is needed and
	 * use it in the edition folder paths.
	 */
	static String admin;

	@BeforeAll
	public static void demarrer() throws Exception {
		ConnexionTest.demarrer();
		// le premier démarrage a créé l'installation, l'administrateur et ses droits
		try (WebClient client = ServeurTest.navigateur()) {
			ConnexionTest.connecter(client, "admin", "admin");
		}
		// Read only after the first login, which creates the admin row.
		admin = AnalyseurPageTest.lire("select compteur from vtp_config.motpasse where nom = 'admin'");
		AnalyseurPageTest.executer("insert into vtp_stats.niveau1 (idniv1, libelle, domaine, nbniv, apurger, sourceacq, terminal) values ('919', 'Accueil 919', 1, 1, 0, 0, 1)");
		// returning idcle gives the subscriber key that the tickets below are linked to.
		int standard = Integer.parseInt(AnalyseurPageTest.lire("insert into vtp_stats.abonnes (poste, nom, idniv1, typeabonne, sourceacq, apurger)"
				+ " values ('900', 'Standard', '919', 5, 0, 0) returning idcle"));
		// reçus : 9h10 répondu, 9h40 non répondu, 14h05 répondu ; émis : deux vers l'Allemagne, un vers Paris
		appel(standard, 1, "09:10:00", 60, "", 0);
		appel(standard, 1, "09:40:00", 0, "", 0);
		appel(standard, 2, "14:05:00", 120, "", 0);
		// Outgoing calls carry a destination and a cost. The two to ALLEMAGNE total 300 + 100 =
		// 400 s and 1.5 + 0.5 = 2.0 in cost, the figures the map test expects.
		appel(standard, 0, "10:00:00", 300, "ALLEMAGNE", 1.5);
		appel(standard, 0, "11:00:00", 100, "ALLEMAGNE", 0.5);
		appel(standard, 0, "12:00:00", 60, "PARIS", 0.1);
	}

	private static void appel(int idcle, int es, String heure, int conversation, String destination, double cout) throws Exception {
		// Inserts one ticket from extension 900 in source 0 on a fixed day. The time is bound as a
		// string and cast to time by the database.
		AnalyseurPageTest.executer("insert into vtp_stats.ticket (idcle, postetic, date1, heure, es, ncomp, conversation, sonnerie, cout, trafic,"
				+ " pappele, destination, sourceacqtic) values (?, '900', '2024-05-02', cast(? as time), ?, '0145000001', ?, 5, ?, 'H', '', ?, 0)",
				idcle, heure, es, conversation, cout, destination);
	}

	/** Ouvre l'atelier par le menu et choisit le type de tableau */
	static HtmlPage atelier(WebClient client, String type) throws Exception {
		// Each call logs in again on the given client, follows the menu link, then clicks the tree
		// node of the requested dashboard type.
		HtmlPage page = ConnexionTest.connecter(client, "admin", "admin").getAnchorByHref(ATELIER).click();
		return AnalyseurPageTest.noeud(page, type);
	}

	/** Les lignes de données d'une grille, chacune en texte */
	static List<DomElement> lignes(HtmlPage page, String grille) {
		// Rows with at most one td cell, such as a header row of th cells or a single message
		// cell, are left out.
		List<DomElement> lignes = new ArrayList<DomElement>();
		for (DomElement tr : page.getElementById(grille).getElementsByTagName("tr")) {
			// Only rows with more than one td cell are kept as data rows.
			if (tr.getElementsByTagName("td").size() > 1) {
				lignes.add(tr);
			}
		}
		return lignes;
	}

	static String message(HtmlPage page) {
		// Text of the workshop's message area, empty when nothing was reported.
		return page.getElementById("ateliertb:messages").getTextContent();
	}

	/** Le tableau de bord choisi pour la période, le niveau, les paramètres et l'exécution */
	static HtmlPage choisir(HtmlPage page, String tableau) {
		((HtmlSelect) page.getElementById("ateliertb:tbSelected")).setSelectedAttribute(tableau, true);
		// The page passed in is returned as is, so the selection is sent with the next click on
		// that page.
		return page;
	}

	/** L'édition manuelle du tableau une fois faite (l'exécution tourne à part) */
	static String attendreEdition(String tableau) throws Exception {
		// Polls up to 120 times, 500 ms apart, about a minute, for an edition of this dashboard in
		// state 0, and returns its file name.
		for (int i = 0; i < 120; i++) {
			String fichier = AnalyseurPageTest.lire("select fichier from vtp_stats.editiontb where idateliertb = ? and etat = 0", Integer.valueOf(tableau));
			if (fichier != null) {
				return fichier;
			}
			Thread.sleep(500);
		}
		// On timeout, the error shows the state the edition row did reach, or null when no row
		// exists.
		throw new AssertionError("édition absente : " + AnalyseurPageTest.lire("select etat from vtp_stats.editiontb where idateliertb = ?", Integer.valueOf(tableau)));
	}

	@Test
	public void unTableau1SeDefinitSExecuteEtSeTelecharge() throws Exception {
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = atelier(client, MSG.getString("ID_TB_LIB_1"));
			page = page.getElementById("ateliertb:ajouter").click();
			// The new dashboard is the highest number in ateliertb, which holds as long as nothing
			// else inserts one meanwhile.
			String tableau = AnalyseurPageTest.lire("select max(tableau) from vtp_stats.ateliertb");
			DomElement ligne = lignes(page, "ateliertb:grid").get(0);
			// A new row is named with the LIB_NEW_TABLEAU label followed by its number.
			assertEquals(MSG.getString("LIB_NEW_TABLEAU") + tableau, ((HtmlInput) ligne.getElementsByTagName("input").get(2)).getValue());
			((HtmlInput) ligne.getElementsByTagName("input").get(2)).setValue("Accueil/mai");
			page = page.getElementByName("ateliertb:grid:valider").click();
			// The slash typed in the name is dropped on save, giving Accueilmai; that label later
			// starts the file name.
			assertEquals("Accueilmai", AnalyseurPageTest.lire("select libelle from vtp_stats.ateliertb where tableau = ?", Integer.valueOf(tableau)));

			// la période : mai 2024 ; une fin avant le début, ou vide, est refusée
			page = AnalyseurPageTest.periode(choisir(page, tableau), "ateliertb", "31/05/2024", "01/05/2024");
			// An end date earlier than the start is refused with the period error.
			assertEquals(MSG.getString("ERREUR_PERIODE_ANALYSEUR"), page.getElementById("ateliertb:messagesPeriode").getTextContent());
			// An empty end date is refused the same way.
			page = AnalyseurPageTest.periode(page, "ateliertb", "01/05/2024", "");
			assertEquals(MSG.getString("ERREUR_PERIODE_ANALYSEUR"), page.getElementById("ateliertb:messagesPeriode").getTextContent());
			page = AnalyseurPageTest.periode(page, "ateliertb", "01/05/2024", "31/05/2024");
			// The period is stored as JSON with the start at midnight, in the same form as MAI.
			assertTrue(AnalyseurPageTest.lire("select periodeobjet from vtp_stats.ateliertb where tableau = ?", Integer.valueOf(tableau))
					.contains("\"debut\":\"2024-05-01 00:00:00\""));

			// sur le niveau par défaut, sans standard, l'exécution est refusée
			page = choisir(page, tableau).getElementById("ateliertb:executer").click();
			// The default level has no switchboard, so execution stops with
			// ERREUR_SELECTION_STANDARD.
			assertEquals(MSG.getString("ERREUR_SELECTION_STANDARD"), message(page));
			// le niveau : l'accueil 919
			page = choisir(page, tableau).getElementById("ateliertb:ouvrirArbre").click();
			page = AnalyseurPageTest.noeud(page, "Accueil 919");
			// The level is saved as soon as its tree node is clicked.
			assertEquals("919", AnalyseurPageTest.lire("select idniv from vtp_stats.ateliertb where tableau = ?", Integer.valueOf(tableau)));
			// l'atelier du tableau : les appels de plus de 50 s de conversation
			((HtmlCheckBoxInput) choisir(page, tableau).getElementById("ateliertb:ouvrirAtelier")).setChecked(true);
			// ok carries out the ticked action, here opening the workshop dialog.
			page = page.getElementById("ateliertb:ok").click();
			page = page.getElementById("ateliertb:ajouterCommunication").click();
			// In the communication grid, select 1 picks the field, select 2 the operator and input
			// 1 the value, giving conversation > 50.
			DomElement grille = page.getElementById("ateliertb:gridCommunication");
			((HtmlSelect) grille.getElementsByTagName("select").get(1)).setSelectedAttribute(MSG.getString("ID_LIB_conversation"), true);
			((HtmlSelect) grille.getElementsByTagName("select").get(2)).setSelectedAttribute(">", true);
			((HtmlInput) grille.getElementsByTagName("input").get(1)).setValue("50");
			page = page.getElementById("ateliertb:validerAtelier").click();
			// Validating closes the dialog and stores a ticket query that mentions conversation.
			assertNull(page.getElementById("ateliertb:gridCommunication"));
			assertTrue(AnalyseurPageTest.lire("select a.reqticket from vtp_stats.atelier a join vtp_stats.ateliertb t on t.idatelier = a.atelier"
					+ " where t.tableau = ?", Integer.valueOf(tableau)).contains("conversation"));
			// rouvert, sa fenêtre des éditions liste les ateliers enregistrés, dont celui du tableau
			((HtmlCheckBoxInput) choisir(page, tableau).getElementById("ateliertb:ouvrirAtelier")).setChecked(false);
			// The workshop is closed and then opened again, to check that the reopened dialog
			// lists the saved workshops.
			page = page.getElementById("ateliertb:ok").click();
			((HtmlCheckBoxInput) page.getElementById("ateliertb:ouvrirAtelier")).setChecked(true);
			page = page.getElementById("ateliertb:ok").click();
			((HtmlCheckBoxInput) page.getElementById("ateliertb:ouvrirEdition")).setChecked(true);
			page = page.getElementById("ateliertb:okAtelier").click();
			// The editions grid of the reopened workshop includes this dashboard's label.
			assertTrue(page.getElementById("ateliertb:gridEdition").asNormalizedText().contains("Accueilmai"));
			page = page.getElementById("ateliertb:validerAtelier").click();
			page = choisir(page, tableau).getElementById("ateliertb:executer").click();
			String fichier = attendreEdition(tableau);
			// A manual edition is named with the label, _TB and the dashboard number, as a PDF for
			// this type.
			assertEquals("Accueilmai_TB" + tableau + ".pdf", fichier);

			// l'édition dans la liste des éditions, son fichier se télécharge
			page = page.getElementById("ateliertb:lienEditions").click();
			String texte = page.getElementById("editions:grid").asNormalizedText();
			// Normalized text separates cells with tabs, so the row is matched as name, standard
			// label and type label in that order.
			assertTrue(texte.contains("Accueilmai\t" + MSG.getString("LIB_TB_STANDARD") + "\t" + MSG.getString("ID_TB_LIB_1")), texte);
			// The link text is the file name returned by attendreEdition.
			Page pdf = page.getAnchorByText(fichier).click();
			assertEquals("application/pdf", pdf.getWebResponse().getContentType());
			try (InputStream is = pdf.getWebResponse().getContentAsStream()) {
				texte = PdfTextExtractor.getTextFromPage(new PdfReader(is), 1);
				// Page 1 must show the label, the level name and the period start. In its body the
				// hour 9 row reads 1 answered, 0 unanswered, total 1, since the 9:40 call has no
				// conversation. The totals 2 0 2 count the 9:10 and 14:05 calls.
				assertTrue(texte.contains("Accueilmai") && texte.contains("Accueil 919") && texte.contains("Du 01/05/2024"), texte);
				// l'appel non répondu n'a pas de conversation : l'atelier l'écarte
				assertTrue(texte.contains("9 1 0 1") && texte.contains("Total 2 0 2"), texte);
			}
		}
	}

	/** Types 63 et 70 : le niveau choisi avant les paramètres, puis l'exécution ; type 49 : ses paramètres s'enregistrent. */
	@Test
	public void lesModelesSeLisentSansLesParametres() throws Exception {
		// Each type gets a fresh client and a new dashboard; for type 49 only the saving of its
		// page break parameter is checked.
		for (String type : new String[] { "63", "70", "49" }) {
			try (WebClient client = ServeurTest.navigateur()) {
				HtmlPage page = atelier(client, MSG.getString("ID_TB_LIB_" + type)).getElementById("ateliertb:ajouter").click();
				String tableau = AnalyseurPageTest.lire("select max(tableau) from vtp_stats.ateliertb");
				if (type.equals("49")) {
					page = choisir(page, tableau).getElementById("ateliertb:ouvrirParam").click();
					((HtmlSelect) page.getElementById("ateliertb:sautDePage")).setSelectedAttribute("2", true);
					page = page.getElementById("ateliertb:validerParams").click();
					// sautpage stores the chosen option value 2.
					assertEquals("2", AnalyseurPageTest.lire("select sautpage from vtp_stats.ateliertb where tableau = ?", Integer.valueOf(tableau)));
				} else {
					// For 63 and 70 the period and level are set before execution, and
					// attendreEdition fails the test when no edition appears in time.
					page = AnalyseurPageTest.periode(choisir(page, tableau), "ateliertb", "01/05/2024", "31/05/2024");
					page = AnalyseurPageTest.noeud(choisir(page, tableau).getElementById("ateliertb:ouvrirArbre").click(), "Accueil 919");
					assertEquals("919", AnalyseurPageTest.lire("select idniv from vtp_stats.ateliertb where tableau = ?", Integer.valueOf(tableau)));
					choisir(page, tableau).getElementById("ateliertb:executer").click();
					attendreEdition(tableau);
				}
			}
		}
	}

	/** La ligne de la grille de l'atelier du tableau (la deuxième cellule porte son numéro) */
	static DomElement ligne(HtmlPage page, String tableau) {
		for (DomElement tr : lignes(page, "ateliertb:grid")) {
			// Matches the trimmed text of the second cell against the dashboard number; null when
			// no row has it, which the deletion checks rely on.
			if (tr.getElementsByTagName("td").get(1).getTextContent().trim().equals(tableau)) {
				return tr;
			}
		}
		return null;
	}

	/** Envoie une commande au planificateur (le stand-in des processus), sur le port des paramètres */
	static String planificateur(String commande) throws Exception {
		Properties conf = new Properties();
		// conf/conf.properties is read under the directory named by the application.repertoire
		// system property.
		try (InputStream is = Files.newInputStream(new File(System.getProperty("application.repertoire"), "conf/conf.properties").toPath())) {
			conf.load(is);
		}
		try (Socket s = new Socket("127.0.0.1", Integer.parseInt(conf.getProperty("port.planificateur")))) {
			PrintWriter w = new PrintWriter(s.getOutputStream());
			// A command ends with a carriage return; the single reply line, such as OK or KO, is
			// returned.
			w.write(commande + '\r');
			w.flush();
			return new BufferedReader(new InputStreamReader(s.getInputStream())).readLine();
		}
	}

	@Test
	public void unTableauPlanifieEstTenuParLePlanificateurJusquASaSuppression() throws Exception {
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = atelier(client, MSG.getString("ID_TB_LIB_1"));
			page = page.getElementById("ateliertb:ajouter").click();
			String tableau = AnalyseurPageTest.lire("select max(tableau) from vtp_stats.ateliertb");
			page = choisir(page, tableau).getElementById("ateliertb:ouvrirArbre").click();
			page = AnalyseurPageTest.noeud(page, "Accueil 919");
			// planifié chaque jour : le planificateur le reçoit
			((HtmlSelect) ligne(page, tableau).getElementsByTagName("select").get(1)).setSelectedAttribute(MSG.getString("FREQUENCE_QUOTIDIEN"), true);
			page = page.getElementByName("ateliertb:grid:valider").click();
			// The daily frequency is stored as 0.
			assertEquals("0", AnalyseurPageTest.lire("select frequence from vtp_stats.ateliertb where tableau = ?", Integer.valueOf(tableau)));

			HtmlPage planifies = page.getAnchorByHref(PLANIFIES).click();
			List<DomElement> lignes = lignes(planifies, "editionPlanifie:grid");
			// Exactly one scheduled dashboard is expected, so no other scheduled dashboard may
			// exist at this point.
			assertEquals(1, lignes.size(), planifies.asNormalizedText());
			assertTrue(lignes.get(0).asNormalizedText().contains(MSG.getString("LIB_NEW_TABLEAU") + tableau), lignes.get(0).asNormalizedText());
			assertTrue(lignes.get(0).asNormalizedText().contains(MSG.getString("FREQUENCE_QUOTIDIEN")), lignes.get(0).asNormalizedText());

			// le planificateur redémarré ne le tient plus : la suppression est refusée
			assertEquals("OK", planificateur("TB_RESETTB:"));
			page = atelier(client, MSG.getString("ID_TB_LIB_1"));
			((HtmlCheckBoxInput) ligne(page, tableau).getElementsByTagName("input").get(0)).setChecked(true);
			page = page.getElementById("ateliertb:supprimer").click();
			// Deletion is refused while the planner does not hold the dashboard, and its row stays
			// in the grid.
			assertEquals(MSG.getString("ERREUR_SUPPR_PLANFICATEUR"), message(page));
			assertNotNull(ligne(page, tableau));

			// synchronisé, il le tient de nouveau ; la suppression le lui retire
			planifies = page.getAnchorByHref(PLANIFIES).click();
			// synch hands the scheduled dashboards to the planner again and reports SYNCH_TERMINE.
			planifies = planifies.getElementById("editionPlanifie:synch").click();
			assertEquals(MSG.getString("SYNCH_TERMINE"), planifies.getElementById("editionPlanifie:messages").getTextContent());
			page = atelier(client, MSG.getString("ID_TB_LIB_1"));
			((HtmlCheckBoxInput) ligne(page, tableau).getElementsByTagName("input").get(0)).setChecked(true);
			page = page.getElementById("ateliertb:supprimer").click();
			// This time deletion removes both the grid row and the database row.
			assertNull(ligne(page, tableau));
			assertNull(AnalyseurPageTest.lire("select libelle from vtp_stats.ateliertb where tableau = ?", Integer.valueOf(tableau)));
			// KO shows that the planner no longer holds the dashboard.
			assertEquals("KO", planificateur("TB_REMOVE:" + tableau));
			assertEquals(0, lignes(page.getAnchorByHref(PLANIFIES).click(), "editionPlanifie:grid").size());
		}
	}

	/** Une édition et son fichier dans le répertoire des éditions de l'utilisateur */
	static String edition(String libelle, int utilisateur, boolean auto, int publique) throws Exception {
		String id = AnalyseurPageTest.lire("insert into vtp_stats.editiontb (editiondate, etat, fichier, idateliertb, idmotpasse, libelle, modeedition,"
				+ " publictb, typetableau) values (now(), 0, ?, 0, ?, ?, ?, ?, 1) returning tableau", libelle + ".csv", utilisateur, libelle, auto ? 1 : 0, publique);
		File rep = new File(System.getProperty("application.repertoire"), "tb/" + utilisateur + (auto ? "/auto" : "/manuel"));
		// mkdirs creates the folders on first use and does nothing when they already exist.
		rep.mkdirs();
		Files.write(new File(rep, libelle + ".csv").toPath(), "a;b\r\n".getBytes(StandardCharsets.ISO_8859_1));
		return id;
	}

	@Test
	public void lesEditionsSeFiltrentSeTelechargentEtSeSuppriment() throws Exception {
		// Admin's automatic edition, a public edition of user 99 and a private one of user 99:
		// only the first two should be listed.
		edition("Rapport du jour", Integer.parseInt(admin), true, 0);
		edition("Rapport public", 99, false, 1);
		edition("Bilan prive", 99, false, 0);
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ConnexionTest.connecter(client, "admin", "admin").getAnchorByHref(EDITIONS).click();
			String texte = page.getElementById("editions:grid").asNormalizedText();
			assertTrue(texte.contains("Rapport du jour") && texte.contains("Rapport public") && !texte.contains("Bilan prive"), texte);
			Page csv = page.getAnchorByText("Rapport du jour.csv").click();
			// trim removes the CRLF written by edition.
			assertEquals("a;b", csv.getWebResponse().getContentAsString().trim());

			// recherche, puis les éditions publiques masquées
			((HtmlInput) page.getElementById("editions:recherche")).setValue("public");
			page = page.getElementById("editions:rechercher").click();
			// Only the public edition's label contains the search text, so one row remains.
			assertEquals(1, lignes(page, "editions:grid").size(), page.getElementById("editions:grid").asNormalizedText());
			((HtmlInput) page.getElementById("editions:recherche")).setValue("");
			((HtmlCheckBoxInput) page.getElementById("editions:cacherPublic")).setChecked(true);
			page = page.getElementById("editions:rechercher").click();
			texte = page.getElementById("editions:grid").asNormalizedText();
			assertTrue(texte.contains("Rapport du jour") && !texte.contains("Rapport public"), texte);

			// l'édition d'un autre utilisateur ne se supprime pas ; la sienne, avec son fichier
			((HtmlCheckBoxInput) page.getElementById("editions:cacherPublic")).setChecked(false);
			page = page.getElementById("editions:rechercher").click();
			// Every listed row is ticked, including the other account's public edition.
			for (DomElement ligne : lignes(page, "editions:grid")) {
				((HtmlCheckBoxInput) ligne.getElementsByTagName("input").get(0)).setChecked(true);
			}
			page = page.getElementById("editions:supprimer").click();
			// The error is shown, yet admin's own edition and its file are removed while the other
			// account's edition stays.
			assertEquals(MSG.getString("ERREUR_SUPPRESSION_EDITION"), page.getElementById("editions:messages").getTextContent());
			texte = page.getElementById("editions:grid").asNormalizedText();
			assertTrue(!texte.contains("Rapport du jour") && texte.contains("Rapport public"), texte);
			assertFalse(new File(System.getProperty("application.repertoire"), "tb/" + admin + "/auto/Rapport du jour.csv").exists());

			// une édition qui n'existe pas
			page = client.getPage(ServeurTest.demarrer() + "edition?id=99999");
			// An unknown id ends on EditionNotFound.jsp.
			assertTrue(page.getUrl().toString().endsWith("/EditionNotFound.jsp"), page.getUrl().toString());
		}
	}

	/** L'édition privée d'un autre compte : ni son fichier, ni ses données de carte */
	@Test
	public void lEditionPriveeDUnAutreCompteNeSeLitPas() throws Exception {
		// A private edition of user 99, which admin may neither download nor map.
		String id = edition("Bilan confidentiel", 99, false, 0);
		try (WebClient client = ServeurTest.navigateur()) {
			ConnexionTest.connecter(client, "admin", "admin");
			for (String servlet : new String[] { "edition", "worldSimulation" }) {
				Page refus = client.getPage(ServeurTest.demarrer() + servlet + "?id=" + id);
				// Both servlets answer with the same refusal text.
				assertEquals("Access not permitted!", refus.getWebResponse().getContentAsString().trim(), servlet);
			}
		}
	}

	@Test
	public void lePlanificateurEditLeTableauDansLeRepertoireAutoEtLEnvoieParEmail() throws Exception {
		int port;
		// Binding port 0 yields a free port, released before the SMTP server takes it.
		try (ServerSocket libre = new ServerSocket(0)) {
			port = libre.getLocalPort();
		}
		// The application's SMTP settings point at that port on the loopback, with security 0.
		AnalyseurPageTest.executer("insert into vtp_config.paremail (adressesmtp, port, expediteur, securite) values ('127.0.0.1', ?, 'vtp@exemple.fr', 0)", port);
		String profil = AnalyseurPageTest.lire("insert into vtp_stats.emailprofil (libelle, idniv, sourceacq, adresse1) values ('Accueil', '919', 0,"
				+ " 'accueil@exemple.fr') returning compteur");
		// Direct insert of a daily type 1 dashboard over MAI, linked to the email profile; its
		// file is read below as text lines.
		String tableau = AnalyseurPageTest.lire("insert into vtp_stats.ateliertb (libelle, typetableau, idniv, idmotpasse, typeexport, periodeobjet,"
				+ " typeappel, idatelier, idemailprofil, frequence, seuil1, seuil2, seuil3, seuil4, seuil5, publictb, cumul, inext)"
				+ " values ('Accueil', 1, '919', ?, 10, ?, 1, -1, ?, 0, 100, 10, 20, 90, 10, 0, 0, 0) returning tableau",
				Integer.valueOf(admin), MAI, Integer.valueOf(profil));
		GreenMail smtp = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		// The SMTP server is started before the tb call, and finally stops it even when an
		// assertion fails.
		smtp.start();
		try (WebClient client = ServeurTest.navigateur()) {
			// The file is checked right after the response, so the run ends before tb answers.
			assertEquals(200, client.getPage(ServeurTest.demarrer() + "tb?idTB=" + tableau).getWebResponse().getStatusCode());
			// Filtering on _TB<number>_ ignores files of other dashboards in the same folder.
			File[] fichiers = new File(System.getProperty("application.repertoire"), "tb/" + admin + "/auto").listFiles((d, n) -> n.contains("_TB" + tableau + "_"));
			assertEquals(1, fichiers.length);
			// An automatic name holds the label, the period bounds, the number and a part starting
			// with J.
			assertTrue(fichiers[0].getName().startsWith("Accueil_2024-05-01_2024-05-31_TB" + tableau + "_J"), fichiers[0].getName());
			// Hour 9 has one answered and one unanswered call, total 2; hour 14 has one answered;
			// the totals 2, 1 and 3 cover only the three incoming calls.
			assertEquals(Arrays.asList("Heure;Répondus;Non répondus;Total", "9;1;1;2", "14;1;0;1", "Total;2;1;3"),
					Files.readAllLines(fichiers[0].toPath(), StandardCharsets.UTF_8));
			// The edition row with modeedition 1 records the automatic file.
			assertEquals(fichiers[0].getName(), AnalyseurPageTest.lire("select fichier from vtp_stats.editiontb where idateliertb = ? and modeedition = 1",
					Integer.valueOf(tableau)));
			// Waits up to 10 s for one message.
			assertTrue(smtp.waitForIncomingEmail(10000, 1));
			MimeMessage recu = smtp.getReceivedMessages()[0];
			assertEquals("accueil@exemple.fr", recu.getAllRecipients()[0].toString());
			assertEquals("Accueil", recu.getSubject());
			// Part 1 of the multipart message is the attachment, named like the file.
			assertEquals(fichiers[0].getName(), ((MimeMultipart) recu.getContent()).getBodyPart(1).getFileName());
		} finally {
			smtp.stop();
		}
	}

	@Test
	public void laCarteMontreLesCommunicationsParDestination() throws Exception {
		// Direct insert of a type 500 dashboard over MAI, run by hand through the workshop below.
		String tableau = AnalyseurPageTest.lire("insert into vtp_stats.ateliertb (libelle, typetableau, idniv, idmotpasse, typeexport, periodeobjet,"
				+ " typeappel, idatelier, idemailprofil, frequence, publictb, cumul, inext) values ('Carte', 500, '919', ?, 6, ?, 0, -1, 0, -1, 0, 0, 0)"
				+ " returning tableau", Integer.valueOf(admin), MAI);
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = atelier(client, MSG.getString("ID_TB_LIB_500"));
			page = choisir(page, tableau).getElementById("ateliertb:executer").click();
			String fichier = attendreEdition(tableau);
			page = page.getElementById("ateliertb:lienEditions").click();
			HtmlPage carte = page.getAnchorByText(fichier).click();
			// The map page loads its data into the donnees frame, and the JSON is read from that
			// frame's response.
			String json = ((HtmlInlineFrame) carte.getElementById("donnees")).getEnclosedPage().getWebResponse().getContentAsString();
			// Three outgoing calls are counted for the level.
			assertTrue(json.contains("\"niveau\":\"Accueil 919\"") && json.contains("\"nombre\":3"), json);
			assertTrue(json.contains("{\"destination\":\"ALLEMAGNE\",\"nombre\":2,\"duree\":400,\"cout\":2.0}"), json);
			// PARIS has a single call of 60 s costing 0.1.
			assertTrue(json.contains("{\"destination\":\"PARIS\",\"nombre\":1,\"duree\":60,\"cout\":0.1}"), json);
		}
	}

	/** Le tableau des réservations (245) : le bouton « le plus récent » met la fin sur la dernière réservation */
	@Test
	public void laFinDuTableau245EstLaReservationLaPlusRecente() throws Exception {
		// Two reservations; the later one starts on the date that the end field should show.
		AnalyseurPageTest.executer("insert into vtp_room.reservation (nom, datedeb, datefin) values ('Durand', '2024-05-20', '2024-05-22'),"
				+ " ('Morel', '2024-06-10', '2024-06-12')");
		// The rooms option is set for type 245, and finally removes it even when the test fails.
		SipTest.options(Hotel.OPTIONS_CHAMBRES);
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = atelier(client, MSG.getString("ID_TB_LIB_245")).getElementById("ateliertb:ajouter").click();
			String tableau = AnalyseurPageTest.lire("select max(tableau) from vtp_stats.ateliertb");
			page = choisir(page, tableau).getElementById("ateliertb:ouvrirPeriode").click();
			page = page.getElementById("ateliertb:plusRecent").click();
			// plusRecent sets the end to the latest reservation's start date, not its end date.
			assertEquals("10/06/2024", ((HtmlInput) page.getElementById("ateliertb:dateFin")).getValue());
		} finally {
			SipTest.options(null);
		}
	}

	@Test
	public void unTableauQoSPrendSesCriteresDansLaFenetreDAnalyseSip() throws Exception {
		// The QoS option is set for type 100 and removed in finally.
		SipTest.options(SipTest.OPTIONS_QOS);
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = atelier(client, MSG.getString("ID_TB_LIB_100"));
			page = page.getElementById("ateliertb:ajouter").click();
			String tableau = AnalyseurPageTest.lire("select max(tableau) from vtp_stats.ateliertb");
			// A new QoS dashboard gets a SIP analysis row as soon as it is created.
			assertNotNull(AnalyseurPageTest.lire("select idanalysesip from vtp_stats.ateliertb where tableau = ?", Integer.valueOf(tableau)));
			// sans profil QoS, il ne s'exécute pas
			page = choisir(page, tableau).getElementById("ateliertb:executer").click();
			// With no QoS profile, execution stops with ERREUR_SELECTION_PROFILQOS.
			assertEquals(MSG.getString("ERREUR_SELECTION_PROFILQOS"), message(page));
			// l'accueil 919, entité 1 de l'analyse SIP du tableau
			page = choisir(page, tableau).getElementById("ateliertb:ouvrirAnalysesip").click();
			DomElement accueil = page.getElementById("ateliertb:arbreEntite1").getElementsByTagName("button").stream()
					.filter(b -> b.getTextContent().equals("Accueil 919")).findFirst().get();
			page = accueil.click();
			page = page.getElementById("ateliertb:validerAnalysesip").click();
			// The tree is gone once the SIP analysis window validates.
			assertNull(page.getElementById("ateliertb:arbreEntite1"));
		} finally {
			SipTest.options(null);
		}
		// Read after the client closes. The dashboard is found again as the highest number of type
		// 100, and its analysis row holds level 919.
		assertEquals("919", AnalyseurPageTest.lire("select a.idniv1 from vtp_config.analysesip a join vtp_stats.ateliertb t on t.idanalysesip = a.compteur"
				+ " where t.tableau = ?", Integer.valueOf(AnalyseurPageTest.lire("select max(tableau) from vtp_stats.ateliertb where typetableau = 100"))));
	}
}
