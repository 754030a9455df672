/*
 * Tests the SIP and QoS services through the real Spring context on a test database. The context
 * is built once before all tests and closed after them. Before each test, the SIP, QoS and source
 * tables are truncated with cascade. The helpers insert sources and tickets by SQL, and create
 * settings, entities, IP ranges and QoS profiles through the services, which are looked up by bean
 * name. Each test then reads the results back through the services or with SQL counts.
 */
package com.torvavel.vtp.metier.service.impl;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

import com.torvavel.vtp.metier.Alertesip;
import com.torvavel.vtp.metier.Analysesip;
import com.torvavel.vtp.metier.Codecs;
import com.torvavel.vtp.metier.Entitesip;
import com.torvavel.vtp.metier.Gestionalertesip;
import com.torvavel.vtp.metier.Parsip;
import com.torvavel.vtp.metier.Periode;
import com.torvavel.vtp.metier.Protocolesip;
import com.torvavel.vtp.metier.Surveillancesip;
import com.torvavel.vtp.metier.Trancheipsip;
import com.torvavel.vtp.metier.service.IAlertesipService;
import com.torvavel.vtp.metier.service.IAnalysesipService;
import com.torvavel.vtp.metier.service.ICodecsService;
import com.torvavel.vtp.metier.service.IEntitesipService;
import com.torvavel.vtp.metier.service.IParsipService;
import com.torvavel.vtp.metier.service.ISourceacqService;
import com.torvavel.vtp.metier.service.ISurveillancesipService;
import com.torvavel.vtp.metier.service.ITrancheipsipService;
import com.torvavel.vtp.metier.stats.Profilqos;
import com.torvavel.vtp.metier.stats.cumul.AbonnesCumulSip;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.vtp.metier.stats.service.IProfilqosService;
import com.torvavel.vtp.metier.stats.service.ITicketsipService;

/**
 * Règles des services SIP et QoS (paramétrages, entités et tranches IP, surveillances et alertes,
 * profils QoS, analyses, tickets SIP et leurs cumuls), par le vrai contexte Spring sur la base vtp_test.
 */
class SipServicesTest {

	private static ClassPathXmlApplicationContext contexte;
	private static JdbcTemplate jdbc;

	@BeforeAll
	static void demarrer() throws Exception {
		// The database name is read from the vtp.test.base property and defaults to vtp_test. The
		// application directory is a new temporary directory.
		System.setProperty("jdbc.base", System.getProperty("vtp.test.base", "vtp_test"));
		System.setProperty("application.repertoire", Files.createTempDirectory("vtp-home").toString());
		contexte = new ClassPathXmlApplicationContext("applicationContext.xml");
		jdbc = contexte.getBean("jdbcTemplate", JdbcTemplate.class);
	}

	@AfterAll
	static void arreter() {
		contexte.close();
	}

	/**
	 * The unchecked generic cast lets a caller assign the result straight to a service interface
	 * type. A bean of the wrong type fails with ClassCastException at the caller's assignment.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T bean(String nom) {
		return (T) contexte.getBean(nom);
	}

	@BeforeEach
	void viderBase() {
		// The cascade also empties the tables that refer to these ones. Identity sequences are not
		// restarted, so the tests use the ids they get back rather than fixed numbers.
		jdbc.update("truncate vtp_config.alertesip, vtp_config.surveillancesip, vtp_config.analysesip, vtp_config.gestionalertesip,"
				+ " vtp_config.trancheipsip, vtp_config.entitesip, vtp_config.filtreticketsip, vtp_config.parsip, vtp_config.protocolesip,"
				+ " vtp_config.codecs, vtp_stats.ticketsip, vtp_stats.profilqos, vtp_stats.ateliertb, vtp_config.sourceacq cascade");
	}

	private int source(String libelle) {
		// "returning sourceacq" hands back the generated id of the new source.
		return jdbc.queryForObject("insert into vtp_config.sourceacq (libelle) values (?) returning sourceacq", Integer.class, libelle);
	}

	/**
	 * The source is loaded through the source service before it is attached. The empty
	 * Protocolesip receives its default values when the setting is saved; a later check expects
	 * local port 5060.
	 */
	private Parsip parsip(int source, String libelle) throws Exception {
		Parsip p = new Parsip();
		p.setLibelle(libelle);
		p.setSourceacq(((ISourceacqService) bean("sourceacqService")).getSourceacqParId(source));
		p.setProtocolesip(new Protocolesip());
		((IParsipService) bean("parsipService")).saveParsip(p);
		return p;
	}

