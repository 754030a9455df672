package com.torvavel.web;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.htmlunit.BrowserVersion;
import org.htmlunit.WebClient;

/**
 * The real webapp (web.xml, the classes, the stubs jar) in Jetty, against the test database vtp_test_web
 * emptied once per run, so that the first start is the one a new installation makes.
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
		File repertoire = Files.createTempDirectory("vtp-home").toFile();
		new File(repertoire, "conf").mkdirs();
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
