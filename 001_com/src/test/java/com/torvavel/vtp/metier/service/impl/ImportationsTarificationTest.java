/*
 * Runs the tariff import services for operator 7 against reference tables filled in SQL, then
 * checks the rows they write. Each service takes the message bundle, the operator, a site (null
 * for site-less tables), a tariff to impose (-1 for none) and a flag for deleting existing rows
 * first. It returns a count of processed and unprocessed lines. The reference tables are wiped and
 * refilled before each test and wiped again after all of them. The ZABPQ import either writes the
 * tariff for a whole local zone or throws a keyed error that is also logged in the journal.
 */
package com.torvavel.vtp.metier.service.impl;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ResourceBundle;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IMargcourtImportationService;
import com.torvavel.vtp.metier.service.IMargintImportationService;
import com.torvavel.vtp.metier.service.IMargnatImportationService;
import com.torvavel.vtp.metier.service.IMargspecImportationService;
import com.torvavel.vtp.metier.service.ITarifIntImportService;
import com.torvavel.vtp.metier.service.ITarifNatImportService;
import com.torvavel.vtp.metier.service.IZABPQImportService;

/**
 * Règles des imports de la tarification (les importations de com.torvavel.web.importation.tarif
 * que les services font tourner) : les tarifs recopiés de la référence, les marguerites au tarif de
 * leur zone (créé s'il manque) ou au tarif imposé, la suppression préalable, les lignes non
 * traitées, et la zone locale d'un ZABPQ avec ses refus.
 */
class ImportationsTarificationTest extends BaseOperateursTest {

	/**
	 * The bundle gives the localized labels the import result is built from, so the expected
	 * strings follow the test locale.
	 */
	private static final ResourceBundle MSG = ResourceBundle.getBundle("com.torvavel.vtp.metier.resources.internationalisation.Torvavel");
	/**
	 * Every reference table the tests fill; references() empties each one.
	 */
	private static final String[] REFERENCES = { "reftarifnat", "reftarifint", "refmargnat", "refmargint", "refmargcourt",
			"refmargspec", "refblocs", "refzle" };

	@BeforeAll
	static void plages() {
		// on conflict do nothing lets the two ranges, national 0 and international 1, be inserted
		// on a base that already has them.
		jdbc.update("insert into vtp_config.parplage (plage, libelle, plageint) values (0, 'Nationale', 0), (1, 'Internationale', 1)"
				+ " on conflict do nothing");
	}

	@AfterAll
	static void references() {
		for (String table : REFERENCES)
			jdbc.update("delete from vtp_config." + table);
	}

	/** L'opérateur 7, paramétré sur le site 1, et ses tables de référence */
	@BeforeEach
	void operateur() {
		// Clearing first means each test starts from the same reference rows, not from those left
		// by the previous one.
		references();
		operateur(7, "Opérateur import", 1);
		parop(7, site1);
		String tarif = " (zonet, libelle, credit, creditprix, tarifn, tarifr, forfait, palier, modet, plage, operateur) values ";
		// Two national zones, 10 and 12, on range 0, and one international zone, 500, on range 1.
		jdbc.update("insert into vtp_config.reftarifnat" + tarif + "(10, 'Local', 60, 0.1, 0.02, 0.01, 0, 60, 0, 0, 7), (12, 'Régional', 60, 0.1, 0.04, 0.02, 0, 60, 0, 0, 7)");
		jdbc.update("insert into vtp_config.reftarifint" + tarif + "(500, 'Europe', 60, 0.1, 0.2, 0.1, 0, 60, 0, 1, 7)");
		// Number 08 points at zone 80, which has no reference tariff, so the import has to create
		// one.
		jdbc.update("insert into vtp_config.refmargnat (numero, zonet, operateur) values ('01', 10, 7), ('02', 12, 7), ('08', 80, 7)");
		jdbc.update("insert into vtp_config.refmargint (indicatif, zonet, pays, operateur) values ('44', 500, 'Royaume-Uni', 7)");
		jdbc.update("insert into vtp_config.refmargcourt (numero, zonet, operateur) values ('3611', 10, 7)");
		jdbc.update("insert into vtp_config.refmargspec (numero, zonet, operateur) values ('0800', 12, 7)");
	}

	private static int compter(String sql, Object... parametres) {
		return jdbc.queryForObject(sql, Integer.class, parametres);
	}

	private static <T> T service(Class<T> type) {
		return contexte.getBean(type);
	}

