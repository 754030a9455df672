/*
 * Drives the reception screens through HtmlUnit against data seeded once in demarrer:
 * establishment 614 with a TV and a WiFi configuration, one TV and one WiFi package, rooms 121 to
 * 123, a current client in 121, a departed client, and a reservation on 123. demarrer stores the
 * client and package ids in static fields for the tests to read. Each test logs in as admin, opens
 * the free-rooms screen of Hotel TV, clicks through forms, and checks page elements and rows read
 * back with Hotel.lire. Each test acts on its own room.
 */
package com.torvavel.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * La TV et le WiFi d'une chambre occupée, par leurs onglets : un forfait crédité, puis l'activation
 * (et le compte WiFi) mis en file pour le système TV et la passerelle WiFi ; un mot de passe WiFi trop
 * court est refusé. La fiche de la chambre libre propose les clients partis dont le nom commence par
 * la saisie, et la fenêtre de l'arrivée a ses onglets TV et WiFi ; un client arrive par sa réservation,
 * choisie dans la fenêtre des réservations.
 */
public class ReceptionTvWifiPageTest {

	/**
	 * Id of the client Dupont, returned by the insert in demarrer; the first test uses it to
	 * filter the cash, TV command and WiFi command rows to this client.
	 */
	private static int abonne;
	/**
	 * Package ids, selected by value in crediter; each package row points to a famille row flagged
	 * for TV only or for WiFi only.
	 */
	private static int forfaitTv;
	private static int forfaitWifi;

	@BeforeAll
	public static void demarrer() throws Exception {
		ConnexionTest.demarrer();
		int etablissement = Hotel.etablissement("614", "Hotel TV");
		// The acquisition source of level 614 is read once and copied onto every inserted room.
		Object source = Hotel.lire("select sourceacq from vtp_stats.niveau1 where idniv1 = '614'");
		// Both inserts return the new counter, which the update below writes onto the
		// establishment as its TV and WiFi settings.
		Object partv = Hotel.lire("insert into vtp_config.partv (libelle, protocole) values ('TV', 0) returning compteur");
		Object parwifi = Hotel.lire("insert into vtp_config.parwifi (libelle, protocole) values ('WiFi', 0) returning compteur");
		Hotel.executer("update vtp_room.etablissement set partv = ?, parwifi = ?, factureinterpardefaut = 0, modepaiementpardefaut = 2,"
				+ " facturemodele = 0, pasdedecimale = 2, prepaiement = 0 where compteur = ?", partv, parwifi, etablissement);
		String famille = "insert into vtp_room.famille (libelle, chambre, tel, tv, wifi, idetablissement) values (?, 0, 0, ?, ?, ?) returning compteur";
		String forfait = "insert into vtp_room.parcoutfixe (libelle, cout, tva, remise, forfaitjour, frequence, nbjours, idetablissement,"
				+ " idfamille) values (?, ?, 20, 0, 0, 2, ?, ?, ?) returning compteur";
		// The inner lire creates the famille row, and its returned counter becomes the package's
		// idfamille; TV 3 jours costs 15 for 3 days and WiFi 2 jours costs 8 for 2 days, the
		// amounts the first test pays.
		forfaitTv = ((Number) Hotel.lire(forfait, "TV 3 jours", 15, 3, etablissement, Hotel.lire(famille, "TV", 1, 0, etablissement))).intValue();
		forfaitWifi = ((Number) Hotel.lire(forfait, "WiFi 2 jours", 8, 2, etablissement, Hotel.lire(famille, "WiFi", 0, 1, etablissement)))
				.intValue();
		String chambre = "insert into vtp_room.chambre (chambre, poste, idniv1, idniv2, cabine, couloir, tv, sip, code, lit, etat, idetablissement,"
				+ " sourceacq) values (?, ?, '614', '614001', 0, 0, 1, 0, 0, 1, 0, ?, ?)";
		// Each room's poste is 5 followed by its number; the first test expects 5121 in the TV
		// command for room 121.
		Hotel.executer(chambre, "121", "5121", etablissement, source);
		Hotel.executer(chambre, "122", "5122", etablissement, source);
		Hotel.executer(chambre, "123", "5123", etablissement, source);
		// Moreau's reservation on 123 runs from now for two days; the third test picks it in the
		// reservations window.
		Hotel.executer("insert into vtp_room.reservation (idchambre, nom, prenom, datedeb, datefin, datereservation, idetablissement) select"
				+ " compteur, 'Moreau', 'Jean', now(), now() + interval '2 day', now(), ? from vtp_room.chambre where chambre = '123'", etablissement);
		// Dupont's stay runs from yesterday to tomorrow, so he is a current client, and room 121
		// is then given to him.
		abonne = ((Number) Hotel.lire("insert into vtp_room.abonnes (nom, prenom, datedeb, datefin, acompte, credit, lampe, vip, reveilhorsgrp,"
				+ " etattv, etatwifi, idetablissement) values ('Dupont', 'Marc', now() - interval '1 day', now() + interval '1 day', 0, 0, 0, 0, 0,"
				+ " 0, 0, ?) returning compteur", etablissement)).intValue();
		Hotel.executer("update vtp_room.chambre set idabonnes = ? where chambre = '121'", abonne);
		// Dufour left a week ago, which makes her the departed client the second test looks up.
		Hotel.executer("insert into vtp_room.abonnes (nom, prenom, datedeb, datefin, idetablissement) values ('Dufour', 'Léa', now() - interval"
				+ " '9 day', now() - interval '7 day', ?)", etablissement);
		Hotel.options(Hotel.OPTIONS_CHAMBRES, 100);
	}

