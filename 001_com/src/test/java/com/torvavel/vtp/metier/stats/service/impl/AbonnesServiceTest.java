/*
 * Drives the subscriber service through the real Spring context on the test database, wiping all
 * tickets and subscribers before each test. The creer helper splits a level key into its level ids
 * and saves through the service, while tickets and some column tweaks go straight through JDBC.
 * The tests cover counts and lookups by hierarchy key, search by name or extension, special
 * subscriber types and their groupings, the rule against changing source on update, and moving
 * subscribers to another level. A move keeps each subscriber's id and leaves the older
 * communications on a deleted copy.
 */
package com.torvavel.vtp.metier.stats.service.impl;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

import com.torvavel.vtp.metier.RechercheSQL;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.stats.Abonnes;
import com.torvavel.vtp.metier.stats.Niveau3;
import com.torvavel.vtp.metier.stats.service.IAbonnesService;

/**
 * Annuaire des abonnés, par le vrai contexte Spring sur la base vtp_test.
 */
class AbonnesServiceTest {

	private static ClassPathXmlApplicationContext contexte;
	private static JdbcTemplate jdbc;
	private static IAbonnesService service;

	@BeforeAll
	static void demarrer() throws Exception {
		System.setProperty("jdbc.base", System.getProperty("vtp.test.base", "vtp_test"));
		System.setProperty("application.repertoire", Files.createTempDirectory("vtp-home").toString());
		contexte = new ClassPathXmlApplicationContext("applicationContext.xml");
		jdbc = contexte.getBean("jdbcTemplate", JdbcTemplate.class);
		service = (IAbonnesService) contexte.getBean("abonnesService");
	}

	@AfterAll
	static void arreter() {
		contexte.close();
	}

	@BeforeEach
	void viderBase() {
		// Tickets are deleted first, as they point at subscriber rows through idcle.
		jdbc.update("delete from vtp_stats.ticket");
		jdbc.update("delete from vtp_stats.abonnes");
	}

	/** Abonné de la source 1 rangé au niveau cle */
	private static Abonnes creer(String poste, String nom, String cle, int type) {
		Abonnes a = new Abonnes();
		a.setPoste(poste);
		a.setNom(nom);
		a.setTypeabonne(type);
		a.setSourceacq(1);
		a.setApurger(0);
		// The key is cut into 3-character segments: "002001001" gives "002", "002001" and
		// "002001001", and a shorter key leaves the deeper ids null.
		a.setIdniv1(cle.substring(0, 3));
		a.setIdniv2(cle.length() >= 6 ? cle.substring(0, 6) : null);
		a.setIdniv3(cle.length() >= 9 ? cle.substring(0, 9) : null);
		// Saving assigns idcle, which the ticket helper and the id lookups use.
		service.saveAbonnes(a);
		return a;
	}

	private static List<String> postes(List<Abonnes> l) {
		return l.stream().map(Abonnes::getPoste).collect(Collectors.toList());
	}

	private void ticket(Abonnes a, String date, String heure) {
		// The PostgreSQL casts ::date and ::time turn the text arguments into typed columns.
		jdbc.update("insert into vtp_stats.ticket (idcle, postetic, date1, heure) values (?, ?, ?::date, ?::time)",
				a.getIdcle(), a.getPoste(), date, heure);
	}

