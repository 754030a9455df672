/*
 * Checks, through HtmlUnit against the running test server, that the top bar's help links serve
 * their documents and that a missing one lands on the error page. Setup starts the login fixtures
 * and the server once and keeps the server's base URL. Each test opens its own browser and logs in
 * as admin. The first test writes the files it needs under the application directory, then reads
 * them by id, switching the session language on the test page between reads. The second test
 * relies on there being no file for id 4, then drives the error page's schema check and its
 * restore login.
 */
package com.torvavel.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ResourceBundle;

import org.htmlunit.Page;
import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlCheckBoxInput;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The help documents of the top bar (in the session's language, switched on the test page) and the error page
 * a missing document leads to: the exception, the schema check and the refused restore login.
 */
public class AidePageTest {

	/**
	 * French bundle, so expected labels come from the same message keys the pages use rather than
	 * from literal strings.
	 */
	private static final ResourceBundle MSG = ResourceBundle.getBundle("com.torvavel.web.resources.Messages", java.util.Locale.FRENCH);
	/**
	 * Base URL returned when the server starts; paths such as faces/test.jsp are appended to it
	 * directly.
	 */
	private static String url;

	@BeforeAll
	public static void demarrer() throws Exception {
		ConnexionTest.demarrer();
		url = ServeurTest.demarrer();
	}

	private static void document(String chemin, String contenu) throws Exception {
		// With the property unset, the parent is null and the path resolves against the working
		// directory; an existing file is overwritten.
		File f = new File(System.getProperty("application.repertoire"), chemin);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), contenu.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void lesDocumentsSeTelechargentDansLaLangueDeLaSession() throws Exception {
		document("doc/aide/vtpro4-manuel-configuration.pdf", "%PDF-1.4 manuel de configuration");
		document("doc/notes-techniques/notes-techniques_en.htm", "<html>technical notes</html>");
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage accueil = ConnexionTest.connecter(client, "admin", "admin");
			Page manuel = accueil.getAnchorByHref("/VisualTaxeWeb/doc?id=1").click();
			assertEquals("application/pdf", manuel.getWebResponse().getContentType());
			assertEquals("%PDF-1.4 manuel de configuration", manuel.getWebResponse().getContentAsString());

			// la page de test passe la session en anglais, puis en français
			HtmlPage test = client.getPage(url + "faces/test.jsp");
			test = test.getElementById("test:anglais").click();
			assertEquals("Log out", test.getElementById("test:libelle").getTextContent());
			// Id 7 is fetched while the session is in English, so the served content must be the
			// _en file written above.
			Page notes = client.getPage(url + "doc?id=7");
			assertEquals("<html>technical notes</html>", notes.getWebResponse().getContentAsString());
			test = test.getElementById("test:francais").click();
			assertEquals(MSG.getString("ID_DECONNEXION"), test.getElementById("test:libelle").getTextContent());
		}
	}

	@Test
	public void unDocumentAbsentMeneALaPageDErreur() throws Exception {
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage accueil = ConnexionTest.connecter(client, "admin", "admin");
			// This test writes nothing for id 4, so the server's FileNotFoundException names the
			// missing manual and the request is redirected to the error page.
			HtmlPage erreur = accueil.getAnchorByHref("/VisualTaxeWeb/doc?id=4").click();
			assertTrue(erreur.getUrl().getPath().endsWith("/faces/RedirectionErreur.jsp"), erreur.getUrl().toString());
			String exception = erreur.getElementById("exception").asNormalizedText();
			assertTrue(exception.contains("FileNotFoundException") && exception.contains("vtpro4-manuel-utilisation-tableaux-de-bord"), exception);

			((HtmlCheckBoxInput) erreur.getElementById("erreur:detection")).setChecked(true);
			erreur = erreur.getElementById("erreur:tester").click();
			assertEquals(MSG.getString("SCHEMA_PRESENT"), erreur.getElementById("erreur:etatVtpConfig").getTextContent());
			assertEquals(MSG.getString("SCHEMA_INEXTSTANT"), erreur.getElementById("erreur:etatVtpQuartz").getTextContent());

			// la connexion de secours refuse un mauvais mot de passe
			((HtmlInput) erreur.getElementById("erreur:pwd")).setValue("1234");
			erreur = erreur.getElementById("erreur:restauration").click();
			assertTrue(erreur.getUrl().getPath().endsWith("/faces/RedirectionErreur.jsp"), erreur.getUrl().toString());
			assertTrue(erreur.getElementById("top:identifiant") == null);
		}
	}
}
