/*
 * Tests the hierarchy service through the real Spring context on the test database. Before each
 * test all subscribers and levels are deleted, level 9 down to level 1, so children go before
 * parents. Helpers save each level through saveNiveau, linked to its parent objects. The tests
 * cover key allocation (three digits per level, level-1 keys starting at "002"), lookup by key,
 * deletion and reuse of keys, the save rules, and labels and level-1 lists by domain, source and
 * establishment.
 */
package com.torvavel.vtp.metier.stats.service.impl;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.stats.Hierarchique;
import com.torvavel.vtp.metier.stats.Niveau1;
import com.torvavel.vtp.metier.stats.Niveau2;
import com.torvavel.vtp.metier.stats.Niveau3;
import com.torvavel.vtp.metier.stats.Niveau4;
import com.torvavel.vtp.metier.stats.service.INiveauxService;

/**
 * Hiérarchie de l'annuaire (niveaux 1 à 9), par le vrai contexte Spring sur la base vtp_test.
 */
class NiveauxServiceTest {

	private static ClassPathXmlApplicationContext contexte;
	private static JdbcTemplate jdbc;
	private static INiveauxService service;

	@BeforeAll
	static void demarrer() throws Exception {
		System.setProperty("jdbc.base", System.getProperty("vtp.test.base", "vtp_test"));
		System.setProperty("application.repertoire", Files.createTempDirectory("vtp-home").toString());
		contexte = new ClassPathXmlApplicationContext("applicationContext.xml");
		jdbc = contexte.getBean("jdbcTemplate", JdbcTemplate.class);
		service = (INiveauxService) contexte.getBean("niveauxService");
	}

	@AfterAll
	static void arreter() {
		contexte.close();
	}

	@BeforeEach
	void viderBase() {
		jdbc.update("delete from vtp_stats.abonnes");
		for (int n = 9; n >= 1; n--)
			jdbc.update("delete from vtp_stats.niveau" + n);
	}

	private static Niveau1 niveau1(String cle, int nbniv, int domaine, int source) throws TorvavelException {
		Niveau1 n = new Niveau1();
		n.setIdniv1(cle);
		n.setLibelle("Niveau " + cle);
		// nbniv is the number of levels the branch may hold; save checks it against the depth in
		// use.
		n.setNbniv(nbniv);
		n.setDomaine(domaine);
		n.setSourceacq(source);
		service.saveNiveau(n);
		return n;
	}

	private static Niveau2 niveau2(Niveau1 n1, String cle, int terminal) throws TorvavelException {
		Niveau2 n = new Niveau2();
		n.setIdniv2(cle);
		n.setLibelle("Niveau " + cle);
		n.setTerminal(terminal);
		n.setNiv1(n1);
		service.saveNiveau(n);
		return n;
	}

	private static Niveau3 niveau3(Niveau2 n2, String cle) throws TorvavelException {
		Niveau3 n = new Niveau3();
		n.setIdniv3(cle);
		n.setLibelle("Niveau " + cle);
		n.setTerminal(1);
		n.setNiv2(n2);
		// A level 3 is linked to both its level 2 and the level 1 above it.
		n.setNiv1(n2.getNiv1());
		service.saveNiveau(n);
		return n;
	}

	private void abonne(String idniv1, String idniv2) {
		// A live subscriber row stored on the given level, used to block deletion or a
		// non-terminal change.
		jdbc.update("insert into vtp_stats.abonnes (poste, idniv1, idniv2, apurger) values ('101', ?, ?, 0)", idniv1, idniv2);
	}

	private static List<String> cles(Set<? extends Hierarchique> s) {
		return s.stream().map(Hierarchique::getCle).collect(Collectors.toList());
	}

	private static void refus(String cle, Executable action) {
		assertEquals(cle, assertThrows(TorvavelException.class, action).getMessage());
	}

