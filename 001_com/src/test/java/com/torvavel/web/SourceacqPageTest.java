/*
 * Seeds formats, protocols and sources over SQL, drives the acquisition sources screen through
 * HtmlUnit, and checks each action by reading the tables back. format and source are static
 * helpers that SitePageTest, SitesPageTest and ScriptPageTest also call to set up their data.
 * ouvrir logs in and follows the menu link, and ligne finds a grid row by the source number in its
 * second cell. The window tests select a source in sourceSelected, open the window and submit it,
 * then check both the window's own message area and the database.
 */
package com.torvavel.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ResourceBundle;

import org.htmlunit.WebClient;
import org.htmlunit.html.DomElement;
import org.htmlunit.html.HtmlCheckBoxInput;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The acquisition sources screen, opened from the menu: the list, a source's label and ticket format
 * edited in the grid, the addition refused without a licence, the deletion (the main source is refused)
 * and the collection protocol window.
 */
public class SourceacqPageTest {

	private static final String LIEN = "/VisualTaxeWeb/faces/Collecte/Sourceacq.jsp?provenance=menu";
	private static final ResourceBundle MSG = ResourceBundle.getBundle("com.torvavel.web.resources.Messages", java.util.Locale.FRENCH);

	@BeforeAll
	public static void demarrer() throws Exception {
		ConnexionTest.demarrer();
	}

	/** Un format de tickets de ce type (créé s'il n'existe pas), rend son compteur. */
	static int format(String type) throws Exception {
		// Looks the format up by type1 first, so repeated calls with the same type, across tests
		// and classes, share one row.
		try (Connection c = ServeurTest.connexion()) {
			try (PreparedStatement ps = c.prepareStatement("select compteur from vtp_config.formats where type1 = ?")) {
				ps.setString(1, type);
				try (ResultSet rs = ps.executeQuery()) {
					if (rs.next()) {
						return rs.getInt(1);
					}
				}
			}
			// When no row exists, one is inserted with numtype one above the current maximum: 1 on
			// an empty table through coalesce, 4 when the highest is 3. ticspec is set to 0.
			try (PreparedStatement ps = c.prepareStatement("insert into vtp_config.formats (numtype, type1, ticspec)"
					+ " select coalesce(max(numtype), 0) + 1, ?, ? from vtp_config.formats returning compteur")) {
				ps.setString(1, type);
				ps.setInt(2, 0);
				try (ResultSet rs = ps.executeQuery()) {
					rs.next();
					return rs.getInt(1);
				}
			}
		}
	}

	/** Une source collectée en HTTP, de ce libellé et de ce format, rend son numéro. */
	static int source(String libelle, int format) throws Exception {
		// Unlike format, this always inserts, so each call makes a new protocol and a new source
		// even for an existing label. The protocol row comes first because the source points at it
		// through protocolecom.
		try (Connection c = ServeurTest.connexion()) {
			int protocole;
			try (PreparedStatement ps = c.prepareStatement("insert into vtp_config.protocole (protocole, essai, essaiencours,"
					+ " cheminfichier, debutfichier, login1, pwd, port) values (?, ?, ?, ?, ?, ?, ?, ?) returning compteur")) {
				// protocole 2 is the kind the grid shows under PROTOCOLE_HTTP_FTP in the first
				// test. The LAN directory tab later stores 1.
				ps.setInt(1, 2);
				ps.setInt(2, 2);
				ps.setInt(3, 0);
				ps.setString(4, "https://192.168.0.1:443/trf/backup/pc/tickets");
				ps.setString(5, "TickTel_");
				ps.setString(6, "admin");
				ps.setString(7, "admin");
				ps.setInt(8, 80);
				try (ResultSet rs = ps.executeQuery()) {
					rs.next();
					protocole = rs.getInt(1);
				}
			}
			try (PreparedStatement ps = c.prepareStatement("insert into vtp_config.sourceacq (libelle, formatticket, protocolecom,"
					+ " semaine, codeaffaire, coefprive, prefixepabx) values (?, ?, ?, ?, ?, ?, ?) returning sourceacq")) {
				ps.setString(1, libelle);
				ps.setInt(2, format);
				ps.setInt(3, protocole);
				// semaine 127 has the seven low bits set, matching the seven day boxes that the
				// week test finds checked.
				ps.setInt(4, 127);
				ps.setInt(5, 0);
				ps.setDouble(6, 1);
				ps.setInt(7, 1);
				try (ResultSet rs = ps.executeQuery()) {
					rs.next();
					// Returns the sourceacq column, which is the number shown in the grid, not a
					// compteur.
					return rs.getInt(1);
				}
			}
		}
	}

