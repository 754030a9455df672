/*
 * Tests the profiles and users screens through HtmlUnit and checks the database with lire. A new
 * grid row is found by its default value: a bundle label followed by the newest key read back from
 * the table. ligne matches a grid row on its input values, and champ picks an input by position.
 * The second test seeds a domain and a profile by SQL, creates two accounts, sets jean's access
 * level, then logs in as jean to check his menu.
 */
package com.torvavel.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ResourceBundle;

import org.htmlunit.WebClient;
import org.htmlunit.html.DomElement;
import org.htmlunit.html.HtmlCheckBoxInput;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The profiles screen (a profile's rights and dashboard rights in its window) and the users screen (accounts,
 * their profile and access level), opened from the menu; a new account logs in and its menu follows its profile.
 */
public class UtilisateursPageTest {

	private static final String PROFILS = "/VisualTaxeWeb/faces/General/Profil.jsp?provenance=menu";
	private static final String UTILISATEURS = "/VisualTaxeWeb/faces/General/Motpasse.jsp?provenance=menu";
	/**
	 * Expected messages and default labels are taken from this bundle in French.
	 */
	private static final ResourceBundle MSG = ResourceBundle.getBundle("com.torvavel.web.resources.Messages", java.util.Locale.FRENCH);

	@BeforeAll
	public static void demarrer() throws Exception {
		ConnexionTest.demarrer();
	}

