/*
 * Checks that an Sda activated for a room takes the given code, and that liberer clears the room
 * link and resets the code to 0 rather than null.
 */
package com.torvavel.vtp.metier.room;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class SdaTest {

	@Test
	void activerPuisLiberer() {
		Chambre cha = new Chambre();
		cha.setChambre("101");
		cha.setPoste("2101");
		Sda sda = new Sda();
		sda.activer(cha, 4321);
		assertEquals(4321, sda.getCode().intValue());
		sda.liberer();
		assertNull(sda.getIdchambre());
		assertEquals(0, sda.getCode().intValue());
	}
}
