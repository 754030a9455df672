/*
 * Checks the directory-import settings and directory formats. It starts its own Spring context
 * from applicationContext.xml, pointed at the base named by vtp.test.base (vtp_test by default)
 * and a temporary application directory. All of its data is confined to source 917 and to formats
 * whose label starts with T917. That lets nettoyer remove its rows before each test and after all
 * tests. One test saves settings with a protocol, replaces the protocol under the same compteur,
 * and deletes the settings. The other saves formats with ordered fields, replaces the fields and
 * deletes the format.
 */
package com.torvavel.vtp.metier.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

import com.torvavel.vtp.metier.Annuaireselection;
import com.torvavel.vtp.metier.Annuairetype;
import com.torvavel.vtp.metier.Parai;
import com.torvavel.vtp.metier.Protocoleai;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IAnnuaireSelectionService;
import com.torvavel.vtp.metier.service.IParaiService;
import com.torvavel.vtp.metier.service.ISourceacqService;

/**
 * Paramétrage de l'import de l'annuaire (paramétrage, protocole) et formats des annuaires, par le vrai
 * contexte Spring sur la base vtp_test.
 */
class ParaiServiceTest {

	/**
	 * A fixed source id; every cleanup query is keyed on it.
	 */
	private static final int SOURCE = 917;

	private static ClassPathXmlApplicationContext contexte;
	private static JdbcTemplate jdbc;
	private static IParaiService parais;
	private static IAnnuaireSelectionService formats;
	private static ISourceacqService sources;

	@BeforeAll
	static void demarrer() throws Exception {
		// These properties must be set before the context is built so its configuration can
		// resolve them.
		System.setProperty("jdbc.base", System.getProperty("vtp.test.base", "vtp_test"));
		System.setProperty("application.repertoire", Files.createTempDirectory("vtp-home").toString());
		contexte = new ClassPathXmlApplicationContext("applicationContext.xml");
		jdbc = contexte.getBean("jdbcTemplate", JdbcTemplate.class);
		parais = (IParaiService) contexte.getBean("paraiService");
		formats = (IAnnuaireSelectionService) contexte.getBean("annuaireSelectionService");
		sources = (ISourceacqService) contexte.getBean("sourceacqService");
	}

	@AfterAll
	static void arreter() {
		// Cleanup runs before close because jdbc comes from the context.
		nettoyer();
		contexte.close();
	}

	@BeforeEach
	void preparer() {
		nettoyer();
		// The source row is never removed by nettoyer; on conflict do nothing makes a leftover
		// from an earlier run harmless.
		jdbc.update("insert into vtp_config.sourceacq (sourceacq, libelle) values (?, 'S917') on conflict do nothing", SOURCE);
	}

	private static void nettoyer() {
		jdbc.update("delete from vtp_config.parai where sourceacq = ?", SOURCE);
		// Field rows are removed before their formats, since they point to formats through
		// idannuairetype.
		jdbc.update("delete from vtp_config.annuaireselection where idannuairetype in"
				+ " (select compteur from vtp_config.annuairetype where libelle like 'T917%')");
		jdbc.update("delete from vtp_config.annuairetype where libelle like 'T917%'");
	}

	private static Set<Annuaireselection> champs(String... noms) {
		// A LinkedHashSet keeps insertion order, and pos = size + 1 numbers the fields 1, 2, 3 in
		// the order given.
		Set<Annuaireselection> champs = new LinkedHashSet<Annuaireselection>();
		for (String nom : noms) {
			Annuaireselection s = new Annuaireselection();
			s.setChamp(nom);
			s.setPos(champs.size() + 1);
			champs.add(s);
		}
		return champs;
	}

	private static Annuairetype format(String libelle, int modele, String... noms) throws TorvavelException {
		Annuairetype a = new Annuairetype();
		a.setLibelle(libelle);
		a.setModele(modele);
		a.setAnnuaireselectionCollection(champs(noms));
		// Saving assigns the compteur that later lookups use.
		formats.saveAnnuaireType(a);
		return a;
	}

