/*
 * Creates one format and two sources with the SourceacqPageTest helpers, then turns business codes
 * on for one of them through SQL. In the browser, the test first shows the other source to get the
 * notice. It then adds a code with lengths 4 and 2 to the active source and reads lcode and lpabx
 * back from vtp_config.codeaffaire.
 */
package com.torvavel.web;

import static com.torvavel.web.Collecte.MSG;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.htmlunit.WebClient;
import org.htmlunit.html.DomElement;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The business codes screen, opened from the menu: a code added to the chosen source with its
 * lengths, and the notice shown when the source has business codes off.
 */
public class CodeaffairePageTest {

	@BeforeAll
	public static void demarrer() throws Exception {
		ConnexionTest.demarrer();
	}

	@Test
	public void unCodeAffaireSEnregistre() throws Exception {
		int format = SourceacqPageTest.format("Format essai A");
		int active = SourceacqPageTest.source("Source essai codes", format);
		// Only this source gets codeaffaire = 1; the second one gets no such update, and the
		// screen is expected to treat it as off.
		Collecte.executer("update vtp_config.sourceacq set codeaffaire = 1 where sourceacq = ?", active);
		int inactive = SourceacqPageTest.source("Source essai sans codes", format);
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = Collecte.ouvrir(client, "Codeaffaire.jsp?provenance=menu");
			((HtmlSelect) page.getElementById("codeaffaire:sources")).setSelectedAttribute(String.valueOf(inactive), true);
			page = page.getElementById("codeaffaire:afficher").click();
			assertEquals(MSG.getString("MSG_CODE_AFFAIRE_NON_ACTIVEE"), Collecte.message(page, "codeaffaire"));

			((HtmlSelect) page.getElementById("codeaffaire:sources")).setSelectedAttribute(String.valueOf(active), true);
			page = page.getElementById("codeaffaire:afficher").click();
			assertEquals("", Collecte.message(page, "codeaffaire"));
			page = page.getElementById("codeaffaire:ajouter").click();
			// Ajouter places the new row first, so premiere finds it; choisir then picks each
			// select option by its visible text.
			DomElement ligne = Collecte.premiere(page, "codeaffaire");
			Collecte.choisir(ligne, 0, "4");
			Collecte.choisir(ligne, 1, "2");
			page = page.getElementByName("codeaffaire:grid:valider").click();
			assertEquals("", Collecte.message(page, "codeaffaire"));
		}
		// Read after the browser is closed: '4/2' joins lcode and lpabx of the row saved for the
		// active source.
		assertEquals("4/2", Collecte.lire("select lcode || '/' || lpabx from vtp_config.codeaffaire where sourceacq = ?", active));
	}
}
