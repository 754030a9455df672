/*
 * Exercises the startup, profile, user, base-upgrade and connection-log services through the real
 * Spring context on vtp_test. demarrer sets the base and a temporary home directory before
 * building the context and fetches the five services once. viderBase empties users, profiles,
 * pargen and both general tables before each test, so moulinetteAuDemarrage runs as on a blank
 * install. Results are checked through the services and through row counts read with compter.
 */
package com.torvavel.vtp.metier.service.impl;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

import com.torvavel.vtp.metier.Connexion;
import com.torvavel.vtp.metier.Motpasse;
import com.torvavel.vtp.metier.MoulinetteInfo;
import com.torvavel.vtp.metier.Profil;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IConnexionService;
import com.torvavel.vtp.metier.service.IMotpasseService;
import com.torvavel.vtp.metier.service.IMoulinetteService;
import com.torvavel.vtp.metier.service.IProfilService;
import com.torvavel.vtp.metier.stats.General;
import com.torvavel.vtp.metier.stats.service.IGeneralService;

/**
 * Services du démarrage, de la connexion et du menu, par le vrai contexte Spring sur la base vtp_test.
 */
class DemarrageServicesTest {

	private static ClassPathXmlApplicationContext contexte;
	private static JdbcTemplate jdbc;
	/**
	 * Temporary home directory handed to the context, later expected as the stored application
	 * path.
	 */
	private static String repertoire;

	private static IMoulinetteService moulinette;
	private static IGeneralService general;
	private static IProfilService profils;
	private static IMotpasseService utilisateurs;
	private static IConnexionService connexions;

	@BeforeAll
	static void demarrer() throws Exception {
		repertoire = Files.createTempDirectory("vtp-home").toString();
		System.setProperty("jdbc.base", System.getProperty("vtp.test.base", "vtp_test"));
		System.setProperty("application.repertoire", repertoire);
		contexte = new ClassPathXmlApplicationContext("applicationContext.xml");
		jdbc = contexte.getBean("jdbcTemplate", JdbcTemplate.class);
		moulinette = (IMoulinetteService) contexte.getBean("moulinetteService");
		general = (IGeneralService) contexte.getBean("generalService");
		profils = (IProfilService) contexte.getBean("profilService");
		utilisateurs = (IMotpasseService) contexte.getBean("motpasseService");
		connexions = (IConnexionService) contexte.getBean("connexionService");
	}

	@AfterAll
	static void arreter() {
		contexte.close();
	}

	/** Base vide : ni General, ni Pargen, ni profil, ni utilisateur */
	@BeforeEach
	void viderBase() {
		// Users first, then the profiles they point to.
		jdbc.update("delete from vtp_config.motpasse");
		jdbc.update("delete from vtp_config.profil");
		jdbc.update("delete from vtp_config.pargen");
		jdbc.update("delete from vtp_stats.general");
		jdbc.update("delete from vtp_room.general");
	}

	private int compter(String table) {
		// table is pasted into the SQL, so callers may add a join or a where clause after the
		// table name.
		return jdbc.queryForObject("select count(*) from " + table, Integer.class);
	}

