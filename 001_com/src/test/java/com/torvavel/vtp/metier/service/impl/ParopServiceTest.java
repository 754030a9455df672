/*
 * Tests the service for operator settings per site. The context, the JDBC template, the sites
 * site1 and site2 and the helpers operateur, parop, lireParop and vider are inherited from
 * BaseOperateursTest. The first test checks that an operator and a site are required, and that
 * saving a copy with the same key replaces the stored row. The second test checks what deleteParop
 * returns and which directions and faisceaux go with a deleted site.
 */
package com.torvavel.vtp.metier.service.impl;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.torvavel.vtp.metier.Listeop;
import com.torvavel.vtp.metier.Parop;
import com.torvavel.vtp.metier.ParopPK;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IParopService;

/**
 * Règles des paramétrages d'opérateur par site : opérateur et site requis, suppression d'un site
 * avec ses directions et faisceaux, partage avec les autres sites.
 */
class ParopServiceTest extends BaseOperateursTest {

	private static IParopService service;

	@BeforeAll
	static void service() {
		// JUnit runs the superclass @BeforeAll methods before this one, so the inherited context
		// already exists here.
		service = (IParopService) contexte.getBean("paropService");
	}

	/**
	 * Builds an unsaved setting with direction 1 and faisceau 0, keyed by operator and site.
	 * Either key part may be null, which the tests use to reach the required-field checks.
	 */
	private static Parop nouveau(Integer operateur, Integer site) {
		Parop p = new Parop();
		p.setDirection(1);
		p.setFaisceau(0);
		ParopPK pk = new ParopPK();
		pk.setOperateur(operateur);
		pk.setSourceacqsite(site);
		p.setPk(pk);
		return p;
	}

	@Test
	void enregistrement() throws Exception {
		// Only operator 0 exists, so operator 7 below is unknown.
		operateur(0, "FT", Listeop.ETAT_ACTIF);
		assertEquals("ERREUR_SAISIR_OPERATEUR",
				assertThrows(TorvavelException.class, () -> service.saveParametre(nouveau(null, site1))).getMessage());
		// An operator number with no matching operator is refused with the same key as a null
		// operator.
		assertEquals("ERREUR_SAISIR_OPERATEUR",
				assertThrows(TorvavelException.class, () -> service.saveParametre(nouveau(7, site1))).getMessage());
		// A known operator without a site is refused with the site error.
		assertEquals("ERREUR_SAISIR_SITE",
				assertThrows(TorvavelException.class, () -> service.saveParametre(nouveau(0, null))).getMessage());
		// None of the refused saves stored anything.
		assertNull(service.getParametreOperateurParId(nouveau(0, null).getPk()));

		// le paramétrage enregistré porte l'opérateur et le site, pour la grille
		Parop p = nouveau(0, site1);
		// After saving, p carries the loaded operator and source objects, so their labels can be
		// read straight from it.
		service.saveParametre(p);
		assertEquals("FT", p.getOperateur().getLibelle());
		assertEquals("Site A", p.getSource().getLibelle());

		// une copie modifiée du même paramétrage le remplace
		Parop copie = nouveau(0, site1);
		// This copy has the same key as p but different values. Saving it replaces the stored row
		// instead of adding a second one.
		copie.setDirection(0);
		copie.setFaisceau(1);
		service.saveParametre(copie);
		Parop lu = lireParop(0, site1);
		assertEquals(0, lu.getDirection());
		assertEquals(1, lu.getFaisceau());
		// Both saves used the key (0, site1), so only one setting exists.
		assertEquals(1, service.getParametresOperateurs().size());
		assertEquals(1, service.getListParopParSite(site1).size());
		// Operator 0 has nothing on site2.
		assertEquals(0, service.getListParopParSiteOperateur(site2, 0).size());
	}

	@Test
	void suppressionPartageeOuNon() {
		operateur(1, "Alternatif", Listeop.ETAT_ACTIF);
		parop(1, site1);
		parop(1, site2);
		// Operator 1 gets directions and a faisceau on site1 and a direction on site2. This shows
		// which of them go with each site when it is deleted.
		jdbc.update("insert into vtp_config.direction (operateur, sourceacqsite, debut, fin, remise) values (1, ?, '1', '5', 0)", site1);
		jdbc.update("insert into vtp_config.faisceau (operateur, sourceacqsite, debut, fin, remise) values (1, ?, '10', '19', 0)", site1);
		jdbc.update("insert into vtp_config.direction (operateur, sourceacqsite, debut, fin, remise) values (1, ?, '1', '5', 0)", site2);

		// le site 1 est détaché avec ses directions et faisceaux ; l'opérateur reste paramétré sur le site 2
		assertTrue(service.deleteParop(lireParop(1, site1)));
		// deleteParop returned true because operator 1 is still set up on site2.
		assertNull(lireParop(1, site1));
		// The only faisceau was on site1, so the count of 0 shows that it went with that site.
		assertEquals(0, jdbc.queryForObject("select count(*) from vtp_config.faisceau", Integer.class));
		assertEquals(1, jdbc.queryForObject("select count(*) from vtp_config.direction where sourceacqsite = ?", Integer.class, site2));

		// dernier site : le paramétrage est supprimé
		assertFalse(service.deleteParop(lireParop(1, site2)));
		// Deleting the last site returns false, and site2's direction is removed with it.
		assertEquals(0, jdbc.queryForObject("select count(*) from vtp_config.direction", Integer.class));
		assertTrue(service.getParametresOperateurs().isEmpty());
	}
}
