/*
 * Seeds one establishment with clients, cash lines and invoices over SQL once, then checks the
 * room history screens against that data in a browser emulator. Each test logs in as admin, opens
 * a history screen from the menu, selects the seeded establishment by its label and searches, then
 * finds grid rows by a text they show through Hotel.ligne. Every seeded date is relative to the
 * current time, so the rows fall on the same side of the screens' date filters whenever the tests
 * run. The tests share the seeded tables: one purges old cash lines and another adds its own, so
 * counts are filtered by establishment and name.
 */
package com.torvavel.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ResourceBundle;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlAnchor;
import org.htmlunit.html.HtmlCheckBoxInput;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlRadioButtonInput;
import org.htmlunit.html.HtmlSelect;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Les historiques des chambres ouverts depuis le menu, sur les clients, les lignes de caisse et les
 * factures insérés pour un établissement : la recherche par nom ou numéro de facture, la traçabilité
 * et la purge par date de la caisse, le changement du mode de paiement d'une facture non réglée, le
 * PDF d'une facture.
 */
public class HistoriquesPageTest {

	private static final ResourceBundle MSG = ResourceBundle.getBundle("com.torvavel.web.resources.Messages", java.util.Locale.FRENCH);
	/**
	 * One day in milliseconds; the L keeps jours * JOUR in long arithmetic, so large day counts do
	 * not overflow int.
	 */
	private static final long JOUR = 24L * 60 * 60 * 1000;
	private static final String ETABLISSEMENT = "Hotel Historiques";

	/**
	 * Id of the seeded establishment, set in demarrer and used as the parameter of every insert
	 * and count.
	 */
	private static int etablissement;

	/**
	 * A timestamp that many days before now, e.g. il_y_a(30) is 30 × 86 400 000 ms earlier.
	 */
	private static Timestamp il_y_a(int jours) {
		return new Timestamp(System.currentTimeMillis() - jours * JOUR);
	}

	@BeforeAll
	public static void demarrer() throws Exception {
		ConnexionTest.demarrer();
		// Creates the level-1 entry, its establishment and a room family, and returns the
		// establishment id.
		etablissement = Hotel.etablissement("612", ETABLISSEMENT);
		// Writes the room options and a limit of 100 into the general row before any screen is
		// opened.
		Hotel.options(Hotel.OPTIONS_CHAMBRES, 100);
		// Two clients: the first stayed from 10 to 7 days ago, the second started yesterday and
		// ends in two days.
		Hotel.executer("insert into vtp_room.abonnes (nom, prenom, datedeb, datefin, genre, langue, idetablissement) values"
				+ " ('Lefebvre', 'Anne', ?, ?, '2', '1', ?), ('Leroy', 'Paul', ?, ?, '1', '2', ?)", il_y_a(10), il_y_a(7), etablissement,
				il_y_a(1), new Timestamp(System.currentTimeMillis() + 2 * JOUR), etablissement);
		// Parameters in order: date, room, name, label, amount, payment mode, mode1, invoice,
		// establishment; etat and typeaction are fixed at 0 and the user at admin.
		String caisse = "insert into vtp_room.caisse (date1, chambre, nom, libelle, montant, modepaiement, mode1, etat, facture, utilisateur,"
				+ " idetablissement, typeaction) values (?, ?, ?, ?, ?, ?, ?, 0, ?, 'admin', ?, 0)";
		// The 40-day-old line on room 201 is the one the purge up to 30 days ago removes.
		Hotel.executer(caisse, il_y_a(40), "201", "Lefebvre", "Acompte", 30.0, 4, 0, 1001, etablissement);
		Hotel.executer(caisse, il_y_a(1), "202", "Leroy", "Acompte", 15.0, 2, 0, 0, etablissement);
		// The line with mode1 = 1 is hidden by the default search and shown only with traceability
		// ticked.
		Hotel.executer(caisse, il_y_a(2), "202", "Leroy", "Acompte annulé", 5.0, 2, 1, 0, etablissement);
		String facture = "insert into vtp_room.facture (facture, datefacture, nom, prenom, montant, idetablissement, imagefacture)"
				+ " values (?, ?, ?, ?, ?, ?, ?)";
		// Each invoice image is a short marker, so the download test can compare the response body
		// with it.
		Hotel.executer(facture, 1001, il_y_a(7), "Lefebvre", "Anne", 42.5, etablissement, "%PDF-1001".getBytes());
		Hotel.executer(facture, 1002, il_y_a(1), "Leroy", "Paul", 12.0, etablissement, "%PDF-1002".getBytes());
	}

