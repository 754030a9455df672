/*
 * Builds one hotel with two rooms in vtp_room before the tests run. Room 301 has no client; room
 * 302 holds a client with a deposit of 50, two calls and one cash line. Each test logs in, fetches
 * the servlet by chaid and checks the JSON text directly. montant extracts a quoted amount and
 * parses it as currency.
 */
package com.torvavel.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.NumberFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.htmlunit.WebClient;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * /abonneRoomSolde?chaid= : le solde et la consommation du client d'une chambre en JSON, sur une
 * chambre, son client, ses appels et son acompte insérés, pour une session ouverte ; une chambre
 * libre répond un objet vide.
 */
public class SoldeChambreTest {

	private static String url;
	private static int libre;
	private static int occupee;
	private static int client;

	@BeforeAll
	public static void demarrer() throws Exception {
		ConnexionTest.demarrer();
		url = ServeurTest.demarrer();
		int etablissement = Hotel.etablissement("613", "Hotel Solde");
		Object source = Hotel.lire("select sourceacq from vtp_stats.niveau1 where idniv1 = '613'");
		String chambre = "insert into vtp_room.chambre (chambre, poste, idniv1, idniv2, idetablissement, sourceacq, cabine) values (?, ?, '613',"
				+ " '613001', ?, ?, 0) returning compteur";
		// libre and occupee keep the room compteur, which is the chaid value the servlet is
		// queried with.
		libre = ((Number) Hotel.lire(chambre, "301", "3301", etablissement, source)).intValue();
		occupee = ((Number) Hotel.lire(chambre, "302", "3302", etablissement, source)).intValue();
		// l'acompte du client suit ses lignes de caisse (la caisse le tient à jour)
		client = ((Number) Hotel.lire("insert into vtp_room.abonnes (nom, prenom, datedeb, idetablissement, acompte) values ('Leroy', 'Paul',"
				+ " now(), ?, 50) returning compteur", etablissement)).intValue();
		// Only room 302 gets idabonnes, so room 301 stays without a client.
		Hotel.executer("update vtp_room.chambre set idabonnes = ? where compteur = ?", client, occupee);
		String appel = "insert into vtp_room.ticket (postetic, date1, heure, ncomp, duree, sourceacqtic, coutmaj, facture, idabonnes)"
				+ " values ('3302', now(), '10:00:00', ?, 60, ?, ?, 0, ?)";
		// The two calls cost 2.5 and 1.5, so consommation is at least 4.0.
		Hotel.executer(appel, "0140000000", source, 2.5, client);
		Hotel.executer(appel, "0150000000", source, 1.5, client);
		Hotel.executer("insert into vtp_room.caisse (date1, chambre, nom, libelle, montant, modepaiement, mode1, etat, facture, idetablissement,"
				+ " idabonnes, typeaction) values (now(), '302', 'Leroy', 'Acompte', 50, 2, 0, 0, 0, ?, ?, 0)", etablissement, client);
	}

	@Test
	public void uneChambreLibreRepondUnObjetVide() throws Exception {
		try (WebClient navigateur = ServeurTest.navigateur()) {
			ConnexionTest.connecter(navigateur, "admin", "admin");
			// A room without a client, a missing chaid and a non-numeric chaid all give the same
			// [{}].
			assertEquals("[{}]", navigateur.getPage(url + "abonneRoomSolde?chaid=" + libre).getWebResponse().getContentAsString());
			assertEquals("[{}]", navigateur.getPage(url + "abonneRoomSolde").getWebResponse().getContentAsString());
			assertEquals("[{}]", navigateur.getPage(url + "abonneRoomSolde?chaid=abc").getWebResponse().getContentAsString());
		}
	}

	@Test
	public void leSoldeEstLAcompteMoinsLesAppels() throws Exception {
		try (WebClient navigateur = ServeurTest.navigateur()) {
			ConnexionTest.connecter(navigateur, "admin", "admin");
			String json = navigateur.getPage(url + "abonneRoomSolde?chaid=" + occupee).getWebResponse().getContentAsString();
			// The name is prenom then nom. chambre is the room label 302, not the compteur.
			assertTrue(json.startsWith("[{\"id\":\"" + client + "\",\"nom\":\"Paul Leroy\",\"solde\":\""), json);
			assertTrue(json.endsWith("\",\"chambre\":\"302\"}]"), json);
			double solde = montant(json, "solde");
			double consommation = montant(json, "consommation");
			assertTrue(consommation >= 4.0, json);
			// With the deposit of 50, solde plus consommation must equal 50 within 0.001. For
			// example, 46 and 4 when only the two calls count.
			assertEquals(50.0, solde + consommation, 0.001, json);
		}
	}

	private static double montant(String json, String champ) throws Exception {
		Matcher m = Pattern.compile("\"" + champ + "\":\"([^\"]*)\"").matcher(json);
		assertTrue(m.find(), json);
		// Values are quoted strings. NumberFormat with the default locale parses them, and a
		// ParseException fails the test if the text does not match that locale's currency format.
		return NumberFormat.getCurrencyInstance().parse(m.group(1)).doubleValue();
	}
}
