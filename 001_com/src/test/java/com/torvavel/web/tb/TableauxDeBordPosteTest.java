/*
 * Seeds a two-service direction with three postes and six calls on one day, then checks the poste
 * and traffic-by-level dashboards built from them. Each test builds dashboards through `genere`,
 * which runs the real generator and returns the produced file as text, and compares that text with
 * exact rows or fragments. `genere` sets default thresholds, lets the test adjust the dashboard
 * through an optional callback, saves it and then generates it. Setup and cleanup run once around
 * all tests, so every test reads the same seeded calls.
 */
package com.torvavel.web.tb;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.torvavel.vtp.metier.Periode;
import com.torvavel.vtp.metier.stats.Ateliertb;
import com.torvavel.vtp.metier.stats.Editiontb;
import com.torvavel.vtp.metier.stats.General;
import com.torvavel.vtp.metier.stats.service.IAteliertbService;
import com.torvavel.web.jsf.util.TableauDeBordGeneratorTest;

/**
 * Les tableaux de bord "Poste" et de trafic par niveau, par le vrai générateur sur la base de test : la
 * direction 921 (services Achats et Ventes), ses postes 2101 et 2102, leurs appels de mai 2024.
 */
class TableauxDeBordPosteTest {

	private static ClassPathXmlApplicationContext contexte;
	private static JdbcTemplate jdbc;
	private static IAteliertbService ateliers;
	private static General general;
	private static Periode mai;

	@BeforeAll
	static void demarrer() throws Exception {
		// Set before the context below is created, which is when the database and home settings
		// are first needed.
		System.setProperty("jdbc.base", System.getProperty("vtp.test.base", "vtp_test"));
		File repertoire = Files.createTempDirectory("vtp-home").toFile();
		System.setProperty("application.repertoire", repertoire.getAbsolutePath());
		contexte = new ClassPathXmlApplicationContext("applicationContext.xml");
		jdbc = contexte.getBean("jdbcTemplate", JdbcTemplate.class);
		ateliers = (IAteliertbService) contexte.getBean("ateliertbService");
		general = new General();
		general.setCheminapplication(repertoire.getAbsolutePath());
		// Clears leftovers of an interrupted run so the fixed level ids can be inserted again.
		vider();
		// Creates a pargen row only when none exists, leaving an existing one untouched.
		jdbc.update("insert into vtp_config.pargen (notebaspage) select '' where not exists (select 1 from vtp_config.pargen)");
		// The direction has two levels; its services are terminal sub-levels that hold the postes.
		jdbc.update("insert into vtp_stats.niveau1 (idniv1, libelle, domaine, nbniv, apurger, sourceacq, terminal, libniv2)"
				+ " values ('921', 'Direction 921', 0, 2, 0, 0, 0, 'Service')");
		jdbc.update("insert into vtp_stats.niveau2 (idniv2, idniv1, libelle, apurger, sourceacq, terminal) values"
				+ " ('921001', '921', 'Achats 921', 0, 0, 1), ('921002', '921', 'Ventes 921', 0, 0, 1)");
		// Poste 2101 in the first service, 2102 and 2103 in the second; 2103 gets no call, so type
		// 51 shows it with Non for both columns.
		int martin = abonne("2101", "Martin", "921001", 0);
		int durand = abonne("2102", "Durand", "921002", 1);
		abonne("2103", "Petit", "921002", 1);
		// The external directory entry names the number behind the three incoming calls, which
		// type 94 groups by name and then by number.
		jdbc.update("insert into vtp_stats.exabonnes (numcomp, nom, prenom, idniv1, sourceacq, apurger) values ('0145000021', 'Client 921', 'Jean', '921', 0, 0)");
		// 2101 : un sortant, deux reçus (un répondu, retour E), un interne vers 2102 ; 2102 : un reçu répondu, un interne (es 2) vers
		// 2101 ; 2103 : aucun appel
		appel(martin, "2101", 0, "09:10:00", 60, 0, "", "0145000099", "");
		// Incoming calls: 2101 rings 5 s and is answered for 30 s, 2101 rings 50 s unanswered,
		// 2102 rings 10 s and is answered for 120 s. Direction totals: 3 received, 2 answered
		// (66.7 %), ring 65 s (mean 22), talk 150 s (mean 50).
		appel(martin, "2101", 1, "09:40:00", 30, 5, "2101", "0145000021", "E");
		appel(martin, "2101", 1, "10:05:00", 0, 50, "", "0145000021", "");
		appel(martin, "2101", -1, "11:20:00", 40, 3, "2102", "2102", "");
		appel(durand, "2102", 1, "14:05:00", 120, 10, "2102", "0145000021", "E");
		appel(durand, "2102", 2, "15:00:00", 20, 4, "2101", "2101", "");
		mai = new Periode();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		mai.setDebut(sdf.parse("2024-05-01 00:00:00"));
		mai.setFin(sdf.parse("2024-05-31 23:59:59"));
		mai.setPlageHoraireDebut("00:00:00");
		mai.setPlageHoraireFin("23:59:59");
	}

