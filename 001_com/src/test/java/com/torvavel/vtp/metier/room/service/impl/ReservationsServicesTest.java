/*
 * Checks the reservation, history, fixed-cost, TV and WiFi services through a real Spring context
 * on a PostgreSQL test database. Each test inserts its rows with SQL through the shared
 * JdbcTemplate, calls a service, and checks its result or the rows it wrote. demarrer builds the
 * context and beans once. donnees truncates the tables and creates a single establishment before
 * every test. The helpers chambre, reservation, abonne, famille and coutfixe insert rows tied to
 * that establishment, with every date given as a day offset from one fixed instant through jour,
 * so tests state periods as plain integers.
 */
package com.torvavel.vtp.metier.room.service.impl;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.room.AbonnesRoom;
import com.torvavel.vtp.metier.room.Caisse;
import com.torvavel.vtp.metier.room.Chambre;
import com.torvavel.vtp.metier.room.Coutfixe;
import com.torvavel.vtp.metier.room.RechercheChambre;
import com.torvavel.vtp.metier.room.Reservation;
import com.torvavel.vtp.metier.room.service.IAbonnesRoomService;
import com.torvavel.vtp.metier.room.service.IAutocommandetvService;
import com.torvavel.vtp.metier.room.service.IAutocommandewifiService;
import com.torvavel.vtp.metier.room.service.ICaisseService;
import com.torvavel.vtp.metier.room.service.IChambreService;
import com.torvavel.vtp.metier.room.service.ICoutfixeService;
import com.torvavel.vtp.metier.room.service.IFactureService;
import com.torvavel.vtp.metier.room.service.IReservationService;

/**
 * Règles des services des réservations, des historiques (clients, caisse, factures) et de la TV et
 * du WiFi des chambres, par le vrai contexte Spring sur la base vtp_test, sur des données insérées.
 */
class ReservationsServicesTest {

	/**
	 * One day in milliseconds.
	 */
	private static final long JOUR = 24L * 60 * 60 * 1000;
	/**
	 * Captured once when the class loads, so every jour() in a run shares the same origin and day
	 * offsets compare exactly.
	 */
	private static final long MAINTENANT = System.currentTimeMillis();

	private static ClassPathXmlApplicationContext contexte;
	private static JdbcTemplate jdbc;

	private static IReservationService reservations;
	private static IChambreService chambres;
	private static IAbonnesRoomService abonnes;
	private static ICaisseService caisses;
	private static IFactureService factures;
	private static ICoutfixeService coutsFixes;
	private static IAutocommandetvService commandesTv;
	private static IAutocommandewifiService commandesWifi;

	/**
	 * Id of the establishment created by donnees; every helper links its rows to it.
	 */
	private int etablissement;

	@BeforeAll
	static void demarrer() throws Exception {
		// Set before the context is built; the database defaults to vtp_test unless
		// -Dvtp.test.base names another.
		System.setProperty("jdbc.base", System.getProperty("vtp.test.base", "vtp_test"));
		System.setProperty("application.repertoire", Files.createTempDirectory("vtp-home").toString());
		contexte = new ClassPathXmlApplicationContext("applicationContext.xml");
		jdbc = contexte.getBean("jdbcTemplate", JdbcTemplate.class);
		reservations = (IReservationService) contexte.getBean("reservationService");
		chambres = (IChambreService) contexte.getBean("chambreService");
		abonnes = (IAbonnesRoomService) contexte.getBean("abonnesRoomService");
		caisses = (ICaisseService) contexte.getBean("caisseService");
		factures = (IFactureService) contexte.getBean("factureService");
		coutsFixes = (ICoutfixeService) contexte.getBean("coutfixeService");
		commandesTv = (IAutocommandetvService) contexte.getBean("autocommandetvService");
		commandesWifi = (IAutocommandewifiService) contexte.getBean("autocommandewifiService");
	}

	@AfterAll
	static void arreter() {
		contexte.close();
	}

