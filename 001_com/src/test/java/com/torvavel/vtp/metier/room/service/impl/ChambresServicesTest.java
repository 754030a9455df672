/*
 * Tests the room configuration services against a real PostgreSQL database, through the Spring
 * context built from applicationContext.xml. Before all tests, it points jdbc.base at vtp_test or
 * at the vtp.test.base property, sets a temporary application directory, and fetches the services.
 * Before each test, it truncates the room tables and empties the levels and subscribers. It then
 * inserts a source, level 1 '951' with its establishment, and a second establishment under '952'.
 * Tests add rows with JdbcTemplate, call a service, and check the tables directly with SQL.
 */
package com.torvavel.vtp.metier.room.service.impl;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

import com.torvavel.vtp.metier.Motpasse;
import com.torvavel.vtp.metier.Partv;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.room.Chambre;
import com.torvavel.vtp.metier.room.Etatsae;
import com.torvavel.vtp.metier.room.Parsae;
import com.torvavel.vtp.metier.room.Protocolesae;
import com.torvavel.vtp.metier.room.RechercheChambre;
import com.torvavel.vtp.metier.room.Sda;
import com.torvavel.vtp.metier.room.service.IAutocommandeService;
import com.torvavel.vtp.metier.room.service.IChambreService;
import com.torvavel.vtp.metier.room.service.IEtablissementService;
import com.torvavel.vtp.metier.room.service.IEtatsaeService;
import com.torvavel.vtp.metier.room.service.IFamilleService;
import com.torvavel.vtp.metier.room.service.IParsaeService;
import com.torvavel.vtp.metier.room.service.ISdaService;
import com.torvavel.vtp.metier.service.IPartvService;
import com.torvavel.vtp.metier.stats.General;

/**
 * Règles des services de la configuration des chambres (établissements, chambres, SDA, familles,
 * liaisons PABX, commandes et états SAE des postes), par le vrai contexte Spring sur la base
 * vtp_test.
 */
class ChambresServicesTest {

	/**
	 * Shared by all tests and closed after the last one.
	 */
	private static ClassPathXmlApplicationContext contexte;
	private static JdbcTemplate jdbc;

	private static IEtablissementService etablissements;
	private static IChambreService chambres;
	private static ISdaService sdas;
	private static IFamilleService familles;
	private static IParsaeService liaisons;
	private static IAutocommandeService commandes;
	private static IEtatsaeService etats;
	private static IPartvService serveursTv;

	/**
	 * Ids generated by the per-test setup, replaced before each test.
	 */
	private int source;
	private int etablissement;

	@BeforeAll
	static void demarrer() throws Exception {
		// Both properties are set before the context is built. The base falls back to vtp_test
		// when vtp.test.base is not given.
		System.setProperty("jdbc.base", System.getProperty("vtp.test.base", "vtp_test"));
		System.setProperty("application.repertoire", Files.createTempDirectory("vtp-home").toString());
		contexte = new ClassPathXmlApplicationContext("applicationContext.xml");
		jdbc = contexte.getBean("jdbcTemplate", JdbcTemplate.class);
		etablissements = (IEtablissementService) contexte.getBean("etablissementService");
		chambres = (IChambreService) contexte.getBean("chambreService");
		sdas = (ISdaService) contexte.getBean("sdaService");
		familles = (IFamilleService) contexte.getBean("familleService");
		liaisons = (IParsaeService) contexte.getBean("parsaeService");
		commandes = (IAutocommandeService) contexte.getBean("autocommandeService");
		etats = (IEtatsaeService) contexte.getBean("etatsaeService");
		serveursTv = (IPartvService) contexte.getBean("partvService");
	}

	@AfterAll
	static void arreter() {
		// Removes the level '951' subscribers and level row left by the last test, before the
		// context is closed.
		jdbc.update("delete from vtp_stats.abonnes where idniv1 = '951'");
		jdbc.update("delete from vtp_stats.niveau1 where idniv1 = '951'");
		contexte.close();
	}

