/*
 * Checks the unprocessed tickets page by seeding vtp_stats.ticket rows through Collecte.executer
 * and reading the page with HtmlUnit. The page is fetched by its URL after an admin login. Tickets
 * are told apart by their poste number. In the second test, only the operator-100 tickets appear.
 * A raw ticket stored under a ticket's compteur appears in the window, and deleting that ticket
 * removes both rows.
 */
package com.torvavel.web;

import static com.torvavel.web.Collecte.MSG;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The unprocessed tickets screen (the page the analyser tree opens): the tickets the pricing left to
 * operator 100 listed, the raw ticket of one shown in its window then deleted with its ticket, the
 * notice of a ticket without raw ticket.
 */
public class TicketNonTraitePageTest {

	@BeforeAll
	public static void demarrer() throws Exception {
		ConnexionTest.demarrer();
	}

	/**
	 * Every column except poste and operator is fixed, and the generated compteur is returned.
	 * That key is also the key the raw-ticket row uses.
	 */
	private static int ticket(String poste, int operateur) throws Exception {
		return Collecte.executer("insert into vtp_stats.ticket (postetic, date1, heure, ncomp, conversation, es, operateur,"
				+ " sourceacqtic) values (?, date '2024-03-12', time '10:15:00', '0472000000', 60, 0, ?, 1) returning compteur",
				poste, operateur);
	}

	@Test
	public void lHeureDuTicketSAffiche() throws Exception {
		ticket("3104", 100);
		try (WebClient client = ServeurTest.navigateur()) {
			ConnexionTest.connecter(client, "admin", "admin");
			// The value returned by ServeurTest.demarrer() is used as the base URL, and the page
			// path is appended to it.
			HtmlPage page = client.getPage(ServeurTest.demarrer() + "faces/Collecte/TicketNonTraite.jsp");
			// la colonne Heure, après la date
			assertEquals("10:15:00", Collecte.ligne(page, "ticketNonTraite", "3104").getElementsByTagName("td").get(1).asNormalizedText());
		}
	}

	@Test
	public void leTicketBrutSAfficheEtSeSupprime() throws Exception {
		int brut = ticket("3101", 100);
		ticket("3102", 100);
		ticket("3103", 1);
		// The raw ticket is stored under the same compteur as ticket 3101, and that shared key is
		// how the window finds it.
		Collecte.executer("insert into vtp_config.ticketbrut (compteur, ticketbrut, sourceacqtic) values (?, ?, 1)", brut,
				"12/03/24 10:15 3101 0472000000 <00:01:00>");
		try (WebClient client = ServeurTest.navigateur()) {
			ConnexionTest.connecter(client, "admin", "admin");
			HtmlPage page = client.getPage(ServeurTest.demarrer() + "faces/Collecte/TicketNonTraite.jsp");
			assertNotNull(Collecte.ligne(page, "ticketNonTraite", "3101"));
			assertNotNull(Collecte.ligne(page, "ticketNonTraite", "3102"));
			assertNull(Collecte.ligne(page, "ticketNonTraite", "3103"));

			((HtmlSelect) page.getElementById("ticketNonTraite:ticSelected")).setSelectedAttribute(
					Collecte.lire("select compteur from vtp_stats.ticket where postetic = ?", "3102"), true);
			// Ticket 3102 has no raw row, so the window shows the ERREUR_AUCUN_TICKET_BRUT text
			// instead.
			page = page.getElementById("ticketNonTraite:ouvrirTicBrut").click();
			assertEquals(MSG.getString("ERREUR_AUCUN_TICKET_BRUT"), page.getElementById("ticketNonTraite:ticBrutTexte").getTextContent());

			((HtmlSelect) page.getElementById("ticketNonTraite:ticSelected")).setSelectedAttribute(String.valueOf(brut), true);
			page = page.getElementById("ticketNonTraite:ouvrirTicBrut").click();
			// A contains check is used because the window may wrap the raw line in other text.
			assertTrue(page.getElementById("ticketNonTraite:ticBrutTexte").asNormalizedText().contains("3101 0472000000 <00:01:00>"),
					page.getElementById("ticketNonTraite:ticBrutTexte").asXml());
			// supprimer acts on the ticket still selected in ticSelected, here brut.
			page = page.getElementById("ticketNonTraite:supprimer").click();
			assertNull(Collecte.ligne(page, "ticketNonTraite", "3101"));
		}
		// lire returns counts as text, so the expected values are the string "0".
		assertEquals("0", Collecte.lire("select count(*) from vtp_config.ticketbrut where compteur = ?", brut));
		assertEquals("0", Collecte.lire("select count(*) from vtp_stats.ticket where compteur = ?", brut));
	}
}
