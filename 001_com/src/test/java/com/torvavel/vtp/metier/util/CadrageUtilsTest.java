/*
 * Checks conversion between the stored and the displayed form of an IP address. IPv4 is stored
 * with each part padded to three digits, and IPv6 with all eight groups expanded to four hex
 * digits. Display turns the stored form back, and input that cannot be parsed comes back
 * unchanged.
 */
package com.torvavel.vtp.metier.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CadrageUtilsTest {

	@Test
	void ipv4CadreePourLaBaseEtAffichee() {
		assertEquals("192.168.001.005", CadrageUtils.formaterIpPourBase("192.168.1.5"));
		assertEquals("192.168.1.5", CadrageUtils.formaterIpPourAffichage("192.168.001.005"));
		// l'ordre alphabétique de la forme en base suit l'ordre des adresses
		assertTrue(CadrageUtils.formaterIpPourBase("10.0.0.9").compareTo(CadrageUtils.formaterIpPourBase("10.0.0.10")) < 0);
	}

	@Test
	void ipv6DevelopeePourLaBaseEtCompresseeALAffichage() {
		assertEquals("2001:0db8:0000:0000:0000:0000:0000:0001", CadrageUtils.formaterIpPourBase("2001:db8::1"));
		assertEquals("2001:db8::1", CadrageUtils.formaterIpPourAffichage("2001:0db8:0000:0000:0000:0000:0000:0001"));
		assertEquals("::1", CadrageUtils.formaterIpPourAffichage("::1"));
		assertEquals("0000:0000:0000:0000:0000:ffff:0102:0304", CadrageUtils.formaterIpPourBase("::ffff:1.2.3.4"));
		// un seul groupe nul n'est pas compressé
		assertEquals("1:0:2:3:4:5:6:7", CadrageUtils.formaterIpPourAffichage("1:0:2:3:4:5:6:7"));
	}

	@Test
	void valeurInvalideRendueTelleQuelle() {
		// 300 exceeds the range of an IPv4 part, so the value is returned as given.
		assertEquals("300.1.1.1", CadrageUtils.formaterIpPourBase("300.1.1.1"));
		assertEquals("abc", CadrageUtils.formaterIpPourAffichage("abc"));
		assertEquals("1::2::3", CadrageUtils.formaterIpPourBase("1::2::3"));
		assertEquals(null, CadrageUtils.formaterIpPourBase(null));
	}
}
