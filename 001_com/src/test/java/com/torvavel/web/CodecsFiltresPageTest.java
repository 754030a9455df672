/*
 * Exercises the SIP codecs grid and the SIP ticket filters grid, with the QoS option set for the
 * whole class and cleared once all tests have run. Each test adds two rows with Ajouter, fills
 * their fields by position and validates the grid. It then ticks the second row and deletes it,
 * checking the row count on the page and the stored rows through the SQL helpers imported from
 * SipTest.
 */
package com.torvavel.web;

import static com.torvavel.web.SipTest.*;
import static org.junit.jupiter.api.Assertions.*;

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
 * The SIP codecs and the SIP ticket filters of a SIP service, with the QoS option: rows added, edited in
 * the grid and deleted.
 */
public class CodecsFiltresPageTest {

	@BeforeAll
	public static void demarrer() throws Exception {
		ConnexionTest.demarrer();
		options(OPTIONS_QOS);
	}

	@AfterAll
	public static void arreter() throws Exception {
		// Undoes the class-wide option setting once every test has run, so later classes on the
		// same database start without it.
		options(null);
	}

	@Test
	public void lesCodecsSeSaisissentDansLaGrille() throws Exception {
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ouvrir(client, "Codecs.jsp?provenance=menu");
			page = page.getElementById("codecs:ajouter").click();
			page = page.getElementById("codecs:ajouter").click();
			// Each pair holds the codec chosen by its option value and the number typed in the
			// row's second input; input 0 of a row is its selection checkbox.
			String[][] codecs = { { "G.729", "18" }, { "G.711", "8" } };
			for (int i = 0; i < 2; i++) {
				DomElement ligne = lignes(page, "codecs:grid").get(i);
				((HtmlSelect) ligne.getElementsByTagName("select").get(0)).setSelectedAttribute(codecs[i][0], true);
				((HtmlInput) ligne.getElementsByTagName("input").get(1)).setValue(codecs[i][1]);
			}
			page = page.getElementByName("codecs:grid:valider").click();
			assertEquals("", texte(page, "codecs:messages"));
			// string_agg orders by codec, so G.711 comes before G.729 whatever the order in the
			// grid.
			assertEquals("G.711:8,G.729:18", lire("select string_agg(codec || ':' || pd, ',' order by codec) from vtp_config.codecs"));

			// The screen is opened afresh before the deletion. The final query leaves only G.711,
			// so row 1 of the reloaded grid must be G.729.
			page = ouvrir(client, "Codecs.jsp?provenance=menu");
			((HtmlCheckBoxInput) lignes(page, "codecs:grid").get(1).getElementsByTagName("input").get(0)).setChecked(true);
			page = page.getElementById("codecs:supprimer").click();
			assertEquals(1, lignes(page, "codecs:grid").size());
		}
		assertEquals("G.711", lire("select string_agg(codec, ',') from vtp_config.codecs"));
	}

	@Test
	public void lesFiltresDUnServiceSip() throws Exception {
		int source = SourceacqPageTest.source("Source filtres", SourceacqPageTest.format("Format SIP"));
		// The protocol row's generated compteur is kept, because the parsip row must reference it;
		// entier reads the value that returning gives.
		int protocole = entier("insert into vtp_config.protocolesip (protocolesip, localport) values (0, 5060) returning compteur");
		int parsip = entier("insert into vtp_config.parsip (libelle, sourceacq, protocolesip) values ('Standard', ?, ?) returning compteur",
				source, protocole);
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ouvrir(client, "filtreTicketSip.jsp?provenance=menu");
			HtmlSelect services = (HtmlSelect) page.getElementById("filtreTicketSip:parsip");
			// The service list labels each parsip as the source label, a dash, then the service
			// label.
			assertEquals("Source filtres - Standard", services.getOptionByValue(String.valueOf(parsip)).getText());
			services.setSelectedAttribute(String.valueOf(parsip), true);
			page = page.getElementById("filtreTicketSip:afficher").click();
			page = page.getElementById("filtreTicketSip:ajouter").click();
			page = page.getElementById("filtreTicketSip:ajouter").click();
			((HtmlInput) lignes(page, "filtreTicketSip:grid").get(0).getElementsByTagName("input").get(1)).setValue("0800.*");
			((HtmlInput) lignes(page, "filtreTicketSip:grid").get(1).getElementsByTagName("input").get(1)).setValue("112");
			page = page.getElementByName("filtreTicketSip:grid:valider").click();
			assertEquals("", texte(page, "filtreTicketSip:messages"));
			((HtmlCheckBoxInput) lignes(page, "filtreTicketSip:grid").get(1).getElementsByTagName("input").get(0)).setChecked(true);
			page = page.getElementById("filtreTicketSip:supprimer").click();
			assertEquals(1, lignes(page, "filtreTicketSip:grid").size());
		}
		// Only the first filter, 0800.*, remains for this parsip, which shows that the ticked
		// second row (112) was deleted.
		assertEquals("0800.*", lire("select string_agg(libelle, ',') from vtp_config.filtreticketsip where idparsip = ?", parsip));
	}
}
