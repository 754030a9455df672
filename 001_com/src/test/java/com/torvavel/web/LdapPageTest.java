/*
 * Tests the LDAP screens against the default server and directory, plus an in-memory LDAP
 * directory started before the tests and shut down after them. Rows are found by the value of
 * their `libelle` input (`libelle`), lists are set by visible text (`choisir`), and results are
 * checked with SQL through `serveur` and `texte`. `paraiLdap` writes an LDAP import setting for a
 * new source directly in SQL. It is used once to make a server undeletable, and once to give the
 * LDAP browser a connection to the in-memory directory's port.
 */
package com.torvavel.web;

import static com.torvavel.web.OperateursPageTest.MSG;
import static com.torvavel.web.OperateursPageTest.cocher;
import static com.torvavel.web.OperateursPageTest.ligne;
import static com.torvavel.web.OperateursPageTest.saisie;
import static com.torvavel.web.OrganisationPageTest.texte;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.htmlunit.WebClient;
import org.htmlunit.html.DomElement;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.torvavel.vtp.processus.ServeurLdap;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;

/**
 * The LDAP screens, opened from the menu, on the default server and directory of the first start: servers
 * (added with a copy of the default mapping, duplicated, deleted unless an import setting uses them),
 * directories, object classes, attribute mapping, and the LDAP browser on the LDAP server of stubs/.
 */
public class LdapPageTest {

	/**
	 * Written into the import setting by `paraiLdap`; the browser must show it back in its base DN
	 * field.
	 */
	private static final String BASE_DN = "ou=local,o=EXAMPLEORG,dc=DOMAIN,dc=com";

	/**
	 * Shared by all tests; started in `demarrer` and stopped in `arreter`.
	 */
	private static InMemoryDirectoryServer annuaire;

	@BeforeAll
	public static void demarrer() throws Exception {
		ConnexionTest.demarrer();
		// Started with 0; the port it listens on is always read back with `getListenPort` rather
		// than assumed.
		annuaire = ServeurLdap.demarrer(0);
	}

	@AfterAll
	public static void arreter() {
		// `true` makes the in-memory server also close connections still open to it.
		annuaire.shutDown(true);
	}

	private static HtmlPage ouvrir(WebClient client, String page) throws Exception {
		// `page` is a file name under the `Annuaire` folder, such as "LdapServeur.jsp".
		return ConnexionTest.connecter(client, "admin", "admin").getAnchorByHref("/VisualTaxeWeb/faces/Annuaire/" + page
				+ "?provenance=menu").click();
	}

	/** La ligne de la grille dont le libellé est celui-ci. */
	private static DomElement libelle(HtmlPage page, String grille, String libelle) {
		// Walks every row of the grid and skips rows without a `libelle` input. It returns the
		// first row whose input holds the label, or null, which lets tests assert that a deleted
		// row is gone.
		for (DomElement tr : page.getElementById(grille).getElementsByTagName("tr")) {
			DomElement saisie = saisie(tr, "input", "libelle");
			if (saisie != null && libelle.equals(((HtmlInput) saisie).getValue())) {
				return tr;
			}
		}
		return null;
	}

	private static void choisir(DomElement ligne, String liste, String libelle) {
		HtmlSelect s = (HtmlSelect) saisie(ligne, "select", liste);
		// Selects by option text, so callers pass visible labels such as "30 sec" or the
		// translated "yes".
		s.setSelectedAttribute(s.getOptionByText(libelle), true);
	}