	/**
	 * A trunk value of 1 marks a trunk. The tests use source 0 for trunks shared by all sources.
	 */
	private Entitesip entite(String libelle, int source, int trunk) throws Exception {
		Entitesip e = new Entitesip();
		e.setLibelle(libelle);
		e.setSourceacq(source);
		e.setTrunksip(trunk);
		((IEntitesipService) bean("entitesipService")).saveEntitesip(e);
		return e;
	}

	private Trancheipsip tranche(Entitesip e, String debut, String fin) throws Exception {
		Trancheipsip t = new Trancheipsip();
		t.setEntitesip(e);
		t.setDebut(debut);
		t.setFin(fin);
		((ITrancheipsipService) bean("trancheipsipService")).saveTrancheipsip(t);
		return t;
	}

	/**
	 * The expressions use ticket columns. Measures marked "!" are the ones where a ticket with the
	 * value 0 is left out of the MOS, as the cumul test checks.
	 */
	private Profilqos profil(String libelle) {
		Profilqos p = new Profilqos();
		p.setLibelle(libelle);
		p.setDefmos("(!moslq + !moscq) / 2");
		p.setDeftransit("esd");
		p.setDefgigue("jbn");
		p.setDefperte("(nlr + jdr) / 2");
		p.setDefsignal("!sl");
		((IProfilqosService) bean("profilqosService")).saveProfilqos(p);
		return p;
	}

	/** Un ticket SIP : poste, abonné, numéro composé, date, adresse locale, MOS lq et cq, esd */
	private int ticket(String poste, Integer idcle, String ncomp, String date, String local, double moslq, double moscq, int esd) {
		// Inserts a ticket with a fixed remote address, flux 0, jbn 5, nlr 1, jdr 3, sl 0 and a
		// conversation of 60. It returns the generated compteur.
		return jdbc.queryForObject("insert into vtp_stats.ticketsip (postesip, idcle, ncomp, ncomplib, date1, heure, localaddr, remoteaddr,"
				+ " flux, moslq, moscq, esd, jbn, nlr, jdr, sl, conversation) values (?, ?, ?, ?, ?::timestamp, '10:00:00', ?, '212.000.000.001',"
				+ " 0, ?, ?, ?, 5, 1, 3, 0, 60) returning compteur", Integer.class, poste, idcle, ncomp, "Lib " + ncomp, date, local, moslq,
				moscq, esd);
	}

