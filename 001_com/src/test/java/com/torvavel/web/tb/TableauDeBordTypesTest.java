/*
 * Seeds a test database through Spring's JdbcTemplate and then checks the dashboards built from
 * it. The data covers SIP quality tickets, a hotel with rooms, a guest, an invoice, a cash entry
 * and a booking, and call tickets with three favourite display formats. Each test builds a
 * dashboard definition with `tableau` and runs the real generator through `generer`, which returns
 * the text of the produced file for the assertions. Setup runs once and keeps the generated keys
 * in static fields that `tableau` reads. `vider` runs before seeding and after all tests, so the
 * tests share one data set and must not alter it for one another.
 */
package com.torvavel.web.tb;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.torvavel.vtp.metier.Periode;
import com.torvavel.vtp.metier.room.AbonnesRoom;
import com.torvavel.vtp.metier.room.Caisse;
import com.torvavel.vtp.metier.room.Chambre;
import com.torvavel.vtp.metier.room.service.IAutocommandeService;
import com.torvavel.vtp.metier.room.service.ICaisseService;
import com.torvavel.vtp.metier.room.service.IChambreService;
import com.torvavel.vtp.metier.room.service.IFactureService;
import com.torvavel.vtp.metier.stats.Ateliertb;
import com.torvavel.vtp.metier.stats.Editiontb;
import com.torvavel.vtp.metier.stats.General;
import com.torvavel.vtp.metier.stats.service.IAtelierService;
import com.torvavel.vtp.metier.stats.service.IAteliertbService;
import com.torvavel.vtp.metier.stats.service.IFormattypeService;
import com.torvavel.vtp.metier.stats.service.IGlobalticService;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.vtp.metier.stats.service.ITicketService;
import com.torvavel.web.jsf.util.TableauDeBordGeneratorTest;
import com.torvavel.web.tb.util.GestionTicketsParBlock;

/**
 * Les tableaux de bord SIP (100 à 105), chambres (240 à 245) et favoris de l'analyseur (200 à 205), par le
 * vrai générateur sur la base de test : les tickets SIP de mai 2024 de la source 923 (profil QoS
 * "Standard"), l'hôtel "Hôtel du Lac" (un client, deux chambres, une facture, la caisse, une
 * réservation), et les communications de mai 2024 de l'agence 923 (annuaire interne, externe, base
 * cumulée).
 */
class TableauDeBordTypesTest {

	/**
	 * Spring context loaded from the classpath XML; `arreter` closes it after the last test.
	 */
	private static ClassPathXmlApplicationContext contexte;
	private static JdbcTemplate jdbc;
	private static IAteliertbService ateliers;
	private static General general;
	private static Periode mai;
	/**
	 * Key returned by the QoS profile insert; `tableau` stores it in joker2 of every SIP dashboard
	 * (types under 200).
	 */
	private static int profil;
	/**
	 * Key of the SIP analysis row for acquisition source 923, set as the analysis id of SIP
	 * dashboards.
	 */
	private static int analyse;
	/**
	 * Key of the hotel row; hotel dashboards (240 and above) use it, turned into text, as their
	 * level id.
	 */
	private static int hotel;
	/**
	 * Keys of the three favourite formats, picked in `tableau` by call mode 0, 1 and 2 in that
	 * order.
	 */
	private static int formatInterne;
	private static int formatExterne;
	private static int formatCumul;