	@BeforeEach
	void donnees() {
		// Cascade truncation leaves every listed table empty; the establishment then gets only a
		// name and idniv1 961.
		jdbc.update("truncate vtp_room.reservation, vtp_room.caisse, vtp_room.facture, vtp_room.coutfixe, vtp_room.parcoutfixe,"
				+ " vtp_room.famille, vtp_room.autocommandetv, vtp_room.autocommandewifi, vtp_room.chambre, vtp_room.abonnes,"
				+ " vtp_room.etablissement cascade");
		etablissement = jdbc.queryForObject("insert into vtp_room.etablissement (etablissement, idniv1) values ('Hotel', '961')"
				+ " returning compteur", Integer.class);
	}

	/**
	 * Offset in whole days from MAINTENANT, negative for the past: jour(-1) is exactly 24 hours
	 * earlier. int times long is computed as long.
	 */
	private static Timestamp jour(int dans) {
		return new Timestamp(MAINTENANT + dans * JOUR);
	}

	/**
	 * idniv1 is the first three characters of idniv2, so "961001" lies under "961"; lit and cabine
	 * are stored as given.
	 */
	private int chambre(String libelle, String poste, String idniv2, int lit, int cabine) {
		return jdbc.queryForObject("insert into vtp_room.chambre (chambre, poste, idniv1, idniv2, lit, cabine, idetablissement)"
				+ " values (?, ?, ?, ?, ?, ?, ?) returning compteur", Integer.class, libelle, poste, idniv2.substring(0, 3), idniv2, lit,
				cabine, etablissement);
	}

	/**
	 * A reservation from day du to day au, both counted from MAINTENANT.
	 */
	private int reservation(int chambre, String nom, int du, int au) {
		return jdbc.queryForObject("insert into vtp_room.reservation (idchambre, nom, datedeb, datefin, idetablissement)"
				+ " values (?, ?, ?, ?, ?) returning compteur", Integer.class, chambre, nom, jour(du), jour(au), etablissement);
	}

	/** Un client de l'établissement, dans la chambre quand elle est donnée. */
	private int abonne(String nom, int du, Integer au, Integer chambre) {
		// A null au leaves datefin null; when a room is given, its idabonnes points to the new
		// client, so the client counts as in that room.
		int id = jdbc.queryForObject("insert into vtp_room.abonnes (nom, datedeb, datefin, idetablissement) values (?, ?, ?, ?)"
				+ " returning compteur", Integer.class, nom, jour(du), au == null ? null : jour(au), etablissement);
		if (chambre != null)
			jdbc.update("update vtp_room.chambre set idabonnes = ? where compteur = ?", id, chambre);
		return id;
	}

	/**
	 * Criteria left null stay unset on the search.
	 */
	private static RechercheChambre recherche(String chambre, String lit, String nom) {
		RechercheChambre r = new RechercheChambre();
		r.setChambre(chambre);
		r.setLit(lit);
		r.setNom(nom);
		return r;
	}

	@Test
	void uneReservationQuiEnChevaucheUneAutreDeLaChambreEstRefusee() throws Exception {
		int c1 = chambre("101", "3101", "961001", 1, 0);
		int c2 = chambre("102", "3102", "961001", 2, 0);
		int dupont = reservation(c1, "Dupont", 2, 5);
		// The existing booking runs from day 2 to day 5: 4–6 overlaps its end and 1–8 contains it,
		// so both clash.
		assertTrue(reservations.isReservationDejaReservee(jour(4), jour(6), null, c1));
		assertTrue(reservations.isReservationDejaReservee(jour(1), jour(8), null, c1));
		// les périodes qui se touchent, la réservation elle-même, une autre chambre
		assertFalse(reservations.isReservationDejaReservee(jour(5), jour(7), null, c1));
		assertFalse(reservations.isReservationDejaReservee(jour(0), jour(2), null, c1));
		assertFalse(reservations.isReservationDejaReservee(jour(3), jour(4), dupont, c1));
		assertFalse(reservations.isReservationDejaReservee(jour(3), jour(4), null, c2));

		Reservation r = new Reservation();
		r.setChambre(chambres.getChambreParId(c2));
		r.setNom("Martin");
		r.setDatedeb(jour(0));
		r.setDatefin(jour(1));
		// Saving sets datereservation; the day 0 to 1 booking covers now, so it is today's for c2,
		// while c1's starts in two days.
		reservations.saveReservation(r);
		assertNotNull(reservations.getReservationParId(r.getCompteur()).getDatereservation());
		assertEquals("Martin", reservations.getReservationAujourdhuiParIdChambre(c2).getNom());
		assertNull(reservations.getReservationAujourdhuiParIdChambre(c1));
	}

