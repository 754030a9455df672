/*
 * Drives the directory import of source 916 end to end through the real Spring context, reading
 * from a local file, a local HTTP server, a fake PABX socket and an in-memory LDAP server. Each
 * test builds its settings with the static helpers: format() saves a column layout, protocole()
 * builds the access settings, and parai() binds both to the source and saves them. The test then
 * calls service.importer with the saved id. preparer() resets the source's rows and recreates its
 * two levels before each test, and abonnes() flattens the resulting subscribers into one string
 * the asserts compare. All helpers rely on the context and beans that demarrer builds, so nothing
 * works before it runs.
 */
package com.torvavel.vtp.metier.service.impl;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

import com.sun.net.httpserver.HttpServer;
import com.torvavel.vtp.metier.Annuaireselection;
import com.torvavel.vtp.metier.Annuairetype;
import com.torvavel.vtp.metier.Ldapannuaire;
import com.torvavel.vtp.metier.Ldapattribut;
import com.torvavel.vtp.metier.Ldapobjectclass;
import com.torvavel.vtp.metier.Ldapserveur;
import com.torvavel.vtp.metier.Parai;
import com.torvavel.vtp.metier.Protocoleai;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IAnnuaireSelectionService;
import com.torvavel.vtp.metier.service.IAnnuaireService;
import com.torvavel.vtp.metier.service.ILdapService;
import com.torvavel.vtp.metier.service.IParaiService;
import com.torvavel.vtp.metier.service.ISourceacqService;
import com.torvavel.vtp.processus.ServeurLdap;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;

/**
 * Import de l'annuaire d'une source (916) selon son paramétrage, par le vrai contexte Spring sur la
 * base vtp_test : fichier du réseau local, URL HTTP d'un serveur local, export TCP d'un faux PABX local,
 * entrées du serveur LDAP de stubs/ (annuaire.ldif).
 */
class AnnuaireServiceTest {

	/**
	 * Fixed source id; every row the tests create or delete is keyed on it, and the level ids
	 * '916' and '916001' and the 'T916' and 'L916' labels follow the same number.
	 */
	private static final int SOURCE = 916;

	/**
	 * Shared by every test of the class: built once in demarrer and closed in arreter after a last
	 * cleanup.
	 */
	private static ClassPathXmlApplicationContext contexte;
	private static JdbcTemplate jdbc;
	private static IAnnuaireService service;
	private static IParaiService parais;
	private static IAnnuaireSelectionService formats;
	private static ISourceacqService sources;
	private static ILdapService ldap;

	@BeforeAll
	static void demarrer() throws Exception {
		// Both properties are set before the context is built, so it starts on the chosen base
		// (vtp.test.base, else vtp_test) with a fresh temporary home directory.
		System.setProperty("jdbc.base", System.getProperty("vtp.test.base", "vtp_test"));
		System.setProperty("application.repertoire", Files.createTempDirectory("vtp-home").toString());
		contexte = new ClassPathXmlApplicationContext("applicationContext.xml");
		jdbc = contexte.getBean("jdbcTemplate", JdbcTemplate.class);
		service = (IAnnuaireService) contexte.getBean("annuaireService");
		parais = (IParaiService) contexte.getBean("paraiService");
		formats = (IAnnuaireSelectionService) contexte.getBean("annuaireSelectionService");
		sources = (ISourceacqService) contexte.getBean("sourceacqService");
		ldap = (ILdapService) contexte.getBean("ldapService");
	}

	@AfterAll
	static void arreter() {
		nettoyer();
		contexte.close();
	}

	/** Source 916 avec sa société "Direction" (916) et son service terminal "Service" (916001), sans annuaire */
	@BeforeEach
	void preparer() {
		nettoyer();
		// on conflict do nothing keeps a source row left by an earlier run; only the level rows
		// below are recreated each time.
		jdbc.update("insert into vtp_config.sourceacq (sourceacq, libelle) values (?, 'S916') on conflict do nothing", SOURCE);
		// Level 1 '916' is named Direction and its terminal level 2 '916001' is named Service; the
		// first test shows that file values match these labels regardless of case ('direction').
		jdbc.update("insert into vtp_stats.niveau1 (idniv1, libelle, sourceacq, domaine, nbniv, apurger, terminal)"
				+ " values ('916', 'Direction', ?, 1, 2, 0, 0)", SOURCE);
		jdbc.update("insert into vtp_stats.niveau2 (idniv2, idniv1, libelle, sourceacq, apurger, terminal)"
				+ " values ('916001', '916', 'Service', ?, 0, 1)", SOURCE);
	}