	/** Une source, son niveau 1 "951" (domaine 7) et son établissement, sans chambre. */
	@BeforeEach
	void donnees() {
		// cascade also empties any table that references these, so each test starts from empty
		// room tables.
		jdbc.update("truncate vtp_room.autocommande, vtp_room.etatsae, vtp_room.reservation, vtp_room.sda, vtp_room.chambre,"
				+ " vtp_room.parsae, vtp_room.protocolesae, vtp_room.parcoutfixe, vtp_room.famille, vtp_room.etablissement,"
				+ " vtp_config.partv cascade");
		jdbc.update("delete from vtp_stats.abonnes");
		for (int n = 9; n >= 1; n--)
			jdbc.update("delete from vtp_stats.niveau" + n);
		// returning gives the generated key in the same statement. source and etablissement are
		// then used by the rows that the tests insert.
		source = jdbc.queryForObject("insert into vtp_config.sourceacq (libelle) values ('Source hotel') returning sourceacq", Integer.class);
		jdbc.update("insert into vtp_stats.niveau1 (idniv1, libelle, domaine, sourceacq, apurger, chambre) values ('951', 'Hotel', 7, ?, 0, 1)", source);
		etablissement = jdbc.queryForObject("insert into vtp_room.etablissement (etablissement, idniv1) values ('Hotel', '951') returning compteur",
				Integer.class);
		// A second establishment on level '952', with no level row, used to check filtering by
		// level.
		jdbc.update("insert into vtp_room.etablissement (etablissement, idniv1) values ('Clinique', '952')");
	}

	/**
	 * Inserts a room under level '951' in the test establishment and source, and returns its
	 * generated compteur. The extension is "5" followed by the label, so room "11" gets extension
	 * "511".
	 */
	private int chambre(String libelle, String idniv2, int cabine) {
		return jdbc.queryForObject("insert into vtp_room.chambre (chambre, poste, idniv1, idniv2, cabine, idetablissement, sourceacq)"
				+ " values (?, ?, '951', ?, ?, ?, ?) returning compteur", Integer.class, libelle, "5" + libelle, idniv2, cabine, etablissement,
				source);
	}

	/**
	 * A General with only limiteposte set, passed to saveChambre as the room limit.
	 */
	private static General licence(int chambres) {
		General g = new General();
		g.setLimiteposte(chambres);
		return g;
	}

	@Test
	void unUtilisateurVoitLesEtablissementsDeSonNiveau() {
		Motpasse tous = new Motpasse();
		tous.setIdniv1("*");
		// Level "*" sees both establishments and "951" sees only its own. An unknown level gives a
		// null compteur.
		assertEquals(2, etablissements.getEtablissementParUser(tous).size());
		Motpasse hotel = new Motpasse();
		hotel.setIdniv1("951");
		assertEquals("Hotel", etablissements.getEtablissementParUser(hotel).get(0).getEtablissement());
		assertEquals(1, etablissements.getEtablissementParUser(hotel).size());
		assertEquals(etablissement, etablissements.getEtablissementCompteurParIdniv1("951"));
		assertNull(etablissements.getEtablissementCompteurParIdniv1("999"));
	}

	@Test
	void unEtablissementSupprimeLaisseSesChambresEtEmporteSesParametres() {
		int c = chambre("11", "951001", 0);
		jdbc.update("insert into vtp_room.famille (libelle, idetablissement) values ('Divers', ?)", etablissement);
		// Deleting the establishment removes its families but keeps its rooms, whose
		// idetablissement becomes null; the establishment itself can no longer be found.
		etablissements.deleteEtablissementParId(etablissement);
		assertEquals(0, jdbc.queryForObject("select count(*) from vtp_room.famille", Integer.class));
		assertNull(jdbc.queryForObject("select idetablissement from vtp_room.chambre where compteur = ?", Integer.class, c));
		assertNull(etablissements.getEtablissementParId(etablissement));
	}

	@Test
	void laLicenceLimiteLesChambres() throws Exception {
		// Two existing rooms, one of them a cabin, plus the new room "14" reach the limit of 3, so
		// the next save is refused with ERREUR_CHAMBRE_HORS_LIMITE; cabins count toward the limit.
		chambre("11", "951001", 0);
		chambre("12", "951001", 1);
		Chambre nouvelle = new Chambre();
		nouvelle.setChambre("14");
		chambres.saveChambre(nouvelle, licence(3));
		TorvavelException e = assertThrows(TorvavelException.class, () -> chambres.saveChambre(new Chambre(), licence(3)));
		assertEquals("ERREUR_CHAMBRE_HORS_LIMITE", e.getMessage());
		// A General whose limit was never set also makes the save fail.
		assertThrows(TorvavelException.class, () -> chambres.saveChambre(new Chambre(), new General()));
	}

