/*
 * Checks rules held by several statistics entities, each built directly and driven only through
 * its setters.
 */
package com.torvavel.vtp.metier.stats;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * Regles des autres entites statistiques : atelier, edition, format, purge, numeros caches, QoS.
 */
public class EntitesStatsTest {

	@Test
	public void conditionAtelier() {
		Atelier a = new Atelier();
		// Each non-blank condition is appended after " and ", ticket before subscriber; a blank
		// one such as " " is skipped.
		assertEquals("", a.construitConditionSQLAtelier());
		a.setReqticket("( es = 0 )");
		assertEquals(" and ( es = 0 )", a.construitConditionSQLAtelier());
		a.setReqabonnes("( nom LIKE 'A%' )");
		assertEquals(" and ( es = 0 ) and ( nom LIKE 'A%' )", a.construitConditionSQLAtelier());
		a.setReqticket(" ");
		assertEquals(" and ( nom LIKE 'A%' )", a.construitConditionSQLAtelier());
	}

	@Test
	public void modeEtCarteDeSimulation() {
		Editiontb e = new Editiontb();
		assertFalse(e.isAuto());
		e.setMode(true);
		assertTrue(e.isAuto());
		e.setMode(false);
		assertFalse(e.isAuto());
		// A map simulation needs idateliertb -1 together with typetableau 500; 501 with the same
		// id does not count.
		e.setIdateliertb(-1);
		e.setTypetableau(500);
		assertTrue(e.isEditionMapSimulation());
		e.setTypetableau(501);
		assertFalse(e.isEditionMapSimulation());
	}

	@Test
	public void sensDuFormat() {
		Formattype f = new Formattype();
		assertFalse(f.isEntrant());
		// typeappel 1 reads as incoming and not local; 2 reads as local.
		f.setTypeappel(1);
		assertTrue(f.isEntrant());
		assertFalse(f.isLocaux());
		f.setTypeappel(2);
		assertTrue(f.isLocaux());
	}

	@Test
	public void purgeAutorisee() {
		Abonnes a = new Abonnes();
		assertFalse(a.isPurgeAutorisee());
		a.setPurgeAutorisee(true);
		assertTrue(a.isPurgeAutorisee());
		// The boolean setter and the integer setter change the same state: 0 turns purge off
		// again.
		a.setPurgeautorisee(0);
		assertFalse(a.isPurgeAutorisee());
		Exabonnes e = new Exabonnes();
		e.setPurgeautorisee(1);
		assertTrue(e.isPurgeAutorisee());
	}

	@Test
	public void numeroCache() {
		TicketAbonne t = new TicketAbonne();
		t.setNcomp("0142123456");
		assertEquals("0142123456", t.getNcomp());
		t.setCacheNumero(true);
		// Masking replaces the last four characters by X; a two-character number becomes all X.
		assertEquals("014212XXXX", t.getNcomp());
		t.setNcomp("12");
		assertEquals("XX", t.getNcomp());
		TicketExabonnes te = new TicketExabonnes();
		te.setNcomp("0612345678");
		te.setCacheNumero(true);
		assertEquals("061234XXXX", te.getNcomp());
	}

	@Test
	public void expressionsEtSeuilsQos() {
		// Each !column becomes NULLIF(column, 0), so zero values drop out of the expression; text
		// without ! passes unchanged and null gives an empty string.
		assertEquals("(NULLIF(moslq, 0) + NULLIF(moscq, 0)) / 2", Profilqos.filtreClauseSelect("(!moslq + !moscq) / 2"));
		assertEquals("esd", Profilqos.filtreClauseSelect("esd"));
		assertEquals("", Profilqos.filtreClauseSelect(null));
		Profilqos p = new Profilqos();
		p.setMos2(3.5);
		p.setTransit2(150);
		p.setPerte2(null);
		// Level 2 reads mos2, transit2 and perte2, a null perte2 giving 0.0; level 7 gives a MOS
		// threshold of 0.0.
		assertEquals(3.5, p.getSeuilsParSurveillancessipSeuil(2).getMosSeuil());
		assertEquals(150.0, p.getSeuilsParSurveillancessipSeuil(2).getTransitSeuil());
		assertEquals(0.0, p.getSeuilsParSurveillancessipSeuil(2).getPerteSeuil());
		assertEquals(0.0, p.getSeuilsParSurveillancessipSeuil(7).getMosSeuil());
	}
}
