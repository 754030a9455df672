/*
 * Tests the hotel reception screens in a browser against the running server, preparing and
 * checking data with direct SQL. demarrer runs once for the class and creates establishment '611'
 * with its settings. It also adds two families with one fixed cost each, rooms 111 to 117, two
 * cabins and a free SDA, then turns on the rooms option. arrivee and appel give an occupant and
 * its calls. ouvrir, noeud and choisir move through the menu, the establishment tree and
 * select-then-click steps. attendre and commandesRecues poll for results written in the
 * background. Every test works on its own rooms or cabins, so the shared setup stays usable
 * whatever order they run in.
 */
package com.torvavel.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ResourceBundle;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * La réception des chambres, ouverte depuis le menu : l'arbre de l'établissement donne ses chambres
 * libres ; un abonné arrive dans une chambre avec sa SDA, un acompte et un coût fixe, et son arrivée
 * part au PABX ; une arrivée sans nom est refusée. Une SDA saisie sur son écran sert à l'arrivée ; les
 * frais d'une cabine se reportent sur une chambre occupée.
 */
public class ReceptionPageTest {

	/**
	 * Expected messages are taken from the French bundle by key, so the asserts compare against
	 * the bundle's texts, not literal strings.
	 */
	static final ResourceBundle MSG = ResourceBundle.getBundle("com.torvavel.web.resources.Messages", java.util.Locale.FRENCH);

	/**
	 * The establishment id and its acquisition source, set once in demarrer and used by every
	 * insert of the tests.
	 */
	static int etablissement;
	static int source;

	@BeforeAll
	public static void demarrer() throws Exception {
		ConnexionTest.demarrer();
		// The source is read from niveau1 for the same '611' level the rooms are attached to.
		etablissement = Hotel.etablissement("611", "Hotel Reception");
		source = ((Number) Hotel.lire("select sourceacq from vtp_stats.niveau1 where idniv1 = '611'")).intValue();
		// defautacompte = 30 is the amount the deposit grid proposes, which the first test finds
		// as "30.0" and replaces with 50.
		Hotel.executer("update vtp_room.etablissement set acomptep = 1, coutfixe = 1, factureinterpardefaut = 0, modepaiementpardefaut = 2,"
				+ " facturemodele = 0, pasdedecimale = 2, prepaiement = 0, defautacompte = 30 where compteur = ?", etablissement);
		// The 20 % tax is what turns the excluding-tax call costs into the amounts checked on the
		// invoice and the account statement.
		Hotel.executer("update vtp_config.pargen set tva = 20");
		// The family id is returned by the insert so the fixed cost below can point to it.
		int telephone = ((Number) Hotel.lire("insert into vtp_room.famille (libelle, chambre, tel, tv, wifi, idetablissement)"
				+ " values ('1) Téléphone', 0, 1, 0, 0, ?) returning compteur", etablissement)).intValue();
		// '3) Divers' is the family whose label the tests choose, both on screen and in the
		// fixed-cost insert of the invoice test.
		int divers = ((Number) Hotel.lire("insert into vtp_room.famille (libelle, chambre, tel, tv, wifi, idetablissement)"
				+ " values ('3) Divers', 0, 0, 0, 0, ?) returning compteur", etablissement)).intValue();
		Hotel.executer("insert into vtp_room.parcoutfixe (libelle, cout, tva, remise, frequence, idetablissement, idfamille)"
				+ " values ('Ouverture de ligne', 10, 20, 0, 1, ?, ?)", etablissement, telephone);
		Hotel.executer("insert into vtp_room.parcoutfixe (libelle, cout, tva, remise, frequence, idetablissement, idfamille)"
				+ " values ('Parking', 12, 20, 0, 1, ?, ?)", etablissement, divers);
		// Each room gets the extension "5" followed by its number, for example 115 gives 5115, as
		// seen in the room-service lines ";115;5115;".
		for (String chambre : new String[] { "111", "112", "113", "114", "115", "116", "117" }) {
			Hotel.executer("insert into vtp_room.chambre (chambre, poste, idniv1, idniv2, cabine, couloir, tv, sip, code, lit, etat,"
					+ " idetablissement, sourceacq) values (?, ?, '611', '611001', 0, 0, 0, 0, 0, 1, 0, ?, ?)", chambre, "5" + chambre,
					etablissement, source);
		}
		// cabine = 1 is what separates these two rows from the rooms; they are shown on the cabin
		// screens.
		Hotel.executer("insert into vtp_room.chambre (chambre, poste, idniv1, idniv2, cabine, couloir, tv, sip, code, lit, etat, idetablissement,"
				+ " sourceacq) values ('Cabine 1', '5190', '611', '611001', 1, 0, 0, 0, 0, 1, 0, ?, ?)", etablissement, source);
		Hotel.executer("insert into vtp_room.chambre (chambre, poste, idniv1, idniv2, cabine, couloir, tv, sip, code, lit, etat, idetablissement,"
				+ " sourceacq) values ('Cabine 2', '5191', '611', '611001', 1, 0, 0, 0, 0, 1, 0, ?, ?)", etablissement, source);
		// The SDA is inserted with no room, so it is offered at the first arrival and then bound
		// to room 111.
		Hotel.executer("insert into vtp_room.sda (sda, code, virtuel, partage, sourceacq, idetablissement) values ('0140405111', 0, 0, 0, ?, ?)",
				source, etablissement);
		Hotel.options(Hotel.OPTIONS_CHAMBRES, 100);
	}