	/**
	 * Binds one parameter and returns the first column of the first row as text, or null when
	 * there is no row. It also runs insert … returning statements.
	 */
	static String lire(String sql, Object parametre) throws Exception {
		try (Connection c = ServeurTest.connexion(); PreparedStatement ps = c.prepareStatement(sql)) {
			ps.setObject(1, parametre);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getString(1) : null;
			}
		}
	}

	/** La ligne de la grille dont un champ porte cette valeur (ou dont le texte la contient). */
	private static DomElement ligne(HtmlPage page, String grille, String valeur) {
		// Only input values are compared. The first tr holding an input whose value equals valeur
		// is returned, or null if none does.
		for (DomElement tr : page.getElementById(grille).getElementsByTagName("tr")) {
			for (HtmlElement input : tr.getElementsByTagName("input")) {
				if (valeur.equals(((HtmlInput) input).getValue())) {
					return tr;
				}
			}
		}
		return null;
	}

	/**
	 * rang is a 0-based index over the row's input elements; the tests use 1 for the label or name
	 * and 2 for the password.
	 */
	private static HtmlInput champ(DomElement ligne, int rang) {
		return (HtmlInput) ligne.getElementsByTagName("input").get(rang);
	}

	@Test
	public void unProfilSeCreeEtSesDroitsSeModifient() throws Exception {
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ConnexionTest.connecter(client, "admin", "admin").getAnchorByHref(PROFILS).click();
			page = page.getElementById("profil:ajouter").click();
			// The largest profil above 1 is taken as the row that ajouter just created.
			String cree = lire("select max(profil) from vtp_config.profil where profil > ?", 1);
			// The new row's default label is the PROFIL text followed by the key; key 3, for
			// example, gives that label plus "3".
			DomElement ligne = ligne(page, "profil:grid", MSG.getString("PROFIL") + cree);
			assertNotNull(ligne, page.getElementById("profil:grid").asNormalizedText());
			champ(ligne, 1).setValue("Standardiste");
			page = page.getElementByName("profil:grid:valider").click();
			// An empty message area means the row was saved without error.
			assertEquals("", page.getElementById("profil:messages").getTextContent());

			// un libellé vide est refusé
			champ(ligne(page, "profil:grid", "Standardiste"), 1).setValue(" ");
			// A label of one space must be rejected just like an empty one.
			page = page.getElementByName("profil:grid:valider").click();
			assertEquals(MSG.getString("ERREUR_LIBELLE_OBLIGATOIRE"), page.getElementById("profil:messages").getTextContent());

			// les droits : la collecte, et sans le deuxième tableau de bord standard
			page = ((HtmlElement) page.querySelector("button[name='profil:profilSelected'][value='" + cree + "']")).click();
			// The rights window opened by the profile's button carries the profile's label.
			assertTrue(page.getElementById("profil:windowFonction").asNormalizedText().contains("Standardiste"));
			((HtmlCheckBoxInput) page.getElementById("profil:configurateur")).setChecked(true);
			((HtmlCheckBoxInput) page.getElementById("profil:collectDonnees")).setChecked(true);
			HtmlCheckBoxInput tb = (HtmlCheckBoxInput) page.getElementById("profil:profilTbStdTbs1");
			// The box starts checked, so unchecking it is a real change that must be saved.
			assertTrue(tb.isChecked());
			tb.setChecked(false);
			page = page.getElementById("profil:validerFonction").click();
			// After validation the window closes, so its checkboxes are no longer in the page.
			assertNull(page.getElementById("profil:configurateur"));
		}
		long fonction = Long.parseLong(lire("select fonction from vtp_config.profil where libelle = ?", "Standardiste"));
		// Only the low 16 bits of fonction are compared with 5; the higher bits are not checked.
		assertEquals(5L, fonction & 0xFFFF);
		// The stored dashboard value is compared as text, as lire returns it.
		assertEquals("507", lire("select fntbstandard from vtp_config.profil where libelle = ?", "Standardiste"));
	}

	@Test
	public void deuxComptesSeCreentEtLUnSeConnecte() throws Exception {
		String profil;
		try (Connection c = ServeurTest.connexion()) {
			// Domain 7 "Siège" is chosen later in the access-level tree and is expected in
			// motpasse.domaine.
			c.createStatement().executeUpdate("insert into vtp_stats.domaine (domaine, libelle) values (7, 'Siège')");
			// lire runs the insert, and its returning clause gives the new profil key as text.
			profil = lire("insert into vtp_config.profil (libelle, fonction, fntbstandard, fntbgroupement, fntbposte, fntbtrafic,"
					+ " fntbconsommation, fntbsip, fntbchambres, fntbfavoris) values (?, 5, 511, 511, 511, 16383, 63, 127, 127, 127) returning profil", "Collecte seule");
		}
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ConnexionTest.connecter(client, "admin", "admin").getAnchorByHref(UTILISATEURS).click();
			for (String nom : new String[] { "jean", "paul" }) {
				page = page.getElementById("motpasse:ajouter").click();
				// The largest compteur is taken as the account ajouter just added.
				String compteur = lire("select max(compteur) from vtp_config.motpasse where compteur > ?", 0);
				// A new account's default login is the PROTOCOLE_LOGIN text followed by its
				// compteur.
				DomElement ligne = ligne(page, "motpasse:grid", MSG.getString("PROTOCOLE_LOGIN") + compteur);
				assertNotNull(ligne, page.getElementById("motpasse:grid").asNormalizedText());
				champ(ligne, 1).setValue(nom);
				champ(ligne, 2).setValue("super");
				((HtmlSelect) ligne.getElementsByTagName("select").get(0)).setSelectedAttribute("Collecte seule", true);
				// The password "super" and the seeded profile are saved with the row; paul's
				// profile is checked afterwards.
				page = page.getElementByName("motpasse:grid:valider").click();
				assertEquals("", page.getElementById("motpasse:messages").getTextContent());
			}
			// un nom déjà pris est refusé
			champ(ligne(page, "motpasse:grid", "paul"), 1).setValue("jean");
			// Renaming paul to jean collides with the existing account and is refused.
			page = page.getElementByName("motpasse:grid:valider").click();
			assertEquals(MSG.getString("ERREUR_NOM_UTILISATEUR_EXISTANT"), page.getElementById("motpasse:messages").getTextContent());

			// le niveau d'accès de jean : la racine est refusée, le domaine est retenu
			String jean = lire("select compteur from vtp_config.motpasse where nom = ?", "jean");
			// Opens jean's access-level window through the selection button whose value is his
			// compteur.
			page = ((HtmlElement) page.querySelector("button[name='motpasse:selectionUtilisateur'][value='" + jean + "']")).click();
			// Choosing the root node must be refused with ERREUR_SELECTION_NIVEAU_RACINE.
			page = choisir(page, MSG.getString("RACINE")).getElementById("motpasse:validerNiveau").click();
			assertEquals(MSG.getString("ERREUR_SELECTION_NIVEAU_RACINE"), page.getElementById("motpasse:messagesNiveaux").getTextContent());
			page = choisir(page, "Siège").getElementById("motpasse:validerNiveau").click();
			// Once the domain is accepted, the level window closes and its validate button
			// disappears.
			assertNull(page.getElementById("motpasse:validerNiveau"));
		}
		assertEquals(profil, lire("select profil from vtp_config.motpasse where nom = ?", "paul"));
		assertEquals("7", lire("select domaine from vtp_config.motpasse where nom = ?", "jean"));

		// jean se connecte : son menu n'a que la collecte
		try (WebClient client = ServeurTest.navigateur()) {
			// The new account logs in with the password set in the grid.
			HtmlPage accueil = ConnexionTest.connecter(client, "jean", "super");
			assertTrue(accueil.getElementById("top:identifiant").getTextContent().startsWith("jean"));
			String menu = accueil.getElementById("menu").asXml();
			// The menu markup must link to the collection screen but not to the operators or
			// profiles screens.
			assertTrue(menu.contains("Collecte/Sourceacq.jsp"), menu);
			assertFalse(menu.contains("operateurs/operateursGrid.jsp"), menu);
			assertFalse(menu.contains("General/Profil.jsp"), menu);
		}
	}

	/** Choisit le nœud de l'arbre des niveaux d'accès qui porte ce libellé. */
	private static HtmlPage choisir(HtmlPage page, String libelle) throws Exception {
		for (DomElement b : page.getElementById("motpasse:arbre").getElementsByTagName("button")) {
			// A node matches only when its button has the tree's choice name and its normalized
			// text equals the label exactly.
			if ("motpasse:arbre:choisir".equals(b.getAttribute("name")) && b.asNormalizedText().equals(libelle)) {
				return ((HtmlElement) b).click();
			}
		}
		// When no node carries the label, the test fails and reports the tree's markup.
		throw new AssertionError(page.getElementById("motpasse:arbre").asXml());
	}
}
