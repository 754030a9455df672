package com.torvavel.vtp.metier.service.impl;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.torvavel.vtp.metier.Direction;
import com.torvavel.vtp.metier.Listeop;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IDirectionService;

/**
 * Règles des directions : opérateur, début et fin requis, début avant la fin (par valeur), pas de
 * chevauchement sur un site.
 */
class DirectionServiceTest extends BaseOperateursTest {

	private static IDirectionService service;

	@BeforeAll
	static void service() {
		service = (IDirectionService) contexte.getBean("directionService");
	}

	private static Direction direction(int operateur, int site, String debut, String fin) {
		Direction d = new Direction();
		d.setParop(lireParop(operateur, site));
		d.setDebut(debut);
		d.setFin(fin);
		d.setRemise(0);
		return d;
	}

	private static String erreur(Direction d) {
		return assertThrows(TorvavelException.class, () -> service.saveOrUpdateDirection(d)).getMessage();
	}

	@Test
	void bornesEtChevauchements() throws Exception {
		operateur(0, "FT", Listeop.ETAT_ACTIF);
		operateur(1, "Alternatif", Listeop.ETAT_ACTIF);
		parop(0, site1);
		parop(1, site1);
		parop(1, site2);

		Direction sansOperateur = direction(0, site1, "1", "2");
		sansOperateur.setParop(null);
		assertEquals("ERREUR_SAISIR_OPERATEUR", erreur(sansOperateur));
		assertEquals("ERREUR_DEBUT_FIN_OBLIGATOIRE", erreur(direction(0, site1, "1", " ")));
		// 9 vient avant 10 : les numéros se comparent par leur valeur
		TorvavelException e = assertThrows(TorvavelException.class, () -> service.saveOrUpdateDirection(direction(0, site1, "10", "9")));
		assertEquals("ERREUR_DEBUT_SUP_A_FIN", e.getMessage());
		assertArrayEquals(new Object[] { "10", "9" }, e.getParam());

		Direction d = direction(0, site1, " 9 ", "10");
		service.saveOrUpdateDirection(d);
		assertNotNull(d.getCompteur());
		assertEquals("9", d.getDebut());

		// sur un site, les plages ne se chevauchent pas, même entre opérateurs ; un autre site est libre
		e = assertThrows(TorvavelException.class, () -> service.saveOrUpdateDirection(direction(1, site1, "10", "20")));
		assertEquals("ERREUR_DIRECTION_CHEVAUCHEMENT", e.getMessage());
		assertArrayEquals(new Object[] { "10", "20", "9", "10", "FT" }, e.getParam());
		service.saveOrUpdateDirection(direction(1, site1, "11", "20"));
		service.saveOrUpdateDirection(direction(1, site2, "1", "99"));

		// une direction modifiée ne se heurte pas à elle-même
		d.setFin("010");
		service.saveOrUpdateDirection(d);
		List<Direction> l = service.getDirectionParSourceacqSite(site1);
		assertEquals(2, l.size());
		service.deleteDirection(d);
		assertEquals(1, service.getDirectionParSourceacqSite(site1).size());
	}
}
