/*
 * Tests the e-mail profile service through the real Spring context. Every profile created has a
 * label starting with T918, and the libelles helper keeps only those, so profiles already in the
 * shared base do not affect the assertions. The test covers lookup by level key, update by saving
 * again and deletion.
 */
package com.torvavel.vtp.metier.stats.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

import com.torvavel.vtp.metier.stats.Emailprofil;
import com.torvavel.vtp.metier.stats.service.IEmailprofilService;

/**
 * Profils d'envoi par email, par le vrai contexte Spring sur la base vtp_test.
 */
class EmailprofilServiceTest {

	private static ClassPathXmlApplicationContext contexte;
	private static JdbcTemplate jdbc;
	private static IEmailprofilService service;

	@BeforeAll
	static void demarrer() throws Exception {
		System.setProperty("jdbc.base", System.getProperty("vtp.test.base", "vtp_test"));
		System.setProperty("application.repertoire", Files.createTempDirectory("vtp-home").toString());
		contexte = new ClassPathXmlApplicationContext("applicationContext.xml");
		jdbc = contexte.getBean("jdbcTemplate", JdbcTemplate.class);
		service = (IEmailprofilService) contexte.getBean("emailprofilService");
	}

	@AfterAll
	static void arreter() {
		jdbc.update("delete from vtp_stats.emailprofil where libelle like 'T918%'");
		contexte.close();
	}

	private static Emailprofil profil(String libelle, String idniv) {
		Emailprofil e = new Emailprofil();
		e.setLibelle(libelle);
		e.setIdniv(idniv);
		// Saving assigns compteur, checked just below and used to read the profile back.
		service.saveEmailprofil(e);
		return e;
	}

	private static String libelles(List<Emailprofil> l) {
		return l.stream().map(Emailprofil::getLibelle).filter(s -> s.startsWith("T918")).collect(Collectors.joining(","));
	}

	@Test
	void lesProfilsDUnNiveau1() {
		// No per-test cleanup exists, so the test removes its own leftovers first.
		jdbc.update("delete from vtp_stats.emailprofil where libelle like 'T918%'");
		Emailprofil societe = profil("T918a", "918");
		profil("T918b", "918001");
		profil("T918c", "919");
		assertTrue(societe.getCompteur() != null);
		// "918" matches its own key and the keys below it, such as "918001", but not "919".
		assertEquals("T918a,T918b", libelles(service.getEmailprofilParNiveau("918")));
		// "*" returns every profile.
		assertEquals("T918a,T918b,T918c", libelles(service.getEmailprofilParNiveau("*")));

		// un profil enregistré est mis à jour, un profil supprimé disparaît
		societe.setAdresse1("compta@exemple.fr");
		// Saving the same object again updates its row, as the read by compteur shows.
		service.saveEmailprofil(societe);
		assertEquals("compta@exemple.fr", service.getEmailprofilParId(societe.getCompteur()).getAdresse1());
		service.deleteEmailprofil(societe);
		// The deleted profile no longer appears in the full list.
		assertEquals("T918b,T918c", libelles(service.getEmailProfils()));
	}
}
