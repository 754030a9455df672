/*
 * Runs the Standard and Groupement dashboard types through TableauDeBordGeneratorTest.generer and
 * checks each PDF's text against expected rows. demarrer seeds one level with a standard, two
 * extensions, a group with two agents and a virtual extension, and a day of tickets. Static fields
 * keep the context, the fake ServletContext, the period and the group's key for all tests. Per
 * case, tableau saves a table, fichier generates it and returns the edition file, and erreurs
 * renders the same report directly with BIRT to collect its errors. vider removes the seeded rows
 * and saved tables.
 */
package com.torvavel.web.jsf.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Stream;

import javax.servlet.ServletContext;

import org.eclipse.birt.report.engine.api.IReportEngine;
import org.eclipse.birt.report.engine.api.IRunAndRenderTask;
import org.eclipse.birt.report.engine.api.PDFRenderOption;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.torvavel.vtp.metier.Periode;
import com.torvavel.vtp.metier.datasource.BDDContextHolder;
import com.torvavel.vtp.metier.stats.Ateliertb;
import com.torvavel.vtp.metier.stats.Editiontb;
import com.torvavel.vtp.metier.stats.General;
import com.torvavel.vtp.metier.stats.service.IAbonnesService;
import com.torvavel.vtp.metier.stats.service.IAtelierService;
import com.torvavel.vtp.metier.stats.service.IAteliertbService;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.vtp.metier.stats.service.ITicketService;
import com.torvavel.web.tb.ITableauDeBordData;

/**
 * Les tableaux de bord "Standard" (1 à 6, 9, 10) et "Groupement" (20 à 28), par le vrai générateur
 * (comme l'atelier les lance) sur les appels du 2 mars 2023 de l'accueil 920 : le standard 900, les
 * postes 101 et 102, le groupement 600, ses agents 601 et 602 et son poste fictif 650. Chaque
 * rapport (chaque répartition des types 2, 3, 21 et 22) donne ses postes ou groupes et leurs
 * comptes dans le PDF, et tourne sans erreur BIRT.
 */
class TableauDeBordStandardGroupementTest {

	private static ClassPathXmlApplicationContext contexte;
	private static JdbcTemplate jdbc;
	private static IAteliertbService ateliers;
	private static General general;
	private static ServletContext sc;
	private static Periode mars;
	/**
	 * Key of group extension 600. It is written into joker1 of every saved table so the Groupement
	 * types report on that group.
	 */
	private static int groupement;

