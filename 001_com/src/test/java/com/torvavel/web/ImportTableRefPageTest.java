/*
 * Uploads CSV files to the reference-table import screen for a test operator and checks the
 * resulting rows in the vtp_config tables with compter. Each test creates its own operator, writes
 * semicolon-separated files with a header line into a temporary folder, and importer puts them
 * into the file fields in CHAMPS order before submitting. Counts are filtered by operator so tests
 * do not see each other's rows. The cases are a missing required file, an accented character split
 * across a read block, and a malformed line that must leave the tables from a previous import
 * unchanged.
 */
package com.torvavel.web;

import static com.torvavel.web.OperateursPageTest.MSG;
import static com.torvavel.web.OperateursPageTest.compter;
import static com.torvavel.web.OperateursPageTest.operateur;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlFileInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The reference-table import, opened from the menu: the user's CSV files (";", a header line) become
 * the operator's reference tables, which the database loads from the application folder; the
 * import is refused while a required file is missing.
 */
public class ImportTableRefPageTest {

	@BeforeAll
	public static void demarrer() throws Exception {
		ConnexionTest.demarrer();
	}

	/** Les champs du formulaire, dans l'ordre des fichiers que reçoit importer. */
	private static final String[] CHAMPS = { "tarifNat", "tarifInt", "margNat", "margInt", "margCourt", "margPriv" };

	/** Un dossier pour les fichiers ; le serveur de base lit ceux déposés dans le dossier de l'application. */
	private static File dossier() throws Exception {
		// Grants read and traverse rights on the application folder to every user, not only its
		// owner.
		File application = new File(System.getProperty("application.repertoire"));
		application.setReadable(true, false);
		application.setExecutable(true, false);
		// The CSV files themselves go in a new temporary folder, not in the application folder.
		return Files.createTempDirectory("tarifref").toFile();
	}

	/** Ouvre l'import depuis le menu, choisit l'opérateur, dépose les fichiers et importe. */
	private static HtmlPage importer(WebClient client, String operateur, File... fichiers) throws Exception {
		HtmlPage page = ConnexionTest.connecter(client, "admin", "admin")
				.getAnchorByHref("/VisualTaxeWeb/faces/Tarification/importTableRef.jsp?provenance=menu").click();
		((HtmlSelect) page.getElementById("importTableRef:operateurs")).setSelectedAttribute(operateur, true);
		// Continues with the overload that fills the fields of the page already open.
		return importer(page, fichiers);
	}

	private static HtmlPage importer(HtmlPage page, File... fichiers) throws Exception {
		// Files are matched to CHAMPS by position: four files fill only the first four fields, and
		// more than six would run past the array.
		for (int i = 0; i < fichiers.length; i++) {
			((HtmlFileInput) page.getElementById("importTableRef:" + CHAMPS[i])).setFiles(fichiers[i]);
		}
		return page.getElementById("importTableRef:importer").click();
	}

	private static File csv(File dossier, String nom, String... lignes) throws Exception {
		File f = new File(dossier, nom);
		// Lines are joined with \n and end with one, in UTF-8, so an accented character takes two
		// bytes.
		Files.write(f.toPath(), String.join("\n", lignes).concat("\n").getBytes(StandardCharsets.UTF_8));
		return f;
	}

	@Test
	public void lesFichiersDeReferenceDUnOperateur() throws Exception {
		operateur(1441, "Opérateur tables de référence", 1);
		File dossier = dossier();
		String tarif = "zonet;libelle;credit;creditprix;tarifn;tarifr;forfait;palier;modet;plage;operateur";
		// Six files; the sixth, margspec.csv, goes into the margPriv field.
		File[] fichiers = {
				csv(dossier, "tarifnat.csv", tarif, "10;Local;60;0.1;0.02;0.01;0;60;0;0;-1", "12;Régional;60;0.1;0.04;0.02;0;60;0;0;-1"),
				csv(dossier, "tarifint.csv", tarif, "500;Europe;60;0.1;0.2;0.1;0;60;0;1;-1"),
				csv(dossier, "margnat.csv", "numero;zonet;operateur", "01;10;-1", "02;12;-1", "06;12;-1"),
				csv(dossier, "margint.csv", "indicatif;zonet;pays;operateur", "44;500;Royaume-Uni;-1"),
				csv(dossier, "margcourt.csv", "numero;zonet;operateur", "3611;10;-1"),
				csv(dossier, "margspec.csv", "numero;zonet;operateur", "0800;12;-1") };
		try (WebClient client = ServeurTest.navigateur()) {
			// sans le fichier des numéros courts
			HtmlPage page = importer(client, "1441", Arrays.copyOf(fichiers, 4));
			assertEquals(MSG.getString("ERREUR_SELECT_TARIF_REF"), page.getElementById("importTableRef:messages").asNormalizedText());
			assertEquals(0, compter("select count(*) from vtp_config.reftarifnat where operateur = 1441"));

			// Submits again on the page that showed the error, now with all six files.
			page = importer(page, fichiers);
			assertEquals("", page.getElementById("importTableRef:messages").asNormalizedText());
		}
		// Each count matches the data lines of one file, e.g. three prefixes in margnat.csv give 3
		// rows.
		assertEquals(2, compter("select count(*) from vtp_config.reftarifnat where operateur = 1441"));
		assertEquals(1, compter("select count(*) from vtp_config.reftarifint where operateur = 1441 and plage = 1"));
		assertEquals(3, compter("select count(*) from vtp_config.refmargnat where operateur = 1441"));
		assertEquals(1, compter("select count(*) from vtp_config.refmargint where operateur = 1441 and pays = 'Royaume-Uni'"));
		assertEquals(1, compter("select count(*) from vtp_config.refmargcourt where operateur = 1441"));
		assertEquals(1, compter("select count(*) from vtp_config.refmargspec where operateur = 1441"));
		// Every line carries -1 as operator, yet the rows belong to 1441 and none to -1: the
		// chosen operator is what gets stored.
		assertEquals(0, compter("select count(*) from vtp_config.refmargnat where operateur = -1"));
	}

