/*
 * Tests the annex tables (functions, costs and sites) through the real Spring context. Test rows
 * are confined to sources 901 and 902, created in vtp_config.sourceacq, plus subscriber,
 * external-record and intersite rows tagged T901, so nettoyer removes exactly them before each
 * test and at the end. The generic creer helper saves with an empty label, then sets the label and
 * merges. The tests check that labels are required and unique within a source, that a row still
 * referenced cannot be deleted, and the per-company cost lookup.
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

import com.torvavel.vtp.metier.Sourceacq;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.stats.Annexe;
import com.torvavel.vtp.metier.stats.Fonction;
import com.torvavel.vtp.metier.stats.Frais;
import com.torvavel.vtp.metier.stats.Site;
import com.torvavel.vtp.metier.stats.service.IAnnexesService;

/**
 * Tables annexes de l'annuaire, par le vrai contexte Spring sur la base vtp_test.
 */
class AnnexesServiceTest {

	private static ClassPathXmlApplicationContext contexte;
	private static JdbcTemplate jdbc;
	private static IAnnexesService service;

	@BeforeAll
	static void demarrer() throws Exception {
		System.setProperty("jdbc.base", System.getProperty("vtp.test.base", "vtp_test"));
		System.setProperty("application.repertoire", Files.createTempDirectory("vtp-home").toString());
		contexte = new ClassPathXmlApplicationContext("applicationContext.xml");
		jdbc = contexte.getBean("jdbcTemplate", JdbcTemplate.class);
		service = (IAnnexesService) contexte.getBean("annexesService");
	}

	@AfterAll
	static void arreter() {
		nettoyer();
		// Sources are deleted only after nettoyer has removed the annex rows that refer to them.
		jdbc.update("delete from vtp_config.sourceacq where sourceacq in (901, 902)");
		contexte.close();
	}

	/** Sources 901 et 902, sans lignes annexes */
	@BeforeEach
	void viderBase() {
		nettoyer();
		for (int s : new int[] { 901, 902 })
			jdbc.update("insert into vtp_config.sourceacq (sourceacq, libelle) values (?, ?) on conflict do nothing", s, "S" + s);
	}

	/** Lignes de ce test : sources 901 et 902, fiches et intersites marqués T901 */
	private static void nettoyer() {
		jdbc.update("delete from vtp_stats.abonnes where poste = 'T901'");
		jdbc.update("delete from vtp_stats.exabonnes where numcomp = 'T901'");
		jdbc.update("delete from vtp_stats.intersites where libelle = 'T901'");
		for (String table : new String[] { "fonction", "frais", "site" })
			jdbc.update("delete from vtp_stats." + table + " where sourceacq in (901, 902)");
	}

	private static Sourceacq source(int id) {
		Sourceacq s = new Sourceacq();
		s.setSourceacq(id);
		return s;
	}

	/** Création comme l'écran : sans libellé, puis libellé modifié */
	private static <T extends Annexe> T creer(T a, int source, String libelle) throws TorvavelException {
		// Save accepts this empty label; the blank-label refusal below is shown only on merge.
		a.setLibelle("");
		a.setApurger(0);
		a.setSourceacq(source(source));
		// Dispatch is on the runtime type; anything that is neither Fonction nor Site is cast to
		// Frais.
		if (a instanceof Fonction) {
			service.saveFonction((Fonction) a);
			a.setLibelle(libelle);
			service.mergeFonction((Fonction) a);
		} else if (a instanceof Site) {
			service.saveSite((Site) a);
			a.setLibelle(libelle);
			service.mergeSite((Site) a);
		} else {
			service.saveFrais((Frais) a);
			a.setLibelle(libelle);
			service.mergeFrais((Frais) a);
		}
		return a;
	}

	private static List<String> libelles(List<? extends Annexe> l) {
		return l.stream().map(Annexe::getLibelle).collect(Collectors.toList());
	}

	private static void refuse(String cle, org.junit.jupiter.api.function.Executable action) {
		// The service reports the rule broken as the exception message, which is compared with the
		// key.
		assertEquals(cle, assertThrows(TorvavelException.class, action).getMessage());
	}

