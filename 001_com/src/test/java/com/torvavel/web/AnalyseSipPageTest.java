package com.torvavel.web;

import static com.torvavel.web.SipTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.List;

import org.htmlunit.Page;
import org.htmlunit.WebClient;
import org.htmlunit.html.DomElement;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The SIP analysis, with the QoS option, on SIP tickets inserted here: the REST calls answer the QoS
 * totals per extension (profile formulas averaged over the period), per dialled number of an extension,
 * the data table of its calls and their CSV; the analysis page sends its criteria to them and shows
 * their answers.
 */
public class AnalyseSipPageTest {

	private static String url;
	private static int idcle;
	private static int profil;

	@BeforeAll
	public static void demarrer() throws Exception {
		ConnexionTest.demarrer();
		url = ServeurTest.demarrer();
		options(OPTIONS_QOS);
		SourceacqPageTest.source("Source analysée", SourceacqPageTest.format("Format SIP"));
		profil = entier("insert into vtp_stats.profilqos (libelle, defmos, deftransit, defgigue, defperte, defsignal)"
				+ " values ('Standard', '(!moslq + !moscq) / 2', 'esd', 'jbn', '(nlr + jdr) / 2', '!sl') returning compteur");
		idcle = entier("insert into vtp_stats.abonnes (poste, nom, prenom, apurger) values ('201', 'Martin', 'Paul', 0) returning idcle");
		String ticket = "insert into vtp_stats.ticketsip (postesip, idcle, ncomp, date1, heure, localaddr, remoteaddr, flux,"
				+ " moslq, moscq, esd, jbn, nlr, jdr, sl, conversation) values (?, ?, ?, ?::timestamp, '10:00:00', '010.000.000.005',"
				+ " '212.000.000.001', 0, ?, ?, ?, 5, 1, 3, 0, 60)";
		executer(ticket, "201", idcle, "0601", "2024-03-01", 4.0, 3.0, 20);
		executer(ticket, "201", idcle, "0601", "2024-03-02", 4.4, 4.0, 40);
		executer(ticket, "201", idcle, "0602", "2024-03-03", 3.0, 3.0, 30);
		executer(ticket, "202", null, "0601", "2024-03-04", 2.0, 2.0, 100);
		executer(ticket, "203", null, "0601", "2024-05-04", 1.0, 1.0, 10);
	}

	@AfterAll
	public static void arreter() throws Exception {
		options(null);
	}

	private static long ms(String date) throws Exception {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime();
	}

	/** Les critères du formulaire d'analyse : tous les tickets de mars 2024, profil Standard. */
	private static String criteres() throws Exception {
		return "compteur=0&entite2active=0&flux=0&idcle1=0&identitesip1=0&identitesip2=0&idniv1=racine&selentite1=0&selentite2=0"
				+ "&idtrunksip=0&idparsip=0&sourceacq=0&joursDeSemaine=0a1a2a3a4a5a6&idprofil=" + profil + "&debut=" + ms("2024-03-01 00:00:00")
				+ "&fin=" + ms("2024-03-31 23:59:59") + "&plageHoraireDebut=" + ms("1970-01-01 00:00:00") + "&plageHoraireFin="
				+ ms("1970-01-01 23:59:59");
	}

	private static String lire(WebClient client, String chemin) throws Exception {
		Page p = client.getPage(url + "backend/" + chemin);
		assertEquals(200, p.getWebResponse().getStatusCode(), chemin);
		return p.getWebResponse().getContentAsString(StandardCharsets.UTF_8);
	}