	/** Un libellé accentué coupé par un bloc de lecture de 1024 octets (le « ô » de la 25e ligne) reste entier. */
	@Test
	public void lesLibellesAccentuesRestentEntiers() throws Exception {
		operateur(1442, "Opérateur libellés accentués", 1);
		File dossier = dossier();
		// A header of 82 bytes plus newline, then 30 lines of 39 bytes: the 25th starts at byte 83
		// + 24 × 39 = 1019, so the two bytes of its ô are 1023 and 1024, on either side of 1024.
		String[] hotels = new String[31];
		hotels[0] = "zonet;libelle;credit;creditprix;tarifn;tarifr;forfait;palier;modet;plage;operateur";
		for (int i = 1; i < hotels.length; i++) {
			hotels[i] = (10 + i) + ";Hôtel;60;0.1;0.04;0.02;0;60;0;0;-1";
		}
		// Apart from the national tariffs, the files hold only their header; the margPriv file is
		// left out and the import is still accepted.
		File[] fichiers = { csv(dossier, "tarifnat.csv", hotels), csv(dossier, "tarifint.csv", hotels[0]),
				csv(dossier, "margnat.csv", "numero;zonet;operateur"), csv(dossier, "margint.csv", "indicatif;zonet;pays;operateur"),
				csv(dossier, "margcourt.csv", "numero;zonet;operateur") };
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = importer(client, "1442", fichiers);
			assertEquals("", page.getElementById("importTableRef:messages").asNormalizedText());
		}
		// All 30 lines keep the whole accented label.
		assertEquals(30, compter("select count(*) from vtp_config.reftarifnat where operateur = 1442 and libelle = ?", "Hôtel"));
	}

	/** Une ligne mal formée fait échouer l'import : les tables que l'opérateur avait restent entières. */
	@Test
	public void uneLigneMalFormeeGardeLesTablesPrecedentes() throws Exception {
		operateur(1443, "Opérateur import refusé", 1);
		File dossier = dossier();
		String tarif = "zonet;libelle;credit;creditprix;tarifn;tarifr;forfait;palier;modet;plage;operateur";
		// Five files without the margPriv file are accepted here, unlike the four of the first
		// test.
		File[] fichiers = { csv(dossier, "tarifnat.csv", tarif, "10;Local;60;0.1;0.02;0.01;0;60;0;0;-1"),
				csv(dossier, "tarifint.csv", tarif), csv(dossier, "margnat.csv", "numero;zonet;operateur", "01;10;-1"),
				csv(dossier, "margint.csv", "indicatif;zonet;pays;operateur"), csv(dossier, "margcourt.csv", "numero;zonet;operateur", "3611;10;-1") };
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = importer(client, "1443", fichiers);
			assertEquals("", page.getElementById("importTableRef:messages").asNormalizedText());
			// la zone du numéro court n'est pas un nombre
			csv(dossier, "margcourt.csv", "numero;zonet;operateur", "3612;dix;-1");
			page = importer(page, fichiers);
			// Any non-empty message counts as the failure; its wording is not checked.
			assertNotEquals("", page.getElementById("importTableRef:messages").asNormalizedText());
		}
		// The counts and the short number 3611 from the first import are still there, and 3612
		// never arrived.
		assertEquals(1, compter("select count(*) from vtp_config.reftarifnat where operateur = 1443"));
		assertEquals(1, compter("select count(*) from vtp_config.refmargnat where operateur = 1443"));
		assertEquals(1, compter("select count(*) from vtp_config.refmargcourt where operateur = 1443 and numero = '3611'"));
	}
}
