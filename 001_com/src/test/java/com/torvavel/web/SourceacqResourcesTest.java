/*
 * Exercises the sourceacq REST resources on the test server. Three sources of one format get
 * protocol file paths written straight into the database; testIntegrite is then called, and /all
 * is read back for each source's etatconfigticket mark and process statuses. The paths must be
 * written before testIntegrite runs, and the test calls it again after each change of path before
 * reading /all. The planner is stopped partway through to see its status read as stopped, and is
 * restarted at the end so later tests find it running.
 */
package com.torvavel.web;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.htmlunit.WebClient;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torvavel.vtp.metier.proxy.ProcessusFactory;
import com.torvavel.vtp.metier.proxy.impl.PlanificateurProxy;

/**
 * REST /backend/sourceacq : le test d'intégrité marque les sources qui lisent le même fichier de
 * tickets, la liste des sources rend ces marques et l'état des processus.
 */
public class SourceacqResourcesTest {

	/**
	 * Base URL of the sourceacq resources, set once in demarrer before any test runs.
	 */
	private static String url;

	@BeforeAll
	public static void demarrer() throws Exception {
		ConnexionTest.demarrer();
		// The database connection is started first. The server's base URL then gets the resource
		// path, which lire and the status check append to.
		url = ServeurTest.demarrer() + "backend/sourceacq/";
	}

	private static void chemin(int source, String chemin) throws Exception {
		// Updates the protocol row that the source points to through sourceacq.protocolecom. The
		// test passes null to clear a path.
		try (Connection c = ServeurTest.connexion(); PreparedStatement ps = c.prepareStatement("update vtp_config.protocole p"
				+ " set cheminfichier = ? from vtp_config.sourceacq s where s.protocolecom = p.compteur and s.sourceacq = ?")) {
			ps.setString(1, chemin);
			ps.setInt(2, source);
			ps.executeUpdate();
		}
	}

	private static String lire(WebClient client, String chemin) throws Exception {
		// Returns the body of a GET on the resource path as text; the status code is not checked
		// here.
		return client.getPage(url + chemin).getWebResponse().getContentAsString();
	}

	/** Les sources rendues par /all, par numéro */
	private static JsonObject source(JsonArray sources, int numero) {
		// Compares sourceacq as a string against the number written as text, and returns null when
		// no source in the array has that number.
		for (JsonElement s : sources) {
			if (s.getAsJsonObject().get("sourceacq").getAsString().equals(String.valueOf(numero))) {
				return s.getAsJsonObject();
			}
		}
		return null;
	}

	@Test
	public void leTestDIntegriteMarqueLesSourcesDUnMemeFichier() throws Exception {
		int format = SourceacqPageTest.format("Format essai REST");
		int a = SourceacqPageTest.source("Source REST A", format);
		int b = SourceacqPageTest.source("Source REST B", format);
		int c = SourceacqPageTest.source("Source REST C", format);
		chemin(a, "/srv/tickets/pabx1");
		// B's path differs from A's only by a trailing space, and the assertions below expect both
		// to be marked, so the integrity test counts them as the same file.
		chemin(b, "/srv/tickets/pabx1 ");
		chemin(c, "/srv/tickets/pabx2");
		try (WebClient client = ServeurTest.navigateur()) {
			// sans session : refusé
			assertEquals(401, client.getPage(url + "all").getWebResponse().getStatusCode());

			ConnexionTest.connecter(client, "admin", "admin");
			// testIntegrite answers with an empty JSON object; the marks it sets are only seen
			// through /all.
			assertEquals("{}", lire(client, "testIntegrite"));
			JsonArray sources = JsonParser.parseString(lire(client, "all")).getAsJsonArray();
			assertEquals("1", source(sources, a).getAsJsonObject("etat").get("etatconfigticket").getAsString());
			assertEquals("1", source(sources, b).getAsJsonObject("etat").get("etatconfigticket").getAsString());
			// C reads a file of its own, so its etat object has no field at all rather than a 0
			// mark.
			assertEquals(0, source(sources, c).getAsJsonObject("etat").size());
			assertEquals("/srv/tickets/pabx2", source(sources, c).getAsJsonObject("protocoleCom").get("cheminfichier").getAsString());
			// les processus du stand-in tournent ; sans l'option chambres le room service n'est pas interrogé
			assertEquals("1", source(sources, a).get("statusPlanificateur").getAsString());
			assertEquals("1", source(sources, a).get("statusTelecollecteur").getAsString());
			assertEquals("0", source(sources, a).get("statusRoomService").getAsString());
			assertEquals("{\"hotel\":\"\"}", lire(client, "options"));

			// B lit un autre fichier : le test suivant lève les marques ; le planificateur arrêté se lit arrêté
			chemin(b, "/srv/tickets/pabx3");
			PlanificateurProxy planificateur = ProcessusFactory.connexionPlanificateurProxy();
			// Stopping the planner through its proxy is what makes statusPlanificateur read 0
			// below.
			ProcessusFactory.killProcessusProxy(planificateur, 5);
			// The integrity test is run again after B's path change, before /all is read.
			lire(client, "testIntegrite");
			sources = JsonParser.parseString(lire(client, "all")).getAsJsonArray();
			assertEquals("0", source(sources, a).getAsJsonObject("etat").get("etatconfigticket").getAsString());
			assertEquals("0", source(sources, b).getAsJsonObject("etat").get("etatconfigticket").getAsString());
			assertEquals("0", source(sources, a).get("statusPlanificateur").getAsString());
			// deux sources sans chemin de fichier ne lisent pas le même fichier
			chemin(a, null);
			chemin(b, null);
			lire(client, "testIntegrite");
			sources = JsonParser.parseString(lire(client, "all")).getAsJsonArray();
			assertEquals("0", source(sources, a).getAsJsonObject("etat").get("etatconfigticket").getAsString());
			assertEquals("0", source(sources, b).getAsJsonObject("etat").get("etatconfigticket").getAsString());
			// Restarts the planner through the manager so tests that follow find it running again.
			ProcessusFactory.connexionManagerProxy().startPlanificateur();
		}
	}
}
