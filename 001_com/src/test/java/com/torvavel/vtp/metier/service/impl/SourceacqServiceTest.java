/*
 * Tests the collection services for sources, protocols, sites and ticket formats through the real
 * Spring context on a test database. The services are looked up once and shared. Each test first
 * truncates those four tables with cascade and creates at least one format, because a source takes
 * the default format. nouvelleSource then builds a source the way the screen does: with a new
 * HTTP/FTP protocol and a site numbered "0", saved one after the other.
 */
package com.torvavel.vtp.metier.service.impl;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.jdbc.core.JdbcTemplate;

import com.torvavel.vtp.metier.Formats;
import com.torvavel.vtp.metier.Motpasse;
import com.torvavel.vtp.metier.Parsite;
import com.torvavel.vtp.metier.Protocole;
import com.torvavel.vtp.metier.Sourceacq;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IFormatsService;
import com.torvavel.vtp.metier.service.IParsiteService;
import com.torvavel.vtp.metier.service.ISourceacqService;

/**
 * Règles de la collecte (sources d'acquisition, protocoles, sites, formats de tickets), par le vrai
 * contexte Spring sur la base vtp_test.
 */
class SourceacqServiceTest {

	private static ClassPathXmlApplicationContext contexte;
	private static JdbcTemplate jdbc;

	private static ISourceacqService sources;
	private static IParsiteService sites;
	private static IFormatsService formats;

	@BeforeAll
	static void demarrer() throws Exception {
		System.setProperty("jdbc.base", System.getProperty("vtp.test.base", "vtp_test"));
		System.setProperty("application.repertoire", Files.createTempDirectory("vtp-home").toString());
		contexte = new ClassPathXmlApplicationContext("applicationContext.xml");
		jdbc = contexte.getBean("jdbcTemplate", JdbcTemplate.class);
		sources = (ISourceacqService) contexte.getBean("sourceacqService");
		sites = (IParsiteService) contexte.getBean("parsiteService");
		formats = (IFormatsService) contexte.getBean("formatsService");
	}

	@AfterAll
	static void arreter() {
		contexte.close();
	}

	/** Ni source, ni site, ni protocole, ni format (ni ce qui les désigne) */
	@BeforeEach
	void viderBase() {
		// The cascade also empties the rows that refer to these tables, such as tariffs, gateways
		// and scripts.
		jdbc.update("truncate vtp_config.parsite, vtp_config.sourceacq, vtp_config.protocole, vtp_config.formats cascade");
	}

	/**
	 * The returned format is the saved one. For a copy it is a different object from the argument,
	 * which stays unchanged.
	 */
	private Formats nouveauFormat(String type, Integer ticspec) {
		Formats f = new Formats();
		f.setType1(type);
		f.setTicspec(ticspec);
		return formats.saveNouveauFormats(f);
	}

	/** Source telle que l'écran la crée : protocole HTTP neuf, format par défaut, site "0" */
	private Sourceacq nouvelleSource(String libelle) throws TorvavelException {
		Sourceacq s = new Sourceacq();
		s.setLibelle(libelle);
		s.setSemaine(127);
		// The default format must already exist, so every test calls nouveauFormat before creating
		// a source.
		s.setFormatticket(formats.getFormatsDefaut());
		Protocole p = new Protocole();
		p.setProtocole(Protocole.PROTOCOLE_HTTP_FTP);
		s.setProtocoleCom(p);
		sources.saveSourceacq(s);
		Parsite site = new Parsite();
		site.setNumsite("0");
		site.setLibelle("Site principal");
		site.setSourceacq(s);
		sites.saveParsite(site);
		return s;
	}

	@Test
	void sourcesEtProtocoles() throws Exception {
		nouveauFormat("OXE", 2);
		// The first source created becomes the main source.
		Sourceacq principale = nouvelleSource("Siège");
		Sourceacq s = nouvelleSource("Agence");
		assertNotNull(s.getSourceacq());
		Protocole http = s.getProtocoleCom();
		assertNotNull(http.getCompteur());
		assertEquals(principale.getSourceacq(), sources.getSourcePrincipal().getSourceacq());
		// Both sources were created with HTTP/FTP.
		assertEquals(2, sources.getSourceacqParProtocole(Protocole.PROTOCOLE_HTTP_FTP).size());

		// le libellé est obligatoire à la modification
		s.setLibelle(" ");
		assertEquals("ERREUR_LIBELLE_OBLIGATOIRE",
				assertThrows(TorvavelException.class, () -> sources.mergeSourceacq(s)).getMessage());
		s.setLibelle("Agence");

		// changement de protocole : l'ancien ne se supprime qu'une fois la source enregistrée sans lui
		assertEquals("ERREUR_PROTOCOLE_UTILISE",
				assertThrows(TorvavelException.class, () -> sources.supprimerProtocole(http)).getMessage());
		// The HTTP protocol is still attached to s, so it can only be deleted once s has been
		// saved with the new TCP protocol.
		Protocole tcp = new Protocole();
		tcp.setProtocole(Protocole.PROTOCOLE_TCP_IP);
		tcp.setPort(7000);
		s.setProtocoleCom(tcp);
		sources.saveSourceacq(s);
		sources.supprimerProtocole(http);
		assertEquals(1, sources.getSourceacqParProtocole(Protocole.PROTOCOLE_TCP_IP).size());
		// Two protocols remain: the main source's HTTP and this TCP one.
		assertEquals(2, jdbc.queryForObject("select count(*) from vtp_config.protocole", Integer.class));

		// un protocole modifié est enregistré avec la source
		tcp.setPort(7001);
		sources.mergeSourceacq(s);
		assertEquals(7001, sources.getSourceacqParId(s.getSourceacq()).getProtocoleCom().getPort());
	}

