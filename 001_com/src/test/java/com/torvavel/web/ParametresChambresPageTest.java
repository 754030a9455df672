/*
 * Tests the room configuration grids: direct-dial number ranges, fixed costs, TV packages,
 * families, surcharges, currencies, room statuses, and the TV, WiFi and front-office servers.
 * demarrer creates one establishment with level-1 id 701 and a receptionist "recept" attached to a
 * level 1 that has no establishment. Before every login, ouvrir sets the room options again. Most
 * grids follow the same path: add a row, find it by its placeholder label, fill it, validate the
 * grid, then count rows in the database. The last test switches the options to another set to
 * check that three screens are refused.
 */
package com.torvavel.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.htmlunit.WebClient;
import org.htmlunit.html.DomElement;
import org.htmlunit.html.HtmlCheckBoxInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Les grilles de paramétrage des chambres, ouvertes depuis le menu d'une installation qui a les
 * options des chambres, de la TV, du WiFi et du front office : deux éléments saisis dans chacune
 * et relus de la base, et l'erreur que l'écran refuse. Sans l'option, les écrans TV, WiFi et
 * front office sont interdits.
 */
public class ParametresChambresPageTest {

	/**
	 * Expected error texts are built from the French message bundle instead of being written
	 * literally.
	 */
	private static final ResourceBundle MSG = ResourceBundle.getBundle("com.torvavel.web.resources.Messages", java.util.Locale.FRENCH);
	/**
	 * Prefix of the menu hrefs; ouvrir appends the page name and ?provenance=menu.
	 */
	private static final String CONFIGURATION = "/VisualTaxeWeb/faces/Chambres/Configuration/";

	/**
	 * Id of the test establishment, set once in demarrer and shared by every test.
	 */
	private static int etablissement;

	@BeforeAll
	public static void demarrer() throws Exception {
		ConnexionTest.demarrer();
		etablissement = Hotel.etablissement("701", "Hotel Parametres");
		// un réceptionniste rattaché à un niveau 1 sans établissement
		Hotel.executer("insert into vtp_config.motpasse (nom, userpasse, domaine, idniv1, idnivx, profil)"
				+ " select 'recept', 'recept', 0, '799', '799', profil from vtp_config.motpasse where nom = 'admin'");
	}

	private static HtmlPage ouvrir(WebClient client, String page) throws Exception {
		// Admin, whose password is also its name, is the default user.
		return ouvrir(client, "admin", page);
	}

	private static HtmlPage ouvrir(WebClient client, String utilisateur, String page) throws Exception {
		// Options are set again before each login because the last test switches them to another
		// value.
		Hotel.options(Hotel.OPTIONS_CHAMBRES, 100);
		// Logs in with the user name as password; this matches the admin account and the recept
		// row inserted in demarrer.
		return ConnexionTest.connecter(client, utilisateur, utilisateur).getAnchorByHref(CONFIGURATION + page + "?provenance=menu").click();
	}

	/** Choisit l'établissement de l'essai dans la liste, puis affiche. */
	private static HtmlPage etablissement(HtmlPage page, String formulaire, String liste) throws Exception {
		((HtmlSelect) page.getElementById(formulaire + ":" + liste)).setSelectedAttribute(String.valueOf(etablissement), true);
		// Display reloads the grid for the establishment just selected.
		return page.getElementById(formulaire + ":afficher").click();
	}

	private static HtmlPage valider(HtmlPage page, String formulaire) throws Exception {
		// The grid's validate button has a name but is looked up by name, not id.
		return page.getElementByName(formulaire + ":grid:valider").click();
	}

	private static String erreur(String cle, Object... parametres) {
		// Fills the message's placeholders, for example the field label LIBELLE in
		// ERREUR_CHAMP_X_UNIQUE_OBLIGATOIRE.
		return MessageFormat.format(MSG.getString(cle), parametres);
	}

