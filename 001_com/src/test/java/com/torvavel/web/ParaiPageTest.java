/*
 * Drives the directory-import settings screen in a headless browser, then checks the rows it saved
 * by querying the database once the browser is closed. Each test creates its own acquisition
 * source and opens the screen through ajouter, which selects that source, displays it and adds one
 * setting. The first test walks through the internal-format dialog, the grid choice and the LAN
 * file path. The second switches the protocol through the LDAP tab. Both read results back with
 * texte.
 */
package com.torvavel.web;

import static com.torvavel.web.OperateursPageTest.MSG;
import static com.torvavel.web.OrganisationPageTest.texte;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlCheckBoxInput;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;


/**
 * The directory import settings screen, opened from the menu: the setting of a source (a second one is
 * refused), the format of its internal directory saved under a name with its fields in file order, the
 * format chosen in the grid, and the file of the LAN protocol.
 */
public class ParaiPageTest {

	@BeforeAll
	public static void demarrer() throws Exception {
		// Starts the shared test server once for the whole class.
		ConnexionTest.demarrer();
	}

	private static String message(HtmlPage page) {
		// Text of the screen's message area; the tests take an empty string to mean no error was
		// shown.
		return page.getElementById("parai:messages").getTextContent();
	}

	/** L'écran ouvert par le menu, un paramétrage ajouté à la source */
	private static HtmlPage ajouter(WebClient client, int source) throws Exception {
		// Logs in as admin and follows the exact menu href, including its provenance=menu query,
		// which getAnchorByHref must match as written.
		HtmlPage page = ConnexionTest.connecter(client, "admin", "admin")
				.getAnchorByHref("/VisualTaxeWeb/faces/Annuaire/Parai.jsp?provenance=menu").click();
		((HtmlSelect) page.getElementById("parai:sources")).getOptionByValue(String.valueOf(source)).setSelected(true);
		// The source must be displayed before adding, so that the new setting is attached to the
		// selected source.
		page = page.getElementById("parai:afficher").click();
		return page.getElementById("parai:ajouter").click();
	}

	@Test
	public void leParametrageDeLImportDUneSource() throws Exception {
		// A fresh source with its own format keeps the one-setting-per-source rule scoped to this
		// test's rows.
		int source = SourceacqPageTest.source("Source annuaire", SourceacqPageTest.format("Format annuaire"));
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ajouter(client, source);
			assertEquals("", message(page));
			// A second add on the same source is expected to show ERREUR_UN_SEUL_PARAI_PAR_SOURCE.
			page = page.getElementById("parai:ajouter").click();
			assertEquals(MSG.getString("ERREUR_UN_SEUL_PARAI_PAR_SOURCE"), message(page));

			// le format de l'annuaire interne, enregistré sous un nom
			page = page.getElementById("parai:formatInterne").click();
			((HtmlSelect) page.getElementById("parai:separateur")).getOptionByValue("44").setSelected(true);
			((HtmlSelect) page.getElementById("parai:delimiteur")).getOptionByValue("34").setSelected(true);
			((HtmlCheckBoxInput) page.getElementById("parai:premiereLigne")).setChecked(true);
			// The field list is typed in file order, separated by semicolons; the query below
			// expects it back as positions 1 to 4.
			page = page.getElementById("parai:editerFormat").click();
			((HtmlInput) page.getElementById("parai:champs")).setValue("poste;nom;prenom;idfonction;");
			((HtmlInput) page.getElementById("parai:nomSauvegarde")).setValue("Format RH");
			page = page.getElementById("parai:sauvegarder").click();
			assertEquals("", page.getElementById("parai:messagesEdition").getTextContent());
			page = page.getElementById("parai:validerFormat").click();
			// The separator list being gone shows the format dialog has closed.
			assertNull(page.getElementById("parai:separateur"));

			// choisi dans la grille
			((HtmlSelect) page.getElementById("parai:grid:r0:c1:interne")).getOptionByValue("Format RH").setSelected(true);
			// The grid's validate button is found by name, not by id.
			page = page.getElementByName("parai:grid:valider").click();
			assertEquals("", message(page));

			// le fichier de l'annuaire interne par le réseau local
			page = page.getElementById("parai:ouvrirProtocole").click();
			((HtmlInput) page.getElementById("parai:cheminInterneLan")).setValue("/srv/annuaire/interne.csv");
			page = page.getElementById("parai:validerProtocole").click();
			assertNull(page.getElementById("parai:cheminInterneLan"));
		}
		// Columns are joined with '|' so one string compares them all; the checked first-line box
		// is read back as 1.
		String format = "select a.libelle || '|' || a.modele || '|' || a.separateur || '|' || a.delimiteur || '|' || a.premiereligne"
				+ " from vtp_config.parai p join vtp_config.annuairetype a on a.compteur = p.annuairetypeinterne where p.sourceacq = ?";
		assertEquals("Format RH|0|44|34|1", texte(format, source));
		assertEquals("1:poste,2:nom,3:prenom,4:idfonction", texte("select string_agg(s.pos || ':' || s.champ, ',' order by s.pos)"
				+ " from vtp_config.annuaireselection s join vtp_config.parai p on p.annuairetypeinterne = s.idannuairetype"
				+ " where p.sourceacq = ?", source));
		// The LAN protocol is stored as protocoleai 0, with its path beside it.
		assertEquals("0|/srv/annuaire/interne.csv", texte("select i.protocoleai || '|' || i.chemintypeannuaireinterne from"
				+ " vtp_config.parai p join vtp_config.protocoleai i on i.compteur = p.protocoleai where p.sourceacq = ?", source));
	}

	/** Le paramétrage d'une autre source passe du réseau local à l'annuaire LDAP par l'onglet LDAP. */
	@Test
	public void leProtocoleLdapSeChoisitParSonOnglet() throws Exception {
		int source = SourceacqPageTest.source("Source LDAP", SourceacqPageTest.format("Format annuaire"));
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ajouter(client, source);
			page = page.getElementById("parai:ouvrirProtocole").click();
			// Clicking the LDAP tab title is what switches the protocol. The value stored for it
			// is checked as 2 below.
			page = page.getElementById("parai:LDAP:titre").click();
			((HtmlInput) page.getElementById("parai:adresseLdap")).setValue("ldap.local");
			((HtmlInput) page.getElementById("parai:baseDNLdap")).setValue("dc=local");
			page = page.getElementById("parai:validerProtocole").click();
			// The page text is passed as the failure message so a refused validation shows why.
			assertNull(page.getElementById("parai:adresseLdap"), page.asNormalizedText());
		}
		assertEquals("2|ldap.local|dc=local", texte("select i.protocoleai || '|' || i.adresse || '|' || i.basedn from vtp_config.parai p"
				+ " join vtp_config.protocoleai i on i.compteur = p.protocoleai where p.sourceacq = ?", source));
	}
}
