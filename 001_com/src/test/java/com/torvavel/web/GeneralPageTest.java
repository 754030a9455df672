/*
 * Drives the general settings, mail settings and licence screens in a browser emulator after
 * logging in as admin, then checks the effects by reading the configuration rows back over SQL.
 * Each test opens its screen through the exact menu link with ouvrir, fills fields by element id,
 * submits, compares the feedback text with an entry of the French message bundle, and finally
 * queries the tables with lire. All tests share the one server and database started in demarrer,
 * so tests that change settings read at login or by other screens restore them in a finally block.
 * The two mail tests pick a free local port and run an SMTP receiver on it before the page sends
 * anything.
 */
package com.torvavel.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import javax.mail.internet.MimeMessage;

import org.htmlunit.WebClient;
import org.htmlunit.html.DomElement;
import org.htmlunit.html.HtmlCheckBoxInput;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.htmlunit.html.HtmlTextArea;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.torvavel.vtp.processus.ServeurMessagerie;

/**
 * The general settings (and the database upgrade they open), the mail settings with their scheduled job and
 * their test mail received by a real SMTP server (and, three times, by the mail server of stubs/), and the
 * licence screen, which refuses every key.
 */
public class GeneralPageTest {

	/**
	 * Menu hrefs; getAnchorByHref matches the whole attribute, so the provenance=menu query is
	 * part of what must be found on the home page.
	 */
	private static final String PARGEN = "/VisualTaxeWeb/faces/General/Pargen.jsp?provenance=menu";
	private static final String MESSAGERIE = "/VisualTaxeWeb/faces/General/Messagerie.jsp?provenance=menu";
	private static final String LICENCE = "/VisualTaxeWeb/faces/General/Licence.jsp?provenance=menu";
	/**
	 * Expected feedback is read from the French bundle, so a change of wording in the bundle does
	 * not break the assertions.
	 */
	private static final ResourceBundle MSG = ResourceBundle.getBundle("com.torvavel.web.resources.Messages", java.util.Locale.FRENCH);

	@BeforeAll
	public static void demarrer() throws Exception {
		// Starts the shared server and database once for the whole class; every test below logs in
		// on it as admin/admin.
		ConnexionTest.demarrer();
	}

	/**
	 * Logs in on the given client and follows the menu link; the lookup throws if the home page
	 * has no anchor with exactly this href.
	 */
	private static HtmlPage ouvrir(WebClient client, String lien) throws Exception {
		return ConnexionTest.connecter(client, "admin", "admin").getAnchorByHref(lien).click();
	}

	/**
	 * Appends a filter on compteur > 0, with 0 bound as the parameter, so sql must be a plain
	 * select with no where clause of its own.
	 */
	private static String lire(String sql) throws Exception {
		return UtilisateursPageTest.lire(sql + " where compteur > ?", 0);
	}

