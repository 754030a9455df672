/*
 * Checks MailService.estEmailAdresse on sample addresses: accepted forms, rejected ones covering
 * null, blanks, missing or doubled parts and bad domains, and the 64-character limit on the local
 * part.
 */
package com.torvavel.vtp.metier.service.impl;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Controle des adresses e-mail de MailService.estEmailAdresse.
 */
public class MailServiceTest {

	@Test
	public void adressesCorrectes() {
		assertTrue(MailService.estEmailAdresse("jean.dupont@exemple.fr"));
		// A subdomain, a hyphen inside a label and a plus in the local part are all accepted.
		assertTrue(MailService.estEmailAdresse("accueil+hotel@mail.exemple-hotel.com"));
		// les blancs autour sont ignores
		assertTrue(MailService.estEmailAdresse("  contact@exemple.fr "));
	}

	@Test
	public void adressesIncorrectes() {
		// Null, empty and blank-only input give false rather than an exception.
		assertFalse(MailService.estEmailAdresse(null));
		assertFalse(MailService.estEmailAdresse(""));
		assertFalse(MailService.estEmailAdresse("   "));
		assertFalse(MailService.estEmailAdresse("jean.dupont"));
		// A domain with no dot is refused, as is a one-letter last label below.
		assertFalse(MailService.estEmailAdresse("jean@dupont"));
		assertFalse(MailService.estEmailAdresse("@exemple.fr"));
		assertFalse(MailService.estEmailAdresse("jean@@exemple.fr"));
		assertFalse(MailService.estEmailAdresse("jean..dupont@exemple.fr"));
		assertFalse(MailService.estEmailAdresse("jean dupont@exemple.fr"));
		// A domain label may not begin with a hyphen.
		assertFalse(MailService.estEmailAdresse("jean@-exemple.fr"));
		assertFalse(MailService.estEmailAdresse("jean@exemple.f"));
	}

	@Test
	public void longueursMaximales() {
		StringBuilder local = new StringBuilder();
		// Builds a local part of 65 letters; dropping one gives the 64 that are accepted below.
		for (int i = 0; i < 65; i++) {
			local.append('a');
		}
		// partie locale de 65 caracteres : refusee
		assertFalse(MailService.estEmailAdresse(local + "@exemple.fr"));
		// 64 caracteres : acceptee
		assertTrue(MailService.estEmailAdresse(local.substring(1) + "@exemple.fr"));
	}
}
