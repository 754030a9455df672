/*
 * Runs the reception services end to end through a real Spring context on a PostgreSQL test
 * database. Each test seeds rows with plain SQL through the shared JdbcTemplate, calls the
 * services, then checks either the returned values or the rows they wrote. demarrer builds the
 * context and service beans once and arreter closes them. donnees empties the room tables and
 * inserts a fresh source and establishment before every test, so no test sees another's rows. The
 * helpers chambre, arrivee, appel and commandes build rooms, guests and calls, and read back the
 * pending PABX commands, always on the current source and establishment.
 */
package com.torvavel.vtp.metier.room.service.impl;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.room.AbonnesRoom;
import com.torvavel.vtp.metier.room.Caisse;
import com.torvavel.vtp.metier.room.Chambre;
import com.torvavel.vtp.metier.room.RechercheChambre;
import com.torvavel.vtp.metier.room.Sda;
import com.torvavel.vtp.metier.room.service.IAutocommandeService;
import com.torvavel.vtp.metier.room.service.ICaisseService;
import com.torvavel.vtp.metier.room.service.IChambreService;
import com.torvavel.vtp.metier.room.service.ICoutfixeService;
import com.torvavel.vtp.metier.room.service.IEtablissementService;
import com.torvavel.vtp.metier.room.service.IFactureService;
import com.torvavel.vtp.metier.room.service.ISdaService;
import com.torvavel.vtp.metier.room.service.ITicketRoomService;

/**
 * Règles des services de la réception (arrivée, caisse, coûts fixes, commandes au PABX, facturation et
 * départ, SDA, communications), par le vrai contexte Spring sur la base vtp_test.
 */
class ReceptionServicesTest {

	/**
	 * Static, so the context and every bean below are created once per class; only source and
	 * etablissement change between tests.
	 */
	private static ClassPathXmlApplicationContext contexte;
	private static JdbcTemplate jdbc;

	private static IChambreService chambres;
	private static ICaisseService caisse;
	private static ICoutfixeService couts;
	private static IAutocommandeService commandes;
	private static IFactureService factures;
	private static IEtablissementService etablissements;
	private static ISdaService sdas;
	private static ITicketRoomService tickets;

	/** Coefficient de la TVA des paramètres généraux */
	private static double tva;

	/**
	 * Ids of the rows inserted by donnees, refreshed before each test and used by the helpers as
	 * foreign keys.
	 */
	private int source;
	private int etablissement;

	@BeforeAll
	static void demarrer() throws Exception {
		// Both properties must be set before the context is built so its configuration can read
		// them; the database defaults to vtp_test unless -Dvtp.test.base names another, and the
		// application directory is a new temporary folder.
		System.setProperty("jdbc.base", System.getProperty("vtp.test.base", "vtp_test"));
		System.setProperty("application.repertoire", Files.createTempDirectory("vtp-home").toString());
		contexte = new ClassPathXmlApplicationContext("applicationContext.xml");
		jdbc = contexte.getBean("jdbcTemplate", JdbcTemplate.class);
		chambres = (IChambreService) contexte.getBean("chambreService");
		caisse = (ICaisseService) contexte.getBean("caisseService");
		couts = (ICoutfixeService) contexte.getBean("coutfixeService");
		commandes = (IAutocommandeService) contexte.getBean("autocommandeService");
		factures = (IFactureService) contexte.getBean("factureService");
		etablissements = (IEtablissementService) contexte.getBean("etablissementService");
		sdas = (ISdaService) contexte.getBean("sdaService");
		tickets = (ITicketRoomService) contexte.getBean("ticketRoomService");
		// Guarantees a pargen row exists: a TVA of 20 is inserted only when the table is empty, so
		// an existing configuration is kept.
		jdbc.update("insert into vtp_config.pargen (tva) select 20 where not exists (select 1 from vtp_config.pargen)");
		Double taux = jdbc.queryForObject("select tva from vtp_config.pargen order by compteur limit 1", Double.class);
		// Turns the percentage into a multiplier, so 20 gives 1.2 and a call cost of 10 becomes 12
		// with tax; a null rate leaves the multiplier at 1.
		tva = taux == null ? 1 : 1 + taux / 100;
	}

	@AfterAll
	static void arreter() {
		contexte.close();
	}

