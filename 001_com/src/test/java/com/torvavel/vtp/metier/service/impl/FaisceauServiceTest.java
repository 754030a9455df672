/*
 * Checks, through the faisceauService bean, how faisceaux are saved on a site. A start after its
 * end is refused, and so is a range overlapping another on the same site, whatever its operator;
 * another site stays free. An update is checked against its neighbours but not against itself. The
 * operators and their parop rows are set up first with the base-class helpers, then each save
 * builds on the ranges stored by the ones before it.
 */
package com.torvavel.vtp.metier.service.impl;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.torvavel.vtp.metier.Faisceau;
import com.torvavel.vtp.metier.Listeop;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IFaisceauService;

/**
 * Règles des faisceaux (les bornes se contrôlent comme celles des directions, voir
 * DirectionServiceTest) : pas de chevauchement sur un site.
 */
class FaisceauServiceTest extends BaseOperateursTest {

	/**
	 * Shared by the test, looked up once before it runs.
	 */
	private static IFaisceauService service;

	@BeforeAll
	static void service() {
		service = (IFaisceauService) contexte.getBean("faisceauService");
	}

	/**
	 * Builds an unsaved faisceau whose parop is the one lireParop gives for that operator and
	 * site; nothing is stored until the service saves it.
	 */
	private static Faisceau faisceau(int operateur, int site, String debut, String fin) {
		Faisceau f = new Faisceau();
		f.setParop(lireParop(operateur, site));
		f.setDebut(debut);
		f.setFin(fin);
		f.setRemise(0);
		return f;
	}

	@Test
	void chevauchements() throws Exception {
		operateur(0, "FT", Listeop.ETAT_ACTIF);
		operateur(1, "Alternatif", Listeop.ETAT_ACTIF);
		parop(0, site1);
		parop(1, site1);
		parop(1, site2);

		// Non-numeric bounds still go through the start-versus-end check, and B comes after A.
		assertEquals("ERREUR_DEBUT_SUP_A_FIN",
				assertThrows(TorvavelException.class, () -> service.saveOrUpdateFaisceau(faisceau(0, site1, "B", "A"))).getMessage());
		Faisceau f = faisceau(0, site1, "100", "199");
		service.saveOrUpdateFaisceau(f);
		// 150–250 meets the stored 100–199; the parameters are the new bounds, then the bounds it
		// hits, then that range's operator name.
		TorvavelException e = assertThrows(TorvavelException.class, () -> service.saveOrUpdateFaisceau(faisceau(1, site1, "150", "250")));
		assertEquals("ERREUR_FAISCEAU_CHEVAUCHEMENT", e.getMessage());
		assertArrayEquals(new Object[] { "150", "250", "100", "199", "FT" }, e.getParam());
		// Starting at 200, right after 199, it no longer overlaps, so it is stored.
		service.saveOrUpdateFaisceau(faisceau(1, site1, "200", "250"));
		service.saveOrUpdateFaisceau(faisceau(1, site2, "150", "250"));

		// un faisceau modifié ne se heurte pas à lui-même, mais bien à son voisin
		f.setFin("150");
		service.saveOrUpdateFaisceau(f);
		// 100–200 now reaches 200, the start of the neighbour 200–250, so a shared bound counts as
		// an overlap.
		f.setFin("200");
		assertThrows(TorvavelException.class, () -> service.saveOrUpdateFaisceau(f));
		assertEquals(2, service.getFaisceauxParSourceacqSite(site1).size());
		service.deleteFaisceau(f);
		assertEquals(1, service.getFaisceauxParSourceacqSite(site1).size());
	}
}
