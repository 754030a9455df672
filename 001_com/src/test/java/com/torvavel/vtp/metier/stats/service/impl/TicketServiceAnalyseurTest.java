/*
 * Tests the analyzer queries of the ticket service and of the global cumulative service against
 * the real Spring context and test database. demarrer builds one fixture for every test: company
 * 981 and its service 981001, two subscribers, five tickets with one in June, one external
 * directory entry and two monthly globaltic rows. Every fixture row carries source 981 or the
 * fixed level ids, so vider removes exactly that data before and after the run. The tests share
 * the static fields and only read the fixture, so their order does not matter.
 */
package com.torvavel.vtp.metier.stats.service.impl;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

import com.torvavel.vtp.metier.Periode;
import com.torvavel.vtp.metier.RechercheSQL;
import com.torvavel.vtp.metier.stats.Atelier;
import com.torvavel.vtp.metier.stats.TicketAbonne;
import com.torvavel.vtp.metier.stats.TicketExabonnes;
import com.torvavel.vtp.metier.stats.cumul.AbonnesCumul;
import com.torvavel.vtp.metier.stats.service.IGlobalticService;
import com.torvavel.vtp.metier.stats.service.ITicketService;

/**
 * Requêtes de l'analyseur (types d'appel, répartitions, recherche, atelier, annuaire externe, base
 * cumulée), par le vrai contexte Spring sur la base de test : la société 981 (domaine 981) et son
 * service 981001, leurs abonnés Alpha (poste 101) et Beta (poste 102), leurs communications de mai 2024.
 */
class TicketServiceAnalyseurTest {

	private static ClassPathXmlApplicationContext contexte;
	private static JdbcTemplate jdbc;
	private static ITicketService service;
	private static IGlobalticService global;
	/**
	 * May 2024, from its first to its last second, so the 1 June ticket falls outside every query
	 * built on it.
	 */
	private static Periode mai;

	@BeforeAll
	static void demarrer() throws Exception {
		// Both properties are set before the context is created, so placeholders resolved while
		// the context starts already see them; the base name defaults to vtp_test.
		System.setProperty("jdbc.base", System.getProperty("vtp.test.base", "vtp_test"));
		System.setProperty("application.repertoire", Files.createTempDirectory("vtp-home").toString());
		contexte = new ClassPathXmlApplicationContext("applicationContext.xml");
		jdbc = contexte.getBean("jdbcTemplate", JdbcTemplate.class);
		service = (ITicketService) contexte.getBean("ticketService");
		global = (IGlobalticService) contexte.getBean("globalticService");
		// Clears leftovers of an interrupted earlier run, whose rows with the same level ids would
		// otherwise clash with the inserts below.
		vider();
		jdbc.update("insert into vtp_stats.niveau1 (idniv1, libelle, domaine, nbniv, apurger) values ('981', 'Societe', 981, 2, 0)");
		jdbc.update("insert into vtp_stats.niveau2 (idniv2, libelle, apurger) values ('981001', 'Compta', 0)");
		// Alpha is placed in service 981001 and Beta only in company 981, which is why the split
		// by lower level at 316 gives a Compta group and a null group.
		int alpha = abonne("101", "Alpha", "981001");
		int beta = abonne("102", "Beta", null);
		// Alpha : deux sortants le 2 mai (8h10 et 8h40), un entrant non répondu ; Beta : un sortant le 3 mai à 14h
		ticket(alpha, 0, "2024-05-02", "08:10:00", "0145000001", 60, 1.5);
		ticket(alpha, 0, "2024-05-02", "08:40:00", "0145000002", 120, 2.5);
		// This incoming number is the same as the external directory entry inserted at 249, which
		// lets the external-directory queries name its caller Client.
		ticket(alpha, 1, "2024-05-02", "09:00:00", "0600000001", 0, 0);
		ticket(beta, 0, "2024-05-03", "14:00:00", "0145000003", 30, 4.0);
		// hors période
		ticket(beta, 0, "2024-06-01", "10:00:00", "0145000004", 30, 9.0);
		jdbc.update("insert into vtp_stats.exabonnes (numcomp, nom, idniv1, sourceacq, apurger) values ('0600000001', 'Client', '981', 981, 0)");
		// April holds 10 calls over 600 s and May 5 calls over 300 s: the test at 374 expects an
		// April average of 600 / 10 = 60 s and a total of 10 + 5 = 15.
		jdbc.update("insert into vtp_stats.globaltic (idcle, postetic, date1, heure, es, ncom, repondus, conversation, cout, sourceacqtic)"
				+ " values (?, '101', '2024-04-01', '00:00:00', 0, 10, 8, 600, 12.0, 981), (?, '101', '2024-05-01', '00:00:00', 0, 5, 5, 300, 6.0, 981)",
				alpha, alpha);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		mai = new Periode();
		mai.setDebut(sdf.parse("2024-05-01 00:00:00"));
		mai.setFin(sdf.parse("2024-05-31 23:59:59"));
	}

