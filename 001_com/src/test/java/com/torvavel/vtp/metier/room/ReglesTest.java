/*
 * Checks the boolean rules derived from integer flags and strings on rooms, establishments,
 * subscribers, PABX link parameters, surcharges and SAE protocols. Each test sets a value through
 * a setter, or by reflection with poser, and reads the matching is... method. Values 0 and 1 are
 * the usual flag values, but some rules accept only one specific value.
 */
package com.torvavel.vtp.metier.room;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;

import org.junit.jupiter.api.Test;

/**
 * Règles portées par les indicateurs (0/1) des chambres, établissements, abonnés et paramètres SAE.
 */
class ReglesTest {

	/**
	 * getDeclaredField looks only at the object's own class, so this helper fails for a field
	 * declared in a superclass.
	 */
	private static void poser(Object o, String champ, Object valeur) throws Exception {
		Field f = o.getClass().getDeclaredField(champ);
		f.setAccessible(true);
		f.set(o, valeur);
	}

	@Test
	void chambre() {
		Chambre c = new Chambre();
		assertFalse(c.isAvecCouloir());
		assertFalse(c.isAvecTv());
		assertFalse(c.isCabine());
		// 1 sets a flag and 0 clears it.
		c.setCouloir(1);
		c.setTv(1);
		c.setCabine(0);
		assertTrue(c.isAvecCouloir());
		assertTrue(c.isAvecTv());
		assertFalse(c.isCabine());

		assertNull(c.getLibniv1());
		// nivlib is a static map shared by every Chambre, so the entries added here remain for
		// other tests in the same JVM.
		Chambre.nivlib.put("901", "Hotel");
		Chambre.nivlib.put("901002", "Etage 2");
		c.setIdniv1("901");
		c.setIdniv2("901002");
		assertEquals("Hotel", c.getLibniv1());
		// The level 2 label is looked up with the full id, "901002", not with a suffix.
		assertEquals("Etage 2", c.getLibniv2());
	}

	@Test
	void etablissement() {
		Etablissement e = new Etablissement();
		assertFalse(e.isPrepaiementPoste());
		e.setPrepaiement(1);
		// Only prepayment value 2 means per-extension prepayment; value 1 does not.
		assertFalse(e.isPrepaiementPoste());
		e.setPrepaiement(2);
		assertTrue(e.isPrepaiementPoste());

		// A new establishment has the option off, and 1 turns it on; the same holds for the other
		// flags below.
		assertFalse(e.isCabsansacompteOption());
		e.setCabsansacompte(1);
		assertTrue(e.isCabsansacompteOption());
		e.setCodeconf(0);
		assertFalse(e.isCodeConfidentiel());
		e.setCodeconf(1);
		assertTrue(e.isCodeConfidentiel());
		e.setConfirmationdepart(1);
		assertTrue(e.isConfirmationDepart());
		assertFalse(e.isForceAiPoste());
		e.setFaiposte(1);
		assertTrue(e.isForceAiPoste());
	}

	@Test
	void abonne() throws Exception {
		AbonnesRoom a = new AbonnesRoom();
		assertFalse(a.isHeureReveil());
		a.setHeurereveil("  ");
		// A wake-up time that is only spaces counts as none.
		assertFalse(a.isHeureReveil());
		a.setHeurereveil("07:30");
		assertTrue(a.isHeureReveil());

		assertFalse(a.isDansUnGroupe());
		a.setGroupe("");
		// An empty group name counts as not being in a group.
		assertFalse(a.isDansUnGroupe());
		a.setGroupe("Seminaire");
		assertTrue(a.isDansUnGroupe());

		assertFalse(a.isTvActiver());
		// The TV and wifi states are written by reflection through poser: 1 gives active and 0
		// gives inactive.
		poser(a, "etattv", 1);
		poser(a, "etatwifi", 0);
		assertTrue(a.isTvActiver());
		assertFalse(a.isWifiActiver());
	}

	@Test
	void parsae() {
		Parsae p = new Parsae();
		assertFalse(p.isVersionAvecParaDod());
		// These three versions give true. The other versions listed, and an unknown value -1, give
		// false.
		for (int v : new int[] { Parsae.AASTRA_400, Parsae.ALCATEL_OXE, Parsae.ALCATEL_OXO }) {
			p.setVersionpabx(v);
			assertTrue(p.isVersionAvecParaDod());
		}
		for (int v : new int[] { Parsae.AASTRA_5000_5X, Parsae.AASTRA_5000_INF_5X, Parsae.AASTRA_FIAS, -1 }) {
			p.setVersionpabx(v);
			assertFalse(p.isVersionAvecParaDod());
		}
		assertFalse(p.isParsaeDesactiver());
		p.setDesactiver(1);
		assertTrue(p.isParsaeDesactiver());
	}

	@Test
	void majorationEtProtocole() throws Exception {
		Majoration m = new Majoration();
		// A null day means the surcharge is not fixed, and a day value such as 3 makes it fixed.
		m.setJour(null);
		assertFalse(m.isFixe());
		m.setJour(3);
		assertTrue(m.isFixe());

		Protocolesae p = new Protocolesae();
		assertFalse(p.isReinitMsgVocale());
		p.setReinitmsgvocale(1);
		assertTrue(p.isReinitMsgVocale());
	}
}
