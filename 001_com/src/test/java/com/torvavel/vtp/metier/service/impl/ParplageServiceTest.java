/*
 * Tests the time-slot table service. Before each test, every table above 100 and its definitions
 * are removed, and default table 0 is ensured. The first test checks that tables created without a
 * number are numbered from 101 upward. The second test checks that a default table, or a table
 * used by a tariff, cannot be deleted, and that a free table is deleted together with its
 * definitions. After the last test, the inherited vider and viderPlages clean up.
 */
package com.torvavel.vtp.metier.service.impl;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.torvavel.vtp.metier.Listeop;
import com.torvavel.vtp.metier.Parplage;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IParplageService;

/**
 * Règles des tables de plages horaires : numérotation des tables créées à l'écran au-delà des
 * tables par défaut, suppression refusée pour une table par défaut ou utilisée par un tarif.
 */
class ParplageServiceTest extends BaseOperateursTest {

	private static IParplageService service;

	@BeforeAll
	static void service() {
		service = (IParplageService) contexte.getBean("parplageService");
	}

	@AfterAll
	static void plages() {
		vider();
		viderPlages();
	}

	/** Seule la table par défaut 0 existe */
	@BeforeEach
	void plageDefaut() {
		viderPlages();
		// "on conflict do nothing" keeps an existing table 0 instead of failing on its key.
		jdbc.update("insert into vtp_config.parplage (plage, libelle, plageint) values (0, 'Normal', 0) on conflict do nothing");
	}

	private static void viderPlages() {
		// Removes the day definitions first and then the tables. Numbers up to 100 are left alone
		// as default tables.
		jdbc.update("delete from vtp_config.plage where plage > 100");
		jdbc.update("delete from vtp_config.parplage where plage > 100");
	}

	@Test
	void numerotation() {
		// comme l'écran : enregistrée sans numéro, puis nommée d'après le numéro reçu
		Parplage p = new Parplage();
		// Only table 0 exists at the start, so the first table saved without a number gets 101 and
		// plageint 0.
		service.saveParplage(p);
		assertEquals(101, p.getPlage());
		assertEquals(0, p.getPlageint());
		p.setLibelle("plage" + p.getPlage());
		service.mergeParplage(p);
		assertEquals("plage101", service.getParplage(101).getLibelle());

		Parplage suivante = new Parplage();
		service.saveParplage(suivante);
		// The next table saved without a number gets 102, one above the highest existing table.
		assertEquals(102, suivante.getPlage());
	}

	@Test
	void suppressions() throws Exception {
		Parplage p = new Parplage();
		p.setLibelle("Soirée");
		service.saveParplage(p);
		// Gives the table three definitions, for days 1, 2 and 3, so the test can later check that
		// they go with it.
		for (String jours : new String[] { "1", "2", "3" })
			jdbc.update("insert into vtp_config.plage (plage, jours, zonedeb1, zonefin1) values (?, ?, '00:00', '07:59')",
					p.getPlage(), jours);
		assertEquals(3, service.getParplageInitPlage(p.getPlage()).getPlages().size());

		// Table 0 is a default table, so deleting it is refused.
		TorvavelException e = assertThrows(TorvavelException.class, () -> service.deleteParplage(service.getParplage(0)));
		assertEquals("ERREUR_PLAGE_SUPPR_IMPOSSIBLE_DEFAUT", e.getMessage());

		operateur(0, "FT", Listeop.ETAT_ACTIF);
		// Once a tariff refers to the table, deletion is refused. The exception's first parameter
		// carries the table's label.
		jdbc.update("insert into vtp_config.tarif (operateur, zonet, libelle, plage) values (0, 10, 'Local', ?)", p.getPlage());
		e = assertThrows(TorvavelException.class, () -> service.deleteParplage(p));
		assertEquals("ERREUR_PLAGE_UTILISEE", e.getMessage());
		assertEquals("Soirée", e.getParam()[0]);

		// libre : la table part avec ses définitions
		jdbc.update("delete from vtp_config.tarif");
		// With the tariff removed, the table and its three definitions are deleted.
		service.deleteParplage(p);
		assertNull(service.getParplage(p.getPlage()));
		assertEquals(0, jdbc.queryForObject("select count(*) from vtp_config.plage where plage = ?", Integer.class, p.getPlage()));
	}
}