	@BeforeAll
	static void demarrer() throws Exception {
		// Both system properties are set before the context is created just below, so they are
		// already in place when it starts.
		System.setProperty("jdbc.base", System.getProperty("vtp.test.base", "vtp_test"));
		// A fresh temporary directory is the application home, so only files generated by this run
		// can be found there.
		File repertoire = Files.createTempDirectory("vtp-home").toFile();
		System.setProperty("application.repertoire", repertoire.getAbsolutePath());
		contexte = new ClassPathXmlApplicationContext("applicationContext.xml");
		jdbc = contexte.getBean("jdbcTemplate", JdbcTemplate.class);
		ateliers = (IAteliertbService) contexte.getBean("ateliertbService");
		general = new General();
		general.setCheminapplication(repertoire.getAbsolutePath());
		// Clearing first removes rows left by a run that stopped before `arreter`, so fixed ids
		// such as level '923' can be inserted again.
		vider();
		// Creates a pargen row with a VAT rate of 20 only when none exists, and fills the rate
		// only when it is null; an existing rate is kept, which is why the first test reads it
		// back.
		jdbc.update("insert into vtp_config.pargen (tva) select 20 where not exists (select 1 from vtp_config.pargen)");
		jdbc.update("update vtp_config.pargen set tva = 20 where tva is null");
		jdbc.update("insert into vtp_stats.niveau1 (idniv1, libelle, domaine, nbniv, apurger, sourceacq) values ('923', 'Agence 923', 0, 1, 0, 0)");
		// Both subscribers sit under level 923, which `vider` uses to find their tickets and
		// cumulative rows.
		int martin = entier("insert into vtp_stats.abonnes (poste, nom, prenom, idniv1, typeabonne, sourceacq, apurger)"
				+ " values ('301', 'Martin', 'Paul', '923', 0, 0, 0) returning idcle");
		int leger = entier("insert into vtp_stats.abonnes (poste, nom, prenom, idniv1, typeabonne, sourceacq, apurger)"
				+ " values ('302', 'Léger', 'Hélène', '923', 0, 0, 0) returning idcle");

		// SIP : deux appels de Martin (9h10 sortant PCMA, 9h40 entrant G729), un du poste 302 hors annuaire (14h05, PCMA)
		profil = entier("insert into vtp_stats.profilqos (libelle, defmos, deftransit, defgigue, defperte, defsignal, mos1, mos2, mos3, mos4,"
				+ " transit1, transit2, transit3, transit4, gigue1, gigue2, gigue3, gigue4, perte1, perte2, perte3, perte4,"
				+ " signal1, signal2, signal3, signal4, rfactor) values ('Standard 923', '(!moslq + !moscq) / 2', 'esd', 'jbn',"
				+ " '(nlr + jdr) / 2', '!sl', 4.3, 4, 3.6, 3.1, 150, 200, 300, 400, 20, 30, 40, 50, 1, 2, 3, 4, -10, -20, -30, -40, 80)"
				+ " returning compteur");
		analyse = entier("insert into vtp_config.analysesip (sourceacq, selentite1, idniv1, entite2active) values (923, 0, 'racine', 0) returning compteur");
		// Over the three calls the expected averages are MOS (3.5 + 4.0 + 2.0) / 3 = 3.17, transit
		// (20 + 40 + 100) / 3 = 53.33, jitter (5 + 7 + 10) / 3 = 7.33, loss (2 + 2 + 5) / 3 = 3.00
		// and signal -20.00.
		sip(martin, "301", "09:10:00", 0, 4.0, 3.0, 20, 5, 1, 3, -20, "PCMA");
		sip(martin, "301", "09:40:00", 1, 4.0, 4.0, 40, 7, 2, 2, -30, "G729");
		// A null subscriber key leaves this call outside the directory; the type 102 test finds it
		// by its poste 302.
		sip(null, "302", "14:05:00", 0, 2.0, 2.0, 100, 10, 5, 5, -10, "PCMA");
		// Maps the payload names stored in the tickets to codec labels, which type 105 with
		// repartition 0 shows instead of the raw names.
		jdbc.update("insert into vtp_config.codecs (codec, pd) values ('G.711 A', 'pcma'), ('G.729', 'g729')");

		// l'hôtel : Dupont en chambre 101 (TV, Wi-Fi, 10 de consommation), la chambre 102 libre, réservée par Durand
		hotel = entier("insert into vtp_room.etablissement (etablissement, idniv1) values ('Hôtel du Lac', '924') returning compteur");
		// The guest's advance of 100 and credit of 50 are the figures type 240 model 4 prints
		// before the consumption total.
		int dupont = entier("insert into vtp_room.abonnes (nom, prenom, datedeb, acompte, credit, etattv, etatwifi, loginwifi, idetablissement)"
				+ " values ('Dupont', 'Jean', '2024-05-02', 100, 50, 1, 1, 'dupont', ?) returning compteur", hotel);
		int suite = entier("insert into vtp_room.parcoutfixe (libelle, idetablissement) values ('Suite', ?) returning compteur", hotel);
		// Level 924 and its one sub-level give room 101 the floor label that type 244 prints after
		// the category.
		jdbc.update("insert into vtp_stats.niveau1 (idniv1, libelle, domaine, nbniv, apurger, sourceacq) values ('924', 'Hôtel 924', 0, 2, 0, 0)");
		jdbc.update("insert into vtp_stats.niveau2 (idniv2, idniv1, libelle, sourceacq) values ('924001', '924', 'Étage 1', 0)");
		jdbc.update("insert into vtp_room.roomstatus (code1, libelle, sourceacq) values ('P', 'Propre', 0)");
		// Room 101 gets the guest, the 'P' status, the fixed-cost category and the floor; room 102
		// has no guest, yet type 244 still lists it.
		int c101 = entier("insert into vtp_room.chambre (chambre, poste, couloir, cabine, tv, idabonnes, idetablissement, idniv1, idniv2, coderoom,"
				+ " categorie, sourceacq) values ('101', '5101', 0, 0, 1, ?, ?, '924', '924001', 'P', ?, 0) returning compteur", dupont, hotel, suite);
		int c102 = entier("insert into vtp_room.chambre (chambre, poste, couloir, cabine, tv, idetablissement, idniv1, sourceacq)"
				+ " values ('102', '5102', 0, 0, 0, ?, '924', 0) returning compteur", hotel);
		// Direct number with code 7 on room 101, printed by type 240 model 1 and type 241 model 2.
		jdbc.update("insert into vtp_room.sda (sda, code, idchambre, idetablissement) values ('0145005101', 7, ?, ?)", c101, hotel);
		int tv = entier("insert into vtp_room.famille (libelle, tv, wifi, idetablissement) values ('TV', 1, 0, ?) returning compteur", hotel);
		int wifi = entier("insert into vtp_room.famille (libelle, tv, wifi, idetablissement) values ('Wi-Fi', 0, 1, ?) returning compteur", hotel);
		// TV and Wi-Fi fixed costs for the guest with 3 and 2 days of balance; models 2 and 3 of
		// type 240 end their row with these counts.
		jdbc.update("insert into vtp_room.coutfixe (idabonnes, idfamille, frequence, soldejours) values (?, ?, 2, 3), (?, ?, 2, 2)", dupont, tv, dupont, wifi);
		// An uninvoiced consumption of 10, which type 240 model 4 prints with VAT: 10 × (1 + 20 /
		// 100) = 12.00 at a 20 % rate.
		jdbc.update("insert into vtp_room.ticket (idabonnes, coutmaj, facture, date1) values (?, 10, 0, '2024-05-03')", dupont);
		jdbc.update("insert into vtp_room.etatsae (idchambre, sourceacq, etatposte, etatdnd, catjour, catnuit, date1, etatsolde)"
				+ " values (?, 0, 'Libre', 'Non', 'Nationale', 'Locale', '2024-05-03 08:00:00', 'Débiteur')", c101);
		jdbc.update("insert into vtp_room.facture (facture, datefacture, nom, prenom, datedeb, datefin, montant, idetablissement)"
				+ " values (5001, '2024-05-04 10:00:00', 'Dupont', 'Jean', '2024-05-02', '2024-05-04', 123.45, ?)", hotel);
		// One cash entry of 60 in payment mode 1; type 243 shows it in the row and in the totals.
		jdbc.update("insert into vtp_room.caisse (date1, chambre, nom, groupe, montant, modepaiement, etat, mode1, libelle, ordre, utilisateur,"
				+ " idetablissement) values ('2024-05-03 11:00:00', '101', 'Dupont', 'Séminaire', 60, 1, 2, 0, 'Acompte', 1, 'accueil', ?)", hotel);
		// The booking on room 102 spans several days and is the only row type 245 is expected to
		// list.
		jdbc.update("insert into vtp_room.reservation (nom, prenom, idchambre, datedeb, datefin, caution, datereservation, notes, email, idetablissement)"
				+ " values ('Durand', 'Alice', ?, '2024-05-20', '2024-05-22', 80, '2024-04-20', 'Vue lac', 'alice@exemple.fr', ?)", c102, hotel);

		// communications : sortants de Martin (8h10, 9h40) et de Léger, un entrant du client 0600000001, un interne ; la base cumulée
		ticket(martin, 0, "2024-05-02", "08:10:00", "0145000001", 60, 1.5);
		// The three outgoing calls add up to 60 + 120 + 30 = 210 s and 1.5 + 2.5 + 4.0 = 8.00 of
		// cost, the totals the block-reading test expects as 00:03:30 and 8,00.
		ticket(martin, 0, "2024-05-02", "09:40:00", "0145000002", 120, 2.5);
		ticket(leger, 0, "2024-05-03", "14:00:00", "0145000003", 30, 4.0);
		// es 1 marks an incoming call from the number named in the external directory below; es -1
		// marks an internal call to poste 301.
		ticket(martin, 1, "2024-05-03", "10:00:00", "0600000001", 20, 0);
		ticket(leger, -1, "2024-05-03", "11:00:00", "301", 45, 0);
		jdbc.update("insert into vtp_stats.exabonnes (numcomp, nom, idniv1, sourceacq, apurger) values ('0600000001', 'Client', '923', 0, 0)");
		// One cumulative row of 4 calls, 3 answered and 240 s of conversation, shown by the mode 2
		// favourites as "4 3 00:04:00".
		jdbc.update("insert into vtp_stats.globaltic (idcle, postetic, date1, heure, es, ncom, repondus, conversation, cout, sourceacqtic)"
				+ " values (?, '302', '2024-05-01', '00:00:00', -1, 4, 3, 240, 0, 0)", leger);
		// Each format lists its field names in display order; the mode 2 format reads the
		// cumulative rows.
		formatInterne = format("com.torvavel.vtp.metier.stats.TicketAbonne", 0, "postetic;abonnes.nom;abonnes.prenom;ncomp;conversationFormate;coutFormate");
		formatExterne = format("com.torvavel.vtp.metier.stats.TicketExabonnes", 1, "abonnes.numcomp;abonnes.nom;postetic;conversationFormate");
		formatCumul = format("com.torvavel.vtp.metier.stats.GlobalticAbonnes", 2, "postetic;abonnes.nom;ncom;repondus;conversationFormate");

		// The period covers the whole month of the seeded data, and the hour range the whole day,
		// so no call is cut off by its time.
		mai = new Periode();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		mai.setDebut(sdf.parse("2024-05-01 00:00:00"));
		mai.setFin(sdf.parse("2024-05-31 23:59:59"));
		mai.setPlageHoraireDebut("00:00:00");
		mai.setPlageHoraireFin("23:59:59");
	}