	@Test
	void lesPostesDeLAnnuaireDeviennentLesChambresDeLEtablissement() throws Exception {
		// saveChambresParIdniv1 takes no limit argument, so the general table is given a limit of
		// 2 for this test.
		jdbc.update("delete from vtp_stats.general");
		jdbc.update("insert into vtp_stats.general (limiteposte) values (2)");
		chambre("11", "951001", 0);
		// Three directory subscribers on level '951002'. Extension 511 matches the existing room
		// "11".
		for (String poste : new String[] { "511", "620", "621" })
			jdbc.update("insert into vtp_stats.abonnes (poste, nom, idniv1, idniv2, sourceacq, apurger) values (?, 'Client', '951', '951002', ?, 0)",
					poste, source);
		// la chambre du poste 511 existe déjà ; la licence n'admet qu'une chambre de plus
		TorvavelException e = assertThrows(TorvavelException.class,
				() -> chambres.saveChambresParIdniv1("951", etablissements.getEtablissementParId(etablissement)));
		assertEquals("ERREUR_CHAMBRE_HORS_LIMITE", e.getMessage());
		// The room created for 620 stays in the table after the limit error, labelled by its
		// extension and taking the subscriber's level 2. 621 gets no room, and the existing room
		// for 511 is not duplicated.
		assertEquals(List.of("11", "620"), jdbc.queryForList("select chambre from vtp_room.chambre order by chambre", String.class));
		assertEquals("951002", jdbc.queryForObject("select idniv2 from vtp_room.chambre where poste = '620'", String.class));
	}

	@Test
	void lesChambresSeListentParNiveauParDomaineEtParEtablissement() throws Exception {
		chambre("21", "951001", 0);
		chambre("11", "951002", 0);
		chambre("C1", "951002", 1);
		// Sorted by c.chambre, level "951" returns the two non-cabin rooms with "11" first, and
		// the cabin C1 is left out. Level "951002" returns only "11", and domain 8 returns nothing
		// since level '951' has domain 7.
		assertEquals(2, chambres.getChambreEtParsaeEtSourceEtCategorieParNiveau("c.chambre", true, "951").size());
		assertEquals("11", chambres.getChambreEtParsaeEtSourceEtCategorieParNiveau("c.chambre", true, "951").get(0).getChambre());
		assertEquals(1, chambres.getChambreEtParsaeEtSourceEtCategorieParNiveau("c.chambre", true, "951002").size());
		assertEquals("C1", chambres.getCabineEtParsaeEtSourceEtCategorieParDomaine("c.chambre", true, 7).get(0).getChambre());
		assertEquals(0, chambres.getChambreEtParsaeEtSourceEtCategorieParDomaine("c.chambre", true, 8).size());
		RechercheChambre recherche = new RechercheChambre();
		recherche.setChambre("1");
		// -2 as the establishment id matches rooms of any establishment. The search "1" matches
		// all three labels, and "c" matches C1 regardless of case.
		assertEquals(3, chambres.getChambresParIdEtablissement(-2, recherche).size());
		recherche.setChambre("c");
		assertEquals("C1", chambres.getChambresParIdEtablissement(etablissement, recherche).get(0).getChambre());
		// The lookup by label is limited to one level 1, so '952' finds nothing.
		assertEquals("21", chambres.getChambreParLibelleIgnoeCaseEtIdniv1("21", "951").getChambre());
		assertNull(chambres.getChambreParLibelleIgnoeCaseEtIdniv1("21", "952"));
		assertNotNull(chambres.getChambreParLibelleIgnoeCase("c1"));

		// l'établissement passe à un autre niveau 1 avec ses chambres
		chambres.mergeChambresIdnivParIdEtb(etablissement, "953", "951");
		assertEquals("953002", jdbc.queryForObject("select idniv2 from vtp_room.chambre where chambre = '11'", String.class));
	}

	@Test
	void uneChambreSupprimeeNeLaissePasSonEtatSae() throws Exception {
		int c = chambre("11", "951001", 0);
		jdbc.update("insert into vtp_room.etatsae (idchambre, commandeerreur) values (?, 'OPP')", c);
		// A failed command on any room's SAE state makes the global error COMMANDE. After the room
		// is deleted and the orphan states are purged, no row is left and the error is AUCUNE.
		assertEquals(Etatsae.SaeTypeErreur.COMMANDE, etats.getEtatSaeErreur());
		chambres.supprimerChambre(chambres.getChambreParId(c));
		etats.deleteEtatsaeSansChambre();
		assertEquals(0, jdbc.queryForObject("select count(*) from vtp_room.etatsae", Integer.class));
		assertEquals(Etatsae.SaeTypeErreur.AUCUNE, etats.getEtatSaeErreur());
	}