	@Test
	void clesEtSousNiveaux() throws Exception {
		// "001" est réservé aux abonnés non classés : les niveaux 1 créés commencent à "002"
		assertEquals("002", service.getIdNiv1NewPourCreation());
		// Null while no deleted level-1 key is waiting for reuse.
		assertNull(service.getIdNiv1ExistantPourCreation());
		Niveau1 n1 = niveau1("002", 3, 1, 1);
		assertEquals("003", service.getIdNiv1NewPourCreation());
		// The first level-2 key is the parent key followed by "001".
		assertEquals("002001", service.getIdNiv2NewPourCreation("002"));
		Niveau2 n2 = niveau2(n1, "002001", 0);
		niveau2(n1, "002002", 1);
		// The new level-3 key is "002001001", as the child list below confirms.
		niveau3(n2, service.getIdNiv3NewPourCreation("002001"));

		// The next key follows the largest in use: "002002" gives "002003".
		assertEquals("002003", service.getIdNiv2NewPourCreation("002"));
		assertEquals(List.of("002001", "002002"), cles(service.getNiveau1("002").getNiveaux2()));
		assertEquals(List.of("002001001"), cles(service.getHierarchique("002001").getNiveauInf()));
		assertTrue(service.getHierarchique("002001001") instanceof Niveau3);
		// A "domaine:" key is not a level, and "0020" has no valid length, so both give null.
		assertNull(service.getHierarchique("domaine:1"));
		assertNull(service.getHierarchique("0020"));
		assertTrue(service.isExistNiveau("002001"));
		assertFalse(service.isExistNiveau("002009"));
		assertTrue(service.isNivTerminal("002002"));
		assertFalse(service.isNivTerminal("002001"));
		// getNombreNivParIdNiv1 gives the declared nbniv; getNombreNivMaxDeNiveau1 the depth
		// actually used, also 3 here because of "002001001".
		assertEquals(3, service.getNombreNivParIdNiv1("002"));
		assertEquals(3, service.getNombreNivMaxDeNiveau1("002"));
	}

	@Test
	void suppressionEtRepriseDesCles() throws Exception {
		Niveau1 n1 = niveau1("002", 3, 1, 1);
		Niveau2 n2 = niveau2(n1, "002001", 0);
		niveau2(n1, "002002", 0);
		niveau3(n2, "002001001");

		// une branche qui porte des abonnés reste, comme les niveaux des non classés
		abonne("002", "002002");
		// "002002" carries a subscriber, so its level 1 cannot be deleted.
		refus("ERREUR_NIVEAU_AVEC_ABONNES", () -> service.supprimerHierarchique(service.getHierarchique("002")));
		// Level "001" is refused with its own key, whatever it contains.
		refus("ERREUR_SUPPRESSION_NIVXXX", () -> service.supprimerHierarchique(niveau1Xxx()));

		// la suppression marque le niveau et ses sous-niveaux
		service.supprimerHierarchique(service.getHierarchique("002001"));
		assertFalse(service.isExistNiveau("002001"));
		assertFalse(service.isExistNiveau("002001001"));
		// The deleted sub-level stays readable, with apurger set to 1.
		assertEquals(1, service.getHierarchique("002001001").getApurger());
		assertEquals(List.of("002002"), cles(service.getNiveau1("002").getNiveaux2()));
		// With "002001001" gone, the depth in use drops to 2.
		assertEquals(2, service.getNombreNivMaxDeNiveau1("002"));

		// la clé libérée resservira ; une clé neuve suit la plus grande, supprimée ou non
		assertEquals("002001", service.getIdNiv2ExistantPourCreation("002"));
		// A new key still follows the largest, "002002", so it is "002003" even though "002001" is
		// free.
		assertEquals("002003", service.getIdNiv2NewPourCreation("002"));
		Niveau2 repris = new Niveau2();
		repris.setIdniv2("002001");
		repris.setLibelle("Repris");
		repris.setApurger(0);
		repris.setNiv1(n1);
		// Merging the freed key with apurger 0 brings it back with the new label; its deleted
		// level 3 stays out of niveaux3.
		service.mergeNiveau(repris);
		assertTrue(service.isExistNiveau("002001"));
		assertEquals("Repris", service.getNiveau2("002001").getLibelle());
		assertTrue(service.getNiveau2("002001").getNiveaux3().isEmpty());
		assertNull(service.getIdNiv2ExistantPourCreation("002"));
		// The revived level's deleted child key is now offered for reuse under it.
		assertEquals("002001001", service.getIdNiv3ExistantPourCreation("002001"));
	}

	private static Niveau1 niveau1Xxx() {
		Niveau1 n = new Niveau1();
		n.setIdniv1("001");
		return n;
	}

