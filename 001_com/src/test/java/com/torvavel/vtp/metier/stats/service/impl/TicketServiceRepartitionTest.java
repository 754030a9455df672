/*
 * Checks the JSON that getRepartitionParSousNiveau returns for a level: its totals for nombre,
 * duree and cout, and a nivInf array with one entry per level-3 sub-level. Setup deletes every
 * ticket and every subscriber in the test base, not only its own rows, so the expected totals come
 * solely from the four subscribers and four tickets inserted by the test.
 */
package com.torvavel.vtp.metier.stats.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torvavel.vtp.metier.stats.service.ITicketService;

/**
 * Répartition des communications d'un niveau sur ses sous-niveaux, par le vrai contexte Spring sur la base vtp_test.
 */
class TicketServiceRepartitionTest {

	private static ClassPathXmlApplicationContext contexte;
	private static JdbcTemplate jdbc;
	private static ITicketService service;

	@BeforeAll
	static void demarrer() throws Exception {
		System.setProperty("jdbc.base", System.getProperty("vtp.test.base", "vtp_test"));
		System.setProperty("application.repertoire", Files.createTempDirectory("vtp-home").toString());
		contexte = new ClassPathXmlApplicationContext("applicationContext.xml");
		jdbc = contexte.getBean("jdbcTemplate", JdbcTemplate.class);
		service = (ITicketService) contexte.getBean("ticketService");
		// The delete has no filter, so this test must run against a base where losing all tickets
		// and subscribers is acceptable.
		jdbc.update("delete from vtp_stats.ticket");
		jdbc.update("delete from vtp_stats.abonnes");
	}

	@AfterAll
	static void arreter() {
		contexte.close();
	}

	private static void abonne(int idcle, String idniv2, String idniv3, int apurger) {
		// The extension is the idcle as text, so each ticket below finds its owner by both idcle
		// and postetic.
		jdbc.update("insert into vtp_stats.abonnes (idcle, poste, idniv1, idniv2, idniv3, sourceacq, apurger) values (?, ?, '701', ?, ?, 0, ?)",
				idcle, String.valueOf(idcle), idniv2, idniv3, apurger);
	}

	private static void ticket(int idcle, int conversation, double cout) {
		// All tickets share one date and time; only duration and cost change between subscribers.
		jdbc.update("insert into vtp_stats.ticket (idcle, postetic, date1, heure, conversation, cout) values (?, ?, '2024-01-10', '08:00', ?, ?)",
				idcle, String.valueOf(idcle), conversation, cout);
	}

	private static JsonObject repartition(String idNiv) {
		return JsonParser.parseString(service.getRepartitionParSousNiveau(idNiv)).getAsJsonObject();
	}

	@Test
	void lesCommunicationsSeRepartissentSurLesSousNiveaux() {
		abonne(7101, "701001", "701001001", 0);
		abonne(7102, "701001", "701001002", 0);
		// copie supprimée laissée par un déplacement : ses communications restent au niveau
		abonne(7103, "701001", "701001002", 1);
		// abonné rangé au niveau 2 même
		abonne(7104, "701001", null, 0);
		ticket(7101, 60, 0.5);
		ticket(7102, 30, 0.25);
		ticket(7103, 10, 0.1);
		ticket(7104, 5, 0.05);

		JsonObject r = repartition("701001");
		assertEquals("701001", r.get("idNiv").getAsString());
		assertEquals(4, r.get("nombre").getAsInt());
		// The four tickets total 4 calls and 60 + 30 + 10 + 5 = 105 s.
		assertEquals(105, r.get("duree").getAsInt());
		// Only 701001001 and 701001002 are sub-levels; subscriber 7104 has no level 3 and adds no
		// nivInf entry.
		assertEquals(2, r.get("nivInf").getAsJsonArray().size(), r.toString());
		JsonObject deux = r.get("nivInf").getAsJsonArray().get(1).getAsJsonObject();
		assertEquals("701001002", deux.get("idNiv").getAsString());
		// The second sub-level counts 7102 and 7103: 30 + 10 = 40 s and 0.25 + 0.1 = 0.35.
		assertEquals(2, deux.get("nombre").getAsInt());
		assertEquals(40, deux.get("duree").getAsInt());
		assertEquals(0.35, deux.get("cout").getAsDouble(), 1e-9);

		// un niveau terminal n'a que ses totaux ; une clé qui n'est pas un niveau n'a rien
		JsonObject terminal = repartition("701001002");
		assertEquals(2, terminal.get("nombre").getAsInt());
		assertEquals(0, terminal.get("nivInf").getAsJsonArray().size());
		assertEquals(0, repartition("domaine:2").get("nombre").getAsInt());
	}
}