	@Test
	void parametragesSipEntitesEtTranches() throws Exception {
		IParsipService parsips = bean("parsipService");
		IEntitesipService entites = bean("entitesipService");
		ITrancheipsipService tranches = bean("trancheipsipService");
		int s1 = source("Siège");
		int s2 = source("Agence");

		// un paramétrage neuf a son protocole UDP par défaut, et se supprime avec lui et ses filtres
		Parsip p = parsip(s1, "Service A");
		parsip(s2, "Service B");
		// The new setting's default protocol has local port 5060.
		assertEquals(5060, parsips.getParsipParId(p.getCompteur()).getProtocolesip().getLocalport());
		assertEquals(1, parsips.getParsipParSourceacqId(s1).size());
		assertEquals(2, parsips.getParsip().size());
		// A filter that points at the setting shows that filters go when the setting is deleted.
		jdbc.update("insert into vtp_config.filtreticketsip (idparsip, libelle) values (?, '0800')", p.getCompteur());
		parsips.deleteParsip(p);
		// Only the protocol of the "Service B" setting is left.
		assertEquals(1, jdbc.queryForObject("select count(*) from vtp_config.protocolesip", Integer.class));
		assertEquals(0, jdbc.queryForObject("select count(*) from vtp_config.filtreticketsip", Integer.class));

		// entités d'adressage par source, trunks communs (source 0)
		Entitesip lan = entite("LAN", s1, 0);
		Entitesip wifi = entite("Wifi", s1, 0);
		Entitesip trunk = entite("Opérateur", 0, 1);
		entite("LAN agence", s2, 0);
		assertTrue(trunk.isTrunk());
		// With these flags the labels come in descending order, so Wifi comes before LAN.
		assertEquals(Arrays.asList("Wifi", "LAN"),
				entites.getEntitesipParSourceacqOrderBy(s1, false, "libelle", false).stream().map(Entitesip::getLibelle).toList());
		assertEquals(1, entites.getEntitesipAvecTrunkEtSourceacq(s2).size());
		// Source s1 has two non-trunk entities, LAN and Wifi.
		assertEquals(2, entites.getEntitesipSansTrunkEtSourceacq(s1).size());

		// conflit : une autre entité du même genre couvre l'adresse ; ni ses propres tranches ni un trunk
		Trancheipsip t = tranche(lan, "010.000.000.001", "010.000.000.254");
		tranche(trunk, "010.000.001.001", "010.000.001.254");
		assertEquals(t.getCompteur(), tranches.getTrancheipsipConflitParEntitesip(0, null, wifi.getCompteur(), "010.000.000.100").getCompteur());
		// An entity's own ranges are never a conflict for itself.
		assertNull(tranches.getTrancheipsipConflitParEntitesip(0, null, lan.getCompteur(), "010.000.000.100"));
		// Range t is excluded by its id. The trunk range that covers the address does not count
		// when the first argument is 0.
		assertNull(tranches.getTrancheipsipConflitParEntitesip(0, t.getCompteur(), wifi.getCompteur(), "010.000.001.010"));
		// With the first argument set to 1, the trunk range becomes a conflict.
		assertNotNull(tranches.getTrancheipsipConflitParEntitesip(1, null, wifi.getCompteur(), "010.000.001.010"));

		// une entité se supprime avec ses tranches
		entites.deleteEntitesip(lan);
		assertNull(entites.getEntitesipParId(lan.getCompteur()));
		// LAN's range went with it, which leaves only the trunk's range.
		assertEquals(1, jdbc.queryForObject("select count(*) from vtp_config.trancheipsip", Integer.class));

		// tri des codecs par une propriété, l'ordre des compteurs pour une autre valeur
		ICodecsService codecs = bean("codecsService");
		for (String nom : new String[] { "G.729", "G.711" }) {
			Codecs c = new Codecs();
			c.setCodec(nom);
			codecs.saveCodecs(c);
		}
		assertEquals("G.711", codecs.getEntitiesOrderBy(Codecs.class, "codec", true).get(0).getCodec());
		// "codec; drop" is not a property name, so the order falls back to the counters. G.729 was
		// saved first.
		assertEquals("G.729", codecs.getEntitiesOrderBy(Codecs.class, "codec; drop", true).get(0).getCodec());
	}

