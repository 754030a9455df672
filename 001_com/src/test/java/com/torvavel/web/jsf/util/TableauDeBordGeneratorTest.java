/*
 * Runs the dashboard generator against the real Spring context and a test database. It checks the
 * generator's folder naming, its period label, its factory of table types and the rendering of
 * table 1 in each export type. demarrer builds the context once, points the application home to a
 * fresh temporary folder and seeds a level, one standard extension and its tickets; every test
 * reads these static fields. vider clears the same rows before seeding and after all tests, keyed
 * on the level id and the table label. generer is public so the other dashboard tests launch the
 * generator the same way.
 */
package com.torvavel.web.jsf.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.ServletContext;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.torvavel.vtp.metier.Periode;
import com.torvavel.vtp.metier.datasource.BDDContextHolder;
import com.torvavel.vtp.metier.datasource.BDDType;
import com.torvavel.vtp.metier.room.service.IAutocommandeService;
import com.torvavel.vtp.metier.room.service.IEtablissementService;
import com.torvavel.vtp.metier.service.IAnalysesipService;
import com.torvavel.vtp.metier.service.IDeffaisceauService;
import com.torvavel.vtp.metier.service.IJdbcService;
import com.torvavel.vtp.metier.service.IMailService;
import com.torvavel.vtp.metier.service.IOperateursService;
import com.torvavel.vtp.metier.service.IParfaisceauService;
import com.torvavel.vtp.metier.service.IPargenService;
import com.torvavel.vtp.metier.service.IParplageService;
import com.torvavel.vtp.metier.service.IParsipService;
import com.torvavel.vtp.metier.service.IParsiteService;
import com.torvavel.vtp.metier.service.ISourceacqService;
import com.torvavel.vtp.metier.service.ITableau51ExportService;
import com.torvavel.vtp.metier.service.ITableauExportService;
import com.torvavel.vtp.metier.stats.Ateliertb;
import com.torvavel.vtp.metier.stats.Editiontb;
import com.torvavel.vtp.metier.stats.General;
import com.torvavel.vtp.metier.stats.service.IAbonnesService;
import com.torvavel.vtp.metier.stats.service.IAtelierService;
import com.torvavel.vtp.metier.stats.service.IAteliertbService;
import com.torvavel.vtp.metier.stats.service.IEmailprofilService;
import com.torvavel.vtp.metier.stats.service.IFormattypeService;
import com.torvavel.vtp.metier.stats.service.IGlobalticService;
import com.torvavel.vtp.metier.stats.service.IIntersitesService;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.vtp.metier.stats.service.IProfilqosService;
import com.torvavel.vtp.metier.stats.service.ITBTrafficService;
import com.torvavel.vtp.metier.stats.service.ITicketService;
import com.torvavel.web.tb.ITableauDeBordData;
import com.torvavel.web.tb.TableauDeBord1;
import com.torvavel.web.tb.TableauDeBord500;
import com.torvavel.web.tb.TableauDeBord61;
import com.torvavel.web.tb.TableauDeBordFavoris;

/**
 * Le générateur de tableaux de bord, par le vrai contexte Spring sur la base de test : le répertoire
 * des éditions, le libellé de la période, la fabrique des types, et le tableau 1 (TB1_TH.rptdesign)
 * rendu dans chaque type d'export sur les appels reçus de mai 2024 de l'accueil 919 (standard 900).
 */
public class TableauDeBordGeneratorTest {

	private static ClassPathXmlApplicationContext contexte;
	private static JdbcTemplate jdbc;
	private static IAteliertbService ateliers;
	private static General general;
	private static Periode mai;
	/** La ligne des paramètres généraux ajoutée par le test, s'il n'y en avait pas */
	private static int pargen;

