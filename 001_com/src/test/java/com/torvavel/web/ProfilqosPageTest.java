/*
 * Drives the QoS profile screen in a browser from the menu, then checks what it wrote with SQL
 * reads. The class enables the QoS option before its test and sets it back to null after. The
 * single test chains every step on the page each click returns: it adds two profiles, names one
 * 'Voix', and tries three MOS formulas in the MOS dialog. It then sets two thresholds and deletes
 * the other profile. The profile's compteur read after naming is the select value that picks it in
 * the later steps.
 */
package com.torvavel.web;

import static com.torvavel.web.SipTest.*;
import static org.junit.jupiter.api.Assertions.*;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlCheckBoxInput;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The QoS profiles, with the QoS option: two profiles added with their default formulas, one renamed, its
 * MOS formula changed (an invalid one, or one longer than 50 characters, refused with the screen's message)
 * and its thresholds set, the other deleted.
 */
public class ProfilqosPageTest {

	@BeforeAll
	public static void demarrer() throws Exception {
		ConnexionTest.demarrer();
		// The option stays on for the whole class, and arreter passes null to undo it, so these
		// two calls must stay paired.
		options(OPTIONS_QOS);
	}

	@AfterAll
	public static void arreter() throws Exception {
		options(null);
	}

	@Test
	public void deuxProfilsLeursFormulesEtLeursSeuils() throws Exception {
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ouvrir(client, "Profilqos.jsp?provenance=menu");
			page = page.getElementById("profilqos:ajouter").click();
			page = page.getElementById("profilqos:ajouter").click();
			// Two clicks on ajouter give two rows, and the first already carries the default MOS
			// formula.
			assertEquals(2, lignes(page, "profilqos:grid").size());
			assertTrue(lignes(page, "profilqos:grid").get(0).asNormalizedText().contains("(!moslq + !moscq) / 2"));
			((HtmlInput) lignes(page, "profilqos:grid").get(1).getElementsByTagName("input").get(1)).setValue("Voix");
			page = page.getElementByName("profilqos:grid:valider").click();
			assertEquals("", texte(page, "profilqos:messages"));
			// This compteur is the value of the profile's option in profilqos:selected, used at
			// both selections below.
			String voix = lire("select compteur from vtp_stats.profilqos where libelle = 'Voix'");

			// une formule de plus de 50 caractères, une formule que la base refuse, puis une formule valide
			((HtmlSelect) page.getElementById("profilqos:selected")).setSelectedAttribute(voix, true);
			page = page.getElementById("profilqos:openMOS").click();
			assertEquals("(!moslq + !moscq) / 2", ((HtmlInput) page.getElementById("profilqos:clauseMOS")).getValue());
			((HtmlInput) page.getElementById("profilqos:clauseMOS")).setValue("(!moslq + !moscq + !moslq + !moscq + !moslq + !moscq) / 6");
			page = page.getElementById("profilqos:validerMOS").click();
			assertEquals("Veuillez saisir une expression valide !", texte(page, "profilqos:messageMOS"));
			((HtmlInput) page.getElementById("profilqos:clauseMOS")).setValue("moslq +");
			page = page.getElementById("profilqos:validerMOS").click();
			assertEquals("Veuillez saisir une expression valide !", texte(page, "profilqos:messageMOS"));
			((HtmlInput) page.getElementById("profilqos:clauseMOS")).setValue("!moscq");
			page = page.getElementById("profilqos:validerMOS").click();
			// The dialog is gone from the returned page once the formula is accepted.
			assertNull(page.getElementById("profilqos:clauseMOS"));

			// seuils du profil
			((HtmlSelect) page.getElementById("profilqos:selected")).setSelectedAttribute(voix, true);
			page = page.getElementById("profilqos:ouvrirSeuils").click();
			// 3.1 is the default mos4 before it is changed to 2.5.
			assertEquals("3.1", ((HtmlInput) page.getElementById("profilqos:mos4")).getValue());
			((HtmlInput) page.getElementById("profilqos:mos4")).setValue("2.5");
			((HtmlInput) page.getElementById("profilqos:transit4")).setValue("450");
			page = page.getElementById("profilqos:validerSeuils").click();
			assertNull(page.getElementById("profilqos:mos4"));

			// l'autre profil est supprimé
			page = ouvrir(client, "Profilqos.jsp?provenance=menu");
			((HtmlCheckBoxInput) lignes(page, "profilqos:grid").stream().filter(l -> !l.asNormalizedText().contains("Voix")).findFirst().get()
					.getElementsByTagName("input").get(0)).setChecked(true);
			page = page.getElementById("profilqos:supprimer").click();
			assertEquals("", texte(page, "profilqos:messages"));
		}
		// Read after the client is closed; the string joins the label, the accepted formula and
		// the two thresholds entered above with ':'.
		assertEquals("Voix:!moscq:2.5:450", lire("select libelle || ':' || defmos || ':' || mos4 || ':' || transit4 from vtp_stats.profilqos"));
	}
}
