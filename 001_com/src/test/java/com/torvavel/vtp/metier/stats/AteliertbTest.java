/*
 * Checks derived flags and column parsing of Ateliertb on plain instances, with no database.
 */
package com.torvavel.vtp.metier.stats;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * Tableaux de bord : favoris, base externe ou cumulee, colonnes "champ||libelle".
 */
public class AteliertbTest {

	@Test
	public void favoriSelonLeType() {
		// A new instance is no favourite; types 200 and 205 are, and 199 and 206 sit just outside
		// that range.
		Ateliertb tb = new Ateliertb();
		assertFalse(tb.isFavoris());
		tb.setTypetableau(200);
		assertTrue(tb.isFavoris());
		tb.setTypetableau(205);
		assertTrue(tb.isFavoris());
		tb.setTypetableau(206);
		assertFalse(tb.isFavoris());
		tb.setTypetableau(199);
		assertFalse(tb.isFavoris());
	}

	@Test
	public void baseExterneOuCumulee() {
		Ateliertb tb = new Ateliertb();
		// isTbExterne needs cumul 0 with inext 1; cumul 1 turns it off although inext stays 1, and
		// isTbGlobalTic on.
		tb.setCumul(0);
		tb.setInext(1);
		assertTrue(tb.isTbExterne());
		assertFalse(tb.isTbGlobalTic());
		tb.setCumul(1);
		assertFalse(tb.isTbExterne());
		assertTrue(tb.isTbGlobalTic());
	}

	@Test
	public void colonnesChampEtLibelle() {
		Ateliertb tb = new Ateliertb();
		// Each column holds field||label: a missing ||, or the text null, yields a null label.
		tb.setColonne1("abonnes.nom||Nom");
		tb.setColonne2("null||null");
		tb.setColonne3("ncomp");
		assertEquals("Nom", tb.getLibelleColonne1());
		assertNull(tb.getLibelleColonne2());
		assertNull(tb.getLibelleColonne3());
		assertNull(tb.getLibelleColonne4());
		// Fields come back for all four columns: "null" becomes null, text without || is kept
		// whole, and an unset column gives null.
		assertArrayEquals(new String[] { "abonnes.nom", null, "ncomp", null }, tb.getChampColonnes());
	}
}
