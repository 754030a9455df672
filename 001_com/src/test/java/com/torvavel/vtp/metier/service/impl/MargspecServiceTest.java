/*
 * Checks the special-number service on rows that are inserted by raw SQL before each test, not
 * saved through the service. One row is stored as '0892 ' with a trailing blank. The test reads
 * rows by number and operator, merges them, and forces a duplicate number behind the service's
 * back. This checks that the merge rejects a number already held by another row, and that listing
 * returns the stored text unchanged.
 */
package com.torvavel.vtp.metier.service.impl;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.torvavel.vtp.metier.Listeop;
import com.torvavel.vtp.metier.Margspec;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IMargspecService;
import com.torvavel.vtp.metier.service.ITarifService;

/**
 * Règles des numéros spéciaux : numéro obligatoire et unique pour l'opérateur (blancs autour
 * ignorés), tarif de l'opérateur.
 */
class MargspecServiceTest extends BaseOperateursTest {

	private static IMargspecService service;
	private int special;
	private int autreOperateur;

	@BeforeAll
	static void service() {
		service = (IMargspecService) contexte.getBean("margspecService");
	}

	@BeforeEach
	void donnees() {
		operateur(0, "FT", Listeop.ETAT_ACTIF);
		operateur(1, "Autre", Listeop.ETAT_ACTIF);
		special = tarif(0, 7, "Special");
		autreOperateur = tarif(1, 8, "Special");
		// Both rows belong to operator 0 with the special tariff; the trailing blank in '0892 ' is
		// kept in storage on purpose.
		jdbc.update("insert into vtp_config.margspec (numero, zonet, operateur, tarif) values ('0892 ', 7, 0, ?), ('3611', 7, 0, ?)",
				special, special);
	}

	private static int tarif(int operateur, int zonet, String libelle) {
		return jdbc.queryForObject("insert into vtp_config.tarif (operateur, zonet, libelle) values (?, ?, ?) returning compteur",
				Integer.class, operateur, zonet, libelle);
	}

	private static List<String> numeros(List<Margspec> l) {
		return l.stream().map(Margspec::getNumero).collect(Collectors.toList());
	}

	@Test
	void controles() throws Exception {
		// la ligne relue par son numéro, blancs autour ignorés
		Margspec m = service.getMargspecParNumeroOperateur("0892", 0);
		assertNotNull(m);
		// Operator 1 has no such number, so the lookup returns null.
		assertNull(service.getMargspecParNumeroOperateur("0892", 1));

		// une mise à jour garde son numéro ; le tarif doit être de l'opérateur
		service.mergeMargspec(m);
		// This swaps in operator 1's tariff on operator 0's row, which the next merge must refuse.
		m.setTarif(((ITarifService) contexte.getBean("tarifService")).getTarifParId(autreOperateur));
		assertEquals("ERREUR_TARIF_OPERATEUR_OBLIGATOIRE",
				assertThrows(TorvavelException.class, () -> service.mergeMargspec(m)).getMessage());

		// une autre ligne ne peut prendre un numéro existant
		Margspec autre = service.getMargspecParNumeroOperateur("3611", 0);
		// This raw update gives a second row the number '0892', creating a duplicate the service
		// never saw.
		jdbc.update("update vtp_config.margspec set numero = '0892' where compteur = ?", autre.getCompteur());
		Margspec doublon = service.getListMargspecParOperateur(0, null, null, "compteur", false).get(0);
		assertEquals(autre.getCompteur(), doublon.getCompteur());
		assertEquals("ERREUR_MARGSPEC_NUMERO_UNIQUE",
				assertThrows(TorvavelException.class, () -> service.mergeMargspec(doublon)).getMessage());

		service.supprimerMargspec(doublon);
		// Only '0892 ' is left, returned with its blank intact by the "08" and "7" filters.
		assertEquals(List.of("0892 "), numeros(service.getListMargspecParOperateur(0, "08", "7", null, true)));
	}
}