	@Test
	public void unePlageDeSdaSeCree() throws Exception {
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = etablissement(ouvrir(client, "Sda.jsp"), "sda", "etablissement");
			page = page.getElementById("sda:plage").click();
			Hotel.saisie(page.getElementById("sda:plageFenetre"), "debutSda").setValue("5001");
			Hotel.saisie(page.getElementById("sda:plageFenetre"), "finSda").setValue("5010");
			Hotel.saisie(page.getElementById("sda:plageFenetre"), "physique").setValue("5000");
			Hotel.saisie(page.getElementById("sda:plageFenetre"), "zabpq").setValue("33100");
			// The inclusive range 5001 to 5010 must create 10 rows, none of them tied to a room.
			page = page.getElementById("sda:validerPlage").click();
			assertEquals(10L, Hotel.lire("select count(*) from vtp_room.sda where idetablissement = ? and idchambre is null"
					+ " and sda between '5001' and '5010' and physique = '5000'", etablissement));
			// The grid XML is the failure message if the row for 5010 is missing.
			assertNotNull(Hotel.ligne(page, "sda:grid", "5010"), page.getElementById("sda:grid").asXml());

			// plus de cent SDA d'un coup sont refusées
			page = page.getElementById("sda:plage").click();
			Hotel.saisie(page.getElementById("sda:plageFenetre"), "debutSda").setValue("6000");
			Hotel.saisie(page.getElementById("sda:plageFenetre"), "finSda").setValue("6200");
			// 6000 to 6200 is 201 numbers, over the limit of one hundred, so the range is refused
			// and 6000 is never stored.
			page = page.getElementById("sda:validerPlage").click();
			assertEquals(MSG.getString("ERREUR_SDA_MAX_PLAGE"), page.getElementById("sda:messagesPlage").getTextContent());
			assertEquals(0L, Hotel.lire("select count(*) from vtp_room.sda where sda = '6000'"));
		}
	}

	@Test
	public void desCoutsFixesSeSaisissent() throws Exception {
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = etablissement(ouvrir(client, "Parcoutfixe.jsp"), "parcoutfixe", "etablissement");
			for (String libelle : new String[] { "Petit déjeuner", "Parking couvert" }) {
				page = page.getElementById("parcoutfixe:ajouter").click();
				// The new row is taken as the first row of the tbody.
				DomElement ligne = page.getElementById("parcoutfixe:grid").getElementsByTagName("tbody").get(0).getElementsByTagName("tr").get(0);
				Hotel.saisie(ligne, "libelle").setValue(libelle);
				// The cost is typed with a decimal comma and the VAT with a dot; the query below
				// expects 12.5 and 10 for both.
				Hotel.saisie(ligne, "cout").setValue("12,5");
				Hotel.saisie(ligne, "tva").setValue("10.0");
				// Each row is validated before the next one is added.
				page = valider(page, "parcoutfixe");
			}
			assertEquals(2L, Hotel.lire("select count(*) from vtp_room.parcoutfixe where idetablissement = ? and cout = 12.5 and tva = 10",
					etablissement));

			// un coût fixe sans libellé est refusé
			page = page.getElementById("parcoutfixe:ajouter").click();
			DomElement ligne = page.getElementById("parcoutfixe:grid").getElementsByTagName("tbody").get(0).getElementsByTagName("tr").get(0);
			// A row with only a cost and no label.
			Hotel.saisie(ligne, "cout").setValue("3");
			page = valider(page, "parcoutfixe");
			assertEquals(erreur("ERREUR_CHAMP_X_UNIQUE_OBLIGATOIRE", MSG.getString("LIBELLE")), Hotel.message(page, "parcoutfixe"));
			// The refused row adds nothing, so the count stays at 2.
			assertEquals(2L, Hotel.lire("select count(*) from vtp_room.parcoutfixe where idetablissement = ?", etablissement));
		}
	}

	@Test
	public void desBouquetsSeSaisissent() throws Exception {
		try (WebClient client = ServeurTest.navigateur()) {
			// This screen's establishment list has the id etablissements, not etablissement.
			HtmlPage page = etablissement(ouvrir(client, "Bouquet.jsp"), "bouquet", "etablissements");
			for (String libelle : new String[] { "Bouquet sport", "Bouquet cinéma" }) {
				page = page.getElementById("bouquet:ajouter").click();
				// The added row is found by its placeholder label, LABEL_ADEFINIR, and then
				// renamed.
				Hotel.saisie(Hotel.ligne(page, "bouquet:grid", MSG.getString("LABEL_ADEFINIR")), "libelle").setValue(libelle);
				page = valider(page, "bouquet");
			}
			// Both packages must be stored with droit 'TU'.
			assertEquals(2L, Hotel.lire("select count(*) from vtp_room.bouquet where idetablissement = ? and droit = 'TU'"
					+ " and libelle in ('Bouquet sport', 'Bouquet cinéma')", etablissement));
		}
		// sans établissement, aucun bouquet ne s'ajoute
		try (WebClient client = ServeurTest.navigateur()) {
			// Recept's level 1 has no establishment, so adding with no display step must already
			// fail.
			HtmlPage page = ouvrir(client, "recept", "Bouquet.jsp").getElementById("bouquet:ajouter").click();
			assertEquals(MSG.getString("ERREUR_TBCHAMBRE_ETABLISSEMENT"), Hotel.message(page, "bouquet"));
		}
	}

	@Test
	public void desFamillesSeSaisissentEtLUneDevientCelleDeLaTv() throws Exception {
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = etablissement(ouvrir(client, "familleEditor.jsp"), "famille", "etablissement");
			for (String libelle : new String[] { "Minibar", "Télévision" }) {
				page = page.getElementById("famille:ajouter").click();
				Hotel.saisie(Hotel.ligne(page, "famille:grid", MSG.getString("LABEL_ADEFINIR")), "libelle").setValue(libelle);
				page = valider(page, "famille");
			}
			// The TV family's id is read from the database and used as the option value of the
			// family list.
			Object tv = Hotel.lire("select compteur from vtp_room.famille where libelle = 'Télévision' and idetablissement = ?", etablissement);
			((HtmlSelect) page.getElementById("famille:familleChoisie")).setSelectedAttribute(tv.toString(), true);
			page = page.getElementById("famille:typeTv").click();
			// After typeTv, only the family Télévision has tv = 1 for this establishment.
			assertEquals("Télévision", Hotel.lire("select libelle from vtp_room.famille where tv = 1 and idetablissement = ?", etablissement));
			// The establishment is expected to hold 3 families after the two additions and the TV
			// choice.
			assertEquals(3L, Hotel.lire("select count(*) from vtp_room.famille where idetablissement = ?", etablissement));

			// une famille sans libellé est refusée
			Hotel.saisie(Hotel.ligne(page, "famille:grid", "Minibar"), "libelle").setValue(" ");
			page = valider(page, "famille");
			assertEquals(erreur("ERREUR_CHAMP_X_UNIQUE_OBLIGATOIRE", MSG.getString("LIBELLE")), Hotel.message(page, "famille"));
			assertEquals(1L, Hotel.lire("select count(*) from vtp_room.famille where libelle = 'Minibar'"));
		}
	}

	@Test
	public void desMajorationsSeSaisissent() throws Exception {
		// A default surcharge tied to day 1, inserted directly so that the deletion check below
		// has a row to refuse.
		Hotel.executer("insert into vtp_room.majoration (libmajoration, coefficient, jour, idetablissement) values ('Lundi', 1, 1, ?)", etablissement);
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = etablissement(ouvrir(client, "Majorations.jsp"), "majorations", "etablissements");
			for (int i = 0; i < 2; i++) {
				page = page.getElementById("majorations:ajouter").click();
			}
			// The last added row is labelled "Majoration" followed by its id, so the highest id in
			// the whole table identifies it.
			Object compteur = Hotel.lire("select max(compteur) from vtp_room.majoration");
			Hotel.saisie(Hotel.ligne(page, "majorations:grid", "Majoration" + compteur), "coefficient").setValue("1.5");
			page = valider(page, "majorations");
			// The value typed as "1.5" must be stored as 1.5.
			assertEquals(1.5, Hotel.lire("select coefficient from vtp_room.majoration where compteur = ?", compteur));
			// The two rows added on screen have no day, unlike the inserted Lundi.
			assertEquals(2L, Hotel.lire("select count(*) from vtp_room.majoration where idetablissement = ? and jour is null", etablissement));

			// une majoration par défaut (d'un jour) ne se supprime pas
			((HtmlSelect) page.getElementById("majorations:type")).setSelectedAttribute("0", true);
			// With type 0 selected, displaying must list the Lundi row.
			page = page.getElementById("majorations:afficher").click();
			((HtmlCheckBoxInput) Hotel.ligne(page, "majorations:grid", "Lundi").getElementsByTagName("input").get(0)).setChecked(true);
			page = page.getElementById("majorations:supprimer").click();
			assertEquals(MSG.getString("ERREUR_MAJORATION_TYPE_DEFAUT_SUPPRESSION"), Hotel.message(page, "majorations"));
			// The refused deletion leaves exactly one Lundi row.
			assertEquals(1L, Hotel.lire("select count(*) from vtp_room.majoration where libmajoration = 'Lundi'"));
		}
		// sans établissement, aucune majoration ne s'ajoute
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ouvrir(client, "recept", "Majorations.jsp").getElementById("majorations:ajouter").click();
			// Without an establishment, adding shows ERREUR_MAJORATION_ETABLISSEMENTVIDE.
			assertEquals(MSG.getString("ERREUR_MAJORATION_ETABLISSEMENTVIDE"), Hotel.message(page, "majorations"));
		}
	}

	@Test
	public void desDevisesSeSaisissent() throws Exception {
		try (WebClient client = ServeurTest.navigateur()) {
			// This screen has no establishment choice, so the counts below cover the whole table.
			HtmlPage page = ouvrir(client, "Devises.jsp");
			// Each entry is a label, a rate and a symbol.
			String[][] devises = { { "Dollar", "1.08", "$" }, { "Livre", "0.85", "£" } };
			for (String[] d : devises) {
				page = page.getElementById("devises:ajouter").click();
				DomElement ligne = Hotel.ligne(page, "devises:grid", MSG.getString("LABEL_ADEFINIR"));
				Hotel.saisie(ligne, "libelle").setValue(d[0]);
				Hotel.saisie(ligne, "devise").setValue(d[1]);
				Hotel.saisie(ligne, "symbole").setValue(d[2]);
				page = valider(page, "devises");
			}
			assertEquals("£", Hotel.lire("select symbole from vtp_room.devises where libelle = 'Livre' and devise = 0.85"));
			assertEquals(2L, Hotel.lire("select count(*) from vtp_room.devises"));

			// une devise sans symbole est refusée
			Hotel.saisie(Hotel.ligne(page, "devises:grid", "Dollar"), "symbole").setValue("");
			page = valider(page, "devises");
			assertEquals(erreur("ERREUR_CHAMP_X_VIDE", MSG.getString("ID_ROO_Symbole")), Hotel.message(page, "devises"));
			assertEquals("$", Hotel.lire("select symbole from vtp_room.devises where libelle = 'Dollar'"));
		}
	}

	@Test
	public void desStatutsDeChambreSeSaisissent() throws Exception {
		// Statuses belong to a source, here the one of level 1 701.
		Object source = Hotel.lire("select sourceacq from vtp_stats.niveau1 where idniv1 = '701'");
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ouvrir(client, "Roomstatus.jsp");
			((HtmlSelect) page.getElementById("roomstatus:sourceacq")).setSelectedAttribute(source.toString(), true);
			page = page.getElementById("roomstatus:afficher").click();
			// Each entry is code1, code2 and a label.
			String[][] statuts = { { "1", "2", "Propre" }, { "3", "4", "A nettoyer" } };
			for (String[] st : statuts) {
				page = page.getElementById("roomstatus:ajouter").click();
				DomElement ligne = Hotel.ligne(page, "roomstatus:grid", MSG.getString("LABEL_ADEFINIR"));
				Hotel.saisie(ligne, "code1").setValue(st[0]);
				Hotel.saisie(ligne, "code2").setValue(st[1]);
				Hotel.saisie(ligne, "libelle").setValue(st[2]);
				page = valider(page, "roomstatus");
			}
			assertEquals("A nettoyer", Hotel.lire("select libelle from vtp_room.roomstatus where sourceacq = ? and code1 = '3'", source));

			// un code déjà pris sur la source est refusé
			page = page.getElementById("roomstatus:ajouter").click();
			DomElement ligne = Hotel.ligne(page, "roomstatus:grid", MSG.getString("LABEL_ADEFINIR"));
			// Code1 "1" is already used by "Propre" on this source, so the row is refused and the
			// count stays at 2.
			Hotel.saisie(ligne, "code1").setValue("1");
			Hotel.saisie(ligne, "code2").setValue("9");
			page = valider(page, "roomstatus");
			assertEquals(erreur("ERREUR_VALEUR_CHAMP_UNIQUE", "1", MSG.getString("ID_ROO_Code1")), Hotel.message(page, "roomstatus"));
			assertEquals(2L, Hotel.lire("select count(*) from vtp_room.roomstatus where sourceacq = ?", source));
		}
	}

	@Test
	public void lesServeursTvWifiEtFrontOfficeSeSaisissent() throws Exception {
		// Each entry is the page, the form prefix (which is also the table name) and the protocol
		// option to select.
		String[][] ecrans = { { "Partv.jsp", "partv", "EONA" }, { "Parwifi.jsp", "parwifi", "UCOPIA" }, { "Frontoffice.jsp", "frontoffice", "HL7 MLLP" } };
		try (WebClient client = ServeurTest.navigateur()) {
			for (String[] e : ecrans) {
				HtmlPage page = ouvrir(client, e[0]);
				for (String libelle : new String[] { "Serveur " + e[1] + " A", "Serveur " + e[1] + " B" }) {
					page = page.getElementById(e[1] + ":ajouter").click();
					DomElement ligne = Hotel.ligne(page, e[1] + ":grid", MSG.getString("LABEL_ADEFINIR"));
					Hotel.saisie(ligne, "libelle").setValue(libelle);
					((HtmlSelect) OperateursPageTest.saisie(ligne, "select", "protocole")).setSelectedAttribute(e[2], true);
					page = valider(page, e[1]);
				}
				// The query counts on the table name being equal to the form prefix; the prefix is
				// also the assertion message.
				assertEquals(2L, Hotel.lire("select count(*) from vtp_config." + e[1] + " where libelle like ? and protocole is not null",
						"Serveur " + e[1] + " %"), e[1]);
			}
		}
		// The front-office protocol HL7 MLLP is expected to be stored as 1.
		assertEquals(1, Hotel.lire("select protocole from vtp_config.frontoffice where libelle = 'Serveur frontoffice B'"));

		// sans leur option, les écrans sont interdits
		for (String[] e : ecrans) {
			try (WebClient client = ServeurTest.navigateur()) {
				// Switches to another option set before logging in, which is expected to forbid
				// these screens.
				Hotel.options("0300000000", 100);
				ConnexionTest.connecter(client, "admin", "admin");
				// The page is requested by URL, built on the string ServeurTest.demarrer returns,
				// instead of being opened through a menu link.
				HtmlPage page = client.getPage(ServeurTest.demarrer() + "faces/Chambres/Configuration/" + e[0] + "?provenance=menu");
				// The request must end on AccesInterdit.jsp; the page and URL are the failure
				// message.
				assertTrue(page.getUrl().getPath().endsWith("/faces/AccesInterdit.jsp"), e[0] + " " + page.getUrl());
			} finally {
				// Restores the room options even when an assertion fails.
				Hotel.options(Hotel.OPTIONS_CHAMBRES, 100);
			}
		}
	}
}
