/*
 * Drives the SIP monitoring page through HtmlUnit with the QoS option on, then checks what was
 * saved by querying vtp_config directly. demarrer seeds a domain, level 901 in source 0 and a QoS
 * profile named Standard. Every test starts from deuxSurveillances, which empties the three
 * monitoring tables, adds and names two rows and selects Jour, so no test relies on rows left by
 * another. The indicator, period, SIP analysis and alert dialogs are each opened, filled and
 * validated. jour then reads back Jour's saved columns through joins to its analysis and alert
 * rows, and arreter clears the options when the class ends.
 */
package com.torvavel.web;

import static com.torvavel.web.SipTest.*;
import static org.junit.jupiter.api.Assertions.*;

import org.htmlunit.WebClient;
import org.htmlunit.html.DomElement;
import org.htmlunit.html.HtmlCheckBoxInput;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The SIP monitoring rules, with the QoS option: two rules added and named with their QoS profile, then
 * for one of them its indicators and threshold, its period (a period without any day refused), the
 * level it watches (its SIP analysis window) and its alert settings.
 */
public class SurveillancesipPageTest {

	@BeforeAll
	public static void demarrer() throws Exception {
		// The server and database must be up before options and executer write to them.
		ConnexionTest.demarrer();
		// The QoS option is set before any page opens, since the profile column and the analysis
		// tree depend on it.
		options(OPTIONS_QOS);
		// on conflict do nothing lets this insert run again when the domain already exists from
		// another test class.
		executer("insert into vtp_stats.domaine (domaine, libelle) values (1, 'Société') on conflict do nothing");
		// dans la source principale 0, celle que la fenêtre d'analyse montre d'abord
		executer("insert into vtp_stats.niveau1 (idniv1, libelle, domaine, sourceacq, apurger, terminal) values ('901', 'Siège', 1, 0, 0, 1)");
		// Only the profile's label is checked; new rows pick Standard by default.
		executer("insert into vtp_stats.profilqos (libelle, defmos) values ('Standard', '(!moslq + !moscq) / 2')");
	}

	@AfterAll
	public static void arreter() throws Exception {
		// Passing null removes the QoS option so later test classes run without it.
		options(null);
	}

	/** Deux surveillances "Jour" et "Nuit" ajoutées et nommées, la page avec "Jour" choisie. */
	private static HtmlPage deuxSurveillances(WebClient client) throws Exception {
		// All three tables are truncated together, with cascade, so each call starts from no
		// monitoring, analysis or alert rows.
		executer("truncate vtp_config.surveillancesip, vtp_config.analysesip, vtp_config.gestionalertesip cascade");
		// ouvrir, lignes, texte, executer and lire come from the static import of SipTest.
		HtmlPage page = ouvrir(client, "Surveillancesip.jsp?provenance=menu");
		page = page.getElementById("surveillancesip:ajouter").click();
		// Two clicks add two rows; by index, the first grid row is named Nuit and the second Jour.
		page = page.getElementById("surveillancesip:ajouter").click();
		String[] noms = { "Nuit", "Jour" };
		for (int i = 0; i < 2; i++) {
			DomElement ligne = lignes(page, "surveillancesip:grid").get(i);
			// Each new row already shows Standard in its second select, the QoS profile picked by
			// default.
			assertEquals("Standard", ((HtmlSelect) ligne.getElementsByTagName("select").get(1)).getSelectedOptions().get(0).getText());
			((HtmlInput) ligne.getElementsByTagName("input").get(1)).setValue(noms[i]);
			((HtmlSelect) ligne.getElementsByTagName("select").get(0)).setSelectedAttribute("1", true);
		}
		// The grid's valider button is found by name; an empty message area means both rows were
		// accepted.
		page = page.getElementByName("surveillancesip:grid:valider").click();
		assertEquals("", texte(page, "surveillancesip:messages"));
		((HtmlSelect) page.getElementById("surveillancesip:surveillanceSelected")).setSelectedAttribute(
				lire("select compteur from vtp_config.surveillancesip where libelle = 'Jour'"), true);
		return page;
	}

	/**
	 * Returns one column or expression of the Jour row. The left joins give null for analysis or
	 * alert columns when Jour has no such row. The text is concatenated into the SQL, so a caller
	 * can pass an expression such as the one for the period.
	 */
	private static String jour(String colonne) throws Exception {
		return lire("select " + colonne + " from vtp_config.surveillancesip s left join vtp_config.analysesip a on a.compteur = s.analysesip"
				+ " left join vtp_config.gestionalertesip g on g.compteur = s.gestionalertesip where s.libelle = 'Jour'");
	}