	@Test
	void premierDemarragePuisRedemarrage() {
		// ni source principale, ni niveaux des abonnés non classés, ni définitions de script
		jdbc.update("truncate vtp_config.parsite, vtp_config.sourceacq, vtp_config.parscript cascade");
		jdbc.update("delete from vtp_stats.niveau2 where idniv2 = '001001'");
		jdbc.update("delete from vtp_stats.niveau1 where idniv1 = '001'");
		// With general emptied, the stats base is reported out of date.
		assertFalse(moulinette.isVtpStatsAJour());
		moulinette.moulinetteAuDemarrage();

		General g = general.getFisrtGeneral();
		assertEquals("4.80E", g.getVersion1());
		// The first startup stores the context's home directory as the application path.
		assertEquals(repertoire, g.getCheminapplication());
		assertTrue(moulinette.isVtpStatsAJour());
		assertTrue(moulinette.isVtpConfigAJour());
		assertTrue(moulinette.isVtpRoomAJour());

		Profil installateur = profils.getProfilParId(1);
		assertTrue(installateur.isProfilInstallateur());
		assertEquals("Installateur", installateur.getLibelle());
		// Exactly one user is created: admin, password admin, flagged installer.
		List<Motpasse> l = utilisateurs.getMotpasses();
		assertEquals(1, l.size());
		assertEquals("admin", l.get(0).getNom());
		assertEquals("admin", l.get(0).getUserpasse());
		assertTrue(l.get(0).isInstallateur());
		// la source 0, que le code prend pour la source principale, avec son site "0", et les niveaux 001 / 001001
		assertEquals(1, compter("vtp_config.parsite p join vtp_config.sourceacq s on s.sourceacq = p.sourceacq"
				+ " where s.sourceacq = 0 and p.numsite = '0'"));
		assertEquals(1, compter("vtp_stats.niveau2 n join vtp_stats.niveau1 n1 on n1.idniv1 = n.idniv1"
				+ " where n.idniv2 = '001001' and n.terminal = 1 and n1.idniv1 = '001' and n1.sourceacq = 0"));
		// les définitions de script 1 et 2 de l'écran des scripts
		assertEquals(1, compter("vtp_config.parscript where definition = 1 and libelle = 'Ticket sortant'"));
		assertEquals(1, compter("vtp_config.parscript where definition = 2 and libelle = 'Ticket entrant'"));

		// la licence reste en vigueur : aucune clé n'est acceptée
		assertFalse(general.verifieLicence());
		assertFalse(general.verifieJeton());
		assertFalse(general.verifieDemo());

		// un second démarrage ne change rien
		jdbc.update("update vtp_stats.general set cheminapplication = ?", "/ailleurs");
		moulinette.moulinetteAuDemarrage();
		assertEquals("/ailleurs", general.getFisrtGeneral().getCheminapplication());
		assertEquals(1, compter("vtp_stats.general"));
		assertEquals(1, compter("vtp_room.general"));
		assertEquals(1, compter("vtp_config.pargen"));
		assertEquals(1, compter("vtp_config.profil"));
		assertEquals(1, compter("vtp_config.motpasse"));
		assertEquals(1, compter("vtp_config.sourceacq"));
		assertEquals(1, compter("vtp_stats.niveau1 where idniv1 = '001'"));
		assertEquals(2, compter("vtp_config.parscript"));
	}

	@Test
	void reglesDesProfilsEtDesUtilisateurs() throws Exception {
		moulinette.moulinetteAuDemarrage();
		Profil installateur = profils.getProfilParId(1);
		Motpasse admin = utilisateurs.getMotpasses().get(0);

		// sans autre profil, pas de profil par défaut pour un nouvel utilisateur
		assertEquals("ERREUR_PROFIL_PAR_DEFAUT_INEXISTANT",
				assertThrows(TorvavelException.class, () -> profils.getProfilParDefaut()).getMessage());

		// le profil installateur et ses utilisateurs sont verrouillés
		assertEquals("ERREUR_PROFIL_INSTALLATEUR_VERROUILLER",
				assertThrows(TorvavelException.class, () -> profils.deleteProfil(installateur)).getMessage());
		assertEquals("ERREUR_PROFIL_INSTALLATEUR_VERROUILLER",
				assertThrows(TorvavelException.class, () -> utilisateurs.deleteMotpasse(admin)).getMessage());

		// un nouveau profil (identifiant après 1), libellé unique
		Profil p = new Profil();
		p.setLibelle("Standard");
		p.setFonction(0L);
		profils.saveProfil(p);
		// Profile ids come from the service and follow the installer's 1.
		assertTrue(p.getProfil() > 1);
		Profil double1 = new Profil();
		// Surrounding spaces and lower case still clash with Standard, so labels are compared
		// trimmed and without case.
		double1.setLibelle(" standard ");
		assertEquals("ERREUR_LIBELLE_EXISTANT",
				assertThrows(TorvavelException.class, () -> profils.saveProfil(double1)).getMessage());
		// Standard, the only profile besides the installer's, becomes the default.
		assertEquals(p.getProfil(), profils.getProfilParDefaut().getProfil());

		// nom d'utilisateur unique ; un profil utilisé ne peut être supprimé
		Motpasse m = new Motpasse();
		m.setNom("admin");
		m.setUserpasse("x");
		m.setProfil(p);
		assertEquals("ERREUR_NOM_UTILISATEUR_EXISTANT",
				assertThrows(TorvavelException.class, () -> utilisateurs.saveMotpasse(m)).getMessage());
		m.setNom("dupont");
		utilisateurs.saveMotpasse(m);
		// A profile held by a user can't be deleted; deleting dupont first frees it.
		assertEquals("ERREUR_PROFIL_UTILISE",
				assertThrows(TorvavelException.class, () -> profils.deleteProfil(p)).getMessage());
		utilisateurs.deleteMotpasse(m);
		profils.deleteProfil(p);
		assertNull(profils.getProfilParId(p.getProfil()));
	}

