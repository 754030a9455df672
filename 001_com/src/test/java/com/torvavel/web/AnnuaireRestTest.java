/*
 * Seeds directory data once before all tests: level 491 with two sub-levels, level 002, three
 * subscribers and three tickets. It then calls the backend JSON endpoints through HtmlUnit. One
 * test calls them without logging in. The others log in as admin, parse the responses with Gson,
 * and check name and extension search, the level tree, and per-level totals derived from the
 * seeded tickets.
 */
package com.torvavel.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.Statement;

import org.htmlunit.Page;
import org.htmlunit.WebClient;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The directory REST calls, through the webapp: /backend/abonnes and /backend/niveaux answer JSON
 * built from the stored directory to a logged-in session, 401 without one.
 */
public class AnnuaireRestTest {

	private static String url;

	@BeforeAll
	public static void demarrer() throws Exception {
		ConnexionTest.demarrer();
		// The server's base URL gets "backend/" inserted, so ".../VisualTaxeWeb/" becomes
		// ".../VisualTaxeWeb/backend/" and every path below is relative to it.
		url = ServeurTest.demarrer().replace("/VisualTaxeWeb/", "/VisualTaxeWeb/backend/");
		// Builds company level 491 "Société REST" with sub-levels named Ventes and Achats; the
		// repartition test reads these labels back.
		AbonnesPageTest.hierarchie(97, "491", "Société REST", "Ventes", "Achats");
		try (Connection c = ServeurTest.connexion(); Statement s = c.createStatement()) {
			s.execute("insert into vtp_stats.niveau1 (idniv1, libelle, domaine, sourceacq, apurger, terminal, nbniv)"
					+ " values ('002', 'Siège', 97, 0, 0, 1, 2)");
			// 9001 and 9002 sit under 491, while 9003 sits under 002 with no second level. A
			// search scoped to 491 therefore never returns extension 5103.
			s.execute("insert into vtp_stats.abonnes (idcle, poste, nom, prenom, email, idniv1, idniv2, sourceacq, apurger) values"
					+ " (9001, '5101', 'Marchand', 'Léa', 'lea@example.com', '491', '491001', 0, 0),"
					+ " (9002, '5102', 'Moreau', 'Paul', null, '491', '491002', 0, 0),"
					+ " (9003, '5103', 'Petit', 'Jean', null, '002', null, 0, 0)");
			// Tickets reach subscribers through idcle. Extension 5101 has two calls (60 and 30,
			// costing 0.5 and 0.25), and 5102 has one (120, costing 1.0).
			s.execute("insert into vtp_stats.ticket (postetic, date1, heure, ncomp, conversation, cout, es, idcle, sourceacqtic) values"
					+ " ('5101', '2024-03-01', '10:00:00', '0140000001', 60, 0.5, 0, 9001, 0),"
					+ " ('5101', '2024-03-01', '11:00:00', '0140000002', 30, 0.25, 0, 9001, 0),"
					+ " ('5102', '2024-03-02', '09:00:00', '0140000003', 120, 1.0, 0, 9002, 0)");
		}
	}

	private static String lire(WebClient client, String chemin) throws Exception {
		Page p = client.getPage(new URL(url + chemin));
		// A failed or unauthorised call stops here, with the path in the failure message, before
		// any JSON parsing.
		assertEquals(200, p.getWebResponse().getStatusCode(), chemin);
		// JSON : UTF-8 (RFC 8259), sans paramètre charset
		return p.getWebResponse().getContentAsString(StandardCharsets.UTF_8);
	}

	@Test
	public void sansSessionLesAppelsSontRefuses() throws Exception {
		try (WebClient client = ServeurTest.navigateur()) {
			assertEquals(401, client.getPage(new URL(url + "abonnes/491?term=mar")).getWebResponse().getStatusCode());
			assertEquals(401, client.getPage(new URL(url + "niveaux")).getWebResponse().getStatusCode());
		}
	}

	@Test
	public void lesAbonnesSeCherchentParNomOuPoste() throws Exception {
		try (WebClient client = ServeurTest.navigateur()) {
			ConnexionTest.connecter(client, "admin", "admin");
			// "MARCH" in capitals still finds Marchand, so the name search ignores case.
			JsonArray l = JsonParser.parseString(lire(client, "abonnes/491?term=MARCH")).getAsJsonArray();
			assertEquals(1, l.size(), l.toString());
			JsonObject a = l.get(0).getAsJsonObject();
			assertEquals("9001", a.get("id").getAsString());
			assertEquals("5101-Marchand Léa", a.get("label").getAsString());
			assertEquals("lea@example.com", a.get("email").getAsString());
			// "510" matches extensions 5101 and 5102 under 491; 5103 is left out by the 491 scope.
			assertEquals(2, JsonParser.parseString(lire(client, "abonnes/491?term=510")).getAsJsonArray().size());

			// sans chemin : les abonnés du niveau "002"
			JsonArray siege = JsonParser.parseString(lire(client, "abonnes")).getAsJsonArray();
			assertEquals(1, siege.size(), siege.toString());
			assertEquals("Petit", siege.get(0).getAsJsonObject().get("nom").getAsString());
		}
	}

	@Test
	public void lesNiveauxEtLeurRepartition() throws Exception {
		try (WebClient client = ServeurTest.navigateur()) {
			ConnexionTest.connecter(client, "admin", "admin");
			String tous = lire(client, "niveaux");
			// Checked as raw text rather than parsed, so the exact spacing of this entry is part
			// of the expectation.
			assertTrue(tous.contains("{\"key\":\"001\", \"title\":\"--- xxx ---\""), tous);
			JsonArray source = JsonParser.parseString(lire(client, "niveaux/0")).getAsJsonArray();
			assertEquals(2, source.size(), source.toString());
			JsonObject societe = source.get(1).getAsJsonObject();
			assertEquals("491", societe.get("key").getAsString());
			// The two children are the sub-levels Ventes and Achats created by the hierarchy
			// helper.
			assertEquals(2, societe.get("children").getAsJsonArray().size());

			JsonObject r = JsonParser.parseString(lire(client, "niveaux/repartition/491")).getAsJsonObject();
			assertEquals("Société REST", r.get("libelle").getAsString());
			// All three seeded tickets belong to subscribers under 491.
			assertEquals(3, r.get("nombre").getAsInt());
			JsonArray sous = r.get("nivInf").getAsJsonArray();
			assertEquals(2, sous.size(), r.toString());
			JsonObject ventes = sous.get(0).getAsJsonObject();
			assertEquals("491001", ventes.get("idNiv").getAsString());
			assertEquals("Ventes", ventes.get("libelle").getAsString());
			// Ventes (491001) holds 9001's two tickets: 2 calls, 60 + 30 = 90 duration and 0.5 +
			// 0.25 = 0.75 cost.
			assertEquals(2, ventes.get("nombre").getAsInt());
			assertEquals(90, ventes.get("duree").getAsInt());
			assertEquals(0.75, ventes.get("cout").getAsDouble(), 1e-9);
		}
	}
}