	/** Valeur texte d'une colonne de la source (null si elle n'existe plus). */
	private static String lire(String sql, int source) throws Exception {
		try (Connection c = ServeurTest.connexion(); PreparedStatement ps = c.prepareStatement(sql)) {
			ps.setInt(1, source);
			try (ResultSet rs = ps.executeQuery()) {
				// Counts also come back as text, so callers compare them with strings such as 1.
				return rs.next() ? rs.getString(1) : null;
			}
		}
	}

	private static HtmlPage ouvrir(WebClient client) throws Exception {
		HtmlPage accueil = ConnexionTest.connecter(client, "admin", "admin");
		return accueil.getAnchorByHref(LIEN).click();
	}

	/** La ligne de la grille de la source (la deuxième cellule porte son numéro). */
	private static DomElement ligne(HtmlPage page, int source) {
		for (DomElement tr : page.getElementById("sourceacq:grid").getElementsByTagName("tr")) {
			// Rows with fewer than two cells are skipped. The match is on the normalized text of
			// cell 1.
			if (tr.getElementsByTagName("td").size() > 1
					&& tr.getElementsByTagName("td").get(1).asNormalizedText().equals(String.valueOf(source))) {
				return tr;
			}
		}
		return null;
	}

	private static String message(HtmlPage page) {
		return page.getElementById("sourceacq:messages").getTextContent();
	}

	@Test
	public void leLibelleEtLeFormatSeModifientDansLaGrille() throws Exception {
		int formatA = format("Format essai A");
		int formatB = format("Format essai B");
		int source = source("Source essai grille", formatA);
		// une source suivante du même format garde le sien
		int voisine = source("Source essai voisine", formatA);
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ouvrir(client);
			DomElement ligne = ligne(page, source);
			assertNotNull(ligne, page.getElementById("sourceacq:grid").asXml());
			assertTrue(ligne.asNormalizedText().contains(MSG.getString("PROTOCOLE_HTTP_FTP")), ligne.asNormalizedText());
			((HtmlInput) ligne.getElementsByTagName("input").get(1)).setValue("Source renommée");
			((HtmlSelect) ligne.getElementsByTagName("select").get(0)).setSelectedAttribute("Format essai B", true);
			// The grid is submitted with input 1 renamed and select 0 set to Format essai B by its
			// visible text.
			page = page.getElementByName("sourceacq:grid:valider").click();
			assertEquals("", message(page));
		}
		assertEquals("Source renommée", lire("select libelle from vtp_config.sourceacq where sourceacq = ?", source));
		assertEquals(String.valueOf(formatB), lire("select formatticket from vtp_config.sourceacq where sourceacq = ?", source));
		// The neighbouring source of the same format still points at format A, so the change
		// touched only the edited row.
		assertEquals(String.valueOf(formatA), lire("select formatticket from vtp_config.sourceacq where sourceacq = ?", voisine));

