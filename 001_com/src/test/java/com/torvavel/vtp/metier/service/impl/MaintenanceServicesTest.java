/*
 * Starts its own Spring context from applicationContext.xml on the vtp_test base, or the one named
 * by vtp.test.base, with a temporary application directory, and fetches five services from it.
 * Before each test the statistics, config and room tables used here are truncated. Each test then
 * inserts its rows in SQL, calls one service and reads back the tables or files it wrote. The
 * services cover communication purge and directory coherence, the directory purge, raw-ticket
 * export, the alarm for sources sending no ticket, the night audit export and the monthly chamber
 * backup.
 */
package com.torvavel.vtp.metier.service.impl;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.room.service.INightAuditService;
import com.torvavel.vtp.metier.service.IAlarmeTicketsNonRecusService;
import com.torvavel.vtp.metier.service.ITicketbrutService;
import com.torvavel.vtp.metier.stats.service.IOutilsService;
import com.torvavel.vtp.metier.stats.service.IPurgeService;

/**
 * Règles des services de maintenance (sauvegarde, purge et cohérence des communications, purge de l'annuaire, export des
 * tickets bruts, alarme des tickets non reçus, night audit), par le vrai contexte Spring sur la base vtp_test.
 */
class MaintenanceServicesTest {

	/**
	 * Shared by all tests, built once in demarrer and closed in arreter.
	 */
	private static ClassPathXmlApplicationContext contexte;
	private static JdbcTemplate jdbc;

	private static IOutilsService outils;
	private static IPurgeService purge;
	private static ITicketbrutService ticketsBruts;
	private static IAlarmeTicketsNonRecusService alarme;
	private static INightAuditService nightAudit;

	@BeforeAll
	static void demarrer() throws Exception {
		// Both properties are set before the context is created below, so it sees these values.
		System.setProperty("jdbc.base", System.getProperty("vtp.test.base", "vtp_test"));
		System.setProperty("application.repertoire", Files.createTempDirectory("vtp-home").toString());
		contexte = new ClassPathXmlApplicationContext("applicationContext.xml");
		jdbc = contexte.getBean("jdbcTemplate", JdbcTemplate.class);
		outils = (IOutilsService) contexte.getBean("outilsService");
		purge = (IPurgeService) contexte.getBean("purgeService");
		ticketsBruts = (ITicketbrutService) contexte.getBean("ticketbrutService");
		alarme = (IAlarmeTicketsNonRecusService) contexte.getBean("alarmeTicketsNonRecusService");
		nightAudit = (INightAuditService) contexte.getBean("nightAuditService");
	}

	@AfterAll
	static void arreter() {
		contexte.close();
	}

	@BeforeEach
	void viderBase() {
		// cascade also empties the tables that reference these, so no leftover rows get in the way
		// of the inserts.
		jdbc.update("truncate vtp_stats.ticket, vtp_stats.globaltic, vtp_stats.abonnes, vtp_stats.exabonnes, vtp_stats.fonction,"
				+ " vtp_stats.niveau1, vtp_config.ticketbrut, vtp_config.journal, vtp_room.ticket, vtp_room.chambre, vtp_room.abonnes,"
				+ " vtp_room.etablissement cascade");
	}

	/**
	 * Splits the timestamp into the date1 and heure columns; a null idcle leaves the communication
	 * unattached to any directory entry.
	 */
	private void ticket(String table, String poste, String instant, int source, double cout, Integer idcle) {
		Timestamp t = Timestamp.valueOf(instant);
		jdbc.update("insert into " + table + " (postetic, date1, heure, sourceacqtic, cout, idcle) values (?, ?, ?, ?, ?, ?)", poste,
				new java.sql.Date(t.getTime()), new java.sql.Time(t.getTime()), source, cout, idcle);
	}

	/**
	 * Returns the idcle generated for the new entry, so tickets can be attached to it.
	 */
	private int abonne(String poste, int apurger) {
		return jdbc.queryForObject("insert into vtp_stats.abonnes (poste, nom, apurger) values (?, ?, ?) returning idcle", Integer.class,
				poste, "Abonné " + poste, apurger);
	}