	private static String noms(Annuairetype a) {
		// Joins position and name, for example "1poste,2nom".
		return a.getAnnuaireselectionCollection().stream().map(s -> s.getPos() + s.getChamp()).collect(Collectors.joining(","));
	}

	@Test
	void leParametrageEtSonProtocole() throws Exception {
		Parai p = new Parai();
		p.setSourceacq(sources.getSourceacqParId(SOURCE));
		p.setAnnuaireTypeInterne(format("T917", 0, "poste", "nom"));
		Protocoleai lan = new Protocoleai();
		lan.setProtocoleai(Protocoleai.PROTOCOLE_LAN);
		p.setProtocoleai(lan);
		parais.saveParai(p);
		// The compteur is read after the first save fills it in.
		Integer protocole = lan.getCompteur();

		// la fenêtre des protocoles remplace le protocole en gardant son compteur
		Protocoleai http = new Protocoleai();
		http.setProtocoleai(Protocoleai.PROTOCOLE_HTTP_FTP);
		http.setCheminTypeAnnuaireInterne("http://127.0.0.1:8081/annuaire.csv");
		// The new protocol object reuses the old compteur, so the save rewrites that row instead
		// of adding one.
		http.setCompteur(protocole);
		p.setProtocoleai(http);
		parais.saveParai(p);
		// The stored row now holds the HTTP/FTP protocol, expected as code 1, with its path.
		assertEquals("1|http://127.0.0.1:8081/annuaire.csv", jdbc.queryForObject("select protocoleai || '|' || chemintypeannuaireinterne"
				+ " from vtp_config.protocoleai where compteur = ?", String.class, protocole));
		// The eager read brings the format's fields; they keep their saved order.
		assertEquals("1poste,2nom", noms(parais.getParaiParIdEager(p.getCompteur()).getAnnuaireTypeInterne()));

		// supprimé avec son protocole ; le format reste
		parais.deleteParai(parais.getParaiParId(p.getCompteur()));
		// After deletion the lookup returns null and the protocol row is gone, but the T917 format
		// remains.
		assertEquals(null, parais.getParaiParId(p.getCompteur()));
		assertEquals(0, jdbc.queryForObject("select count(*) from vtp_config.protocoleai where compteur = ?", Integer.class, protocole));
		assertEquals(1, jdbc.queryForObject("select count(*) from vtp_config.annuairetype where libelle = 'T917'", Integer.class));
	}

	@Test
	void unFormatEtSesChamps() throws Exception {
		Annuairetype interne = format("T917-interne", 0, "poste", "nom");
		format("T917-frais", 2, "libelle");
		// Only formats of model 0 come back, so "T917-frais" (model 2) is absent.
		assertTrue(formats.getAnnuaireTypeParModele(0).stream().anyMatch(a -> a.getLibelle().equals("T917-interne")));
		assertTrue(formats.getAnnuaireTypeParModele(0).stream().noneMatch(a -> a.getLibelle().equals("T917-frais")));

		// les champs remplacés (supprimés puis recréés dans le nouvel ordre)
		Annuairetype charge = formats.getAnnuaireTypeParId(interne.getCompteur());
		// The old fields are deleted explicitly before the new set is attached.
		formats.deleteAnnuaireSelectionCollection(charge.getAnnuaireselectionCollection());
		charge.setAnnuaireselectionCollection(champs("nom", "prenom", "poste"));
		charge.setSeparateur("44");
		formats.saveAnnuaireType(charge);
		charge = formats.getAnnuaireTypeParId(interne.getCompteur());
		// The reloaded format has the new field order and separator "44".
		assertEquals("1nom,2prenom,3poste|44", noms(charge) + "|" + charge.getSeparateur());

		formats.deleteAnnuaireType(charge);
		assertEquals(null, formats.getAnnuaireTypeParId(interne.getCompteur()));
		// Deleting the format also removes its field rows.
		assertEquals(0, jdbc.queryForObject("select count(*) from vtp_config.annuaireselection where idannuairetype = ?",
				Integer.class, interne.getCompteur()));
	}
}