	@Test
	void lesReservationsSeCherchentParNiveauChambreEtNom() throws Exception {
		int c1 = chambre("101", "3101", "961001", 1, 0);
		int c2 = chambre("201", "3201", "961002", 1, 0);
		int c3 = chambre("301", "3301", "962001", 1, 0);
		reservation(c1, "Dupont", 2, 5);
		reservation(c2, "Durand", 2, 5);
		reservation(c3, "Dumas", 2, 5);
		reservation(c1, "Martin", -20, -10);
		// Level 961 covers c1 and c2 with three bookings, since c3 lies under 962; "racine" covers
		// all four; 961001 holds only c1's two.
		assertEquals(3, reservations.getReservationParIdNiv("961", null, null, null).size());
		assertEquals(4, reservations.getReservationParIdNiv("racine", null, null, null).size());
		assertEquals(2, reservations.getReservationParIdNiv("961001", null, null, null).size());
		// "dur" matches Durand; room criterion "20" matches room 201 only; name criterion "DUP"
		// matches Dupont whatever the case.
		assertEquals("Durand", reservations.getReservationParIdNiv("961", "dur", null, null).get(0).getNom());
		assertEquals(1, reservations.getReservationParIdNiv("961", null, recherche("20", null, null), null).size());
		assertEquals("Dupont", reservations.getReservationParIdNiv("961", null, null, recherche(null, null, "DUP")).get(0).getNom());
		// Of c1's two bookings only Martin's matches "mar".
		assertEquals(1, reservations.getReservationParIdChambre(c1, "mar").size());

		// Martin's booking, from day −20, starts first.
		assertEquals("Martin", reservations.getPlusVieilleReservation().getNom());
		// les réservations terminées avant aujourd'hui sont supprimées
		reservations.deleteReservationAnterieur();
		// Martin's booking ended on day −10 and is deleted, leaving Dupont's.
		assertEquals(1, reservations.getReservationParIdChambre(c1, null).size());
	}

	@Test
	void leCalendrierMontreLesChambresDuNiveauAvecLeursReservations() {
		int c1 = chambre("101", "3101", "961001", 1, 0);
		chambre("102", "3102", "961001", 2, 0);
		chambre("C1", "3900", "961001", 1, 1);
		chambre("201", "3201", "962001", 1, 0);
		reservation(c1, "Dupont", 2, 5);
		// Level 961001 has three rooms, but the calendar lists two, leaving out C1, inserted with
		// cabine 1; "racine" gives 101, 102 and 201.
		List<Chambre> liste = chambres.getChambresParIdNivAvecReservation("961001", null);
		assertEquals(2, liste.size());
		assertEquals("Dupont", liste.get(0).getReservations().iterator().next().getNom());
		assertEquals(3, chambres.getChambresParIdNivAvecReservation("racine", null).size());
		// Bed criterion "2" picks room 102; with room "101", bed "x" still returns that room
		// alone.
		assertEquals("102", chambres.getChambresParIdNivAvecReservation("961", recherche(null, "2", null)).get(0).getChambre());
		assertEquals(1, chambres.getChambresParIdNivAvecReservation("961", recherche("101", "x", null)).size());
	}

