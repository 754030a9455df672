/*
 * Exercises the rooms configuration in a browser session. It creates an establishment from a
 * directory level, edits its address, uploads a logo and reads it back through /image. It also
 * walks the room assistant and checks that the pages are refused without the rooms option. ouvrir
 * sets the rooms option before each login, and the test without the option restores it in a
 * finally block, so the other tests find it whatever order they run in. Database state is arranged
 * and checked through the Hotel helpers, and expected messages come from the French Messages
 * bundle.
 */
package com.torvavel.web;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ResourceBundle;

import org.htmlunit.Page;
import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlFileInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.htmlunit.html.HtmlTextInput;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * L'écran des établissements, ouvert depuis le menu d'une installation qui a l'option des
 * chambres : un établissement créé sur un niveau 1 de l'annuaire (avec ses familles, coûts fixes,
 * majorations et les chambres de ses postes), son adresse modifiée, son logo chargé puis relu par
 * /image ; un logo qui n'est pas un JPG est refusé. L'assistant des chambres mène d'étape en
 * étape. Sans l'option, les pages des chambres mènent à la fin de session.
 */
public class EtablissementPageTest {

	/**
	 * Must match the menu anchor's href exactly, as getAnchorByHref looks the link up by this
	 * string.
	 */
	private static final String LIEN = "/VisualTaxeWeb/faces/Chambres/Configuration/Etablissement/Etablissement.jsp?provenance=menu";
	/**
	 * Expected texts are taken from the French bundle, so assertions compare against its wording.
	 */
	private static final ResourceBundle MSG = ResourceBundle.getBundle("com.torvavel.web.resources.Messages", java.util.Locale.FRENCH);

	/**
	 * Base URL returned when the server starts; relative paths such as image?... and faces/... are
	 * appended to it.
	 */
	private static String url;

	@BeforeAll
	public static void demarrer() throws Exception {
		ConnexionTest.demarrer();
		url = ServeurTest.demarrer();
	}

	private static HtmlPage ouvrir(WebClient client) throws Exception {
		// Set before logging in: without the option the home page has no rooms entry, as the last
		// test checks.
		Hotel.options(Hotel.OPTIONS_CHAMBRES, 100);
		return ConnexionTest.connecter(client, "admin", "admin").getAnchorByHref(LIEN).click();
	}

	@Test
	public void unEtablissementSeCreeAvecSonLogo() throws Exception {
		Hotel.niveau("501", "Hotel du Port");
		// Adds poste 2101 under level 501, taking the level's own sourceacq, so the establishment
		// created on that level has one room.
		Hotel.executer("insert into vtp_stats.abonnes (poste, nom, idniv1, idniv2, sourceacq, apurger)"
				+ " select '2101', 'Chambre 2101', '501', '501001', sourceacq, 0 from vtp_stats.niveau1 where idniv1 = '501'");
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ouvrir(client).getElementById("etablissement:creer").click();
			((HtmlSelect) page.getElementById("etablissement:idniv1")).setSelectedAttribute("501", true);
			((HtmlSelect) page.getElementById("etablissement:modelEtab")).setSelectedAttribute("hot", true);
			// Validating the level creates the establishment row, whose counter is then found by
			// idniv1.
			page = page.getElementById("etablissement:validerNiveau").click();
			Object id = Hotel.lire("select compteur from vtp_room.etablissement where idniv1 = '501'");
			// If no establishment was created, the page text is shown with the failure.
			assertNotNull(id, page.asNormalizedText());
			assertEquals("Hotel du Port", ((HtmlTextInput) page.getElementById("etablissement:etablissement")).getText());
			// Families, fixed costs and surcharges are counted by establishment id, checking what
			// creation with model hot produced.
			assertEquals(5L, Hotel.lire("select count(*) from vtp_room.famille where idetablissement = ?", id));
			assertEquals(13L, Hotel.lire("select count(*) from vtp_room.parcoutfixe where idetablissement = ?", id));
			assertEquals(8L, Hotel.lire("select count(*) from vtp_room.majoration where idetablissement = ?", id));
			// The level's poste 2101 became a room, and the level is flagged with chambre = 1.
			assertEquals("2101", Hotel.lire("select chambre from vtp_room.chambre where idetablissement = ?", id));
			assertEquals(1, Hotel.lire("select chambre from vtp_stats.niveau1 where idniv1 = '501'"));

			((HtmlTextInput) page.getElementById("etablissement:adresse")).setText("1 quai du Port");
			page = page.getElementById("etablissement:validerEtablissement").click();
			assertEquals("1 quai du Port", Hotel.lire("select adresse from vtp_room.etablissement where compteur = ?", id));

			// le logo chargé est celui que /image renvoie
			File logo = Files.createTempFile("logo", ".jpg").toFile();
			// These bytes are compared one by one with the body that /image returns.
			byte[] octets = { (byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1, 2, 3, (byte) 0xFF, (byte) 0xD9 };
			Files.write(logo.toPath(), octets);
			page = page.getElementById("etablissement:visualiser").click();
			((HtmlFileInput) page.getElementById("uploadForm:fichierLogo")).setFiles(logo);
			page = page.getElementById("uploadForm:charger").click();
			// The image tag must point to logo<id>.jpg, for example logo42.jpg for establishment
			// counter 42.
			assertTrue(page.getElementById("etablissement:image").asXml().contains("/VisualTaxeWeb/image?image=logo" + id + ".jpg"),
					page.getElementById("etablissement:image").asXml());
			Page image = client.getPage(url + "image?image=logo" + id + ".jpg");
			assertArrayEquals(octets, image.getWebResponse().getContentAsStream().readAllBytes());

			// un logo qui n'est pas un JPG est refusé
			File png = Files.createTempFile("logo", ".png").toFile();
			// Same bytes as the accepted logo; only the .png file name differs.
			Files.write(png.toPath(), octets);
			page = page.getElementById("etablissement:visualiser").click();
			((HtmlFileInput) page.getElementById("uploadForm:fichierLogo")).setFiles(png);
			page = page.getElementById("uploadForm:charger").click();
			assertEquals(MSG.getString("ERREUR_LOGO_JPG"), Hotel.message(page, "etablissement"));
		}
	}