	@BeforeAll
	static void demarrer() throws Exception {
		System.setProperty("jdbc.base", System.getProperty("vtp.test.base", "vtp_test"));
		File repertoire = Files.createTempDirectory("vtp-home").toFile();
		System.setProperty("application.repertoire", repertoire.getAbsolutePath());
		contexte = new ClassPathXmlApplicationContext("applicationContext.xml");
		jdbc = contexte.getBean("jdbcTemplate", JdbcTemplate.class);
		ateliers = (IAteliertbService) contexte.getBean("ateliertbService");
		general = new General();
		general.setCheminapplication(repertoire.getAbsolutePath());
		// The same path mapping as generer builds. It is kept here because erreurs needs it to
		// start the BIRT engine and locate the design.
		sc = (ServletContext) Proxy.newProxyInstance(ServletContext.class.getClassLoader(), new Class<?>[] { ServletContext.class },
				(p, m, a) -> "getRealPath".equals(m.getName()) ? new File("src/main/webapp" + a[0]).getAbsolutePath() : null);
		vider();
		// sourceacq 0 here, and on the extensions and tickets, matches setSourceacq(0) on each
		// saved table.
		jdbc.update("insert into vtp_stats.niveau1 (idniv1, libelle, domaine, nbniv, apurger, sourceacq) values ('920', 'Accueil 920', 0, 1, 0, 0)");
		int standard = abonne("900", "Standard", 5, null);
		int alice = abonne("101", "Alice Martin", 0, null);
		int bruno = abonne("102", "Bruno Petit", 0, null);
		// The type codes 5, 6 and 8 go with the standard, the group and the virtual extension.
		// attache 600 ties the agents and the virtual extension to the group.
		groupement = abonne("600", "Groupe ventes", 6, null);
		int agent1 = abonne("601", "Agent Un", 0, "600");
		int agent2 = abonne("602", "Agent Deux", 0, "600");
		abonne("650", "Renvoi ventes", 8, "600");
		// Names the first outside number, so types 5 and 24 print the name next to the number. The
		// other outside number calling the group has no entry and appears alone.
		jdbc.update("insert into vtp_stats.exabonnes (numcomp, nom, idniv1, sourceacq, apurger) values ('0145000001', 'Client Durand', '920', 0, 0)");
		// le standard : un reçu répondu, un non répondu, un interne émis vers 101
		appel(standard, "900", 1, "09:10", 60, 5, "H", "", "900", "0145000001");
		appel(standard, "900", 1, "09:40", 0, 20, "H", "", "", "0145000001");
		appel(standard, "900", 2, "14:05", 120, 10, "H", "", "101", "101");
		// 101 : transferts reçus (J), répondu et non répondu, et un sortant ; 102 : un débordement (K)
		appel(alice, "101", 1, "10:05", 90, 4, "J", "101", "101", "0145000002");
		appel(alice, "101", 1, "10:20", 0, 15, "J", "101", "", "0145000002");
		appel(alice, "101", 0, "15:00", 30, 0, "", "", "", "0600000000");
		appel(bruno, "102", 1, "11:00", 30, 6, "K", "", "102", "0145000003");
		// 101 : deux appels de Client Durand passés par le standard (I), répondu et non répondu
		appel(alice, "101", 1, "11:30", 25, 7, "I", "900", "101", "0145000001");
		appel(alice, "101", 1, "11:45", 0, 12, "I", "900", "", "0145000001");
		// le groupement : un appel pris par 601, un non répondu, un rendu par 101 et pris par 602
		appel(groupement, "600", 1, "09:15", 40, 8, "F", "600", "601", "0145000001");
		appel(groupement, "600", 1, "09:50", 0, 25, "F", "600", "", "0145000004");
		appel(groupement, "600", 1, "10:30", 35, 5, "F", "101", "602", "0145000001");
		// les agents : 601 reçoit l'appel du groupement et appelle le groupement en interne ; 602 appelle dehors
		appel(agent1, "601", 1, "09:16", 40, 2, "F", "600", "601", "0145000001");
		appel(agent1, "601", 2, "13:00", 50, 3, "H", "", "600", "600");
		appel(agent2, "602", 0, "16:00", 20, 0, "", "", "", "0600000001");
		mars = new Periode();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		mars.setDebut(sdf.parse("2023-03-01 00:00:00"));
		mars.setFin(sdf.parse("2023-03-31 23:59:59"));
		mars.setPlageHoraireDebut("00:00:00");
		mars.setPlageHoraireFin("23:59:59");
	}

	/**
	 * Inserts an extension of level 920 and returns its generated idcle. attache is null for
	 * extensions outside the group.
	 */
	private static int abonne(String poste, String nom, int type, String attache) {
		return jdbc.queryForObject("insert into vtp_stats.abonnes (poste, nom, idniv1, typeabonne, attache, sourceacq, apurger)"
				+ " values (?, ?, '920', ?, ?, 0, 0) returning idcle", Integer.class, poste, nom, type, attache);
	}

	/**
	 * Inserts one ticket on a fixed day within mars. trafic, pappele and pobtenu are strings,
	 * empty where the case has none.
	 */
	private static void appel(int idcle, String poste, int es, String heure, int conversation, int sonnerie, String trafic,
			String pappele, String pobtenu, String ncomp) {
		jdbc.update("insert into vtp_stats.ticket (idcle, postetic, date1, heure, es, ncomp, conversation, sonnerie, cout, trafic, pappele, pobtenu, sourceacqtic)"
				+ " values (?, ?, '2023-03-02', cast(? as time), ?, ?, ?, ?, 0, ?, ?, ?, 0)", idcle, poste, heure, es, ncomp, conversation,
				sonnerie, trafic, pappele, pobtenu);
	}

	@AfterAll
	static void arreter() {
		// Runs before close, since jdbc comes from the context.
		vider();
		contexte.close();
	}

