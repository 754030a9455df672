/*
 * Checks the short-number service against the database through the Spring context and JDBC
 * template inherited from BaseOperateursTest. Before each test, two active operators (0 and 1) are
 * seeded, each with one tariff, and the tariff ids are kept. Each test builds Margcourt objects
 * whose operator is given only by its id, then saves, reads, lists and deletes them through the
 * service. It then checks the returned objects, or raw rows read over JDBC. Each rejection is
 * checked by the message code carried by the TorvavelException.
 */
package com.torvavel.vtp.metier.service.impl;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.torvavel.vtp.metier.Listeop;
import com.torvavel.vtp.metier.Margcourt;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IMargcourtService;
import com.torvavel.vtp.metier.service.ITarifService;

/**
 * Règles des numéros courts : numéro unique pour l'opérateur, tarif de l'opérateur dont le numéro
 * prend la zone ; filtres et suppression de ceux d'un opérateur.
 */
class MargcourtServiceTest extends BaseOperateursTest {

	private static IMargcourtService service;
	private int urgence;
	private int autreOperateur;

	@BeforeAll
	static void service() {
		service = (IMargcourtService) contexte.getBean("margcourtService");
	}

	@BeforeEach
	void donnees() {
		operateur(0, "FT", Listeop.ETAT_ACTIF);
		operateur(1, "Autre", Listeop.ETAT_ACTIF);
		// urgence belongs to operator 0 (zone 5) and autreOperateur to operator 1 (zone 6), so
		// pairing autreOperateur with operator 0 triggers the tariff-ownership refusal.
		urgence = tarif(0, 5, "Urgence");
		autreOperateur = tarif(1, 6, "Services");
	}

	private static int tarif(int operateur, int zonet, String libelle) {
		// The insert returns the generated compteur, so tests never assume fixed tariff ids.
		return jdbc.queryForObject("insert into vtp_config.tarif (operateur, zonet, libelle) values (?, ?, ?) returning compteur",
				Integer.class, operateur, zonet, libelle);
	}

	/** Comme l'écran : l'opérateur n'est connu que par son identifiant */
	private static Margcourt numero(String numero, int operateur, int tarif) {
		Margcourt m = new Margcourt();
		m.setOperateur(new Listeop());
		m.getOperateur().setOperateur(operateur);
		m.setNumero(numero);
		m.setTarif(((ITarifService) contexte.getBean("tarifService")).getTarifParId(tarif));
		return m;
	}

	private static String refus(Margcourt m) {
		// Fails the test if the save succeeds or throws another type; otherwise yields the error
		// code for comparison.
		return assertThrows(TorvavelException.class, () -> service.saveMargcourt(m)).getMessage();
	}

	private static List<String> numeros(List<Margcourt> l) {
		return l.stream().map(Margcourt::getNumero).collect(Collectors.toList());
	}

	@Test
	void controles() throws Exception {
		service.saveMargcourt(numero("15", 0, urgence));
		// The stored zone is 5, copied from the urgence tariff rather than set on the object.
		assertEquals(5, jdbc.queryForObject("select zonet from vtp_config.margcourt where numero = '15'", Integer.class));
		assertEquals("FT", service.getMargcourtParNumeroOperateur("15", 0).getOperateur().getLibelle());

		// "15 " is refused as a duplicate of "15", so the uniqueness check ignores the trailing
		// blank; the empty string gets the same code.
		assertEquals("ERREUR_NUMERO_OBLIGATOIRE_UNIQUE", refus(numero("15 ", 0, urgence)));
		assertEquals("ERREUR_NUMERO_OBLIGATOIRE_UNIQUE", refus(numero("", 0, urgence)));
		// Operator 7 was never seeded, hence the missing-operator code.
		assertEquals("ERREUR_SAISIR_OPERATEUR", refus(numero("17", 7, urgence)));
		assertEquals("ERREUR_TARIF_OPERATEUR_OBLIGATOIRE", refus(numero("17", 0, autreOperateur)));
		// le même numéro chez un autre opérateur
		service.saveMargcourt(numero("15", 1, autreOperateur));
	}

	@Test
	void listesEtSuppressions() throws Exception {
		for (String n : new String[] { "15", "17", "112", "3611" })
			service.saveMargcourt(numero(n, 0, urgence));
		service.saveMargcourt(numero("18", 1, autreOperateur));
		// With filters "1" and "5", "3611" is dropped; sorting on numero with false gives
		// descending text order, "17" > "15" > "112".
		assertEquals(List.of("17", "15", "112"), numeros(service.getListMargcourtParOperateur(0, "1", "5", "numero", false)));

		service.supprimerMargcourt(service.getMargcourtParNumeroOperateur("3611", 0));
		// true gives ascending text order, "112" before "15" before "17".
		assertEquals(List.of("112", "15", "17"), numeros(service.getListMargcourtParOperateur(0, null, null, null, true)));
		service.supprimerMargcourtParOperateur(0);
		assertTrue(service.getListMargcourtParOperateur(0, null, null, null, true).isEmpty());
		assertEquals(List.of("18"), numeros(service.getListMargcourtParOperateur(1, null, null, null, true)));
	}
}
