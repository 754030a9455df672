/*
 * Exercises the formatted getters of the aggregate row without a database. Durations in seconds
 * become hh:mm:ss, hour slots become range labels, the cost uses the default-locale currency, and
 * free columns hide the dialed number only when cacheNumero is on.
 */
package com.torvavel.vtp.metier.stats.cumul;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.text.NumberFormat;

import org.junit.jupiter.api.Test;

/**
 * Règles de AbonnesCumul : valeurs formatées remplies par les setters et masquage
 * du numéro composé dans les colonnes libres.
 */
public class AbonnesCumulTest {

	@Test
	public void dureesEtTranchesFormatees() {
		AbonnesCumul ac = new AbonnesCumul();
		// 3725 s is 1 h, 2 min and 5 s, which gives "01:02:05".
		ac.setDureeconv(3725);
		ac.setSonneriemoy(59);
		// 90000 s is exactly 25 h.
		ac.setDureemax(90000);
		ac.setTh(8);
		// The expected label matches slot 17 of 30 minutes: 17 × 30 = 510 min, which is 08h30,
		// ending at 09h00.
		ac.setH2(17);
		ac.setH4(null);
		assertEquals("01:02:05", ac.getDureeconvFormate());
		assertEquals("00:00:59", ac.getSonneriemoyFormate());
		// les heures ne reviennent pas à zéro après 24
		assertEquals("25:00:00", ac.getDureemaxFormate());
		assertEquals("08h-09h", ac.getThFormate());
		assertEquals("08h30-09h00", ac.getH2Formate());
		assertNull(ac.getH4Formate());
		ac.setDureeconv(null);
		assertNull(ac.getDureeconvFormate());
	}

	@Test
	public void coutFormateEnMonnaie() {
		AbonnesCumul ac = new AbonnesCumul();
		ac.setCout(12.5);
		// Compared with the JVM's own currency format, so the result holds whatever locale the
		// machine runs with.
		assertEquals(NumberFormat.getCurrencyInstance().format(12.5), ac.getCoutFormate());
		assertEquals(AbonnesCumul.formatCurrency(12.5), ac.getCoutFormate());
		assertEquals(Double.valueOf(12.5), ac.getCout());
	}

	@Test
	public void numeroMasqueSeulementDansLaColonneDuNumeroCompose() {
		AbonnesCumul ac = new AbonnesCumul();
		ac.setColonne1("0145678901");
		ac.setColonne2("0145678901");
		ac.setColonne3("123");
		// Column names map by position onto colonne1 to colonne4; the masking column name matches
		// regardless of case, "Postetic" is not masked, and a null name leaves colonne4 alone.
		ac.setColumns(new String[] {"Ncomp", "Postetic", "ncomp", null});
		// sans cacheNumero rien n'est masqué
		assertEquals("0145678901", ac.getColonne1());
		ac.setCacheNumero(true);
		// The last four characters are replaced by X.
		assertEquals("014567XXXX", ac.getColonne1());
		assertEquals("0145678901", ac.getColonne2());
		// numéro court : entièrement masqué
		assertEquals("XXX", ac.getColonne3());
		assertNull(ac.getColonne4());
	}
}