	/**
	 * Returns the single integer a query yields; the inserts use `returning` so that this is the
	 * generated key.
	 */
	private static int entier(String sql, Object... valeurs) {
		return jdbc.queryForObject(sql, Integer.class, valeurs);
	}

	/** Un ticket SIP du 2 mai 2024 de la source 923 : MOS lq et cq, transit (esd), gigue (jbn), perte (nlr, jdr), signal, codec */
	private static void sip(Integer idcle, String poste, String heure, int flux, double moslq, double moscq, int esd, int jbn, double nlr,
			double jdr, double sl, String codec) {
		// The poste argument fills both postesip and the end of the local address, and flux fills
		// both flux and es, so each call's direction equals its stream. Conversation is fixed at
		// 60, the "Durée" value checked by the type 102 test.
		jdbc.update("insert into vtp_stats.ticketsip (postesip, idcle, ncomp, date1, heure, localaddr, remoteaddr, flux, es, moslq, moscq, esd, jbn,"
				+ " nlr, jdr, sl, pd, conversation, sourceacqtic) values (?, ?, '0145000009', '2024-05-02', cast(? as time), '010.000.000.' || ?,"
				+ " '212.000.000.001', ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 60, 923)", poste, idcle, heure, poste, flux, flux, moslq, moscq, esd, jbn, nlr,
				jdr, sl, codec);
	}

