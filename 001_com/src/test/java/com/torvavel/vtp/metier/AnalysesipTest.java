/*
 * Checks the SQL filter that getConditionSql builds from the selected entities, each test
 * comparing the exact returned clause.
 */
package com.torvavel.vtp.metier;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class AnalysesipTest {

	private Analysesip analyse() {
		Analysesip a = new Analysesip();
		a.setSelentite1(0);
		a.setSelentite2(0);
		a.setEntite2active(0);
		a.setFlux(0);
		return a;
	}

	@Test
	void entite1Annuaire() {
		Analysesip a = analyse();
		assertFalse(a.isInitialized());
		assertTrue(a.isEntite1Annuaire());
		// With no identifier set, no condition is added.
		assertEquals("", a.getConditionSql("", false, false, true));
		a.setIdniv1("001002");
		assertEquals(" and idcle in (select abonnes.idcle from vtp_stats.abonnes where abonnes.idniv2='001002')",
				a.getConditionSql("", false, false, true));
		// Once idcle1 is set it replaces the idniv1 subquery, and the first argument prefixes the
		// column.
		a.setIdcle1(12);
		assertEquals(" and t.idcle=12", a.getConditionSql("t.", false, false, true));
	}

	@Test
	void entite2SeulementSiActiveEtFlux() {
		Analysesip a = analyse();
		a.setSelentite1(2);
		a.setIdparsip(3);
		a.setNcomp("0'1");
		a.setFlux(5);
		// Entity 2 still inactive: ncomp is ignored and the clause ends in flux=0 although flux
		// was set to 5.
		assertEquals(" and idparsip=3 and flux=0", a.getConditionSql("", false, false, true));
		a.setEntite2activeChecked(true);
		assertTrue(a.isEntite2SelectChecked());
		// Entity 2 active: ncomp is added with its apostrophe doubled; third argument true drops
		// it.
		assertEquals(" and idparsip=3 and ncomp='0''1'", a.getConditionSql("", false, false, false));
		assertEquals(" and idparsip=3", a.getConditionSql("", false, true, false));
	}

	@Test
	void tranchesIpDesDeuxCotes() {
		Analysesip a = analyse();
		a.setSelentite1(1);
		a.setIdentitesip1(4);
		a.setEntite2activeChecked(true);
		a.setSelentite2(3);
		a.setIdtrunksip(9);
		String c = a.getConditionSql("", false, false, false);
		assertEquals(" and exists (select 1 from vtp_config.trancheipsip t where t.entitesip=4 and localaddr between t.debut and t.fin)"
				+ " and exists (select 1 from vtp_config.trancheipsip t where t.entitesip=9 and remoteaddr between t.debut and t.fin)", c);
		// Second argument true swaps the addresses: entity 1 is then matched on remoteaddr.
		assertTrue(a.getConditionSql("", true, false, false).contains("entitesip=4 and remoteaddr"));
		assertFalse(a.isEntite1Annuaire());
	}
}