	/**
	 * The posts of the table, comma-separated in ascending order, for one-line comparisons.
	 */
	private String postes(String table) {
		return String.join(",", jdbc.queryForList("select postetic from " + table + " order by postetic", String.class));
	}

	@Test
	void laPurgeSuitLaPeriodeLaSourceEtLesOptions() {
		int idcle = abonne("100", 0);
		ticket("vtp_stats.ticket", "100", "2024-03-10 09:00:00", 1, 1.0, idcle);
		ticket("vtp_stats.ticket", "101", "2024-03-10 10:00:00", 1, 2.0, null);
		ticket("vtp_stats.ticket", "102", "2024-03-10 11:00:00", 2, 3.0, null);
		ticket("vtp_stats.ticket", "103", "2024-03-20 11:00:00", 1, 4.0, null);
		ticket("vtp_stats.globaltic", "100", "2024-03-01 00:00:00", 1, 5.0, idcle);
		ticket("vtp_stats.globaltic", "100", "2024-04-01 00:00:00", 1, 6.0, idcle);

		// seulement les tickets non traités (opérateur 100), rattachés ou non à l'annuaire, de la source 1, du 10 mars
		jdbc.update("update vtp_stats.ticket set operateur = 100 where postetic in ('100', '103')");
		outils.setPurgeCommunication(Timestamp.valueOf("2024-03-10 00:00:00"), Timestamp.valueOf("2024-03-10 23:59:59"), 1, true, false);
		// Only 100 went: 101 is not untreated, 102 is from source 2 and 103 is from 20 March.
		assertEquals("101,102,103", postes("vtp_stats.ticket"));

		// toutes les sources ; la base cumulée des mois entiers de la période aussi
		outils.setPurgeCommunication(Timestamp.valueOf("2024-03-10 00:00:00"), Timestamp.valueOf("2024-03-10 23:59:59"), -1, false, true);
		// With every source and no untreated restriction, 101 and 102 go, while 103 stays because
		// it is outside the period.
		assertEquals("103", postes("vtp_stats.ticket"));
		// Only the April row, cost 6, remains: the March row went with the whole month the period
		// falls in.
		assertEquals(6.0, jdbc.queryForObject("select sum(cout) from vtp_stats.globaltic", Double.class));
	}

	@Test
	void laCoherenceRattacheLesCommunicationsALAnnuaire() {
		// Two entries for post 200, the first one flagged apurger, and one for post 201.
		int ancien = abonne("200", 1);
		int nouveau = abonne("200", 0);
		int autre = abonne("201", 0);
		ticket("vtp_stats.ticket", "200", "2024-03-10 09:00:00", 1, 1.0, ancien);
		// Post 201 is attached to the entry of post 200.
		ticket("vtp_stats.ticket", "201", "2024-03-10 09:00:00", 1, 1.0, nouveau);
		ticket("vtp_stats.ticket", "202", "2024-03-10 09:00:00", 1, 1.0, autre);
		ticket("vtp_stats.ticket", "200", "2024-04-10 09:00:00", 1, 1.0, null);

		// les orphelines de la période : la fiche supprimée est remplacée, les rattachées ne bougent pas
		outils.setCoherenceAnnuaire(0, 0, Timestamp.valueOf("2024-03-01 00:00:00"), Timestamp.valueOf("2024-03-31 23:59:59"));
		String idcles = "select string_agg(coalesce(idcle::text, '-'), ',' order by date1, postetic) from vtp_stats.ticket";
		// Ordered by date and post: 200 moves from the flagged entry to the new one, 201 and 202
		// keep their entries, and the April ticket stays unattached because it is outside the
		// period.
		assertEquals(nouveau + "," + nouveau + "," + autre + ",-", jdbc.queryForObject(idcles, String.class));

		// toutes : chaque communication prend la fiche de son poste, sans fiche elle devient orpheline
		outils.setCoherenceAnnuaire(0, 1, Timestamp.valueOf("2024-03-01 00:00:00"), Timestamp.valueOf("2024-04-30 23:59:59"));
		// 200 keeps the new entry and 201 moves to its own post's entry. 202 loses its entry,
		// since post 202 has none, and the April ticket, now inside the period, gets the new
		// entry.
		assertEquals(nouveau + "," + autre + ",-," + nouveau, jdbc.queryForObject(idcles, String.class));
	}