	@Test
	void suppressionDesSourcesEtDesSites() throws Exception {
		nouveauFormat("OXE", 2);
		Sourceacq principale = nouvelleSource("Siège");
		Sourceacq s = nouvelleSource("Agence");
		// This is the site "0" that nouvelleSource created for s.
		Parsite site0 = sites.getParsiteParSource(s.getSourceacq()).get(0);

		// la source principale reste
		assertEquals("ERREUR_SOURCE_PRINCIPALE_SUPPRESSION",
				assertThrows(TorvavelException.class, () -> sources.supprimerSourceacq(principale)).getMessage());

		// un site désigné par un tarif par défaut ou une passerelle reste, et sa source avec
		jdbc.update("insert into vtp_config.tarifdefaut (sourceacqsite) values (?)", site0.getCompteur());
		// A default tariff on the site blocks the deletion of the site, and of its source as well.
		assertEquals("ERREUR_SITE_UTILISE",
				assertThrows(TorvavelException.class, () -> sites.supprimerParsite(site0)).getMessage());
		assertEquals("ERREUR_SITE_UTILISE",
				assertThrows(TorvavelException.class, () -> sources.supprimerSourceacq(s)).getMessage());
		jdbc.update("delete from vtp_config.tarifdefaut");
		jdbc.update("insert into vtp_config.gateway (gateway, parsite) values ('gw1', ?)", site0.getCompteur());
		assertEquals("ERREUR_SITE_UTILISE",
				assertThrows(TorvavelException.class, () -> sites.supprimerParsite(site0)).getMessage());
		jdbc.update("delete from vtp_config.gateway");

		// une source désignée par un code affaire reste
		jdbc.update("insert into vtp_config.codeaffaire (lcode, lpabx, sourceacq) values (1, 1, ?)", s.getSourceacq());
		// A code affaire on the source blocks its deletion. The exception's first parameter
		// carries the source's label.
		TorvavelException e = assertThrows(TorvavelException.class, () -> sources.supprimerSourceacq(s));
		assertEquals("ERREUR_SOURCE_UTILISEE", e.getMessage());
		assertEquals("Agence", e.getParam()[0]);
		jdbc.update("delete from vtp_config.codeaffaire");

		// sinon la source part avec ses sites et son protocole
		sources.supprimerSourceacq(s);
		// The source is gone together with its site. Only the main source's site and protocol are
		// left.
		assertNull(sources.getSourceacqParId(s.getSourceacq()));
		assertTrue(sites.getParsiteParSource(s.getSourceacq()).isEmpty());
		assertEquals(1, sites.getParsites().size());
		assertEquals(1, jdbc.queryForObject("select count(*) from vtp_config.protocole", Integer.class));
	}

	@Test
	void numerosDesSites() throws Exception {
		nouveauFormat("OXE", 2);
		Sourceacq a = nouvelleSource("A");
		Sourceacq b = nouvelleSource("B");

		Parsite p = new Parsite();
		p.setLibelle("");
		p.setSourceacq(a);
		// A site with no number is refused.
		assertEquals("ERREUR_NUMSITE_UNIQUE_OBLIGATOIRE",
				assertThrows(TorvavelException.class, () -> sites.saveParsite(p)).getMessage());
		// " 0 " padded with spaces still counts as the existing site 0 of source A.
		p.setNumsite(" 0 ");
		assertEquals("ERREUR_NUMSITE_UNIQUE_OBLIGATOIRE",
				assertThrows(TorvavelException.class, () -> sites.saveParsite(p)).getMessage());
		p.setNumsite("1");
		sites.saveParsite(p);
		// un numéro de site n'est unique que dans sa source
		Parsite autre = sites.getParsiteParSource(b.getSourceacq()).get(0);
		// Source B may use "1" even though site p of source A already has it.
		autre.setNumsite("1");
		sites.mergeParsite(autre);
		// Within source A, "0" is already taken by the screen-created site.
		p.setNumsite("0");
		assertEquals("ERREUR_NUMSITE_UNIQUE_OBLIGATOIRE",
				assertThrows(TorvavelException.class, () -> sites.mergeParsite(p)).getMessage());

		// A site must have a source.
		Parsite sansSource = new Parsite();
		sansSource.setNumsite("5");
		assertEquals("ERREUR_SITE_SOURCE_OBLIGATOIRE",
				assertThrows(TorvavelException.class, () -> sites.saveParsite(sansSource)).getMessage());

		// sites d'un opérateur : ceux qui ont son paramétrage
		jdbc.update("delete from vtp_config.listeop where operateur in (933, 934)");
		jdbc.update("insert into vtp_config.listeop (operateur, libelle) values (933, 'Op A'), (934, 'Op B')");
		jdbc.update("insert into vtp_config.parop (operateur, sourceacqsite) values (933, ?)", p.getCompteur());
		List<Parsite> l = sites.getParsiteParOperateur(933);
		assertEquals(1, l.size());
		assertEquals(p.getCompteur(), l.get(0).getCompteur());
		assertTrue(sites.getParsiteParOperateur(934).isEmpty());
		jdbc.update("delete from vtp_config.parop where operateur = 933");
		jdbc.update("delete from vtp_config.listeop where operateur in (933, 934)");
	}