	/**
	 * Removes everything the tests leave for source 916, rows that point elsewhere first:
	 * subscribers, external subscribers, functions and cost centres, then level 2 before the level
	 * 1 it names through idniv1, selections before their T916 formats, and protocol rows naming
	 * server L916 before that server.
	 */
	private static void nettoyer() {
		for (String table : new String[] { "abonnes", "exabonnes", "fonction", "frais" })
			jdbc.update("delete from vtp_stats." + table + " where sourceacq = ?", SOURCE);
		jdbc.update("delete from vtp_stats.niveau2 where idniv2 = '916001'");
		jdbc.update("delete from vtp_stats.niveau1 where idniv1 = '916'");
		jdbc.update("delete from vtp_config.parai where sourceacq = ?", SOURCE);
		jdbc.update("delete from vtp_config.annuaireselection where idannuairetype in"
				+ " (select compteur from vtp_config.annuairetype where libelle like 'T916%')");
		jdbc.update("delete from vtp_config.annuairetype where libelle like 'T916%'");
		jdbc.update("delete from vtp_config.protocoleai where ldap in (select compteur from vtp_config.ldapserveur where libelle = 'L916')");
		// The L916 server is removed through the LDAP service, and any exception there fails the
		// cleanup through assertDoesNotThrow.
		for (Ldapserveur s : ldap.getLdap())
			if ("L916".equals(s.getLibelle()))
				assertDoesNotThrow(() -> ldap.deleteLdapServeur(s));
	}

	/** Format de ce modèle : séparateur ';', délimiteur '"', première ligne de titres, ces champs. */
	private static Annuairetype format(int modele, String... champs) throws TorvavelException {
		Annuairetype a = new Annuairetype();
		// The T916- prefix is what nettoyer matches with like 'T916%' to delete this format and
		// its selections.
		a.setLibelle("T916-" + modele);
		a.setModele(modele);
		// Separator and delimiter are stored as character codes; premiereligne 1 makes the first
		// line of each file a header that is not imported.
		a.setSeparateur("59");
		a.setDelimiteur("34");
		a.setEncodage("UTF8");
		a.setPremiereligne(1);
		a.setExclureligne(0);
		// LinkedHashSet keeps the fields in argument order and pos numbers them from 1, so the
		// first field reads the first column, the second the second, and so on.
		Set<Annuaireselection> selection = new LinkedHashSet<Annuaireselection>();
		int pos = 1;
		for (String champ : champs) {
			Annuaireselection s = new Annuaireselection();
			s.setChamp(champ);
			s.setPos(pos++);
			selection.add(s);
		}
		a.setAnnuaireselectionCollection(selection);
		formats.saveAnnuaireType(a);
		return a;
	}

	/** Paramétrage de la source : annuaire interne (poste, nom, prénom, fonction, niveaux 1 et 2) par ce protocole. */
	private static Parai parai(Protocoleai protocole, int seuil, int delAbsents) throws TorvavelException {
		Parai p = new Parai();
		p.setSourceacq(sources.getSourceacqParId(SOURCE));
		// Modele 0 is the internal directory layout; the second test uses 1 for the external
		// directory and 2 for cost centres.
		p.setAnnuaireTypeInterne(format(0, "poste", "nom", "prenom", "idfonction", "idniv1", "idniv2"));
		p.setProtocoleai(protocole);
		// The third test sets the threshold to 60 to get a refusal; delAbsents 1 is what the first
		// test uses when absent subscriber 101 gets flagged on reimport.
		p.setSeuilimportannuaire(seuil);
		p.setDelabononpresent(delAbsents);
		parais.saveParai(p);
		return p;
	}

	private static Protocoleai protocole(int type, String chemin) {
		Protocoleai p = new Protocoleai();
		p.setProtocoleai(type);
		p.setCheminTypeAnnuaireInterne(chemin);
		// Login admin and password EXP are what the HTTP test server expects in its Basic header,
		// and EXP is also the only line the fake PABX answers.
		p.setEssai(2);
		p.setLogin1("admin");
		p.setPwd("EXP");
		return p;
	}

	private static Path fichier(String... lignes) throws Exception {
		Path f = Files.createTempFile("annuaire", ".csv");
		// Lines are joined with \n and written as UTF-8 with no trailing newline, so accented
		// headers such as Prénom are stored as UTF-8 bytes, matching the UTF8 encoding format()
		// sets.
		Files.write(f, String.join("\n", lignes).getBytes(StandardCharsets.UTF_8));
		return f;
	}

