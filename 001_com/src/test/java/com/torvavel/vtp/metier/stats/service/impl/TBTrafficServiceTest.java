package com.torvavel.vtp.metier.stats.service.impl;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

import com.torvavel.vtp.metier.Parfaisceau;
import com.torvavel.vtp.metier.Periode;
import com.torvavel.vtp.metier.datasource.BDDContextHolder;
import com.torvavel.vtp.metier.datasource.BDDType;
import com.torvavel.vtp.metier.stats.Ateliertb;
import com.torvavel.vtp.metier.stats.Intersites;
import com.torvavel.vtp.metier.stats.TicketLightTB;
import com.torvavel.vtp.metier.stats.service.IIntersitesService;
import com.torvavel.vtp.metier.stats.service.ITBTrafficService;
import com.torvavel.vtp.metier.stats.service.ITicketService;
import com.torvavel.web.tb.util.GestionTicketsParBlock;

/**
 * Les calculs du trafic des liens intersites (appels simultanés minute par minute, pic, seuil et
 * saturation, sens, heure par heure, top 10, transit) et la lecture par blocs des communications
 * d'un site (faisceau, flux) ou d'un lien, sur les communications de mai 2024 de la source "Liens
 * Test" : son site 7 et ses liens vers Paris (8), Nice (9) et Marseille (10).
 */
class TBTrafficServiceTest {

	private static ClassPathXmlApplicationContext contexte;
	private static JdbcTemplate jdbc;
	private static ITBTrafficService service;
	private static ITicketService tickets;
	private static Intersites paris;
	private static Intersites nice;
	private static Intersites marseille;
	private static int source;
	private static Periode mai;

	@BeforeAll
	static void demarrer() throws Exception {
		System.setProperty("jdbc.base", System.getProperty("vtp.test.base", "vtp_test"));
		File repertoire = Files.createTempDirectory("vtp-home").toFile();
		System.setProperty("application.repertoire", repertoire.getAbsolutePath());
		contexte = new ClassPathXmlApplicationContext("applicationContext.xml");
		BDDContextHolder.setCustomerType(BDDType.COURANTE);
		jdbc = contexte.getBean("jdbcTemplate", JdbcTemplate.class);
		service = (ITBTrafficService) contexte.getBean("tbTrafficService");
		tickets = (ITicketService) contexte.getBean("ticketService");
		vider();
		source = jdbc.queryForObject("insert into vtp_config.sourceacq (libelle) values ('Liens Test') returning sourceacq", Integer.class);
		IIntersitesService liens = (IIntersitesService) contexte.getBean("intersitesService");
		paris = liens.getIntersitesParId(lien("Lien Paris", "8", 2, 3));
		nice = liens.getIntersitesParId(lien("Lien Nice", "9", 1, 2));
		marseille = liens.getIntersitesParId(lien("Lien Marseille", "10", 1, 2));
		// le 2 mai vers Paris : un sortant de 9 h 00 min 30 s (100 s), un entrant de 9 h 01 (120 s), un interne de 9 h 02 (60 s),
		// soit 1, 2 puis 3 appels simultanés ; le 3 mai un sortant de 23 h 59 min 30 s, compté jusqu'à minuit seulement
		ticket("7", "8", "150", 0, "2024-05-02", "09:00:30", 90, 10);
		ticket("7", "8", "150", 1, "2024-05-02", "09:01:00", 120, 0);
		ticket("7", "8", "250", 2, "2024-05-02", "09:02:00", 60, 0);
		ticket("7", "8", "150", 0, "2024-05-03", "23:59:30", 120, 0);
		// hors période
		ticket("7", "8", "150", 0, "2024-06-01", "09:00:00", 60, 0);
		// en transit par Paris : de Nice, et d'un site sans lien
		ticket("9", "8", "400", 2, "2024-05-04", "10:00:00", 60, 0);
		ticket("11", "8", "400", 0, "2024-05-04", "11:00:00", 30, 0);
		mai = new Periode();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		mai.setDebut(sdf.parse("2024-05-01 00:00:00"));
		mai.setFin(sdf.parse("2024-05-31 23:59:59"));
	}

	private static int lien(String libelle, String numsitees, int seuil, int saturation) {
		return jdbc.queryForObject("insert into vtp_stats.intersites (libelle, numsite, numsitees, seuil, saturation, siteannuaire, sourceacq)"
				+ " values (?, '7', ?, ?, ?, -1, ?) returning idlien", Integer.class, libelle, numsitees, seuil, saturation, source);
	}

	private static void ticket(String numsite, String numsitees, String ligne, int es, String date, String heure, int conversation,
			int sonnerie) {
		jdbc.update("insert into vtp_stats.ticket (postetic, date1, heure, es, ncomp, conversation, sonnerie, cout, trafic, ligne, numsite,"
				+ " numsitees, sourceacqtic) values ('', cast(? as date), cast(? as time), ?, '', ?, ?, 0, '', ?, ?, ?, ?)", date, heure, es,
				conversation, sonnerie, ligne, numsite, numsitees, source);
	}

	@AfterAll
	static void arreter() {
		vider();
		contexte.close();
	}

	private static void vider() {
		jdbc.update("delete from vtp_stats.ticket where sourceacqtic in (select sourceacq from vtp_config.sourceacq where libelle = 'Liens Test')");
		jdbc.update("delete from vtp_stats.intersites where sourceacq in (select sourceacq from vtp_config.sourceacq where libelle = 'Liens Test')");
		jdbc.update("delete from vtp_config.sourceacq where libelle = 'Liens Test'");
	}