	/** Une source et son établissement (acomptes, seuil de coupure 5), sans chambre. */
	@BeforeEach
	void donnees() {
		// Cascade truncation leaves every listed room table empty; sourceacq is not truncated, so
		// each test adds a new source row and keeps its id.
		jdbc.update("truncate vtp_room.autocommande, vtp_room.caisse, vtp_room.coutfixe, vtp_room.ticket, vtp_room.facture,"
				+ " vtp_room.editionfacture, vtp_room.sda, vtp_room.chambre, vtp_room.abonnes, vtp_room.famille, vtp_room.etablissement cascade");
		source = jdbc.queryForObject("insert into vtp_config.sourceacq (libelle) values ('Source reception') returning sourceacq", Integer.class);
		// acomptep 1 makes the establishment work with deposits, and seuilcoupure 5 is the balance
		// threshold the PABX command test crosses.
		etablissement = jdbc.queryForObject("insert into vtp_room.etablissement (etablissement, idniv1, acomptep, creditp, seuilcoupure)"
				+ " values ('Hotel', '961', 1, 0, 5) returning compteur", Integer.class);
	}

	/**
	 * Inserts a free room in level 961001 under 961, its extension being "5" before the label, so
	 * "101" gets "5101".
	 */
	private int chambre(String libelle) {
		return jdbc.queryForObject("insert into vtp_room.chambre (chambre, poste, idniv1, idniv2, cabine, idetablissement, sourceacq)"
				+ " values (?, ?, '961', '961001', 0, ?, ?) returning compteur", Integer.class, libelle, "5" + libelle, etablissement, source);
	}

	/** L'arrivée de l'abonné dans la chambre, comme la fiche de la réception l'enregistre. */
	private Chambre arrivee(int chambre, String nom, String groupe) throws TorvavelException {
		AbonnesRoom a = new AbonnesRoom();
		a.setNom(nom);
		a.setGroupe(groupe);
		// Arrival set one day back, so getDatePlusVieuxCoutAbonne can find an arrival older than
		// the one-hour-old calls.
		a.setDatedeb(new Date(System.currentTimeMillis() - 24 * 3600 * 1000L));
		Chambre c = chambres.getChambreParId(chambre);
		// The merge attaches the guest to a room that has none and throws ERREUR_CHAMBRE_OCCUPEE
		// otherwise; the room is then reread so the returned object carries the saved guest and
		// its id.
		chambres.mergeChambreSiAbonnesRoomNull(c, a);
		return chambres.getChambreAbonnesParId(chambre);
	}

	/**
	 * Inserts a call one hour old, not yet invoiced (facture 0), for the given guest on the
	 * current source; cout is the amount before tax.
	 */
	private void appel(int abonne, double cout) {
		jdbc.update("insert into vtp_room.ticket (date1, ncomp, duree, sourceacqtic, coutmaj, facture, idabonnes)"
				+ " values (now() - interval '1 hour', '0140000001', 30, ?, ?, 0, ?)", source, cout, abonne);
	}

	/**
	 * Pending commands (etatcommande 0) in insertion order, as "command:param", or the command
	 * alone when param is null, since ':' || null is null and coalesce turns it into an empty
	 * string: "OPL" versus "SDA:0140000101".
	 */
	private List<String> commandes(String chambre) {
		return jdbc.queryForList("select commande || coalesce(':' || param, '') from vtp_room.autocommande where chambre = ? and etatcommande = 0"
				+ " order by compteur", String.class, chambre);
	}

	@Test
	void lArriveeOccupeUneChambreLibreEtRefuseUneChambreOccupee() throws Exception {
		chambre("101");
		int autre = chambre("102");
		Chambre c = arrivee(autre, "Martin", null);
		assertEquals(Integer.valueOf(etablissement), c.getAbonnes().getIdetablissement());
		RechercheChambre recherche = new RechercheChambre();
		// Only 101 is still free in level 961001; the occupied search matches "mar" against Martin
		// whatever the case and returns 102.
		assertEquals(List.of("101"), chambres.getChambresLibreParIdNiv("961001", recherche).stream().map(Chambre::getChambre).toList());
		recherche.setNom("mar");
		assertEquals(List.of("102"), chambres.getChambreOccupeEtAbonnesSourceParNiveau("chambre", true, "961", recherche).stream()
				.map(Chambre::getChambre).toList());

		// Reusing the occupied room for a second guest must fail with the exact message key.
		TorvavelException refus = assertThrows(TorvavelException.class, () -> arrivee(autre, "Durand", null));
		assertEquals("ERREUR_CHAMBRE_OCCUPEE", refus.getMessage());
	}

