/*
 * Checks that only profile id 1 counts as installer, both on Profil itself and through a Motpasse
 * that holds it. Also checks that each dashboard function constant is a single bit, distinct from
 * the other functions of its category.
 */
package com.torvavel.vtp.metier;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;

import org.junit.jupiter.api.Test;

class ProfilTest {

	/** L'identifiant vient de la base : il n'a pas de setter. */
	private static void identifiant(Profil p, int id) throws Exception {
		// Writes the private profil field by reflection, so renaming that field breaks this helper
		// at run time, not at compile time.
		Field f = Profil.class.getDeclaredField("profil");
		f.setAccessible(true);
		f.set(p, Integer.valueOf(id));
	}

	@Test
	void seulLeProfilUnEstInstallateur() throws Exception {
		Profil p = new Profil();
		// A fresh Profil with no id is not installer, and neither is id 2.
		assertFalse(p.isProfilInstallateur());
		identifiant(p, 2);
		assertFalse(p.isProfilInstallateur());
		identifiant(p, 1);
		assertTrue(p.isProfilInstallateur());

		Motpasse m = new Motpasse();
		assertFalse(m.isInstallateur());
		m.setProfil(p);
		assertTrue(m.isInstallateur());
	}

	@Test
	void fonctionsDesTableauxDeBordSontDesBitsDistincts() {
		long[][] categories = { Profil.TBS_STANDARD, Profil.TBS_GROUPEMENT, Profil.TBS_POSTE, Profil.TBS_TRAFIC,
				Profil.TBS_CONSO, Profil.TBS_SIP, Profil.TBS_CHAMBRES, Profil.TBS_FAVORIS };
		for (long[] tbs : categories) {
			// Starting the mask at 1 makes any function that reuses bit 1 fail. For example, 3
			// fails the bitCount check, and a second 2 fails the vus & f check.
			long vus = 1L; // le bit 1 est celui de la categorie
			for (long f : tbs) {
				assertEquals(1, Long.bitCount(f));
				assertEquals(0, vus & f);
				vus |= f;
			}
		}
	}
}
