/*
 * Drives the PABX link screen and the room command-state screen through a headless browser, then
 * checks each action against the database with SQL. A one-time setup creates establishment 801,
 * stores its acquisition source in a static field and sets a chambers option. Each test then
 * builds its own rows, either with the liaison helper or with direct inserts tied to that source.
 * ouvrirLiaisons logs in, opens the screen from the menu and filters on the source; choisir
 * selects a row in a list and clicks a button. Tests keep chaining the page object that each click
 * returns, because the previous page object still holds the old DOM.
 */
package com.torvavel.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlCheckBoxInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.torvavel.vtp.metier.proxy.ProcessusFactory;
import com.torvavel.vtp.metier.proxy.ProcessusProxy;

/**
 * Les liaisons PABX des chambres : celles d'une source, renommées, leur protocole et leurs
 * paramètres par version de PABX, celle par défaut ; puis l'état des commandes des postes des
 * chambres : une commande en erreur renvoyée au PABX (reçue par le room service), une commande envoyée aux
 * chambres cochées, la purge et la resynchronisation.
 */
public class LiaisonsPabxPageTest {

	/**
	 * The bundle is loaded in French so the expected texts match the messages the server renders.
	 */
	private static final ResourceBundle MSG = ResourceBundle.getBundle("com.torvavel.web.resources.Messages", java.util.Locale.FRENCH);

	/**
	 * Set once in demarrer and read by every test and by the liaison helper, so it is only valid
	 * after the setup has run.
	 */
	private static int source;

	@BeforeAll
	public static void demarrer() throws Exception {
		ConnexionTest.demarrer();
		Hotel.etablissement("801", "Hotel Pabx");
		// Read back from the niveau1 row keyed 801 and converted through Number, so the exact
		// integer type of the column does not matter.
		source = ((Number) Hotel.lire("select sourceacq from vtp_stats.niveau1 where idniv1 = '801'")).intValue();
		Hotel.options(Hotel.OPTIONS_CHAMBRES, 100);
	}

	/**
	 * Inserts a protocol row (type 0, port 1051), then a parsae row with PABX version 0, not
	 * disabled, the given default flag and the shared source, pointing at that protocol; returns
	 * the new link counter. Each call makes a fresh protocol row, so two links never share one.
	 */
	private static int liaison(String libelle, int defaut) throws Exception {
		// returning compteur hands back the generated key in the same statement, and the next
		// insert needs it as its protocol id.
		Object protocole = Hotel.lire("insert into vtp_room.protocolesae (protocolesae, ipport) values (0, 1051) returning compteur");
		return ((Number) Hotel.lire("insert into vtp_room.parsae (libelle, versionpabx, desactiver, defaut, sourceacq, idprotocolesae)"
				+ " values (?, 0, 0, ?, ?, ?) returning compteur", libelle, defaut, source, protocole)).intValue();
	}

	/**
	 * After the login and menu click, choosing the shared source and clicking display fills the
	 * grid with the links of that source.
	 */
	private static HtmlPage ouvrirLiaisons(WebClient client) throws Exception {
		HtmlPage page = ConnexionTest.connecter(client, "admin", "admin").getAnchorByHref("/VisualTaxeWeb/faces/Collecte/Parsae.jsp?provenance=menu").click();
		((HtmlSelect) page.getElementById("parsae:sources")).setSelectedAttribute(String.valueOf(source), true);
		return page.getElementById("parsae:afficher").click();
	}

	/**
	 * Lists and buttons share the parsae: form prefix, so callers pass only the suffixes; the link
	 * counter is the option value that gets selected.
	 */
	private static HtmlPage choisir(HtmlPage page, String liste, int liaison, String bouton) throws Exception {
		((HtmlSelect) page.getElementById("parsae:" + liste)).setSelectedAttribute(String.valueOf(liaison), true);
		return page.getElementById("parsae:" + bouton).click();
	}

