/*
 * Exercises the SIP alerts page against the shared database, with the QoS option switched on for
 * the whole class and off again after it. Each test inserts its own QoS profile and active
 * monitoring rule, adds alert rows for that rule, then searches by rule and date range through
 * HtmlUnit. The first test checks ordering, threshold comparisons and deletion. The second checks
 * that an impossible start date shows a converter message and that a corrected date searches
 * again.
 */
package com.torvavel.web;

import static com.torvavel.web.SipTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.htmlunit.WebClient;
import org.htmlunit.html.DomElement;
import org.htmlunit.html.HtmlCheckBoxInput;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The SIP alerts log, with the QoS option: the alerts a monitoring rule raised (inserted here) listed
 * for a period, each value against the thresholds of the rule's QoS profile, one alert deleted.
 */
public class AlertesipPageTest {

	@BeforeAll
	public static void demarrer() throws Exception {
		ConnexionTest.demarrer();
		options(OPTIONS_QOS);
	}

	@AfterAll
	public static void arreter() throws Exception {
		options(null);
	}

	/** Une surveillance active de seuil 3, sur un profil QoS de ce libellé : son numéro */
	private static int surveillance(String libelle, int indicateur) throws Exception {
		// Each measure gets four thresholds. With seuil 3, the page is expected to compare against
		// the third one, for example mos3 = 3.6 and perte3 = 2, as the grid assertions below show.
		int profil = entier("insert into vtp_stats.profilqos (libelle, mos1, mos2, mos3, mos4, transit1, transit2, transit3, transit4,"
				+ " gigue1, gigue2, gigue3, gigue4, perte1, perte2, perte3, perte4, signal1, signal2, signal3, signal4)"
				+ " values (?, 4.3, 4.0, 3.6, 3.1, 150, 200, 300, 400, 20, 30, 50, 75, 0.5, 1, 2, 5, 10, 15, 20, 25) returning compteur", libelle);
		return entier("insert into vtp_config.surveillancesip (libelle, idprofilqos, seuil, indicateur, activation)"
				+ " values (?, ?, 3, ?, 1) returning compteur", libelle, profil, indicateur);
	}

	@Test
	public void lesAlertesDUneSurveillanceSurUnePeriode() throws Exception {
		int surveillance = surveillance("Standard", 5);
		String alerte = "insert into vtp_config.alertesip (surveillancesip, date1, mos, perte) values (?, ?::timestamp, ?, ?)";
		// Two alerts fall in March and one in April; the April one lies outside the searched
		// period but stays in the table.
		executer(alerte, surveillance, "2024-03-04 09:15", 2.5, 0.2);
		executer(alerte, surveillance, "2024-03-05 10:30", 4.1, 3.0);
		executer(alerte, surveillance, "2024-04-02 11:00", 1.0, 9.0);
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ouvrir(client, "Alertesip.jsp?provenance=menu");
			((HtmlSelect) page.getElementById("alertesip:surveillance")).setSelectedAttribute(String.valueOf(surveillance), true);
			((HtmlInput) page.getElementById("alertesip:dateDebut")).setValue("01/03/2024");
			((HtmlInput) page.getElementById("alertesip:dateFin")).setValue("31/03/2024");
			page = page.getElementById("alertesip:rechercher").click();
			assertTrue(texte(page, "alertesip:seuils").contains("MOS 3.6"), texte(page, "alertesip:seuils"));
			assertEquals("MOS, " + MSG.getString("PERTE"), texte(page, "alertesip:indicateurs"));

			// les alertes de mars, les plus récentes d'abord ; le MOS sous le seuil de la surveillance, la perte sous son seuil
			List<DomElement> alertes = lignes(page, "alertesip:grid");
			assertEquals(2, alertes.size());
			assertTrue(alertes.get(0).asNormalizedText().contains("05/03/2024 10:30"), alertes.get(0).asNormalizedText());
			// The first row is the 5 March alert, whose loss of 3.0 exceeds the third loss
			// threshold of 2. Values print with a comma and thresholds with a dot.
			assertTrue(alertes.get(0).asNormalizedText().contains("3,00 > 2.0"), alertes.get(0).asNormalizedText());
			assertTrue(alertes.get(1).asNormalizedText().contains("2,50 < 3.6"), alertes.get(1).asNormalizedText());
			assertTrue(alertes.get(1).asNormalizedText().contains("0,20 (" + MSG.getString("EXCELLENT") + ")"));
			// This alert has only mos and perte set, and its row is expected to contain the
			// unavailable label.
			assertTrue(alertes.get(1).asNormalizedText().contains(MSG.getString("INDISPONIBLE")));

			((HtmlCheckBoxInput) alertes.get(1).getElementsByTagName("input").get(0)).setChecked(true);
			// The first input of the older row is its selection checkbox, so deleting removes the
			// 4 March alert and leaves one row in the grid.
			page = page.getElementById("alertesip:supprimer").click();
			assertEquals(1, lignes(page, "alertesip:grid").size());
		}
		// Two rows remain: the April alert and the 5 March one. The count covers the whole table,
		// so the other test must remove its own alert, which its finally block does.
		assertEquals(2, entier("select count(*) from vtp_config.alertesip"));
	}

	/** Une date fausse montre le message du convertisseur à côté du champ, sans recherche ; la recherche repart des dates corrigées. */
	@Test
	public void uneDateFausseNeBloquePasLaRecherche() throws Exception {
		int surveillance = surveillance("Nuit", 1);
		executer("insert into vtp_config.alertesip (surveillancesip, date1, mos) values (?, '2024-06-10 22:00'::timestamp, 2.0)", surveillance);
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ouvrir(client, "Alertesip.jsp?provenance=menu");
			((HtmlSelect) page.getElementById("alertesip:surveillance")).setSelectedAttribute(String.valueOf(surveillance), true);
			// Three passes run on one page: a July start that excludes the June alert, an
			// impossible date, then a June start that finds it.
			for (String debut : new String[] { "01/07/2024", "32/13/2024", "01/06/2024" }) {
				((HtmlInput) page.getElementById("alertesip:dateDebut")).setValue(debut);
				((HtmlInput) page.getElementById("alertesip:dateFin")).setValue("31/07/2024");
				page = page.getElementById("alertesip:rechercher").click();
				// When shown, the converter message is the element right after the date field;
				// with no sibling there is no message.
				DomElement suivant = page.getElementById("alertesip:dateDebut").getNextElementSibling();
				String message = suivant == null ? null : suivant.getTextContent();
				if (debut.startsWith("32")) {
					assertEquals("La valeur '32/13/2024' n'est pas une date valide.", message, page.asNormalizedText());
					assertEquals(0, lignes(page, "alertesip:grid").size());
				} else {
					assertNull(message, message);
				}
			}
			assertEquals(1, lignes(page, "alertesip:grid").size(), page.asNormalizedText());
		} finally {
			executer("delete from vtp_config.alertesip where surveillancesip = ?", surveillance);
		}
	}
}