	@Test
	void surveillancesAlertesEtProfils() throws Exception {
		ISurveillancesipService surveillances = bean("surveillancesipService");
		IAlertesipService alertes = bean("alertesipService");
		IProfilqosService profils = bean("profilqosService");
		IAnalysesipService analyses = bean("analysesipService");
		int s1 = source("Siège");
		Parsip p = parsip(s1, "Service A");
		Profilqos pq = profil("Standard");

		// une surveillance neuve a son analyse (sur la source principale) et sa gestion des alertes
		Surveillancesip s = new Surveillancesip();
		s.setLibelle("Standard");
		s.setSeuil(4);
		s.setIdprofilqos(pq.getCompteur());
		s.setAnalysesip(new Analysesip());
		s.setGestionalertesip(new Gestionalertesip());
		surveillances.saveSurveillancesip(s);
		Surveillancesip lue = surveillances.getSurveillancesipParId(s.getCompteur());
		// The new analysis is put on s1, the only source and so the main one.
		assertEquals(s1, lue.getAnalysesip().getSourceacq());
		assertNotNull(lue.getGestionalertesip().getCompteur());
		assertEquals("Standard", lue.getProfilqos().getLibelle());
		// Before the merge, no analysis refers to setting p.
		assertFalse(surveillances.isSurveillancesipParParsipId(p.getCompteur()));
		assertTrue(surveillances.isSurveillancesipParProfilqosId(pq.getCompteur()));

		// l'analyse remplacée (même compteur) est enregistrée avec la surveillance
		Analysesip a = new Analysesip();
		// Reusing the existing analysis compteur makes the merge replace that analysis instead of
		// adding one.
		a.setCompteur(lue.getAnalysesip().getCompteur());
		a.setSourceacq(s1);
		a.setSelentite1(Analysesip.ENTITE_SERVICE);
		a.setIdparsip(p.getCompteur());
		lue.setAnalysesip(a);
		surveillances.mergeSurveillancesip(lue);
		assertTrue(surveillances.isSurveillancesipParParsipId(p.getCompteur()));
		assertTrue(analyses.isAnalysesipUtiliseeParParsip(p.getCompteur()));

		// alertes de la surveillance entre deux dates, triées
		for (String d : new String[] { "2024-03-01 10:00", "2024-03-05 10:00", "2024-04-01 10:00" })
			jdbc.update("insert into vtp_config.alertesip (surveillancesip, date1, mos) values (?, ?::timestamp, 2.5)", s.getCompteur(), d);
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		List<Alertesip> mars = alertes.getAlertesipParSurveillancesipIdEtDateEtTrie(s.getCompteur(), f.parse("2024-03-01"),
				f.parse("2024-03-31"), "date1", false);
		// Only the alerts of 1 and 5 March fall within the range; the alert of 1 April is outside
		// it.
		assertEquals(2, mars.size());
		// With false as the last argument, the newest alert comes first.
		assertTrue(mars.get(0).getDate1().after(mars.get(1).getDate1()));
		// Null dates give all three alerts, and the unknown sort field "x" does not cause an
		// error.
		assertEquals(3, alertes.getAlertesipParSurveillancesipIdEtDateEtTrie(s.getCompteur(), null, null, "x", true).size());
		alertes.deleteAlertesip(mars.get(0));

		// une surveillance se supprime avec ses alertes, son analyse et sa gestion des alertes
		surveillances.deleteSurveillancesip(lue);
		// The last argument passes the table name as the failure message, so a failure shows which
		// table kept rows.
		for (String table : new String[] { "alertesip", "surveillancesip", "analysesip", "gestionalertesip" })
			assertEquals(0, jdbc.queryForObject("select count(*) from vtp_config." + table, Integer.class), table);

		// expressions des mesures : numériques sur les colonnes des tickets SIP, une seule instruction
		assertTrue(profils.isExpressionSelectValide("(!moslq + !moscq) / 2"));
		// postesip is not a numeric ticket column, so it is refused.
		assertFalse(profils.isExpressionSelectValide("postesip"));
		// An unknown column makes the expression invalid.
		assertFalse(profils.isExpressionSelectValide("inconnue * 2"));
		// An expression that holds more than one statement is refused.
		assertFalse(profils.isExpressionSelectValide("1); delete from vtp_stats.profilqos; select (1"));
		// A blank expression is refused too.
		assertFalse(profils.isExpressionSelectValide(" "));
		// The profile table still holds its single profile after these checks.
		assertEquals(1, profils.getProfilqos().size());

		// un profil désigné par un tableau de bord SIP (joker2)
		assertFalse(profils.isUsedByAteliertb(pq.getCompteur()));
		// A dashboard of type 101 whose joker2 holds the profile's id counts as using that
		// profile.
		jdbc.update("insert into vtp_stats.ateliertb (typetableau, joker2) values (101, ?)", pq.getCompteur());
		assertTrue(profils.isUsedByAteliertb(pq.getCompteur()));
	}