	@Test
	void lesCommandesEnErreurSePurgentParEtablissement() {
		int c = chambre("11", "951001", 0);
		jdbc.update("insert into vtp_room.etatsae (idchambre, commandeerreur) values (?, 'OPP;SDA')", c);
		// A state row with no room keeps its error when the purge targets the establishment.
		// Passing -2 clears every row.
		jdbc.update("insert into vtp_room.etatsae (commandeerreur) values ('CLP')");
		etats.mergeEtatsaeReinitCommandeParIdEtab(etablissement);
		assertEquals(List.of("CLP"), jdbc.queryForList("select commandeerreur from vtp_room.etatsae where commandeerreur is not null", String.class));
		etats.mergeEtatsaeReinitCommandeParIdEtab(-2);
		assertEquals(0, jdbc.queryForObject("select count(*) from vtp_room.etatsae where commandeerreur is not null", Integer.class));
	}

	@Test
	void unePlageDeSdaNeDoublePasUnNumeroEtSaLiberationSeCommande() throws Exception {
		// The ranges 100-104 and 103-105 overlap on 103 and 104, so the second call only adds 105,
		// for 6 free numbers in all. Row 105 carries the second call's flags: shared 1 and virtual
		// 0.
		sdas.saveSdaParPlage(100, 104, etablissement, source, false, "99", "3310", null, true);
		sdas.saveSdaParPlage(103, 105, etablissement, source, true, "99", "3310", null, false);
		assertEquals(6, sdas.getSdaLibreParEtablissement(etablissement).size());
		assertEquals(1, jdbc.queryForObject("select count(*) from vtp_room.sda where sda = '105' and partage = 1 and virtuel = 0", Integer.class));
		// All six numbers are found under the physical number "99". Searching by a number of the
		// range, 101, finds its single row.
		assertEquals(6, sdas.getSdaParPhysiqueEtSourceAcq("99", source).size());
		assertEquals(1, sdas.getSdaParPhysiqueEtSourceAcq("101", source).size());

		Chambre c = chambres.getChambreParId(chambre("11", "951001", 0));
		Sda attribuee = sdas.getSdaLibreParEtablissement(etablissement).get(0);
		// activer links the room with code 1234, and mergeSda writes it, so the number is counted
		// as assigned.
		attribuee.activer(c, 1234);
		sdas.mergeSda(attribuee);
		assertEquals(1, sdas.getSdaAttribueParEtablissement(etablissement).size());
		// Freeing both the assigned number and a free one leaves nothing assigned. The only
		// command found for room 11 and extension 511 is one SDL.
		commandes.cdeLibererSda(attribuee);
		commandes.cdeLibererSda(sdas.getSdaLibreParEtablissement(etablissement).get(1));
		assertEquals(0, sdas.getSdaAttribueParEtablissement(etablissement).size());
		assertEquals(List.of("SDL"), jdbc.queryForList("select commande from vtp_room.autocommande where chambre = '11' and poste = '511'",
				String.class));
	}

	@Test
	void laResynchronisationOuvreLesChambresOccupeesEtFermeLesAutres() throws Exception {
		int libre = chambre("11", "951001", 0);
		int occupee = chambre("12", "951001", 0);
		int client = jdbc.queryForObject("insert into vtp_room.abonnes (nom) values ('Client') returning compteur", Integer.class);
		jdbc.update("update vtp_room.chambre set idabonnes = ? where compteur = ?", client, occupee);
		// Resynchronizing queues CLP for the free room and OPP for the occupied one, both pending
		// with etatcommande 0.
		commandes.cdeResynchroniser(List.of(chambres.getChambreParId(libre), chambres.getChambreParId(occupee)));
		assertEquals(List.of("11 CLP", "12 OPP"), jdbc.queryForList("select chambre || ' ' || commande from vtp_room.autocommande"
				+ " where etatcommande = 0 and sourceacq = ? order by chambre", String.class, source));
		// Only pending commands are returned for a room. Once marked with etatcommande 1, they are
		// no longer listed.
		assertEquals(1, commandes.getAutocommandeParIdChambre(occupee).size());
		jdbc.update("update vtp_room.autocommande set etatcommande = 1");
		assertEquals(0, commandes.getAutocommandeParIdChambre(occupee).size());
	}

