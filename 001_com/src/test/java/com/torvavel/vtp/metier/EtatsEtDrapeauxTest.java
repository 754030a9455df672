/*
 * Checks the state and bit-flag accessors of several metier classes, each test building an object
 * and reading its flags after setting raw values.
 */
package com.torvavel.vtp.metier;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class EtatsEtDrapeauxTest {

	@Test
	void etatsOperateur() {
		Listeop op = new Listeop();
		assertTrue(op.isInactif());
		// A new Listeop is inactive; 1 is active and 2 is simulation, which is neither active nor
		// inactive.
		op.setActif(1);
		assertTrue(op.isActif());
		assertFalse(op.isSimulation());
		op.setActif(2);
		assertTrue(op.isSimulation());
		assertFalse(op.isActif());
		assertFalse(op.isInactif());
	}

	@Test
	void bitsDeSurveillance() {
		Surveillancesip s = new Surveillancesip();
		assertFalse(s.isIndicateurMos());
		// Each value is a sum of bits: 1+8 turns on isIndicateurMos and isIndicateurGigue but not
		// transit, 16 the null-signal alert, 1+64 Monday and Sunday.
		s.setIndicateur(1 + 8);
		s.setAlertesinull(16);
		s.setSemaine(1 + 64);
		assertTrue(s.isIndicateurMos());
		assertTrue(s.isIndicateurGigue());
		assertFalse(s.isIndicateurTransit());
		assertTrue(s.isAlerteNullSignal());
		assertFalse(s.isAlerteNullMos());
		assertTrue(s.isPeriodeLundi());
		assertTrue(s.isPeriodeDimanche());
		assertFalse(s.isPeriodeSamedi());
	}

	@Test
	void modesDuProtocoleTcp() {
		Protocole p = new Protocole();
		assertFalse(p.isTcpClient());
		assertFalse(p.isTcpServeur());
		// The TCP modes exclude each other: server clears client and telnet clears server.
		p.setProtocoleTcpClient();
		assertTrue(p.isTcpClient());
		p.setProtocoleTcpServeur();
		assertTrue(p.isTcpServeur());
		assertFalse(p.isTcpClient());
		p.setProtocoleTcpTelnet();
		assertFalse(p.isTcpServeur());
		// The buffer mode is read back through getCertificat.
		p.setTcpClientBufferBuftic();
		assertEquals(Protocole.TCP_BUFFER_BUFTIC, p.getCertificat());
		p.setExpreg(1);
		assertTrue(p.isExpReg());

		Protocolesip sip = new Protocolesip();
		sip.setProtocolesip(0);
		assertTrue(sip.isProtocoleUDP());
		sip.setProtocolesip(1);
		assertFalse(sip.isProtocoleUDP());
	}

	@Test
	void pargenComplet() {
		PargenComplet p = new PargenComplet();
		assertFalse(p.hasEmailProductName());
		// A blank product name counts as absent.
		p.setEmailproductname("  ");
		assertFalse(p.hasEmailProductName());
		p.setEmailproductname("X");
		assertTrue(p.hasEmailProductName());
		p.setCtrlintegriteauto(1);
		p.setPhreaking(0);
		assertTrue(p.isCtrlIntegriteAuto());
		assertFalse(p.isOptionPhreaking());
		assertFalse(p.isTransparencePbx());
	}
}