	/** La page du menu, sur l'établissement des données insérées. */
	private static HtmlPage ouvrir(WebClient client, String page, String formulaire) throws Exception {
		HtmlPage p = ConnexionTest.connecter(client, "admin", "admin")
				.getAnchorByHref("/VisualTaxeWeb/faces/Chambres/Historique/" + page + ".jsp?provenance=menu").click();
		HtmlSelect etablissements = (HtmlSelect) p.getElementById(formulaire + ":etablissement");
		// The establishment is chosen by its visible label, since its id is only known at run
		// time.
		etablissements.setSelectedAttribute(etablissements.getOptionByText(ETABLISSEMENT), true);
		return p.getElementById(formulaire + ":rechercher").click();
	}

	/**
	 * Picks the search field by option value, types the value and searches again on the same form.
	 */
	private static HtmlPage chercher(HtmlPage page, String formulaire, String champ, String valeur) throws Exception {
		HtmlSelect champs = (HtmlSelect) page.getElementById(formulaire + ":champs");
		champs.setSelectedAttribute(champ, true);
		((HtmlInput) page.getElementById(formulaire + ":champsValeur")).setValue(valeur);
		return page.getElementById(formulaire + ":rechercher").click();
	}

	@Test
	public void lesClientsSeCherchentParNom() throws Exception {
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ouvrir(client, "HistoriqueAbonne", "historiqueAbonne");
			// On failure the grid markup is printed to show what the search returned.
			assertNotNull(Hotel.ligne(page, "historiqueAbonne:grid", "Leroy"), page.getElementById("historiqueAbonne:grid").asXml());
			assertNotNull(Hotel.ligne(page, "historiqueAbonne:grid", "Lefebvre"));
			// Searching "lef" on the name must keep only the matching row, which must show the
			// text of ID_ROO_GR_2.
			page = chercher(page, "historiqueAbonne", "nom", "lef");
			assertTrue(Hotel.ligne(page, "historiqueAbonne:grid", "Lefebvre").asNormalizedText().contains(MSG.getString("ID_ROO_GR_2")));
			assertNull(Hotel.ligne(page, "historiqueAbonne:grid", "Leroy"));
		}
	}

	@Test
	public void laCaisseMontreSesLignesEtSePurgeParDate() throws Exception {
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ConnexionTest.connecter(client, "admin", "admin")
					.getAnchorByHref("/VisualTaxeWeb/faces/Chambres/Historique/HistoriqueCaisse.jsp?provenance=menu").click();
			// la période commence aujourd'hui : sans début, toutes les lignes validées
			((HtmlInput) page.getElementById("historiqueCaisse:dateDebut")).setValue("");
			HtmlSelect etablissements = (HtmlSelect) page.getElementById("historiqueCaisse:etablissement");
			etablissements.setSelectedAttribute(etablissements.getOptionByText(ETABLISSEMENT), true);
			page = page.getElementById("historiqueCaisse:rechercher").click();
			assertNotNull(Hotel.ligne(page, "historiqueCaisse:grid", "201"), page.getElementById("historiqueCaisse:grid").asXml());
			// The line with mode1 = 1 is absent until traceability is ticked.
			assertNull(Hotel.ligne(page, "historiqueCaisse:grid", "Acompte annulé"));
			((HtmlCheckBoxInput) page.getElementById("historiqueCaisse:tracabilite")).setChecked(true);
			page = page.getElementById("historiqueCaisse:rechercher").click();
			assertNotNull(Hotel.ligne(page, "historiqueCaisse:grid", "Acompte annulé"));

			// la purge jusqu'à il y a 30 jours retire la ligne la plus ancienne
			String fin = new SimpleDateFormat("dd/MM/yyyy").format(il_y_a(30));
			((HtmlInput) page.getElementById("historiqueCaisse:dateFin")).setValue(fin + " 00:00:00");
			page = page.getElementById("historiqueCaisse:purger").click();
			// The confirmation shows the end date in parentheses before anything is deleted.
			assertEquals("( " + MSG.getString("JUSQUAU") + " " + fin + " )", page.getElementById("historiqueCaisse:msgPurgeConf").getTextContent());
			page = page.getElementById("historiqueCaisse:purgerOui").click();
			// After confirming, the 40-day line is gone while the two lines from 1 and 2 days ago
			// remain, giving counts 0 and 2.
			assertEquals(0L, Hotel.lire("select count(*) from vtp_room.caisse where idetablissement = ? and nom = 'Lefebvre'", etablissement));
			assertEquals(2L, Hotel.lire("select count(*) from vtp_room.caisse where idetablissement = ? and nom = 'Leroy'", etablissement));
		}
	}

	@Test
	public void leModeDePaiementDUneFactureNonRegleeChange() throws Exception {
		// This test inserts its own cash line, invoice 1003 with payment mode 4, rather than
		// changing a seeded one.
		Hotel.executer("insert into vtp_room.caisse (date1, chambre, nom, libelle, montant, modepaiement, mode1, etat, facture, utilisateur,"
				+ " idetablissement, typeaction) values (?, '203', 'Moreau', 'Facture', 25, 4, 0, 0, 1003, 'admin', ?, 0)", il_y_a(3), etablissement);
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ConnexionTest.connecter(client, "admin", "admin")
					.getAnchorByHref("/VisualTaxeWeb/faces/Chambres/Historique/HistoriqueCaisse.jsp?provenance=menu").click();
			((HtmlInput) page.getElementById("historiqueCaisse:dateDebut")).setValue("");
			HtmlSelect etablissements = (HtmlSelect) page.getElementById("historiqueCaisse:etablissement");
			etablissements.setSelectedAttribute(etablissements.getOptionByText(ETABLISSEMENT), true);
			page = chercher(page, "historiqueCaisse", "facture", "1003");
			// The first button of the row opens the payment-mode choice for that line.
			page = Hotel.ligne(page, "historiqueCaisse:grid", "Moreau").getElementsByTagName("button").get(0).click();
			((HtmlRadioButtonInput) page.getElementById("historiqueCaisse:paiementEspece")).setChecked(true);
			page = page.getElementById("historiqueCaisse:validerModePaiement").click();
			// Choosing the cash radio turns the stored payment mode from 4 to 0, and the grid
			// shows the label of mode 0.
			assertEquals(0, Hotel.lire("select modepaiement from vtp_room.caisse where facture = 1003"));
			assertTrue(Hotel.ligne(page, "historiqueCaisse:grid", "Moreau").asNormalizedText().contains(MSG.getString("ID_ROO_ModePaiement_0")));
		}
	}

	@Test
	public void lesFacturesSeCherchentParNumero() throws Exception {
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ouvrir(client, "HistoriqueFacture", "historiqueFacture");
			assertNotNull(Hotel.ligne(page, "historiqueFacture:grid", "Lefebvre"), page.getElementById("historiqueFacture:grid").asXml());
			page = chercher(page, "historiqueFacture", "facture", "1002");
			assertNull(Hotel.ligne(page, "historiqueFacture:grid", "Lefebvre"));
			HtmlAnchor pdf = (HtmlAnchor) Hotel.ligne(page, "historiqueFacture:grid", "Leroy").getElementsByTagName("a").get(0);
			// The PDF link carries the invoice row's compteur as id, read from the database
			// because it is generated.
			assertEquals("/VisualTaxeWeb/dwdFacture?id=" + Hotel.lire("select compteur from vtp_room.facture where facture = 1002")
					+ "&type=facture", pdf.getHrefAttribute());
		}
	}

	@Test
	public void lePdfDUneFactureSeTelecharge() throws Exception {
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = chercher(ouvrir(client, "HistoriqueFacture", "historiqueFacture"), "historiqueFacture", "facture", "1001");
			HtmlAnchor pdf = (HtmlAnchor) Hotel.ligne(page, "historiqueFacture:grid", "Lefebvre").getElementsByTagName("a").get(0);
			// Following the link returns the stored bytes as they were inserted.
			assertEquals("%PDF-1001", pdf.click().getWebResponse().getContentAsString());
		}
	}
}
