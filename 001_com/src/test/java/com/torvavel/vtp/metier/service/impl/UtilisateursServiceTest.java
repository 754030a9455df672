/*
 * Exercises the user, profile, mail-settings and connection-log services through the Spring
 * context built from applicationContext.xml on a test database. demarrer creates the context once
 * and takes the service beans from it. viderBase then gives each test the same start: the user,
 * profile, mail-settings and connection tables are emptied, and profile 1 is reinserted with its
 * single user admin. Refusals are checked through erreur by the message key of the
 * TorvavelException each call throws. The messaging test starts a GreenMail SMTP server on a free
 * local port and runs MessagerieTache once to check the mail an administrator receives.
 */
package com.torvavel.vtp.metier.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Date;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.torvavel.vtp.metier.Connexion;
import com.torvavel.vtp.metier.Motpasse;
import com.torvavel.vtp.metier.Paremail;
import com.torvavel.vtp.metier.Profil;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IConnexionService;
import com.torvavel.vtp.metier.service.IJournalService;
import com.torvavel.vtp.metier.service.IMailService;
import com.torvavel.vtp.metier.service.IMotpasseService;
import com.torvavel.vtp.metier.service.IProfilService;
import com.torvavel.web.jsf.tache.MessagerieTache;

/**
 * Règles des utilisateurs et des profils, de la messagerie et du journal des connexions, par le vrai
 * contexte Spring sur la base vtp_test.
 */
class UtilisateursServiceTest {

	/**
	 * Shared by every test and closed once in arreter; the service fields below are beans taken
	 * from it.
	 */
	private static ClassPathXmlApplicationContext contexte;
	private static JdbcTemplate jdbc;
	private static IMotpasseService utilisateurs;
	private static IProfilService profils;
	private static IMailService messagerie;
	private static IConnexionService connexions;

	@BeforeAll
	static void demarrer() throws Exception {
		// Both properties are set before the context is created; the database name is vtp_test
		// unless the vtp.test.base system property gives another.
		System.setProperty("jdbc.base", System.getProperty("vtp.test.base", "vtp_test"));
		// Each run gets a new temporary directory as application.repertoire.
		System.setProperty("application.repertoire", Files.createTempDirectory("vtp-home").toString());
		contexte = new ClassPathXmlApplicationContext("applicationContext.xml");
		jdbc = contexte.getBean("jdbcTemplate", JdbcTemplate.class);
		utilisateurs = (IMotpasseService) contexte.getBean("motpasseService");
		profils = (IProfilService) contexte.getBean("profilService");
		messagerie = (IMailService) contexte.getBean("mailService");
		connexions = (IConnexionService) contexte.getBean("connexionService");
	}

	@AfterAll
	static void arreter() {
		contexte.close();
	}

	/** Le seul profil installateur (identifiant 1) et son utilisateur */
	@BeforeEach
	void viderBase() {
		// With cascade, tables whose foreign keys point at these four are emptied too, so apart
		// from the two rows inserted next, each test starts with no users, profiles, mail settings
		// or connections.
		jdbc.update("truncate vtp_config.motpasse, vtp_config.profil, vtp_config.paremail, vtp_config.connexion cascade");
		// The tests expect merging or deleting profile 1, or deleting its user admin, to fail with
		// ERREUR_PROFIL_INSTALLATEUR_VERROUILLER.
		jdbc.update("insert into vtp_config.profil (profil, libelle, fonction) values (1, 'Installateur', 0)");
		jdbc.update("insert into vtp_config.motpasse (nom, userpasse, profil, domaine) values ('admin', 'admin', 1, 0)");
	}

	/**
	 * Runs the call and requires it to throw TorvavelException, then returns its message, an error
	 * key such as ERREUR_LIBELLE_EXISTANT; no exception, or one of another type, fails the test.
	 */
	private static String erreur(org.junit.jupiter.api.function.Executable e) {
		return assertThrows(TorvavelException.class, e).getMessage();
	}

