/*
 * Checks the storage and listing rules of the collection-setup services through the real Spring
 * context on vtp_test. Script, format, station-range, business-code, gateway, intersite-link,
 * ticket and source services are fetched by bean name through service(). viderBase truncates the
 * configuration tables with cascade and removes the 39xx tickets before each test, so every test
 * builds its own sources, formats and sites through the small helpers, then compares joined
 * strings of values or counts. Several tests pass a sort property carrying extra SQL and expect a
 * result anyway, with no effect on the listed rows.
 */
package com.torvavel.vtp.metier.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

import com.torvavel.vtp.metier.Codeaffaire;
import com.torvavel.vtp.metier.Formats;
import com.torvavel.vtp.metier.Gateway;
import com.torvavel.vtp.metier.Parscript;
import com.torvavel.vtp.metier.Parsite;
import com.torvavel.vtp.metier.Plageposte;
import com.torvavel.vtp.metier.Plageposteauto;
import com.torvavel.vtp.metier.Protocole;
import com.torvavel.vtp.metier.Script;
import com.torvavel.vtp.metier.Sourceacq;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.ICodeaffaireService;
import com.torvavel.vtp.metier.service.IFormatsService;
import com.torvavel.vtp.metier.service.IGatewayService;
import com.torvavel.vtp.metier.service.IPlageposteService;
import com.torvavel.vtp.metier.service.IPlageposteautoService;
import com.torvavel.vtp.metier.service.IScriptService;
import com.torvavel.vtp.metier.service.ISourceacqService;
import com.torvavel.vtp.metier.stats.Intersites;
import com.torvavel.vtp.metier.stats.service.IIntersitesService;
import com.torvavel.vtp.metier.stats.service.ITicketService;

/**
 * Règles des services de l'installation de la collecte (scripts des formats, plages de postes,
 * codes affaire, passerelles, liens intersites, tickets non traités, sources importées), par le vrai
 * contexte Spring sur la base vtp_test.
 */
class CollecteServicesTest {

	/**
	 * Shared by every test: the context is built once in demarrer and closed in arreter.
	 */
	private static ClassPathXmlApplicationContext contexte;
	private static JdbcTemplate jdbc;

