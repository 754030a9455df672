/*
 * Drives the tariff import screen end to end in a browser session. `references` seeds the
 * reference tables of one operator. The test then calls `importer` once per table code and checks,
 * after each import, the rows written to the operator's own tables. Order matters. The operator,
 * its parameter row on a site and the reference rows must exist before the browser opens, and the
 * site must be chosen and displayed before the first import. Rates are imported before prefixes,
 * because the prefix check joins each prefix to a tariff of its zone.
 */
package com.torvavel.web;

import static com.torvavel.web.OperateursPageTest.compter;
import static com.torvavel.web.OperateursPageTest.operateur;
import static com.torvavel.web.ParametresPageTest.parametre;
import static com.torvavel.web.ParametresPageTest.site;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.Statement;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The tariff import screen, opened from the menu: each reference table of an operator (national
 * and international rates, national and international prefixes, short and special numbers) is
 * copied into the operator's tables.
 */
public class ImportTarificationPageTest {

	@BeforeAll
	public static void demarrer() throws Exception {
		// Runs once before the tests of this class; the test then relies on `ServeurTest` for its
		// SQL connections and its browser.
		ConnexionTest.demarrer();
	}

	/** Les tables de référence de l'opérateur, comme l'import des fichiers CSV les écrit. */
	static void references(int op) throws Exception {
		// Called before the inserts; the rows below use `plage` values 0 and 1.
		TarificationPageTest.plages();
		try (Connection c = ServeurTest.connexion(); Statement s = c.createStatement()) {
			// Two national rates, zones 10 and 12, both on `plage` 0. `op` is an int, so
			// concatenating it into the SQL only ever adds digits.
			s.execute("insert into vtp_config.reftarifnat (zonet, libelle, credit, creditprix, tarifn, tarifr, forfait, palier, modet, plage, operateur)"
					+ " values (10, 'Local réf', 60, 0.1, 0.02, 0.01, 0, 60, 0, 0, " + op + "), (12, 'Régional réf', 60, 0.1, 0.04, 0.02, 0, 60, 0, 0, " + op + ")");
			// One international rate, zone 500 on `plage` 1, which the check after table "3" looks
			// for.
			s.execute("insert into vtp_config.reftarifint (zonet, libelle, credit, creditprix, tarifn, tarifr, forfait, palier, modet, plage, operateur)"
					+ " values (500, 'Europe réf', 60, 0.1, 0.2, 0.1, 0, 60, 0, 1, " + op + ")");
			// Two national prefixes, 01 for zone 10 and 02 for zone 12. The join after table "0"
			// therefore expects a count of 2.
			s.execute("insert into vtp_config.refmargnat (numero, zonet, operateur) values ('01', 10, " + op + "), ('02', 12, " + op + ")");
			s.execute("insert into vtp_config.refmargint (indicatif, zonet, pays, operateur) values ('44', 500, 'Royaume-Uni', " + op + ")");
			// Short number 3611 maps to zone 10 and special number 0800 maps to zone 12, matching
			// the checks after tables "4" and "6".
			s.execute("insert into vtp_config.refmargcourt (numero, zonet, operateur) values ('3611', 10, " + op + ")");
			s.execute("insert into vtp_config.refmargspec (numero, zonet, operateur) values ('0800', 12, " + op + ")");
		}
	}

	/** Choisit la table et l'opérateur, lance l'import et rend son résultat. */
	private static HtmlPage importer(HtmlPage page, String table, int op) throws Exception {
		((HtmlSelect) page.getElementById("importTarif:tableSelected")).setSelectedAttribute(table, true);
		// The table is displayed before the operator is chosen, because the operator list is
		// looked up on the page this click returns.
		page = page.getElementById("importTarif:afficher").click();
		((HtmlSelect) page.getElementById("importTarif:operateurs")).setSelectedAttribute(String.valueOf(op), true);
		// Returns the page after the import; callers reassign it so the next import starts from
		// that page.
		return page.getElementById("importTarif:importer").click();
	}

	@Test
	public void chaqueTableDeReferenceDansLesTablesDeLOperateur() throws Exception {
		// A fixed operator number, used both in the seeded rows and as the option value chosen on
		// the screen.
		int op = 1431;
		int site = site("Site import tarification");
		operateur(op, "Opérateur import", 1);
		parametre(op, site);
		references(op);
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ConnexionTest.connecter(client, "admin", "admin")
					.getAnchorByHref("/VisualTaxeWeb/faces/Tarification/importTarification.jsp?provenance=menu&application=10&table=0").click();
			((HtmlSelect) page.getElementById("importTarif:sites")).setSelectedAttribute(String.valueOf(site), true);
			// The site is displayed once, before any import; the national and international prefix
			// checks filter on `sourceacqsite` equal to it.
			page = page.getElementById("importTarif:afficher").click();

			// Table code "2" imports national rates. The message is expected to end in ": 2", one
			// per national rate seeded.
			page = importer(page, "2", op);
			assertTrue(page.getElementById("importTarif:messages").asNormalizedText().contains(": 2"),
					page.getElementById("importTarif:messages").asNormalizedText());
			// `compter` binds `op` to the `?` and returns the row count.
			assertEquals(1, compter("select count(*) from vtp_config.tarif where operateur = ? and zonet = 12 and libelle = 'Régional réf' and plage = 0", op));
			page = importer(page, "3", op);
			// Table code "3" copies the international rate, keeping its `plage` 1.
			assertEquals(1, compter("select count(*) from vtp_config.tarif where operateur = ? and zonet = 500 and plage = 1", op));

			// les marguerites prennent le tarif de leur zone
			page = importer(page, "0", op);
			// Counts national prefixes whose linked tariff (`t.compteur = m.tarif`) has the same
			// zone. Both 01 and 02 must match, so the count is 2.
			assertEquals(2, compter("select count(*) from vtp_config.margnat m join vtp_config.tarif t on t.compteur = m.tarif"
					+ " where m.operateur = ? and m.sourceacqsite = ? and m.zonet = t.zonet", op, site));
			page = importer(page, "1", op);
			assertEquals(1, compter("select count(*) from vtp_config.margint where operateur = ? and sourceacqsite = ? and indicatif = '44' and zonet = 500", op, site));
			// Table code "4" is short numbers and "6" is special numbers; neither check filters on
			// the site.
			page = importer(page, "4", op);
			assertEquals(1, compter("select count(*) from vtp_config.margcourt where operateur = ? and numero = '3611' and zonet = 10", op));
			page = importer(page, "6", op);
			assertEquals(1, compter("select count(*) from vtp_config.margspec where operateur = ? and numero = '0800' and zonet = 12", op));

			// le journal des imports les montre
			assertTrue(page.getElementById("importTarif:journal").asNormalizedText().contains("Fin de l'import des numéros spéciaux"),
					page.getElementById("importTarif:journal").asNormalizedText());
		}
	}
}