	/** Le paramétrage d'import LDAP d'une nouvelle source, sur ce serveur LDAP et ce port ; son compteur. */
	private static int paraiLdap(String source, String serveur, int port) throws Exception {
		int s = SourceacqPageTest.source(source, SourceacqPageTest.format("Format LDAP"));
		try (Connection c = ServeurTest.connexion(); PreparedStatement ps = c.prepareStatement("with p as (insert into"
				+ " vtp_config.protocoleai (protocoleai, adresse, port, basedn, login1, pwd, ldap, essai) select 2, '127.0.0.1', ?, ?, ?, ?,"
				+ " compteur, 1 from vtp_config.ldapserveur where libelle = ? returning compteur)"
				+ " insert into vtp_config.parai (sourceacq, protocoleai) select ?, compteur from p returning compteur")) {
			ps.setInt(1, port);
			ps.setString(2, BASE_DN);
			ps.setString(3, ServeurLdap.LOGIN);
			ps.setString(4, ServeurLdap.MOT_DE_PASSE);
			ps.setString(5, serveur);
			ps.setInt(6, s);
			try (ResultSet rs = ps.executeQuery()) {
				rs.next();
				return rs.getInt(1);
			}
		}
	}

	/** Libellé ; délai, version, encodage, mise à jour des niveaux ; attributs, attributs nommés et classes de son annuaire. */
	private static String serveur(String libelle) throws Exception {
		// Builds text such as "Serveur RH|30|3|1|1|13|0|2": label, timeout, version, UTF-8 flag
		// and level update, then 13 attributes of which 0 have an LDAP name, then 2 object
		// classes. It joins the server to its directory, so `assertNull` after a deletion relies
		// on no row being found.
		return texte("select s.libelle || '|' || s.timeout || '|' || s.version || '|' || s.utf8 || '|' || s.majniveaux || '|' ||"
				+ " (select count(*) || '|' || count(champldap) from vtp_config.ldapattribut t where t.ldapannuaire = a.compteur) || '|' ||"
				+ " (select count(*) from vtp_config.ldapobjectclass o where o.ldapannuaire = a.compteur) from vtp_config.ldapserveur s"
				+ " join vtp_config.ldapannuaire a on a.ldapserveur = s.compteur where s.libelle = ?", libelle);
	}

