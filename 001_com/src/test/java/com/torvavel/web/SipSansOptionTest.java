/*
 * Sets the licence options to a string of zeros, with no QoS bits at the character that
 * OPTIONS_QOS uses. It then checks that the home page has no sip element and that both SIP screens
 * land on AccesInterdit.jsp.
 */
package com.torvavel.web;

import static com.torvavel.web.SipTest.*;
import static org.junit.jupiter.api.Assertions.*;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Without the QoS option, the SIP menu is not shown and the screens that check the option answer with the
 * forbidden-access page.
 */
public class SipSansOptionTest {

	private static String url;

	@BeforeAll
	public static void demarrer() throws Exception {
		ConnexionTest.demarrer();
		url = ServeurTest.demarrer();
		// Set after ServeurTest.demarrer, which starts the server once and returns its base URL.
		// arreter passes null, so the options read before the first change come back.
		options("0000000000");
	}

	@AfterAll
	public static void arreter() throws Exception {
		options(null);
	}

	@Test
	public void lesEcransSipSontRefusesSansLOptionQos() throws Exception {
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage accueil = ConnexionTest.connecter(client, "admin", "admin");
			assertNull(accueil.getElementById("sip"));
			for (String ecran : new String[] { "Parsip.jsp", "Surveillancesip.jsp" }) {
				HtmlPage page = client.getPage(url + "faces/Sip/" + ecran + "?provenance=menu");
				assertTrue(page.getUrl().getPath().endsWith("/faces/AccesInterdit.jsp"), page.getUrl().toString());
				assertEquals(MSG.getString("ID_ACCES_INTERDIT"), texte(page, "accesInterdit"));
			}
		}
	}
}