	@Test
	public void uneSurveillanceSesIndicateursSaPeriodeEtSonNiveau() throws Exception {
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = deuxSurveillances(client);

			// MOS et perte surveillés, seuil faible
			page = page.getElementById("surveillancesip:ouvrirIndicateurs").click();
			((HtmlCheckBoxInput) page.getElementById("surveillancesip:mos")).setChecked(true);
			((HtmlCheckBoxInput) page.getElementById("surveillancesip:perte")).setChecked(true);
			((HtmlCheckBoxInput) page.getElementById("surveillancesip:alerteSiNullMos")).setChecked(true);
			((HtmlSelect) page.getElementById("surveillancesip:seuil")).setSelectedAttribute("3", true);
			// Validating closes the dialog, which is why the threshold select is gone from the
			// page returned.
			page = page.getElementById("surveillancesip:validerIndicateurs").click();
			assertNull(page.getElementById("surveillancesip:seuil"));

			// une période sans jour est refusée, puis lundi et mardi de 8 h à 18 h
			page = page.getElementById("surveillancesip:ouvrirPeriode").click();
			// Validating with no day ticked keeps the dialog open and shows the period error in
			// its own message area.
			page = page.getElementById("surveillancesip:validerPeriode").click();
			assertEquals(MSG.getString("ERREUR_PERIODE_ANALYSEUR"), texte(page, "surveillancesip:messagesPeriode"));
			((HtmlCheckBoxInput) page.getElementById("surveillancesip:lundi")).setChecked(true);
			((HtmlCheckBoxInput) page.getElementById("surveillancesip:mardi")).setChecked(true);
			((HtmlSelect) page.getElementById("surveillancesip:heureDeb")).setSelectedAttribute("08:00", true);
			((HtmlSelect) page.getElementById("surveillancesip:heureFin")).setSelectedAttribute("18:00", true);
			page = page.getElementById("surveillancesip:validerPeriode").click();
			// The dialog closes once Monday and Tuesday are ticked, so the period was accepted.
			assertNull(page.getElementById("surveillancesip:lundi"));

			// le niveau surveillé, dans l'arbre de l'analyse SIP de la surveillance
			page = page.getElementById("surveillancesip:ouvrirAnalyse").click();
			// get throws when no button has that label, which fails the test before any click.
			DomElement siege = page.getElementById("surveillancesip:arbreEntite1").getElementsByTagName("button").stream()
					.filter(b -> b.getTextContent().equals("Siège")).findFirst().get();
			page = siege.click();
			page = page.getElementById("surveillancesip:validerAnalysesip").click();
			// The tree is gone and no message is shown, so the analysis window validated.
			assertNull(page.getElementById("surveillancesip:arbreEntite1"));
			assertEquals("", texte(page, "surveillancesip:messages"));
		}
		assertEquals("1", jour("s.activation"));
		// MOS and packet loss ticked together are stored as 5.
		assertEquals("5", jour("s.indicateur"));
		assertEquals("1", jour("s.alertesinull"));
		assertEquals("3", jour("s.seuil"));
		// Monday and Tuesday are stored as week 3, and the hours are stored as the chosen text.
		assertEquals("3 08:00-18:00", jour("s.semaine || ' ' || s.heuredeb || '-' || s.heurefin"));
		// The analysis row holds the clicked level 901 and its source 0.
		assertEquals("901", jour("a.idniv1"));
		assertEquals("0", jour("a.sourceacq"));
		// Nuit is only named and activated, so it keeps the default Standard profile.
		assertEquals("Standard", lire("select p.libelle from vtp_config.surveillancesip s join vtp_stats.profilqos p on p.compteur = s.idprofilqos"
				+ " where s.libelle = 'Nuit'"));
	}

	/** L'export CSV de la grille donne les résumés des indicateurs, de la période et des alertes. */
	@Test
	public void lExportDonneLesResumesDeLaGrille() throws Exception {
		try (WebClient client = ServeurTest.navigateur()) {
			deuxSurveillances(client);
			// Jour's indicators, period and alert settings are written directly, so the export is
			// checked apart from the dialogs. These are the values the next test enters through
			// the page.
			executer("update vtp_config.surveillancesip set indicateur = 5, semaine = 3, heuredeb = '08:00', heurefin = '18:00' where libelle = 'Jour'");
			executer("update vtp_config.gestionalertesip g set nbalerte = 3, pas = 15, p1 = 20 from vtp_config.surveillancesip s"
					+ " where s.gestionalertesip = g.compteur and s.libelle = 'Jour'");
			// The page is reopened so the grid is built from the updated rows.
			HtmlPage page = ouvrir(client, "Surveillancesip.jsp?provenance=menu");
			// The export body is split on any line break; csv[1] is the first data line, which is
			// Jour.
			String[] csv = page.getElementById("surveillancesip:exporter").click().getWebResponse().getContentAsString().split("\\R");
			// Indicator 5 shows as MOS and packet loss, week 3 as Monday and Tuesday, and the
			// alert settings as 3 alerts, a step of 15 min and threshold 20.
			assertEquals("Jour;1;Standard;MOS, Perte de paquets;Lundi, Mardi 08:00 - 18:00;3 alerte(s), pas de 15 min, seuil 20", csv[1]);
		}
	}

	/** Après le Valider de chaque fenêtre, la grille et son export montrent ce qui vient d'être enregistré, puis modifié. */
	@Test
	public void laGrilleMontreCeQueLesFenetresEnregistrent() throws Exception {
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = deuxSurveillances(client);
			page = page.getElementById("surveillancesip:ouvrirIndicateurs").click();
			((HtmlCheckBoxInput) page.getElementById("surveillancesip:mos")).setChecked(true);
			((HtmlCheckBoxInput) page.getElementById("surveillancesip:perte")).setChecked(true);
			page = page.getElementById("surveillancesip:validerIndicateurs").click();
			// The grid summary changes right after the dialog validates, without reopening the
			// page.
			assertTrue(texte(page, "surveillancesip:grid").contains("MOS, Perte de paquets"));
			page = page.getElementById("surveillancesip:ouvrirPeriode").click();
			((HtmlCheckBoxInput) page.getElementById("surveillancesip:lundi")).setChecked(true);
			((HtmlCheckBoxInput) page.getElementById("surveillancesip:mardi")).setChecked(true);
			((HtmlSelect) page.getElementById("surveillancesip:heureDeb")).setSelectedAttribute("08:00", true);
			((HtmlSelect) page.getElementById("surveillancesip:heureFin")).setSelectedAttribute("18:00", true);
			page = page.getElementById("surveillancesip:validerPeriode").click();
			assertTrue(texte(page, "surveillancesip:grid").contains("Lundi, Mardi 08:00 - 18:00"));
			page = page.getElementById("surveillancesip:ouvrirAlertes").click();
			((HtmlSelect) page.getElementById("surveillancesip:nbalerte")).setSelectedAttribute("3", true);
			((HtmlSelect) page.getElementById("surveillancesip:pas")).setSelectedAttribute("15", true);
			((HtmlSelect) page.getElementById("surveillancesip:p1")).setSelectedAttribute("20", true);
			page = page.getElementById("surveillancesip:validerAlertes").click();
			// After the three dialogs, the export line is the same as the one the previous test
			// got from rows written directly.
			String[] csv = page.getElementById("surveillancesip:exporter").click().getWebResponse().getContentAsString().split("\\R");
			assertEquals("Jour;1;Standard;MOS, Perte de paquets;Lundi, Mardi 08:00 - 18:00;3 alerte(s), pas de 15 min, seuil 20", csv[1]);
			// la surveillance modifiée : la grille perd ses anciennes valeurs
			page = page.getElementById("surveillancesip:ouvrirIndicateurs").click();
			((HtmlCheckBoxInput) page.getElementById("surveillancesip:perte")).setChecked(false);
			page = page.getElementById("surveillancesip:validerIndicateurs").click();
			// Unticking loss drops it from the summary, so the grid follows the newly saved value.
			assertFalse(texte(page, "surveillancesip:grid").contains("Perte de paquets"));
		}
	}

	/** La fenêtre des alertes liste les profils d'email . */
	@Test
	public void laGestionDesAlertes() throws Exception {
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = deuxSurveillances(client);
			page = page.getElementById("surveillancesip:ouvrirAlertes").click();
			((HtmlSelect) page.getElementById("surveillancesip:nbalerte")).setSelectedAttribute("3", true);
			((HtmlSelect) page.getElementById("surveillancesip:pas")).setSelectedAttribute("15", true);
			((HtmlSelect) page.getElementById("surveillancesip:p1")).setSelectedAttribute("20", true);
			((HtmlSelect) page.getElementById("surveillancesip:idemailprofil")).setSelectedAttribute("-1", true);
			// -1 in the email profile select stands for no profile, which is stored as null below.
			page = page.getElementById("surveillancesip:validerAlertes").click();
			// The alert dialog closes on validation.
			assertNull(page.getElementById("surveillancesip:nbalerte"));
		}
		// The alert row holds the three chosen values and no email profile.
		assertEquals("3 15 20", jour("g.nbalerte || ' ' || g.pas || ' ' || g.p1"));
		assertNull(jour("g.idemailprofil"));
	}
}