		// un libellé vide est refusé
		try (WebClient client = ServeurTest.navigateur()) {
			// A new browser reloads the grid from the database. A label of one space is submitted
			// and must get the mandatory-label message.
			HtmlPage page = ouvrir(client);
			((HtmlInput) ligne(page, source).getElementsByTagName("input").get(1)).setValue(" ");
			page = page.getElementByName("sourceacq:grid:valider").click();
			assertEquals(MSG.getString("ERREUR_LIBELLE_OBLIGATOIRE"), message(page));
		}
		// The refused submit left the earlier label in place.
		assertEquals("Source renommée", lire("select libelle from vtp_config.sourceacq where sourceacq = ?", source));
	}

	@Test
	public void lAjoutEstRefuseSansLicence() throws Exception {
		int source = source("Source essai ajout", format("Format essai A"));
		// Counts all sources numbered 0 or more, before and after, to show that the refused
		// addition wrote nothing.
		String avant = lire("select count(*) from vtp_config.sourceacq where sourceacq >= ?", 0);
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ouvrir(client);
			page = page.getElementById("sourceacq:ajouter").click();
			assertEquals(MSG.getString("ERREUR_NOMBRE_SOURCE_MAX"), message(page));
			// The existing source is still listed after the refusal.
			assertNotNull(ligne(page, source));
		}
		assertEquals(avant, lire("select count(*) from vtp_config.sourceacq where sourceacq >= ?", 0));
	}

	@Test
	public void laSuppressionRefuseLaSourcePrincipale() throws Exception {
		int format = format("Format essai A");
		// Created first so that the source to delete is not the only one.
		source("Source essai principale", format);
		int source = source("Source essai suppression", format);
		// The main source is taken as the smallest source number of 0 or more, computed before any
		// deletion.
		int principale = Integer.parseInt(lire("select min(sourceacq) from vtp_config.sourceacq where sourceacq >= ?", 0));
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ouvrir(client);
			((HtmlCheckBoxInput) ligne(page, source).getElementsByTagName("input").get(0)).setChecked(true);
			page = page.getElementById("sourceacq:supprimer").click();
			assertEquals("", message(page));
			// After a deletion with no message, the row is gone from the returned page.
			assertEquals(null, ligne(page, source));

			((HtmlCheckBoxInput) ligne(page, principale).getElementsByTagName("input").get(0)).setChecked(true);
			page = page.getElementById("sourceacq:supprimer").click();
			// Selecting the main source then gets the refusal message, and its row stays.
			assertEquals(MSG.getString("ERREUR_SOURCE_PRINCIPALE_SUPPRESSION"), message(page));
			assertNotNull(ligne(page, principale));
		}
		assertEquals(null, lire("select libelle from vtp_config.sourceacq where sourceacq = ?", source));
		// Both outcomes are checked in the database once the browser is closed.
		assertNotNull(lire("select libelle from vtp_config.sourceacq where sourceacq = ?", principale));
	}

	@Test
	public void laFenetreDuProtocoleEnregistreLAdresse() throws Exception {
		int source = source("Source essai protocole", format("Format essai A"));
		// Reads the path of the protocol row joined to the source. It is reused at the end with
		// p.protocole substituted to read the kind.
		String protocole = "select p.cheminfichier from vtp_config.protocole p join vtp_config.sourceacq s on s.protocolecom = p.compteur"
				+ " where s.sourceacq = ?";
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ouvrir(client);
			((HtmlSelect) page.getElementById("sourceacq:sourceSelected")).setSelectedAttribute(String.valueOf(source), true);
			page = page.getElementById("sourceacq:ouvrirProtocole").click();
			assertTrue(page.getElementById("sourceacq:protocoleHTTP").asNormalizedText().contains("Source essai protocole"));
			HtmlInput adresse = (HtmlInput) page.getElementById("sourceacq:p10");
			// p10 shows the address stored by source().
			assertEquals("https://192.168.0.1:443/trf/backup/pc/tickets", adresse.getValue());

			// une adresse sans port est refusée, la fenêtre reste ouverte
			adresse.setValue("ftp://10.0.0.9/tickets");
			page = page.getElementById("sourceacq:validerProtocole").click();
			assertEquals(MSG.getString("ERREUR_URL_PORT_MANQUANT"), page.getElementById("sourceacq:messagesProtocole").getTextContent());
			// The refused address was not written: the stored path is still the one from source().
			assertEquals("https://192.168.0.1:443/trf/backup/pc/tickets", lire(protocole, source));

			// p10 is fetched again from the page returned by the click, because the earlier
			// element belongs to the previous page.
			adresse = (HtmlInput) page.getElementById("sourceacq:p10");
			adresse.setValue("ftp://10.0.0.9:21/tickets");
			page = page.getElementById("sourceacq:validerProtocole").click();
			// p10 missing from the page means the window closed after a valid address.
			assertEquals(null, page.getElementById("sourceacq:p10"));
		}
		assertEquals("ftp://10.0.0.9:21/tickets", lire(protocole, source));

		// l'onglet du répertoire réseau remplace le protocole HTTP
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ouvrir(client);
			((HtmlSelect) page.getElementById("sourceacq:sourceSelected")).setSelectedAttribute(String.valueOf(source), true);
			page = page.getElementById("sourceacq:ouvrirProtocole").click();
			// The LAN directory tab is opened by its title. p4 takes the path and p5 the file
			// prefix.
			page = page.getElementById("sourceacq:LANR:titre").click();
			((HtmlInput) page.getElementById("sourceacq:p4")).setValue("/srv/tickets");
			((HtmlInput) page.getElementById("sourceacq:p5")).setValue("CDR_");
			page = page.getElementById("sourceacq:validerProtocole").click();
			assertEquals("", page.getElementById("sourceacq:messages").getTextContent());
			// The grid row now shows the PROTOCOLE_LAN_REP label instead of the HTTP one.
			assertTrue(ligne(page, source).asNormalizedText().contains(MSG.getString("PROTOCOLE_LAN_REP")), ligne(page, source).asNormalizedText());
		}
		assertEquals("/srv/tickets", lire(protocole, source));
		// Kind 1 is stored for the LAN directory.
		assertEquals("1", lire(protocole.replace("p.cheminfichier", "p.protocole"), source));
		// l'ancien protocole HTTP est supprimé
		try (Connection c = ServeurTest.connexion(); PreparedStatement ps = c.prepareStatement(
				"select count(*) from vtp_config.protocole where cheminfichier = ?")) {
			// No protocol row keeps the ftp address saved earlier, so switching tabs removed the
			// HTTP row rather than leaving it behind.
			ps.setString(1, "ftp://10.0.0.9:21/tickets");
			try (ResultSet rs = ps.executeQuery()) {
				rs.next();
				assertEquals(0, rs.getInt(1));
			}
		}
	}

	@Test
	public void lesJoursDeCollecteSEnregistrent() throws Exception {
		int source = source("Source essai semaine", format("Format essai A"));
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ouvrir(client);
			((HtmlSelect) page.getElementById("sourceacq:sourceSelected")).setSelectedAttribute(String.valueOf(source), true);
			page = page.getElementById("sourceacq:ouvrirSemaine").click();
			String[] jours = { "lundi", "mardi", "mercredi", "jeudi", "vendredi", "samedi", "dimanche" };
			for (String jour : jours) {
				HtmlCheckBoxInput cb = (HtmlCheckBoxInput) page.getElementById("sourceacq:" + jour);
				// Every box starts checked, from the 127 stored by source(), and each is cleared
				// in turn.
				assertTrue(cb.isChecked(), jour);
				cb.setChecked(false);
			}
			// aucun jour : refusé, la fenêtre reste ouverte
			page = page.getElementById("sourceacq:validerSemaine").click();
			// With no day checked, the window refuses and stays open, showing its own message
			// area, messagesWS.
			assertEquals(MSG.getString("ERREUR_COLLECT_SAISIE_JOUR_SEMAINE"), page.getElementById("sourceacq:messagesWS").getTextContent());
			((HtmlCheckBoxInput) page.getElementById("sourceacq:lundi")).setChecked(true);
			((HtmlCheckBoxInput) page.getElementById("sourceacq:mercredi")).setChecked(true);
			page = page.getElementById("sourceacq:validerSemaine").click();
			// The lundi box missing from the page means the window closed.
			assertEquals(null, page.getElementById("sourceacq:lundi"));
		}
		// Monday and Wednesday give 5: in the order of the jours array they are bits 0 and 2, so 1
		// plus 4.
		assertEquals("5", lire("select semaine from vtp_config.sourceacq where sourceacq = ?", source));
	}
}
