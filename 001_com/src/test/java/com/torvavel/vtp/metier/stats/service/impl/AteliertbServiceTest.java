/*
 * Tests the dashboard and report service through the real Spring context on the test database.
 * Every dashboard created belongs to user 917, so vider removes only those, once before the tests
 * and once after. One test checks which dashboards count as planned and how grid column names map
 * to sort fields; the other checks CSV output for type 102 built from queries given in a parameter
 * map.
 */
package com.torvavel.vtp.metier.stats.service.impl;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import org.hibernate.ObjectNotFoundException;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

import com.torvavel.vtp.metier.stats.Ateliertb;
import com.torvavel.vtp.metier.stats.service.IAteliertbService;

/**
 * Tableaux de bord et éditions, par le vrai contexte Spring sur la base de test : les tableaux
 * planifiés d'un utilisateur et leur tri, l'export CSV des types qui le demandent au service.
 */
class AteliertbServiceTest {

	private static ClassPathXmlApplicationContext contexte;
	private static JdbcTemplate jdbc;
	private static IAteliertbService service;

	@BeforeAll
	static void demarrer() throws Exception {
		System.setProperty("jdbc.base", System.getProperty("vtp.test.base", "vtp_test"));
		System.setProperty("application.repertoire", Files.createTempDirectory("vtp-home").toString());
		contexte = new ClassPathXmlApplicationContext("applicationContext.xml");
		jdbc = contexte.getBean("jdbcTemplate", JdbcTemplate.class);
		service = (IAteliertbService) contexte.getBean("ateliertbService");
		// No cleanup runs between tests, so this first call gives the sort test a user 917 with no
		// earlier rows.
		vider();
	}

	@AfterAll
	static void arreter() {
		vider();
		contexte.close();
	}

	private static void vider() {
		jdbc.update("delete from vtp_stats.ateliertb where idmotpasse = 917");
	}

	private static void tableau(String libelle, int frequence) {
		Ateliertb tb = new Ateliertb();
		tb.setLibelle(libelle);
		tb.setTypetableau(1);
		tb.setIdmotpasse(917);
		tb.setFrequence(frequence);
		service.saveAteliertb(tb);
	}

	@Test
	void lesTableauxPlanifiesSeTrientSelonLaColonneDeLaGrille() {
		tableau("Bravo", 0);
		tableau("Alpha", 10);
		// Frequency -1 is left out of the planned list, while 0 and 10 are kept.
		tableau("Charlie", -1);
		assertEquals("Alpha Bravo", libelles(service.getAteliersPlanifieParUser(917, "libelle", true)));
		// The grid column name "Ateliertb__Libelle" also sorts by label; false makes the order
		// descending.
		assertEquals("Bravo Alpha", libelles(service.getAteliersPlanifieParUser(917, "Ateliertb__Libelle", false)));
		// Ascending frequency puts 0 before 10.
		assertEquals("Bravo Alpha", libelles(service.getAteliersPlanifieParUser(917, "Frequence", true)));
		// une colonne qui n'est pas un champ du tableau : le libellé
		assertEquals("Alpha Bravo", libelles(service.getAteliersPlanifieParUser(917, "Theme", true)));
		// An unknown id raises Hibernate's ObjectNotFoundException instead of returning null.
		assertThrows(ObjectNotFoundException.class, () -> service.getEditionParId(-1));
	}

	private static String libelles(java.util.List<Ateliertb> l) {
		return l.stream().map(Ateliertb::getLibelle).collect(Collectors.joining(" "));
	}

	@Test
	void leCsvDonneLEnTeteEtLesLignesDesRequetes() {
		Map<String, Object> params = new HashMap<String, Object>();
		// Rows come from both "requete" and "requete2"; the ';' inside a value exercises separator
		// handling.
		params.put("requete", "select 'a;b' as nom, 2 as nombre");
		params.put("requete2", "select 'c' as nom, null as nombre");
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		service.genereCSV(102, os, params, Locale.FRENCH);
		// sans en-tête donné : les colonnes de la première requête ; le séparateur dans une valeur devient une espace
		assertEquals("nom;nombre\r\na b;2\r\nc;\r\n", new String(os.toByteArray(), StandardCharsets.ISO_8859_1));
		// A given header replaces the column names; its accented character must come out in
		// ISO-8859-1.
		params.put("header", "Poste;Durée");
		params.remove("requete2");
		// Without reset the second output would be appended to the first.
		os.reset();
		service.genereCSV(102, os, params, Locale.FRENCH);
		assertEquals("Poste;Durée\r\na b;2\r\n", new String(os.toByteArray(), StandardCharsets.ISO_8859_1));
	}
}