	@Test
	public void lesAppelsRestRepondentLesCumulsDesTickets() throws Exception {
		try (WebClient client = ServeurTest.navigateur()) {
			assertEquals(401, client.getPage(url + "backend/profilQOS/all").getWebResponse().getStatusCode());
			ConnexionTest.connecter(client, "admin", "admin");

			// qualité par poste : moyenne des formules du profil, MOS décroissant ; le poste de mai est hors période
			JsonArray postes = JsonParser.parseString(lire(client, "abonnescumul/racine?" + criteres())).getAsJsonArray();
			assertEquals(2, postes.size());
			JsonObject martin = postes.get(0).getAsJsonObject();
			assertEquals("201", martin.get("poste").getAsString());
			assertEquals("Martin", martin.get("nom").getAsString());
			assertEquals((3.5 + 4.2 + 3.0) / 3, martin.get("mos").getAsDouble(), 1e-9);
			assertEquals(30, martin.get("transit").getAsDouble(), 1e-9);
			assertEquals("202", postes.get(1).getAsJsonObject().get("poste").getAsString());

			// la table de données (à partir de laquelle l'analyse et la période restent en session)
			JsonObject table = JsonParser.parseString(lire(client, "abonnescumul/dataTable?" + criteres() + "&orderby=transit%20desc"))
					.getAsJsonObject();
			assertEquals(2, table.get("recordsTotal").getAsInt());
			JsonObject ligne = table.getAsJsonArray("data").get(0).getAsJsonObject();
			assertEquals("poste/202", ligne.get("DT_RowId").getAsString());
			assertEquals("100", ligne.get("4").getAsString());

			// qualité par numéro composé du poste 201, puis ses appels vers le 0601 et leur CSV
			JsonArray pairs = JsonParser.parseString(lire(client, "abonnescumul/abonnes/" + idcle + "?idprofil=" + profil)).getAsJsonArray();
			assertEquals("0601", pairs.get(0).getAsJsonObject().get("poste").getAsString());
			assertEquals("0602", pairs.get(1).getAsJsonObject().get("poste").getAsString());
			JsonObject appels = JsonParser.parseString(lire(client, "ticketsip/datatable/abonnes/" + idcle
					+ "/0601?sEcho=3&iDisplayStart=0&iDisplayLength=10&iSortCol_0=4&sSortDir_0=desc")).getAsJsonObject();
			assertEquals(3, appels.get("sEcho").getAsInt());
			assertEquals(2, appels.get("iTotalRecords").getAsInt());
			assertEquals("4,4", appels.getAsJsonArray("aaData").get(0).getAsJsonObject().get("4").getAsString());
			// la date du ticket et son heure
			assertEquals("02/03/2024 10:00", appels.getAsJsonArray("aaData").get(0).getAsJsonObject().get("2").getAsString());
			String csv = new String(client.getPage(url + "backend/ticketsip/datatable/abonnes/csv/" + idcle + "/0601").getWebResponse()
					.getContentAsStream().readAllBytes(), StandardCharsets.UTF_8);
			String[] lignes = csv.split("\\R");
			assertEquals('\ufeff', csv.charAt(0));
			assertTrue(lignes[0].startsWith("\ufeffPoste;Numéro composé;"), lignes[0]);
			assertEquals(3, lignes.length);
			// le CSV suit le tri de la dernière table de données : MOS lq décroissant
			assertTrue(lignes[1].startsWith("201;0601;02/03/2024 10:00;"), lignes[1]);
			// tri sur la colonne SOWD (10) : l'appel qui en a un passe devant
			executer("update vtp_stats.ticketsip set sowd = 1 where idcle = ? and date1 = '2024-03-02'", idcle);
			appels = JsonParser.parseString(lire(client, "ticketsip/datatable/abonnes/" + idcle
					+ "/0601?sEcho=4&iDisplayStart=0&iDisplayLength=10&iSortCol_0=10&sSortDir_0=asc")).getAsJsonObject();
			assertEquals("1", appels.getAsJsonArray("aaData").get(0).getAsJsonObject().get("10").getAsString());

			assertTrue(lire(client, "profilQOS/all").contains("\"libelle\":\"Standard\""));
			assertTrue(lire(client, "messages/sip").contains("\"ID_LIB_ANALYSE_SIP\":\"Analyse SIP\""));
		}
	}

	@Test
	public void sansJoursDeSemaineLesCumulsGardentLaPeriode() throws Exception {
		try (WebClient client = ServeurTest.navigateur()) {
			ConnexionTest.connecter(client, "admin", "admin");
			// le poste 203, appelé en mai, reste hors de la période de mars
			JsonArray postes = JsonParser.parseString(lire(client, "abonnescumul/racine?" + criteres().replace("&joursDeSemaine=0a1a2a3a4a5a6", "")))
					.getAsJsonArray();
			assertEquals(2, postes.size());
		}
	}

	@Test
	public void laPageDAnalyseMontreLesCumuls() throws Exception {
		try (WebClient client = ServeurTest.navigateur()) {
			client.getOptions().setJavaScriptEnabled(true);
			HtmlPage page = ouvrir(client, "AnalyseSip.jsp?provenance=menu");
			client.waitForBackgroundJavaScript(5000);
			// les listes des sources et des profils viennent des appels REST
			assertTrue(((HtmlSelect) page.getElementById("sourceacq")).getOptions().stream().anyMatch(o -> o.getText().equals("Source analysée")));
			assertEquals("Standard", ((HtmlSelect) page.getElementById("idprofil")).getOption(0).getText());
			((HtmlInput) page.getElementById("debut")).setValue("2024-03-01");
			((HtmlInput) page.getElementById("fin")).setValue("2024-03-31");
			page.getElementById("rechercher").click();
			client.waitForBackgroundJavaScript(5000);
			List<DomElement> postes = lignes(page, "postes");
			assertEquals(2, postes.size());
			assertTrue(postes.get(0).asNormalizedText().startsWith("201\tMartin\tPaul"), postes.get(0).asNormalizedText());

			postes.get(0).click();
			client.waitForBackgroundJavaScript(5000);
			List<DomElement> pairs = lignes(page, "pairs");
			assertEquals(2, pairs.size());
			pairs.get(1).click();
			client.waitForBackgroundJavaScript(5000);
			assertEquals(1, lignes(page, "tickets").size());
			assertTrue(lignes(page, "tickets").get(0).asNormalizedText().startsWith("201\t0602"));
			assertTrue(page.getElementById("csv").getAttribute("href").endsWith("/backend/ticketsip/datatable/abonnes/csv/" + idcle + "/0602"));
		}
	}
}