	@Test
	void lesHistoriquesSeCherchentParNomEtPeriode() throws Exception {
		int c1 = chambre("101", "3101", "961001", 1, 0);
		abonne("Lefebvre", -10, -7, null);
		abonne("Leroy", -1, 2, c1);
		abonne("Legrand", -30, -25, null);
		// An empty name matches all three clients.
		assertEquals(3, abonnes.getAbonnesParNom("", etablissement, null, null, "nom", true).size());
		// For days −8 to −2 only Lefebvre's stay, −10 to −7, overlaps; Leroy arrives on day −1 and
		// Legrand left on day −25.
		assertEquals("Lefebvre", abonnes.getAbonnesParNom("le", etablissement, jour(-8), jour(-2), "nom", true).get(0).getNom());
		assertEquals(1, abonnes.getAbonnesParNom("le", etablissement, jour(-8), jour(-2), "nom", true).size());
		// les clients partis (sans chambre), les plus récents d'abord
		List<AbonnesRoom> partis = abonnes.getHistoriqueAbonnesPartiParNom("LE", etablissement, 1);
		// Lefebvre and Legrand have no room; the last argument caps the list, so 1 returns
		// Lefebvre, whose stay is more recent, and 50 returns both.
		assertEquals("Lefebvre", partis.get(0).getNom());
		assertEquals(2, abonnes.getHistoriqueAbonnesPartiParNom("l", etablissement, 50).size());

		// Three rows of 10: Lefebvre validated on invoice 1001 forty days ago, Leroy validated
		// yesterday, and Leroy yesterday with mode1 1.
		String caisse = "insert into vtp_room.caisse (date1, nom, montant, modepaiement, mode1, facture, idetablissement) values (?, ?, 10, 2, ?, ?, ?)";
		jdbc.update(caisse, jour(-40), "Lefebvre", Caisse.MODE_VALIDER, 1001, etablissement);
		jdbc.update(caisse, jour(-1), "Leroy", Caisse.MODE_VALIDER, 0, etablissement);
		jdbc.update(caisse, jour(-1), "Leroy", 1, 0, etablissement);
		// With the last flag false two rows come back; true adds the row whose mode1 is 1, giving
		// three.
		assertEquals(2, caisses.getCaisseParNom(null, etablissement, null, null, "date1", false, false).size());
		assertEquals(3, caisses.getCaisseParNom(null, etablissement, null, null, "date1", false, true).size());
		assertEquals("Lefebvre", caisses.getCaisseParFacture(1001, etablissement, null, null, "date1", true, false).get(0).getNom());
		// "ler" from day −2 finds both of Leroy's rows.
		assertEquals(2, caisses.getCaisseParNom("ler", etablissement, jour(-2), null, "date1", true, true).size());
		// Purging up to day −30 removes Lefebvre's row from day −40.
		caisses.purgerCaisseParDate(null, jour(-30), etablissement);
		assertEquals(0, caisses.getCaisseParNom("lef", etablissement, null, null, "date1", true, true).size());
		// A purge aimed at another establishment leaves this one's two rows.
		caisses.purgerCaisseParDate(jour(-2), null, etablissement + 1);
		assertEquals(2, caisses.getCaisseParNom(null, etablissement, null, null, "date1", true, true).size());

		String facture = "insert into vtp_room.facture (facture, datefacture, nom, montant, idetablissement) values (?, ?, ?, 10, ?)";
		jdbc.update(facture, 1001, jour(-7), "Lefebvre", etablissement);
		jdbc.update(facture, 1002, jour(-1), "Leroy", etablissement);
		// With false the newest invoice, Leroy's from yesterday, comes first; from day −3 only it
		// remains; a null number returns both.
		assertEquals("Leroy", factures.getFactureParNom("", etablissement, null, null, "datefacture", false).get(0).getNom());
		assertEquals(1, factures.getFactureParNom("", etablissement, jour(-3), null, "datefacture", false).size());
		assertEquals("Lefebvre", factures.getFactureParFacture(1001, etablissement, null, null, "facture", true).get(0).getNom());
		assertEquals(2, factures.getFactureParFacture(null, etablissement, null, null, "facture", true).size());
	}

	/**
	 * tv and wifi come as strings and are parsed to integers before insertion.
	 */
	private int famille(String tv, String wifi) {
		return jdbc.queryForObject("insert into vtp_room.famille (libelle, chambre, tel, tv, wifi, idetablissement) values ('F', 0, 0, ?, ?, ?)"
				+ " returning compteur", Integer.class, Integer.valueOf(tv), Integer.valueOf(wifi), etablissement);
	}