	/**
	 * Saves a profile with fonction 0 and returns it; saveProfil fills in its identifier, which
	 * later lookups such as getProfilParId rely on.
	 */
	private static Profil profil(String libelle) throws TorvavelException {
		Profil p = new Profil();
		p.setLibelle(libelle);
		p.setFonction(0L);
		profils.saveProfil(p);
		return p;
	}

	@Test
	void profils() throws Exception {
		Profil installateur = profils.getProfilParId(1);
		// sans autre profil, un nouvel utilisateur n'a pas de profil à recevoir
		assertEquals("ERREUR_PROFIL_PAR_DEFAUT_INEXISTANT", erreur(() -> profils.getProfilParDefaut()));
		Profil p = profil("Standardiste");
		// The installer profile alone does not count as a default, so once Standardiste exists it
		// is the one returned.
		assertEquals(p.getProfil(), profils.getProfilParDefaut().getProfil());
		// The duplicate check ignores surrounding spaces and letter case: " standardiste "
		// collides with "Standardiste".
		assertEquals("ERREUR_LIBELLE_EXISTANT", erreur(() -> profil(" standardiste ")));
		p.setLibelle("");
		assertEquals("ERREUR_LIBELLE_OBLIGATOIRE", erreur(() -> profils.mergeProfil(p)));
		installateur.setLibelle("Autre");
		// The lock on profile 1 applies even to a simple label change.
		assertEquals("ERREUR_PROFIL_INSTALLATEUR_VERROUILLER", erreur(() -> profils.mergeProfil(installateur)));
		assertEquals("ERREUR_PROFIL_INSTALLATEUR_VERROUILLER", erreur(() -> profils.deleteProfil(installateur)));

		// un profil d'un utilisateur ne se supprime pas, un profil libre si
		Motpasse m = new Motpasse();
		m.setNom("jean");
		m.setProfil(p);
		utilisateurs.saveMotpasse(m);
		// jean now holds this profile, so deleting it is refused.
		assertEquals("ERREUR_PROFIL_UTILISE", erreur(() -> profils.deleteProfil(profils.getProfilParId(p.getProfil()))));
		Profil libre = profil("Comptable");
		profils.deleteProfil(libre);
		assertNull(profils.getProfilParId(libre.getProfil()));
	}

	@Test
	void utilisateurs() throws Exception {
		Profil p = profil("Standardiste");
		Motpasse m = new Motpasse();
		// A name made only of spaces counts as empty.
		m.setNom(" ");
		m.setProfil(p);
		assertEquals("ERREUR_NOM_UTILISATEUR_OBLIGATOIRE", erreur(() -> utilisateurs.saveMotpasse(m)));
		m.setNom("admin ");
		// "admin " with its trailing space matches the existing user admin.
		assertEquals("ERREUR_NOM_UTILISATEUR_EXISTANT", erreur(() -> utilisateurs.saveMotpasse(m)));
		m.setNom("jean");
		utilisateurs.saveMotpasse(m);
		// son propre nom n'est pas un doublon
		m.setUserpasse("secret");
		utilisateurs.mergeMotpasse(m);
		// saveMotpasse has set the counter, so the reread finds the saved row and shows the
		// password stored as given.
		assertEquals("secret", utilisateurs.getMotpasseParId(m.getCompteur()).getUserpasse());

		// The list holds admin and jean here, and the test relies on admin coming first.
		Motpasse admin = utilisateurs.getMotpasses().get(0);
		assertEquals("ERREUR_PROFIL_INSTALLATEUR_VERROUILLER", erreur(() -> utilisateurs.deleteMotpasse(admin)));
		utilisateurs.deleteMotpasse(m);
		assertEquals(1, utilisateurs.getMotpasses().size());
	}