	@Test
	void libelleObligatoireEtUniqueDansLaSource() throws Exception {
		Fonction f = creer(new Fonction(), 901, "Comptable");
		creer(new Fonction(), 901, "Agent");
		// le même libellé dans une autre source
		creer(new Fonction(), 902, "Comptable");
		// Results are sorted by label, and the row of source 902 is not included.
		assertEquals(Arrays.asList("Agent", "Comptable"), libelles(service.getFonctions(901)));

		Fonction doublon = new Fonction();
		doublon.setSourceacq(source(901));
		// Surrounding spaces and case are ignored, so " comptable " collides with "Comptable".
		doublon.setLibelle(" comptable ");
		refuse("ERREUR_LIBELLE_EXISTANT", () -> service.saveFonction(doublon));
		// Index 0 is "Agent" because of label order; renaming it to "COMPTABLE" collides with the
		// other row.
		Fonction autre = service.getFonctions(901).get(0);
		autre.setLibelle("COMPTABLE");
		refuse("ERREUR_LIBELLE_EXISTANT", () -> service.mergeFonction(autre));
		autre.setLibelle("  ");
		refuse("ERREUR_LIBELLE_OBLIGATOIRE", () -> service.mergeFonction(autre));

		// garder son propre libellé ; un libellé supprimé est libre
		f.setLibelle("comptable");
		// Reusing its own label in another case is accepted: a row does not collide with itself.
		service.mergeFonction(f);
		service.supprimerFonction(f);
		assertEquals(Arrays.asList("Agent"), libelles(service.getFonctions(901)));
		// The deleted row's label is free again, so the list holds two rows.
		creer(new Fonction(), 901, "Comptable");
		assertEquals(2, service.getFonctions(901).size());
	}

	@Test
	void suppressionRefuseeTantQuUneFicheOuUnIntersitesDesigneLaLigne() throws Exception {
		Fonction f = creer(new Fonction(), 901, "Chef");
		// A live subscriber row (apurger 0) pointing at the function through idfonction blocks
		// deletion.
		jdbc.update("insert into vtp_stats.abonnes (poste, idfonction, apurger) values ('T901', ?, 0)", f.getIdcle());
		refuse("ERREUR_ANNEXE_UTILISEE_ABONNES", () -> service.supprimerFonction(f));
		// Once marked apurger 1, the subscriber no longer counts as a reference.
		jdbc.update("update vtp_stats.abonnes set apurger = 1 where poste = 'T901'");
		service.supprimerFonction(f);
		assertTrue(service.getFonctions(901).isEmpty());

		Site s = creer(new Site(), 901, "Lyon");
		// Sites are also checked against external records.
		jdbc.update("insert into vtp_stats.exabonnes (numcomp, idsite, apurger) values ('T901', ?, 0)", s.getIdcle());
		refuse("ERREUR_ANNEXE_UTILISEE_ABONNES", () -> service.supprimerSite(s));
		jdbc.update("delete from vtp_stats.exabonnes where numcomp = 'T901'");
		// An intersite pointing at the site through siteannuaire blocks deletion with its own key.
		jdbc.update("insert into vtp_stats.intersites (libelle, siteannuaire) values ('T901', ?)", s.getIdcle());
		refuse("ERREUR_SITE_UTILISE_INTERSITES", () -> service.supprimerSite(s));
		jdbc.update("delete from vtp_stats.intersites where libelle = 'T901'");
		service.supprimerSite(s);
		assertTrue(service.getSites(901).isEmpty());
		// l'intersites qui le désignait le lit encore
		assertEquals("Lyon", service.getSiteParIdEager(s.getIdcle()).getLibelle());
		// getSiteParId also yields the site's source, 901.
		assertEquals(901, service.getSiteParId(s.getIdcle()).getSourceacq().getSourceacq());
	}

	@Test
	void fraisDeLaSociete() throws Exception {
		Frais a = creer(new Frais(), 901, "Frais A");
		// The company id is set after creation and written by a second merge.
		a.setIdniv1("002");
		service.mergeFrais(a);
		creer(new Frais(), 901, "Frais B");
		assertEquals(Arrays.asList("Frais A"), libelles(service.getFraisParSociete("002")));
		// The lookup by source counts both costs, whatever their company.
		assertEquals(2, service.getFrais(901).size());
		service.supprimerFrais(a);
		assertTrue(service.getFraisParSociete("002").isEmpty());
	}
}
