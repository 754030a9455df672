/*
 * Checks the hierarchy beans without a database: each level's key, its link back to the level-1
 * object, the sub-level label read from that level-1 object according to depth, and the set of
 * child levels. The shared helper builds a level-1 object "002" that carries the labels for levels
 * 2, 3 and 9.
 */
package com.torvavel.vtp.metier.stats;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * Cles, niveau 1 et libelles des sous-niveaux de la hierarchie.
 */
public class HierarchiqueTest {

	/**
	 * The labels set here are what deeper levels return from getLibelleSousService: level 1 gives
	 * libniv2, level 2 gives libniv3 and level 8 gives libniv9.
	 */
	private static Niveau1 niveau1() {
		Niveau1 n1 = new Niveau1();
		n1.setIdniv1("002");
		n1.setLibniv2("Service");
		n1.setLibniv3("Bureau");
		n1.setLibniv9("Poste");
		return n1;
	}

	@Test
	public void cleEtNiveau1ParNiveau() {
		Niveau1 n1 = niveau1();
		Niveau2 n2 = new Niveau2();
		n2.setIdniv2("002001");
		n2.setNiv1(n1);
		assertEquals("002", n1.getCle());
		assertSame(n1, n1.getNiv1());
		assertEquals("002001", n2.getCle());
		assertSame(n1, n2.getNiv1());
	}

	@Test
	public void libelleSousServiceSelonLaProfondeur() {
		Niveau1 n1 = niveau1();
		assertEquals("Service", n1.getLibelleSousService());
		Niveau2 n2 = new Niveau2();
		n2.setIdniv2("002001");
		n2.setNiv1(n1);
		assertEquals("Bureau", n2.getLibelleSousService());
		Niveau8 n8 = new Niveau8();
		n8.setIdniv8("002001001001001001001001");
		n8.setNiv1(n1);
		assertEquals("Poste", n8.getLibelleSousService());
		Niveau9 n9 = new Niveau9();
		n9.setIdniv9("002001001001001001001001001");
		n9.setNiv1(n1);
		// Level 9 has no deeper label, so the result is null even though a level-1 object is
		// attached.
		assertNull(n9.getLibelleSousService());
		// sans niveau 1 rattache
		assertNull(new Niveau3().getLibelleSousService());
	}

	@Test
	public void niveauxInferieurs() {
		Niveau1 n1 = niveau1();
		Niveau2 n2 = new Niveau2();
		n2.setIdniv2("002001");
		// getNiveauInf of level 1 reflects its niveaux2 collection, so adding to it is enough; a
		// bare level 9 has no children at all.
		n1.getNiveaux2().add(n2);
		assertEquals(1, n1.getNiveauInf().size());
		assertTrue(n1.getNiveauInf().contains(n2));
		assertTrue(new Niveau9().getNiveauInf().isEmpty());
	}
}