	@Test
	void analysesSip() throws Exception {
		IAnalysesipService analyses = bean("analysesipService");
		int s1 = source("Siège");
		Entitesip lan = entite("LAN", s1, 0);
		Entitesip trunk = entite("Opérateur", 0, 1);
		Analysesip a = new Analysesip();
		a.setSourceacq(s1);
		a.setSelentite1(Analysesip.ENTITE_TRANCHEIP);
		a.setIdentitesip1(lan.getCompteur());
		a.setEntite2activeChecked(true);
		a.setSelentite2(Analysesip.ENTITE_TRUNK);
		a.setIdtrunksip(trunk.getCompteur());
		a.setFlux(1);
		analyses.saveAnalysesip(a);

		// les requêtes des tableaux de bord reçoivent la table et la condition, le sens seulement en premier
		List<String> r = analyses.gestionRequete(Arrays.asList("select count(*) from #CLAUSE_FROM_SIP# where 1=1#ANALYSE_SIP#"),
				a.getCompteur(), true);
		// Both placeholders are replaced: the FROM clause by the ticket table, and the analysis by
		// conditions that start with the source.
		assertTrue(r.get(0).startsWith("select count(*) from vtp_stats.ticketsip where 1=1 and ticketsip.sourceacqtic=" + s1), r.get(0));
		// The flux condition ends the query only when the third argument is true.
		assertTrue(r.get(0).endsWith(" and ticketsip.flux=0"));
		// A second pass over the already-replaced query leaves no placeholder.
		assertFalse(analyses.gestionRequete(r, a.getCompteur(), false).get(0).contains("#"));
		// With false, no flux condition is added.
		assertFalse(analyses.gestionRequete(Arrays.asList("#ANALYSE_SIP#"), a.getCompteur(), false).get(0).contains("flux"));
		// The rebuilt query runs on the base and counts 0, because this test inserts no tickets.
		assertEquals(0, jdbc.queryForObject(r.get(0), Integer.class));
		// Without an analysis, the placeholder is simply removed.
		assertEquals("x", analyses.gestionRequete(Arrays.asList("x#ANALYSE_SIP#"), null, true).get(0));

		ResourceBundle msg = ResourceBundle.getBundle("com.torvavel.web.resources.Messages");
		INiveauxService niveaux = bean("niveauxService");
		// The label joins the labels of both entities with " / ".
		assertEquals("LAN / Opérateur", analyses.getLibelleAnalysesip(a.getCompteur(), msg, niveaux));
		// Without an analysis, the label is the bundle's text for all levels.
		assertEquals(msg.getString("REPARTITION_TOUS_NIV_HIE"), analyses.getLibelleAnalysesip(null, msg, niveaux));

		// une entité supprimée n'est plus désignée par les analyses
		assertTrue(analyses.isAnalysesipUtiliseeParEntitesip(trunk.getCompteur()));
		// Clears every reference to the trunk. The reference to LAN is kept.
		analyses.mergeAnalysesipEntiteANullParEntitesip(trunk.getCompteur());
		assertFalse(analyses.isAnalysesipUtiliseeParEntitesip(trunk.getCompteur()));
		assertEquals(lan.getCompteur(), analyses.getAnalysesipParId(a.getCompteur()).getIdentitesip1());
	}