	/**
	 * One poste|nom|prenom|idniv1|idniv2|function|apurger entry per subscriber of the source,
	 * joined by ' / ', with '' for no first name and '-' for no level 2 or function; ordered by
	 * poste then apurger so each expected string is stable.
	 */
	private static String abonnes() {
		return String.join(" / ", jdbc.queryForList("select a.poste || '|' || a.nom || '|' || coalesce(a.prenom, '') || '|' || a.idniv1"
				+ " || '|' || coalesce(a.idniv2, '-') || '|' || coalesce(f.libelle, '-') || '|' || a.apurger from vtp_stats.abonnes a"
				+ " left join vtp_stats.fonction f on f.idcle = a.idfonction where a.sourceacq = ? order by a.poste, a.apurger",
				String.class, SOURCE));
	}

	@Test
	void leFichierDuReseauLocalRemplitLAnnuaire() throws Exception {
		// The header is skipped. 101 matches 'direction' to level 916 and Service to 916001; 102
		// names an unknown level 2 'Inconnu' and lands in 001/001001; the quoted 'Paul; fils'
		// keeps its ';'; the line without poste and the second 101 are rejected.
		Path f = fichier("Poste;Nom;Prénom;Fonction;Société;Service",
				"101;\"Martin\";Anne;Comptable;direction;Service",
				"102;Durand;\"Paul; fils\";comptable;Direction;Inconnu",
				";Sans;Poste;;;",
				"101;Double;Ligne;;;");
		Parai p = parai(protocole(Protocoleai.PROTOCOLE_LAN, f.toString()), 0, 1);
		// Entered by hand with purgeautorisee 0 in the unclassified level, to show that imports
		// never touch it.
		jdbc.update("insert into vtp_stats.abonnes (poste, nom, sourceacq, idniv1, apurger, purgeautorisee) values ('900', 'Manuel', ?, '001', 0, 0)", SOURCE);
		service.importer(p.getCompteur());

		// 102 : niveau inconnu, chez les non classés ; une ligne sans poste et un poste lu deux fois rejetés
		assertEquals("101|Martin|Anne|916|916001|Comptable|0 / 102|Durand|Paul; fils|001|001001|Comptable|0 / 900|Manuel||001|-|-|0",
				abonnes());
		// Comptable and comptable become a single function row for the source.
		assertEquals(1, jdbc.queryForObject("select count(*) from vtp_stats.fonction where sourceacq = ?", Integer.class, SOURCE));
		// The last end-of-import journal entry is compared as the exact text the service writes.
		assertEquals("LOG_IMPORT_ANNUAIRE##S916@@2@@0@@0@@2", jdbc.queryForObject("select information from vtp_config.journal"
				+ " where messageid = 'MSG_ID_IMPORT_ANN_FIN' order by compteur desc limit 1", String.class));

		// réimport : 102 mis à jour, 101 absent supprimé, l'abonné saisi à la main (purge non autorisée) gardé
		Files.write(f, "Poste;Nom\n102;Durand-Leroy;;;Direction;Service".getBytes(StandardCharsets.UTF_8));
		// Reimport from the rewritten file: 102 takes the new name, loses first name and function
		// and moves to 916/916001 since its fifth and sixth columns now name Direction and
		// Service; 101 is no longer read and stays listed with apurger 1; 900 keeps apurger 0.
		service.importer(p.getCompteur());
		assertEquals("101|Martin|Anne|916|916001|Comptable|1 / 102|Durand-Leroy||916|916001|-|0 / 900|Manuel||001|-|-|0", abonnes());
	}

	@Test
	void lesAnnuairesExterneEtDesCentresDeFrais() throws Exception {
		// 0102030405 names company Direction and gets level 916; 0600000000 names Autre, which
		// matches no level, and falls to 001.
		Path externe = fichier("Numéro;Nom;Société", "0102030405;Fournisseur;Direction", "0600000000;Client;Autre");
		// Costs use a comma decimal (12,5); A2's 'atelier' differs from A1's 'Atelier' only by
		// case, so both lines hit one cost centre.
		Path frais = fichier("Article;Libellé;Coût;Remise", "A1;Atelier;12,5;2", "A2;atelier;13;0");
		// No internal path is given: only the external and cost-centre paths are set, and the
		// Parai is built by hand because parai() always adds an internal format.
		Protocoleai protocole = protocole(Protocoleai.PROTOCOLE_LAN, null);
		protocole.setCheminTypeAnnuaireExterne(externe.toString());
		protocole.setCheminTypeAnnuaireFrais(frais.toString());
		Parai p = new Parai();
		p.setSourceacq(sources.getSourceacqParId(SOURCE));
		p.setAnnuaireTypeExterne(format(1, "numcomp", "nom", "idniv1"));
		p.setAnnuaireTypeFrais(format(2, "article", "libelle", "cout", "remise"));
		p.setProtocoleai(protocole);
		// Level 1 that the imported cost centre is attached to, read back as 916 below.
		p.setNiv1("916");
		parais.saveParai(p);
		service.importer(p.getCompteur());

		// Sorted by name descending, so Fournisseur comes before Client.
		assertEquals("0102030405|Fournisseur|916 / 0600000000|Client|001", String.join(" / ", jdbc.queryForList("select numcomp"
				+ " || '|' || nom || '|' || idniv1 from vtp_stats.exabonnes where sourceacq = ? order by nom desc", String.class, SOURCE)));
		// un même centre (casse ignorée) est créé puis mis à jour, rattaché au regroupement niveau 1
		assertEquals("atelier|13.0|0.0|916", jdbc.queryForObject("select libelle || '|' || cout::numeric(5,1) || '|' || remise::numeric(5,1)"
				+ " || '|' || idniv1 from vtp_stats.frais where sourceacq = ?", String.class, SOURCE));
	}

