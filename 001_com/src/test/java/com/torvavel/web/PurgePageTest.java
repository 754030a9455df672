package com.torvavel.web;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The purge of the directory, opened from the menu: the deleted records go, even those the scheduled purge
 * keeps (automatic purge not allowed); the others stay.
 */
public class PurgePageTest {

	private static final String LIEN = "/VisualTaxeWeb/faces/Outils/Purge.jsp?provenance=menu";

	@BeforeAll
	public static void demarrer() throws Exception {
		ConnexionTest.demarrer();
	}

	@Test
	public void lesFichesSupprimeesSontPurgees() throws Exception {
		OutilsTest.executer("insert into vtp_stats.abonnes (poste, nom, apurger, purgeautorisee) values ('7001', 'Supprimé', 1, 0),"
				+ " ('7002', 'Gardé', 0, 1)");
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = OutilsTest.ouvrir(client, LIEN);
			page.getElementById("purge:purger").click();
		}
		assertEquals("7002", OutilsTest.lire("select string_agg(poste, ',') from vtp_stats.abonnes where poste like '70%'"));
	}
}
