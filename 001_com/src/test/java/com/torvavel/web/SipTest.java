package com.torvavel.web;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ResourceBundle;

import org.htmlunit.WebClient;
import org.htmlunit.html.DomElement;
import org.htmlunit.html.HtmlPage;

/**
 * What the SIP screens' tests share: the QoS option of the installation (the General options a licensed
 * installation with QoS expert has, set here by SQL), the opening of a screen from the SIP menu, SQL
 * look-ups and the rows of a grid.
 */
class SipTest {

	static final ResourceBundle MSG = ResourceBundle.getBundle("com.torvavel.web.resources.Messages", java.util.Locale.FRENCH);

	/** Options de la licence : caractère 5, QoS (bit 1) et QoS expert (bit 2) */
	static final String OPTIONS_QOS = "0000030000";

	private static String optionsAvant;

	/** Pose les options de la licence (null : celles d'avant le premier appel), rend les précédentes. */
	static synchronized void options(String options) throws Exception {
		try (Connection c = ServeurTest.connexion()) {
			if (optionsAvant == null)
				optionsAvant = lire(c, "select coalesce(options, '') from vtp_stats.general order by compteur limit 1");
			try (PreparedStatement ps = c.prepareStatement("update vtp_stats.general set options = ?")) {
				ps.setString(1, options == null ? optionsAvant : options);
				ps.executeUpdate();
			}
		}
	}

	private static String lire(Connection c, String sql, Object... valeurs) throws Exception {
		try (PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < valeurs.length; i++)
				ps.setObject(i + 1, valeurs[i]);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getString(1) : null;
			}
		}
	}

	/** Première colonne de la première ligne de la requête, null sans ligne. */
	static String lire(String sql, Object... valeurs) throws Exception {
		try (Connection c = ServeurTest.connexion()) {
			return lire(c, sql, valeurs);
		}
	}

	static int entier(String sql, Object... valeurs) throws Exception {
		return Integer.parseInt(lire(sql, valeurs));
	}

	static void executer(String sql, Object... valeurs) throws Exception {
		try (Connection c = ServeurTest.connexion(); PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < valeurs.length; i++)
				ps.setObject(i + 1, valeurs[i]);
			ps.execute();
		}
	}

	/** Connexion de l'installateur puis le lien du menu SIP vers la page. */
	static HtmlPage ouvrir(WebClient client, String page) throws Exception {
		HtmlPage accueil = ConnexionTest.connecter(client, "admin", "admin");
		return accueil.getAnchorByHref("/VisualTaxeWeb/faces/Sip/" + page).click();
	}

	static String texte(HtmlPage page, String id) {
		DomElement e = page.getElementById(id);
		return e == null ? null : e.getTextContent();
	}

	/** Les lignes de données de la grille (sans la ligne d'en-tête). */
	static java.util.List<DomElement> lignes(HtmlPage page, String grille) {
		java.util.List<DomElement> l = new java.util.ArrayList<DomElement>();
		for (DomElement tr : page.getElementById(grille).getElementsByTagName("tr")) {
			if (!tr.getElementsByTagName("td").isEmpty())
				l.add(tr);
		}
		return l;
	}
}
