package com.torvavel.web;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import org.htmlunit.WebClient;
import org.htmlunit.html.DomElement;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;

import com.torvavel.vtp.metier.util.Conf;

/**
 * What the tests of the collection setup screens share: opening a screen from its menu link, the
 * grid rows, the message zone, and reading or writing the test database.
 */
final class Collecte {

	static final ResourceBundle MSG = ResourceBundle.getBundle("com.torvavel.web.resources.Messages", java.util.Locale.FRENCH);

	private Collecte() {
	}

	/** Connecté en admin, l'écran ouvert par son lien du menu. */
	static HtmlPage ouvrir(WebClient client, String lien) throws Exception {
		HtmlPage accueil = ConnexionTest.connecter(client, "admin", "admin");
		return accueil.getAnchorByHref("/VisualTaxeWeb/faces/Collecte/" + lien).click();
	}

	/** Un utilisateur (mot de passe : son nom) d'un profil qui n'est pas installateur, de ces droits. */
	static void utilisateur(String nom, long fonction) throws Exception {
		if (lire("select nom from vtp_config.motpasse where nom = ?", nom) == null) {
			int profil = executer("insert into vtp_config.profil (libelle, fonction) values (?, ?) returning profil", nom, fonction);
			executer("insert into vtp_config.motpasse (nom, userpasse, domaine, idniv1, idnivx, securise, profil)"
					+ " values (?, ?, 0, '*', '*', 0, ?)", nom, nom, profil);
		}
	}

	/** La ligne de la grille du formulaire dont une cellule montre ce texte ou un champ cette valeur, null sinon. */
	static DomElement ligne(HtmlPage page, String formulaire, String texte) {
		for (DomElement tr : page.getElementById(formulaire + ":grid").getElementsByTagName("tr")) {
			for (DomElement td : tr.getElementsByTagName("td")) {
				if (td.asNormalizedText().equals(texte)) {
					return tr;
				}
			}
			for (HtmlElement e : tr.getElementsByTagName("input")) {
				if (texte.equals(((HtmlInput) e).getValue()) && !"checkbox".equals(e.getAttribute("type"))) {
					return tr;
				}
			}
		}
		return null;
	}

	/** La première ligne de la grille (celle où l'ajout place la nouvelle ligne). */
	static DomElement premiere(HtmlPage page, String formulaire) {
		for (DomElement tr : page.getElementById(formulaire + ":grid").getElementsByTagName("tr")) {
			if (tr.getElementsByTagName("td").size() > 0) {
				return tr;
			}
		}
		return null;
	}

	/** Le n-ième champ de saisie de la ligne (0 : la case de sélection). */
	static void saisir(DomElement ligne, int rang, String valeur) {
		((HtmlInput) ligne.getElementsByTagName("input").get(rang)).setValue(valeur);
	}

	static void choisir(DomElement ligne, int rang, String libelle) {
		((HtmlSelect) ligne.getElementsByTagName("select").get(rang)).setSelectedAttribute(
				((HtmlSelect) ligne.getElementsByTagName("select").get(rang)).getOptionByText(libelle), true);
	}

	static String message(HtmlPage page, String formulaire) {
		DomElement messages = page.getElementById(formulaire + ":messages");
		if (messages == null) {
			throw new AssertionError(page.asNormalizedText());
		}
		return messages.getTextContent();
	}

	/** Le répertoire de l'application (General.cheminapplication) du serveur de test. */
	static Path repertoire() {
		return Paths.get(System.getProperty("application.repertoire"));
	}

	/** Un réglage du fichier conf/conf.properties de l'application, relu aussitôt. */
	static void reglage(String cle, String valeur) throws Exception {
		Path fichier = repertoire().resolve("conf").resolve("conf.properties");
		List<String> lignes = new ArrayList<String>();
		if (Files.exists(fichier)) {
			lignes.addAll(Files.readAllLines(fichier, StandardCharsets.ISO_8859_1));
		}
		lignes.removeIf(l -> l.startsWith(cle + "="));
		lignes.add(cle + "=" + valeur);
		Files.write(fichier, lignes, StandardCharsets.ISO_8859_1);
		Conf.reloadConf(repertoire().toString());
	}

	/** La première colonne de la première ligne de la requête, null sans ligne. */
	static String lire(String sql, Object... parametres) throws Exception {
		try (Connection c = ServeurTest.connexion(); PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < parametres.length; i++) {
				ps.setObject(i + 1, parametres[i]);
			}
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getString(1) : null;
			}
		}
	}

	/** Une mise à jour ; avec returning, la valeur rendue. */
	static int executer(String sql, Object... parametres) throws Exception {
		try (Connection c = ServeurTest.connexion(); PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < parametres.length; i++) {
				ps.setObject(i + 1, parametres[i]);
			}
			if (sql.contains("returning")) {
				try (ResultSet rs = ps.executeQuery()) {
					rs.next();
					return rs.getInt(1);
				}
			}
			return ps.executeUpdate();
		}
	}
}