	@Test
	void miseAJourDesBases() {
		moulinette.moulinetteAuDemarrage();
		// Setting all three versions to '---' marks each base out of date.
		jdbc.update("update vtp_stats.general set version1 = '---'");
		jdbc.update("update vtp_config.pargen set version1 = '---'");
		jdbc.update("update vtp_room.general set version1 = '---'");
		assertFalse(moulinette.isVtpStatsAJour() || moulinette.isVtpConfigAJour() || moulinette.isVtpRoomAJour());

		MoulinetteInfo info = new MoulinetteInfo();
		// Empty parameter map; progress must reach 100 with no error and all three bases up to
		// date.
		moulinette.moulinetteBase(info, new HashMap<String, String>());
		assertFalse(info.isErreur());
		assertEquals(100, info.getProgressionEnPourcentage());
		assertTrue(moulinette.isVtpStatsAJour() && moulinette.isVtpConfigAJour() && moulinette.isVtpRoomAJour());
	}

	@Test
	void fifoDesConnexions() {
		jdbc.update("delete from vtp_config.connexion");
		// le journal est plein : TAILLE_FIFO traces anciennes
		jdbc.update("insert into vtp_config.connexion (action1, date1, libelle, nom, adresse)"
				+ " select 0, now() - interval '1 day', 'ancienne', 'admin', '127.0.0.1' from generate_series(1, ?)",
				ConnexionService.TAILLE_FIFO);
		// Oldest compteur, captured to check that exactly the two oldest rows leave.
		int premier = jdbc.queryForObject("select min(compteur) from vtp_config.connexion", Integer.class);

		// Actions 0 and 4; the log holds TAILLE_FIFO rows before and after, so each new trace
		// pushes out the oldest one.
		connexions.fifoConnexion(new Connexion(null, 0, "CONNEXION_LOGIN", "127.0.0.1"));
		connexions.fifoConnexion(new Connexion(null, 4, "CONNEXION_LOGIN", "127.0.0.1"));

		assertEquals(ConnexionService.TAILLE_FIFO, compter("vtp_config.connexion"));
		// les deux plus anciennes sont parties, les deux nouvelles sont là
		assertEquals(premier + 2, jdbc.queryForObject("select min(compteur) from vtp_config.connexion", Integer.class));
		// The last minute holds only the two new traces, the old ones being a day old; filtering
		// on action 4 alone gives one.
		List<Connexion> dernieres = connexions.getConnexionParDateEtAction(new Date(System.currentTimeMillis() - 60000), null, null);
		assertEquals(2, dernieres.size());
		assertEquals(1, connexions.getConnexionParDateEtAction(null, null, 4).size());
	}
}