	private static Ateliertb tableau(int flux) {
		Ateliertb tb = new Ateliertb();
		tb.setJoker2(flux);
		tb.setPeriodeObject(mai);
		return tb;
	}

	private static int[] colonne(int[][] tab, int col) {
		int[] c = new int[tab.length];
		for (int i = 0; i < tab.length; i++) {
			c[i] = tab[i][col];
		}
		return c;
	}

	/** Une colonne par lien : appels, durée, minutes occupées et leurs simultanés, pic, seuil, saturation, sens ; le flux choisi */
	@Test
	void laSupervisionCalculeLaChargeDeChaqueLien() throws Exception {
		int[][] tab = service.construitRepDurTB65(Arrays.asList(paris, nice), null, tableau(7));
		assertArrayEquals(new int[] { 4, 400, 4, 7, 3, 9, 1, 2, 1, 2, 1, 1 }, colonne(tab, 0));
		assertArrayEquals(new int[12], colonne(tab, 1));
		// les seuls entrants : l'appel de 9 h 01, seul sur ses deux minutes
		tab = service.construitRepDurTB65(Arrays.asList(paris), null, tableau(1));
		assertArrayEquals(new int[] { 1, 120, 2, 2, 1, 9, 2, 0, 0, 0, 1, 0 }, colonne(tab, 0));
	}

	/** Heure par heure, et les heures aux plus grands pics, les places vides à "0" */
	@Test
	void leTraficDUnLienHeureParHeureEtSonTop10() {
		RetourTB66 r = service.construitRepDurTB66(paris, null, tableau(7), null);
		assertArrayEquals(new int[] { 3, 280, 3, 6, 3, 9, 1, 2, 1, 1, 1, 1 }, colonne(r.getTabCalcul(), 9));
		assertArrayEquals(new int[] { 1, 120, 1, 1, 1, 23, 1, 0, 0, 1, 0, 0 }, colonne(r.getTabCalcul(), 23));
		assertEquals(0, colonne(r.getTabCalcul(), 10)[0]);
		String[][] top = r.getTop10();
		assertEquals(Arrays.asList("02/05/2024", "3", "09:00", "1", "1"), Arrays.asList(top[0][0], top[1][0], top[2][0], top[3][0], top[4][0]));
		assertEquals(Arrays.asList("03/05/2024", "1", "23:00"), Arrays.asList(top[0][1], top[1][1], top[2][1]));
		assertEquals("0", top[1][2]);
	}

	/** Le transit par le lien, par lien d'arrivée ; 0 sans libellé pour un site sans lien */
	@Test
	void leTransitSeRangeParLienDArrivee() {
		RetourTB67 r = service.construitRepDurTB67(paris, null, tableau(7));
		assertEquals("Lien Nice", r.getLibTransit().get(nice.getIdlien()));
		assertEquals("Lien Marseille", r.getLibTransit().get(marseille.getIdlien()));
		assertFalse(r.getLibTransit().containsKey(paris.getIdlien()));
		assertEquals(2, r.getTabCalculs().size());
		assertArrayEquals(new int[] { 1, 60, 1, 1, 1, 10, 1, 0, 0, 0, 0, 1 }, r.getTabCalculs().get(nice.getIdlien()));
		assertEquals(30, r.getTabCalculs().get(0)[1]);
	}

	/**
	 * La lecture par blocs des communications d'un site : celles des lignes du faisceau, bloc après
	 * bloc jusqu'à une liste vide, getNext rejouant la première lecture ; celles d'un flux ; celles
	 * d'un lien en transit.
	 */
	@Test
	void lesCommunicationsSeLisentParBlocs() {
		int taille = GestionTicketsParBlock.TAILLE_BLOCK;
		GestionTicketsParBlock.TAILLE_BLOCK = 2;
		try {
			Parfaisceau f = new Parfaisceau();
			f.setDebut("100");
			f.setFin("199");
			GestionTicketsParBlock g = new GestionTicketsParBlock(tickets, null);
			List<TicketLightTB> l = g.getTicketParEntrantSortantParPeriodeSourceParBlock(source, "7", mai, null, Arrays.asList(f), 7);
			assertEquals(Arrays.asList("09:00:30", "09:01:00"), Arrays.asList(l.get(0).getHeure().toString(), l.get(1).getHeure().toString()));
			assertEquals(100, l.get(0).getConversation() + l.get(0).getSonnerie());
			l = g.getNext();
			assertEquals(1, l.size());
			assertEquals("23:59:30", l.get(0).getHeure().toString());
			assertTrue(g.getNext().isEmpty());
			// sans faisceau, les sortants
			g = new GestionTicketsParBlock(tickets, null);
			l = g.getTicketParEntrantSortantParPeriodeSourceParBlock(source, "7", mai, null, null, 0);
			assertEquals(2, l.size());
			assertTrue(g.getNext().isEmpty());
			// en transit par Paris
			g = new GestionTicketsParBlock(tickets, null);
			l = g.getTicketParPeriodeNumsiteesParBlock(mai, 7, source, "7", "8", null, true);
			assertEquals(Arrays.asList("9", "11"), Arrays.asList(l.get(0).getNumsite(), l.get(1).getNumsite()));
			assertTrue(g.getNext().isEmpty());
		} finally {
			GestionTicketsParBlock.TAILLE_BLOCK = taille;
		}
	}
}