	/**
	 * The first name is derived from the poste, e.g. "Prénom 2101", which the expected rows
	 * contain.
	 */
	private static int abonne(String poste, String nom, String idniv2, int type) {
		return jdbc.queryForObject("insert into vtp_stats.abonnes (poste, nom, prenom, idniv1, idniv2, typeabonne, sourceacq, apurger)"
				+ " values (?, ?, 'Prénom " + poste + "', '921', ?, ?, 0, 0) returning idcle", Integer.class, poste, nom, idniv2, type);
	}

	private static void appel(int idcle, String poste, int es, String heure, int conversation, int sonnerie, String pobtenu, String ncomp,
			String trafic) {
		// All calls fall on one day at a cost of 0.5; pappele is the poste itself for incoming
		// calls (es 1) and the obtained poste otherwise.
		jdbc.update("insert into vtp_stats.ticket (idcle, postetic, date1, heure, es, ncomp, conversation, sonnerie, cout, trafic, pobtenu, pappele, sourceacqtic)"
				+ " values (?, ?, '2024-05-02', cast(? as time), ?, ?, ?, ?, 0.5, ?, ?, ?, 0)", idcle, poste, heure, es, ncomp, conversation, sonnerie,
				trafic, pobtenu, es == 1 ? poste : pobtenu);
	}

	@AfterAll
	static void arreter() {
		vider();
		contexte.close();
	}

	/**
	 * Tickets go before their subscribers and sub-levels before the level.
	 */
	private static void vider() {
		jdbc.update("delete from vtp_stats.ticket where idcle in (select idcle from vtp_stats.abonnes where idniv1 = '921')");
		jdbc.update("delete from vtp_stats.abonnes where idniv1 = '921'");
		jdbc.update("delete from vtp_stats.exabonnes where idniv1 = '921'");
		jdbc.update("delete from vtp_stats.niveau2 where idniv1 = '921'");
		jdbc.update("delete from vtp_stats.niveau1 where idniv1 = '921'");
		jdbc.update("delete from vtp_stats.editiontb where libelle like 'Poste 921%'");
		jdbc.update("delete from vtp_stats.ateliertb where libelle like 'Poste 921%'");
	}

