/*
 * Walks one ticket format through four operations on the formats screen: duplication, export to a
 * .ftv4 file, import from the application folder, and upload of an edited file. SQL first creates
 * the format and gives it a position, a length and script rows. Each result is then checked with
 * the SCRIPT query on the format's type1. The checkbox state set by choisir decides what an import
 * does: with no format checked a new one is created, while a checked format has its scripts
 * replaced.
 */
package com.torvavel.web;

import static com.torvavel.web.Collecte.MSG;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlCheckBoxInput;
import org.htmlunit.html.HtmlFileInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The ticket formats screen, opened from the menu: a format duplicated with its scripts, exported to
 * its .ftv4 file, imported back from the application folder as a new format, then uploaded (edited)
 * onto the format chosen in the grid; a file of another kind refused.
 */
public class FormatsPageTest {

	/**
	 * Joins each script row of the format named by type1 into position/length/value entries
	 * separated by spaces; one row with 5, 2 and S gives 5/2/S.
	 */
	private static final String SCRIPT = "select string_agg(s.position1 || '/' || s.longueur || '/' || s.valeur, ' ')"
			+ " from vtp_config.script s join vtp_config.formats f on f.compteur = s.format where f.type1 = ?";

	@BeforeAll
	public static void demarrer() throws Exception {
		ConnexionTest.demarrer();
	}

	/**
	 * Only sets the row's first input, its checkbox; nothing is sent to the server, so the page is
	 * returned as it is.
	 */
	private static HtmlPage choisir(HtmlPage page, String type, boolean choisi) {
		((HtmlCheckBoxInput) Collecte.ligne(page, "formats", type).getElementsByTagName("input").get(0)).setChecked(choisi);
		return page;
	}

	@Test
	public void unFormatSeDupliqueSExporteEtSImporte() throws Exception {
		int format = SourceacqPageTest.format("Format essai export");
		Collecte.executer("update vtp_config.formats set position1 = 3, long1 = 4 where compteur = ?", format);
		// Inserts one script row for each parscript with definition = 1; the 5/2/S checks expect
		// exactly one.
		Collecte.executer("insert into vtp_config.script (format, parscript, position1, longueur, opcomp, opbool, valeur)"
				+ " select ?, compteur, 5, 2, 0, 0, 'S' from vtp_config.parscript where definition = 1", format);
		// Kept so the end of the test can check that the upload leaves numtype unchanged.
		String numtype = Collecte.lire("select numtype from vtp_config.formats where compteur = ?", format);
		// Where the export writes the file, named after type1, under scripts/format-ticket in the
		// application folder.
		Path fichier = Collecte.repertoire().resolve("scripts").resolve("format-ticket").resolve("Format essai export.ftv4");
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = Collecte.ouvrir(client, "Formats.jsp?provenance=menu");
			page = choisir(page, "Format essai export", true).getElementById("formats:dupliquer").click();
			assertEquals("", Collecte.message(page, "formats"));
			// The copy is the format named like the original plus a suffix and created after it.
			String copie = Collecte.lire("select type1 from vtp_config.formats where type1 like ? and compteur > ?", "Format essai export_%", format);
			assertEquals("3/4", Collecte.lire("select position1 || '/' || long1 from vtp_config.formats where type1 = ?", copie));
			assertEquals("5/2/S", Collecte.lire(SCRIPT, copie));

			page = choisir(page, "Format essai export", true).getElementById("formats:exporterFichier").click();
			// Read with the platform charset; each line is key=value ended by CRLF.
			String texte = new String(Files.readAllBytes(fichier), Charset.defaultCharset());
			assertTrue(texte.contains("type1=Format essai export\r\n") && texte.contains("valeur=S\r\n") && texte.contains("record=1"), texte);

			// sans format choisi, le fichier du répertoire de l'application donne un nouveau format
			page = choisir(page, "Format essai export", false).getElementById("formats:importer").click();
			((HtmlSelect) page.getElementById("formats:listeImportReseau")).getOptionByText("Format essai export.ftv4").setSelected(true);
			page = page.getElementById("formats:importerReseau").click();
			// Excludes the duplicate, so this finds the imported format.
			String importe = Collecte.lire("select type1 from vtp_config.formats where type1 like ? and type1 <> ?", "Format essai export_%", copie);
			assertEquals("3/4", Collecte.lire("select position1 || '/' || long1 from vtp_config.formats where type1 = ?", importe));
			assertEquals("5/2/S", Collecte.lire(SCRIPT, importe));

			// un fichier d'un autre type est refusé
			File autre = Files.write(Files.createTempFile("format", ".txt"), texte.getBytes()).toFile();
			// The file holds the exported content under a .txt name and is refused with
			// ERREUR_EXTENSION_INCONNUE.
			page = choisir(page, "Format essai export", true).getElementById("formats:importer").click();
			((HtmlFileInput) page.getElementById("formats:fichier")).setFiles(autre);
			page = page.getElementById("formats:televerser").click();
			assertEquals(MSG.getString("ERREUR_EXTENSION_INCONNUE"), Collecte.message(page, "formats"));

			// le fichier modifié, téléversé sur le format choisi, remplace ses scripts
			File modifie = Files.write(Files.createTempFile("format", ".ftv4"), texte.replace("valeur=S", "valeur=X").getBytes()).toFile();
			// The format stays checked, so the upload applies the edited file to it, turning
			// valeur=S into X.
			page = choisir(page, "Format essai export", true).getElementById("formats:importer").click();
			((HtmlFileInput) page.getElementById("formats:fichier")).setFiles(modifie);
			page = page.getElementById("formats:televerser").click();
			assertEquals("", Collecte.message(page, "formats"));

			// la section des dates ne montre pas les champs de la section de contrôle
			assertEquals(4, Collecte.ligne(page, "formats", "Format essai export").getElementsByTagName("input").size());
			HtmlSelect section = (HtmlSelect) page.getElementById("formats:section");
			section.setSelectedAttribute(section.getOptionByText(MSG.getString("FERIES_COLUMN_DATE")), true);
			page = page.getElementById("formats:afficher").click();
			assertEquals(2, Collecte.ligne(page, "formats", "Format essai export").getElementsByTagName("input").size());
		}
		assertEquals("5/2/X", Collecte.lire(SCRIPT, "Format essai export"));
		// The upload changed the scripts but kept numtype.
		assertEquals(numtype, Collecte.lire("select numtype from vtp_config.formats where compteur = ?", format));
	}
}