	@Test
	public void lesServeursLdap() throws Exception {
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ouvrir(client, "LdapServeur.jsp");
			assertNotNull(libelle(page, "ldapServeur:grid", "Serveur LDAP par défaut"), page.asXml());
			page = page.getElementById("ldapServeur:ajouter").click();
			// The added row carries the default label `ID_LAB_DEF_LDAP_SERVEUR` until it is
			// renamed, which is how it is found.
			DomElement nouveau = libelle(page, "ldapServeur:grid", MSG.getString("ID_LAB_DEF_LDAP_SERVEUR"));
			((HtmlInput) saisie(nouveau, "input", "libelle")).setValue("Serveur RH");
			choisir(nouveau, "timeout", "30 sec");
			choisir(nouveau, "majniveaux", MSG.getString("OUI"));
			page = page.getElementByName("ldapServeur:grid:valider").click();
			// son annuaire a les classes et les attributs de l'annuaire par défaut, sans leurs noms LDAP
			assertEquals("Serveur RH|30|3|1|1|13|0|2", serveur("Serveur RH"));

			// The duplicate also appears under the default label, then is renamed and validated
			// like a new server.
			cocher(libelle(page, "ldapServeur:grid", "Serveur RH"));
			page = page.getElementById("ldapServeur:dupliquer").click();
			((HtmlInput) saisie(libelle(page, "ldapServeur:grid", MSG.getString("ID_LAB_DEF_LDAP_SERVEUR")), "input", "libelle"))
					.setValue("Serveur RH 2");
			page = page.getElementByName("ldapServeur:grid:valider").click();
			assertEquals("Serveur RH 2|30|3|1|1|13|0|2", serveur("Serveur RH 2"));

			// un serveur que l'import de l'annuaire d'une source utilise n'est pas supprimé, l'autre l'est avec son annuaire
			paraiLdap("Source LDAP RH", "Serveur RH", 389);
			cocher(libelle(page, "ldapServeur:grid", "Serveur RH"));
			page = page.getElementById("ldapServeur:supprimer").click();
			// The expected message is the bundle text with `{0}` replaced by the server label.
			assertEquals(MSG.getString("ERREUR_SUPPRESSION_LDAP_SERVEUR_DE_PARAI").replace("{0}", "Serveur RH"),
					page.getElementById("ldapServeur:messages").getTextContent());
			cocher(libelle(page, "ldapServeur:grid", "Serveur RH 2"));
			page = page.getElementById("ldapServeur:supprimer").click();
			assertNull(libelle(page, "ldapServeur:grid", "Serveur RH 2"));
			// The unused copy is gone from both the grid and the database, and the used server
			// keeps its values unchanged.
			assertNull(serveur("Serveur RH 2"));
			assertEquals("Serveur RH|30|3|1|1|13|0|2", serveur("Serveur RH"));
		}
	}

	@Test
	public void lesAnnuairesLdap() throws Exception {
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ouvrir(client, "LdapAnnuaire.jsp");
			page = page.getElementById("ldapAnnuaire:ajouter").click();
			((HtmlInput) saisie(libelle(page, "ldapAnnuaire:grid", MSG.getString("ID_LAB_DEF_LDAP_ANNUAIRE")), "input", "libelle"))
					.setValue("Personnel");
			page = page.getElementByName("ldapAnnuaire:grid:valider").click();
			cocher(libelle(page, "ldapAnnuaire:grid", "Personnel"));
			page = page.getElementById("ldapAnnuaire:dupliquer").click();
			((HtmlInput) saisie(libelle(page, "ldapAnnuaire:grid", MSG.getString("ID_LAB_DEF_LDAP_ANNUAIRE")), "input", "libelle"))
					.setValue("Stagiaires");
			page = page.getElementByName("ldapAnnuaire:grid:valider").click();
			// Lists each directory of server 1 as label:attribute count, ordered by counter. Each
			// copy gets 13 attributes, like the default directory.
			String annuaires = "select string_agg(a.libelle || ':' || (select count(*) from vtp_config.ldapattribut t where"
					+ " t.ldapannuaire = a.compteur), ',' order by a.compteur) from vtp_config.ldapannuaire a where a.ldapserveur = 1";
			assertEquals("Annuaire LDAP par défaut:13,Personnel:13,Stagiaires:13", texte(annuaires));

			// l'annuaire par défaut reste ; un autre est supprimé avec ses attributs
			cocher(libelle(page, "ldapAnnuaire:grid", "Annuaire LDAP par défaut"));
			page = page.getElementById("ldapAnnuaire:supprimer").click();
			// Deleting the default directory is refused with its own message, and the directory
			// stays in the query below.
			assertEquals(MSG.getString("ERREUR_SUPPRESSION_LDAP_ANNUAIRE_DEFAUT"), page.getElementById("ldapAnnuaire:messages").getTextContent());
			cocher(libelle(page, "ldapAnnuaire:grid", "Stagiaires"));
			page = page.getElementById("ldapAnnuaire:supprimer").click();
			assertNull(libelle(page, "ldapAnnuaire:grid", "Stagiaires"));
			assertEquals("Annuaire LDAP par défaut:13,Personnel:13", texte(annuaires));
		}
	}

	@Test
	public void lesClassesDObjetsLdap() throws Exception {
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ouvrir(client, "LdapClasse.jsp");
			// The external model row (model 1) is found by its translated label and given the
			// class name "organizationalRole".
			DomElement externe = ligne(page, "ldapClasse:grid", MSG.getString("PROTOCOLE_LDAP_OBJ_CLASS_MODEL_1"));
			assertNotNull(ligne(page, "ldapClasse:grid", "inetOrgPerson"), page.asXml());
			((HtmlInput) saisie(externe, "input", "libelle")).setValue("organizationalRole");
			page = page.getElementByName("ldapClasse:grid:valider").click();
			// Expects model 0 to stay `inetOrgPerson` and model 1 to hold the new name, joined in
			// model order.
			assertEquals("0:inetOrgPerson,1:organizationalRole", texte("select string_agg(modele || ':' || libelle, ',' order by modele)"
					+ " from vtp_config.ldapobjectclass where ldapannuaire = 1"));
		}
	}

	@Test
	public void laCorrespondanceDesAttributsLdap() throws Exception {
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ouvrir(client, "LdapAttr.jsp");
			((HtmlInput) saisie(ligne(page, "ldapAttr:grid", MSG.getString("ID_LIB_abonnes_bureau")), "input", "champldap"))
					.setValue("physicalDeliveryOfficeName");
			((HtmlInput) saisie(ligne(page, "ldapAttr:grid", MSG.getString("ID_LIB_abonnes_filtre-abonne")), "input", "champldap")).setValue("mail");
			page = page.getElementByName("ldapAttr:grid:valider").click();
			// Only the two edited fields are queried, so the other attributes of directory 1 do
			// not affect the expected text.
			assertEquals("bureau:physicalDeliveryOfficeName,filtre-abonne:mail", texte("select string_agg(champvtp || ':' || champldap,"
					+ " ',' order by champvtp) from vtp_config.ldapattribut where ldapannuaire = 1 and champvtp in ('bureau', 'filtre-abonne')"));

			// les champs de l'annuaire externe
			HtmlSelect classes = (HtmlSelect) page.getElementById("ldapAttr:classes");
			// Switching to the external model class lists that class's fields: `numcomp` appears
			// and `bureau` no longer does.
			classes.setSelectedAttribute(classes.getOptionByText(MSG.getString("PROTOCOLE_LDAP_OBJ_CLASS_MODEL_1")), true);
			page = page.getElementById("ldapAttr:afficher").click();
			assertNotNull(ligne(page, "ldapAttr:grid", MSG.getString("ID_LIB_abonnes_numcomp")), page.asXml());
			assertNull(ligne(page, "ldapAttr:grid", MSG.getString("ID_LIB_abonnes_bureau")));
		}
	}

	@Test
	public void leNavigateurLdap() throws Exception {
		// Points the default server's setting at the in-memory directory's actual port.
		int parai = paraiLdap("Source LDAP", "Serveur LDAP par défaut", annuaire.getListenPort());
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ouvrir(client, "LdapServeur.jsp").getElementById("ldapServeur:visualLdap").click();
			((HtmlSelect) page.getElementById("ldapServeur:cnxLdap")).getOptionByValue(String.valueOf(parai)).setSelected(true);
			page = page.getElementById("ldapServeur:choisirCnx").click();
			assertEquals(BASE_DN, ((HtmlInput) page.getElementById("ldapServeur:basedn")).getValue());

			// serveur injoignable
			((HtmlInput) page.getElementById("ldapServeur:port")).setValue("1");
			page = page.getElementById("ldapServeur:connexion").click();
			assertEquals(MSG.getString("ERREUR_CNX_LDAP"), page.getElementById("ldapServeur:messagesLdap").getTextContent());

			((HtmlInput) page.getElementById("ldapServeur:port")).setValue(String.valueOf(annuaire.getListenPort()));
			page = page.getElementById("ldapServeur:connexion").click();
			// Opens the node whose text is the default server label followed by "(4)", then the
			// entry `uid=amartin` under it.
			page = noeud(page, MSG.getString("ID_LAB_DEF_LDAP_SERVEUR") + "(4)");
			page = noeud(page, "uid=amartin");
			String attributs = page.getElementById("ldapServeur:vldapMainGrid").asNormalizedText();
			// Each expected row text joins attribute name and value with a tab.
			assertNotNull(ligne(page, "ldapServeur:vldapMainGrid", "telephoneNumber\t2101"), attributs);
			assertNotNull(ligne(page, "ldapServeur:vldapMainGrid", "sn\tMartin"), attributs);
		}
	}

	/** Choisit le noeud de l'arbre du navigateur de ce libellé. */
	private static HtmlPage noeud(HtmlPage page, String libelle) throws Exception {
		// Clicks the first tree button whose text equals the label exactly. If there is none, it
		// fails with the tree's XML so the missing node can be seen.
		for (DomElement b : page.getElementById("ldapServeur:arbre").getElementsByTagName("button")) {
			if (b.getTextContent().equals(libelle)) {
				return b.click();
			}
		}
		throw new AssertionError(libelle + " absent de " + page.getElementById("ldapServeur:arbre").asXml());
	}
}