	@Test
	void laCaisseTientLAcompteEtLeCreditDeLAbonne() throws Exception {
		Chambre c = arrivee(chambre("101"), "Martin", null);
		caisse.ajouterCaisse(new Caisse("Acompte", 50, c, "admin", Caisse.TYPE_ACTION_ACOMPTE_TEL));
		Caisse avance = new Caisse("Avance", 30, c, "admin", Caisse.TYPE_ACTION_AVANCE_ETABLISSEMENT);
		caisse.ajouterCaisse(avance);
		caisse.ajouterCaisse(new Caisse("Acompte", 20, c, "admin", Caisse.TYPE_ACTION_ACOMPTE_TEL));
		// The deposits add up to 50 + 20 = 70, and the establishment advance goes to credit, 30;
		// there is a single guest, so each select yields one value.
		assertEquals(List.of(70.0, 30.0), jdbc.queryForList("select acompte from vtp_room.abonnes union all select credit from vtp_room.abonnes",
				Double.class));

		// une ligne supprimée reste dans l'historique, hors du crédit ; la somme d'une requête de l'appelant
		caisse.supprimerCaisse(avance);
		// Deleting the advance takes its 30 off the credit, leaving 0.
		assertEquals(0.0, jdbc.queryForObject("select credit from vtp_room.abonnes", Double.class));
		// calculTotalAcompte sums whatever the caller's query returns; filtering on mode1 = 0
		// yields the two deposits, 70.
		assertEquals(70.0, caisse.calculTotalAcompte("select montant from vtp_room.caisse where mode1 = 0"));

		// report sur un autre abonné (cabine vers chambre)
		Chambre autre = arrivee(chambre("102"), "Durand", null);
		// After the move the second guest's deposits sum to 70 and the first has no row left, so
		// its sum is null rather than 0.
		caisse.mergeCaisseParIdAbonnesEtTypeAction(c.getAbonnes().getCompteur(), autre.getAbonnes().getCompteur(), Caisse.TYPE_ACTION_ACOMPTE_TEL);
		assertEquals(70.0, caisse.getCaisseSommeMontantParAbonneIdEtTypeAction(autre.getAbonnes().getCompteur(), Caisse.TYPE_ACTION_ACOMPTE_TEL));
		assertNull(caisse.getCaisseSommeMontantParAbonneIdEtTypeAction(c.getAbonnes().getCompteur(), Caisse.TYPE_ACTION_ACOMPTE_TEL));
	}

	@Test
	void lesCoutsFixesComptentRemiseRemboursementEtAcquittement() throws Exception {
		Chambre c = arrivee(chambre("101"), "Martin", null);
		int abonne = c.getAbonnes().getCompteur();
		// A family flagged tv, so the forfait tied to it counts as TV when the acquitted flag is
		// set.
		int tv = jdbc.queryForObject("insert into vtp_room.famille (libelle, tv, idetablissement) values ('TV', 1, ?) returning compteur",
				Integer.class, etablissement);
		// Three costs: a 7-day TV forfait at 19 started 30 hours ago at 2.5 a day, parking at 12
		// with a 50 % discount, and a cost of 100 dated two days ahead.
		jdbc.update("insert into vtp_room.coutfixe (libelle, cout, tva, remise, frequence, date1, nbjours, soldejours, forfaitjour, remboursement,"
				+ " idabonnes, idfamille) values ('Forfait TV', 19, 20, 0, 2, now() - interval '30 hour', 7, 7, 2.5, 0, ?, ?),"
				+ " ('Parking', 12, 20, 50, 1, now(), 0, 0, null, 0, ?, null), ('Demain', 100, 20, 0, 1, now() + interval '2 day', 0, 0, null, 0, ?, null)",
				abonne, tv, abonne, abonne);
		String requete = "select c.cout, c.remise, c.tva, c.remboursement, c.date1 as date1nf, f.tv, f.wifi from vtp_room.coutfixe c"
				+ " left join vtp_room.famille f on f.compteur = c.idfamille where c.idabonnes = " + abonne;

		// le forfait de 7 jours entamé depuis 30 heures : 2 jours dus (journée entamée), 5 remboursés ; sinon 1 jour dû
		assertEquals(12.5, couts.calculRemboursementForfaitPourFactureParAbonneroomId(abonne, true, false, null, null));
		// Refunds: 5 days × 2.5 = 12.5 when the started day is due, 6 × 2.5 = 15 otherwise; with
		// the third flag set, nothing is refunded.
		assertEquals(15.0, couts.calculRemboursementForfaitPourFactureParAbonneroomId(abonne, false, false, null, null));
		assertEquals(0.0, couts.calculRemboursementForfaitPourFactureParAbonneroomId(abonne, true, true, null, null));
		// The TTC totals below count the forfait as 19 − 12.5, so this call, with the started day
		// counted, is made again just before them.
		couts.calculRemboursementForfaitPourFactureParAbonneroomId(abonne, true, false, null, null);

		// TTC : forfait 19 - 12.5, parking 12 à 50 % ; le coût de demain n'est pas encore dû ; la TV acquittée ne compte pas
		assertEquals(12.5, couts.calculAutresConsommationsTTC(requete, new Date(), false, false), 1e-9);
		// 6.5 for the forfait plus 6 for parking gives 12.5 TTC; the HT total divides by 1.2, from
		// each cost's tva column of 20.
		assertEquals(12.5 / 1.2, couts.calculAutresConsommationsHT(requete, new Date(), false, false), 1e-9);
		// With the third argument true the TV-family forfait drops out, leaving only the parking's
		// 6.
		assertEquals(6.0, couts.calculAutresConsommationsTTC(requete, new Date(), true, false), 1e-9);
	}