	private static void vider() {
		// Tickets go first, since they are reached through the extensions' idcle, which the next
		// delete removes. Every table saved by tableau shares the label Accueil 2023 and goes with
		// its editions.
		jdbc.update("delete from vtp_stats.ticket where idcle in (select idcle from vtp_stats.abonnes where idniv1 = '920')");
		jdbc.update("delete from vtp_stats.abonnes where idniv1 = '920'");
		jdbc.update("delete from vtp_stats.exabonnes where idniv1 = '920'");
		jdbc.update("delete from vtp_stats.niveau1 where idniv1 = '920'");
		jdbc.update("delete from vtp_stats.editiontb where libelle = 'Accueil 2023'");
		jdbc.update("delete from vtp_stats.ateliertb where libelle = 'Accueil 2023'");
	}

	/** type, répartition, textes attendus dans le PDF (séparés par |) */
	static Stream<Arguments> tableaux() {
		// Each piece between bars must appear somewhere in the text of all pages, with French
		// decimal commas. Type 9 expects one call of 120 s, the single es 2 ticket of extension
		// 900. Type 10 adds the 50 s es 2 ticket of 601, so each is one of two calls, 50 percent.
		return Stream.of(
				Arguments.of(1, 0, "9 1 1 2|13 1 0 1|14 1 0 1|3 1 2"),
				Arguments.of(2, 1, "Date|2023-03-02 2 9 0 0 50 295 0"),
				Arguments.of(2, 2, "Jour de la semaine|4 2 9 0 0 50 295 0"),
				Arguments.of(2, 3, "Jour du mois|2 2 9 0 0 50 295 0"),
				Arguments.of(2, 4, "Mois|2023-03 2 9 0 0 50 295 0"),
				Arguments.of(2, 5, "Semaine|2023-09 2 9 0 0 50 295 0"),
				Arguments.of(2, 6, "Heure|9 0 5 0 0 0 140 0|15 1 0 0 0 30 0 0"),
				Arguments.of(2, 7, "Demi-heure|18 0 3 0 0 0 140 0|30 1 0 0 0 30 0 0"),
				Arguments.of(2, 8, "Quart d'heure|36 0 1 0 0 0 60 0|60 1 0 0 0 30 0 0"),
				Arguments.of(3, 1, "Date|2023-03-02 2 9 1"),
				Arguments.of(3, 2, "Jour de la semaine|4 2 9 1"),
				Arguments.of(3, 3, "Jour du mois|2 2 9 1"),
				Arguments.of(3, 4, "Mois|2023-03 2 9 1"),
				Arguments.of(3, 5, "Semaine|2023-09 2 9 1"),
				Arguments.of(3, 6, "Heure|9 0 5 0|11 2 1 1"),
				Arguments.of(3, 7, "Demi-heure|22 0 1 0|23 2 0 1"),
				Arguments.of(3, 8, "Quart d'heure|46 1 0 0|47 1 0 1"),
				Arguments.of(4, 0, "101 Alice Martin 1 4 4 100 90 90 33,33|101 Alice Martin 1 15 15 100 33,33"),
				Arguments.of(5, 0, "0145000001 Client Durand 1 7 7 100 25 25 14,29|0145000001 Client Durand 1 12 12 100 14,29"),
				Arguments.of(6, 0, "102 Bruno Petit 1 6 6 100 100"),
				Arguments.of(9, 0, "900 Standard 1 120 120 100"),
				Arguments.of(10, 0, "601 Agent Un 1 50 50 50|900 Standard 1 120 120 50"),
				Arguments.of(20, 0, "9 1 1 2|10 1 0 1|Retours\n2 1 1"),
				Arguments.of(21, 1, "Date|2023-03-02 1 1 0 0 20 40 0"),
				Arguments.of(21, 2, "Jour de la semaine|4 1 1 0 0 20 40 0"),
				Arguments.of(21, 3, "Jour du mois|2 1 1 0 0 20 40 0"),
				Arguments.of(21, 4, "Mois|2023-03 1 1 0 0 20 40 0"),
				Arguments.of(21, 5, "Semaine|2023-09 1 1 0 0 20 40 0"),
				Arguments.of(21, 6, "Heure|9 0 1 0 0 0 40 0|16 1 0 0 0 20 0 0"),
				Arguments.of(21, 7, "Demi-heure|18 0 1 0 0 0 40 0|32 1 0 0 0 20 0 0"),
				Arguments.of(21, 8, "Quart d'heure|37 0 1 0 0 0 40 0|64 1 0 0 0 20 0 0"),
				Arguments.of(22, 1, "Date|2023-03-02 2 1 75"),
				Arguments.of(22, 2, "Jour de la semaine|4 2 1 75"),
				Arguments.of(22, 3, "Jour du mois|2 2 1 75"),
				Arguments.of(22, 4, "Mois|2023-03 2 1 75"),
				Arguments.of(22, 5, "Semaine|2023-09 2 1 75"),
				Arguments.of(22, 6, "Heure|9 1 1 40|10 1 0 35"),
				Arguments.of(22, 7, "Demi-heure|18 1 0 40|19 0 1 0|21 1 0 35"),
				Arguments.of(22, 8, "Quart d'heure|37 1 0 40|39 0 1 0|42 1 0 35"),
				Arguments.of(24, 0, "0145000001 Client Durand 2 13 7 66,67 75 38 100|0145000004 1 25 25 100 100"),
				Arguments.of(25, 0, "600 Groupe ventes 2 33 17 66,67 66,67|601 Agent Un 1 2 2 33,33 100"),
				Arguments.of(26, 0, "601 Agent Un 1 40 40 50|602 Agent Deux 1 35 35 50"),
				Arguments.of(27, 0, "601 Agent Un 1 50 50 100"),
				Arguments.of(28, 0, "601 Agent Un 1 50 50 100"));
	}

