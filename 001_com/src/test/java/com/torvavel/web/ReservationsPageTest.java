/*
 * Tests the reservations screen with HtmlUnit, using dates counted in days from now. demarrer
 * seeds establishment 611 with rooms 101 and 102, ouvrir logs in and selects a floor in the tree,
 * and reserver books a room through the calendar form and checks the arrival date it shows. The
 * first test books two rooms, is refused an overlap, then edits and deletes in the list view. The
 * second builds establishment 615 with an occupied room and a later reservation, and checks that
 * moving that reservation over the stay is refused.
 */
package com.torvavel.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ResourceBundle;

import org.htmlunit.WebClient;
import org.htmlunit.html.DomElement;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Les réservations, ouvertes depuis le menu sur l'étage d'un établissement aux chambres insérées :
 * deux chambres réservées sur le calendrier, une réservation qui en chevauche une autre refusée,
 * puis dans la liste une réservation modifiée et l'autre supprimée. Dans la liste, une réservation dont les
 * dates couvrent le séjour du client de la chambre est refusée.
 */
public class ReservationsPageTest {

	/**
	 * The French bundle supplies the exact texts the screen is expected to show.
	 */
	private static final ResourceBundle MSG = ResourceBundle.getBundle("com.torvavel.web.resources.Messages", java.util.Locale.FRENCH);
	/**
	 * Milliseconds in a day: 24 × 60 × 60 × 1000 = 86,400,000; the L keeps this product and its
	 * multiples in long.
	 */
	private static final long JOUR = 24L * 60 * 60 * 1000;

	@BeforeAll
	public static void demarrer() throws Exception {
		ConnexionTest.demarrer();
		int etablissement = Hotel.etablissement("611", "Hotel Reservations");
		Hotel.options(Hotel.OPTIONS_CHAMBRES, 100);
		// Each room's poste is 3 followed by its number, for example 3101.
		for (String chambre : new String[] { "101", "102" }) {
			Hotel.executer("insert into vtp_room.chambre (chambre, poste, idniv1, idniv2, idetablissement, cabine, couloir, code, lit,"
					+ " tv, bain, clim, minibar, sip) values (?, ?, '611', '611001', ?, 0, 0, 0, 1, 0, 0, 0, 0, 0)", chambre, "3" + chambre,
					etablissement);
		}
	}

	private static String jour(int dans, String format) {
		// dans * JOUR is a long because JOUR is, so jour(2, "dd/MM/yyyy") is the date two days
		// from now by the local clock, in that pattern.
		return new SimpleDateFormat(format).format(new Date(System.currentTimeMillis() + dans * JOUR));
	}

	/** Ouvre les réservations depuis le menu et choisit l'étage de l'arbre. */
	private static HtmlPage ouvrir(WebClient client, String etage) throws Exception {
		HtmlPage page = ConnexionTest.connecter(client, "admin", "admin")
				.getAnchorByHref("/VisualTaxeWeb/faces/Chambres/reservations.jsp?provenance=menu").click();
		// Only a button whose whole text equals the floor label is clicked; with no match, the
		// unchanged page is returned and later lookups fail on it.
		for (HtmlElement bouton : page.getElementById("reservation:arbre").getElementsByTagName("button")) {
			if (bouton.getTextContent().equals(etage)) {
				return bouton.click();
			}
		}
		return page;
	}

	/** Réserve la chambre sur le calendrier du jour "dans" au jour "jusqua", au nom donné. */
	private static HtmlPage reserver(HtmlPage page, String chambre, int dans, int jusqua, String nom) throws Exception {
		HtmlSelect chambres = (HtmlSelect) page.getElementById("reservation:chambreLibre");
		chambres.setSelectedAttribute(chambres.getOptionByText(chambre), true);
		((HtmlInput) page.getElementById("reservation:jourLibre")).setValue(jour(dans, "yyyy/MM/dd"));
		// The calendar takes yyyy/MM/dd while the form shows dd/MM/yyyy; the assertion checks that
		// the chosen day reached the arrival field before the rest is filled in.
		page = page.getElementById("reservation:reserver").click();
		assertEquals(jour(dans, "dd/MM/yyyy"), ((HtmlInput) page.getElementById("reservation:dateArrivee")).getValue(),
				page.getElementById("reservation:calendrier").asXml());
		((HtmlInput) page.getElementById("reservation:nom")).setValue(nom);
		((HtmlInput) page.getElementById("reservation:arrhes")).setValue("20");
		((HtmlInput) page.getElementById("reservation:dateDepart")).setValue(jour(jusqua, "dd/MM/yyyy"));
		// Arrhes of 20 are what the test later finds as caution = 20.
		return page.getElementById("reservation:valider").click();
	}