	private static void ticket(int idcle, int es, String date, String heure, String ncomp, int conversation, double cout) {
		// The poste is read from the subscriber by its key, so each ticket carries its
		// subscriber's poste; ring time is fixed at 5 and pobtenu left empty.
		jdbc.update("insert into vtp_stats.ticket (idcle, postetic, date1, heure, es, ncomp, conversation, sonnerie, cout, pobtenu, sourceacqtic)"
				+ " values (?, (select poste from vtp_stats.abonnes where idcle = ?), cast(? as date), cast(? as time), ?, ?, ?, 5, ?, '', 0)",
				idcle, idcle, date, heure, es, ncomp, conversation, cout);
	}

	/** Le format d'affichage d'un favori sans répartition (une copie de celui de l'analyseur) */
	private static int format(String objet, int mode, String champs) {
		// Marked as a favourite and labelled so that `vider` can delete it together with its
		// selections.
		int f = entier("insert into vtp_stats.formattype (libelle, objet, typeappel, mode1, favoris, defaut) values ('Favori 923', ?, 0, ?, 1, 0)"
				+ " returning compteur", objet, mode);
		String[] c = champs.split(";");
		for (int i = 0; i < c.length; i++) {
			// ordre is the field's position in the semicolon list, counted from 0.
			jdbc.update("insert into vtp_stats.formatselection (champ, ordre, idformat) values (?, ?, ?)", c[i], i, f);
		}
		return f;
	}

	@AfterAll
	static void arreter() {
		vider();
		contexte.close();
	}

