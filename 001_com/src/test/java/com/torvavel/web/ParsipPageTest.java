/*
 * Tests the SIP services screen with the QoS option turned on for the class and turned off after
 * it. The main test adds two services to a new source and names them. It then sets a UDP port on
 * one service and sees the same port refused for the other. It switches the second service to FTP
 * and deletes the first, then checks the parsip and protocolesip tables once the browser is
 * closed. A second test reopens the screen from its menu link after a search and checks that a new
 * search gives no message.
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
 * The SIP services of a source and the reception of their SIP tickets (UDP server or FTP), with the QoS
 * option: two services added and named, their protocol set, a UDP port already given to another service
 * refused, one service deleted.
 */
public class ParsipPageTest {

	@BeforeAll
	public static void demarrer() throws Exception {
		ConnexionTest.demarrer();
		// The QoS option must be set before any test opens the screen.
		options(OPTIONS_QOS);
	}

	@AfterAll
	public static void arreter() throws Exception {
		// Clearing the options after the class leaves later test classes without QoS.
		options(null);
	}

	/**
	 * Selects a service by its compteur in the service list, then opens its protocol window;
	 * callers pass the counter read from the database.
	 */
	private static HtmlPage protocole(HtmlPage page, String compteur) throws Exception {
		((HtmlSelect) page.getElementById("parsip:parsipSelected")).setSelectedAttribute(compteur, true);
		return page.getElementById("parsip:ouvrirProtocole").click();
	}

	@Test
	public void lesServicesSipEtLeurProtocoleSeParametrent() throws Exception {
		int source = SourceacqPageTest.source("Source SIP", SourceacqPageTest.format("Format SIP"));
		// Lists the source's service labels sorted and joined by commas, so the whole set is
		// compared as one string.
		String parsips = "select string_agg(libelle, ',' order by libelle) from vtp_config.parsip where sourceacq = ?";
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ouvrir(client, "Parsip.jsp?provenance=menu");
			((HtmlSelect) page.getElementById("parsip:sources")).setSelectedAttribute(String.valueOf(source), true);
			page = page.getElementById("parsip:afficher").click();
			// Two clicks add two services, with no validation in between.
			page = page.getElementById("parsip:ajouter").click();
			page = page.getElementById("parsip:ajouter").click();
			assertEquals("", texte(page, "parsip:messages"));
			assertEquals(2, lignes(page, "parsip:grid").size());
			// A new service starts with the UDP server protocol on port 5060.
			assertTrue(lignes(page, "parsip:grid").get(0).asNormalizedText().contains(MSG.getString("PROTOCOLE_UDP_SERVEUR") + " (Port:5060)"));
			int i = 0;
			for (DomElement ligne : lignes(page, "parsip:grid")) {
				((HtmlInput) ligne.getElementsByTagName("input").get(1)).setValue(i++ == 0 ? "Standard" : "Centre d'appels");
			}
			page = page.getElementByName("parsip:grid:valider").click();
			assertEquals("", texte(page, "parsip:messages"));
			// Sorted by label, Centre d'appels comes before Standard.
			assertEquals("Centre d'appels,Standard", lire(parsips, source));

			// le port UDP du standard, puis le même pour le centre d'appels : refusé
			String standard = lire("select compteur from vtp_config.parsip where libelle = 'Standard' and sourceacq = ?", source);
			// The quote in the label is doubled, as SQL requires inside a string literal.
			String centre = lire("select compteur from vtp_config.parsip where libelle = 'Centre d''appels' and sourceacq = ?", source);
			page = protocole(page, standard);
			assertEquals("5060", ((HtmlInput) page.getElementById("parsip:udpLocalport")).getValue());
			((HtmlInput) page.getElementById("parsip:udpLocalport")).setValue("45060");
			page = page.getElementById("parsip:validerProtocole").click();
			// The port field is gone, which means the protocol window closed and port 45060 was
			// accepted for Standard.
			assertNull(page.getElementById("parsip:udpLocalport"));
			page = protocole(page, centre);
			((HtmlInput) page.getElementById("parsip:udpLocalport")).setValue("45060");
			page = page.getElementById("parsip:validerProtocole").click();
			// The same port for Centre d'appels is refused; the message has its {0} replaced by
			// 45060 and is shown in the protocol window.
			assertEquals(MSG.getString("ERREUR_PORT_DEJA_PARAMETRE").replace("{0}", "45060"), texte(page, "parsip:messagesProtocole"));

			// le centre d'appels reçoit ses tickets par FTP
			page = page.getElementById("parsip:FTP:titre").click();
			// Choosing the FTP tab fills a default URL, which is then replaced with port 2121.
			assertEquals("ftp://localhost:21/subnetworknodenumber=1", ((HtmlInput) page.getElementById("parsip:ftpUrl")).getValue());
			((HtmlInput) page.getElementById("parsip:ftpUrl")).setValue("ftp://localhost:2121/sip");
			page = page.getElementById("parsip:validerProtocole").click();
			assertNull(page.getElementById("parsip:ftpUrl"));
			// The window has closed and the grid now shows FTP for the service.
			assertTrue(page.getElementById("parsip:grid").asNormalizedText().contains("FTP"));

			// le standard est supprimé avec son protocole
			((HtmlCheckBoxInput) lignes(page, "parsip:grid").get(1).getElementsByTagName("input").get(0)).setChecked(true);
			page = page.getElementById("parsip:supprimer").click();
			assertEquals("", texte(page, "parsip:messages"));
		}
		String protocole = "select p.%s from vtp_config.protocolesip p join vtp_config.parsip s on s.protocolesip = p.compteur where s.libelle = ?";
		assertEquals("1", lire(String.format(protocole, "protocolesip"), "Centre d'appels"));
		assertEquals("ftp://localhost:2121/sip", lire(String.format(protocole, "url"), "Centre d'appels"));
		assertEquals("Centre d'appels", lire(parsips, source));
		// No row keeps 45060: the refused value was never stored, and the accepted one went away
		// with the deleted service.
		assertEquals(0, entier("select count(*) from vtp_config.protocolesip where localport = 45060"));
	}

	/** L'écran rouvert par le menu se recherche encore. */
	@Test
	public void lEcranRouvertSeRechercheEncore() throws Exception {
		try (WebClient client = ServeurTest.navigateur()) {
			// A first search is made before reopening, so the screen holds state from that earlier
			// search.
			HtmlPage page = ouvrir(client, "Parsip.jsp?provenance=menu").getElementById("parsip:afficher").click();
			page = page.getAnchorByHref("/VisualTaxeWeb/faces/Sip/Parsip.jsp?provenance=menu").click();
			page = page.getElementById("parsip:afficher").click();
			// The page text is used as the failure message.
			assertEquals("", texte(page, "parsip:messages"), page.asNormalizedText());
		}
	}
}
