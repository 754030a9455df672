package com.torvavel.web;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.htmlunit.BrowserVersion;
import org.htmlunit.WebClient;

import com.torvavel.vtp.processus.ServeurProcessus;

/**
 * The real webapp (web.xml, the classes, the stubs folder) in Jetty, against the test database vtp_test_web
 * emptied once per run, so that the first start is the one a new installation makes. The product's other
 * processes and the licence generator are the stand-in of stubs/, started on free ports that the settings
 * file of the application folder names (the room service reading the commands to the PABX in the test database).
 */
public class ServeurTest {

	/** The test database, vtp_test_web unless -Dvtp.test.base.web names another one. */
	private static final String BASE = System.getProperty("vtp.test.base.web", "vtp_test_web");

	private static Server serveur;
	private static String urlBase;

	public static synchronized String demarrer() throws Exception {
		if (serveur != null) {
			return urlBase;
		}
		System.setProperty("jdbc.base", BASE);
		// les bases d'archive des tests, pas celles de l'installation
		for (int i = 1; i <= 3; i++) {
			System.setProperty("jdbc.base.archive" + i, System.getProperty("jdbc.base.archive" + i, "vtp_test_archive" + i));
		}
		File repertoire = Files.createTempDirectory("vtp-home").toFile();
		demarrerProcessus(repertoire);
		System.setProperty("application.repertoire", repertoire.getAbsolutePath());
		viderBase();

		serveur = new Server(0);
		WebAppContext contexte = new WebAppContext();
		contexte.setContextPath("/VisualTaxeWeb");
		contexte.setResourceBase("src/main/webapp");
		contexte.setDescriptor("src/main/webapp/WEB-INF/web.xml");
		contexte.setParentLoaderPriority(true);
		contexte.setThrowUnavailableOnStartupException(true);
		serveur.setHandler(contexte);
		serveur.start();
		int port = ((ServerConnector) serveur.getConnectors()[0]).getLocalPort();
		urlBase = "http://localhost:" + port + "/VisualTaxeWeb/";
		return urlBase;
	}

	/**
	 * Writes the settings file of the application folder (conf/conf.properties) with a free port for each
	 * process and for the licence generator, and starts the stand-in on them.
	 */
	public static void demarrerProcessus(File repertoire) throws Exception {
		demarrerProcessus(repertoire, BASE);
	}

	/** The same, the stand-in reading and writing the given database (jdbc.url). */
	public static void demarrerProcessus(File repertoire, String base) throws Exception {
		String[] clefs = { "port.planificateur", "port.manager", "port.collecteur", "port.telecollecteur",
				"port.roomservice", "port.comengine", "port.sipservice", "url.gen.auto" };
		ServerSocket[] libres = new ServerSocket[clefs.length];
		StringBuilder conf = new StringBuilder("ip.processus=127.0.0.1\n");
		// la base où le room service lit les commandes au PABX, et où la simulation laisse sa période
		conf.append("jdbc.url=jdbc:postgresql://localhost:5432/").append(base).append('\n');
		for (int i = 0; i < clefs.length; i++) {
			libres[i] = new ServerSocket(0);
			int port = libres[i].getLocalPort();
			conf.append(clefs[i]).append('=').append(i < clefs.length - 1 ? String.valueOf(port)
					: "http://127.0.0.1:" + port + "/Generateur/").append('\n');
		}
		for (ServerSocket libre : libres) {
			libre.close();
		}
		File rep = new File(repertoire, "conf");
		rep.mkdirs();
		Files.write(new File(rep, "conf.properties").toPath(), conf.toString().getBytes(StandardCharsets.ISO_8859_1));
		ServeurProcessus.main(new String[] { repertoire.getAbsolutePath() });
	}

	public static WebClient navigateur() {
		WebClient client = new WebClient(BrowserVersion.FIREFOX);
		client.getOptions().setJavaScriptEnabled(false);
		client.getOptions().setCssEnabled(false);
		client.getOptions().setThrowExceptionOnFailingStatusCode(false);
		return client;
	}

	public static Connection connexion() throws Exception {
		return DriverManager.getConnection("jdbc:postgresql://localhost:5432/" + BASE, "vtp", "vtp");
	}

	private static void viderBase() throws Exception {
		try (Connection c = connexion(); Statement s = c.createStatement()) {
			s.execute("drop schema if exists vtp_config, vtp_stats, vtp_room cascade");
		}
	}
}