	@Test
	void tarifsPuisMarguerites() throws Exception {
		// un tarif existant de la zone est réécrit, les autres sont créés
		jdbc.update("insert into vtp_config.tarif (operateur, zonet, libelle, plage, tarifn, tarifr, remisen) values (7, 10, 'Ancien', 0, 1, 1, 5)");
		// Two reference lines, zones 10 and 12, are both processed, so the result reads
		// "<processed> : 2 / <unprocessed> : 0".
		String resultat = service(ITarifNatImportService.class).importation(MSG, 7, null, -1, false);
		assertEquals(MSG.getString("LIGNES_TRAITEES") + " : 2 / " + MSG.getString("LIGNES_NON_TRAITEES") + " : 0", resultat);
		// The existing zone 10 row, labelled Ancien with a discount of 5, now carries the
		// reference label and price and a discount of 0.
		assertEquals(1, compter("select count(*) from vtp_config.tarif where operateur = 7 and zonet = 10 and libelle = 'Local' and tarifn = 0.02 and remisen = 0"));
		service(ITarifIntImportService.class).importation(MSG, 7, null, -1, false);
		assertEquals(1, compter("select count(*) from vtp_config.tarif where operateur = 7 and zonet = 500 and plage = 1"));

		// la zone 80 n'a pas de tarif : il est créé, national
		service(IMargnatImportationService.class).importation(MSG, 7, site1, -1, false);
		// Each of the three numbers is linked to the tariff of its own zone.
		assertEquals(3, compter("select count(*) from vtp_config.margnat m join vtp_config.tarif t on t.compteur = m.tarif"
				+ " where m.operateur = 7 and m.sourceacqsite = ? and m.zonet = t.zonet", site1));
		assertEquals(1, compter("select count(*) from vtp_config.tarif where operateur = 7 and zonet = 80 and plage = 0"));
		service(IMargintImportationService.class).importation(MSG, 7, site1, -1, false);
		assertEquals(1, compter("select count(*) from vtp_config.margint where operateur = 7 and indicatif = '44' and pays = 'Royaume-Uni' and zonet = 500"));

		// un tarif imposé vaut pour chaque numéro ; la suppression préalable retire les autres numéros du site
		int regional = compter("select compteur from vtp_config.tarif where operateur = 7 and zonet = 12");
		jdbc.update("delete from vtp_config.refmargnat where numero = '08'");
		// With the regional tariff imposed and prior deletion, 01 and 02 both get zone 12 and that
		// tariff, even 01, whose reference zone is 10. 08 is no longer in the reference and is
		// removed, so 2 rows remain.
		service(IMargnatImportationService.class).importation(MSG, 7, site1, regional, true);
		assertEquals(2, compter("select count(*) from vtp_config.margnat where operateur = 7 and sourceacqsite = ? and tarif = ? and zonet = 12", site1, regional));
		assertEquals(2, compter("select count(*) from vtp_config.margnat where operateur = 7"));

		// sur un site où l'opérateur n'est pas paramétré, aucune ligne n'est traitée
		assertTrue(service(IMargnatImportationService.class).importation(MSG, 7, site2, -1, false).endsWith(" : 0 / " + MSG.getString("LIGNES_NON_TRAITEES") + " : 2"));

		service(IMargcourtImportationService.class).importation(MSG, 7, null, -1, false);
		assertEquals(1, compter("select count(*) from vtp_config.margcourt where operateur = 7 and numero = '3611' and zonet = 10"));
		// A margspec row absent from the reference, to be removed by the prior deletion of the
		// next import.
		jdbc.update("insert into vtp_config.margspec (numero, zonet, operateur, tarif) values ('0899', 10, 7, ?)", regional);
		service(IMargspecImportationService.class).importation(MSG, 7, null, -1, true);
		assertEquals(1, compter("select count(*) from vtp_config.margspec where operateur = 7"));
		// 0800 gets the regional tariff through its reference zone 12, since no tariff is imposed
		// here.
		assertEquals(1, compter("select count(*) from vtp_config.margspec where operateur = 7 and numero = '0800' and tarif = ?", regional));
	}

	/**
	 * Expects the ZABPQ import to throw the given key with the ZABPQ itself as its first
	 * parameter.
	 */
	private static void refus(String cle, Integer zonet, int zabpq) {
		TorvavelException e = assertThrows(TorvavelException.class,
				() -> service(IZABPQImportService.class).importation(MSG, 7, site1, zonet, false, zabpq));
		assertEquals(cle, e.getMessage());
		assertEquals(zabpq, e.getParam()[0]);
	}

	@Test
	void zoneLocaleDUnZabpq() throws Exception {
		service(ITarifNatImportService.class).importation(MSG, 7, null, -1, false);
		int local = compter("select compteur from vtp_config.tarif where operateur = 7 and zonet = 10");
		// Blocks map a ZABPQ to its ZNE: 20000 has two ZNE, and 14000 has no row at all.
		jdbc.update("insert into vtp_config.refblocs (zabpq, numerozne) values ('14523', '145'), ('14690', '146'), ('15000', '150'),"
				+ " ('20000', '200'), ('20000', '201')");
		// ZLE 145 groups ZNE 145 and 146; ZNE 150 belongs to none.
		jdbc.update("insert into vtp_config.refzle (zlenum, znenum) values ('145', '145'), ('145', '146')");
		// Clearing this application's journal lets the final count see only the four refusals
		// below.
		jdbc.update("delete from vtp_config.journal where application = '10'");

		// Each case expects its own key, and none of them may write a margnat row, as checked
		// after the fourth.
		refus("ERREUR_IMPORT_TARIF_ZABPQ_FORMAT", local, 60000);
		refus("ERREUR_IMPORT_TARIF_ZABPQ_VIDE", local, 14000);
		refus("ERREUR_IMPORT_TARIF_ZABPQ_MULTIPLE", local, 20000);
		// A valid block with no tariff (-1) is refused with a key of its own.
		refus("ERREUR_IMPORT_TARIF_ZABPQ_ZONET", -1, 14523);
		assertEquals(0, compter("select count(*) from vtp_config.margnat where operateur = 7"));

		// tous les ZABPQ de la ZLE de la ZNE du bloc prennent le tarif
		service(IZABPQImportService.class).importation(MSG, 7, site1, local, false, 14523);
		// 14523 is in ZNE 145, whose ZLE also holds ZNE 146, so 14523 and 14690 both get the local
		// tariff.
		assertEquals(2, compter("select count(*) from vtp_config.margnat where operateur = 7 and sourceacqsite = ? and tarif = ?"
				+ " and numero in ('14523', '14690')", site1, local));
		// One journal row per refusal above, four in all.
		assertEquals(4, compter("select count(*) from vtp_config.journal where application = '10' and messageid like 'ERREUR_IMPORT_TARIF_ZABPQ%'"));
	}
}