	@AfterAll
	static void arreter() {
		vider();
		contexte.close();
	}

	private static void vider() {
		jdbc.update("delete from vtp_stats.ticket where sourceacqtic = 981");
		jdbc.update("delete from vtp_stats.globaltic where sourceacqtic = 981");
		jdbc.update("delete from vtp_stats.abonnes where sourceacq = 981");
		jdbc.update("delete from vtp_stats.exabonnes where sourceacq = 981");
		jdbc.update("delete from vtp_stats.niveau1 where idniv1 = '981'");
		jdbc.update("delete from vtp_stats.niveau2 where idniv2 = '981001'");
	}

	/**
	 * Returns the idcle that the database generates, read through PostgreSQL's returning clause.
	 */
	private static int abonne(String poste, String nom, String idniv2) {
		return jdbc.queryForObject("insert into vtp_stats.abonnes (poste, nom, idniv1, idniv2, typeabonne, sourceacq, apurger)"
				+ " values (?, ?, '981', ?, 0, 981, 0) returning idcle", Integer.class, poste, nom, idniv2);
	}

	/**
	 * postetic is copied from the subscriber by a subquery, so every ticket sits on its owner's
	 * extension; ringing time is always 5.
	 */
	private static void ticket(int idcle, int es, String date, String heure, String ncomp, int conversation, double cout) {
		jdbc.update("insert into vtp_stats.ticket (idcle, postetic, date1, heure, es, ncomp, conversation, sonnerie, cout, sourceacqtic)"
				+ " values (?, (select poste from vtp_stats.abonnes where idcle = ?), cast(? as date), cast(? as time), ?, ?, ?, 5, ?, 981)",
				idcle, idcle, date, heure, es, ncomp, conversation, cout);
	}

	/**
	 * Fixes the period to May and the flag to false. With no colonnes given, varargs passes an
	 * empty array, not null.
	 */
	private static List<AbonnesCumul> cumul(int type, int repartition, String idNiv, RechercheSQL r, Atelier a, String... colonnes) {
		return service.getCumulParRepartition(type, repartition, idNiv, mai, false, r, 0, a, 0, colonnes, null);
	}

	@Test
	void lesTypesDAppelEtLesRepartitionsParDateEtParHeure() {
		// Type 0 with split 1 groups outgoing calls by date. On 2 May Alpha's two calls give 60 +
		// 120 = 180 s, a cost of 1.5 + 2.5 = 4.0 and an average of 180 / 2 = 90. Only 2 and 3 May
		// appear, because June lies outside the period.
		List<AbonnesCumul> parDate = cumul(0, 1, "981", null, null);
		assertEquals(2, parDate.size());
		assertEquals("2024-05-02", parDate.get(0).getTd());
		assertEquals(Integer.valueOf(2), parDate.get(0).getComm());
		assertEquals(4.0, parDate.get(0).getCout(), 0.001);
		assertEquals(Integer.valueOf(180), parDate.get(0).getDureeconv());
		assertEquals(Integer.valueOf(90), parDate.get(0).getDureemoy());
		// par demi-heure : 8h10 et 8h40 tombent dans les tranches 16 et 17
		List<AbonnesCumul> parDemiHeure = cumul(0, 7, "981", null, null);
		assertEquals(Integer.valueOf(16), parDemiHeure.get(0).getH2());
		assertEquals(Integer.valueOf(17), parDemiHeure.get(1).getH2());
		// les entrants : un non répondu
		List<AbonnesCumul> entrants = cumul(1, 6, "981", null, null);
		assertEquals(1, entrants.size());
		assertEquals(Integer.valueOf(9), entrants.get(0).getTh());
		assertEquals(Integer.valueOf(0), entrants.get(0).getRepondus());
		assertEquals(Integer.valueOf(1), entrants.get(0).getNonrep());
		// le service n'a que les communications d'Alpha ; un domaine toutes celles de ses sociétés
		assertEquals(Integer.valueOf(2), cumul(0, 4, "981001", null, null).get(0).getComm());
		// With the flag set to true, "981" is read as a domain, so all three May outgoing calls
		// count: Alpha's two and Beta's one.
		assertEquals(Integer.valueOf(3), service.getCumulParRepartition(0, 4, "981", mai, true, null, 0, null, 0, null, null)
				.get(0).getComm());
	}