	@ParameterizedTest(name = "type {0} répartition {1}")
	@MethodSource("tableaux")
	void chaqueTableauDonneSesPostesEtSesComptes(int type, int repartition, String attendus) throws Exception {
		// Uses export type 0, which the generator test maps to a pdf file. Each case saves a new
		// table row.
		Ateliertb tb = tableau(type, repartition, 0, 0);
		File pdf = fichier(tb);
		PdfReader lecteur = new PdfReader(pdf.getAbsolutePath());
		StringBuilder texte = new StringBuilder();
		// PdfReader numbers pages from 1. Pages are joined with a newline, so type 20's
		// expectation of Retours followed by a newline can match across a line break.
		for (int page = 1; page <= lecteur.getNumberOfPages(); page++) {
			texte.append(PdfTextExtractor.getTextFromPage(lecteur, page)).append('\n');
		}
		// le niveau, et pour un groupement, le groupement
		assertTrue(texte.toString().contains(type < 20 ? "Accueil 920" : "Accueil 920 (600 Groupe ventes)"), texte.toString());
		for (String attendu : attendus.split("\\|")) {
			assertTrue(texte.toString().contains(attendu), attendu + " dans\n" + texte);
		}
		// A report can print the expected rows and still log BIRT errors, so the list from a
		// direct render must be empty.
		assertEquals(Arrays.asList(), erreurs(tb), tb.getTypetableau() + " " + tb.getRepartition());
	}

	/**
	 * L'export CSV (la table "table1" du rapport) : les agents qui ont répondu au groupement, et le
	 * trafic horaire de ses agents sans la colonne des retours quand le tableau la cache.
	 */
	@Test
	void lExportCsvDonneLesLignesDeLaTablePrincipale() throws Exception {
		// Type 26 as CSV, export 10: the header, then the two agents who answered group calls,
		// with 40 s and 35 s, each one of two calls, 50 percent.
		assertEquals(Arrays.asList("Poste;Nom;Appels;Durée moyenne (s);Durée totale (s);% du total", "601;Agent Un;1;40;40;50",
				"602;Agent Deux;1;35;35;50"), Files.readAllLines(fichier(tableau(26, 0, 10, 0)).toPath(), StandardCharsets.UTF_8));
		// Type 21 by hour with returns hidden: seven columns and no return column. Hours 9, 13 and
		// 16 appear, hour 13 with zeros only.
		assertEquals(Arrays.asList("Heure;Sortants;Entrants;Internes;Durée sortants (s);Durée entrants (s);Durée internes (s)",
				"9;0;1;0;0;40;0", "13;0;0;0;0;0;0", "16;1;0;0;20;0;0"),
				Files.readAllLines(fichier(tableau(21, 6, 10, 1)).toPath(), StandardCharsets.UTF_8));
	}