	@Test
	void uneSeuleFamilleEstCelleDeLaTv() throws Exception {
		int a = jdbc.queryForObject("insert into vtp_room.famille (libelle, tv, idetablissement) values ('A', 1, ?) returning compteur",
				Integer.class, etablissement);
		int b = jdbc.queryForObject("insert into vtp_room.famille (libelle, tv, idetablissement) values ('B', 0, ?) returning compteur",
				Integer.class, etablissement);
		jdbc.update("insert into vtp_room.famille (libelle, tv) values ('Autre', 1)");
		// Making B the TV family clears the flag on A, which belongs to the same establishment.
		// 'Autre' keeps its flag because it has no establishment.
		familles.setFamilleTv(b, etablissement);
		assertEquals(List.of("Autre", "B"), jdbc.queryForList("select libelle from vtp_room.famille where tv = 1 order by libelle", String.class));
		jdbc.update("insert into vtp_room.parcoutfixe (libelle, idfamille, idetablissement) values ('Location', ?, ?)", a, etablissement);
		// Only families used by a fixed-cost parameter are returned, so A is listed and B is not.
		assertEquals("A", familles.getFamilleUniquementAvecPartCoutFixe(etablissement).get(0).getLibelle());
		assertEquals(1, familles.getFamilleUniquementAvecPartCoutFixe(etablissement).size());
	}

	@Test
	void uneLiaisonPabxSEnregistreAvecSonProtocoleEtUneSeuleEstParDefaut() throws Exception {
		Parsae a = new Parsae();
		a.setLibelle("Accueil");
		a.setSourceacq(contexte.getBean(com.torvavel.vtp.metier.service.ISourceacqService.class).getSourceacqParId(source));
		Protocolesae p = new Protocolesae();
		p.setIpport(1051);
		a.setProtocolesae(p);
		// Saving a link also saves its protocol and fills in the protocol's compteur. Saving again
		// updates that same row, leaving one row with port 2561.
		liaisons.saveParsae(a);
		assertNotNull(p.getCompteur());
		p.setIpport(2561);
		liaisons.saveParsae(a);
		assertEquals(2561, jdbc.queryForObject("select ipport from vtp_room.protocolesae", Integer.class));
		assertEquals(1, jdbc.queryForObject("select count(*) from vtp_room.protocolesae", Integer.class));

		Parsae b = new Parsae();
		b.setLibelle("Etages");
		b.setSourceacq(a.getSourceacq());
		liaisons.saveParsae(b);
		// Setting a default clears the previous one, so after b and then a, only Accueil is the
		// default.
		liaisons.setParsaeDefaut(b);
		liaisons.setParsaeDefaut(a);
		assertEquals(List.of("Accueil"), jdbc.queryForList("select libelle from vtp_room.parsae where defaut = 1", String.class));
		// The uniqueness check trims the label, ignores case, and skips the row whose compteur is
		// passed. Asked from b, " accueil " finds a; asked with a's own id, it finds nothing.
		assertEquals("Accueil", liaisons.getParsaeParUniciteLibelle(" accueil ", b.getCompteur()).getLibelle());
		assertNull(liaisons.getParsaeParUniciteLibelle("Accueil", a.getCompteur()));

		// supprimée, elle n'est plus celle d'aucune chambre et son protocole part avec elle
		int c = chambre("11", "951001", 0);
		jdbc.update("update vtp_room.chambre set idparsae = ? where compteur = ?", a.getCompteur(), c);
		// Deleting a link clears idparsae on its rooms and deletes its protocol, leaving b as the
		// only link of the source.
		liaisons.deleteParsae(a);
		assertNull(jdbc.queryForObject("select idparsae from vtp_room.chambre where compteur = ?", Integer.class, c));
		assertEquals(0, jdbc.queryForObject("select count(*) from vtp_room.protocolesae", Integer.class));
		assertEquals(1, liaisons.getParsaeParSourceacq(source).size());
	}

	@Test
	void unServeurTvSupprimeNEstPlusCeluiDeLEtablissement() throws Exception {
		Partv tv = new Partv();
		tv.setLibelle("Locatel hall");
		serveursTv.savePartv(tv);
		// Once the establishment points to the TV server, getPartv lists the server with that
		// establishment.
		jdbc.update("update vtp_room.etablissement set partv = ? where compteur = ?", tv.getCompteur(), etablissement);
		assertEquals(1, serveursTv.getPartv().get(0).getEtablissements().size());
		// Deleting the server sets the establishment's partv to null, and the server is no longer
		// listed.
		serveursTv.deletePartv(tv);
		assertNull(jdbc.queryForObject("select partv from vtp_room.etablissement where compteur = ?", Integer.class, etablissement));
		assertEquals(0, serveursTv.getPartv().size());
	}
}
