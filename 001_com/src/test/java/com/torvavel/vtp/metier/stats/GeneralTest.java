/*
 * Checks how General derives licence features from its options digit string and its product name,
 * and how it reports post limits, on plain instances.
 */
package com.torvavel.vtp.metier.stats;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * Options et produit de l installation, lus dans les champs de la licence.
 */
public class GeneralTest {

	/**
	 * Builds a General whose only licence data is the options string.
	 */
	private static General avecOptions(String options) {
		General g = new General();
		g.setOptions(options);
		return g;
	}

	@Test
	public void sansLicenceAucuneOption() {
		// Without options every feature is off; FIFO months read 0, the post limit 0 and the room
		// post limit null.
		General g = new General();
		assertFalse(g.isChambresOption());
		assertFalse(g.isQos());
		assertFalse(g.isTv());
		assertFalse(g.isWifi());
		assertFalse(g.isFrontOffice());
		assertFalse(g.isTraficSIPOnly());
		assertFalse(g.isProduitVtpProOuProDemo());
		assertEquals(0, g.getFIFOmois().intValue());
		assertEquals(0, g.getLimiteposte());
		assertNull(g.getLimiteposteChambre());
	}

	@Test
	public void optionsLuesBitParBit() {
		// Each digit is read as a group of flags, as the comments below spell out; the same string
		// also yields 12 months of FIFO.
		General g = avecOptions("6735321200");
		assertFalse(g.isTraficSIPOnly());
		// 7 : chambres + SDA + night audit
		assertTrue(g.isChambresOption());
		assertTrue(g.isSDAOption());
		assertTrue(g.isNightAudit());
		// 3 : simulation + phreaking, sans tableaux specifiques
		assertTrue(g.isSimulation());
		assertTrue(g.isPhreaking());
		assertFalse(g.isTBSpecifiques());
		// 5 : front office seul (bit 4 hors champ)
		assertTrue(g.isFrontOffice());
		assertFalse(g.isInteractiviteAnnuaire());
		// 3 : TV + WiFi
		assertTrue(g.isTv());
		assertTrue(g.isWifi());
		// 2 : QoS expert, qui comprend QoS
		assertTrue(g.isQosExpert());
		assertTrue(g.isQos());
		assertEquals(12, g.getFIFOmois().intValue());
	}

	@Test
	public void optionsVidesOuInvalides() {
		// A non-digit character voids the options: features are off and FIFO months fall to 0,
		// while SIP-only traffic reads true.
		General g = avecOptions("7Z");
		assertTrue(g.isTraficSIPOnly());
		assertFalse(g.isChambresOption());
		assertFalse(g.isQos());
		assertEquals(0, g.getFIFOmois().intValue());
		// QoS alone does not grant QoS expert, although the string above shows QoS expert implies
		// QoS.
		assertFalse(avecOptions("0000010000").isQosExpert());
		assertTrue(avecOptions("0000010000").isQos());
	}

	@Test
	public void produitEtDemonstration() {
		General g = new General();
		// The name is trimmed and upper-cased, so " vtp sip demo " reads as VTP SIP DEMO.
		g.setProduitLicence(" vtp sip demo ");
		assertEquals("VTP SIP DEMO", g.getProduit());
		assertTrue(g.isProduitDemo());
		assertTrue(g.isProduitVtpSipDemo());
		assertFalse(g.isProduitVtpSip());
		assertFalse(g.isProduitVtpProOuProDemo());

		// Each product check matches the whole name: VTP is neither its demo nor an express
		// variant, and VTP EXPRESS DEMO is not plain VTP.
		g.setProduitLicence("VTP");
		assertTrue(g.isProduitVtp());
		assertFalse(g.isProduitVtpDemo());
		assertTrue(g.isProduitVtpProOuProDemo());
		assertFalse(g.isProduitVtpExpressOuExpressDemo());

		g.setProduitLicence("VTP EXPRESS DEMO");
		assertTrue(g.isProduitVtpExpressDemo());
		assertTrue(g.isProduitVtpExpressOuExpressDemo());
		assertFalse(g.isProduitVtp());
	}

	@Test
	public void limitePostes() {
		General g = new General();
		// Setting only the post limit makes the room post limit read the same value, 50.
		g.setLimiteposte(50);
		assertEquals(50, g.getLimiteposte());
		assertEquals(Integer.valueOf(50), g.getLimiteposteChambre());
	}
}