	@Test
	void ticketsEtCumulsSip() throws Exception {
		ITicketsipService tickets = bean("ticketsipService");
		Profilqos pq = profil("Standard");
		int idcle = jdbc.queryForObject("insert into vtp_stats.abonnes (poste, nom, prenom, apurger) values ('201', 'Martin', 'Paul', 0)"
				+ " returning idcle", Integer.class);
		// March holds the two tickets of poste 201 and one of poste 202. The May ticket of poste
		// 203 is outside the period.
		int t1 = ticket("201", idcle, "0601", "2024-03-01", "010.000.000.005", 4.0, 3.0, 20);
		ticket("201", idcle, "0602", "2024-03-02", "010.000.000.005", 4.5, 0, 40);
		ticket("202", null, "0601", "2024-03-03", "010.000.000.006", 2.0, 2.0, 100);
		ticket("203", null, "0601", "2024-05-03", "010.000.000.007", 1.0, 1.0, 10);
		Periode mars = new Periode();
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		mars.setDebut(f.parse("2024-03-01 00:00"));
		mars.setFin(f.parse("2024-03-31 23:59"));

		assertEquals(t1, tickets.getPlusVieuxTicketsip().getCompteur());
		assertEquals("203", tickets.getPlusRecentTicketsip().getPostesip());

		// cumul par poste : le MOS d'un ticket dont une mesure "!" vaut 0 ne compte pas ; tri MOS décroissant
		List<AbonnesCumulSip> c = tickets.getCumulParRepartition(pq, null, mars, -1, -1, "", " order by MOS DESC ");
		// Trace: for poste 201, ticket one has MOS (4+3)/2 = 3.5, and ticket two is left out
		// because moscq is 0, so the MOS is 3.5. Its transit is (20+40)/2 = 30 and its loss is
		// (1+3)/2 = 2. Poste 202 has MOS 2.0.
		assertEquals(2, c.size());
		assertEquals("201", c.get(0).getPoste());
		assertEquals("Martin", c.get(0).getNom());
		assertEquals(Integer.valueOf(idcle), c.get(0).getIdcle());
		assertEquals(3.5, c.get(0).getMos(), 1e-9);
		assertEquals(30, c.get(0).getTransit(), 1e-9);
		assertEquals(2, c.get(0).getPerte(), 1e-9);
		assertEquals(0, c.get(0).getSignal(), 1e-9);
		assertNull(c.get(1).getIdcle());
		// Poste 202 has the highest transit, 100, and the limit keeps one row.
		assertEquals("202", tickets.getCumulParRepartitionAvecLimit(pq, null, mars, 1, " order by transit desc").get(0).getPoste());
		// This ordering text is not taken as an ORDER BY, and 201 still comes first.
		assertEquals("201", tickets.getCumulParRepartitionAvecLimit(pq, null, mars, 5, "mos); drop table x; --").get(0).getPoste());
		// The search "mart" matches the subscriber name Martin, so only poste 201 is kept.
		assertEquals(1, tickets.getCumulParRepartition(pq, null, mars, -1, -1, "mart", "poste").size());
		assertEquals(3, tickets.getCountCumulParRepartition("001", null, null, null));

		// l'analyse restreint aux tickets de l'abonné
		Analysesip a = new Analysesip();
		a.setIdcle1(idcle);
		// The analysis's subscriber limits the cumul to poste 201.
		assertEquals(1, tickets.getCumulParRepartition(pq, a, mars, -1, -1, null, null).size());

		// cumul par pair (numéro composé) d'un abonné, d'un poste, d'une adresse locale
		List<AbonnesCumulSip> pairs = tickets.getCumulIdCleParPair(pq, idcle, mars, null);
		// The pair is the dialled number. The name field holds its label, "Lib 0601".
		assertEquals(Arrays.asList("0601", "0602"), pairs.stream().map(AbonnesCumulSip::getPoste).toList());
		assertEquals("Lib 0601", pairs.get(0).getNom());
		assertEquals(1, tickets.getCumulParPosteParPair(pq, "202", mars, null).size());
		// The address is given without leading zeros and still matches the two tickets stored as
		// 010.000.000.005.
		assertEquals(2, tickets.getCumulParIPParPair(pq, "10.0.0.5", mars, null).size());

		// tickets d'un abonné et d'un pair, page, recherche, tri, nombre
		assertEquals(2, tickets.getTicketParAbonnesId(idcle, mars, null).size());
		assertEquals(1, tickets.getTicketParPostesip("202", mars, null).size());
		assertEquals(1, tickets.getTicketParLocalAddress("10.0.0.6", null, null).size());
		assertEquals(1, tickets.getTicketParAbonnesIdNcomp(idcle, "0601", null, mars, -1, 0, null, "date1", true).size());
		// The search "lib 06" matches "Lib 0601" even though the case differs. The sort field is
		// accepted with spaces and capitals.
		assertEquals(1, tickets.getTicketParAbonnesPosteNcomp("202", "0601", null, null, 10, 0, "lib 06", " POSTESIP ", false).size());
		assertEquals(0, tickets.getCountTicketParPosteNcomp("202", "0601", null, mars, "zz"));
		assertEquals(1, tickets.getCountTicketParIdcleNcomp(idcle, "0602", null, mars, null));
		// t1 + 1 relies on the second ticket having received the next compteur.
		assertEquals(2, tickets.getTicketParIds(new Integer[] { t1, t1 + 1 }).size());
	}
}