	/** Un abonné présent dans la chambre, arrivé hier (son identifiant). */
	static int arrivee(String chambre, String nom) throws Exception {
		// The stay runs from yesterday to tomorrow, and the first name is always 'Anne', which is
		// why the PDFs contain "Petit Anne" and "Bernard Anne".
		int abonne = ((Number) Hotel.lire("insert into vtp_room.abonnes (nom, prenom, datedeb, datefin, acompte, credit, lampe, vip, reveilhorsgrp,"
				+ " etattv, etatwifi, idetablissement) values (?, 'Anne', now() - interval '1 day', now() + interval '1 day', 0, 0, 0, 0, 0, 0, 0, ?)"
				+ " returning compteur", nom, etablissement)).intValue();
		// Linking the room to the subscriber makes it occupied; the occupied lists show it as room
		// and name, for example "113 Durand".
		Hotel.executer("update vtp_room.chambre set idabonnes = ? where chambre = ?", abonne, chambre);
		return abonne;
	}

	/** Une communication de l'abonné, il y a une heure, de coût majoré hors taxe donné. */
	static void appel(int abonne, String numero, double cout) throws Exception {
		// The call is made from extension 5100, not the room's own, and is linked to the
		// subscriber by idabonnes, with facture = 0 so it is still unbilled.
		Hotel.executer("insert into vtp_room.ticket (postetic, date1, heure, ncomp, destination, duree, sourceacqtic, coutmaj, facture, idabonnes)"
				+ " values ('5100', now() - interval '1 hour', '10:00', ?, 'Paris', 60, ?, ?, 0, ?)", numero, source, cout, abonne);
	}

	/** Les chambres occupées de l'établissement : la réception, puis le bouton des chambres occupées. */
	static HtmlPage ouvrirOccupees(WebClient client) throws Exception {
		// Opens the free-room screen on the establishment node, then its button to the occupied
		// rooms.
		return ouvrir(client, "chaLib").getElementById("chaLib:btnChaOcc").click();
	}

	/** La réception du menu, sur le niveau de l'établissement choisi dans l'arbre. */
	static HtmlPage ouvrir(WebClient client, String formulaire) throws Exception {
		// Each call logs in again as admin before following the reception menu link.
		HtmlPage page = ConnexionTest.connecter(client, "admin", "admin")
				.getAnchorByHref("/VisualTaxeWeb/faces/Chambres/chambresLibres.jsp?provenance=menu").click();
		return noeud(page, formulaire, "Hotel Reception");
	}

	static HtmlPage noeud(HtmlPage page, String formulaire, String libelle) throws Exception {
		// Matches the tree buttons by exact text. When none matches, the AssertionError carries
		// the page XML, so a missing node fails the test with the page to inspect.
		for (HtmlElement bouton : page.getElementById(formulaire + ":arbre").getElementsByTagName("button")) {
			if (bouton.getTextContent().equals(libelle)) {
				return bouton.click();
			}
		}
		throw new AssertionError(page.asXml());
	}