	@Test
	void parametresDeMessagerie() {
		// On an emptied base there is no settings row, so the getter returns null.
		assertNull(messagerie.getParemail());
		Paremail p = new Paremail();
		p.setAdressesmtp("smtp.exemple.fr");
		messagerie.setParemail(p);
		// une seconde saisie remplace la ligne existante
		Paremail q = new Paremail();
		q.setAdressesmtp("mail.exemple.fr");
		q.setPort(587);
		messagerie.setParemail(q);
		assertEquals(1, jdbc.queryForObject("select count(*) from vtp_config.paremail", Integer.class));
		assertEquals("mail.exemple.fr", messagerie.getParemail().getAdressesmtp());
		// q never set securite, so it reads back as 0.
		assertEquals(0, messagerie.getParemail().getSecurite());
	}

	@Test
	void laTacheMessagerieEnvoieLesJournauxAuxAdministrateurs() throws Exception {
		int port;
		// Binding port 0 lets the system pick a free port; the socket is closed so GreenMail can
		// listen on that port.
		try (ServerSocket libre = new ServerSocket(0)) {
			port = libre.getLocalPort();
		}
		GreenMail smtp = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		smtp.start();
		try {
			Paremail p = new Paremail();
			p.setAdressesmtp("127.0.0.1");
			p.setPort(port);
			p.setExpediteur("vtp@exemple.fr");
			// Only administrateur2 is filled in; the assertion below reads the first recipient of
			// the received mail.
			p.setAdministrateur2("admin@exemple.fr");
			messagerie.setParemail(p);
			// An empty journal makes the final count depend only on this test: the one event below
			// plus the start and end entries the task writes.
			jdbc.update("truncate vtp_config.journal");
			IJournalService journal = (IJournalService) contexte.getBean("journalService");
			// The mail is expected to show the key ERREUR_SAUVEGARDE_BASE as its label, next to
			// the detail text, in one HTML table row.
			journal.creerJournal("disque plein", "ERREUR_SAUVEGARDE_BASE", "4", Integer.valueOf(2));
			// run() is called on the test thread rather than scheduled, so the task has finished
			// before the wait below.
			new MessagerieTache(messagerie, journal, null).run();
			// Waits up to 10000 ms for one message; a timeout fails the test.
			assertTrue(smtp.waitForIncomingEmail(10000, 1));
			MimeMessage recu = smtp.getReceivedMessages()[0];
			assertEquals("admin@exemple.fr", recu.getAllRecipients()[0].toString());
			// The content is a multipart whose first part is read as the HTML body text.
			String corps = (String) ((MimeMultipart) recu.getContent()).getBodyPart(0).getContent();
			assertTrue(corps.contains("<td>Erreur lors de la sauvegarde de la base</td><td>disque plein</td>"), corps);
			// début, évènement, fin : l'envoi n'a pas écrit d'erreur
			assertEquals(3, jdbc.queryForObject("select count(*) from vtp_config.journal", Integer.class));
		} finally {
			smtp.stop();
		}
	}

	@Test
	void journalDesConnexions() {
		Motpasse admin = utilisateurs.getMotpasses().get(0);
		// The second argument is the action that the third parameter of
		// getConnexionParDateEtAction filters on: asking for 13 returns only the second entry.
		connexions.fifoConnexion(new Connexion(admin, 0, "CONNEXION_LOGIN", "10.0.0.1"));
		connexions.fifoConnexion(new Connexion(admin, 13, "CONNEXION_MODIF_LICENCE", "10.0.0.1"));
		// Null dates and a null action apply no filter.
		assertEquals(2, connexions.getConnexionParDateEtAction(null, null, null).size());
		assertEquals("CONNEXION_MODIF_LICENCE", connexions.getConnexionParDateEtAction(null, null, 13).get(0).getLibelle());
		// 86400000 ms is 24 hours, so demain lies after both entries: as a start date it excludes
		// them, as an end date it keeps both.
		Date demain = new Date(System.currentTimeMillis() + 86400000L);
		assertEquals(0, connexions.getConnexionParDateEtAction(demain, null, null).size());
		assertEquals(2, connexions.getConnexionParDateEtAction(null, demain, null).size());
	}
}