	@BeforeAll
	static void demarrer() throws Exception {
		// Set before the context is built so it opens the chosen base (vtp.test.base, else
		// vtp_test) with a fresh temporary home directory.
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
	 * Unchecked cast to whatever type the caller assigns the result to; a wrong bean name or type
	 * fails at that assignment.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T service(String nom) {
		return (T) contexte.getBean(nom);
	}

	/** Ni source, ni format, ni script, ni plage, ni ce qui les désigne */
	@BeforeEach
	void viderBase() {
		// cascade also empties tables that reference these; raw tickets are removed before their
		// 39xx tickets because they are matched on the ticket's compteur.
		jdbc.update("truncate vtp_config.parsite, vtp_config.sourceacq, vtp_config.protocole, vtp_config.formats, vtp_config.parscript,"
				+ " vtp_config.plageposte, vtp_config.plageposteauto cascade");
		jdbc.update("delete from vtp_config.ticketbrut where compteur in (select compteur from vtp_stats.ticket where postetic like '39%')");
		jdbc.update("delete from vtp_stats.ticket where postetic like '39%'");
	}

	/**
	 * Saved through the service so the returned format carries the numtype and compteur the tests
	 * read.
	 */
	private static Formats format(String type) {
		Formats f = new Formats();
		f.setType1(type);
		return ((IFormatsService) service("formatsService")).saveNouveauFormats(f);
	}

	private static Sourceacq source(String libelle) {
		// codeaffaire 0 is given explicitly; the row is then reloaded through the service as a
		// full entity.
		Integer id = jdbc.queryForObject("insert into vtp_config.sourceacq (libelle, codeaffaire) values (?, 0) returning sourceacq",
				Integer.class, libelle);
		return ((ISourceacqService) service("sourceacqService")).getSourceacqParId(id);
	}

	/** Un script tel que l'écran le donne : format par son numéro, script paramétré par sa définition */
	private static Script script(Integer numtype, int definition, String valeur) {
		// Only the format's numtype and the definition number are set, not loaded entities, so the
		// service has to resolve them; numtype 999 shows an unknown one is refused.
		Script s = new Script();
		Formats f = new Formats();
		f.setNumtype(numtype);
		s.setFormat(f);
		Parscript p = new Parscript();
		p.setDefinition(definition);
		s.setParscript(p);
		s.setPosition1(1);
		s.setLongueur(1);
		s.setValeur(valeur);
		return s;
	}

	private static String valeurs(List<Script> scripts) {
		return scripts.stream().map(Script::getValeur).collect(Collectors.joining(" "));
	}

	@Test
	void lesScriptsSeRangentParFormatEtDefinition() throws Exception {
		IScriptService scripts = service("scriptService");
		// Definitions 1 and 2 that the scripts below point to.
		jdbc.update("insert into vtp_config.parscript (definition, libelle) values (1, 'sortant'), (2, 'entrant')");
		Formats a = format("A");
		Formats b = format("B");
		// E is saved first under definition 2, yet getScriptParFormat returns 'S E', so a format's
		// scripts come back ordered by definition.
		Script s = script(a.getNumtype(), 2, "E");
		scripts.saveScript(s);
		scripts.saveScript(script(a.getNumtype(), 1, "S"));
		scripts.saveScript(script(b.getNumtype(), 1, "T"));
		assertEquals("E", valeurs(scripts.getScriptParDefinition(2, a.getNumtype())));
		assertEquals("S", valeurs(scripts.getScriptParDefinition(1, a.getNumtype())));
		assertEquals("S E", valeurs(scripts.getScriptParFormat(a.getNumtype())));

		// un script enregistré se modifie (même numéro), un format inconnu est refusé
		s.setValeur("F");
		// Saving the same object again replaces E with F instead of adding a third script.
		scripts.saveScript(s);
		assertEquals("S F", valeurs(scripts.getScriptParFormat(a.getNumtype())));
		TorvavelException e = assertThrows(TorvavelException.class, () -> scripts.saveScript(script(999, 1, "X")));
		assertEquals("ERREUR_FORMAT_TICKET_INEXISTANT", e.getMessage());

		scripts.supprimerScript(s);
		assertEquals("S", valeurs(scripts.getScriptParFormat(a.getNumtype())));
		// Deletes only format a's scripts; T of format b remains.
		scripts.supprimerScriptParNumType(a.getNumtype());
		assertEquals("", valeurs(scripts.getScriptParFormat(a.getNumtype())));
		assertEquals("T", valeurs(scripts.getScriptParFormat(b.getNumtype())));
	}

	@Test
	void lesPlagesEtLesCodesAffaireSeRangentParSource() throws Exception {
		IPlageposteService plages = service("plageposteService");
		ICodeaffaireService codes = service("codeaffaireService");
		Sourceacq s1 = source("S1");
		Sourceacq s2 = source("S2");
		Plageposte p = new Plageposte();
		p.setSourceacq(s1.getSourceacq());
		p.setDebut(300);
		p.setFin(399);
		// q is saved after p, yet the listing gives 100-199 before 300-349: ranges come back by
		// start, and the later save of p with fin 349 replaced its row.
		plages.savePlageposte(p);
		Plageposte q = new Plageposte();
		q.setSourceacq(s1.getSourceacq());
		q.setDebut(100);
		q.setFin(199);
		plages.savePlageposte(q);
		p.setFin(349);
		plages.savePlageposte(p);
		assertEquals("100-199 300-349", plages.getPlageposteParSourceacq(s1.getSourceacq()).stream()
				.map(x -> x.getDebut() + "-" + x.getFin()).collect(Collectors.joining(" ")));
		assertEquals(0, plages.getPlageposteParSourceacq(s2.getSourceacq()).size());
		plages.deletePlageposte(q);
		assertEquals(1, plages.getPlageposteParSourceacq(s1.getSourceacq()).size());

		Codeaffaire c = new Codeaffaire();
		c.setSourceacq(s2);
		c.setLcode(4);
		c.setLpabx(1);
		codes.saveCodeaffaire(c);
		c.setLcode(6);
		// mergeCodeaffaire updates the row saved just before, read back with lcode 6 and still
		// only for s2.
		codes.mergeCodeaffaire(c);
		assertEquals(6, codes.getCodeaffaireParSourceacq(s2.getSourceacq()).get(0).getLcode());
		assertEquals(0, codes.getCodeaffaireParSourceacq(s1.getSourceacq()).size());
		codes.deleteCodeaffaire(c);
		assertEquals(0, codes.getCodeaffaireParSourceacq(s2.getSourceacq()).size());
	}

	@Test
	void lesPlagesAutomatiquesSeTrientSurUnePropriete() throws Exception {
		IPlageposteautoService plages = service("plageposteautoService");
		// Saved out of order so the sort shows; each fin is the start letter followed by 199.
		for (String debut : new String[] { "B100", "A100", "C100" }) {
			Plageposteauto p = new Plageposteauto();
			p.setDebut(debut);
			p.setFin(debut.charAt(0) + "199");
			plages.savePlageposteauto(p);
		}
		assertEquals("C100 B100 A100", plages.getEntitiesOrderBy(Plageposteauto.class, "debut", false).stream()
				.map(Plageposteauto::getDebut).collect(Collectors.joining(" ")));
		// une propriété inconnue ne trie pas (et n'entre pas dans la requête)
		assertEquals(3, plages.getEntitiesOrderBy(Plageposteauto.class, "debut; drop table x", true).size());
		// Ascending, the first entry is A100; once it is deleted B100 comes first.
		plages.deletePlageposteauto(plages.getEntitiesOrderBy(Plageposteauto.class, "debut", true).get(0));
		assertEquals("B100", plages.getEntitiesOrderBy(Plageposteauto.class, "debut", true).get(0).getDebut());
	}

	@Test
	void lesPasserellesSeListentParSite() throws Exception {
		IGatewayService gateways = service("gatewayService");
		Sourceacq s = source("S1");
		Parsite[] sites = new Parsite[2];
		for (int i = 0; i < 2; i++) {
			sites[i] = new Parsite();
			// numsite is '0' and '1'; only compteur is set on each Parsite, which is what the
			// gateways need here.
			sites[i].setCompteur(jdbc.queryForObject("insert into vtp_config.parsite (sourceacq, numsite, libelle) values (?, ?, ?)"
					+ " returning compteur", Integer.class, s.getSourceacq(), String.valueOf(i), "Site " + i));
		}
		Gateway g = null;
		for (String nom : new String[] { "GW-B", "GW-A", "GW-C" }) {
			g = new Gateway();
			g.setGateway(nom);
			// GW-B and GW-A go on site 0, GW-C on site 1; g ends up holding GW-C.
			g.setParsite(sites[nom.equals("GW-C") ? 1 : 0]);
			gateways.saveGateway(g);
		}
		// Site 0 only, by name descending: B before A.
		assertEquals("GW-B GW-A", noms(gateways.getGatewayParSourceacqSiteOrderBy(sites[0].getCompteur(), "gateway", false)));
		// une colonne inconnue trie sur le nom (et n'entre pas dans la requête)
		assertEquals("GW-A GW-B", noms(gateways.getGatewayParSourceacqSiteOrderBy(sites[0].getCompteur(), "gateway; drop table x", true)));
		// Renaming GW-C and saving again updates it, so the full list shows GW-D and no GW-C.
		g.setGateway("GW-D");
		gateways.saveGateway(g);
		assertEquals("GW-A GW-B GW-D", noms(gateways.getGateway()));
		gateways.deleteGateway(g);
		assertEquals(0, gateways.getGatewayParSourceacqSiteOrderBy(sites[1].getCompteur(), "gateway", true).size());
	}

	private static String noms(List<Gateway> gateways) {
		return gateways.stream().map(Gateway::getGateway).collect(Collectors.joining(" "));
	}

	@Test
	void lesLiensIntersitesSeTrientEtSeFiltrentParSource() throws Exception {
		IIntersitesService liens = service("intersitesService");
		Sourceacq s1 = source("S1");
		Sourceacq s2 = source("S2");
		Intersites dernier = null;
		String[] libelles = { "Lyon", "Brest", "Caen" };
		for (int i = 0; i < libelles.length; i++) {
			String libelle = libelles[i];
			dernier = new Intersites();
			dernier.setLibelle(libelle);
			// Seuil follows the index: Lyon 0, Brest 1, Caen 2; only Caen belongs to s2.
			dernier.setSeuil(i);
			dernier.setSourceacq(libelle.equals("Caen") ? s2 : s1);
			liens.saveIntersites(dernier);
		}
		// un nouveau lien ne désigne aucun site de l'annuaire
		assertEquals(-1, liens.getIntersitesParId(dernier.getIdlien()).getSiteannuaire());
		assertEquals("Brest Caen Lyon", libelles(liens.getIntersitesOrderBy("intersite.libelle", true)));
		// By seuil descending: Caen 2, Brest 1, Lyon 0.
		assertEquals("Caen Brest Lyon", libelles(liens.getIntersitesOrderBy("intersite.seuil", false)));
		assertEquals("Brest Caen Lyon", libelles(liens.getIntersites()));
		// Only s1's links, Caen excluded, with a sort property that is not used as given.
		assertEquals("Lyon Brest", libelles(liens.getIntersitesParSourceOrderBy("libelle; drop table x", false, s1.getSourceacq())));
		liens.supprimerIntersites(dernier);
		assertNull(liens.getIntersitesParId(dernier.getIdlien()));
	}

	private static String libelles(List<Intersites> liens) {
		return liens.stream().map(Intersites::getLibelle).collect(Collectors.joining(" "));
	}

	@Test
	void lesTicketsNonTraitesSeListentAvecLeurTicketBrut() {
		ITicketService tickets = service("ticketService");
		// Count taken first, so unprocessed tickets outside the 39 prefix don't disturb the check.
		long avant = tickets.getNombreTicketNonTraite();
		String insertion = "insert into vtp_stats.ticket (postetic, date1, heure, operateur) values (?, date '2024-03-12', time '10:00:00', ?)"
				+ " returning compteur";
		// 3901 and 3902 use operateur 100, 3903 uses 2; the count grows by two, so only the first
		// two are expected among the unprocessed tickets.
		Integer brut = jdbc.queryForObject(insertion, Integer.class, "3901", 100);
		Integer sansBrut = jdbc.queryForObject(insertion, Integer.class, "3902", 100);
		jdbc.queryForObject(insertion, Integer.class, "3903", 2);
		// Only 3901 gets a raw ticket, stored under the ticket's compteur; 3902 has none, hence
		// the null below.
		jdbc.update("insert into vtp_config.ticketbrut (compteur, ticketbrut) values (?, ?)", brut, "3901 0102030405 <60>");
		assertEquals(avant + 2, tickets.getNombreTicketNonTraite());
		assertEquals("3901 3902", tickets.getTicketNonTraite().stream().map(t -> t.getPostetic()).filter(p -> p.startsWith("39"))
				.collect(Collectors.joining(" ")));
		assertEquals("3901 0102030405 <60>", tickets.getTicketBrutParIdTicket(brut).getTicketbrut());
		assertNull(tickets.getTicketBrutParIdTicket(sansBrut));
		// Deleting 3901 also removes its raw ticket, as the last assert checks.
		tickets.supprimerTicketParId(brut);
		assertEquals(avant + 1, tickets.getNombreTicketNonTraite());
		assertNull(tickets.getTicketBrutParIdTicket(brut));
	}

	@Test
	void uneSourceImporteeDesigneSonFormatParSonNumero() {
		Formats f = format("Importé");
		Sourceacq s = new Sourceacq();
		s.setLibelle("Gare");
		Formats numero = new Formats();
		numero.setNumtype(f.getNumtype());
		// Format given by numtype only; the stored formatticket column must hold the format's
		// compteur, not its numtype.
		s.setFormatticket(numero);
		Protocole p = new Protocole();
		p.setProtocole(Protocole.PROTOCOLE_HTTP_FTP);
		s.setProtocoleCom(p);
		((ISourceacqService) service("sourceacqService")).saveSourceacq(s);
		assertEquals(f.getCompteur(), jdbc.queryForObject("select formatticket from vtp_config.sourceacq where libelle = 'Gare'", Integer.class));
	}
}