	private void coutfixe(int abonne, int famille, Integer frequence, int nbjours, int dans) {
		// Each cost is 5, soldejours starts equal to nbjours and date1 is dans days from
		// MAINTENANT; a null frequence is stored as null.
		jdbc.update("insert into vtp_room.coutfixe (libelle, cout, frequence, nbjours, soldejours, date1, idabonnes, idfamille)"
				+ " values ('C', 5, ?, ?, ?, ?, ?, ?)", frequence, nbjours, nbjours, jour(dans), abonne, famille);
	}

	private long compter(String sql, Object... parametres) {
		return jdbc.queryForObject(sql, Long.class, parametres);
	}

	@Test
	void lesForfaitsTvEtWifiDonnentLesCreditsEtLaDesactivationSePorteUneFois() {
		int tv = famille("1", "0");
		int wifi = famille("0", "1");
		int leroy = abonne("Leroy", -1, 2, null);
		coutfixe(leroy, tv, Coutfixe.FREQUENCE_FORFAIT, 3, -1);
		coutfixe(leroy, tv, Coutfixe.FREQUENCE_CAUTION, 0, -2);
		coutfixe(leroy, tv, Coutfixe.FREQUENCE_FORFAIT, 2, 0);
		coutfixe(leroy, tv, Coutfixe.FREQUENCE_EXCLUSIVE, 0, 0);
		coutfixe(leroy, wifi, Coutfixe.FREQUENCE_FORFAIT, 7, 0);
		// The TV credit sums the two TV forfaits' days, 3 + 2 = 5, while the caution and the
		// exclusive cost add nothing; WiFi gives its 7 and a client with no cost gives null.
		assertEquals(5L, coutsFixes.getCreditTvParAbonnesRoom(leroy));
		assertEquals(7L, coutsFixes.getCreditWifiParAbonnesRoom(leroy));
		assertNull(coutsFixes.getCreditWifiParAbonnesRoom(leroy + 1));
		// The TV list keeps the caution and both forfaits, three rows with the caution first, and
		// leaves out the exclusive cost.
		List<Coutfixe> listeTv = coutsFixes.getCoutfixeTvParAbonneRoomIdCautionEtForfait(leroy);
		assertEquals(3, listeTv.size());
		assertEquals(Coutfixe.FREQUENCE_CAUTION, listeTv.get(0).getFrequence());
		assertEquals(1, coutsFixes.getCoutfixeWifiParAbonneRoomIdCautionEtForfait(leroy).size());

		// sans coût de désactivation défini, rien n'est porté ; défini, il l'est une seule fois
		coutsFixes.mergeCoutfixeForfaitDeconnexionTvParAbonneId(leroy);
		// After a TV deactivation parcoutfixe row is added for the TV family, two calls still
		// leave a single cost named after it; WiFi adds none because no WiFi row is defined.
		assertEquals(0L, compter("select count(*) from vtp_room.coutfixe where frequence = ?", Coutfixe.FREQUENCE_TV_DESACTIVER));
		jdbc.update("insert into vtp_room.parcoutfixe (libelle, cout, frequence, idetablissement, idfamille) values ('Coupure TV', 2, ?, ?, ?)",
				Coutfixe.FREQUENCE_TV_DESACTIVER, etablissement, tv);
		coutsFixes.mergeCoutfixeForfaitDeconnexionTvParAbonneId(leroy);
		coutsFixes.mergeCoutfixeForfaitDeconnexionTvParAbonneId(leroy);
		coutsFixes.mergeCoutfixeForfaitDeconnexionWifiParAbonneId(leroy);
		assertEquals(1L, compter("select count(*) from vtp_room.coutfixe where frequence = ? and idabonnes = ? and libelle = 'Coupure TV'",
				Coutfixe.FREQUENCE_TV_DESACTIVER, leroy));
		assertEquals(0L, compter("select count(*) from vtp_room.coutfixe where frequence = ?", Coutfixe.FREQUENCE_WIFI_DESACTIVER));
	}