	@Test
	void reglesDEnregistrement() throws Exception {
		Niveau1 n1 = niveau1("002", 3, 1, 1);
		Niveau2 n2 = niveau2(n1, "002001", 0);
		Niveau2 terminal = niveau2(n1, "002002", 1);

		n2.setLibelle(" ");
		refus("ERREUR_LIBELLE_OBLIGATOIRE", () -> service.saveNiveau(n2));
		n2.setLibelle("Direction");

		// parent absent, supprimé ou terminal
		Niveau3 n3 = new Niveau3();
		n3.setIdniv3("002009001");
		n3.setLibelle("Bureau");
		// The parent "002009" does not exist.
		refus("ERREUR_NIVEAUX_PARENT_INEXISTANT", () -> service.saveNiveau(n3));
		n3.setIdniv3("002002001");
		n3.setNiv2(terminal);
		// The parent "002002" is terminal, so it cannot take sub-levels.
		refus("ERREUR_NIVEAUX_PARENT_TERMINAL", () -> service.saveNiveau(n3));

		// pas plus de niveaux que n'en déclare le niveau 1, ni moins que la branche n'en occupe
		Niveau3 parent = niveau3(n2, "002001001");
		Niveau4 n4 = new Niveau4();
		n4.setIdniv4("002001001001");
		n4.setLibelle("Poste");
		n4.setNiv3(parent);
		n4.setNiv2(n2);
		n4.setNiv1(n1);
		// Makes level 3 non-terminal, so only the depth rule can refuse the level 4.
		jdbc.update("update vtp_stats.niveau3 set terminal = 0");
		// A fourth level exceeds the nbniv of 3.
		refus("ERREUR_NOMBRE_NIVEAUX", () -> service.saveNiveau(n4));
		n1.setNbniv(2);
		// 2 is below the depth already in use (3); 10 is refused as well.
		refus("ERREUR_NOMBRE_NIVEAUX", () -> service.saveNiveau(n1));
		n1.setNbniv(10);
		refus("ERREUR_NOMBRE_NIVEAUX", () -> service.saveNiveau(n1));
		n1.setNbniv(4);
		// With nbniv at 4, the level 4 can be saved.
		service.saveNiveau(n1);
		service.saveNiveau(n4);
		assertEquals(4, service.getNombreNivMaxDeNiveau1("002"));

		// un niveau qui porte des abonnés reste terminal
		abonne("002", "002002");
		terminal.setTerminal(0);
		// A level carrying subscribers cannot become non-terminal, and its stored flag is
		// unchanged.
		refus("ERREUR_NIVEAU_AVEC_ABONNES", () -> service.saveNiveau(terminal));
		assertTrue(service.isNivTerminal("002002"));
		n2.setLibelle("Direction générale");
		// Other fields of a non-terminal level still save normally.
		service.saveNiveau(n2);
		assertEquals("Direction générale", service.getNiveau2("002001").getLibelle());
	}

	@Test
	void libellesEtListesDeNiveaux1() throws Exception {
		Niveau1 n1 = niveau1("002", 3, 1, 1);
		niveau1("003", 2, 1, 2);
		Niveau1 autre = niveau1("004", 2, 2, 1);
		niveau2(n1, "002001", 0);

		// les libellés des niveaux de la branche, fixés au niveau 1
		Niveau1 lu = service.getNiveau1("002");
		// The labels are stored on level 1 and read from there by the deeper levels.
		lu.setLibniv2("Service");
		lu.setLibniv3("Bureau");
		service.mergeNiveau(lu);
		assertEquals("Service", service.getNiveau1("002").getLibelleSousService());
		assertEquals("Bureau", service.getHierarchique("002001").getLibelleSousService());

		// Domain 1 holds "002" and "003"; adding source 1 keeps "002", a null source applies no
		// filter, and source 1 alone gives "002" and "004".
		assertEquals(List.of("002", "003"), cles(service.getNiveau1ParDomaine(1)));
		assertEquals(List.of("002"), cles(service.getNiveau1ParDomaineSource(1, 1)));
		assertEquals(List.of("002", "003"), cles(service.getNiveau1ParDomaineSource(1, null)));
		assertEquals(List.of("002", "004"), cles(service.getNiveau1ParSourceacq(1)));

		// établissements : ceux de l'utilisateur, et avec filtre ceux rattachés (chambre 1)
		autre.setChambre(1);
		// The saved chambre value is what the establishment filter below reads.
		service.saveNiveau(autre);
		// "*" gives every level 1; with the filter on, only "004", the one with chambre 1.
		assertEquals(List.of("002", "003", "004"), cles(service.getNiveaux1Etablissement("*", false)));
		assertEquals(List.of("004"), cles(service.getNiveaux1Etablissement("*", true)));
		// A key restricts the list to that level 1, which the filter then drops because its
		// chambre is unset.
		assertEquals(List.of("003"), cles(service.getNiveaux1Etablissement("003", false)));
		assertTrue(service.getNiveaux1Etablissement("003", true).isEmpty());
		assertEquals(List.of("004"), cles(service.getNiveaux1Chambre()));

		// "003" carries no subscribers, so it is deleted, leaves the list and its key becomes
		// reusable.
		service.supprimerHierarchique(service.getHierarchique("003"));
		assertEquals(List.of("002", "004"), cles(service.getNiveaux1()));
		assertEquals("003", service.getIdNiv1ExistantPourCreation());
	}
}
