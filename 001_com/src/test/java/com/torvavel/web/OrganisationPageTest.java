package com.torvavel.web;

import static com.torvavel.web.OperateursPageTest.MSG;
import static com.torvavel.web.OperateursPageTest.ligne;
import static com.torvavel.web.OperateursPageTest.saisie;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.htmlunit.WebClient;
import org.htmlunit.html.DomElement;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The organisation screen, opened from the menu: the domain created at the first start is renamed, a
 * level 1 is added under it in a source, labelled with its level labels and given its phreaking
 * thresholds (behind the phreaking option, whose detection is reset), then a level 2 and a level 3 under
 * it through the tree.
 */
public class OrganisationPageTest {

	private static final String LIEN = "/VisualTaxeWeb/faces/Annuaire/Domaines.jsp?provenance=menu";

	@BeforeAll
	public static void demarrer() throws Exception {
		ConnexionTest.demarrer();
	}

	/** Valeur texte de la première colonne de la première ligne (null sans ligne). */
	static String texte(String sql, Object... parametres) throws Exception {
		try (Connection c = ServeurTest.connexion(); PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < parametres.length; i++) {
				ps.setObject(i + 1, parametres[i]);
			}
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getString(1) : null;
			}
		}
	}

	static void executer(String sql, Object... parametres) throws Exception {
		try (Connection c = ServeurTest.connexion(); PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < parametres.length; i++) {
				ps.setObject(i + 1, parametres[i]);
			}
			ps.executeUpdate();
		}
	}

	/** Choisit le noeud de l'arbre de ce libellé. */
	private static HtmlPage noeud(HtmlPage page, String libelle) throws Exception {
		for (DomElement b : page.getElementById("arbre:niveaux").getElementsByTagName("button")) {
			if (b.getTextContent().equals(libelle)) {
				return b.click();
			}
		}
		throw new AssertionError(libelle + " absent de " + page.getElementById("arbre:niveaux").asXml());
	}

	private static String message(HtmlPage page, String form) {
		return page.getElementById(form + ":messages").getTextContent();
	}

	/** Ajoute une ligne, la renomme (et choisit sa valeur dans la liste donnée) et valide la grille. */
	private static HtmlPage ajouter(HtmlPage page, String form, String cle, String libelle, String liste, String valeur)
			throws Exception {
		page = page.getElementById(form + ":ajouter").click();
		assertEquals("", message(page, form));
		DomElement ligne = ligne(page, form + ":grid", cle);
		assertNotNull(ligne, page.getElementById(form + ":grid").asXml());
		((HtmlInput) saisie(ligne, "input", "libelle")).setValue(libelle);
		if (liste != null) {
			((HtmlSelect) saisie(ligne, "select", liste)).getOptionByValue(valeur).setSelected(true);
		}
		page = page.getElementByName(form + ":grid:valider").click();
		assertEquals("", message(page, form));
		return page;
	}

	@Test
	public void unDomaineEtTroisNiveaux() throws Exception {
		int source = SourceacqPageTest.source("Source organisation", SourceacqPageTest.format("Format organisation"));
		String options = texte("select options from vtp_stats.general");
		String cle1 = String.format("%03d", Integer.parseInt(texte("select max(idniv1) from vtp_stats.niveau1")) + 1);
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ConnexionTest.connecter(client, "admin", "admin").getAnchorByHref(LIEN).click();
			((HtmlInput) page.getElementById("domaines:grid:r0:c1:libelle")).setValue("Société essai");
			page = page.getElementByName("domaines:grid:valider").click();
			assertEquals("", message(page, "domaines"));

			// niveau 1 dans la source, à trois niveaux, sous le domaine de l'arbre actualisé
			page = page.getElementById("arbre:actualiser").click();
			page = noeud(page, "Société essai");
			((HtmlSelect) page.getElementById("niveaux1:sources")).getOptionByValue(String.valueOf(source)).setSelected(true);
			page = page.getElementById("niveaux1:afficher").click();
			page = ajouter(page, "niveaux1", cle1, "Direction", "nbniv", "3");
			// un libellé vide est refusé
			((HtmlInput) saisie(ligne(page, "niveaux1:grid", cle1), "input", "libelle")).setValue("");
			page = page.getElementByName("niveaux1:grid:valider").click();
			assertEquals(MSG.getString("ERREUR_LIBELLE_OBLIGATOIRE"), message(page, "niveaux1"));

			// les libellés des niveaux
			((HtmlSelect) page.getElementById("niveaux1:nivSelected")).getOptionByValue(cle1).setSelected(true);
			page = page.getElementById("niveaux1:ouvrirLibelles").click();
			((HtmlInput) page.getElementById("niveaux1:libelle1")).setValue("Direction");
			((HtmlInput) page.getElementById("niveaux1:libelle2")).setValue("Service");
			((HtmlInput) page.getElementById("niveaux1:libelle3")).setValue("Bureau");
			assertTrue(((HtmlInput) page.getElementById("niveaux1:libelle4")).isDisabled());
			page = page.getElementById("niveaux1:validerLibelles").click();

			// sans l'option phreaking, les seuils ne s'ouvrent pas
			assertTrue(((HtmlInput) page.getElementById("niveaux1:ouvrirPhreaking")).isDisabled());
		}
		assertEquals("Société essai", texte("select libelle from vtp_stats.domaine order by domaine limit 1"));
		assertEquals("Direction|3|" + source + "|Service|Bureau", texte("select libelle || '|' || nbniv || '|' || sourceacq"
				+ " || '|' || libniv2 || '|' || libniv3 from vtp_stats.niveau1 where idniv1 = ?", cle1));

		executer("update vtp_stats.general set options = '0020000000'");
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ConnexionTest.connecter(client, "admin", "admin").getAnchorByHref(LIEN).click();
			page = noeud(page, "Société essai");
			((HtmlSelect) page.getElementById("niveaux1:sources")).getOptionByValue(String.valueOf(source)).setSelected(true);
			page = page.getElementById("niveaux1:afficher").click();
			((HtmlSelect) page.getElementById("niveaux1:nivSelected")).getOptionByValue(cle1).setSelected(true);
			page = page.getElementById("niveaux1:ouvrirPhreaking").click();
			// la détection repart de zéro
			executer("insert into vtp_stats.phreaking (idcle, date1) values (1, now())");
			page = page.getElementById("niveaux1:reinitPhreaking").click();
			assertEquals("0", texte("select count(*) from vtp_stats.phreaking"));
			((HtmlInput) page.getElementById("niveaux1:seuilJour")).setValue("12,50");
			((HtmlInput) page.getElementById("niveaux1:seuilNuit")).setValue("5");
			((HtmlInput) page.getElementById("niveaux1:seuilFerie")).setValue("3");
			((HtmlSelect) page.getElementById("niveaux1:heureDeb")).getOptionByValue("19").setSelected(true);
			// un début de jour après sa fin est refusé, la fenêtre reste ouverte
			page = page.getElementById("niveaux1:validerPhreaking").click();
			assertEquals(MSG.getString("ERREUR_SAISIE"), page.getElementById("niveaux1:messagesPhreaking").getTextContent());
			((HtmlSelect) page.getElementById("niveaux1:heureDeb")).getOptionByValue("07").setSelected(true);
			page = page.getElementById("niveaux1:validerPhreaking").click();
			assertEquals(null, page.getElementById("niveaux1:seuilJour"));

			// niveau 2 puis niveau 3, par l'arbre actualisé
			page = page.getElementById("arbre:actualiser").click();
			page = noeud(page, "Direction");
			page = ajouter(page, "niveaux", cle1 + "001", "Service A", "terminal", "0");
			page = page.getElementById("arbre:actualiser").click();
			page = noeud(page, "Service A");
			page = ajouter(page, "niveaux", cle1 + "001001", "Bureau 1", null, null);
		} finally {
			executer("update vtp_stats.general set options = ?", options);
		}
		assertEquals("12.5|5|3|07:00|18:00", texte("select seuiljour || '|' || seuilnuit || '|' || seuilferie || '|'"
				+ " || heuredebjour || '|' || heurefinjour from vtp_stats.niveau1 where idniv1 = ?", cle1));
		assertEquals("Service A|0", texte("select libelle || '|' || terminal from vtp_stats.niveau2 where idniv2 = ?", cle1 + "001"));
		assertEquals("Bureau 1|1", texte("select libelle || '|' || terminal from vtp_stats.niveau3 where idniv3 = ?", cle1 + "001001"));
	}

	/**
	 * Les niveaux 1 du domaine, exportés, puis l'organisation rouverte par le menu : le domaine se choisit de
	 * nouveau, et l'arbre reste plein d'une page à l'autre.
	 */
	@Test
	public void lesNiveauxSeRouvrentParLeMenuApresUnExport() throws Exception {
		String domaine = texte("select libelle from vtp_stats.domaine order by domaine limit 1");
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = noeud(ConnexionTest.connecter(client, "admin", "admin").getAnchorByHref(LIEN).click(), domaine);
			assertTrue(page.getElementById("arbre:niveaux").asNormalizedText().contains(domaine));
			assertEquals("text/csv", page.getElementById("niveaux1:exporter").click().getWebResponse().getContentType());
			page = page.getAnchorByHref(LIEN).click();
			page = page.getElementById("arbre:actualiser").click();
			page = noeud(page, domaine);
			assertNotNull(page.getElementById("niveaux1:grid"), page.asNormalizedText());
			assertTrue(page.getElementById("arbre:niveaux").asNormalizedText().contains(domaine));
		}
	}

	/** Un niveau 1 ajouté au domaine choisi, puis un autre domaine choisi : la grille montre les niveaux de ce dernier. */
	@Test
	public void unSecondDomaineMontreSesPropresNiveaux() throws Exception {
		executer("insert into vtp_stats.domaine (domaine, libelle) values (52, 'Filiale nord'), (53, 'Filiale sud') on conflict do nothing");
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = noeud(ConnexionTest.connecter(client, "admin", "admin").getAnchorByHref(LIEN).click(), "Filiale nord");
			page = page.getElementById("niveaux1:ajouter").click();
			String cle = texte("select idniv1 from vtp_stats.niveau1 where domaine = 52");
			assertNotNull(ligne(page, "niveaux1:grid", cle));
			page = noeud(page, "Filiale sud");
			assertNull(ligne(page, "niveaux1:grid", cle), page.getElementById("niveaux1:grid").asXml());
		} finally {
			executer("delete from vtp_stats.niveau1 where domaine = 52");
		}
	}
}
