/*
 * Logs into the web application in a browser and checks where each step lands. The tests cover the
 * home page with its menu, the login page with its errors, the end-of-session page after logout or
 * without a session, and the About page. demarrer keeps the server URL, and connecter fills the
 * login form and clicks connect; the other page tests of this package also use connecter. Every
 * test opens its own WebClient, so no session carries over from one test to another.
 */
package com.torvavel.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ResourceBundle;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The first start, the login, the menu and the logout, as a user goes through them.
 */
public class ConnexionTest {

	/**
	 * Base URL of the started server, set by demarrer; connecter and the direct page loads build
	 * on it, so demarrer must run before either of them.
	 */
	private static String url;
	private static final ResourceBundle MSG = ResourceBundle.getBundle("com.torvavel.web.resources.Messages", java.util.Locale.FRENCH);

	@BeforeAll
	public static void demarrer() throws Exception {
		url = ServeurTest.demarrer();
	}

	static HtmlPage connecter(WebClient client, String utilisateur, String motdepasse) throws Exception {
		HtmlPage login = client.getPage(url);
		login.getElementById("login:utilisateur").setAttribute("value", utilisateur);
		login.getElementById("login:motdepasse").setAttribute("value", motdepasse);
		return login.getElementById("login:connexion").click();
	}

	@Test
	public void lePremierLoginOuvreLeMenu() throws Exception {
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage accueil = connecter(client, "admin", "admin");
			assertTrue(accueil.getUrl().getPath().endsWith("/faces/Acceuil.jsp"), accueil.getUrl().toString());
			assertNotNull(accueil.getElementById("menu"), accueil.asXml());
			// The identifier zone starts with the user name followed by an opening parenthesis.
			assertTrue(accueil.getElementById("top:identifiant").getTextContent().startsWith("admin ("));
			assertNotNull(accueil.getAnchorByHref("/VisualTaxeWeb/faces/Collecte/Sourceacq.jsp?provenance=menu"));
		}
	}

	@Test
	public void unMauvaisMotDePasseEstRefuse() throws Exception {
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = connecter(client, "admin", "faux");
			// A wrong password keeps the user on login.jsp with the incorrect-login text, while
			// empty fields give a different message.
			assertTrue(page.getUrl().getPath().endsWith("/faces/login.jsp"));
			assertEquals(MSG.getString("ERREUR_LOGIN_INCORRECT"), page.getElementById("login:message").getTextContent());
			page = connecter(client, "", "");
			assertEquals(MSG.getString("ERREUR_LOGIN_VIDE"), page.getElementById("login:message").getTextContent());
		}
	}

	@Test
	public void laDeconnexionMeneAFinSession() throws Exception {
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage accueil = connecter(client, "admin", "admin");
			HtmlPage fin = accueil.getElementById("top:deconnexion").click();
			assertTrue(fin.getUrl().getPath().endsWith("/faces/FinSession.jsp"), fin.getUrl().toString());
			// After logout, a direct request for a screen still lands on FinSession.jsp, even
			// though the same client keeps its cookies.
			HtmlPage apres = client.getPage(url + "faces/Collecte/Sourceacq.jsp?provenance=menu");
			assertTrue(apres.getUrl().getPath().endsWith("/faces/FinSession.jsp"), apres.getUrl().toString());
		}
	}

	@Test
	public void unePageSansSessionMeneAFinSession() throws Exception {
		try (WebClient client = ServeurTest.navigateur()) {
			// A fresh client that never logged in is sent to FinSession.jsp for the same screen.
			HtmlPage page = client.getPage(url + "faces/Collecte/Sourceacq.jsp?provenance=menu");
			assertTrue(page.getUrl().getPath().endsWith("/faces/FinSession.jsp"), page.getUrl().toString());
		}
	}

	@Test
	public void aProposMontreLaVersionEtRefuseLaLicence() throws Exception {
		try (WebClient client = ServeurTest.navigateur()) {
			connecter(client, "admin", "admin");
			HtmlPage apropos = client.getPage(url + "faces/APropos.jsp");
			assertTrue(apropos.getElementById("version").getTextContent().contains("(4.80E01)"));
			// no key is accepted: the licence is refused (or, on a machine without a hardware address, no code can be given)
			String refus = apropos.getElementById("contacterRevendeur").getTextContent();
			assertTrue(refus.equals(MSG.getString("LICENCE_NON_VALIDE")) || refus.equals(MSG.getString("ERREUR_MACADRESS_NULL")), refus);
			// licenceValide stays empty whichever of the two refusal texts is shown.
			assertEquals("", apropos.getElementById("licenceValide").getTextContent());
		}
	}
}