	@BeforeAll
	static void demarrer() throws Exception {
		// Set before the context is built. The database name can be chosen with the vtp.test.base
		// property and defaults to vtp_test.
		System.setProperty("jdbc.base", System.getProperty("vtp.test.base", "vtp_test"));
		// One new temporary folder per run serves both as the application home property and as
		// general's path. This way the files the generator writes and the paths the tests read
		// agree.
		File repertoire = Files.createTempDirectory("vtp-home").toFile();
		System.setProperty("application.repertoire", repertoire.getAbsolutePath());
		contexte = new ClassPathXmlApplicationContext("applicationContext.xml");
		jdbc = contexte.getBean("jdbcTemplate", JdbcTemplate.class);
		ateliers = (IAteliertbService) contexte.getBean("ateliertbService");
		general = new General();
		general.setCheminapplication(repertoire.getAbsolutePath());
		// Clearing first removes rows left by an earlier run that stopped before arreter, so the
		// seeded rows are the only ones for level 919.
		vider();
		// Adds a general-parameters row only when the table is empty. The update count is 1 when
		// the test added the row and 0 when one already existed, and arreter deletes the row only
		// in the first case.
		pargen = jdbc.update("insert into vtp_config.pargen (notebaspage) select 'Service accueil' where not exists (select 1 from vtp_config.pargen)");
		jdbc.update("insert into vtp_stats.niveau1 (idniv1, libelle, domaine, nbniv, apurger) values ('919', 'Accueil 919', 0, 1, 0)");
		// returning idcle hands back the generated key of the extension, which each ticket below
		// references.
		int standard = jdbc.queryForObject("insert into vtp_stats.abonnes (poste, nom, idniv1, typeabonne, sourceacq, apurger)"
				+ " values ('900', 'Standard', '919', 5, 0, 0) returning idcle", Integer.class);
		// reçus au standard : 9h10 répondu, 9h40 non répondu, 14h05 répondu ; un sortant, hors du tableau
		appel(standard, 1, "09:10:00", 60, 5);
		// This call has zero conversation seconds and is the one the CSV expects as unanswered. So
		// hour 9 gives one answered and one unanswered call, and with the 14h call the totals are
		// 2, 1 and 3.
		appel(standard, 1, "09:40:00", 0, 20);
		appel(standard, 2, "14:05:00", 120, 10);
		appel(standard, 0, "15:00:00", 30, 0);
		// The period spans the whole month with a full-day range, so the ticket day inserted by
		// appel lies inside it.
		mai = new Periode();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		mai.setDebut(sdf.parse("2024-05-01 00:00:00"));
		mai.setFin(sdf.parse("2024-05-31 23:59:59"));
		mai.setPlageHoraireDebut("00:00:00");
		mai.setPlageHoraireFin("23:59:59");
	}

	/**
	 * Inserts one ticket for extension 900 on a fixed day within mai. es is the direction code,
	 * conversation and sonnerie are counts of seconds, and the time string is cast to a SQL time.
	 */
	private static void appel(int idcle, int es, String heure, int conversation, int sonnerie) {
		jdbc.update("insert into vtp_stats.ticket (idcle, postetic, date1, heure, es, ncomp, conversation, sonnerie, cout, trafic, pappele, sourceacqtic)"
				+ " values (?, '900', '2024-05-02', cast(? as time), ?, '0145000001', ?, ?, 0, 'H', '', 0)", idcle, heure, es, conversation, sonnerie);
	}

	@AfterAll
	static void arreter() {
		// Cleanup runs before close because jdbc comes from the context.
		vider();
		if (pargen == 1) {
			jdbc.update("delete from vtp_config.pargen where notebaspage = 'Service accueil'");
		}
		contexte.close();
	}

	/**
	 * Tickets go first because they are found through the extensions' idcle, which the next delete
	 * removes. Only rows of level 919 and label Accueil are touched.
	 */
	private static void vider() {
		jdbc.update("delete from vtp_stats.ticket where idcle in (select idcle from vtp_stats.abonnes where idniv1 = '919')");
		jdbc.update("delete from vtp_stats.abonnes where idniv1 = '919'");
		jdbc.update("delete from vtp_stats.niveau1 where idniv1 = '919'");
		jdbc.update("delete from vtp_stats.editiontb where libelle = 'Accueil'");
		jdbc.update("delete from vtp_stats.ateliertb where libelle = 'Accueil'");
	}

	@Test
	void lesEditionsAutomatiquesEtManuellesOntChacuneLeurRepertoire() {
		Editiontb e = new Editiontb();
		e.setIdmotpasse(7);
		e.setMode(true);
		// The folder is the application path, then tb, the user id, and auto or manuel by mode.
		// For example, id 7 in automatic mode gives .../tb/7/auto.
		assertEquals(general.getCheminapplication() + "/tb/7/auto", TableauDeBordGenerator.getRepertoireFichier(e, general));
		e.setMode(false);
		assertEquals(general.getCheminapplication() + "/tb/7/manuel", TableauDeBordGenerator.getRepertoireFichier(e, general));
	}