	@Test
	void chaqueDesignSEditSurLesAppelsDuNiveau() throws Exception {
		// répartitions 1 à 8 (date, jour de la semaine, du mois, mois, semaine, heure, demi-heure, quart d'heure)
		for (int r = 1; r <= 8; r++) {
			// The total row must be the same for every repartition, since each one spreads the
			// same calls over different buckets.
			assertTrue(genere(41, r, 0, "921", 10).contains("\r\nTotal;2;4;2;3;8\r\n"), "TB41 " + r);
			assertTrue(genere(42, r, 0, "921", 10).contains("\r\nTotal;1;60;3;150;1;40;2\r\n"), "TB42 " + r);
			assertTrue(genere(62, r, 0, "921", 10).contains("\r\nTotal;2;4;2;3;8\r\n"), "TB62 " + r);
		}
		// 41 et 62 cumulent les appels des postes et ceux qu'ils ont obtenus
		assertTrue(genere(41, 6, 0, "921", 10).contains("\r\n11;1;1;1;1;3\r\n"));
		assertTrue(genere(62, 7, 0, "921", 10).contains("\r\n09:30;0;1;0;1;1\r\n"));
		assertTrue(genere(42, 6, 0, "921", 10).contains("\r\n9;1;60;1;30;0;0;1\r\n"));
		assertTrue(genere(62, 9, 0, "921", 10).contains("\r\n2101;Martin;Prénom 2101;1;2;2;1;5\r\n"));
		// Type 43 on 2101: 1 unanswered call, rings 5 and 50 s, one answer of 30 s.
		assertTrue(genere(43, 0, 0, "921", 10).contains("\r\n2101;Martin;1;5;5;50;30;30;50\r\n"));
		assertTrue(genere(46, 0, 0, "921", 10).contains("\r\n2102;Durand;1;120;120;33,33\r\n"));
		assertTrue(genere(47, 0, 0, "921", 10).contains("\r\n2102;Durand;1;20;20;100\r\n"));
		assertTrue(genere(48, 0, 0, "921", 10).contains("\r\n2102;Durand;1;20;20;100\r\n"));
		// 49, modèle 2 (appels utiles) : mai 2024 en douzième mois, le poste, son service, la direction
		String douzeMois = genere(49, 0, 2, "921", 10);
		assertTrue(douzeMois.contains("\r\n;;2101;0;0;0;0;0;0;0;0;0;0;0;1;1\r\nAchats 921;;;0;0;0;0;0;0;0;0;0;0;0;1;1\r\n"), douzeMois);
		assertTrue(douzeMois.startsWith("Service;Niveau 3;Poste;juin 2023;") && douzeMois.contains("\r\n*;;;0;0;0;0;0;0;0;0;0;0;0;2;2\r\n"), douzeMois);
		// 63, modèle 0 : les services (sous-niveaux) et leurs postes ; le service terminal, ses postes
		assertTrue(genere(63, 0, 0, "921", 10).contains("\r\nAchats 921;Poste Nom Reçus"));
		// The PDF text of a service block ends with its total, laid out on the same line.
		assertTrue(genere(63, 0, 0, "921", 10).contains(" 2101 Martin 2 1 50 0 0 1 28 30 15 Total 2 1 0 0 1 30\r\n"));
		assertTrue(genere(63, 0, 0, "921001", 10).contains("\r\n2101;Martin;2;1;50;0;0;1;28;30;15\r\n"));
		// Type 64 on the direction: 3 received, 2 answered, 65 s of ring, 22 s mean.
		assertTrue(genere(64, 0, 0, "921", 10).contains("\r\n921;3;2;65;22\r\n"));
		// 93 : par sous-niveau sur la direction, par usager sur un service ; flux sortants + entrants, internes, tous
		assertTrue(genere(93, 0, 0, "921", 10).contains("\r\nAchats 921;2;90;1;1;50;50;30;5;0\r\n"));
		assertTrue(genere(93, 0, 0, "921001", 10).contains("\r\n2101;Martin;Prénom 2101;2;90;1;1;50;50;30;5;0\r\n"));
		// The callback sets joker2 after the defaults and before saving, selecting the flow the
		// rows are built from.
		assertTrue(genere(93, 0, 0, "921", 10, tb -> tb.setJoker2(1)).contains("\r\nVentes 921;1;20;0;100;0;0;0;0\r\n"));
		assertTrue(genere(93, 0, 0, "921002", 10, tb -> tb.setJoker2(1)).contains("\r\n2102;Durand;Prénom 2102;1;20;0;100;0;0;0;0\r\n"));
		assertTrue(genere(93, 0, 0, "921", 10, tb -> tb.setJoker2(2)).contains("\r\nAchats 921;"));
		assertTrue(genere(93, 0, 0, "921001", 10, tb -> tb.setJoker2(2)).contains("\r\n2101;Martin;"));
		// 94 : l'appelant de l'annuaire externe, par nom puis par numéro
		assertTrue(genere(94, 1, 0, "921", 10).contains("\r\nClient 921;3;2;1;66,7;65;22;150;50\r\n"));
		assertTrue(genere(94, 2, 0, "921", 10).contains("\r\n0145000021;Client 921;Jean;3;2;1;66,7;65;22;150;50\r\n"));
		// en PDF : l'en-tête de la bibliothèque (titre, niveau, période), la table et le graphique
		String pdf = genere(62, 9, 0, "921", 0);
		assertTrue(pdf.contains("Poste 921 TB62") && pdf.contains("Direction 921") && pdf.contains("Du 01/05/2024"), pdf);
		assertTrue(pdf.contains("2101 Martin Prénom 2101 1 2 2 1 5"), pdf);
	}