	@Test
	void unAnnuaireSousLeSeuilOuIllisibleEstRefuse() throws Exception {
		Path f = fichier("Poste", "101");
		Parai p = parai(protocole(Protocoleai.PROTOCOLE_LAN, f.toString()), 60, 0);
		for (String poste : new String[] { "201", "202" })
			jdbc.update("insert into vtp_stats.abonnes (poste, nom, sourceacq, idniv1, apurger, purgeautorisee) values (?, 'X', ?, '001', 0, 1)",
					poste, SOURCE);
		// With threshold 60, a file of one subscriber against two existing ones is refused, and
		// the count below shows both existing rows are still there.
		TorvavelException e = assertThrows(TorvavelException.class, () -> service.importer(p.getCompteur()));
		assertEquals("ERREUR_IMPORT_ANNUAIRE_SEUIL", e.getMessage());
		assertEquals(2, jdbc.queryForObject("select count(*) from vtp_stats.abonnes where sourceacq = ?", Integer.class, SOURCE));

		// Once the file is gone the read itself fails; an id with no settings (-1) fails earlier,
		// on the settings.
		Files.delete(f);
		assertEquals("ERREUR_IMPORT_ANNUAIRE_LECTURE", assertThrows(TorvavelException.class, () -> service.importer(p.getCompteur())).getMessage());
		assertEquals("ERREUR_IMPORT_ANNUAIRE_PARAMETRAGE", assertThrows(TorvavelException.class, () -> service.importer(-1)).getMessage());
	}