	@Test
	void sourceDeLUtilisateur() throws Exception {
		nouveauFormat("OXE", 2);
		nouvelleSource("A");
		Sourceacq b = nouvelleSource("B");
		jdbc.update("delete from vtp_stats.niveau1 where idniv1 = '901'");
		jdbc.update("insert into vtp_stats.niveau1 (idniv1, libelle, sourceacq) values ('901', 'Agence B', ?)", b.getSourceacq());

		Motpasse tous = new Motpasse();
		tous.setIdnivx("*");
		// A user with idnivx "*" gets -1, meaning no single source.
		assertEquals(-1, sources.getSourceacqParUser(tous));
		Motpasse limite = new Motpasse();
		limite.setIdnivx("901");
		// The user's level 901 leads to source B through niveau1.
		assertEquals(b.getSourceacq(), sources.getSourceacqParUser(limite));
		limite.setIdnivx("902");
		// A level with no niveau1 row also gives -1.
		assertEquals(-1, sources.getSourceacqParUser(limite));
		jdbc.update("delete from vtp_stats.niveau1 where idniv1 = '901'");
	}

	@Test
	void formatsDeTickets() throws Exception {
		Formats oxe = nouveauFormat("OXE", 2);
		Formats vide = nouveauFormat(null, null);
		// A format with a null type gets the next numtype, the type "FORMAT_" followed by that
		// number, and ticspec 0.
		assertEquals(oxe.getNumtype() + 1, vide.getNumtype().intValue());
		assertEquals("FORMAT_" + vide.getNumtype(), vide.getType1());
		assertEquals(0, vide.getTicspec());
		// The first format created is the default format.
		assertEquals(oxe.getNumtype(), formats.getFormatsDefaut().getNumtype());

		// une copie garde le contenu sous un type rendu unique ; le modèle ne change pas
		Formats copie = formats.saveNouveauFormats(oxe);
		// The copy keeps ticspec 2, and its type becomes "OXE_" followed by its own numtype.
		assertEquals("OXE_" + copie.getNumtype(), copie.getType1());
		assertEquals(2, copie.getTicspec());
		assertEquals("OXE", oxe.getType1());

		// le type est obligatoire et unique
		copie.setType1(" oxe ");
		// " oxe " clashes with "OXE" despite the spaces and the case, so the base refuses it.
		assertThrows(DataIntegrityViolationException.class, () -> formats.saveFormats(copie));
		copie.setType1("");
		assertThrows(DataIntegrityViolationException.class, () -> formats.saveFormats(copie));
		copie.setType1("OXE V2");
		formats.saveFormats(copie);
		assertEquals("OXE V2", formats.getFormatsParId(copie.getNumtype()).getType1());
		assertEquals("ERREUR_FORMAT_TICKET_INEXISTANT",
				assertThrows(TorvavelException.class, () -> formats.getFormatsParId(999)).getMessage());

		// recherche sur un champ
		assertEquals(2, formats.getFormats("type1", "oxe").size());
		assertEquals(1, formats.getFormats("numtype", String.valueOf(oxe.getNumtype())).size());
		assertTrue(formats.getFormats("inconnu", "x").isEmpty());
		// Null arguments give all three formats.
		assertEquals(3, formats.getFormats(null, null).size());

		// un format utilisé par une source reste ; sinon il part avec ses scripts
		nouvelleSource("A");
		// This source takes the default format, OXE, which therefore can no longer be deleted.
		assertEquals("ERREUR_FORMAT_TICKET_UTILISE",
				assertThrows(TorvavelException.class, () -> formats.supprimerFormats(oxe)).getMessage());
		// The script points at the copy by its compteur. Deleting the copy also removes the
		// script.
		jdbc.update("insert into vtp_config.script (format, position1) values (?, 1)", copie.getCompteur());
		formats.supprimerFormats(copie);
		assertEquals(2, formats.getFormats().size());
		assertEquals(0, jdbc.queryForObject("select count(*) from vtp_config.script", Integer.class));
	}
}