	@Test
	public void lAssistantMeneDEtapeEnEtape() throws Exception {
		Hotel.etablissement("502", "Residence Assistant");
		try (WebClient client = ServeurTest.navigateur()) {
			// The steps go from the establishment to chambres.jsp, Sda.jsp and Parcoutfixe.jsp;
			// each page's own form prefix names its next, previous and close buttons.
			HtmlPage page = ouvrir(client).getElementById("etablissement:assistant").click();
			assertEquals(MSG.getString("ID_TIT_ETAPE_ROOM_ETABLISSEMENT"), page.getElementById("etablissement:etapeAssistant").getTextContent());
			page = page.getElementById("etablissement:etapeSuivante").click();
			assertTrue(page.getUrl().getPath().endsWith("/Chambres/chambres.jsp"), page.getUrl().toString());
			assertEquals(MSG.getString("ID_AIDE_ETAPE_ROOM_CHAMBRES"), page.getElementById("chambre:aideAssistant").getTextContent());
			page = page.getElementById("chambre:etapeSuivante").click();
			assertTrue(page.getUrl().getPath().endsWith("/Chambres/Configuration/Sda.jsp"), page.getUrl().toString());
			page = page.getElementById("sda:etapeSuivante").click();
			assertTrue(page.getUrl().getPath().endsWith("/Chambres/Configuration/Parcoutfixe.jsp"), page.getUrl().toString());
			// Parcoutfixe is the last step: it has no next button, only a previous one.
			assertNull(page.getElementById("parcoutfixe:etapeSuivante"));
			page = page.getElementById("parcoutfixe:etapePrecedente").click();
			assertTrue(page.getUrl().getPath().endsWith("/Chambres/Configuration/Sda.jsp"), page.getUrl().toString());
			page = page.getElementById("sda:fermerAssistant").click();
			// Closing the assistant removes its panel from the page.
			assertNull(page.getElementById("sda:assistantRoom"));
		}
	}

	@Test
	public void sansLOptionDesChambresLesPagesSontRefusees() throws Exception {
		try (WebClient client = ServeurTest.navigateur()) {
			// The options are changed inside the try block, so finally restores the rooms option
			// even when an assertion fails.
			Hotel.options(Hotel.SANS_OPTION, 100);
			HtmlPage accueil = ConnexionTest.connecter(client, "admin", "admin");
			assertNull(accueil.getElementById("chambres"));
			// Opening the page by its URL rather than through the menu still ends on
			// FinSession.jsp.
			HtmlPage page = client.getPage(url + "faces/Chambres/Configuration/Etablissement/Etablissement.jsp?provenance=menu");
			assertTrue(page.getUrl().getPath().endsWith("/faces/FinSession.jsp"), page.getUrl().toString());
		} finally {
			Hotel.options(Hotel.OPTIONS_CHAMBRES, 100);
		}
	}
}