	@Test
	void laTvSeCommandeParPosteEtUnPosteParticipeAUneSeuleTv() {
		int c1 = chambre("101", "3101", "961001", 1, 0);
		// Both rooms share extension 3101, and every room is given tv 1.
		int c2 = chambre("101b", "3101", "961001", 1, 0);
		jdbc.update("update vtp_room.chambre set tv = 1");
		int leroy = abonne("Leroy", -1, 2, c1);
		int moreau = abonne("Moreau", -1, 2, c2);
		// Activation queues a pending ACTIVER for room 101 and its extension and sets Leroy's
		// etattv to 1.
		commandesTv.setAutocommandetvActivation(chambres.getChambreParId(c1), true);
		assertEquals(1L, compter("select count(*) from vtp_room.autocommandetv where chambre = '101' and poste = '3101'"
				+ " and commande = 'ACTIVER' and etatcommande = 0 and idabonnes = ?", leroy));
		assertEquals(1L, compter("select count(*) from vtp_room.abonnes where etattv = 1 and compteur = ?", leroy));
		// Leroy's latest TV command is still pending; Moreau has none, so null.
		assertEquals(0, commandesTv.getAutocommandetvDerniere(leroy).getEtatcommande().intValue());
		assertNull(commandesTv.getAutocommandetvDerniere(moreau));
		// la TV du poste est déjà celle de Leroy : pour Moreau, pas pour lui-même
		assertEquals("Leroy", abonnes.getAbonnesAvecTVActiveDansChambreAvecMuliPosteTV(chambres.getChambreParId(c2)).getNom());
		assertNull(abonnes.getAbonnesAvecTVActiveDansChambreAvecMuliPosteTV(chambres.getChambreParId(c1)));
		// Deactivation resets etattv, after which the shared extension no longer yields any
		// client.
		commandesTv.setAutocommandetvActivation(chambres.getChambreParId(c1), false);
		assertEquals(0L, compter("select count(*) from vtp_room.abonnes where etattv = 1"));
		assertNull(abonnes.getAbonnesAvecTVActiveDansChambreAvecMuliPosteTV(chambres.getChambreParId(c2)));
	}

	@Test
	void leCompteWifiDuClientSuitSesCommandes() throws Exception {
		int c1 = chambre("101", "3101", "961001", 1, 0);
		int leroy = abonne("Leroy", -1, 2, c1);
		// "court" is rejected for its length before anything is written.
		TorvavelException e = assertThrows(TorvavelException.class,
				() -> commandesWifi.setAutocommandewifiAjouterCompte(chambres.getChambreParId(c1), "leroy", "court", "guest"));
		assertEquals("ERREUR_CHAMBRE_PWD_WIFI_TAILLE", e.getMessage());
		// The padded password is stored trimmed as secret123; activation then sets etatwifi to 1.
		commandesWifi.setAutocommandewifiAjouterCompte(chambres.getChambreParId(c1), "leroy", " secret123 ", "guest");
		commandesWifi.setAutocommandewifiActivation(chambres.getChambreParId(c1), true);
		assertEquals("leroy/secret123/guest/1", jdbc.queryForObject("select loginwifi || '/' || pwdwifi || '/' || profilwifi || '/' || etatwifi"
				+ " from vtp_room.abonnes where compteur = ?", String.class, leroy));
		// Two commands in order: AJOUTER with the password, then ACTIVER without one, shown empty
		// through coalesce.
		assertEquals("AJOUTER:leroy:secret123,ACTIVER:leroy:", jdbc.queryForObject("select string_agg(commande || ':' || login || ':'"
				+ " || coalesce(motdepasse, ''), ',' order by compteur) from vtp_room.autocommandewifi where idabonnes = ?", String.class, leroy));
		// Deleting clears loginwifi, shown empty, and sets etatwifi to 0, while the latest WiFi
		// command stays pending.
		commandesWifi.setAutocommandewifiSupprimerCompte(chambres.getChambreParId(c1));
		assertEquals("0", jdbc.queryForObject("select coalesce(loginwifi, '') || etatwifi from vtp_room.abonnes where compteur = ?",
				String.class, leroy));
		assertEquals(0, commandesWifi.getAutocommandewifiDerniere(leroy).getEtatcommande().intValue());
	}
}
