package com.torvavel.web;

import static com.torvavel.web.OperateursPageTest.MSG;
import static com.torvavel.web.OperateursPageTest.compter;
import static com.torvavel.web.OperateursPageTest.ligne;
import static com.torvavel.web.OperateursPageTest.operateur;
import static com.torvavel.web.OperateursPageTest.saisie;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.Statement;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlCheckBoxInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.htmlunit.html.HtmlTextInput;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The telephony setup wizard, from its menu link: its steps lead from one page to the next; the
 * sources step refuses new sources without a licence; the operator step gives each active
 * operator of each site its default settings; the tariff step imports the operators' national
 * rates and the local zone of a ZABPQ in the background.
 */
public class AssistantPageTest {

	@BeforeAll
	public static void demarrer() throws Exception {
		ConnexionTest.demarrer();
	}

	/** Attend qu'une tâche de fond de l'assistant ait écrit ses lignes. */
	private static void attendre(int attendu, String sql, Object... parametres) throws Exception {
		for (int i = 0; i < 60 && compter(sql, parametres) < attendu; i++) {
			Thread.sleep(500);
		}
		assertEquals(attendu, compter(sql, parametres));
	}

	@Test
	public void lesEtapesDeLAssistant() throws Exception {
		int op = 1451;
		operateur(op, "Opérateur assistant", 1);
		ImportTarificationPageTest.references(op);
		int site;
		try (Connection c = ServeurTest.connexion(); Statement s = c.createStatement()) {
			// le site d'une source collectée, comme l'écran des sources les montre
			int source = SourceacqPageTest.source("Source assistant", SourceacqPageTest.format("Format assistant"));
			s.execute("insert into vtp_config.parsite (libelle, numsite, sourceacq) values ('Site assistant', '1', " + source + ")");
			site = compter("select compteur from vtp_config.parsite where sourceacq = ?", source);
			// la ZLE 145 : la ZNE 145 et sa voisine 146, chacune avec un bloc
			s.execute("insert into vtp_config.refblocs (zabpq, numerozne) values ('14523', '145'), ('14690', '146'), ('15000', '150')");
			s.execute("insert into vtp_config.refzle (zlenum, znenum) values ('145', '145'), ('145', '146')");
		}
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ConnexionTest.connecter(client, "admin", "admin")
					.getAnchorByHref("/VisualTaxeWeb/faces/Assistant/EtapeSource.jsp?provenance=menu").click();
			page = page.getAnchorByHref("/VisualTaxeWeb/faces/Assistant/EtapeSource.jsp?provenance=menu&etape=1").click();
			assertEquals("1) " + MSG.getString("ID_TIT_ETAPE_SOURCES"), page.getElementById("nomEtape").asNormalizedText());
			assertEquals(MSG.getString("ID_AIDE_ETAPE_SOURCES_A"), page.getElementById("msgAide").asNormalizedText());

			// sans licence, pas de nouvelle source
			((HtmlTextInput) page.getElementById("etapeSource:cbDeSource")).setText("2");
			page = page.getElementById("etapeSource:ajouterSources").click();
			assertEquals(MSG.getString("ERREUR_NOMBRE_SOURCE_MAX"), page.getElementById("etapeSource:messages").asNormalizedText());

			// l'étape suivante, puis la suivante encore
			page = page.getAnchorByHref("/VisualTaxeWeb/faces/Collecte/Sourceacq.jsp?provenance=menu&etape=2").click();
			assertTrue(page.getElementById("nomEtape").asNormalizedText().startsWith("2) "));
			page = page.getElementById("suivante").click();
			assertTrue(page.getUrl().toString().endsWith("/Collecte/Site.jsp?provenance=menu&etape=3"), page.getUrl().toString());

			// les opérateurs actifs reçoivent leur paramétrage sur chaque site (celui de la source principale 0 aussi)
			page = page.getAnchorByHref("/VisualTaxeWeb/faces/Assistant/EtapeParaOperateur.jsp?provenance=menu&etape=5").click();
			assertTrue(ligne(page, "etapeParaOperateur:grid", "Opérateur assistant") != null, page.asXml());
			page = page.getElementById("etapeParaOperateur:creer").click();
			assertTrue(page.getElementById("etapeParaOperateur:messages").asNormalizedText()
					.startsWith(MSG.getString("ID_MSG_ETAPE_PAROP_CREER").replace("{0}", String.valueOf(compter("select count(*) from vtp_config.parsite"))).trim()),
					page.getElementById("etapeParaOperateur:messages").asNormalizedText());
			assertEquals(1, compter("select count(*) from vtp_config.parop where operateur = ? and sourceacqsite = ?", op, site));

			// les tarifs nationaux de l'opérateur, importés en tâche de fond
			page = page.getAnchorByHref("/VisualTaxeWeb/faces/Assistant/EtapeImportTarification.jsp?provenance=menu&etape=9").click();
			((HtmlCheckBoxInput) page.getElementById("etapeImportTarification:chkImpTarifNat")).setChecked(true);
			((HtmlCheckBoxInput) page.getElementById("etapeImportTarification:importTarif")).setChecked(true);
			page = page.getElementById("etapeImportTarification:lancerTarif").click();
			attendre(2, "select count(*) from vtp_config.tarif where operateur = ? and zonet in (10, 12)", op);
			// un nouvel import attend la fin du précédent, que la fenêtre d'avancement montre
			for (int i = 0; i < 40 && (i == 0 || page.getElementById("etapeImportTarification:global") != null); i++) {
				Thread.sleep(500);
				page = client.getPage(page.getUrl());
			}

			// la zone locale du ZABPQ 14523 au tarif local : tous les ZABPQ de sa ZLE
			((HtmlSelect) page.getElementById("etapeImportTarification:ligne")).setSelectedAttribute(site + "-" + op, true);
			page = page.getElementById("etapeImportTarification:ouvrirZoneTarif").click();
			HtmlSelect tarifs = (HtmlSelect) page.getElementById("etapeImportTarification:ddlZoneTarif");
			tarifs.setSelectedAttribute(tarifs.getOptionByText("Local réf"), true);
			((HtmlTextInput) saisie(ligne(page, "etapeImportTarification:grid", "Site assistant"), "input", "zabpq")).setText("14523");
			page = page.getElementById("etapeImportTarification:validerZoneTarif").click();
			assertTrue(ligne(page, "etapeImportTarification:grid", "Local réf") != null);
			((HtmlCheckBoxInput) page.getElementById("etapeImportTarification:importZabpq")).setChecked(true);
			page = page.getElementById("etapeImportTarification:lancerZabpq").click();
			attendre(2, "select count(*) from vtp_config.margnat m join vtp_config.tarif t on t.compteur = m.tarif"
					+ " where m.operateur = ? and m.sourceacqsite = ? and m.numero in ('14523', '14690') and t.zonet = 10", op, site);
		}
	}
}
