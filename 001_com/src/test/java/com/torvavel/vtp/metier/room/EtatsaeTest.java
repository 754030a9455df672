/*
 * Checks the failed commands an Etatsae keeps as one semicolon-separated string: reading them as a
 * list, acknowledging them one at a time, and resetting them all.
 */
package com.torvavel.vtp.metier.room;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class EtatsaeTest {

	/**
	 * Sets the private commandeerreur value directly, as if it had been read from the database.
	 */
	private Etatsae etatAvec(String commandes) throws Exception {
		Etatsae e = new Etatsae();
		Field f = Etatsae.class.getDeclaredField("commandeerreur");
		f.setAccessible(true);
		f.set(e, commandes);
		return e;
	}

	@Test
	void sansCommandeEnErreur() throws Exception {
		assertFalse(new Etatsae().isEnErreur());
		assertTrue(new Etatsae().getCommandeEnErreur().isEmpty());
		// Blank items around the separator are ignored, so " ; " counts as no error.
		assertFalse(etatAvec(" ; ").isEnErreur());
	}

	@Test
	void acquitterLesCommandesUneAUne() throws Exception {
		Etatsae e = etatAvec("PRC;PRS;OPP");
		assertEquals(Arrays.asList("PRC", "PRS", "OPP"), e.getCommandeEnErreur());
		// Acknowledging removes only that code and keeps the others in order; an unknown code
		// changes nothing.
		e.commandeOk("PRS");
		assertEquals(Arrays.asList("PRC", "OPP"), e.getCommandeEnErreur());
		e.commandeOk("XXX");
		assertEquals(2, e.getCommandeEnErreur().size());
		e.commandeOk("PRC");
		e.commandeOk("OPP");
		// Once every listed code has been acknowledged, the state is no longer in error.
		assertFalse(e.isEnErreur());
	}

	@Test
	void reinitOublieTout() throws Exception {
		Etatsae e = etatAvec("PRC;PRS");
		// reinitCommande drops all pending codes at once.
		e.reinitCommande();
		assertFalse(e.isEnErreur());
	}
}
