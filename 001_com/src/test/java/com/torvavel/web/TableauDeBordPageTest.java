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

	static final String ATELIER = "/VisualTaxeWeb/faces/TableauDeBord/Ateliertb.jsp?provenance=menu";
	static final String EDITIONS = "/VisualTaxeWeb/faces/TableauDeBord/Editions.jsp?provenance=menu";
	static final String PLANIFIES = "/VisualTaxeWeb/faces/TableauDeBord/EditionPlanifie.jsp?provenance=menu";
	static final ResourceBundle MSG = ResourceBundle.getBundle("com.torvavel.web.resources.Messages", java.util.Locale.FRENCH);
	/** La période de mai 2024, comme le tableau l'enregistre */
	static final String MAI = "{\"debut\":\"2024-05-01 00:00:00\",\"fin\":\"2024-05-31 23:59:59\",\"plageHoraireDebut\":\"00:00:00\",\"plageHoraireFin\":\"23:59:59\"}";

	static String admin;

	@BeforeAll
	public static void demarrer() throws Exception {
		ConnexionTest.demarrer();
		// le premier démarrage a créé l'installation, l'administrateur et ses droits
		try (WebClient client = ServeurTest.navigateur()) {
			ConnexionTest.connecter(client, "admin", "admin");
		}
		admin = AnalyseurPageTest.lire("select compteur from vtp_config.motpasse where nom = 'admin'");
		AnalyseurPageTest.executer("insert into vtp_stats.niveau1 (idniv1, libelle, domaine, nbniv, apurger, sourceacq) values ('919', 'Accueil 919', 0, 1, 0, 0)");
		int standard = Integer.parseInt(AnalyseurPageTest.lire("insert into vtp_stats.abonnes (poste, nom, idniv1, typeabonne, sourceacq, apurger)"
				+ " values ('900', 'Standard', '919', 5, 0, 0) returning idcle"));
		// reçus : 9h10 répondu, 9h40 non répondu, 14h05 répondu ; émis : deux vers l'Allemagne, un vers Paris
		appel(standard, 1, "09:10:00", 60, "", 0);
		appel(standard, 1, "09:40:00", 0, "", 0);
		appel(standard, 2, "14:05:00", 120, "", 0);
		appel(standard, 0, "10:00:00", 300, "ALLEMAGNE", 1.5);
		appel(standard, 0, "11:00:00", 100, "ALLEMAGNE", 0.5);
		appel(standard, 0, "12:00:00", 60, "PARIS", 0.1);
	}

	private static void appel(int idcle, int es, String heure, int conversation, String destination, double cout) throws Exception {
		AnalyseurPageTest.executer("insert into vtp_stats.ticket (idcle, postetic, date1, heure, es, ncomp, conversation, sonnerie, cout, trafic,"
				+ " pappele, destination, sourceacqtic) values (?, '900', '2024-05-02', cast(? as time), ?, '0145000001', ?, 5, ?, 'H', '', ?, 0)",
				idcle, heure, es, conversation, cout, destination);
	}

	/** Ouvre l'atelier par le menu et choisit le type de tableau */
	static HtmlPage atelier(WebClient client, String type) throws Exception {
		HtmlPage page = ConnexionTest.connecter(client, "admin", "admin").getAnchorByHref(ATELIER).click();
		return AnalyseurPageTest.noeud(page, type);
	}

	/** Les lignes de données d'une grille, chacune en texte */
	static List<DomElement> lignes(HtmlPage page, String grille) {
		List<DomElement> lignes = new ArrayList<DomElement>();
		for (DomElement tr : page.getElementById(grille).getElementsByTagName("tr")) {
			if (tr.getElementsByTagName("td").size() > 1) {
				lignes.add(tr);
			}
		}
		return lignes;
	}

	static String message(HtmlPage page) {
		return page.getElementById("ateliertb:messages").getTextContent();
	}

	/** Le tableau de bord choisi pour la période, le niveau, les paramètres et l'exécution */
	static HtmlPage choisir(HtmlPage page, String tableau) {
		((HtmlSelect) page.getElementById("ateliertb:tbSelected")).setSelectedAttribute(tableau, true);
		return page;
	}

	/** L'édition manuelle du tableau une fois faite (l'exécution tourne à part) */
	static String attendreEdition(String tableau) throws Exception {
		for (int i = 0; i < 120; i++) {
			String fichier = AnalyseurPageTest.lire("select fichier from vtp_stats.editiontb where idateliertb = ? and etat = 0", Integer.valueOf(tableau));
			if (fichier != null) {
				return fichier;
			}
			Thread.sleep(500);
		}
		throw new AssertionError("édition absente : " + AnalyseurPageTest.lire("select etat from vtp_stats.editiontb where idateliertb = ?", Integer.valueOf(tableau)));
	}

	@Test
	public void unTableau1SeDefinitSExecuteEtSeTelecharge() throws Exception {
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = atelier(client, MSG.getString("ID_TB_LIB_1"));
			page = page.getElementById("ateliertb:ajouter").click();
			String tableau = AnalyseurPageTest.lire("select max(tableau) from vtp_stats.ateliertb");
			DomElement ligne = lignes(page, "ateliertb:grid").get(0);
			assertEquals(MSG.getString("LIB_NEW_TABLEAU") + tableau, ((HtmlInput) ligne.getElementsByTagName("input").get(2)).getValue());
			((HtmlInput) ligne.getElementsByTagName("input").get(2)).setValue("Accueil/mai");
			page = page.getElementByName("ateliertb:grid:valider").click();
			assertEquals("Accueilmai", AnalyseurPageTest.lire("select libelle from vtp_stats.ateliertb where tableau = ?", Integer.valueOf(tableau)));

			// la période : mai 2024 ; une fin avant le début est refusée
			page = AnalyseurPageTest.periode(choisir(page, tableau), "ateliertb", "31/05/2024", "01/05/2024");
			assertEquals(MSG.getString("ERREUR_PERIODE_ANALYSEUR"), page.getElementById("ateliertb:messagesPeriode").getTextContent());
			page = AnalyseurPageTest.periode(page, "ateliertb", "01/05/2024", "31/05/2024");
			assertTrue(AnalyseurPageTest.lire("select periodeobjet from vtp_stats.ateliertb where tableau = ?", Integer.valueOf(tableau))
					.contains("\"debut\":\"2024-05-01 00:00:00\""));

			// sur le niveau par défaut, sans standard, l'exécution est refusée
			page = choisir(page, tableau).getElementById("ateliertb:executer").click();
			assertEquals(MSG.getString("ERREUR_SELECTION_STANDARD"), message(page));
			// le niveau : l'accueil 919
			page = choisir(page, tableau).getElementById("ateliertb:ouvrirArbre").click();
			page = AnalyseurPageTest.noeud(page, "Accueil 919");
			assertEquals("919", AnalyseurPageTest.lire("select idniv from vtp_stats.ateliertb where tableau = ?", Integer.valueOf(tableau)));
			page = choisir(page, tableau).getElementById("ateliertb:executer").click();
			String fichier = attendreEdition(tableau);
			assertEquals("Accueilmai_TB" + tableau + ".pdf", fichier);

			// l'édition dans la liste des éditions, son fichier se télécharge
			page = page.getElementById("ateliertb:lienEditions").click();
			List<DomElement> editions = lignes(page, "editions:grid");
			assertEquals(1, editions.size(), page.asNormalizedText());
			assertTrue(editions.get(0).asNormalizedText().contains("Accueilmai"), editions.get(0).asNormalizedText());
			Page pdf = page.getAnchorByText(fichier).click();
			assertEquals("application/pdf", pdf.getWebResponse().getContentType());
			try (InputStream is = pdf.getWebResponse().getContentAsStream()) {
				String texte = PdfTextExtractor.getTextFromPage(new PdfReader(is), 1);
				assertTrue(texte.contains("Accueilmai") && texte.contains("Accueil 919") && texte.contains("Du 01/05/2024"), texte);
			}
		}
	}
}