	@Test
	void lesCommandesDeLArriveeEtDuSoldeVontAuPabx() throws Exception {
		int id = chambre("101");
		// An SDA bound to the room, which the arrival sends as "SDA:0140000101".
		jdbc.update("insert into vtp_room.sda (sda, code, virtuel, partage, sourceacq, idetablissement, idchambre) values ('0140000101', 0, 0, 0, ?, ?, ?)",
				source, etablissement, id);
		AbonnesRoom a = new AbonnesRoom();
		a.setNom("Martin");
		a.setPrenom("Paul");
		// The lamp and wake-up time make the arrival emit OPL and OPR:07:30 after CRP with the
		// name and first name.
		a.setLampe(1);
		a.setHeurereveil("07:30");
		Chambre c = chambres.getChambreParId(id);
		chambres.mergeChambreSiAbonnesRoomNull(c, a);
		commandes.cdeArriverAbonneAvecMajAnnuaire(c, false);
		// avec acomptes, la ligne attend le solde : fermée sous le seuil de coupure, ouverte au-dessus
		commandes.cdeOuvrirPosteSiAucunAcompte(c);
		// Trace: with deposits enabled, the open-if-no-deposit call adds nothing; the first
		// balance check sees 0, under the threshold 5, and adds CLP; after a 20 deposit and a 10
		// call the balance is 20 − 10 × 1.2 = 8, above 5, and adds OPP.
		commandes.cdeEtatSoldeAbonne(c);
		// The room is reread so the Caisse carries the guest saved by the merge.
		caisse.ajouterCaisse(new Caisse("Acompte", 20, chambres.getChambreParId(id), "admin", Caisse.TYPE_ACTION_ACOMPTE_TEL));
		appel(a.getCompteur(), 10);
		commandes.cdeEtatSoldeAbonne(c);
		assertEquals(List.of("CRP:Martin Paul", "OPL", "SDA:0140000101", "OPR:07:30", "CLP", "OPP"), commandes("101"));
		// The balance applies the TVA multiplier to call costs: 20 − 12 = 8 with the default rate.
		assertEquals(20 - 10 * tva, tickets.getSoldeAbonnesAvecTva(source, a.getCompteur()), 1e-9);

		// un nouveau réveil remplace celui qui attend son envoi ; le départ ferme la ligne
		commandes.mergeAutocommandePourFermetureReveilParChambreLibelle("101", "5101", source);
		// Extension "5101" is the one chambre built; the pending OPR:07:30 is gone and CLR added,
		// then the departure appends CLP and DRP:101.
		commandes.cdeDepartAbonneAvecMajAnnuaire(c);
		assertEquals(List.of("CRP:Martin Paul", "OPL", "SDA:0140000101", "CLP", "OPP", "CLR", "CLP", "DRP:101"), commandes("101"));
	}

