package com.torvavel.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.htmlunit.WebClient;
import org.htmlunit.html.DomElement;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.torvavel.vtp.metier.proxy.ProcessusFactory;
import com.torvavel.vtp.metier.proxy.ProcessusProxy;
import com.torvavel.vtp.metier.util.Conf;

/**
 * The configuration files screen, opened from the menu by an installer: a property of a section of
 * an .ini file of the conf folder edited on disk (the rest of the file kept), a setting of
 * conf.properties edited and read again by the application, the processes restarted; a user who is not an
 * installer sent away.
 */
public class EditionFichierConfigPageTest {

	@BeforeAll
	public static void demarrer() throws Exception {
		ConnexionTest.demarrer();
	}

	/** La valeur de la propriété de cette clé dans le tableau de la page. */
	private static HtmlInput valeur(HtmlPage page, String clef) {
		for (DomElement tr : page.getElementById("editionFichierConfig:proprietes").getElementsByTagName("tr")) {
			if (tr.getElementsByTagName("td").size() > 1 && tr.getElementsByTagName("td").get(0).asNormalizedText().equals(clef)) {
				return (HtmlInput) tr.getElementsByTagName("input").get(0);
			}
		}
		throw new AssertionError(page.asNormalizedText());
	}

	@Test
	public void uneSectionDUnFichierIniSeModifie() throws Exception {
		Path ini = Collecte.repertoire().resolve("conf").resolve("collecteur.ini");
		Files.write(ini, Arrays.asList("# collecteur", "[general]", "nom=collecteur", "[tcp]", "port=9000", "delai=30"),
				StandardCharsets.ISO_8859_1);
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = Collecte.ouvrir(client, "EditionFichierConfig.jsp?provenance=menu&confprop=false");
			((HtmlSelect) page.getElementById("editionFichierConfig:fichier")).setSelectedAttribute("collecteur.ini", true);
			page = page.getElementById("editionFichierConfig:afficher").click();
			assertEquals("collecteur", valeur(page, "nom").getValue());
			((HtmlSelect) page.getElementById("editionFichierConfig:section")).setSelectedAttribute("tcp", true);
			page = page.getElementById("editionFichierConfig:afficher").click();
			valeur(page, "delai").setValue("60");
			page.getElementById("editionFichierConfig:enregistrer").click();
		}
		assertEquals(Arrays.asList("# collecteur", "[general]", "nom=collecteur", "[tcp]", "port=9000", "delai=60"),
				Files.readAllLines(ini, StandardCharsets.ISO_8859_1));

		// un utilisateur qui n'est pas installateur est renvoyé
		Collecte.utilisateur("lecteur", 5L);
		try (WebClient client = ServeurTest.navigateur()) {
			ConnexionTest.connecter(client, "lecteur", "lecteur");
			HtmlPage page = client.getPage(ServeurTest.demarrer() + "faces/Collecte/EditionFichierConfig.jsp?provenance=menu&confprop=false");
			assertEquals(Collecte.MSG.getString("ID_ACCES_INTERDIT"), page.getElementById("accesInterdit").getTextContent());
		}
	}

	@Test
	public void unReglageDeConfPropertiesEstReluParLApplication() throws Exception {
		Collecte.reglage("ticket.non.traite", "0");
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = Collecte.ouvrir(client, "EditionFichierConfig.jsp?provenance=menu&confprop=true");
			valeur(page, "ticket.non.traite").setValue("1");
			page.getElementById("editionFichierConfig:enregistrer").click();
		}
		assertEquals("1", Conf.getInstance().getProperty("ticket.non.traite"));
		List<String> lignes = Files.readAllLines(Collecte.repertoire().resolve("conf").resolve("conf.properties"), StandardCharsets.ISO_8859_1);
		assertTrue(lignes.contains("ticket.non.traite=1") && lignes.contains("port.manager=" + Conf.getInstance().getProperty("port.manager")),
				lignes.toString());
		// les processus que l'enregistrement arrête sont redémarrés par le manager (le stand-in des processus),
		// le room service seulement avec l'option chambres
		assertEquals(ProcessusProxy.ETAT_ARRETE, ProcessusFactory.connexionRoomServiceProxy().getStatus());
		assertEquals(ProcessusProxy.ETAT_START, ProcessusFactory.connexionCollecteurProxy().getStatus());
		assertEquals(ProcessusProxy.ETAT_START, ProcessusFactory.connexionTeleCollecteurProxy().getStatus());
		assertEquals(ProcessusProxy.ETAT_START, ProcessusFactory.connexionPlanificateurProxy().getStatus());
	}
}