	@Test
	void leTableau51ListeLesAbonnesEtSIlsOntEmisOuRecu() throws Exception {
		// Exact CSV: one row per subscriber in level then poste order, with Oui or Non for calls
		// made and received.
		assertEquals("Niveau;Poste;Nom;Prénom;Appels émis;Appels reçus\r\nAchats 921;2101;Martin;Prénom 2101;Oui;Oui\r\n"
				+ "Ventes 921;2102;Durand;Prénom 2102;Oui;Oui\r\nVentes 921;2103;Petit;Prénom 2103;Non;Non\r\n", genere(51, 0, 0, "921", 1));
		String pdf = genere(51, 0, 0, "921", 0);
		assertTrue(pdf.contains("Poste : liste des abonnés - Direction 921") && pdf.contains("Ventes 921 2103 Petit Prénom 2103 Non Non"), pdf);
	}

	@Test
	void lesModelesDuTableau63ExportentNiveauxEtAbonnes() throws Exception {
		String entete = "Niveau;Poste;Nom;Reçus;Répondus;% répondus;Répondus par un autre poste;Trafic H;Sonnerie > 8 s;Sonnerie moyenne (s);Durée moyenne (s)\r\n";
		// Direction: rings 5, 50 and 10 s, two of them over 8 s; mean 65 / 3 = 21.7 → 22; mean
		// duration 150 / 3 = 50.
		String direction = "Direction 921;;;3;2;66.7;0;0;2;22;50\r\n";
		String achats = "Achats 921;;;2;1;50;0;0;1;28;15\r\n";
		// Poste 2101: mean ring (5 + 50) / 2 = 27.5 → 28, mean duration (30 + 0) / 2 = 15.
		String martin = "Achats 921;2101;Martin;2;1;50;0;0;1;28;15\r\n";
		String ventes = "Ventes 921;;;1;1;100;0;0;1;10;120\r\n";
		String durand = "Ventes 921;2102;Durand;1;1;100;0;0;1;10;120\r\n";
		// 1 niveaux et abonnés, 2 niveaux, 3 abonnés sous 80 % de répondus ou sonnant plus de 20 s en moyenne, 4 abonnés
		assertEquals(entete + direction + achats + martin + ventes + durand, genere(63, 0, 1, "921", 1));
		assertEquals(entete + direction + achats + ventes, genere(63, 0, 2, "921", 1));
		// With 80 % and 20 s as thresholds, 2101 (50 %, 28 s) is kept and 2102 (100 %, 10 s) is
		// left out.
		assertEquals(entete + direction + achats + martin + ventes, genere(63, 0, 3, "921", 1, tb -> { tb.setSeuil1(80); tb.setSeuil3(20); }));
		assertEquals(entete + martin + durand, genere(63, 0, 4, "921", 1));
		// 5 colonnes choisies, des entrants puis des internes reçus ; 6 entrants et sortants
		assertEquals("Niveau;Poste;Nom;Reçus;Durée moyenne (s)\r\nDirection 921;;;3;50\r\nAchats 921;;;2;15\r\nAchats 921;2101;Martin;2;15\r\n"
				+ "Ventes 921;;;1;120\r\nVentes 921;2102;Durand;1;120\r\n", genere(63, 0, 5, "921", 1, tb -> tb.setAlias("RECU,DAVG")));
		// joker1 1 switches to internal calls received, so only the first service has one.
		assertEquals("Niveau;Poste;Nom;Reçus\r\nDirection 921;;;1\r\nAchats 921;;;1\r\nAchats 921;2101;Martin;1\r\nVentes 921;;;0\r\n", genere(63, 0, 5, "921", 1, tb -> {
			tb.setAlias("RECU");
			tb.setJoker1(1);
		}));
		assertTrue(genere(63, 0, 6, "921", 1).contains("\r\nAchats 921;2101;Martin;2;1;30;1;60\r\n"));
		String pdf = genere(63, 0, 1, "921", 0);
		assertTrue(pdf.contains("Direction 921 (entrant)") && pdf.contains("Modèle 2") && pdf.contains("Achats 921 2101 Martin 2 1 50 0 0 1 28 15"), pdf);
	}