	@Test
	void leDepartEmetLaFactureEtLibereLaChambreEtSaSda() throws Exception {
		// Both guests share group GRP, the group named on the edition row below.
		Chambre c = arrivee(chambre("101"), "Martin", "GRP");
		Chambre autre = arrivee(chambre("102"), "Durand", "GRP");
		int abonne = c.getAbonnes().getCompteur();
		appel(abonne, 10);
		// An SDA with code 1234 bound to room 101, passed to the first departure.
		jdbc.update("insert into vtp_room.sda (sda, code, virtuel, partage, sourceacq, idetablissement, idchambre, chambre) values ('0140000101', 1234, 0, 0, ?, ?, ?, '101')",
				source, etablissement, c.getCompteur());
		assertEquals(Integer.valueOf(1), etablissements.getProchainNumeroFacture(etablissement));
		// With no edited invoice the next number is 1; after this edition row numbered 1 it
		// becomes 2.
		int edition = jdbc.queryForObject("insert into vtp_room.editionfacture (facture, date1, datefin, idabonnes, groupe, nom, montant, idetablissement)"
				+ " values (1, now(), now(), ?, 'GRP', 'GRP', 12, ?) returning compteur", Integer.class, abonne, etablissement);
		assertEquals(Integer.valueOf(2), etablissements.getProchainNumeroFacture(etablissement));

		// la date du plus vieux coût : l'appel, ou l'arrivée (hier) si elle compte
		assertTrue(factures.getDatePlusVieuxCoutAbonne(c, false, false).after(new Date(System.currentTimeMillis() - 3 * 3600 * 1000L)));
		// Without the arrival the oldest cost is the one-hour call, later than three hours ago;
		// counting the arrival, yesterday's date is older than twenty hours.
		assertTrue(factures.getDatePlusVieuxCoutAbonne(c, true, true).before(new Date(System.currentTimeMillis() - 20 * 3600 * 1000L)));

		// facture de groupe : émise une fois pour ses deux abonnés, qui quittent leurs chambres
		factures.facturationEtDepartAbonnes("0140000101", 1234, c, edition, null, 2, false, true);
		// Afterwards one invoice exists, no room holds a guest, the edition row is gone and the
		// single call carries invoice number 1.
		factures.facturationEtDepartAbonnes(null, null, autre, edition, null, 2, true, true);
		assertEquals(List.of(1L, 0L, 0L, 1L), jdbc.queryForList("select count(*) from vtp_room.facture union all"
				+ " select count(*) from vtp_room.chambre where idabonnes is not null union all select count(*) from vtp_room.editionfacture"
				+ " union all select count(*) from vtp_room.ticket where facture = 1", Long.class));
		// The SDA is free again with its code reset from 1234 to 0.
		Sda sda = sdas.getSdaLibreParEtablissementTrierParDate1EtSda(etablissement, false).get(0);
		assertEquals(Integer.valueOf(0), sda.getCode());

		// The edition row was consumed by the departures, so intermediate invoicing on that id is
		// refused.
		TorvavelException refus = assertThrows(TorvavelException.class,
				() -> factures.facturationIntermediaire(null, null, c, edition, null, 2, false, false));
		assertEquals("ERREUR_FACTURATION_EDITION_NULL", refus.getMessage());
	}

	@Test
	void lesSdaLibresEtLeursCodes() throws Exception {
		int id = chambre("101");
		// Three SDAs: two real ones dated now and yesterday, and a virtual one without date.
		jdbc.update("insert into vtp_room.sda (sda, code, virtuel, partage, sourceacq, idetablissement, date1) values"
				+ " ('0140000001', 0, 0, 0, ?, ?, now()), ('0140000002', 0, 0, 0, ?, ?, now() - interval '1 day'), ('0140000003', 0, 1, 0, ?, ?, null)",
				source, etablissement, source, etablissement, source, etablissement);
		Chambre c = chambres.getChambreParId(id);
		// Free SDAs come oldest date first; with false the virtual one is not listed, yet its
		// presence makes isSdaVirtuelle true.
		assertEquals(List.of("0140000002", "0140000001"), sdas.getSdaLibre(c, false).stream().map(Sda::getSda).toList());
		assertTrue(sdas.isSdaVirtuelle(etablissement));

		// un code déjà pris sur la source n'est pas redonné ; une SDA dont la chambre est libre se corrige
		Sda sda = sdas.getSdaLibre(c, false).get(0);
		// activer binds the SDA to the room with code 4321, stored by mergeSda.
		sda.activer(c, 4321);
		sdas.mergeSda(sda);
		assertTrue(sdas.isSdaCodeExistant(4321, source));
		// A 4-digit random code falls in 1000–9999 and skips 4321, already used on this source.
		int code = sdas.getCodeAleatoire(c, 4);
		assertTrue(code >= 1000 && code <= 9999 && code != 4321);
		// Room 101 has no guest, so the correction unbinds the SDA and none is found for the room.
		sdas.mergerCorrigerSda(sda.getCompteur());
		assertNull(sdas.getSdaParIdChambre(id));
	}
}
