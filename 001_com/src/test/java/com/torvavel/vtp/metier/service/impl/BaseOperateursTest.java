package com.torvavel.vtp.metier.service.impl;

import java.nio.file.Files;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

import com.torvavel.vtp.metier.Parop;
import com.torvavel.vtp.metier.ParopPK;
import com.torvavel.vtp.metier.service.IParopService;

/**
 * Socle des tests des services des opérateurs, par le vrai contexte Spring sur la base vtp_test :
 * une source avec deux sites, les tables des opérateurs vidées avant chaque test.
 */
abstract class BaseOperateursTest {

	protected static ClassPathXmlApplicationContext contexte;
	protected static JdbcTemplate jdbc;
	protected static int source;
	protected static int site1;
	protected static int site2;

	/** Tables des opérateurs, dans l'ordre où elles se vident */
	private static final String[] TABLES = { "direction", "faisceau", "margnat", "margint", "margcourt", "margspec",
			"tarifdefaut", "tarif", "parop", "remiseduree", "remiseselection", "remiseconsommation", "remiseoptimisation",
			"listeop" };

	@BeforeAll
	static void demarrer() throws Exception {
		System.setProperty("jdbc.base", System.getProperty("vtp.test.base", "vtp_test"));
		System.setProperty("application.repertoire", Files.createTempDirectory("vtp-home").toString());
		contexte = new ClassPathXmlApplicationContext("applicationContext.xml");
		jdbc = contexte.getBean("jdbcTemplate", JdbcTemplate.class);
		source = jdbc.queryForObject("insert into vtp_config.sourceacq (libelle) values ('PABX test') returning sourceacq", Integer.class);
		site1 = jdbc.queryForObject("insert into vtp_config.parsite (libelle, numsite, sourceacq) values ('Site A', '1', ?) returning compteur",
				Integer.class, source);
		site2 = jdbc.queryForObject("insert into vtp_config.parsite (libelle, numsite, sourceacq) values ('Site B', '2', ?) returning compteur",
				Integer.class, source);
	}

	@AfterAll
	static void arreter() {
		vider();
		jdbc.update("delete from vtp_config.parsite where sourceacq = ?", source);
		jdbc.update("delete from vtp_config.sourceacq where sourceacq = ?", source);
		contexte.close();
	}

	@BeforeEach
	void viderBase() {
		vider();
	}

	protected static void vider() {
		for (String table : TABLES)
			jdbc.update("delete from vtp_config." + table);
	}

	/** Un opérateur en base, dans l'état donné (0 inactif, 1 actif, 2 simulation) */
	protected static void operateur(int id, String libelle, int actif) {
		jdbc.update("insert into vtp_config.listeop (operateur, libelle, actif, coutappold, coutappnew) values (?, ?, ?, 0, 0)",
				id, libelle, actif);
	}

	/** Le paramétrage de l'opérateur sur le site */
	protected static void parop(int operateur, int site) {
		jdbc.update("insert into vtp_config.parop (operateur, sourceacqsite, champ, direction, faisceau, lgop, mode1, parinter)"
				+ " values (?, ?, 0, 1, 0, 1, 0, '0')", operateur, site);
	}

	/** Le paramétrage de l'opérateur sur le site, lu par le service */
	protected static Parop lireParop(int operateur, int site) {
		ParopPK pk = new ParopPK();
		pk.setOperateur(operateur);
		pk.setSourceacqsite(site);
		return ((IParopService) contexte.getBean("paropService")).getParametreOperateurParId(pk);
	}
}