	@Test
	void lAnnuaireSeLitEnHttpEtEnTcp() throws Exception {
		// serveur HTTP local : le fichier n'est donné qu'avec l'identifiant du protocole
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Answers 200 with a two-line CSV only when the Authorization header is Basic of
		// admin:EXP; otherwise 401 with no body (length -1).
		http.createContext("/annuaire.csv", echange -> {
			boolean identifie = ("Basic " + java.util.Base64.getEncoder().encodeToString("admin:EXP".getBytes()))
					.equals(echange.getRequestHeaders().getFirst("Authorization"));
			byte[] corps = "Poste;Nom\n301;Web".getBytes(StandardCharsets.UTF_8);
			echange.sendResponseHeaders(identifie ? 200 : 401, identifie ? corps.length : -1);
			try (OutputStream out = echange.getResponseBody()) {
				if (identifie)
					out.write(corps);
			}
		});
		http.start();
		try {
			// The URL carries no port; the server's ephemeral port reaches the import only through
			// setPort.
			Protocoleai p = protocole(Protocoleai.PROTOCOLE_HTTP_FTP, "http://127.0.0.1/annuaire.csv");
			p.setPort(http.getAddress().getPort());
			service.importer(parai(p, 0, 0).getCompteur());
		} finally {
			http.stop(0);
		}
		// Only Poste and Nom come back, so 301 has no level and lands in 001/001001 with no
		// function.
		assertEquals("301|Web||001|001001|-|0", abonnes());

		// faux PABX : il attend la commande d'export, envoie l'annuaire et ferme
		nettoyer();
		// Clears the HTTP result and its saved settings and recreates the levels before the TCP
		// part, since both parts use the same source.
		preparer();
		// Port 0 gives a free loopback port; a backlog of 1 is enough for the single connection
		// the import opens.
		try (ServerSocket pabx = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
			Thread t = new Thread(() -> {
				try (Socket s = pabx.accept()) {
					// Reads one line; EXP gets a two-line CSV, any other command an empty reply,
					// which would leave no 401 row.
					String commande = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8)).readLine();
					s.getOutputStream().write(("EXP".equals(commande) ? "Poste;Nom\n401;Pabx\n" : "").getBytes(StandardCharsets.UTF_8));
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			});
			t.start();
			Protocoleai p = protocole(Protocoleai.PROTOCOLE_TCP, null);
			p.setAdresse("127.0.0.1");
			p.setPort(pabx.getLocalPort());
			service.importer(parai(p, 0, 0).getCompteur());
			// Joined after the import so the fake PABX thread has finished before the try block
			// closes the server socket.
			t.join();
		}
		assertEquals("401|Pabx||001|001001|-|0", abonnes());
	}

	/** Serveur LDAP "L916" : un annuaire, la classe inetOrgPerson de l'annuaire interne, ces champs et leur attribut. */
	private static Ldapserveur serveurLdap(String... champs) {
		Ldapserveur serveur = new Ldapserveur();
		// L916 is the label nettoyer looks for when deleting the server and the protocol rows that
		// name it.
		serveur.setLibelle("L916");
		serveur.setTimeout(10);
		serveur.setMajniveaux(0);
		Ldapannuaire annuaire = new Ldapannuaire();
		annuaire.setLibelle("L916");
		annuaire.setLdapServeur(serveur);
		Ldapobjectclass classe = new Ldapobjectclass();
		classe.setModele("0");
		classe.setLibelle("inetOrgPerson");
		classe.setLdapAnnuaire(annuaire);
		Set<Ldapattribut> attributs = new LinkedHashSet<Ldapattribut>();
		// Arguments come in pairs: even positions are the VTP field, odd positions the LDAP
		// attribute, so an odd count would fail on champs[i + 1].
		for (int i = 0; i < champs.length; i += 2) {
			Ldapattribut a = new Ldapattribut();
			a.setModele(0);
			a.setChampvtp(champs[i]);
			a.setChampldap(champs[i + 1]);
			a.setLdapAnnuaire(annuaire);
			attributs.add(a);
		}
		annuaire.setLdapattributCollection(attributs);
		annuaire.setLdapobjectclassCollection(Collections.singleton(classe));
		serveur.setLdapannuaireCollection(Collections.singleton(annuaire));
		ldap.saveLdapServeur(serveur);
		return serveur;
	}

	@Test
	void lAnnuaireSeLitSurUnServeurLdap() throws Exception {
		// In-memory directory on a free port, started by ServeurLdap; it is shut down in the
		// finally block whatever the asserts do.
		InMemoryDirectoryServer annuaire = ServeurLdap.demarrer(0);
		// Declared outside the try so the last assert can reuse the settings after the directory
		// is stopped.
		Parai parai;
		try {
			// filtre-abonne maps to mail, and the first assert expects only the people that have a
			// mail attribute.
			Ldapserveur serveur = serveurLdap("poste", "telephoneNumber", "nom", "sn", "prenom", "givenName", "idfonction", "title",
					"idniv1", "o", "idniv2", "ou", "filtre-abonne", "mail");
			Protocoleai p = protocole(Protocoleai.PROTOCOLE_LDAP, null);
			p.setAdresse("127.0.0.1");
			p.setPort(annuaire.getListenPort());
			p.setBasedn("ou=local,o=EXAMPLEORG,dc=DOMAIN,dc=com");
			p.setLogin1(ServeurLdap.LOGIN);
			p.setPwd(ServeurLdap.MOT_DE_PASSE);
			p.setLdap(serveur);
			parai = parai(p, 0, 0);
			service.importer(parai.getCompteur());
			// les personnes qui ont une adresse (filtre-abonne) ; sans mise à jour des niveaux, aux non classés
			assertEquals("2101|Martin|Anne|001|001001|Comptable|0 / 2102|Durand|Paul|001|001001|Technicien|0", abonnes());

			// With majniveaux 1 the o and ou values also feed the levels: 2101 moves to 916/916001
			// while 2102 stays in 001/001001.
			serveur.setMajniveaux(1);
			ldap.saveLdapServeur(serveur);
			service.importer(parai.getCompteur());
			assertEquals("2101|Martin|Anne|916|916001|Comptable|0 / 2102|Durand|Paul|001|001001|Technicien|0", abonnes());
		} finally {
			annuaire.shutDown(true);
		}
		// Same settings with the directory stopped: the connection failure surfaces as
		// ERREUR_CNX_LDAP.
		assertEquals("ERREUR_CNX_LDAP", assertThrows(TorvavelException.class, () -> service.importer(parai.getCompteur())).getMessage());
	}
}
