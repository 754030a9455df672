/*
 * Tests the configurable labels service through the real Spring context on a test database. The
 * static context, JdbcTemplate and service are built once in demarrer and shared by every test.
 * Before each test the parlibelles table is emptied and three fixed companies are reinserted in
 * niveau1, each with its domain and acquisition source. Each test creates label settings per
 * source through the service. It then checks two things: only one setting may exist per source,
 * and a user's profile, domain and level decide which source's setting is returned.
 */
package com.torvavel.vtp.metier.service.impl;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

import com.torvavel.vtp.metier.Motpasse;
import com.torvavel.vtp.metier.Parlibelles;
import com.torvavel.vtp.metier.Profil;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IParlibellesService;

/**
 * Libellés paramétrables, par le vrai contexte Spring sur la base vtp_test.
 */
class ParlibellesServiceTest {

	private static ClassPathXmlApplicationContext contexte;
	private static JdbcTemplate jdbc;
	private static IParlibellesService service;

	@BeforeAll
	static void demarrer() throws Exception {
		// The database name is read from the vtp.test.base property, with vtp_test as the default.
		// Both properties are set before the context is created below, so that it is built with
		// them.
		System.setProperty("jdbc.base", System.getProperty("vtp.test.base", "vtp_test"));
		// Each run gets its own new temporary directory as the application directory.
		System.setProperty("application.repertoire", Files.createTempDirectory("vtp-home").toString());
		contexte = new ClassPathXmlApplicationContext("applicationContext.xml");
		jdbc = contexte.getBean("jdbcTemplate", JdbcTemplate.class);
		service = (IParlibellesService) contexte.getBean("parlibellesService");
	}

	@AfterAll
	static void arreter() {
		// Repeats the cleanup of viderBase so that no test rows stay in the base after the last
		// test.
		jdbc.update("delete from vtp_config.parlibelles");
		jdbc.update("delete from vtp_stats.niveau1 where idniv1 in ('902', '903', '904')");
		contexte.close();
	}

	/** Sociétés 902 (domaine 91, source 3), 903 (domaine 91, source 2) et 904 (domaine 92, source 4) */
	@BeforeEach
	void viderBase() {
		jdbc.update("delete from vtp_config.parlibelles");
		jdbc.update("delete from vtp_stats.niveau1 where idniv1 in ('902', '903', '904')");
		jdbc.update("insert into vtp_stats.niveau1 (idniv1, libelle, domaine, sourceacq, apurger) values ('902', 'A', 91, 3, 0)");
		jdbc.update("insert into vtp_stats.niveau1 (idniv1, libelle, domaine, sourceacq, apurger) values ('903', 'B', 91, 2, 0)");
		jdbc.update("insert into vtp_stats.niveau1 (idniv1, libelle, domaine, sourceacq, apurger) values ('904', 'C', 92, 4, 0)");
	}

	/**
	 * Saves a setting that has only a source and the first free label. The instance passed to
	 * saveParlibelles is returned, so the tests can later merge or delete that same object.
	 */
	private static Parlibelles creer(int source, String libre1) throws TorvavelException {
		Parlibelles p = new Parlibelles();
		p.setSourceacq(source);
		p.setLiblibre1(libre1);
		service.saveParlibelles(p);
		return p;
	}

	/**
	 * Profil's profil field is private and is written here by reflection. The tests pass "*" as
	 * idniv1 and idnivx for a user who is not limited to one company.
	 */
	private static Motpasse utilisateur(int profil, Integer domaine, String idniv1, String idnivx) throws Exception {
		Profil p = new Profil();
		Field f = Profil.class.getDeclaredField("profil");
		f.setAccessible(true);
		f.set(p, Integer.valueOf(profil));
		Motpasse m = new Motpasse();
		m.setProfil(p);
		m.setDomaine(domaine);
		m.setIdniv1(idniv1);
		m.setIdnivx(idnivx);
		return m;
	}

	@Test
	void unSeulParametrageParSource() throws Exception {
		// Source 2 now has a setting, so any other setting that lands on source 2 must be refused.
		Parlibelles p = creer(2, "Badge");
		TorvavelException e = assertThrows(TorvavelException.class, () -> creer(2, "Autre"));
		assertEquals("ERREUR_UN_SEUL_PAR_LIBELLES_PAR_SOURCE", e.getMessage());
		Parlibelles q = creer(3, "Matricule");
		// q was saved under source 3 and is moved to source 2 before the merge, so it would become
		// a second setting for source 2.
		q.setSourceacq(2);
		e = assertThrows(TorvavelException.class, () -> service.mergeParlibelles(q));
		assertEquals("ERREUR_UN_SEUL_PAR_LIBELLES_PAR_SOURCE", e.getMessage());

		// Merging the setting that already owns source 2 is accepted. Only a different setting on
		// the same source is refused.
		p.setLiblibre1("Carte");
		service.mergeParlibelles(p);
		assertEquals("Carte", service.getParlibellesParSourcacqId(2).getLiblibre1());
		service.deleteParlibelles(p);
		assertNull(service.getParlibellesParSourcacqId(2));
	}

	@Test
	void libellesDeLaSourceDesSocietesDeLUtilisateur() throws Exception {
		// When no setting exists, even profile 1 with all levels gets null.
		assertNull(service.getParlibellesParUser(utilisateur(1, 0, "*", "*")));
		creer(3, "Source 3");
		creer(4, "Source 4");
		creer(2, "Source 2");

		// l'installateur voit toutes les sources : la plus petite
		assertEquals("Source 2", service.getParlibellesParUser(utilisateur(1, 0, "*", "*")).getLiblibre1());
		// la source du niveau 1 de l'utilisateur
		assertEquals("Source 3", service.getParlibellesParUser(utilisateur(5, 91, "902", "902001")).getLiblibre1());
		// Company 904 has source 4 in niveau1, so a user limited to it gets the "Source 4" labels.
		assertEquals("Source 4", service.getParlibellesParUser(utilisateur(5, 92, "904", "904")).getLiblibre1());
		// tout le domaine : les sources de ses sociétés
		assertEquals("Source 2", service.getParlibellesParUser(utilisateur(5, 91, "*", "*")).getLiblibre1());
		// Domain 92 holds only company 904, so its only source is 4.
		assertEquals("Source 4", service.getParlibellesParUser(utilisateur(5, 92, "*", "*")).getLiblibre1());
		// Company 909 has no niveau1 row, so no source is found and the result is null.
		assertNull(service.getParlibellesParUser(utilisateur(5, 91, "909", "909")));
		// A null user also gives null rather than an exception.
		assertNull(service.getParlibellesParUser(null));
	}
}