	private static void vider() {
		// Rows are deleted children first: tickets and cumulative rows before their subscribers,
		// selections before formats, sub-levels before levels.
		jdbc.update("delete from vtp_stats.ticket where idcle in (select idcle from vtp_stats.abonnes where idniv1 = '923')");
		jdbc.update("delete from vtp_stats.globaltic where idcle in (select idcle from vtp_stats.abonnes where idniv1 = '923')");
		jdbc.update("delete from vtp_stats.ticketsip where sourceacqtic = 923");
		jdbc.update("delete from vtp_stats.abonnes where idniv1 = '923'");
		jdbc.update("delete from vtp_stats.exabonnes where idniv1 = '923'");
		jdbc.update("delete from vtp_stats.niveau1 where idniv1 = '923'");
		jdbc.update("delete from vtp_stats.niveau2 where idniv1 = '924'");
		jdbc.update("delete from vtp_stats.niveau1 where idniv1 = '924'");
		jdbc.update("delete from vtp_stats.formatselection where idformat in (select compteur from vtp_stats.formattype where libelle = 'Favori 923')");
		jdbc.update("delete from vtp_stats.formattype where libelle = 'Favori 923'");
		jdbc.update("delete from vtp_stats.profilqos where libelle = 'Standard 923'");
		jdbc.update("delete from vtp_config.analysesip where sourceacq = 923");
		jdbc.update("delete from vtp_config.codecs where pd in ('pcma', 'g729')");
		jdbc.update("delete from vtp_room.roomstatus where code1 = 'P' and libelle = 'Propre'");
		// The hotel is found through level 924 rather than the static key, so rows left by an
		// earlier run are removed too.
		String hotel = "(select compteur from vtp_room.etablissement where idniv1 = '924')";
		String clients = "(select compteur from vtp_room.abonnes where idetablissement in " + hotel + ")";
		jdbc.update("delete from vtp_room.ticket where idabonnes in " + clients);
		jdbc.update("delete from vtp_room.coutfixe where idabonnes in " + clients);
		// Line states hang on rooms, so they are deleted while the rooms of level 924 still exist.
		jdbc.update("delete from vtp_room.etatsae where idchambre in (select compteur from vtp_room.chambre where idniv1 = '924')");
		// Each of these tables holds the hotel key in idetablissement; the hotel row goes last,
		// after every row that points to it.
		for (String t : new String[] { "sda", "reservation", "chambre", "abonnes", "famille", "parcoutfixe", "facture", "caisse" }) {
			jdbc.update("delete from vtp_room." + t + " where idetablissement in " + hotel);
		}
		jdbc.update("delete from vtp_room.etablissement where idniv1 = '924'");
		// Editions and dashboards are matched by the label prefix that `tableau` gives them.
		jdbc.update("delete from vtp_stats.editiontb where libelle like 'Tableau 923%'");
		jdbc.update("delete from vtp_stats.ateliertb where libelle like 'Tableau 923%'");
	}

	/** Un tableau du type, de son modèle (chambres) ou de sa répartition (SIP, favoris), sur les données de l'essai */
	private static Ateliertb tableau(int type, int variante, int export) {
		Ateliertb tb = new Ateliertb();
		// The label holds type and variant, which the main test looks for in each output.
		tb.setLibelle("Tableau 923 " + type + "-" + variante);
		tb.setTypetableau(type);
		// User 1 owns the dashboard; `generer` reads the editions of that same user.
		tb.setIdmotpasse(1);
		tb.setTypeappel(0);
		tb.setIdatelier(-1);
		tb.setIdemailprofil(0);
		tb.setFrequence(-1);
		tb.setTypeexport(export);
		tb.setPeriodeObject(mai);
		// The variant is written as both model and repartition, and each type reads whichever of
		// the two it uses.
		tb.setModele(variante);
		tb.setRepartition(variante);
		tb.setJoker1(0);
		tb.setIdniv("923");
		// Types under 200 are the SIP ones and need the QoS profile and the analysis.
		if (type < 200) {
			tb.setJoker2(profil);
			tb.setIdanalysesip(analyse);
		} else if (type >= 240) {
			// Hotel types replace the level id with the hotel key.
			tb.setIdniv(String.valueOf(hotel));
		} else {
			// les favoris : l'annuaire interne (200, 203, sortants), l'externe (201, 204, entrants), la base cumulée (202, 205, internes)
			int mode = (type - 200) % 3;
			tb.setTypeappel(mode);
			tb.setCumul(mode == 2 ? 1 : 0);
			tb.setInext(mode == 1 ? 1 : 0);
			tb.setJoker2(mode);
			// The format key comes from the array in mode order, so mode 1 uses the external
			// format.
			tb.setJoker1(new int[] { formatInterne, formatExterne, formatCumul }[mode]);
			tb.setSourceacq(0);
		}
		// Saving sets the key that `getTableau` returns, which both the generator and `generer`
		// use.
		ateliers.saveAteliertb(tb);
		return tb;
	}