	@Test
	void laPurgePlanifieeNeSupprimeQueLesFichesAutorisees() {
		// 300 is to be purged and allowed, 301 is to be purged but not allowed, and 302 is allowed
		// but not to be purged.
		jdbc.update("insert into vtp_stats.abonnes (poste, apurger, purgeautorisee) values ('300', 1, 1), ('301', 1, 0), ('302', 0, 1)");
		jdbc.update("insert into vtp_stats.fonction (libelle, apurger) values ('Supprimée', 1), ('Gardée', 0)");
		jdbc.update("insert into vtp_stats.niveau1 (idniv1, libelle, apurger) values ('1', 'Supprimé', 1), ('2', 'Gardé', 0)");

		// Only 300 goes, along with the fonction and niveau1 rows flagged apurger.
		purge.purge(1);
		assertEquals("301,302", String.join(",", jdbc.queryForList("select poste from vtp_stats.abonnes order by poste", String.class)));
		assertEquals("Gardée", jdbc.queryForObject("select string_agg(libelle, ',') from vtp_stats.fonction", String.class));
		assertEquals("Gardé", jdbc.queryForObject("select string_agg(libelle, ',') from vtp_stats.niveau1", String.class));

		// depuis l'écran, toutes les fiches supprimées
		purge.purge(2);
		// Now 301 goes too, without the permission; 302, which is not flagged, stays.
		assertEquals("302", String.join(",", jdbc.queryForList("select poste from vtp_stats.abonnes order by poste", String.class)));
	}

	@Test
	void lExportDesTicketsBrutsSuitLaPeriodeEtLaSourceParLots() throws Exception {
		File repertoire = Files.createTempDirectory("export").toFile();
		// The export directory does not exist, so the export below must throw.
		jdbc.update("update vtp_config.pargen set destexpbrut = ?, nomexpbrut = ?", new File(repertoire, "absent").getPath(), "bruts.txt");
		assertThrows(TorvavelException.class, () -> ticketsBruts.exportTicketBrut(Timestamp.valueOf("2024-01-01 00:00:00"),
				Timestamp.valueOf("2024-12-31 00:00:00"), 2, -1, false));

		jdbc.update("update vtp_config.pargen set destexpbrut = ?", repertoire.getPath());
		for (int i = 1; i <= 5; i++) {
			// Five tickets, T1 to T5, dated 1 to 5 May, with T3 alone from source 2.
			jdbc.update("insert into vtp_config.ticketbrut (ticketbrut, sourceacqtic, date1) values (?, ?, ?)", "T" + i, i == 3 ? 2 : 1,
					Timestamp.valueOf("2024-05-0" + i + " 12:00:00"));
		}
		ticketsBruts.exportTicketBrut(Timestamp.valueOf("2024-05-01 00:00:00"), Timestamp.valueOf("2024-05-04 23:59:59"), 2, -1, false);
		File fichier = new File(repertoire, "bruts.txt");
		// One line per ticket from 1 to 4 May, all sources, in date order; T5 is outside the
		// period.
		assertEquals(List.of("T1", "T2", "T3", "T4"), Files.readAllLines(fichier.toPath()));
		// la source 2 seulement, ajoutée au fichier
		ticketsBruts.exportTicketBrut(Timestamp.valueOf("2024-05-01 00:00:00"), Timestamp.valueOf("2024-05-05 23:59:59"), 2, 2, true);
		// The second run writes only T3 and, with the last flag true, appends it instead of
		// overwriting the file.
		assertEquals(List.of("T1", "T2", "T3", "T4", "T3"), Files.readAllLines(fichier.toPath()));
		assertEquals("T1", ticketsBruts.getPlusVieuxTicketbrut().getTicketbrut());
		// Oldest and newest are chosen by date among all raw tickets, whatever their source.
		assertEquals("T5", ticketsBruts.getPlusRecentTicketbrut().getTicketbrut());
	}