	@Test
	void comptesEtNiveauxHorsAbonnesSupprimes() {
		Abonnes a = creer("101", "Martin", "002001", 0);
		creer("102", "Durand", "002001", 0);
		creer("103", "Petit", "002001001", 0);
		creer("201", "Autre", "003001", 0);
		// A blank email must not count as an address, so only 103 comes back from the mail lookup.
		jdbc.update("update vtp_stats.abonnes set email = ' ' where poste = '102'");
		jdbc.update("update vtp_stats.abonnes set email = 'petit@example.org' where poste = '103'");

		assertEquals(4, service.getNombreAbonnesEnBase());
		// le niveau et ses sous-niveaux ; une clé invalide ne donne rien, la racine tout
		assertEquals(Arrays.asList("101", "102", "103"), postes(service.getAbonnesParNiveau("002")));
		assertEquals(Arrays.asList("103"), postes(service.getAbonnesParNiveau("002001001")));
		// "0020" is not a whole number of 3-character segments, so nothing matches.
		assertTrue(service.getAbonnesParNiveau("0020").isEmpty());
		assertEquals(4, service.getAbonnesParNiveau(null).size());
		// rangés au niveau même
		assertEquals(2, service.getNombreAbonnesParNivTerminal("002001"));
		// Zero because every subscriber under "002" is stored on a deeper level.
		assertEquals(0, service.getNombreAbonnesParNivTerminal("002"));
		assertEquals(Arrays.asList("103"), postes(service.getAbonnesParNiveauAvecAdresseMail("002")));

		// The record is loaded by id before deletion; afterwards counts and lists leave it out.
		service.supprimerAbonnes(service.getAbonnnesParId(a.getIdcle()));
		assertEquals(3, service.getNombreAbonnesEnBase());
		assertEquals(1, service.getNombreAbonnesParNivTerminal("002001"));
		assertEquals(Arrays.asList("102", "103"), postes(service.getAbonnesParNiveau("002")));
		// la fiche reste lisible par son identifiant
		assertEquals("Martin", service.getAbonnnesParId(a.getIdcle()).getNom());
		assertNull(service.getAbonnnesParId(null));
	}

	@Test
	void rechercheParNomOuPosteEtRecherchePrincipale() {
		creer("101", "Dupont", "002001", 0);
		creer("102", "Lemaire", "002001", 1);
		creer("210", "Dupuis", "002001", 0);
		creer("103", "Dupont", "003001", 0);

		// nom (casse ignorée) ou début du poste, dans le niveau, limité
		assertEquals(Arrays.asList("101", "210"), postes(service.getAbonnesParNiveauEtNomOuPoste("002", "DUP", 50)));
		// "10" matches extensions starting with it (101, 102) but not 210.
		assertEquals(Arrays.asList("101", "102"), postes(service.getAbonnesParNiveauEtNomOuPoste("002", "10", 50)));
		assertEquals(1, service.getAbonnesParNiveauEtNomOuPoste("002", "10", 1).size());
		assertEquals(3, service.getAbonnesParNiveauEtNomOuPoste("002", null, 50).size());
		// "%" is taken literally, not as a wildcard, so nothing matches.
		assertTrue(service.getAbonnesParNiveauEtNomOuPoste("002", "%", 50).isEmpty());

		// critères renseignés seulement : "-1" ne filtre pas
		RechercheSQL r = new RechercheSQL();
		r.setNom("dup");
		r.setTypeAbo("-1");
		assertEquals(Arrays.asList("101", "210"), postes(service.getAbonnesParNiveauEtRecherchePrincipale("002", r)));
		r.setNom(null);
		// Type "1" keeps only 102, the one subscriber created with type 1.
		r.setTypeAbo("1");
		assertEquals(Arrays.asList("102"), postes(service.getAbonnesParNiveauEtRecherchePrincipale("002", r)));
	}

	@Test
	void standardsGroupementsAgentsEtPostesFictifs() {
		// Types 5, 6, 7, 3 and 8 are each picked up by a different lookup below.
		creer("100", "Standard", "002001", 5);
		creer("500", "Accueil", "002001", 6);
		creer("600", "Messagerie", "002001", 7);
		creer("501", "Agent", "002001", 3);
		creer("590", "Fictif", "002001", 8);
		// attache links 501 and 590 to grouping 500, whose extension the agent and
		// fictive-extension lookups take.
		jdbc.update("update vtp_stats.abonnes set attache = '500' where poste in ('501', '590')");
		creer("700", "Ailleurs", "003001", 6);

		assertEquals(Arrays.asList("100"), postes(service.getStandartParNiveau("002")));
		assertEquals(Arrays.asList("500", "600"), postes(service.getGroupementMevoParNiveau("002")));
		// A null key spans all levels, so 700 of company 003 is included.
		assertEquals(3, service.getGroupementMevoParNiveau(null).size());
		assertEquals(Arrays.asList("501"), postes(service.getAgentDeGroupementParNiveau("500", "002")));
		// The argument order here is level then grouping, the reverse of
		// getAgentDeGroupementParNiveau.
		assertEquals(Arrays.asList("590"), postes(service.getPosteFictifParNiveau("002", "500")));
		assertEquals(Arrays.asList("500"), postes(service.getAbonnesParTypeAbonneETIdniv1(6, "002")));
	}