	@Test
	void laPeriodeSeLitAvecSaPlageEtSaCoupure() throws Exception {
		ResourceBundle msg = ResourceBundle.getBundle("com.torvavel.vtp.metier.resources.internationalisation.Torvavel", Locale.FRENCH);
		Periode p = new Periode();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		p.setDebut(sdf.parse("2024-05-01 08:00:00"));
		p.setFin(sdf.parse("2024-05-31 18:30:00"));
		p.setPlageHoraireDebut("08:00:00");
		p.setPlageHoraireFin("18:30:00");
		// Start and end print as day/month/year with their time, followed by the hourly range.
		assertEquals("Du 01/05/2024 08:00:00 au 31/05/2024 18:30:00 de 08:00:00 à 18:30:00",
				TableauDeBordGenerator.getLibellePeriode(p, msg, Locale.FRANCE));
		p.setCoupureHoraireDebut("12:00:00");
		p.setCoupureHoraireFin("14:00:00");
		// Setting both cut-off times appends the excluded span after the range.
		assertTrue(TableauDeBordGenerator.getLibellePeriode(p, msg, Locale.FRANCE).endsWith(" excepté de 12:00:00 à 14:00:00"));
		// une plage illisible : pas de libellé
		p.setPlageHoraireDebut("8h");
		// A range start not in HH:mm:ss form yields an empty label rather than an exception.
		assertEquals("", TableauDeBordGenerator.getLibellePeriode(p, msg, Locale.FRANCE));
	}

	@Test
	void laFabriqueDonneLaClasseDuTypeEtRienPourUnTypeInconnu() {
		assertTrue(fabriquer(1) instanceof TableauDeBord1);
		assertTrue(fabriquer(61) instanceof TableauDeBord61);
		assertTrue(fabriquer(500) instanceof TableauDeBord500);
		// un favori de l'analyseur, quel que soit son type
		assertTrue(fabriquer(203) instanceof TableauDeBordFavoris);
		// An unknown type gives null, so callers must check the result.
		assertNull(fabriquer(23));
	}

	/**
	 * Builds a table of the given type and passes every service as null, so the factory has to
	 * choose the class from the type alone.
	 */
	private static ITableauDeBordData fabriquer(int type) {
		Ateliertb tb = new Ateliertb();
		tb.setTypetableau(type);
		return FactoryTableauDeBordData.getInstance().createTabelauDeBordData(tb, null, null, null, null, null, null, null, null, null,
				null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, Locale.FRENCH);
	}