	@Test
	void lAlarmeSignaleLesSourcesSansTicketLesJoursChoisis() {
		// Read before the new source is added: these are the sources expected to raise an alarm.
		List<Integer> sources = jdbc.queryForList("select sourceacq from vtp_config.sourceacq where sourceacq >= 0", Integer.class);
		// 127 sets all seven day bits, so the new source is watched every day.
		int recue = jdbc.queryForObject("insert into vtp_config.sourceacq (libelle, semaine) values ('Reçoit', 127) returning sourceacq",
				Integer.class);
		jdbc.update("insert into vtp_config.ticketbrut (ticketbrut, sourceacqtic, date1) values ('T', ?, now())", recue);
		// Today's bit: DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so Monday (2) gives
		// (2 + 5) % 7 = 0, which is bit value 1, and Sunday (1) gives 6, which is bit value 64.
		int jour = 1 << ((new GregorianCalendar().get(Calendar.DAY_OF_WEEK) + 5) % 7);

		// Every day but today is selected, so nothing is checked and the journal stays empty.
		alarme.executerTache(127 - jour);
		assertEquals(0, jdbc.queryForObject("select count(*) from vtp_config.journal", Integer.class));
		alarme.executerTache(jour);
		// One ALARME_TICKETS_NON_RECUS row per earlier source, and none for the new one, which
		// received a ticket today.
		assertEquals(sources.size(), jdbc.queryForObject(
				"select count(*) from vtp_config.journal where messageid = 'ALARME_TICKETS_NON_RECUS' and errtype = 2", Integer.class));
		assertEquals(0, jdbc.queryForObject("select count(*) from vtp_config.journal where information like ?", Integer.class,
				recue + " - %"));
	}

	@Test
	void leNightAuditListeLesChambresOccupeesDeLEtablissement() throws Exception {
		// Two establishments: room 101 of the first holds Martin, 102 is empty, and 201 of the
		// second holds Petit.
		jdbc.update("insert into vtp_room.etablissement (compteur, etablissement) values (1, 'Hôtel du Lac'), (2, 'Hôtel du Parc')");
		jdbc.update("insert into vtp_room.abonnes (compteur, nom, prenom, datedeb, datefin) values"
				+ " (1, 'Martin', 'Anne', '2024-05-01', '2024-05-04'), (2, 'Petit', 'Luc', '2024-05-02', '2024-05-03')");
		jdbc.update("insert into vtp_room.chambre (compteur, chambre, idetablissement, idabonnes) values"
				+ " (1, '101', 1, 1), (2, '102', 1, null), (3, '201', 2, 2)");
		// Martin has two unbilled tickets, 1.5 and 2.0, and a billed one of 9.0.
		jdbc.update("insert into vtp_room.ticket (compteur, idabonnes, coutmaj, facture) values (1, 1, 1.5, 0), (2, 1, 2.0, 0), (3, 1, 9.0, 1)");
		File repertoire = Files.createTempDirectory("audit").toFile();

		nightAudit.exporterNightAudit(repertoire.getPath(), "audit", ".csv", 1);
		// One line for the only occupied room of establishment 1, with dates as dd/MM/yyyy and 2
		// unbilled tickets summing to 3.5; the billed one is left out.
		assertEquals(List.of("Hôtel du Lac;101;Martin;Anne;01/05/2024;04/05/2024;2;3.5"),
				Files.readAllLines(new File(repertoire, "audit.csv").toPath()));
		// With -2 the export is not limited to establishment 1, and two lines come out.
		nightAudit.exporterNightAudit(repertoire.getPath(), "tous", ".txt", -2);
		assertEquals(2, Files.readAllLines(new File(repertoire, "tous.txt").toPath()).size());
	}

	@Test
	void uneSauvegardeMensuelleVaDansLeRepertoireDonne() throws Exception {
		File repertoire = Files.createTempDirectory("sauvegarde").toFile();
		outils.setSauvegardeBaseChambres(1, repertoire.getPath());
		String[] noms = repertoire.list();
		assertEquals(1, noms.length);
		// A single file named after the year and month, chambres_YYYY-MM.backup, and one
		// INFO_SAUVEGARDE_BASE journal row.
		assertTrue(noms[0].matches("chambres_\\d{4}-\\d{2}\\.backup"), noms[0]);
		assertEquals(1, jdbc.queryForObject("select count(*) from vtp_config.journal where messageid = 'INFO_SAUVEGARDE_BASE'", Integer.class));
	}
}