	@Test
	void modificationSansChangerDeSource() throws Exception {
		Abonnes a = creer("101", "Martin", "002001", 0);
		a.setNom("Martin-Dubois");
		service.mergeAbonnes(a);
		assertEquals("Martin-Dubois", service.getAbonnnesParId(a.getIdcle()).getNom());

		a.setSourceacq(2);
		// A changed sourceacq is refused with this message key, and the stored row keeps source 1.
		assertEquals("ERREUR_DEPLACER_ABONNES_VERS_AUTRE_SOURCE",
				assertThrows(TorvavelException.class, () -> service.mergeAbonnes(a)).getMessage());
		assertEquals(1, service.getAbonnnesParId(a.getIdcle()).getSourceacq());
	}

	@Test
	void deplacementVersUnAutreNiveau() {
		Abonnes suivi = creer("101", "Suivi", "002001", 0);
		Abonnes nonSuivi = creer("102", "NonSuivi", "002001", 0);
		Abonnes sansTicket = creer("103", "SansTicket", "002001", 0);
		// The followed subscriber gets one ticket on an earlier day and two on the cut-off day, at
		// 08:00 and 10:00.
		ticket(suivi, "2024-03-01", "10:00:00");
		ticket(suivi, "2024-03-05", "08:00:00");
		ticket(suivi, "2024-03-05", "10:00:00");
		ticket(nonSuivi, "2024-03-05", "10:00:00");
		Niveau3 niveau = new Niveau3();
		niveau.setIdniv3("002002001");

		// les communications depuis le 5 mars 9 h suivent
		service.deplacerAbonnes(Arrays.asList(suivi, sansTicket), niveau,
				new GregorianCalendar(2024, 2, 5, 9, 0, 0).getTime(), true);
		// Without a date and with false, none of this subscriber's tickets follow the move.
		service.deplacerAbonnes(Arrays.asList(nonSuivi), niveau, null, false);

		// les abonnés gardent leur identifiant et sont rangés au nouveau niveau
		Abonnes a = service.getAbonnnesParId(suivi.getIdcle());
		// The new key "002002001" is split into the three level ids, as in creer.
		assertEquals("002", a.getIdniv1());
		assertEquals("002002", a.getIdniv2());
		assertEquals("002002001", a.getIdniv3());
		assertEquals(Arrays.asList("101", "102", "103"), postes(service.getAbonnesParNiveau("002002001")));
		assertTrue(service.getAbonnesParNiveau("002001").isEmpty());
		assertEquals(3, service.getNombreAbonnesEnBase());

		// les communications restées à l'ancien niveau sont sur une copie supprimée de l'abonné
		assertEquals(1, jdbc.queryForObject("select count(*) from vtp_stats.ticket where idcle = ?", Integer.class, suivi.getIdcle()));
		// Nothing followed, so the original idcle keeps no tickets.
		assertEquals(0, jdbc.queryForObject("select count(*) from vtp_stats.ticket where idcle = ?", Integer.class, nonSuivi.getIdcle()));
		List<String> copies = jdbc.queryForList("select a.poste || ' ' || a.idniv2 || ' ' || count(t.compteur)"
				+ " from vtp_stats.abonnes a join vtp_stats.ticket t on t.idcle = a.idcle where a.apurger = 1"
				+ " group by a.poste, a.idniv2 order by a.poste", String.class);
		// Each copy has apurger 1, the old idniv2 and the tickets left behind: 2 for 101, 1 for
		// 102; 103 had no tickets and so has no row in this join.
		assertEquals(Arrays.asList("101 002001 2", "102 002001 1"), copies);
	}
}
