/*
 * Runs the external-subscriber service through the real Spring context against the test database
 * named by vtp.test.base. Each test starts with level-1 companies 902 and 903 and no records of
 * acquisition source 991; every record created here uses source 991, so cleanup and searches touch
 * only this test's rows. The tests cover lookups by level key, by domain key and by search
 * criteria, then deletion that hides a record from searches while keeping it readable by id.
 */
package com.torvavel.vtp.metier.stats.service.impl;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

import com.torvavel.vtp.metier.RechercheSQL;
import com.torvavel.vtp.metier.stats.Exabonnes;
import com.torvavel.vtp.metier.stats.service.IAbonnesExService;

/**
 * Annuaire des abonnés externes, par le vrai contexte Spring sur la base vtp_test.
 */
class AbonnesExServiceTest {

	private static ClassPathXmlApplicationContext contexte;
	private static JdbcTemplate jdbc;
	private static IAbonnesExService service;

	@BeforeAll
	static void demarrer() throws Exception {
		// Both properties are set before the context is created, so they are in place when it
		// starts.
		System.setProperty("jdbc.base", System.getProperty("vtp.test.base", "vtp_test"));
		// A fresh temporary directory serves as the application home for each run.
		System.setProperty("application.repertoire", Files.createTempDirectory("vtp-home").toString());
		contexte = new ClassPathXmlApplicationContext("applicationContext.xml");
		jdbc = contexte.getBean("jdbcTemplate", JdbcTemplate.class);
		service = (IAbonnesExService) contexte.getBean("abonnesExService");
	}

	@AfterAll
	static void arreter() {
		// Removes the same rows as viderBase, so the shared base is left without this test's data.
		jdbc.update("delete from vtp_stats.exabonnes where sourceacq = 991");
		jdbc.update("delete from vtp_stats.niveau1 where idniv1 in ('902', '903')");
		contexte.close();
	}

	/** Sociétés 902 (domaine 91) et 903 (domaine 92), aucune fiche de la source 991 */
	@BeforeEach
	void viderBase() {
		jdbc.update("delete from vtp_stats.exabonnes where sourceacq = 991");
		jdbc.update("delete from vtp_stats.niveau1 where idniv1 in ('902', '903')");
		// The domain key search later resolves through the domaine column of these level-1 rows.
		jdbc.update("insert into vtp_stats.niveau1 (idniv1, libelle, domaine, sourceacq, apurger) values ('902', 'A', 91, 1, 0)");
		jdbc.update("insert into vtp_stats.niveau1 (idniv1, libelle, domaine, sourceacq, apurger) values ('903', 'B', 92, 1, 0)");
	}

	private static Exabonnes creer(String numcomp, String nom, String idniv1, int idsite) {
		Exabonnes a = new Exabonnes();
		a.setNumcomp(numcomp);
		a.setNom(nom);
		a.setIdniv1(idniv1);
		a.setIdsite(idsite);
		a.setSourceacq(991);
		// Saving fills idcle on the object, which the deletion test reads back.
		service.saveAbonnesEx(a);
		return a;
	}

	/** Recherche sur les fiches de ce test (source 991) */
	private static RechercheSQL recherche() {
		RechercheSQL r = new RechercheSQL();
		// Without this source filter, records already present in the shared base would appear in
		// the results.
		r.setSourceacqAbo("991");
		return r;
	}

	private static List<String> noms(List<Exabonnes> l) {
		return l.stream().map(Exabonnes::getNom).collect(Collectors.toList());
	}

	@Test
	void niveauDomaineEtRecherche() {
		creer("0102030405", "Bernard", "902", 5);
		creer("0607080910", "Albert", "902", 6);
		creer("0499999999", "Claude", "903", 5);

		// The root key returns all three records, ordered by name rather than by insertion order.
		assertEquals(Arrays.asList("Albert", "Bernard", "Claude"), noms(service.getAbonnesExParNiveauEtRecherchePrincipale("racine", recherche())));
		// la société de la clé, même d'un niveau inférieur ; une clé invalide ne garde rien
		assertEquals(Arrays.asList("Albert", "Bernard"), noms(service.getAbonnesExParNiveauEtRecherchePrincipale("902001", recherche())));
		// "02" is not a valid key length, so the result is empty even with a null search.
		assertTrue(service.getAbonnesExParNiveauEtRecherchePrincipale("02", null).isEmpty());
		assertEquals(Arrays.asList("Claude"), noms(service.getAbonnesExParNiveauEtRecherchePrincipale("domaine:92", recherche())));

		RechercheSQL r = recherche();
		r.setNumcomp("0304");
		// "0304" matches inside "0102030405", not only at its start; an idsite of "-1" applies no
		// site filter.
		r.setIdsite("-1");
		assertEquals(Arrays.asList("Bernard"), noms(service.getAbonnesExParNiveauEtRecherchePrincipale("racine", r)));
		r.setNumcomp(null);
		r.setIdsite("5");
		// "AUD" matches the third name regardless of case; site 5 excludes the record on site 6.
		r.setNom("AUD");
		assertEquals(Arrays.asList("Claude"), noms(service.getAbonnesExParNiveauEtRecherchePrincipale("racine", r)));
	}

	@Test
	void ficheNouvelleVisiblePuisSupprimee() {
		Exabonnes a = creer("0102030405", "Bernard", "902", 5);
		// les tableaux de bord ne lisent que les fiches apurger 0
		assertEquals(1, jdbc.queryForObject("select count(*) from vtp_stats.exabonnes where sourceacq = 991 and apurger = 0", Integer.class));
		// After deletion the record is absent from searches but still returned by its id.
		service.supprimerAbonnesEx(a);
		assertTrue(service.getAbonnesExParNiveauEtRecherchePrincipale("902", recherche()).isEmpty());
		assertEquals("Bernard", service.getAbonnnesExParId(a.getIdcle()).getNom());
		// A null id yields null instead of an exception.
		assertNull(service.getAbonnnesExParId(null));
	}
}
