package com.torvavel.web;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ResourceBundle;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlPage;

/**
 * What the tests of the maintenance screens share: the page opened from its menu link, communications and raw
 * tickets inserted as the collector stores them, values read back from the test database, the application
 * folder.
 */
public class OutilsTest {

	static final ResourceBundle MSG = ResourceBundle.getBundle("com.torvavel.web.resources.Messages", java.util.Locale.FRENCH);

	static HtmlPage ouvrir(WebClient client, String lien) throws Exception {
		HtmlPage accueil = ConnexionTest.connecter(client, "admin", "admin");
		return accueil.getAnchorByHref(lien).click();
	}

	/** Une communication valorisée : son poste, son instant ("2024-03-10 09:15:00"), sa source et son coût. */
	static void ticket(String poste, String instant, int source, double cout) throws Exception {
		Timestamp t = Timestamp.valueOf(instant);
		executer("insert into vtp_stats.ticket (postetic, date1, heure, ncomp, conversation, sourceacqtic, es, cout, duree)"
				+ " values (?, ?, ?, ?, ?, ?, ?, ?, ?)", poste, new java.sql.Date(t.getTime()), new java.sql.Time(t.getTime()), "0102030405",
				60, source, 0, cout, 60);
	}

	/** Un ticket brut de la source, reçu à cet instant. */
	static void ticketBrut(String texte, String instant, int source) throws Exception {
		executer("insert into vtp_config.ticketbrut (ticketbrut, sourceacqtic, date1) values (?, ?, ?)", texte, source,
				Timestamp.valueOf(instant));
	}

	static void executer(String sql, Object... valeurs) throws Exception {
		try (Connection c = ServeurTest.connexion(); PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < valeurs.length; i++) {
				ps.setObject(i + 1, valeurs[i]);
			}
			ps.execute();
		}
	}

	static String lire(String sql, Object... valeurs) throws Exception {
		return lire(ServeurTest.connexion(), sql, valeurs);
	}

	static String lire(Connection connexion, String sql, Object... valeurs) throws Exception {
		try (Connection c = connexion; PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < valeurs.length; i++) {
				ps.setObject(i + 1, valeurs[i]);
			}
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getString(1) : null;
			}
		}
	}

	/** Le répertoire de l'application (General.cheminapplication). */
	static File repertoireApplication() throws Exception {
		return new File(lire("select cheminapplication from vtp_stats.general order by compteur limit 1"));
	}

	/** Lecture d'une valeur dans une base. */
	interface Lecteur {
		String lire(String sql, Object... valeurs) throws Exception;
	}

	/** Attend (20 s au plus) que la requête rende la valeur attendue, rend la dernière lue. */
	static String attendre(String attendu, String sql, Object... valeurs) throws Exception {
		return attendre(attendu, OutilsTest::lire, sql, valeurs);
	}

	static String attendre(String attendu, Lecteur lecteur, String sql, Object... valeurs) throws Exception {
		String valeur = null;
		for (int i = 0; i < 200; i++) {
			valeur = lecteur.lire(sql, valeurs);
			if (attendu.equals(valeur)) {
				break;
			}
			Thread.sleep(100);
		}
		return valeur;
	}

	/** Attend (20 s au plus) les fichiers du répertoire, écrits jusqu'au bout. */
	static File[] attendreFichiers(File repertoire, int nombre) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			File[] fichiers = repertoire.listFiles();
			if (fichiers != null && fichiers.length >= nombre && fichiers[0].length() > 0) {
				Thread.sleep(500);
				return repertoire.listFiles();
			}
			Thread.sleep(100);
		}
		return new File[0];
	}
}