	@Test
	void leTableau69RepartitLesReponsesParDureeDeSonnerie() throws Exception {
		// With bounds 4, 8, 20 and 40 s, the 5 s ring counts in 4 to 8 and the 10 s ring in 8 to
		// 20, while the 50 s ring was not answered and counts as Non répondus.
		java.util.function.Consumer<Ateliertb> seuils = tb -> {
			tb.setSeuil1(4);
			tb.setSeuil2(8);
			tb.setSeuil3(20);
			tb.setSeuil4(40);
		};
		assertEquals("Niveau;Poste;Nom;Reçus;Répondus en 4 s au plus;Répondus de 4 à 8 s;Répondus de 8 à 20 s;Répondus de 20 à 40 s;"
				+ "Répondus après 40 s;Non répondus;Sonnerie moyenne (s)\r\nDirection 921;;;3;0;1;1;0;0;1;22\r\nAchats 921;;;2;0;1;0;0;0;1;28\r\n"
				+ "Achats 921;2101;Martin;2;0;1;0;0;0;1;28\r\nVentes 921;;;1;0;0;1;0;0;0;10\r\nVentes 921;2102;Durand;1;0;0;1;0;0;0;10\r\n",
				genere(69, 0, 1, "921", 1, seuils));
		String pdf = genere(69, 0, 1, "921", 0, seuils);
		assertTrue(pdf.contains("Analyse : répartition des durées - Direction 921 (entrant)") && pdf.contains("Ventes 921 2102 Durand 1 0 0 1 0 0 0 10"), pdf);
	}

	/** Génère le tableau du type, répartition, modèle sur le niveau, dans le type d'export ; rend le texte du fichier */
	static String genere(int type, int repartition, int modele, String idniv, int export) throws Exception {
		// Same as the overload below with no callback.
		return genere(type, repartition, modele, idniv, export, null);
	}

	static String genere(int type, int repartition, int modele, String idniv, int export, java.util.function.Consumer<Ateliertb> reglage) throws Exception {
		Ateliertb tb = new Ateliertb();
		tb.setLibelle("Poste 921 TB" + type);
		tb.setTypetableau(type);
		tb.setRepartition(repartition);
		tb.setModele(modele);
		tb.setIdniv(idniv);
		tb.setIdmotpasse(1);
		tb.setTypeappel(0);
		tb.setIdatelier(0);
		tb.setIdemailprofil(0);
		tb.setFrequence(-1);
		// Acquisition source -1 is written here, where the seeded calls use source 0.
		tb.setSourceacq(-1);
		tb.setJoker1(0);
		tb.setJoker2(0);
		// Default thresholds; a callback can override them.
		tb.setSeuil1(20);
		tb.setSeuil2(8);
		tb.setSeuil3(60);
		tb.setSeuil4(80);
		tb.setTypeexport(export);
		tb.setPeriodeObject(mai);
		// The callback runs after the defaults and before saving, so its values are stored and
		// generated.
		if (reglage != null) {
			reglage.accept(tb);
		}
		ateliers.saveAteliertb(tb);
		TableauDeBordGeneratorTest.generer(contexte, general, tb.getTableau());
		Editiontb edition = ateliers.getEditionParUserAvecPublicAvecFiltreDate(1, null, null).stream()
				.filter(e -> tb.getTableau().equals(e.getIdateliertb())).findFirst().get();
		File f = new File(general.getCheminapplication() + "/tb/1/manuel/" + edition.getFichier());
		// The message carries the edition's state to help diagnose a file that was not produced.
		assertTrue(f.exists(), "TB" + type + " " + edition.getFichier() + " état " + edition.getEtat());
		if (edition.getFichier().endsWith(".pdf")) {
			PdfReader pdf = new PdfReader(f.getAbsolutePath());
			StringBuilder texte = new StringBuilder();
			for (int page = 1; page <= pdf.getNumberOfPages(); page++) {
				texte.append(PdfTextExtractor.getTextFromPage(pdf, page)).append('\n');
			}
			return texte.toString();
		}
		// Only a .csv file with export 1 is decoded as ISO-8859-1; everything else is read as
		// UTF-8.
		return new String(Files.readAllBytes(f.toPath()), edition.getFichier().endsWith(".csv") && export == 1 ? StandardCharsets.ISO_8859_1
				: StandardCharsets.UTF_8);
	}
}