	/** Un tableau enregistré comme l'atelier le définit, pour le groupement 600 */
	private static Ateliertb tableau(int type, int repartition, int export, int cacherRetours) {
		Ateliertb tb = new Ateliertb();
		tb.setLibelle("Accueil 2023");
		tb.setTypetableau(type);
		tb.setRepartition(repartition);
		tb.setIdniv("920");
		tb.setSourceacq(0);
		tb.setIdmotpasse(1);
		tb.setTypeappel(1);
		tb.setIdatelier(0);
		tb.setIdemailprofil(0);
		tb.setFrequence(-1);
		tb.setJoker1(groupement);
		tb.setJoker2(0);
		tb.setTypeexport(export);
		tb.setCachercolonnesretour(cacherRetours);
		tb.setPeriodeObject(mars);
		// Saving sets the table id that fichier matches editions against. idmotpasse 1 sends
		// manual files to tb/1/manuel, where fichier looks.
		ateliers.saveAteliertb(tb);
		return tb;
	}

	/** Le fichier de l'édition manuelle, après le lancement par le générateur */
	private static File fichier(Ateliertb tb) {
		// Generates on every call, then matches the edition by table id among user 1's editions.
		// get() throws if none was recorded, and a state other than 0 fails before the path is
		// built.
		TableauDeBordGeneratorTest.generer(contexte, general, tb.getTableau());
		Editiontb edition = ateliers.getEditionParUserAvecPublicAvecFiltreDate(1, null, null).stream()
				.filter(e -> tb.getTableau().equals(e.getIdateliertb())).findFirst().get();
		assertEquals(0, edition.getEtat().intValue());
		return new File(general.getCheminapplication() + "/tb/1/manuel/" + edition.getFichier());
	}

	/** Les erreurs du rapport, rendu avec les paramètres que le générateur lui donne */
	private static List<?> erreurs(Ateliertb tb) throws Exception {
		// Rebuilds the table's data object with only the ticket, niveaux, abonnes and atelier
		// services; the others are passed as null.
		ITableauDeBordData donnees = FactoryTableauDeBordData.getInstance().createTabelauDeBordData(tb, (ITicketService) bean("ticketService"),
				(INiveauxService) bean("niveauxService"), (IAbonnesService) bean("abonnesService"), (IAtelierService) bean("atelierService"), null,
				null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, Locale.FRANCE);
		IReportEngine moteur = BirtEngine.getBirtEngine(sc, general);
		// The design comes from the BirtReport folder under the mapped webapp path, named by
		// getRptDesign.
		IRunAndRenderTask task = moteur.createRunAndRenderTask(moteur.openReportDesign(sc.getRealPath("/BirtReport") + "/" + donnees.getRptDesign()));
		PDFRenderOption rendu = new PDFRenderOption();
		rendu.setOutputFormat("pdf");
		// The PDF goes to an in-memory stream that is discarded; only the errors are used.
		rendu.setOutputStream(new ByteArrayOutputStream());
		task.setRenderOption(rendu);
		// periode is a fixed text here rather than the generator's label; connexion is the current
		// database URL.
		task.setParameterValue("periode", "mars 2023");
		task.setParameterValue("connexion", BDDContextHolder.getUrlConnexion());
		// Credentials are passed only when the environment defines them.
		if (System.getenv("VTP_JDBC_USERNAME") != null) {
			task.setParameterValue("jdbcUsername", System.getenv("VTP_JDBC_USERNAME"));
		}
		if (System.getenv("VTP_JDBC_PASSWORD") != null) {
			task.setParameterValue("jdbcPassword", System.getenv("VTP_JDBC_PASSWORD"));
		}
		// initBirtParameters adds the table's own parameters after the common ones.
		donnees.initBirtParameters(task);
		task.run();
		List<?> erreurs = task.getErrors();
		task.close();
		return erreurs;
	}

	private static Object bean(String nom) {
		return contexte.getBean(nom);
	}
}
