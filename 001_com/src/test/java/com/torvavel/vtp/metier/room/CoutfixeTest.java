/*
 * Checks that a Coutfixe built from a Parcoutfixe copies its label, cost, frequency, day count and
 * family. The new Coutfixe starts with all days left, a creation date and no deposits. A parameter
 * with no frequency falls back to exclusive.
 */
package com.torvavel.vtp.metier.room;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class CoutfixeTest {

	@Test
	void coutFixeCopieLeParametreAvecTousLesJoursEnSolde() {
		Famille tv = new Famille();
		tv.setTv(1);
		Parcoutfixe pcf = new Parcoutfixe();
		pcf.setLibelle("Forfait TV 7 jours");
		pcf.setCout(19.0);
		pcf.setTva(20.0);
		pcf.setFrequence(Coutfixe.FREQUENCE_FORFAIT);
		pcf.setNbjours(7);
		pcf.setForfaitjour(2.7);
		pcf.setFamille(tv);

		Coutfixe cf = new Coutfixe(pcf, new AbonnesRoom());
		assertEquals("Forfait TV 7 jours", cf.getLibelle());
		assertEquals(19.0, cf.getCout());
		assertEquals(Coutfixe.FREQUENCE_FORFAIT, cf.getFrequence());
		assertEquals(7, cf.getNbjours().intValue());
		// Remaining days start equal to nbjours, so 7 days bought means 7 left.
		assertEquals(7, cf.getSoldejours().intValue());
		// tv = 1 on the family makes it the TV category and not the wifi one.
		assertTrue(cf.getFamille().isCategorieTv());
		assertFalse(cf.getFamille().isCategorieWifi());
		assertNotNull(cf.getDate1());
		assertTrue(cf.getAcomptes().isEmpty());
	}

	@Test
	void parametreSansFrequenceEstExclusifEtFacture() {
		Parcoutfixe pcf = new Parcoutfixe();
		// A new Parcoutfixe has no frequency, so the copy falls back to FREQUENCE_EXCLUSIVE; a
		// null subscriber is accepted here.
		assertEquals(Coutfixe.FREQUENCE_EXCLUSIVE, new Coutfixe(pcf, null).getFrequence());
		// La caution (5) est la seule fréquence écartée des factures (frequence <> 5).
		assertEquals(5, Coutfixe.FREQUENCE_CAUTION.intValue());
	}
}