	@Test
	void lesRepartitionsParNiveauParPosteEtSurLesColonnes() {
		List<AbonnesCumul> niveaux = cumul(0, 13, "981", null, null);
		assertEquals(2, niveaux.size());
		assertEquals("Compta", niveaux.get(0).getNiveau());
		assertNull(niveaux.get(1).getNiveau());
		// à la racine, le niveau inférieur est le niveau 1
		assertTrue(cumul(0, 13, "racine", null, null).stream().anyMatch(c -> "Societe".equals(c.getNiveau()) && Integer.valueOf(3).equals(c.getComm())));
		// Split 11 groups by extension and returns both the extension and the subscriber's name.
		List<AbonnesCumul> postes = cumul(0, 11, "981", null, null);
		assertEquals("101", postes.get(0).getPoste());
		assertEquals("Alpha", postes.get(0).getNom());
		// Split 1001 fills colonne1 and colonne2 from the named columns, in the order they are
		// given.
		List<AbonnesCumul> colonnes = cumul(0, 1001, "981", null, null, "Abonnes.Nom", "LibelleIdniv2");
		assertEquals("Alpha", colonnes.get(0).getColonne1());
		assertEquals("Compta", colonnes.get(0).getColonne2());
		assertEquals("Beta", colonnes.get(1).getColonne1());
	}

	@Test
	void laRechercheEtLAtelierFiltrentLesCommunications() {
		RechercheSQL r = new RechercheSQL();
		// The partial name "bet" matches only Beta, whose single May call gives the count of 1.
		r.setNom("bet");
		assertEquals(Integer.valueOf(1), cumul(0, 4, "981", r, null).get(0).getComm());
		Atelier a = new Atelier();
		// The workshop filter is a raw SQL condition; only the 120 s call passes "conversation >
		// 100". The empty subscriber condition adds no filter.
		a.setReqticket("( conversation > 100 )");
		a.setReqabonnes("");
		List<TicketAbonne> l = service.getTicketAbonnesParTypeAppelEtParNiveauOptimise(0, "981", mai, null, TicketAbonne.class, a,
				false, false, false, false, null);
		assertEquals(1, l.size());
		assertEquals("0145000002", l.get(0).getNcomp());
		assertEquals("Alpha", l.get(0).getAbonnes().getNom());
		assertEquals("Compta", l.get(0).getLibelleIdniv2());
		// hit-parade des coûts : le plus cher d'abord
		l = service.getTicketAbonnesParTypeAppelEtParNiveauOptimise(0, "981", mai, null, TicketAbonne.class, null, true, false,
				false, false, null);
		// The three May outgoing calls are returned, and Beta's 4.0 call, the most expensive,
		// comes first.
		assertEquals(3, l.size());
		assertEquals(4.0, l.get(0).getCout(), 0.001);
	}

	@Test
	void laRequeteDuRapportPorteSesValeurs() {
		RechercheSQL r = new RechercheSQL();
		r.setNom("l'alp");
		String sql = service.constructionRequete(0, 1, "981", mai, false, r, 0, null, null, null);
		// The quote inside the searched name is doubled in the generated SQL, and no subscriber
		// name contains that text, so the query returns nothing.
		assertTrue(sql.contains("'%l''alp%'"), sql);
		assertEquals(0, jdbc.queryForList(sql).size());
		sql = service.constructionRequete(0, 1, "981", mai, false, null, 0, null, null, null);
		// Without a search, the same query gives one row per date, matching the two dates found at
		// 291.
		assertEquals(2, jdbc.queryForList(sql).size());
		assertEquals("1 = 1 and idniv2 = '981001'", service.getConditionIdNiv("981001", false));
	}

	@Test
	void lAnnuaireExterneEtLaBaseCumulee() {
		List<TicketExabonnes> l = service.getTicketExabonnesParTypeAppelEtParNiveau(1, "981", mai, null, TicketExabonnes.class, null);
		assertEquals(1, l.size());
		assertEquals("Client", l.get(0).getAbonnes().getNom());
		// With the ninth argument at 1, the split by extension groups on the external number
		// instead of an internal extension.
		List<AbonnesCumul> ex = service.getCumulParRepartition(1, 11, "981", mai, false, null, 0, null, 1, null, null);
		assertEquals("0600000001", ex.get(0).getNcomp());
		Periode printemps = new Periode();
		// Timestamp extends Date, so it can bound a Periode; the range covers April and May for
		// the monthly table.
		printemps.setDebut(java.sql.Timestamp.valueOf("2024-04-01 00:00:00"));
		printemps.setFin(java.sql.Timestamp.valueOf("2024-05-31 23:59:59"));
		List<AbonnesCumul> mois = global.getCumulParRepartition(0, 1, "981", printemps, false, null, 0, null, null, null);
		assertEquals(2, mois.size());
		assertEquals("2024-04", mois.get(0).getTm());
		assertEquals(Integer.valueOf(10), mois.get(0).getComm());
		assertEquals(Integer.valueOf(60), mois.get(0).getDureemoy());
		assertEquals(Integer.valueOf(15), global.getCumulParRepartition(0, 2, "981", printemps, false, null, 0, null, null, null)
				.get(0).getComm());
	}
}
