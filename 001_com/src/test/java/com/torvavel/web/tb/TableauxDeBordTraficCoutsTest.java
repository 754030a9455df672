package com.torvavel.web.tb;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.torvavel.vtp.metier.Periode;
import com.torvavel.vtp.metier.proxy.ProcessusFactory;
import com.torvavel.vtp.metier.stats.Ateliertb;
import com.torvavel.vtp.metier.stats.Editiontb;
import com.torvavel.vtp.metier.stats.General;
import com.torvavel.vtp.metier.stats.service.IAteliertbService;
import com.torvavel.vtp.metier.util.Conf;
import com.torvavel.web.ServeurTest;
import com.torvavel.web.jsf.util.TableauDeBordGeneratorTest;

/**
 * Les tableaux de bord des faisceaux, des liens intersites, du phreaking, des sources et des coûts
 * (types 60, 61, 65 à 68, 70, 81, 82, 90, 92), édités en PDF par le vrai générateur sur les
 * communications de mai 2024 de la source "Agence Lyon" : son site 7 et le faisceau de ses lignes
 * 100 à 199, ses liens vers les sites 8 (Paris) et 9 (Nice), le service des ventes de l'agence 922,
 * deux zones et deux opérateurs.
 */
class TableauxDeBordTraficCoutsTest {