	@Test
	public void lesParametresGenerauxSEnregistrent() throws Exception {
		// The client is closed at the end of this block, so the database checks below run after
		// the browser session is over.
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ouvrir(client, PARGEN);
			((HtmlInput) page.getElementById("pargen:txtTVA")).setValue("20.0");
			((HtmlCheckBoxInput) page.getElementById("pargen:chkModeTaxe")).setChecked(true);
			((HtmlSelect) page.getElementById("pargen:ddlHDebCollectGen1")).setSelectedAttribute("06:30", true);
			((HtmlTextArea) page.getElementById("pargen:notebaspage")).setText("Service financier");
			// First submit is valid; the returned page must show the success message and redisplay
			// the checkbox as ticked.
			page = page.getElementById("valider").click();
			assertEquals(MSG.getString("ID_LAB_FORMULAIRE_VALIDE"), page.getElementById("pargen:messages").getTextContent());
			assertTrue(((HtmlCheckBoxInput) page.getElementById("pargen:chkModeTaxe")).isChecked());

			// une note de bas de page de plus de 200 caractères est refusée
			((HtmlTextArea) page.getElementById("pargen:notebaspage")).setText("x".repeat(201));
			// A note of 201 characters is one over the 200 limit; the error replaces the success
			// message.
			page = page.getElementById("valider").click();
			assertEquals(MSG.getString("ERREUR_BASPAGE_TROP_LONG"), page.getElementById("pargen:messages").getTextContent());
		}
		// The refused second submit must not overwrite the first: the rate typed as 20.0 reads
		// back as 20 and the ticked checkbox is stored as 1.
		assertEquals("20", lire("select tva from vtp_config.pargen"));
		assertEquals("1", lire("select modetaxe from vtp_config.pargen"));
		// The option chosen in the first collection-hour list is stored in hdebcollectgen.
		assertEquals("06:30", lire("select hdebcollectgen from vtp_config.pargen"));
		assertEquals("Service financier", lire("select notebaspage from vtp_config.pargen"));
	}

	@Test
	public void leControleDIntegriteAutomatiqueSeLanceALArrivee() throws Exception {
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ouvrir(client, PARGEN);
			((HtmlCheckBoxInput) page.getElementById("pargen:chkCtrlIntegriteAuto")).setChecked(true);
			// Only the automatic integrity check is changed here; the page must still report the
			// form as valid.
			page = page.getElementById("valider").click();
			assertEquals(MSG.getString("ID_LAB_FORMULAIRE_VALIDE"), page.getElementById("pargen:messages").getTextContent());
		}
		// à la connexion suivante, la page d'accueil lance le contrôle (aucune sauvegarde planifiée ici) et montre
		// les écrans en anomalie ; l'écran de la planification montre les siennes
		try (WebClient client = ServeurTest.navigateur()) {
			// A new client and a new login, so the home page runs the check that the saved setting
			// has just enabled.
			HtmlPage accueil = ConnexionTest.connecter(client, "admin", "admin");
			String resultat = accueil.getElementById("ctrlIntegrite").asNormalizedText();
			// The check must list the scheduling screen among those in anomaly; the full text is
			// given as the failure message.
			assertTrue(resultat.contains(MSG.getString("ID_LAB_PLANIFICATION")), resultat);
			HtmlPage page = accueil.getAnchorByHref("/VisualTaxeWeb/faces/Planification/Planification.jsp?provenance=menu").click();
			assertTrue(page.getElementById("integriteParPage").asNormalizedText().contains(MSG.getString("ID_MSG_INTEGRITE_RESTAURATION_ARCHIVE")));
		} finally {
			// Turns the automatic check off again even when an assertion failed, so later logins
			// in other tests do not run it.
			try (Connection c = ServeurTest.connexion()) {
				c.createStatement().executeUpdate("update vtp_config.pargen set ctrlintegriteauto = 0");
			}
		}
	}

	@Test
	public void laMiseAJourDesBasesRemetLaVersion() throws Exception {
		try (Connection c = ServeurTest.connexion()) {
			// Rewinds the configuration version so the screen has an upgrade to offer; the test
			// then waits for it to come back to 4.80E.
			c.createStatement().executeUpdate("update vtp_config.pargen set version1 = '4.70A'");
		}
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ouvrir(client, PARGEN);
			// Opens the upgrade part of the screen, which must show the current version 4.70A set
			// just above.
			page = page.getElementById("pargen:majBases").click();
			assertTrue(page.getElementById("pargen:versionConfig").asNormalizedText().contains("4.70A"));
			((HtmlCheckBoxInput) page.getElementById("pargen:lancerMoulinetteCB")).setChecked(true);
			// The test does not take the upgrade as done when this click returns; it polls the
			// database below.
			page.getElementById("pargen:lancerMoulinette").click();
		}
		// Polls every 200 ms for at most 20 seconds, about 100 reads; if the deadline passes, the
		// last assertEquals reports the version last stored.
		long fin = System.currentTimeMillis() + 20000;
		while (!"4.80E".equals(lire("select version1 from vtp_config.pargen")) && System.currentTimeMillis() < fin) {
			Thread.sleep(200);
		}
		assertEquals("4.80E", lire("select version1 from vtp_config.pargen"));
	}

	@Test
	public void laMessagerieEnvoieLeMessageDeTestEtPlanifieLeTraitement() throws Exception {
		// Binding port 0 lets the system choose a free port, which is released again so GreenMail
		// can bind it.
		int port;
		try (ServerSocket libre = new ServerSocket(0)) {
			port = libre.getLocalPort();
		}
		GreenMail smtp = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		smtp.start();
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ouvrir(client, MESSAGERIE);
			// Grid inputs are addressed by position in the first row: 0 takes the host, 1 the
			// port, 5 the address the received mail must carry, and 8 is the checkbox expected
			// ticked later.
			DomElement ligne = page.getElementById("messagerie:grid").getElementsByTagName("tbody").get(0).getElementsByTagName("tr").get(0);
			// sans serveur SMTP, le message de test est refusé
			((HtmlInput) ligne.getElementsByTagName("input").get(4)).setValue("vtp@exemple.fr");
			page = page.getElementByName("messagerie:grid:valider").click();
			page = page.getElementById("messagerie:testMail").click();
			// The click returned a new page, so the row is looked up again; the old element
			// belongs to the previous page.
			ligne = page.getElementById("messagerie:grid").getElementsByTagName("tbody").get(0).getElementsByTagName("tr").get(0);
			// With no SMTP host saved yet, the test mail is refused with the parameter error.
			assertEquals(MSG.getString("ERREUR_MAIL_PARAMETRE"), page.getElementById("messagerie:messages").getTextContent());

			((HtmlInput) ligne.getElementsByTagName("input").get(0)).setValue("localhost");
			((HtmlInput) ligne.getElementsByTagName("input").get(1)).setValue(String.valueOf(port));
			((HtmlInput) ligne.getElementsByTagName("input").get(5)).setValue("admin@exemple.fr");
			((HtmlCheckBoxInput) ligne.getElementsByTagName("input").get(8)).setChecked(true);
			// Saves the host, port, recipient and ticked checkbox first, then sends the test mail
			// with them.
			page = page.getElementByName("messagerie:grid:valider").click();
			page = page.getElementById("messagerie:testMail").click();
			assertEquals(MSG.getString("CHAMBRE_OPERATION_TERMINEE"), page.getElementById("messagerie:messages").getTextContent());

			// le traitement planifié est actif au retour sur l'écran
			page = page.getAnchorByHref(MESSAGERIE).click();
			// Reopening the screen from the menu reloads the grid from the database; input 8 must
			// come back ticked.
			assertTrue(((HtmlCheckBoxInput) page.getElementById("messagerie:grid").getElementsByTagName("input").get(8)).isChecked());
			// Waits up to 10 seconds for one message at GreenMail before reading the recipient and
			// subject.
			assertTrue(smtp.waitForIncomingEmail(10000, 1));
			MimeMessage recu = smtp.getReceivedMessages()[0];
			assertEquals("admin@exemple.fr", recu.getAllRecipients()[0].toString());
			assertTrue(recu.getSubject().endsWith("Message de test"), recu.getSubject());
		} finally {
			smtp.stop();
		}
		// The host typed in the grid is what remains in paremail once the session is over.
		assertEquals("localhost", lire("select adressesmtp from vtp_config.paremail"));
	}

	/** Trois messages de test à deux destinataires : le serveur de messagerie (stubs/) écrit chacun une fois. */
	@Test
	public void chaqueMessageDeTestSEcritUneFoisDansLaBoite() throws Exception {
		int port;
		try (ServerSocket libre = new ServerSocket(0)) {
			port = libre.getLocalPort();
		}
		// Working folder for the mail server: conf/conf.properties gives it the free port, and the
		// mails it writes are read back from mails/1.eml, mails/2.eml and so on.
		File repertoire = Files.createTempDirectory("vtp-mails").toFile();
		new File(repertoire, "conf").mkdirs();
		Files.write(new File(repertoire, "conf/conf.properties").toPath(), ("port.smtp=" + port).getBytes());
		// The mail server runs on a daemon thread so it neither blocks the test nor keeps the JVM
		// alive; an exception there is rethrown inside that thread only and does not fail the test
		// by itself.
		Thread serveur = new Thread(() -> {
			try {
				ServeurMessagerie.main(new String[] { repertoire.getPath() });
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		serveur.setDaemon(true);
		serveur.start();
		// Waits until the server accepts a connection, trying up to 100 times at 100 ms, about 10
		// seconds; if it never starts, the loop just ends and the sends fail later.
		for (int i = 0; i < 100; i++) {
			try (Socket s = new Socket("127.0.0.1", port)) {
				break;
			} catch (IOException e) {
				Thread.sleep(100);
			}
		}
		// Expected To header lines in send order; the first address is used twice, so a repeated
		// recipient must still give a separate file each time.
		List<String> envoyes = Arrays.asList("To: anne@exemple.fr", "To: paul@exemple.fr", "To: anne@exemple.fr");
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ouvrir(client, MESSAGERIE);
			for (String destinataire : envoyes) {
				// The row is looked up on every pass because each click replaces the page; the
				// recipient is the entry without its "To: " prefix.
				DomElement ligne = page.getElementById("messagerie:grid").getElementsByTagName("tbody").get(0).getElementsByTagName("tr").get(0);
				((HtmlInput) ligne.getElementsByTagName("input").get(0)).setValue("localhost");
				((HtmlInput) ligne.getElementsByTagName("input").get(1)).setValue(String.valueOf(port));
				((HtmlInput) ligne.getElementsByTagName("input").get(4)).setValue("vtp@exemple.fr");
				((HtmlInput) ligne.getElementsByTagName("input").get(5)).setValue(destinataire.substring(4));
				page = page.getElementByName("messagerie:grid:valider").click();
				page = page.getElementById("messagerie:testMail").click();
				assertEquals(MSG.getString("CHAMBRE_OPERATION_TERMINEE"), page.getElementById("messagerie:messages").getTextContent());
			}
		} finally {
			// les autres essais partent sans paramètres de messagerie
			try (Connection c = ServeurTest.connexion()) {
				c.createStatement().executeUpdate("delete from vtp_config.paremail");
			}
		}
		List<String> recus = new ArrayList<String>();
		// Rescans up to 100 times at 100 ms until the To lines, gathered from 1.eml upward and
		// stopping at the first missing number, equal the sent list in order; a duplicated file or
		// a gap in the numbering changes the list and fails the assertion.
		for (int i = 0; i < 100 && !recus.equals(envoyes); i++) {
			Thread.sleep(100);
			recus.clear();
			for (int n = 1; new File(repertoire, "mails/" + n + ".eml").isFile(); n++) {
				for (String l : Files.readAllLines(new File(repertoire, "mails/" + n + ".eml").toPath())) {
					if (l.startsWith("To: ")) {
						recus.add(l);
					}
				}
			}
		}
		assertEquals(envoyes, recus);
	}

	@Test
	public void laLicenceRefuseLaCle() throws Exception {
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ouvrir(client, LICENCE);
			// Submitting with the name still empty gives the required-name error.
			page = page.getElementById("validerAuto").click();
			assertEquals(MSG.getString("ERREUR_LICENCE_NOM_OBLIGATOIRE"), page.getElementById("licence:messages").getTextContent());
			// la case du bouton revient décochée : le bouton suivant n'envoie que sa validation
			assertFalse(page.getElementsByName("licence:validerAutoCB").stream().anyMatch(e -> e.hasAttribute("checked")));

			((HtmlInput) page.getElementById("licence:nom")).setValue("Jean Martin");
			((HtmlInput) page.getElementById("licence:email")).setValue("jean.martin@exemple.fr");
			((HtmlInput) page.getElementById("licence:societe")).setValue("Hôtel du Port");
			// The three serial parts go into numSerie1 to numSerie3; they are stored as
			// #ABCD-EFGH-IJK, checked at the end.
			String[] serie = { "ABCD", "EFGH", "IJK" };
			for (int i = 0; i < serie.length; i++) {
				((HtmlInput) page.getElementById("licence:numSerie" + (i + 1))).setValue(serie[i]);
			}
			((HtmlInput) page.getElementById("licence:code")).setValue("A1B2C3D4E5");
			// Seven values fill the key fields cle0 to cle6.
			String[] cles = { "VTP", "0", "0000000000", "0", "0", "0", "0" };
			for (int i = 0; i < cles.length; i++) {
				((HtmlInput) page.getElementById("licence:cle" + i)).setValue(cles[i]);
			}
			page = page.getElementById("validerAuto").click();
			assertEquals(MSG.getString("ERREUR_LICENCE_2"), page.getElementById("licence:messages").getTextContent());
			// After the refused key no activation field is rendered.
			assertNull(page.getElementById("licence:cleActivation"));
		}
		assertEquals("#ABCD-EFGH-IJK", lire("select serie from vtp_stats.general"));
		// The refused key leaves the licence column null, although the serial entered with it is
		// stored.
		assertNull(lire("select licence from vtp_stats.general"));
	}
}