	@Test
	public void lesLiaisonsPabxSeParametrent() throws Exception {
		// The two links start with default flags 1 and 0, so the last step can move the default to
		// the second link and check that the first one lost it.
		int accueil = liaison("Liaison 1", 1);
		int etages = liaison("Liaison 2", 0);
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ouvrirLiaisons(client);
			// The grid cell is found by its current label, and validation then saves the whole
			// grid.
			Hotel.saisie(Hotel.ligne(page, "parsae:grid", "Liaison 1"), "libelle").setValue("PABX accueil");
			page = page.getElementByName("parsae:grid:valider").click();
			assertEquals("PABX accueil", Hotel.lire("select libelle from vtp_room.parsae where compteur = ?", accueil));

			// un libellé déjà pris est refusé
			Hotel.saisie(Hotel.ligne(page, "parsae:grid", "Liaison 2"), "libelle").setValue("pabx accueil");
			// "pabx accueil" differs from the stored "PABX accueil" only in case, yet it is
			// refused, so the uniqueness check ignores case.
			page = page.getElementByName("parsae:grid:valider").click();
			assertEquals(MSG.getString("ERREUR_LIBELLE_EXISTANT"), Hotel.message(page, "parsae"));

			// le protocole TCP/IP de la liaison ; un port qui n'est pas un nombre est refusé
			page = choisir(page, "parsaeChoisie", accueil, "ouvrirProtocole");
			// These fields belong to the protocol panel opened for the first link.
			Hotel.saisie(page.getElementById("parsae:protocoles"), "ipadresse").setValue("127.0.0.1");
			// The text "port" is not numeric, so validation must fail with the numeric-field
			// message naming the port label, shown in the panel's own message area.
			Hotel.saisie(page.getElementById("parsae:protocoles"), "ipport").setValue("port");
			// The other three fields get a numeric 1, so the expected error concerns the port
			// alone.
			for (String champ : new String[] { "typelamp", "comannul", "comcoupe" }) {
				Hotel.saisie(page.getElementById("parsae:protocoles"), champ).setValue("1");
			}
			page = page.getElementById("parsae:validerProtocole").click();
			assertEquals(MessageFormat.format(MSG.getString("ERREUR_CHAMP_NUMERIQUE"), MSG.getString("PROTOCOLE_PORT")),
					page.getElementById("parsae:messagesProtocole").getTextContent());
			// Once the port is numeric, validation passes; the join below checks that the port and
			// the address landed on the first link's protocol row.
			Hotel.saisie(page.getElementById("parsae:protocoles"), "ipport").setValue("2561");
			page = page.getElementById("parsae:validerProtocole").click();
			assertEquals(2561, Hotel.lire("select p.ipport from vtp_room.protocolesae p join vtp_room.parsae s on s.idprotocolesae = p.compteur"
					+ " where s.compteur = ? and p.ipadresse = '127.0.0.1'", accueil));

			// les paramètres de la version du PABX
			page = choisir(page, "parsaeChoisie", etages, "ouvrirParametres");
			// The parameters panel of the second link receives port 3000 and the value 2 in the
			// three other fields.
			Hotel.saisie(page.getElementById("parsae:parametres"), "ipport").setValue("3000");
			for (String champ : new String[] { "typelamp", "comannul", "comcoupe" }) {
				Hotel.saisie(page.getElementById("parsae:parametres"), champ).setValue("2");
			}
			page = page.getElementById("parsae:validerParametres").click();
			// The query also requires typelamp = 2, so it only matches if the other parameters
			// were saved together with the port.
			assertEquals(3000, Hotel.lire("select p.ipport from vtp_room.protocolesae p join vtp_room.parsae s on s.idprotocolesae = p.compteur"
					+ " where s.compteur = ? and p.typelamp = 2", etages));

			// la liaison par défaut de la source
			page = choisir(page, "parsaeDefaut", etages, "choisirDefaut");
			// The second link must now be the row with defaut = 1 for the source, and a count of 1
			// shows that the first link lost the flag.
			assertEquals(etages, Hotel.lire("select compteur from vtp_room.parsae where sourceacq = ? and defaut = 1", source));
			assertEquals(1L, Hotel.lire("select count(*) from vtp_room.parsae where sourceacq = ? and defaut = 1", source));
		}
	}

	/** Le mot de passe Telnet enregistré n'est pas renvoyé dans la page ; validé sans le retaper, il reste. */
	@Test
	public void leMotDePasseTelnetResteCache() throws Exception {
		int liaison = liaison("Liaison Telnet", 0);
		// The protocol type and the password are written directly in SQL, so the page never had a
		// chance to set them.
		Hotel.executer("update vtp_room.protocolesae set protocolesae = 1, pwdtelnet = 'telnet-2561'"
				+ " where compteur = (select idprotocolesae from vtp_room.parsae where compteur = ?)", liaison);
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = choisir(ouvrirLiaisons(client), "parsaeChoisie", liaison, "ouvrirProtocole");
			// The whole page XML is searched, which also covers hidden inputs and attribute
			// values.
			assertFalse(page.asXml().contains("telnet-2561"));
			// Validation runs without retyping the password; the read-back shows that the empty
			// field left the stored value in place.
			page.getElementById("parsae:validerProtocole").click();
			assertEquals("telnet-2561", Hotel.lire("select p.pwdtelnet from vtp_room.protocolesae p join vtp_room.parsae s"
					+ " on s.idprotocolesae = p.compteur where s.compteur = ?", liaison));
		}
	}

	/** L'ajout lit la liaison par défaut de la source (ParsaeService). */
	@Test
	public void uneLiaisonPabxSAjoute() throws Exception {
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ouvrirLiaisons(client).getElementById("parsae:ajouter").click();
			// The newest link is taken to be the one with the highest counter; its label is
			// generated on the server, so it is read from the database rather than hard-coded.
			Object libelle = Hotel.lire("select libelle from vtp_room.parsae where compteur = (select max(compteur) from vtp_room.parsae)");
			// The grid XML serves as the failure message, to show what was rendered instead.
			assertNotNull(Hotel.ligne(page, "parsae:grid", libelle.toString()), page.getElementById("parsae:grid").asXml());
		}
	}

	@Test
	public void lesCommandesDesPostesSeRenvoientSePurgentEtSeResynchronisent() throws Exception {
		// The establishment counter of 801 is both the value selected on the screen and the
		// foreign key of the room rows.
		int etablissement = ((Number) Hotel.lire("select compteur from vtp_room.etablissement where idniv1 = '801'")).intValue();
		// Rooms 801 and 802 get extensions 4801 and 4802 by prefixing 4. Only 801 gets the error
		// command list "OPP;SDA"; 802 gets null.
		for (String chambre : new String[] { "801", "802" }) {
			Object id = Hotel.lire("insert into vtp_room.chambre (chambre, poste, idniv1, cabine, idetablissement, sourceacq)"
					+ " values (?, ?, '801', 0, ?, ?) returning compteur", chambre, "4" + chambre, etablissement, source);
			Hotel.executer("insert into vtp_room.etatsae (idchambre, sourceacq, etatposte, commandeerreur) values (?, ?, 'ouvert', ?)",
					id, source, chambre.equals("801") ? "OPP;SDA" : null);
		}
		// The counter of room 801's state row is the option value needed to open that row on the
		// screen.
		Object etat801 = Hotel.lire("select e.compteur from vtp_room.etatsae e join vtp_room.chambre c on c.compteur = e.idchambre where c.chambre = '801'");
		try (WebClient client = ServeurTest.navigateur()) {
			HtmlPage page = ConnexionTest.connecter(client, "admin", "admin")
					.getAnchorByHref("/VisualTaxeWeb/faces/Chambres/Configuration/Etatsae.jsp?provenance=menu").click();
			((HtmlSelect) page.getElementById("etatsae:etablissement")).setSelectedAttribute(String.valueOf(etablissement), true);
			page = page.getElementById("etatsae:rechercher").click();
			assertNotNull(Hotel.ligne(page, "etatsae:grid", "4802"), page.getElementById("etatsae:grid").asXml());

			// la commande en erreur du poste 801 est renvoyée au PABX
			((HtmlSelect) page.getElementById("etatsae:etatSaeChoisi")).setSelectedAttribute(etat801.toString(), true);
			page = page.getElementById("etatsae:ouvrirEtatSae").click();
			((HtmlSelect) page.getElementById("etatsae:commandeChoisie")).setSelectedAttribute("OPP", true);
			// Sending OPP takes it off the error list, turning "OPP;SDA" into "SDA". It also adds
			// one autocommande row for room 801, extension 4801, with etatcommande 0.
			page = page.getElementById("etatsae:envoyerCommande").click();
			assertEquals("SDA", Hotel.lire("select commandeerreur from vtp_room.etatsae where compteur = ?", etat801));
			assertEquals(1L, Hotel.lire("select count(*) from vtp_room.autocommande where chambre = '801' and commande = 'OPP'"
					+ " and poste = '4801' and etatcommande = 0"));
			// le room service (stand-in des processus) la reçoit
			assertTrue(ReceptionPageTest.commandesRecues(source + ";801;4801;OPP;").contains(source + ";801;4801;OPP;"));

			// une commande pour les chambres cochées ; sans chambre cochée elle est refusée
			page = page.getElementById("etatsae:envoyerCLP").click();
			// The first click, made with no box ticked, must give the at-least-one-room error.
			assertEquals(MSG.getString("ERREUR_SELECTION_AU_MOINS_UNE_CHAMBRE"), Hotel.message(page, "etatsae"));
			((HtmlCheckBoxInput) Hotel.ligne(page, "etatsae:grid", "4802").getElementsByTagName("input").get(0)).setChecked(true);
			// The first input of room 802's row is its checkbox; after ticking it, exactly one CLP
			// row exists for 802.
			page = page.getElementById("etatsae:envoyerCLP").click();
			assertEquals(1L, Hotel.lire("select count(*) from vtp_room.autocommande where chambre = '802' and commande = 'CLP'"));

			// la purge de l'établissement oublie les commandes en erreur
			page = page.getElementById("etatsae:purger").click();
			// The purge only happens after the confirmation click; only then does the count of
			// rows with an error command drop to 0.
			page = page.getElementById("etatsae:validerConfirmation").click();
			assertEquals(0L, Hotel.lire("select count(*) from vtp_room.etatsae where commandeerreur is not null"));

			// la resynchronisation arrête le room service, puis le fait redémarrer par le manager : il reçoit ses commandes
			page = page.getElementById("etatsae:resynchroniser").click();
			// The resynchronisation also waits for the confirmation click before running.
			page = page.getElementById("etatsae:validerConfirmation").click();
			assertEquals(MSG.getString("INFO_RESYNCHRO_SAE_OK"), Hotel.message(page, "etatsae"));
			// Before this step, 802 had one CLP row, so a count of 3 means the resynchronisation
			// added two. The check below shows that room 801 is among them.
			assertEquals(3L, Hotel.lire("select count(*) from vtp_room.autocommande where chambre in ('801', '802') and commande = 'CLP'"
					+ " and sourceacq = ?", source));
			assertTrue(ReceptionPageTest.commandesRecues(source + ";801;4801;CLP;").contains(source + ";801;4801;CLP;"));
			// The room-service proxy must report the start state, so it is running again after the
			// restart.
			assertEquals(ProcessusProxy.ETAT_START, ProcessusFactory.connexionRoomServiceProxy().getStatus());
		}
	}
}
