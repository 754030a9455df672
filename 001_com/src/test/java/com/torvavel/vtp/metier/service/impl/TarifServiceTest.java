package com.torvavel.vtp.metier.service.impl;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.torvavel.vtp.metier.Listeop;
import com.torvavel.vtp.metier.Parplage;
import com.torvavel.vtp.metier.Tarif;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.ITarifService;

/**
 * Règles des tarifs : filtres et tris de la grille, suppression refusée pour un tarif utilisé,
 * suppression des tarifs nationaux ou internationaux d'un opérateur avant un import.
 */
class TarifServiceTest extends BaseOperateursTest {

	private static final int PLAGE_NAT = 9101;
	private static final int PLAGE_INT = 9102;

	private static ITarifService service;

	@BeforeAll
	static void service() {
		service = (ITarifService) contexte.getBean("tarifService");
		jdbc.update("insert into vtp_config.parplage (plage, libelle, plageint) values (?, 'Normal', 0), (?, 'International', 1)"
				+ " on conflict do nothing", PLAGE_NAT, PLAGE_INT);
	}

	@AfterAll
	static void plages() {
		vider();
		jdbc.update("delete from vtp_config.parplage where plage in (?, ?)", PLAGE_NAT, PLAGE_INT);
	}

	/** L'opérateur 0 et ses tarifs : trois nationaux, un international */
	@BeforeEach
	void tarifs() {
		operateur(0, "FT", Listeop.ETAT_ACTIF);
		tarif(10, "Local", PLAGE_NAT);
		tarif(12, "Regional", PLAGE_NAT);
		tarif(101, "Mobile", PLAGE_NAT);
		tarif(200, "Europe", PLAGE_INT);
	}

	private static void tarif(int zonet, String libelle, int plage) {
		jdbc.update("insert into vtp_config.tarif (operateur, zonet, libelle, plage, tarifn, tarifr) values (0, ?, ?, ?, 0, 0)",
				zonet, libelle, plage);
	}

	private static List<Integer> zones(List<Tarif> l) {
		return l.stream().map(Tarif::getZonet).collect(Collectors.toList());
	}

	@Test
	void filtresEtTris() {
		// la zone commence par le filtre, le libellé le contient (sans tenir compte de la casse)
		assertEquals(List.of(10, 12, 101), zones(service.getTarifParOperateurEtZonetEtLibelle(0, "1", null, "zonet", true)));
		assertEquals(List.of(12, 10), zones(service.getTarifParOperateurEtZonetEtLibelle(0, " ", "AL", "libelleZonet", false)));
		// une colonne de tri inconnue trie par libellé
		assertEquals(List.of(200, 10, 101, 12), zones(service.getTarifParOperateurEtZonetEtLibelle(0, null, null, "zonet; drop", true)));
		assertTrue(service.getTarifParOperateurEtZonetEtLibelle(null, null, null, "zonet", true).isEmpty());

		assertEquals("Regional", service.getTarifParOperateurZonet(0, 12).getLibelleZonet());
		assertNull(service.getTarifParOperateurZonet(0, 13));
		assertEquals(List.of(200), zones(service.getTarifParOperateurEtPlageHoraire(0, PLAGE_INT)));
		assertEquals(List.of(10, 12, 101, 200), zones(service.getTarifParOperateurTree(0)));
	}

	@Test
	void enregistrement() {
		// comme l'import : l'opérateur et la plage ne sont connus que par leur identifiant
		Tarif t = new Tarif();
		t.initTarif();
		t.setLibelle("Special");
		t.setZonet(300);
		t.setOperateur(new Listeop());
		t.getOperateur().setOperateur(0);
		t.setPlage(new Parplage());
		t.getPlage().setPlage(PLAGE_NAT);
		service.saveTarif(t);
		// le type de tarif est le numéro du tarif : les listes déroulantes relisent le tarif par lui
		assertEquals(t.getCompteur(), t.getTypetarif());
		Tarif lu = service.getTarifParId(t.getTypetarif());
		assertEquals(t.getCompteur(), lu.getTypetarif());
		assertEquals("Normal", lu.getPlage().getLibelle());
		assertEquals("FT", lu.getOperateur().getLibelle());

		// une mise à jour le garde ; l'écran des tarifs reconnaît ainsi le tarif lui-même
		lu.setTarifn(0.12);
		service.saveTarif(lu);
		Tarif memeZone = service.getTarifParOperateurZonet(0, 300);
		assertEquals(lu.getTypetarif(), memeZone.getTypetarif());
		assertEquals(0.12, memeZone.getTarifn());
	}

	@Test
	void suppressions() throws Exception {
		Tarif local = service.getTarifParOperateurZonet(0, 10);
		jdbc.update("insert into vtp_config.margcourt (numero, zonet, operateur, tarif) values ('3000', 10, 0, ?)", local.getCompteur());

		TorvavelException e = assertThrows(TorvavelException.class, () -> service.supprimerTarif(local));
		assertEquals("ERREUR_TARIF_UTILISE", e.getMessage());
		assertEquals("Local (10)", e.getParam()[0]);
		service.supprimerTarif(service.getTarifParOperateurZonet(0, 12));
		assertEquals(List.of(10, 101, 200), zones(service.getTarifParOperateur(0)));

		// avant un import : les nationaux inutilisés partent, l'international reste, puis part à son tour
		service.supprimerTarifNatParOperateur(0);
		assertEquals(List.of(10, 200), zones(service.getTarifParOperateur(0)));
		service.supprimerTarifIntParOperateur(0);
		assertEquals(List.of(10), zones(service.getTarifParOperateur(0)));
	}
}