	/** Le tableau 1 édité dans chaque type d'export : son fichier dans le répertoire manuel, et son édition */
	@Test
	void leTableau1SEditDansChaqueTypeDExport() throws Exception {
		Ateliertb tb = new Ateliertb();
		tb.setLibelle("Accueil");
		tb.setTypetableau(1);
		tb.setIdniv("919");
		tb.setIdmotpasse(1);
		tb.setTypeappel(1);
		tb.setIdatelier(-1);
		tb.setIdemailprofil(0);
		tb.setFrequence(-1);
		tb.setSeuil1(100);
		tb.setSeuil2(10);
		tb.setSeuil3(20);
		tb.setSeuil4(90);
		tb.setSeuil5(10);
		tb.setPeriodeObject(mai);
		// Saving assigns the table id that getTableau reads back. idmotpasse 1 puts the manual
		// files under tb/1/manuel.
		ateliers.saveAteliertb(tb);
		// Indexed by export type: type 4, for example, must produce Accueil_TB followed by the id
		// and .xls. The null slots are types 1 and 6, which the loop skips.
		String[] extensions = { "pdf", null, "docx", "ppt", "xls", "html", null, "odt", "ods", "odp", "csv" };
		// le début de chaque fichier : PDF, zip (docx, odt, ods, odp), MIME (ppt), OLE2 (xls), HTML, CSV
		String[] debuts = { "%PDF", null, "PK", "MIME", "\u00d0\u00cf\u0011\u00e0", "<!DOCTYPE", null, "PK", "PK", "PK", "Heure" };
		String rep = general.getCheminapplication() + "/tb/1/manuel/";
		// Each pass merges the new export type into the same saved table. So every edition is
		// found under one table id, and the file name changes only by its extension.
		for (int type : new int[] { 0, 2, 3, 4, 5, 7, 8, 9, 10 }) {
			tb.setTypeexport(type);
			ateliers.mergeAteliertb(tb);
			generer(contexte, general, tb.getTableau());
			// Fetches the editions visible to user 1, with no date filter. findFirst().get()
			// throws NoSuchElementException when the generator recorded no edition for this table.
			List<Editiontb> editions = ateliers.getEditionParUserAvecPublicAvecFiltreDate(1, null, null);
			Editiontb edition = editions.stream().filter(e -> tb.getTableau().equals(e.getIdateliertb())).findFirst().get();
			assertEquals("Accueil_TB" + tb.getTableau() + "." + extensions[type], edition.getFichier());
			// State 0 is expected for every export type; the message names the failing type.
			assertEquals(0, edition.getEtat().intValue(), "export " + type);
			File f = new File(rep + edition.getFichier());
			// ISO-8859-1 maps each byte to one char, so a binary signature can be compared as a
			// string prefix.
			assertTrue(new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1).startsWith(debuts[type]), f.getName());
			if (type == 0) {
				// Page 1 must show the table label, the level label, the start of the period label
				// and a Retours heading.
				String texte = PdfTextExtractor.getTextFromPage(new PdfReader(f.getAbsolutePath()), 1);
				assertTrue(texte.contains("Accueil") && texte.contains("Accueil 919") && texte.contains("Du 01/05/2024"), texte);
				assertTrue(texte.contains("Retours"), texte);
			} else if (type == 10) {
				// seule la table du trafic horaire, ses en-têtes, ses heures et ses totaux
				assertEquals(Arrays.asList("Heure;Répondus;Non répondus;Total", "9;1;1;2", "14;1;0;1", "Total;2;1;3"),
						Files.readAllLines(f.toPath(), StandardCharsets.UTF_8));
			}
		}
	}

	/**
	 * Lance le générateur sur le tableau enregistré, comme l'atelier le lance : les services du contexte
	 * Spring, la base courante et un ServletContext qui ne rend que le chemin réel, dans src/main/webapp,
	 * des rapports et ressources. Les autres essais des tableaux de bord s'en servent aussi.
	 */
	public static void generer(ApplicationContext contexte, General general, Integer id) {
		// getRealPath resolves under src/main/webapp from the working folder. Any other
		// ServletContext call returns null, and one with a primitive result would throw
		// NullPointerException.
		ServletContext sc = (ServletContext) Proxy.newProxyInstance(ServletContext.class.getClassLoader(), new Class<?>[] { ServletContext.class },
				(p, m, a) -> "getRealPath".equals(m.getName()) ? new File("src/main/webapp" + a[0]).getAbsolutePath() : null);
		IAteliertbService ateliers = (IAteliertbService) contexte.getBean("ateliertbService");
		// The current database is selected before the call, and the same choice and its connection
		// URL are also passed as arguments.
		BDDContextHolder.setCustomerType(BDDType.COURANTE);
		TableauDeBordGenerator.genereTableauDeBord(false, ateliers, sc, id, (ITicketService) contexte.getBean("ticketService"),
				(INiveauxService) contexte.getBean("niveauxService"), (IAbonnesService) contexte.getBean("abonnesService"),
				(IAtelierService) contexte.getBean("atelierService"), (IEmailprofilService) contexte.getBean("emailprofilService"),
				(IMailService) contexte.getBean("mailService"), general, false, (IOperateursService) contexte.getBean("operateursService"),
				(IGlobalticService) contexte.getBean("globalticService"), BDDType.COURANTE, BDDContextHolder.getUrlConnexion(),
				(IParfaisceauService) contexte.getBean("parfaisceauService"), (IDeffaisceauService) contexte.getBean("deffaisceauService"),
				(IParsiteService) contexte.getBean("parsiteService"), (IEtablissementService) contexte.getBean("etablissementService"),
				(IAutocommandeService) contexte.getBean("autocommandeService"), (IParplageService) contexte.getBean("parplageService"),
				(IPargenService) contexte.getBean("pargenService"), ateliers, (IFormattypeService) contexte.getBean("formattypeService"),
				(IIntersitesService) contexte.getBean("intersitesService"), (ITableauExportService) contexte.getBean("tableauExportService"),
				(ITableau51ExportService) contexte.getBean("tableau51ExportService"), (IProfilqosService) contexte.getBean("profilqosService"),
				(ISourceacqService) contexte.getBean("sourceacqService"), (IParsipService) contexte.getBean("parsipService"),
				(IAnalysesipService) contexte.getBean("analysesipService"), (IJdbcService) contexte.getBean("jdbcService"),
				(ITBTrafficService) contexte.getBean("tbTrafficService"), Locale.FRANCE);
	}
}