	private static HtmlPage chambresLibres(WebClient client) throws Exception {
		HtmlPage page = ConnexionTest.connecter(client, "admin", "admin")
				.getAnchorByHref("/VisualTaxeWeb/faces/Chambres/chambresLibres.jsp?provenance=menu").click();
		return ReceptionPageTest.noeud(page, "chaLib", "Hotel TV");
	}

	/**
	 * Builds ids from the lower-cased tab name: for "Tv" they are chaOcc:tvForfait, chaOcc:tvCout
	 * and chaOcc:tvCrediter, while the tab title keeps the case, as in chaOcc:tiTv:titre. The tab
	 * click must come first, and the page it returns is the one filled in.
	 */
	private static HtmlPage crediter(HtmlPage page, String onglet, int forfait, String cout) throws Exception {
		page = page.getElementById("chaOcc:ti" + onglet + ":titre").click();
		String prefixe = "chaOcc:" + onglet.toLowerCase();
		// The package option is chosen by its value attribute, which is the package id as text.
		page.<org.htmlunit.html.HtmlSelect> getHtmlElementById(prefixe + "Forfait").setSelectedAttribute(String.valueOf(forfait), true);
		page.<HtmlInput> getHtmlElementById(prefixe + "Cout").setValue(cout);
		return page.getElementById(prefixe + "Crediter").click();
	}

	@Test
	public void laTvEtLeWifiSeCreditentEtSActivent() throws Exception {
		try (WebClient client = ServeurTest.navigateur()) {
			// The free-rooms screen leads to the occupied rooms, where the entry "121 Dupont" is
			// picked.
			HtmlPage page = chambresLibres(client).getElementById("chaLib:btnChaOcc").click();
			page = ReceptionPageTest.choisir(page, "chaOcc:choixChambre", "121 Dupont", "chaOcc:choisirChambre");

			// la TV : le forfait de 3 jours et son encaissement, puis l'activation pour le poste de la chambre
			page = crediter(page, "Tv", forfaitTv, "15");
			// Crediting 15 must book exactly 15 in the cash for Dupont, and the credit display
			// must start with 3/3 for the 3-day package.
			assertEquals(15.0, ((Number) Hotel.lire("select sum(montant) from vtp_room.caisse where idabonnes = ?", abonne)).doubleValue());
			assertTrue(page.getElementById("chaOcc:tvCredits").getTextContent().startsWith("3/3"), page.getElementById("chaOcc:tv").asXml());
			page = page.getElementById("chaOcc:tvActiver").click();
			// Only rows with etatcommande 0 are read; the value is the command and the room's
			// poste joined by a space.
			assertEquals("ACTIVER 5121", Hotel.lire("select commande || ' ' || poste from vtp_room.autocommandetv where idabonnes = ?"
					+ " and etatcommande = 0", abonne));

			// le WiFi : un forfait, un compte (un mot de passe trop court refusé), puis l'activation
			page = crediter(page, "Wifi", forfaitWifi, "8");
			page.<HtmlInput> getHtmlElementById("chaOcc:wifiLogin").setValue("dupont121");
			page.<HtmlInput> getHtmlElementById("chaOcc:wifiPwd").setValue("court");
			// The five-letter password "court" is refused with its length message; the final
			// aggregate shows it left no WiFi row.
			page = page.getElementById("chaOcc:wifiAjouterLogin").click();
			assertEquals(ReceptionPageTest.MSG.getString("ERREUR_CHAMBRE_PWD_WIFI_TAILLE"), ReceptionPageTest.message(page, "chaOcc:wifiMessages"));
			page.<HtmlInput> getHtmlElementById("chaOcc:wifiPwd").setValue("secret121");
			page = page.getElementById("chaOcc:wifiAjouterLogin").click();
			page = page.getElementById("chaOcc:wifiActiver").click();
			// Rows are joined in counter order: the account creation carries the password, and the
			// activation has none, so coalesce turns its null into empty text, hence the trailing
			// colon.
			assertEquals("AJOUTER:dupont121:secret121,ACTIVER:dupont121:", Hotel.lire("select string_agg(commande || ':' || login || ':'"
					+ " || coalesce(motdepasse, ''), ',' order by compteur) from vtp_room.autocommandewifi where idabonnes = ?", abonne));
			// 15 for TV plus 8 for WiFi gives 23.
			assertEquals(23.0, ((Number) Hotel.lire("select sum(montant) from vtp_room.caisse where idabonnes = ?", abonne)).doubleValue());
		}
	}

