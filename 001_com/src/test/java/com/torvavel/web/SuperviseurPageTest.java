package com.torvavel.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlCheckBoxInput;
import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.torvavel.vtp.metier.proxy.ProcessusFactory;

/**
 * The supervision of the processes, opened from the menu: the collector (the stand-in of the processes) is
 * stopped, then started again through the manager; the manager's autonomous mode is switched on; the
 * tele-collector's commands, ticked one after the other in one session, each take effect.
 */
public class SuperviseurPageTest {

	private static final String LIEN = "/VisualTaxeWeb/faces/Outils/Superviseur.jsp?provenance=menu";

	@BeforeAll
	public static void demarrer() throws Exception {
		ConnexionTest.demarrer();
	}

	/** Réaffiche la page (10 s au plus) jusqu'à ce que le processus montre cet état. */
	private static HtmlPage attendreEtat(HtmlPage page, String processus, String cle) throws Exception {
		String etat = OutilsTest.MSG.getString(cle);
		for (int i = 0; i < 50 && !page.getElementById("superviseur:status" + processus).asNormalizedText().equals(etat); i++) {
			Thread.sleep(200);
			page = page.getElementById("superviseur:actualiser").click();
		}
		assertEquals(etat, page.getElementById("superviseur:status" + processus).asNormalizedText());
		return page;
	}

	private static HtmlPage commande(HtmlPage page, String id) throws Exception {
		((HtmlCheckBoxInput) page.getElementById("superviseur:" + id)).setChecked(true);
		return page.getElementById("superviseur:envoyer").click();
	}

	@Test
	public void leCollecteurSArreteEtRedemarre() throws Exception {
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = OutilsTest.ouvrir(client, LIEN);
			page = attendreEtat(page, "Collecteur", "PROCESSUS_STATUS_DEMARRE");
			page = commande(page, "arreterCollecteurID");
			assertEquals(0, ProcessusFactory.connexionCollecteurProxy().getStatus());
			page = attendreEtat(page, "Collecteur", "PROCESSUS_STATUS_ARRETE");

			page = commande(page, "demarrerCollecteurID");
			assertEquals(2, ProcessusFactory.connexionCollecteurProxy().getStatus());
			page = attendreEtat(page, "Collecteur", "PROCESSUS_STATUS_DEMARRE");

			page = commande(page, "chkManagerAutonome");
			assertTrue(ProcessusFactory.connexionManagerProxy().isAutonome());
			assertEquals(OutilsTest.MSG.getString("LIBELLE_BOUTON_ACTIVE"), page.getElementById("superviseur:infoManager").asNormalizedText());
		}
	}

	/** Dans la même session, chaque case cochée envoie sa commande, une fois, autant de fois que demandé. */
	@Test
	public void chaqueCommandeCocheeSEnvoieUneFois() throws Exception {
		// hors du mode autonome (que l'autre essai active), le manager ne relance pas le processus arrêté
		ProcessusFactory.stopManagerAutonome(ProcessusFactory.connexionManagerProxy());
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = OutilsTest.ouvrir(client, LIEN);
			int[] etats = { 0, 2, 1, 2, 0, 2 };
			String[] commandes = { "arreter", "demarrer", "pause", "demarrer", "arreter", "demarrer" };
			for (int i = 0; i < commandes.length; i++) {
				page = commande(page, commandes[i] + "TeleCollecteurID");
				assertEquals(etats[i], ProcessusFactory.connexionTeleCollecteurProxy().getStatus(), commandes[i]);
			}
		}
	}
}