	@Test
	public void deuxReservationsDuCalendrierSeModifientDansLaListe() throws Exception {
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ouvrir(client, "Etage Hotel Reservations");
			// Dupont holds 101 from day 2 to day 5, and Martin holds 102 from day 3 to day 4.
			page = reserver(page, "101", 2, 5, "Dupont");
			page = reserver(page, "102", 3, 4, "Martin");
			// Both bookings must be stored with caution 20, and the calendar must mark 3 cells for
			// Dupont, one for each of the 5 − 2 days.
			assertEquals(2L, Hotel.lire("select count(*) from vtp_room.reservation r join vtp_room.chambre c on c.compteur = r.idchambre"
					+ " where c.idniv1 = '611' and r.caution = 20"));
			// les jours réservés de Dupont sont marqués sur le calendrier
			assertEquals(3, page.getElementById("reservation:grid").getByXPath(".//div[contains(@class, 'cjResCalChaRes')"
					+ " and contains(@title, '" + MSG.getString("CHAMBRE_RESERVE_PAR") + " Dupont')]").size(),
					page.getElementById("reservation:grid").asXml());

			// une réservation qui chevauche celle de Dupont sur la même chambre est refusée
			page = reserver(page, "101", 4, 6, "Durand");
			// Durand's days 4 to 6 on 101 cross Dupont's days 2 to 5; the refusal names an already
			// booked date, and no Durand row exists.
			assertEquals(MSG.getString("ERREUR_RESERVATION_DATE_DEJA_RESERVEE"), page.getElementById("reservation:messagesFen").getTextContent());
			assertEquals(0L, Hotel.lire("select count(*) from vtp_room.reservation where nom = 'Durand'"));

			// la liste montre les deux réservations : l'une est renommée, l'autre supprimée
			page = page.getElementById("reservation:btnResLin").click();
			// Martin's row is taken from the list before the save; after the save, the Dupont row
			// is looked up again in the page the click returned.
			DomElement martin = Hotel.ligne(page, "reservation:gridLin", "Martin");
			assertNotNull(Hotel.ligne(page, "reservation:gridLin", "Dupont"), page.getElementById("reservation:gridLin").asXml());
			Hotel.saisie(martin, "nom").setValue("Martin-Durand");
			page = page.getElementByName("reservation:gridLin:valider").click();
			assertEquals("", page.getElementById("reservation:messagesLin").getTextContent());
			// The Dupont row is ticked, then deleted.
			OperateursPageTest.cocher(Hotel.ligne(page, "reservation:gridLin", "Dupont"));
			page = page.getElementById("reservation:supprimerLin").click();
			// Only the renamed reservation remains on level 611.
			assertEquals("Martin-Durand", Hotel.lire("select string_agg(r.nom, ',') from vtp_room.reservation r"
					+ " join vtp_room.chambre c on c.compteur = r.idchambre where c.idniv1 = '611'"));
		}
	}

	@Test
	public void uneReservationQuiCouvreLeSejourDuClientDeLaChambreEstRefusee() throws Exception {
		// A separate establishment keeps this room off the first test's floor and out of its
		// counts.
		int etablissement = Hotel.etablissement("615", "Hotel Occupe");
		Hotel.executer("insert into vtp_room.chambre (chambre, poste, idniv1, idniv2, idetablissement, cabine, couloir, code, lit,"
				+ " tv, bain, clim, minibar, sip) values ('181', '3181', '615', '615001', ?, 0, 0, 0, 1, 0, 0, 0, 0, 0)", etablissement);
		// Petit occupies 181 from day 3 to day 5, and Bernard's reservation, from day 7 to day 9,
		// starts after that stay.
		Object abonne = Hotel.lire("insert into vtp_room.abonnes (nom, prenom, datedeb, datefin, idetablissement) values ('Petit', 'Anne',"
				+ " current_date + 3, current_date + 5, ?) returning compteur", etablissement);
		Hotel.executer("update vtp_room.chambre set idabonnes = ? where chambre = '181'", abonne);
		Hotel.executer("insert into vtp_room.reservation (idchambre, nom, datedeb, datefin, datereservation, idetablissement) select compteur,"
				+ " 'Bernard', current_date + 7, current_date + 9, current_date, ? from vtp_room.chambre where chambre = '181'", etablissement);
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ouvrir(client, "Etage Hotel Occupe");
			page = page.getElementById("reservation:btnResLin").click();
			// du jour 2 au jour 6, la réservation couvre le séjour du client (jours 3 à 5)
			DomElement bernard = Hotel.ligne(page, "reservation:gridLin", "Bernard");
			Hotel.saisie(bernard, "datedeb").setValue(jour(2, "dd/MM/yyyy"));
			Hotel.saisie(bernard, "datefin").setValue(jour(6, "dd/MM/yyyy"));
			page = page.getElementByName("reservation:gridLin:valider").click();
			assertEquals(MSG.getString("ERREUR_RESERVATION_DATE_DEJA_OCCUPEE"), page.getElementById("reservation:messagesLin").getTextContent());
		}
		// Date minus date gives whole days, so a start still 7 days away shows the refused edit
		// was not saved.
		assertEquals(7, Hotel.lire("select datedeb::date - current_date from vtp_room.reservation where nom = 'Bernard'"));
	}
}