	private static ClassPathXmlApplicationContext contexte;
	private static JdbcTemplate jdbc;
	private static IAteliertbService ateliers;
	private static General general;
	private static Periode mai;
	private static int source;
	private static int site;
	private static int faisceau;
	private static int paris;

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
		vider();
		jdbc.update("insert into vtp_config.pargen (notebaspage) select '' where not exists (select 1 from vtp_config.pargen)");
		jdbc.update("update vtp_config.pargen set datedebrecalcul = '2024-01-01', datefinrecalcul = '2024-12-31' where datedebrecalcul is null");
		source = jdbc.queryForObject("insert into vtp_config.sourceacq (libelle) values ('Agence Lyon') returning sourceacq", Integer.class);
		site = jdbc.queryForObject("insert into vtp_config.parsite (libelle, numsite, sourceacq) values ('Site Lyon', '7', ?) returning compteur",
				Integer.class, source);
		faisceau = jdbc.queryForObject("insert into vtp_config.deffaisceau (libelle, seuil, parsite) values ('Faisceau Lyon', 1, ?) returning faisceau",
				Integer.class, site);
		jdbc.update("insert into vtp_config.parfaisceau (debut, fin, faisceau, parsite) values ('100', '199', ?, ?)", faisceau, site);
		paris = jdbc.queryForObject("insert into vtp_stats.intersites (libelle, numsite, numsitees, seuil, saturation, siteannuaire, sourceacq)"
				+ " values ('Lien Paris', '7', '8', 2, 3, -1, ?) returning idlien", Integer.class, source);
		jdbc.update("insert into vtp_stats.intersites (libelle, numsite, numsitees, seuil, saturation, siteannuaire, sourceacq)"
				+ " values ('Lien Nice', '7', '9', 1, 2, -1, ?)", source);
		// le 2 mai à 9 h, deux appels de 5 min à Paris sur le faisceau (un sortant, un entrant), un à Nice hors faisceau,
		// et à 10 h un appel de Nice qui passe par Lyon vers Paris (transit)
		lien("7", "8", "150", 0, "09:00:00", 300);
		lien("7", "8", "150", 1, "09:00:00", 300);
		lien("7", "9", "300", 0, "09:00:00", 300);
		lien("9", "8", "400", 2, "10:00:00", 120);
		// l'agence 922 et son service des ventes, deux abonnés, leurs appels sortants du 3 mai
		jdbc.update("insert into vtp_stats.niveau1 (idniv1, libelle, domaine, nbniv, libniv2, terminal, sourceacq, apurger)"
				+ " values ('922', 'Agence 922', 0, 2, 'Service', 0, ?, 0)", source);
		jdbc.update("insert into vtp_stats.niveau2 (idniv2, idniv1, libelle, terminal, sourceacq, apurger) values ('922001', '922', 'Service ventes', 1, ?, 0)",
				source);
		int martin = abonne("7001", "Martin", "Paul");
		int durand = abonne("7002", "Durand", "Anne");
		appel(martin, "0145000001", "Paris", 92, 60, 1.5, 1.1);
		appel(durand, "0612345678", "Mobiles", 93, 120, 2.25, 2.05);
		jdbc.update("insert into vtp_stats.phreaking (idcle, date1) values (?, '2024-05-02 03:00:00')", martin);
		jdbc.update("insert into vtp_config.parplage (plage, libelle, plageint) values (92, 'Zone nationale', 0), (93, 'Zone mobiles', 0)");
		jdbc.update("insert into vtp_config.listeop (operateur, libelle, actif, coutappold, coutappnew) values (3, 'Op Lyon', 1, 0, 0)"
				+ " on conflict (operateur) do update set libelle = 'Op Lyon', actif = 1");
		jdbc.update("insert into vtp_config.listeop (operateur, libelle, actif, coutappold, coutappnew) values (4, 'Op simulée', 0, 0, 0)"
				+ " on conflict (operateur) do update set libelle = 'Op simulée', actif = 0");
		mai = new Periode();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		mai.setDebut(sdf.parse("2024-05-01 00:00:00"));
		mai.setFin(sdf.parse("2024-05-31 23:59:59"));
		mai.setPlageHoraireDebut("00:00:00");
		mai.setPlageHoraireFin("23:59:59");
	}

	private static void lien(String numsite, String numsitees, String ligne, int es, String heure, int conversation) {
		jdbc.update("insert into vtp_stats.ticket (postetic, date1, heure, es, ncomp, conversation, sonnerie, cout, trafic, operateur, ligne,"
				+ " numsite, numsitees, sourceacqtic) values ('', '2024-05-02', cast(? as time), ?, '', ?, 0, 0, '', 3, ?, ?, ?, ?)", heure, es,
				conversation, ligne, numsite, numsitees, source);
	}

	private static int abonne(String poste, String nom, String prenom) {
		return jdbc.queryForObject("insert into vtp_stats.abonnes (poste, nom, prenom, idniv1, idniv2, typeabonne, sourceacq, apurger)"
				+ " values (?, ?, ?, '922', '922001', 0, ?, 0) returning idcle", Integer.class, poste, nom, prenom, source);
	}

	/** Appel sortant du 3 mai à 10 h, par l'opérateur 3, et son coût simulé chez l'opérateur 4 */
	private static void appel(int idcle, String ncomp, String destination, int plage, int conversation, double cout, double cout4) {
		jdbc.update("insert into vtp_stats.ticket (idcle, postetic, date1, heure, es, ncomp, destination, plage, conversation, sonnerie, cout, cout4,"
				+ " trafic, operateur, sourceacqtic) values (?, '', '2024-05-03', '10:00:00', 0, ?, ?, ?, ?, 0, ?, ?, '', 3, ?)", idcle, ncomp,
				destination, plage, conversation, cout, cout4, source);
	}

	@AfterAll
	static void arreter() {
		vider();
		contexte.close();
	}

	private static void vider() {
		jdbc.update("delete from vtp_stats.phreaking where idcle in (select idcle from vtp_stats.abonnes where idniv1 = '922')");
		jdbc.update("delete from vtp_stats.ticket where sourceacqtic in (select sourceacq from vtp_config.sourceacq where libelle = 'Agence Lyon')");
		jdbc.update("delete from vtp_stats.abonnes where idniv1 = '922'");
		jdbc.update("delete from vtp_stats.niveau2 where idniv1 = '922'");
		jdbc.update("delete from vtp_stats.niveau1 where idniv1 = '922'");
		jdbc.update("delete from vtp_stats.intersites where libelle in ('Lien Paris', 'Lien Nice')");
		jdbc.update("delete from vtp_config.parfaisceau where faisceau in (select faisceau from vtp_config.deffaisceau where libelle = 'Faisceau Lyon')");
		jdbc.update("delete from vtp_config.deffaisceau where libelle = 'Faisceau Lyon'");
		jdbc.update("delete from vtp_config.parsite where libelle = 'Site Lyon'");
		jdbc.update("delete from vtp_config.sourceacq where libelle = 'Agence Lyon'");
		jdbc.update("delete from vtp_config.parplage where plage in (92, 93)");
		jdbc.update("delete from vtp_config.listeop where libelle in ('Op Lyon', 'Op simulée')");
		jdbc.update("delete from vtp_stats.editiontb where libelle = 'Lyon'");
		jdbc.update("delete from vtp_stats.ateliertb where libelle = 'Lyon'");
	}

	/**
	 * Chaque type, et chaque modèle de mise en page que son paramétrage choisit, édité en PDF : le
	 * texte du fichier tient les faisceaux, liens, niveaux, zones et opérateurs insérés et leurs
	 * chiffres.
	 */
	@Test
	void chaqueTableauSEditAvecSesChiffres() throws Exception {
		// 61 par heure : les 5 minutes saturées de 9 h (heure 10 du rapport) au seuil 1 du faisceau ; par jour : le 2
		contient(editer(61, "racine", site, 0, faisceau, 7, 0, 0), "Site Lyon", "10 5", "Seuil de saturation 1");
		contient(editer(61, "racine", site, 4, faisceau, 7, 0, 0), "2 5");
		// 60 : le 2 mai, l'heure chargée (deux appels de 5 min) vaut 600 s / 3600 s
		contient(editer(60, "racine", site, 0, faisceau, 7, 0, 0), "Site Lyon", "2 0,167", "08:06-09:06");
		// 65 : les deux liens de la source, appels, durée, simultanés moyens, pic, seuil et saturation, sens
		contient(editer(65, "racine", source, 0, 0, 7, 0, 0), "Lien Paris 2 600 2,00 2 9 5 5(2) 0(3) 50,00% 50,00% 0,00%",
				"Lien Nice 1 300 1,00 1 9 5 5(1) 0(2) 100,00% 0,00% 0,00%");
		// 66 : le lien de Paris heure par heure et son pic du 2 mai à 9 h
		contient(editer(66, "racine", source, 0, paris, 7, 0, 0), "Lien Paris", "9 2 600 2,00 2 9 5 5(2) 0(3)", "02/05/2024 09:00 2 5 0");
		// 67 : le transit vers Paris, arrivé par le lien de Nice
		contient(editer(67, "racine", source, 0, paris, 7, 0, 0), "Lien Nice 1 120");
		// 68 : l'heure suspecte de Martin
		contient(editer(68, "922", -1, 0, 0, 0, 0, 0), "7001 Martin Paul 2024-05-02 02:00 2024-05-02 03:00");
		// 70 : le service des ventes de l'agence, puis les abonnés d'un service terminal, dans chaque mise en page
		contient(editer(70, "922", source, 0, 0, 0, 0, 0), "Service ventes", "7002 Durand Anne 1 2,25 120");
		contient(editer(70, "922", source, 0, 0, 0, 1, 0), "7001 Martin Paul 1 1,50 60");
		contient(editer(70, "922001", source, 0, 0, 0, 0, 0), "7001 Martin Paul 1 1,50 60");
		contient(editer(70, "922001", source, 0, 0, 0, 2, 0), "7002 Durand Anne 1 2,25 120");
		// 70 en PDF construit : par niveau, puis par abonné et ses communications
		contient(editer(70, "922", source, 0, 0, 0, 3, 0), "Service ventes", "7001 Martin Paul 1 60 1,50", "Total Agence 922 2 180 3,75");
		contient(editer(70, "922", source, 0, 0, 0, 4, 1), "7002 Durand Anne", "03/05/2024 10:00:00 0612345678 1 120 2,25");
		// 81 : par zone et par destination, les coûts de l'opérateur 3
		contient(editer(81, "922", source, 9, 3, 0, 0, 0), "Op Lyon", "Zone mobiles 2,25 1 120", "Zone nationale 1,50 1 60");
		contient(editer(81, "922", source, 10, 3, 0, 0, 0), "Mobiles 2,25 1 120");
		// 82 : le coût simulé chez l'opérateur 4
		contient(editer(82, "922", source, 0, -1, 0, 0, 0), "Op simulée(NA)", "Mobiles", "2,05", "Paris", "1,10");
		// 90 : les communications de la source, par sens
		contient(editer(90, "racine", -1, 0, 0, 0, 0, 0), "Agence Lyon 4 1 1 0");
		// 92 : la consommation par zone du service, puis de ses postes
		contient(editer(92, "922", -1, 0, 0, 0, 0, 0), "Service ventes 2 3,75 180 1 1 0 0 0");
		contient(editer(92, "922001", -1, 0, 1, 0, 0, 0), "7002 Durand Anne 1 2,25 120 0 2,25 0 0 0");
	}

	/**
	 * La simulation lancée au collecteur (outil 3 des outils de données) : sa fin laisse sa période, que le
	 * tableau 82 montre avec les coûts simulés de ses communications.
	 */
	@Test
	void leTableau82MontreLaPeriodeDeLaSimulation() throws Exception {
		File repertoire = Files.createTempDirectory("vtp-processus").toFile();
		ServeurTest.demarrerProcessus(repertoire, System.getProperty("vtp.test.base", "vtp_test"));
		Conf.reloadConf(repertoire.getAbsolutePath());
		jdbc.update("update vtp_config.pargen set datedebrecalcul = '2024-01-01', datefinrecalcul = '2024-12-31'");
		assertEquals("OK", ProcessusFactory.connexionCollecteurProxy().simulation("01/05/2024 00:00:00", "31/05/2024 23:59:59"));
		contient(editer(82, "922", source, 0, -1, 0, 0, 0), "Simulation : période de recalcul du 01/05/2024 au 31/05/2024", "Mobiles", "2,05");
	}

	private static void contient(String texte, String... attendus) {
		for (String attendu : attendus) {
			assertTrue(texte.contains(attendu), attendu + " dans " + texte);
		}
	}

	/** Le texte du PDF du tableau, édité par le générateur */
	private static String editer(int type, String idniv, int sourceacq, int repartition, int joker1, int joker2, int modele,
			int rupture) throws Exception {
		jdbc.update("delete from vtp_stats.editiontb where libelle = 'Lyon'");
		jdbc.update("delete from vtp_stats.ateliertb where libelle = 'Lyon'");
		Ateliertb tb = new Ateliertb();
		tb.setLibelle("Lyon");
		tb.setTypetableau(type);
		tb.setIdniv(idniv);
		tb.setSourceacq(sourceacq);
		tb.setIdmotpasse(1);
		tb.setTypeappel(0);
		tb.setIdatelier(0);
		tb.setIdemailprofil(0);
		tb.setFrequence(-1);
		tb.setSeuil1(-1);
		tb.setRepartition(repartition);
		tb.setJoker1(joker1);
		tb.setJoker2(joker2);
		tb.setModele(modele);
		tb.setRupture(rupture);
		tb.setCoeffmultiplicateur(0d);
		tb.setTypeexport(0);
		tb.setPeriodeObject(mai);
		ateliers.saveAteliertb(tb);
		TableauDeBordGeneratorTest.generer(contexte, general, tb.getTableau());
		List<Editiontb> editions = ateliers.getEditionParUserAvecPublicAvecFiltreDate(1, null, null);
		Editiontb edition = editions.stream().filter(e -> tb.getTableau().equals(e.getIdateliertb())).findFirst().get();
		assertNotEquals(Integer.valueOf(2), edition.getEtat(), "type " + type);
		PdfReader pdf = new PdfReader(general.getCheminapplication() + "/tb/1/manuel/" + edition.getFichier());
		StringBuilder texte = new StringBuilder();
		for (int page = 1; page <= pdf.getNumberOfPages(); page++) {
			texte.append(PdfTextExtractor.getTextFromPage(pdf, page)).append('\n');
		}
		pdf.close();
		return texte.toString().replace('\n', ' ');
	}
}