	/** Génère le tableau et rend le texte de son fichier (celui de toutes les pages d'un PDF), ses espaces insécables en espaces */
	private static String generer(Ateliertb tb) throws Exception {
		TableauDeBordGeneratorTest.generer(contexte, general, tb.getTableau());
		// Finds this dashboard's edition among user 1's editions; `get` fails the test when there
		// is none.
		Editiontb edition = ateliers.getEditionParUserAvecPublicAvecFiltreDate(1, null, null).stream()
				.filter(e -> tb.getTableau().equals(e.getIdateliertb())).findFirst().get();
		// Edition state 0 is required, with the label as the failure message.
		assertEquals(0, edition.getEtat().intValue(), tb.getLibelle());
		File f = new File(general.getCheminapplication() + "/tb/1/manuel/" + edition.getFichier());
		if (!edition.getFichier().endsWith(".pdf")) {
			// Files other than PDF are decoded as ISO-8859-1. No-break and narrow no-break spaces,
			// which French number formatting can produce, become plain spaces so the expectations
			// can use ordinary ones.
			return new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1).replaceAll("[\u00a0\u202f]", " ");
		}
		// PDF text is joined page by page, iText numbering pages from 1.
		PdfReader lecteur = new PdfReader(f.getAbsolutePath());
		StringBuilder texte = new StringBuilder();
		for (int i = 1; i <= lecteur.getNumberOfPages(); i++) {
			texte.append(PdfTextExtractor.getTextFromPage(lecteur, i)).append('\n');
		}
		return texte.toString().replaceAll("[\u00a0\u202f]", " ");
	}

	/**
	 * Chaque type dessiné, chaque modèle, chaque répartition, édité en PDF : ses lignes, chacune avec ses
	 * chiffres (MOS du ticket : la moyenne de moslq et moscq ; perte : celle de nlr et jdr).
	 */
	@Test
	void chaqueTypeDessineSEditSurSesDonnees() throws Exception {
		// The VAT rate is read back rather than assumed, since setup keeps any rate already
		// stored.
		double tva = jdbc.queryForObject("select tva from vtp_config.pargen order by compteur limit 1", Double.class);
		String moyennes = "3,17 53,33 7,33 3,00 -20,00";
		// Each case holds a type, a variant, then strings that must all appear; for example type
		// 100 expects an hour 9 row of (3.5 + 4.0) / 2 = 3,75 and a flux 0 row of (3.5 + 2.0) / 2
		// = 2,75.
		Object[][] cas = { { 100, 0, "9 3,75", "14 2,00", moyennes, "0 2,75", "1 4,00" }, { 101, 1, "2024-05-02 " + moyennes },
				{ 101, 2, "4-" }, { 101, 3, "2 " + moyennes }, { 101, 4, "2024-05 " + moyennes }, { 101, 5, "18 " + moyennes },
				{ 101, 6, "9 3,75 30,00 6,00 2,00 -25,00", "14 2,00 100,00 10,00 5,00 -10,00", "\n" + moyennes },
				{ 101, 7, "09:00 3,50 20,00 5,00 2,00 -20,00", "09:30 4,00 40,00 7,00 2,00 -30,00", "14:00 2,00" },
				{ 101, 8, "09:00 3,50", "09:30 4,00", "14:00 2,00" },
				{ 103, 0, "301 Martin Paul 3,75", "301 Martin Paul 30,00", "301 Martin Paul 6,00", "301 Martin Paul 2,00", "301 Martin Paul -25,00" },
				{ 103, 2, "010.000.000.301 Martin Paul 3,75" }, { 104, 0, "09:10 3,50 20,00 5,00 2,00 -20,00", "09:40 4,00", "14:05 2,00 100,00" },
				{ 105, 1, "G729 4,00 40,00 7,00 2,00 -30,00 1", "PCMA 2,75 60,00 7,50 3,50 -15,00 2", "Total 3" },
				{ 105, 0, "G.711 A 2,75 60,00 7,50 3,50 -15,00 2", "G.729 4,00" },
				{ 240, 1, "Hôtel du Lac", "Dupont Jean 101 02-05-2024 5101 0145005101 7" }, { 240, 2, "Dupont Jean 101 02-05-2024 5101 1 3" },
				{ 240, 3, "Dupont Jean 101 02-05-2024 5101 1 2" },
				{ 240, 4, String.format(Locale.FRANCE, "Dupont Jean 101 02-05-2024 5101 100,00 50,00 %.2f", 10 * (1 + tva / 100)) },
				{ 242, 1, "5001 04-05-2024 10:00:00 Dupont Jean 02-05-2024 04-05-2024 123,45", "Total 123,45" },
				{ 243, 1, "2024-05-03 101 Dupont Séminaire 60,00 ", " 1 0,00 0,00 60,00 0,00 0,00 0,00", "Total 60,00 0,00 0,00 60,00" },
				{ 243, 2, "101 Dupont Séminaire 60,00 0 1 Acompte", "accueil" }, { 244, 1, "101 Suite Étage 1 5101 Propre", "\n102 " },
				{ 245, 1, "Durand Alice 102 20-05-2024 22-05-2024 80,00 20-04-2024 Vue lac alice@exemple.fr" },
				// les favoris avec répartition, sur les rapports de l'analyseur : par date, par correspondant externe, par mois cumulé
				{ 200, 1, "Agence 923", "2024-05-02 2 4 2 180 90", "2024-05-03 1 4 4 30 30" }, { 201, 11, "0600000001 Client 1 1 0" },
				{ 202, 21, "2024-05 4 3 1" } };
		for (Object[] c : cas) {
			int type = (Integer) c[0];
			String texte = generer(tableau(type, (Integer) c[1], 0));
			// les tableaux de l'état des clients et des chambres n'ont pas de période
			assertTrue(texte.contains("Tableau 923 " + type + "-" + c[1]) && texte.contains("Du 01/05/2024") == (type != 240 && type != 244), texte);
			for (int i = 2; i < c.length; i++) {
				assertTrue(texte.contains((String) c[i]), type + "/" + c[1] + " : " + c[i] + " absent de\n" + texte);
			}
		}
	}

	/** La liste des appels SIP (102) en CSV : chaque valeur sous son en-tête (l'appel du poste 302 hors annuaire) */
	@Test
	void leTableau102MetChaqueValeurSousSonEnTete() throws Exception {
		// The CSV is split on CRLF; the first line holds the column headers.
		String[] lignes = generer(tableau(102, 0, 1)).split("\r\n");
		List<String> entete = Arrays.asList(lignes[0].split(";"));
		// A limit of -1 keeps trailing empty fields, so the value count can equal the header count
		// even when the last values are empty.
		String[] appel = Arrays.stream(lignes).filter(l -> l.startsWith("302;")).findFirst().get().split(";", -1);
		assertEquals(entete.size(), appel.length);
		assertEquals("0145000009", appel[entete.indexOf("ncomp")]);
		assertEquals("60", appel[entete.indexOf("Durée")]);
		// moslq appears as Java's default double text, 2.0, not in the French number format.
		assertEquals("2.0", appel[entete.indexOf("moslq")]);
		assertEquals("PCMA", appel[entete.indexOf("pd")]);
	}

	/**
	 * Les factures (242) et la caisse (243) du jour après un départ, comme la réception les écrit : Bernard
	 * arrive en chambre 103, verse un acompte à la caisse, puis part, sa facture émise.
	 */
	@Test
	void lesTableaux242Et243MontrentLeDepartDuJour() throws Exception {
		IChambreService chambres = (IChambreService) contexte.getBean("chambreService");
		// Room 103 is added for this test only; `vider` removes it with the other rooms of level
		// 924.
		int c103 = entier("insert into vtp_room.chambre (chambre, poste, couloir, cabine, tv, idetablissement, idniv1, sourceacq)"
				+ " values ('103', '5103', 0, 0, 0, ?, '924', 0) returning compteur", hotel);
		AbonnesRoom bernard = new AbonnesRoom();
		bernard.setNom("Bernard");
		bernard.setDatedeb(new Date());
		// The new guest is placed in the empty room through the service, which
		// `getChambreAbonnesParId` then reads back with the guest attached.
		chambres.mergeChambreSiAbonnesRoomNull(chambres.getChambreParId(c103), bernard);
		Chambre c = chambres.getChambreAbonnesParId(c103);
		((ICaisseService) contexte.getBean("caisseService")).ajouterCaisse(new Caisse("Acompte", 40, c, "accueil", Caisse.TYPE_ACTION_ACOMPTE_TEL));
		// An invoice edition of -40 for the guest, which `facturationEtDepartAbonnes` uses to
		// check the guest out; type 242 must then show a total of -40,00.
		int edition = entier("insert into vtp_room.editionfacture (facture, date1, datedeb, datefin, idabonnes, nom, montant, idetablissement)"
				+ " values (5002, now(), current_date, now(), ?, 'Bernard', -40, ?) returning compteur", c.getAbonnes().getCompteur(), hotel);
		((IFactureService) contexte.getBean("factureService")).facturationEtDepartAbonnes(null, null, c, edition, null, 2, true, false);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Periode jour = new Periode();
		// Formatting and parsing today's date drops the time, giving midnight in the default time
		// zone.
		jour.setDebut(sdf.parse(sdf.format(new Date())));
		// End = start + 86 400 000 − 1 000 ms, i.e. 23:59:59 of the same day.
		jour.setFin(new Date(jour.getDebut().getTime() + 24 * 3600 * 1000L - 1000));
		String aujourdhui = new SimpleDateFormat("dd-MM-yyyy").format(jour.getDebut());
		String[] textes = new String[2];
		for (int type = 242; type <= 243; type++) {
			// `tableau` has already saved the month period, so the day period is set and merged
			// before generating.
			Ateliertb tb = tableau(type, 1, 0);
			tb.setPeriodeObject(jour);
			ateliers.mergeAteliertb(tb);
			textes[type - 242] = generer(tb);
		}
		assertTrue(textes[0].contains("5002 " + aujourdhui) && textes[0].contains("Bernard") && textes[0].contains("Total -40,00"), textes[0]);
		assertTrue(textes[1].contains("103 Bernard 40,00") && textes[1].contains("Total 40,00"), textes[1]);
	}

	/** Les réservations (245) d'une période que la réservation de Durand (du 20 au 22 mai) couvre entière */
	@Test
	void leTableau245MontreLaReservationQuiCouvreLaPeriode() throws Exception {
		Ateliertb tb = tableau(245, 1, 0);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Periode jour = new Periode();
		// A single day strictly inside the booking, so the booking must be listed although it
		// neither starts nor ends on that day.
		jour.setDebut(sdf.parse("2024-05-21 00:00:00"));
		jour.setFin(sdf.parse("2024-05-21 23:59:59"));
		tb.setPeriodeObject(jour);
		ateliers.mergeAteliertb(tb);
		assertTrue(generer(tb).contains("Durand Alice 102 20-05-2024 22-05-2024"));
	}

	/** Un favori de la base cumulée (répartition 21, par mois) exporté deux fois en CSV par le même objet donne les mêmes lignes */
	@Test
	void unFavoriCumuleSExporteDeuxFoisEnCsvALIdentique() throws Exception {
		// One object is built directly with the services from the context, then used for both
		// exports.
		TableauDeBordFavoris favori = new TableauDeBordFavoris(tableau(202, 21, 1), (ITicketService) contexte.getBean("ticketService"),
				(INiveauxService) contexte.getBean("niveauxService"), (IAtelierService) contexte.getBean("atelierService"),
				(IGlobalticService) contexte.getBean("globalticService"), (IFormattypeService) contexte.getBean("formattypeService"), Locale.FRANCE);
		ByteArrayOutputStream premier = new ByteArrayOutputStream();
		ByteArrayOutputStream second = new ByteArrayOutputStream();
		favori.genereCSV(premier, Locale.FRANCE);
		favori.genereCSV(second, Locale.FRANCE);
		// The month row holds the 4 calls and 3 answered of the cumulative row.
		assertTrue(premier.toString("ISO-8859-1").contains("2024-05;4;3;"), premier.toString("ISO-8859-1"));
		// Equal outputs show that the second export carries no state over from the first.
		assertEquals(premier.toString("ISO-8859-1"), second.toString("ISO-8859-1"));
	}

	/**
	 * L'état des postes des chambres : le tableau 241 demande d'abord l'état des postes à
	 * l'autocommutateur (AutocommandeService).
	 */
	@Test
	void leTableau241MontreLEtatDesPostes() throws Exception {
		((IAutocommandeService) contexte.getBean("autocommandeService")).cdeEtatDesPostesParIdEtablissement(hotel);
		// Model 1 lists the poste first and the room second, model 2 the room first with the guest
		// and direct number.
		assertTrue(generer(tableau(241, 1, 0)).contains("5101 101 Libre"));
		assertTrue(generer(tableau(241, 2, 0)).contains("101 Dupont Jean 5101 0145005101"));
	}

	/**
	 * Les favoris sans répartition (0, 14, 15, 16 ; 20 pour la base cumulée) listent les tickets bruts, lus
	 * par blocs : en PDF (annuaire interne, externe, base cumulée) avec leurs totaux, en CSV ISO-8859-1
	 * (répartition 14 : par coût décroissant) ; un favori avec répartition exporte en CSV ses lignes cumulées.
	 */
	@Test
	void lesFavorisSansRepartitionExportentLesTicketsBrutsParBlocs() throws Exception {
		// A block size of 2 makes the three or four tickets span several blocks; the field is
		// static, so `finally` restores it and other tests keep the normal size.
		GestionTicketsParBlock.TAILLE_BLOCK = 2;
		try {
			String texte = generer(tableau(203, 0, 0));
			assertTrue(texte.contains("301 Martin Paul 0145000001 00:01:00 1,50 €") && texte.contains("302 Léger Hélène 0145000003 00:00:30 4,00 €")
					&& texte.contains("Total - - - 00:03:30 8,00 €"), texte);
			texte = generer(tableau(204, 0, 0));
			assertTrue(texte.contains("0600000001 Client 301 00:00:20"), texte);
			texte = generer(tableau(205, 20, 0));
			assertTrue(texte.contains("302 Léger 4 3 00:04:00"), texte);

			// le coût est formaté avec le symbole euro, qu'ISO-8859-1 n'a pas
			List<String> lignes = Arrays.asList(generer(tableau(203, 14, 1)).split("\\r?\\n"));
			// Header plus the three outgoing calls, ordered by cost 4,00, 2,50, 1,50.
			assertEquals(4, lignes.size(), lignes.toString());
			// Expected cost values stop at the space before the currency symbol, since that symbol
			// cannot survive ISO-8859-1 decoding.
			assertTrue(lignes.get(0).startsWith("Poste;Nom;Prénom;") && lignes.get(1).startsWith("302;Léger;Hélène;0145000003;00:00:30;4,00 ")
					&& lignes.get(2).startsWith("301;Martin;Paul;0145000002;00:02:00;2,50 ") && lignes.get(3).startsWith("301;Martin;Paul;0145000001;"),
					lignes.toString());
			lignes = Arrays.asList(generer(tableau(200, 1, 1)).split("\\r?\\n"));
			// Header plus one row for each of the two call dates.
			assertEquals(3, lignes.size(), lignes.toString());
			assertTrue(lignes.get(1).startsWith("2024-05-02;2;"), lignes.toString());
		} finally {
			GestionTicketsParBlock.TAILLE_BLOCK = 50000;
		}
	}
}