	@Test
	public void leNomDuClientSeCompleteParLesClientsPartis() throws Exception {
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = chambresLibres(client);
			// The prefix "du" fits both Dupont and Dufour, yet the datalist abonnesPartis must
			// hold only Dufour Léa, whose stay has ended; the name field points to it through its
			// list attribute.
			page.<HtmlInput> getHtmlElementById("chaLib:nom").setValue("du");
			page = page.getElementById("chaLib:chercherAbonnes").click();
			assertEquals("Dufour Léa", page.getElementById("abonnesPartis").asNormalizedText().trim(), page.getElementById("chaLib:fiche").asXml());
			assertEquals("abonnesPartis", page.getElementById("chaLib:nom").getAttribute("list"));

			// le nom proposé est repris ; la fenêtre de l'arrivée offre la TV et le WiFi de la chambre
			page.<HtmlInput> getHtmlElementById("chaLib:nom").setValue("Dufour");
			page = ReceptionPageTest.choisir(page, "chaLib:choixChambre", "122", "chaLib:choisirChambre");
			// Validating the arrival on 122 must link the room to a client named Dufour.
			page = page.getElementById("chaLib:valider").click();
			assertEquals("Dufour", Hotel.lire("select a.nom from vtp_room.chambre c join vtp_room.abonnes a on a.compteur = c.idabonnes"
					+ " where c.chambre = '122'"));
			// The arrival window's tabs must list the packages of the matching famille.
			page = page.getElementById("chaLib:tiTv:titre").click();
			assertTrue(page.getElementById("chaLib:tvForfait").asNormalizedText().contains("TV 3 jours"), page.getElementById("chaLib:fenetre").asXml());
			page = page.getElementById("chaLib:tiWifi:titre").click();
			assertTrue(page.getElementById("chaLib:wifiForfait").asNormalizedText().contains("WiFi 2 jours"));
		}
	}

	@Test
	public void unClientArriveParSaReservation() throws Exception {
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ReceptionPageTest.choisir(chambresLibres(client), "chaLib:choixChambre", "123", "chaLib:choisirChambre");
			page = page.getElementById("chaLib:reservations").click();
			// The first button in the "Moreau Jean" row copies the reservation's names into the
			// form.
			page = Hotel.ligne(page, "chaLib:gridReservations", "Moreau Jean").getElementsByTagName("button").get(0).click();
			assertEquals("Moreau", page.<HtmlInput> getHtmlElementById("chaLib:nom").getValue());
			assertEquals("Jean", page.<HtmlInput> getHtmlElementById("chaLib:prenom").getValue());

			// l'arrivée demande la suppression de la réservation, puis la chambre reçoit le client
			page = page.getElementById("chaLib:valider").click();
			// Validating asks whether to delete the reservation; answering yes must seat Moreau in
			// 123 and leave no reservation row, since the count covers the whole table.
			page = page.getElementById("chaLib:reservationConfSuppOui").click();
			assertEquals("Moreau", Hotel.lire("select a.nom from vtp_room.chambre c join vtp_room.abonnes a on a.compteur = c.idabonnes"
					+ " where c.chambre = '123'"), ReceptionPageTest.message(page, "chaLib:messages"));
			assertEquals(0L, Hotel.lire("select count(*) from vtp_room.reservation"));
		}
	}
}