	static HtmlPage choisir(HtmlPage page, String liste, String texte, String bouton) throws Exception {
		HtmlSelect select = (HtmlSelect) page.getElementById(liste);
		// The option is found by its visible text, then the given button submits the choice, and
		// the resulting page is returned.
		select.setSelectedAttribute(select.getOptionByText(texte), true);
		return page.getElementById(bouton).click();
	}

	/** Première colonne de la première ligne, attendue quelques secondes (commandes envoyées en tâche de fond). */
	static Object attendre(String sql, Object... parametres) throws Exception {
		// Up to 50 reads 100 ms apart, about 5 seconds; null is returned if nothing appears, and
		// the calling assertEquals then fails.
		for (int i = 0; i < 50; i++) {
			Object o = Hotel.lire(sql, parametres);
			if (o != null) {
				return o;
			}
			Thread.sleep(100);
		}
		return null;
	}

	static String message(HtmlPage page, String id) {
		return page.getElementById(id).getTextContent();
	}

	@Test
	public void unAbonneArriveAvecSaSdaSonAcompteEtSesCoutsFixes() throws Exception {
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ouvrir(client, "chaLib");
			// Room 111 must be in the free-room grid before it is chosen; the page XML is the
			// failure message.
			assertNotNull(Hotel.ligne(page, "chaLib:grid", "111"), page.asXml());
			page = choisir(page, "chaLib:choixChambre", "111", "chaLib:choisirChambre");

			// sans nom, l'arrivée est refusée
			page = page.getElementById("chaLib:valider").click();
			// The expected text is ERREUR_CHAMP_X_VIDE formatted with the label of the name field.
			assertEquals(java.text.MessageFormat.format(MSG.getString("ERREUR_CHAMP_X_VIDE"), MSG.getString("ID_LIB_abonnes_nom")),
					message(page, "chaLib:messages"));
			// count(*) comes back as a Long, hence 0L: no occupant was linked to 111 by the
			// refused attempt.
			assertEquals(0L, Hotel.lire("select count(*) from vtp_room.chambre where chambre = '111' and idabonnes is not null"));

			page.<org.htmlunit.html.HtmlInput> getHtmlElementById("chaLib:nom").setValue("Martin");
			page.<org.htmlunit.html.HtmlInput> getHtmlElementById("chaLib:prenom").setValue("Paul");
			page = page.getElementById("chaLib:valider").click();
			assertEquals("", message(page, "chaLib:messages"));
			Object abonne = Hotel.lire("select idabonnes from vtp_room.chambre where chambre = '111'");
			assertEquals("Martin", Hotel.lire("select nom from vtp_room.abonnes where compteur = ?", abonne));

			// la fenêtre de l'arrivée : la SDA libre, un acompte de 50 (30 proposés) et le parking
			page = choisir(page, "chaLib:sda", "0140405111", "chaLib:validerSda");
			assertEquals("111", Hotel.lire("select chambre from vtp_room.sda where sda = '0140405111'"));
			page = page.getElementById("chaLib:ajouterAcompte").click();
			// The deposit row is found by its proposed 30.0 and its amount field set to 50, which
			// becomes the subscriber's acompte.
			Hotel.saisie(Hotel.ligne(page, "chaLib:gridAcompte", "30.0"), "montant").setValue("50");
			page = page.getElementByName("chaLib:gridAcompte:valider").click();
			assertEquals(50.0, ((Number) Hotel.lire("select acompte from vtp_room.abonnes where compteur = ?", abonne)).doubleValue());
			// Opening the fixed-cost tab already lists 'Ouverture de ligne', before anything is
			// added by hand.
			page = page.getElementById("chaLib:tiCoutFixe:titre").click();
			assertNotNull(Hotel.ligne(page, "chaLib:gridCoutfixe", "Ouverture de ligne"), page.getElementById("chaLib:gridCoutfixe").asXml());
			// Family first, then its labels are shown, and only then can 'Parking' be picked and
			// added at 12.
			page = choisir(page, "chaLib:famille", "3) Divers", "chaLib:afficherLibelles");
			page = choisir(page, "chaLib:libelle", "Parking", "chaLib:ajouterCoutfixe");
			assertEquals("", message(page, "chaLib:messagesCoutfixe"));
			assertEquals(12.0, ((Number) Hotel.lire("select cout from vtp_room.coutfixe where idabonnes = ? and libelle = 'Parking'", abonne)).doubleValue());

			// Terminer : l'arrivée part au PABX, avec le nom de l'abonné et la SDA de la chambre
			page = page.getElementById("chaLib:terminer").click();
			// The CRP parameter is name then first name, "Martin Paul"; attendre is needed because
			// these commands are written in the background.
			assertEquals("Martin Paul", attendre("select param from vtp_room.autocommande where chambre = '111' and commande = 'CRP'"));
			assertEquals("0140405111", attendre("select param from vtp_room.autocommande where chambre = '111' and commande = 'SDA'"));
			// After Terminer the arrival window is hidden by style, not removed.
			assertTrue(page.getElementById("chaLib:fenetre").asXml().contains("display:none"));
		}
	}

	/** L'arbre de la réception, un niveau une fois choisi, se montre encore à la réception rouverte et aux chambres occupées. */
	@Test
	public void lArbreSeMontreEncoreALaReceptionRouverte() throws Exception {
		try (WebClient client = ServeurTest.navigateur()) {
			// ouvrir already lands on the reception; the menu link is followed again to reopen it
			// with the level chosen before.
			HtmlPage page = ouvrir(client, "chaLib").getAnchorByHref("/VisualTaxeWeb/faces/Chambres/chambresLibres.jsp?provenance=menu").click();
			page = noeud(page, "chaLib", "Hotel Reception").getElementById("chaLib:btnChaOcc").click();
			// noeud throws when the node is missing, so returning normally is the check on the
			// occupied-rooms tree.
			noeud(page, "chaOcc", "Hotel Reception");
		}
	}

	@Test
	public void uneSdaSaisieSurSonEcranSertALArrivee() throws Exception {
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ConnexionTest.connecter(client, "admin", "admin")
					.getAnchorByHref("/VisualTaxeWeb/faces/Chambres/Configuration/Sda.jsp?provenance=menu").click();
			((HtmlSelect) page.getElementById("sda:etablissement")).setSelectedAttribute(String.valueOf(etablissement), true);
			page = page.getElementById("sda:afficher").click();
			page = page.getElementById("sda:ajouter").click();
			// The first body row of the grid is taken as the one just added, and its sda, physique
			// and zabpq fields are filled.
			org.htmlunit.html.DomElement ligne = page.getElementById("sda:grid").getElementsByTagName("tbody").get(0).getElementsByTagName("tr").get(0);
			Hotel.saisie(ligne, "sda").setValue("0140405112");
			Hotel.saisie(ligne, "physique").setValue("5112");
			Hotel.saisie(ligne, "zabpq").setValue("33100");
			page = page.getElementByName("sda:grid:valider").click();

			// l'arrivée dans la 112 avec cette SDA, jusqu'à Terminer
			page = noeud(page.getAnchorByHref("/VisualTaxeWeb/faces/Chambres/chambresLibres.jsp?provenance=menu").click(), "chaLib", "Hotel Reception");
			page = choisir(page, "chaLib:choixChambre", "112", "chaLib:choisirChambre");
			page.<org.htmlunit.html.HtmlInput> getHtmlElementById("chaLib:nom").setValue("Moreau");
			page = page.getElementById("chaLib:valider").click();
			page = choisir(page, "chaLib:sda", "0140405112", "chaLib:validerSda");
			page = page.getElementById("chaLib:terminer").click();
			assertEquals("0140405112", attendre("select param from vtp_room.autocommande where chambre = '112' and commande = 'SDA'"));
		}
	}

	@Test
	public void leSejourMontreLesAppelsSeModifieEtChangeDeChambre() throws Exception {
		int abonne = arrivee("113", "Durand");
		appel(abonne, "0145678901", 1.5);
		try (WebClient client = ServeurTest.navigateur()) {
			// The occupied room is chosen by its list text, room and name.
			HtmlPage page = choisir(ouvrirOccupees(client), "chaOcc:choixChambre", "113 Durand", "chaOcc:choisirChambre");
			page = page.getElementById("chaOcc:tiCommunucation:titre").click();
			assertNotNull(Hotel.ligne(page, "chaOcc:gridCommunications", "0145678901"), page.getElementById("chaOcc:onglets").asXml());

			// le nom ne peut pas être vidé ; le prénom change, et le PABX en reçoit la fiche
			page.<org.htmlunit.html.HtmlInput> getHtmlElementById("chaOcc:nom").setValue("");
			page = page.getElementById("chaOcc:valider").click();
			assertEquals(java.text.MessageFormat.format(MSG.getString("ERREUR_CHAMP_X_VIDE"), MSG.getString("ID_LIB_abonnes_nom")),
					message(page, "chaOcc:messagesFiche"));
			page.<org.htmlunit.html.HtmlInput> getHtmlElementById("chaOcc:nom").setValue("Durand");
			page.<org.htmlunit.html.HtmlInput> getHtmlElementById("chaOcc:prenom").setValue("Anne-Marie");
			page = page.getElementById("chaOcc:valider").click();
			assertEquals("", message(page, "chaOcc:messagesFiche"));
			assertEquals("Anne-Marie", Hotel.lire("select prenom from vtp_room.abonnes where compteur = ?", abonne));
			// A modified record goes to the PABX as MRP with name and new first name; no wait is
			// used here.
			assertEquals("Durand Anne-Marie", Hotel.lire("select param from vtp_room.autocommande where chambre = '113' and commande = 'MRP'"));

			// changement de chambre : 114 reçoit l'abonné, 113 est libre
			page = page.getElementById("chaOcc:deplacer").click();
			// After the move, 114 holds the subscriber with a CRP command, 113 has no occupant,
			// and the record title shows 114.
			page = choisir(page, "chaOcc:nouvelleChambre", "114", "chaOcc:deplacerAbonnes");
			assertEquals(abonne, Hotel.lire("select idabonnes from vtp_room.chambre where chambre = '114'"));
			assertEquals(null, Hotel.lire("select idabonnes from vtp_room.chambre where chambre = '113'"));
			assertEquals("Durand Anne-Marie", Hotel.lire("select param from vtp_room.autocommande where chambre = '114' and commande = 'CRP'"));
			assertTrue(message(page, "chaOcc:titreFiche").contains("114"), message(page, "chaOcc:titreFiche"));
		}
	}

	/** Le texte de la première page du PDF que donne le lien (ou l'adresse). */
	static String pdf(org.htmlunit.Page page) throws Exception {
		// Only page 1 of the PDF is extracted with iText, so the expected texts must be on that
		// page.
		try (java.io.InputStream in = page.getWebResponse().getContentAsStream()) {
			return com.itextpdf.text.pdf.parser.PdfTextExtractor.getTextFromPage(new com.itextpdf.text.pdf.PdfReader(in), 1);
		}
	}

	/** Les commandes que le room service (stand-in de stubs/) a reçues, attendues quelques secondes. */
	static String commandesRecues(String attendue) throws Exception {
		// The file lives under the application.repertoire system property, in
		// roomservice/commandes.txt.
		java.nio.file.Path fichier = java.nio.file.Paths.get(System.getProperty("application.repertoire"), "roomservice", "commandes.txt");
		String recues = "";
		// Polls up to 50 times, 100 ms apart, until the expected line appears. It returns whatever
		// was read, possibly empty, so the caller's assertion prints the content.
		for (int i = 0; i < 50 && !recues.contains(attendue); i++) {
			Thread.sleep(100);
			recues = java.nio.file.Files.exists(fichier) ? new String(java.nio.file.Files.readAllBytes(fichier), "UTF-8") : "";
		}
		return recues;
	}

	@Test
	public void laFactureDeduitLAcompteEtLeDepartLibereLaChambre() throws Exception {
		int abonne = arrivee("115", "Bernard");
		appel(abonne, "0140000001", 4.0);
		appel(abonne, "0140000002", 6.0);
		// A Parking fixed cost of 12 is inserted for the subscriber, its family found by label
		// within this establishment.
		Hotel.executer("insert into vtp_room.coutfixe (libelle, cout, tva, remise, frequence, date1, nbjours, soldejours, remboursement, idabonnes, idfamille)"
				+ " select 'Parking', 12, 20, 0, 1, now() - interval '2 hour', 0, 0, 0, ?, compteur from vtp_room.famille where libelle = '3) Divers'"
				+ " and idetablissement = ?", abonne, etablissement);
		// The cash entry and abonnes.acompte both hold the 20 deposit, so the invoice can deduct
		// it.
		Hotel.executer("insert into vtp_room.caisse (date1, chambre, nom, libelle, montant, modepaiement, mode1, etat, facture, typeaction, idabonnes,"
				+ " idetablissement) values (now() - interval '3 hour', '115', 'Bernard', 'Acompte', 20, 2, 0, 0, 0, 0, ?, ?)", abonne, etablissement);
		Hotel.executer("update vtp_room.abonnes set acompte = 20 where compteur = ?", abonne);
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = choisir(ouvrirOccupees(client), "chaOcc:choixChambre", "115 Bernard", "chaOcc:choisirChambre");
			page = page.getElementById("chaOcc:facturer").click();
			page = page.getElementById("chaOcc:genererFacture").click();
			assertEquals("", message(page, "chaOcc:messagesFacturation"));

			// la facture : les communications (TTC), le parking, et le total (12 + 12) moins l'acompte de 20
			String facture = pdf(page.getAnchorByText("PDF").click());
			assertTrue(facture.contains("0140000001") && facture.contains("0140000002") && facture.contains("Parking")
					&& facture.contains(java.text.NumberFormat.getCurrencyInstance().format(4.0)), facture);

			// le départ : la facture est émise, la chambre libre, et le room service reçoit le départ
			page = page.getElementById("chaOcc:depart").click();
			assertEquals(null, Hotel.lire("select idabonnes from vtp_room.chambre where chambre = '115'"));
			// Leaving bills every call of the subscriber: none stays with facture = 0.
			assertEquals(0L, Hotel.lire("select count(*) from vtp_room.ticket where idabonnes = ? and facture = 0", abonne));
			assertNull(Hotel.ligne(page, "chaOcc:grid", "Bernard"), page.getElementById("chaOcc:grid").asXml());
			// Waits for the DRP line of room 115, extension 5115, then also expects a CLP line for
			// the same room.
			String recues = commandesRecues(";115;5115;DRP;115");
			assertTrue(recues.contains(";115;5115;CLP;") && recues.contains(";115;5115;DRP;115"), recues);

			// la facture émise se télécharge
			Object emise = Hotel.lire("select compteur from vtp_room.facture where nom = 'Bernard'");
			// ServeurTest.demarrer() gives the base URL the download address is built on, with the
			// issued invoice's compteur as id.
			assertTrue(pdf(client.getPage(ServeurTest.demarrer() + "dwdFacture?id=" + emise + "&type=facture")).contains("Bernard Anne"));
		}
	}

	/** Une facture qui échoue (la devise choisie n'a pas de taux) montre son erreur, sans édition enregistrée ; de même pour un groupe */
	@Test
	public void uneFactureQuiEchoueMontreSonErreur() throws Exception {
		// The 'FS' currency has no rate, which makes invoice generation fail for both a single
		// guest and a group.
		Hotel.executer("insert into vtp_room.devises (libelle, symbole) values ('Franc', 'FS')");
		for (String chambre : new String[] { "118", "119" }) {
			Hotel.executer("insert into vtp_room.chambre (chambre, poste, idniv1, idniv2, cabine, couloir, tv, sip, code, lit, etat,"
					+ " idetablissement, sourceacq) values (?, ?, '611', '611001', 0, 0, 0, 0, 0, 1, 0, ?, ?)", chambre, "5" + chambre, etablissement, source);
		}
		int roux = arrivee("118", "Roux");
		int blanc = arrivee("119", "Blanc");
		// Blanc is put in the group 'Congres' so the group checkbox is ticked for that room only.
		Hotel.executer("update vtp_room.abonnes set groupe = 'Congres' where compteur = ?", blanc);
		try (WebClient client = ServeurTest.navigateur()) {
			for (String chambre : new String[] { "118 Roux", "119 Blanc" }) {
				HtmlPage page = choisir(ouvrirOccupees(client), "chaOcc:choixChambre", chambre, "chaOcc:choisirChambre");
				page = page.getElementById("chaOcc:facturer").click();
				if (chambre.endsWith("Blanc")) {
					((org.htmlunit.html.HtmlCheckBoxInput) page.getElementById("chaOcc:departGrp")).setChecked(true);
				}
				HtmlSelect devises = (HtmlSelect) page.getElementById("chaOcc:devises");
				devises.setSelectedAttribute(devises.getOptionByText("FS"), true);
				page = page.getElementById("chaOcc:genererFacture").click();
				assertEquals(MSG.getString("ERREUR_FACTURATION_EDITION_NULL"), message(page, "chaOcc:messagesFacturation"));
			}
		}
		// Neither failure left an editionfacture row for the two subscribers.
		assertEquals(0L, Hotel.lire("select count(*) from vtp_room.editionfacture where idabonnes in (?, ?)", roux, blanc));
	}

	@Test
	public void laNoticeEtLEtatDeCompteSOuvrentParFacturation() throws Exception {
		int abonne = arrivee("116", "Petit");
		appel(abonne, "0140000003", 5.0);
		Object chambre = Hotel.lire("select compteur from vtp_room.chambre where chambre = '116'");
		// The SDA is bound to room 116 so the notice prints it, grouped in pairs as "01 40 40 51
		// 16".
		Hotel.executer("insert into vtp_room.sda (sda, zabpq, code, virtuel, partage, sourceacq, idetablissement, idchambre, chambre, poste)"
				+ " values ('0140405116', '', 0, 0, 0, ?, ?, ?, '116', '5116')", source, etablissement, chambre);
		try (WebClient client = ServeurTest.navigateur()) {
			ConnexionTest.connecter(client, "admin", "admin");
			String notice = pdf(client.getPage(ServeurTest.demarrer() + "facturation?id=" + chambre + "&type=notice"));
			assertTrue(notice.contains("Petit Anne") && notice.contains("01 40 40 51 16"), notice);
			String etat = pdf(client.getPage(ServeurTest.demarrer() + "facturation?id=" + chambre + "&type=recu&origine=CHA_OCC"));
			// The statement leaves out the call number. The expected -6.0 is the 5.0 call plus 20
			// % tax, shown negative.
			assertTrue(etat.contains("Petit Anne") && etat.contains("0140000003") == false
					&& etat.contains(java.text.NumberFormat.getCurrencyInstance().format(-6.0)), etat);
		}
	}

	@Test
	public void uneCabineSOuvrePuisSeFacture() throws Exception {
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ConnexionTest.connecter(client, "admin", "admin")
					.getAnchorByHref("/VisualTaxeWeb/faces/Chambres/cabinesLibres.jsp?provenance=menu").click();
			page = choisir(noeud(page, "cabLib", "Hotel Reception"), "cabLib:choixCabine", "Cabine 1", "cabLib:choisirCabine");
			page = page.getElementById("cabLib:valider").click();
			assertEquals(java.text.MessageFormat.format(MSG.getString("ERREUR_CHAMP_X_VIDE"), MSG.getString("ID_LIB_abonnes_nom")),
					message(page, "cabLib:messages"));
			page.<org.htmlunit.html.HtmlInput> getHtmlElementById("cabLib:nom").setValue("Visiteur");
			page = page.getElementById("cabLib:valider").click();
			Object abonne = Hotel.lire("select idabonnes from vtp_room.chambre where chambre = 'Cabine 1'");
			assertEquals("Visiteur", Hotel.lire("select nom from vtp_room.abonnes where compteur = ?", abonne));
			// The cabin arrival sends exactly one CRP command, checked at once without waiting.
			assertEquals(1L, Hotel.lire("select count(*) from vtp_room.autocommande where chambre = 'Cabine 1' and commande = 'CRP'"));

			// la cabine occupée se facture : l'appel de l'appelant, puis le départ libère la cabine
			appel(((Number) abonne).intValue(), "0140000009", 2.0);
			page = choisir(page.getElementById("cabLib:btnCabOcc").click(), "cabOcc:choixCabine", "Cabine 1 Visiteur", "cabOcc:choisirCabine");
			page = page.getElementById("cabOcc:facturer").click();
			page = page.getElementById("cabOcc:genererFacture").click();
			assertTrue(pdf(page.getAnchorByText("PDF").click()).contains("0140000009"));
			page = page.getElementById("cabOcc:depart").click();
			assertEquals(null, Hotel.lire("select idabonnes from vtp_room.chambre where chambre = 'Cabine 1'"));
			// The departure from the cabin issues one invoice in the visitor's name and frees the
			// cabin.
			assertEquals(1L, Hotel.lire("select count(*) from vtp_room.facture where nom = 'Visiteur'"));
		}
	}

	@Test
	public void uneCabineSansDateDeDepartPartDemain() throws Exception {
		// Cabine 3 is created by this test alone, so the other cabin tests keep their own cabins.
		Hotel.executer("insert into vtp_room.chambre (chambre, poste, idniv1, idniv2, cabine, couloir, tv, sip, code, lit, etat, idetablissement,"
				+ " sourceacq) values ('Cabine 3', '5192', '611', '611001', 1, 0, 0, 0, 0, 1, 0, ?, ?)", etablissement, source);
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ConnexionTest.connecter(client, "admin", "admin")
					.getAnchorByHref("/VisualTaxeWeb/faces/Chambres/cabinesLibres.jsp?provenance=menu").click();
			page = choisir(noeud(page, "cabLib", "Hotel Reception"), "cabLib:choixCabine", "Cabine 3", "cabLib:choisirCabine");
			page.<org.htmlunit.html.HtmlInput> getHtmlElementById("cabLib:nom").setValue("Sans départ");
			// With the end date emptied, the stored datefin must still be later than now; the
			// screen messages explain a failure.
			page.<org.htmlunit.html.HtmlInput> getHtmlElementById("cabLib:datefin").setValue("");
			page = page.getElementById("cabLib:valider").click();
			assertEquals(true, Hotel.lire("select a.datefin > now() from vtp_room.abonnes a join vtp_room.chambre c on c.idabonnes = a.compteur"
					+ " where c.chambre = 'Cabine 3'"), message(page, "cabLib:messages"));
		}
	}

	@Test
	public void lesFraisDUneCabineSeReportentSurUneChambre() throws Exception {
		// arrivee also works on a cabin, since cabins are rows of the same chambre table.
		appel(arrivee("Cabine 2", "Passant"), "0140000010", 3.0);
		int abonne = arrivee("117", "Leroy");
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ConnexionTest.connecter(client, "admin", "admin")
					.getAnchorByHref("/VisualTaxeWeb/faces/Chambres/cabinesLibres.jsp?provenance=menu").click();
			page = noeud(page, "cabLib", "Hotel Reception").getElementById("cabLib:btnCabOcc").click();
			page = choisir(page, "cabOcc:choixCabine", "Cabine 2 Passant", "cabOcc:choisirCabine");

			// sans chambre trouvée, le report montre son erreur sur la fiche
			page = page.getElementById("cabOcc:reporter").click();
			// No room matches '999', so the transfer stays on cabinesOccupees.jsp with a message
			// on the record.
			page.<org.htmlunit.html.HtmlInput> getHtmlElementById("cabOcc:rechReportFacture").setValue("999");
			page = page.getElementById("cabOcc:rechercherReport").click();
			page = page.getElementById("cabOcc:reporterAction").click();
			assertTrue(page.getUrl().getPath().endsWith("/Chambres/cabinesOccupees.jsp"), page.getUrl().toString());
			assertTrue(message(page, "cabOcc:messagesFiche").length() > 0, page.asXml());

			// reporté sur la 117 : l'appel la suit, et la cabine libérée quitte la liste
			page = page.getElementById("cabOcc:reporter").click();
			page.<org.htmlunit.html.HtmlInput> getHtmlElementById("cabOcc:rechReportFacture").setValue("117");
			page = page.getElementById("cabOcc:rechercherReport").click();
			page = choisir(page, "cabOcc:chambreReport", "117 Leroy", "cabOcc:reporterAction");
			// The transfer moves the cabin call to Leroy's id, frees Cabine 2 and drops it from
			// the grid.
			assertEquals(abonne, Hotel.lire("select idabonnes from vtp_room.ticket where ncomp = '0140000010'"));
			assertNull(Hotel.lire("select idabonnes from vtp_room.chambre where chambre = 'Cabine 2'"));
			assertNull(Hotel.ligne(page, "cabOcc:grid", "Cabine 2"), page.asXml());
		}
	}
}
