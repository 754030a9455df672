/*
 * Tests the automatic extension ranges screen, which is reached from the menu only when the
 * plageposteauto setting is on. One test adds a range with both level labels and a second range
 * with an empty level 1 label, then checks which ranges were stored. The other test writes a CSV
 * file in the import folder of the application, clicks the import button and checks the source
 * created from it, with its format and protocol.
 */
package com.torvavel.web;

import static com.torvavel.web.Collecte.MSG;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.htmlunit.WebClient;
import org.htmlunit.html.DomElement;
import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The automatic extension ranges screen, in the menu when the settings file says plageposteauto=true:
 * a range with its level labels saved, a range without its level 1 label refused, and the sources
 * imported from import/sourceacq-sncf.csv of the application folder.
 */
public class PlageposteautoPageTest {

	@BeforeAll
	public static void demarrer() throws Exception {
		ConnexionTest.demarrer();
		// The setting is written before any test, so the menu shows the link that Collecte.ouvrir
		// follows.
		Collecte.reglage("plageposteauto", "true");
	}

	/**
	 * The values fill cells 1 to n of the first row in order: start, end, level 1 label, level 2
	 * label.
	 */
	private static HtmlPage ajouter(HtmlPage page, String... valeurs) throws Exception {
		page = page.getElementById("plageposteauto:ajouter").click();
		DomElement ligne = Collecte.premiere(page, "plageposteauto");
		for (int i = 0; i < valeurs.length; i++) {
			Collecte.saisir(ligne, i + 1, valeurs[i]);
		}
		return page.getElementByName("plageposteauto:grid:valider").click();
	}

	@Test
	public void unePlageSEnregistreAvecSesLibelles() throws Exception {
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = Collecte.ouvrir(client, "Plageposteauto.jsp?provenance=menu");
			page = ajouter(page, "A100", "A199", "Paris", "Siège");
			assertEquals("", Collecte.message(page, "plageposteauto"));
			// Level 1 is left empty while level 2 is filled.
			page = ajouter(page, "A200", "A299", "", "Agence");
			// The message has its {0} replaced by the level 1 label text from the same bundle.
			assertEquals(MSG.getString("ERREUR_CHAMP_X_VIDE").replace("{0}", MSG.getString("ID_LIB_niveau1")),
					Collecte.message(page, "plageposteauto"));
		}
		assertEquals("Paris/Siège", Collecte.lire("select libniv1 || '/' || libniv2 from vtp_config.plageposteauto where debut = ?", "A100"));
		// Nothing starting at A200 is stored; the count comes back as the text "0".
		assertEquals("0", Collecte.lire("select count(*) from vtp_config.plageposteauto where debut = ?", "A200"));
	}

	@Test
	public void lesSourcesSImportentDuFichier() throws Exception {
		SourceacqPageTest.format("Format essai A");
		// numtype is read from the database so that the CSV refers to the format that was just
		// created.
		String numtype = Collecte.lire("select numtype from vtp_config.formats where type1 = ?", "Format essai A");
		Path csv = Collecte.repertoire().resolve("import").resolve("sourceacq-sncf.csv");
		Files.createDirectories(csv.getParent());
		// The CSV has a title line, then a header line, then one source whose format and protocol
		// cells are written as code=label, the fields split by semicolons.
		Files.write(csv, Arrays.asList("Sources de la SNCF", "sourceacq;libelle;formatticket;prefixepabx;protocole;cheminfichier;login1;pwd",
				"7;Gare de Lyon;" + numtype + "=Format essai A;1;2=HTTP;https://pabx.gare.test:443/cdr;sncf;secret"), StandardCharsets.UTF_8);
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = Collecte.ouvrir(client, "Plageposteauto.jsp?provenance=menu");
			// The page returned by the import click is not used; the result is checked in the
			// database after the browser is closed.
			page.getElementById("plageposteauto:importSNCF").click();
		}
		// The new source is joined to its format and its protocol, so one string shows all three
		// were linked.
		assertEquals("Format essai A https://pabx.gare.test:443/cdr 2", Collecte.lire("select f.type1 || ' ' || p.cheminfichier || ' ' || p.protocole"
				+ " from vtp_config.sourceacq s join vtp_config.formats f on f.compteur = s.formatticket"
				+ " join vtp_config.protocole p on p.compteur = s.protocolecom where s.libelle = ?", "Gare de Lyon"));
	}
}
