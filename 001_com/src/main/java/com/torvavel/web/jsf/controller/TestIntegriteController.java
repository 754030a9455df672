/*
 * Runs a set of configuration consistency checks for a JSF screen and collects their failures into
 * per-page error sections. lancerTestIntegrite resets every section, then runs each private check
 * in a fixed order. Each check reads data through Spring beans fetched by RequestAnalyser and adds
 * formatted messages to its own IntegriteSectionIHM. It also writes a journal entry for each
 * problem. Failing sections are appended to dataErreur for a summary view, while mapErrIntegrite
 * lets each configuration page show its own errors. The integrite flag is true when at least one
 * problem was found, not when everything passed.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Direction;
import com.torvavel.vtp.metier.Faisceau;
import com.torvavel.vtp.metier.Listeop;
import com.torvavel.vtp.metier.Margint;
import com.torvavel.vtp.metier.Margnat;
import com.torvavel.vtp.metier.Parai;
import com.torvavel.vtp.metier.Paremail;
import com.torvavel.vtp.metier.PargenComplet;
import com.torvavel.vtp.metier.Parop;
import com.torvavel.vtp.metier.Parsite;
import com.torvavel.vtp.metier.Protocole;
import com.torvavel.vtp.metier.Protocoleai;
import com.torvavel.vtp.metier.Sourceacq;
import com.torvavel.vtp.metier.Tarif;
import com.torvavel.vtp.metier.Tarifdefaut;
import com.torvavel.vtp.metier.proxy.ProcessusFactory;
import com.torvavel.vtp.metier.proxy.impl.PlanificateurProxy;
import com.torvavel.vtp.metier.room.Parsae;
import com.torvavel.vtp.metier.room.service.IParsaeService;
import com.torvavel.vtp.metier.service.IDirectionService;
import com.torvavel.vtp.metier.service.IFaisceauService;
import com.torvavel.vtp.metier.service.IJournalService;
import com.torvavel.vtp.metier.service.IMailService;
import com.torvavel.vtp.metier.service.IMargintService;
import com.torvavel.vtp.metier.service.IMargnatService;
import com.torvavel.vtp.metier.service.IOperateursService;
import com.torvavel.vtp.metier.service.IParaiService;
import com.torvavel.vtp.metier.service.IPargenService;
import com.torvavel.vtp.metier.service.IParopService;
import com.torvavel.vtp.metier.service.IParsiteService;
import com.torvavel.vtp.metier.service.ISourceacqService;
import com.torvavel.vtp.metier.service.ITarifService;
import com.torvavel.vtp.metier.service.ITarifdefautService;
import com.torvavel.vtp.metier.stats.General;
import com.torvavel.vtp.metier.util.Chrono;
import com.torvavel.vtp.metier.util.Conf;
import com.torvavel.vtp.metier.util.MessageFormatTorvavel;
import com.torvavel.web.jsf.bean.IntegriteDetailsIHM;
import com.torvavel.web.jsf.bean.IntegriteSectionIHM;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.event.ValueChangeEvent;

/**
 * Holds state across calls: the section objects, their accumulated errors and the integrite flag
 * live in the instance and are read by the getters after a run.
 */
public class TestIntegriteController {

	/**
	 * Set to true by lancerTestIntegrite as soon as any check reports a problem; false means
	 * either no run has happened, the run found nothing, or the automatic run was disabled.
	 */
	private Boolean integrite = false;

	/**
	 * Each section pairs a message-bundle label key with the page URL and icon it links to; the
	 * URL strings below are passed unchanged to the IntegriteSectionIHM constructor.
	 */
	private IntegriteSectionIHM sourceErrIhm = null;
	private final static String url_source = "/VisualTaxeWeb/faces/Collecte/Sourceacq.jsp?provenance=menu";
	private final static String icone_source = "/resources/images/sourcesacquisition.png";

	private IntegriteSectionIHM paropErrIhm = null;
	private final static String url_parop = "/VisualTaxeWeb/faces/operateurs/parametresGrid.jsp?provenance=menu";
	private final static String icone_parop = "/resources/images/Operateurs-parametrage-16.png";

	private IntegriteSectionIHM faisceauErrIhm = null;
	private final static String url_faisceau = "/VisualTaxeWeb/faces/operateurs/faisceauxGrid.jsp?provenance=menu";
	private final static String icone_faisceau = "/resources/images/Operateurs-faisceau-16.png";

	private IntegriteSectionIHM directionErrIhm = null;
	private final static String url_direction = "/VisualTaxeWeb/faces/operateurs/directionsGrid.jsp?provenance=menu";
	private final static String icone_direction = "/resources/images/Operateurs-faisceau-16.png";

	private IntegriteSectionIHM annuaireErrIhm = null;
	private final static String url_annuaire = "/VisualTaxeWeb/faces/Annuaire/Parai.jsp?provenance=menu";
	private final static String icone_annuaire = "/resources/images/sourcesacquisition.png";
	
	private IntegriteSectionIHM tarifErrIhm = null;
	private final static String url_tarif = "/VisualTaxeWeb/faces/Tarification/tarification.jsp?provenance=menu";
	private final static String icone_tarif = "/resources/images/Tarification-tarification.png";

	private IntegriteSectionIHM tarifNatErrIhm = null;
	private final static String url_tarif_nat = "/VisualTaxeWeb/faces/Tarification/margnat.jsp?provenance=menu";
	private final static String icone_tarif_nat = "/resources/images/Tarification-marguerite-nationale2.png";

	private IntegriteSectionIHM tarifIntErrIhm = null;
	private final static String url_tarif_int = "/VisualTaxeWeb/faces/Tarification/margint.jsp?provenance=menu";
	private final static String icone_tarif_int = "/resources/images/Tarification-marguerite-internationale2.png";

	private IntegriteSectionIHM tarifDefErrIhm = null;
	private final static String url_tarif_defaut = "/VisualTaxeWeb/faces/Tarification/tarifdefaut2.jsp?provenance=menu";
	private final static String icone_tarif_defaut = "/resources/images/Tarification-tarification.png";
	
	private IntegriteSectionIHM parsaeErrIhm = null;
	private final static String url_parsae = "/VisualTaxeWeb/faces/Collecte/Parsae.jsp?provenance=menu";
	private final static String icone_parsae = "/resources/images/interactivite-chambres.png";

	private IntegriteSectionIHM messagerieErrIhm = null;
	private final static String url_messagerie = "/VisualTaxeWeb/faces/General/Messagerie.jsp?provenance=menu";
	private final static String icone_messagerie = "/resources/images/messagerie.png";
	
	private IntegriteSectionIHM planificationErrIhm = null;
	private final static String url_planificateur = "/VisualTaxeWeb/faces/Planification/Planification.jsp?provenance=menu";
	private final static String icone_planificateur = "/resources/images/Planification.png";
	
	/**
	 * Resource bundle taken from the faces context at construction; every user-visible error text
	 * and the OK message are looked up in it by key.
	 */
	private JsfResourceBundle msg = null;

	/**
	 * Page key to section, filled once in the constructor; the per-page getters look sections up
	 * here using the current request's page name.
	 */
	private Map<String, IntegriteSectionIHM> mapErrIntegrite = new HashMap<String, IntegriteSectionIHM>();

	/**
	 * Injected through setJournalService; lancerTestIntegrite and every check call creerJournal on
	 * it, so it must be set before a run starts.
	 */
	private IJournalService journalService;
	
	public TestIntegriteController() {

		// The bundle must already be available in the faces context when this controller is built,
		// because every section receives it here.
		msg = (JsfResourceBundle) RequestAnalyser.createBeanFromFacesContext("msg");

		sourceErrIhm = new IntegriteSectionIHM("ID_LAB_SOURCEACQ_P", url_source, icone_source, msg);
		paropErrIhm = new IntegriteSectionIHM("PARAMETRE_HEADER_GRID", url_parop, icone_parop, msg);
		faisceauErrIhm = new IntegriteSectionIHM("ID_LAB_FAISCEAU", url_faisceau, icone_faisceau, msg);
		directionErrIhm = new IntegriteSectionIHM("ID_LAB_DIRECTION", url_direction, icone_direction, msg);
		annuaireErrIhm = new IntegriteSectionIHM("ID_LAB_INTER_ANNUAIRE", url_annuaire, icone_annuaire, msg);
		tarifErrIhm = new IntegriteSectionIHM("ID_LAB_TARIFICATION", url_tarif, icone_tarif, msg);
		tarifNatErrIhm = new IntegriteSectionIHM("ID_LAB_MARG_NAT", url_tarif_nat, icone_tarif_nat, msg);
		tarifIntErrIhm = new IntegriteSectionIHM("ID_LAB_MARG_INTER", url_tarif_int, icone_tarif_int, msg);
		tarifDefErrIhm = new IntegriteSectionIHM("ID_LAB_TARIF_DEF", url_tarif_defaut, icone_tarif_defaut, msg);
		parsaeErrIhm = new IntegriteSectionIHM("ID_LAB_INTER_CHAMBRES", url_parsae, icone_parsae, msg);
		messagerieErrIhm = new IntegriteSectionIHM("ID_LAB_MESSAGERIE", url_messagerie,
				icone_messagerie, msg);
		planificationErrIhm = new IntegriteSectionIHM("ID_LAB_PLANIFICATION", url_planificateur, icone_planificateur, msg);

		// Keys come from each section's getPage(); if two sections ever returned the same page
		// value, the later put would replace the earlier one and that section would never be shown
		// per page.
		mapErrIntegrite.put(sourceErrIhm.getPage(), sourceErrIhm);
		mapErrIntegrite.put(paropErrIhm.getPage(), paropErrIhm);
		mapErrIntegrite.put(faisceauErrIhm.getPage(), faisceauErrIhm);
		mapErrIntegrite.put(directionErrIhm.getPage(), directionErrIhm);
		mapErrIntegrite.put(annuaireErrIhm.getPage(), annuaireErrIhm);
		mapErrIntegrite.put(tarifErrIhm.getPage(), tarifErrIhm);
		mapErrIntegrite.put(tarifNatErrIhm.getPage(), tarifNatErrIhm);
		mapErrIntegrite.put(tarifIntErrIhm.getPage(), tarifIntErrIhm);
		mapErrIntegrite.put(tarifDefErrIhm.getPage(), tarifDefErrIhm);
		mapErrIntegrite.put(parsaeErrIhm.getPage(), parsaeErrIhm);
		mapErrIntegrite.put(messagerieErrIhm.getPage(), messagerieErrIhm);
		mapErrIntegrite.put(planificationErrIhm.getPage(), planificationErrIhm);
	}

	/**
	 * True means problems were found; the caller should read it after a run as "integrity errors
	 * present".
	 */
	public boolean isIntegrite() {

		return integrite;
	}

	/**
	 * Manual trigger from a value-change event: always runs all checks regardless of the
	 * automatic-control setting.
	 */
	public void lancerTest(ValueChangeEvent event) {

		integrite = false;
		lancerTestIntegrite(false);

	}

	/**
	 * Automatic trigger: passes true so the run is skipped when the general parameters disable
	 * automatic integrity control.
	 */
	public void lancerTestAuto(ValueChangeEvent event) {

		integrite = false;
		lancerTestIntegrite(true);

	}

	/**
	 * Must run before any check, because checks only ever add errors; without this reset, errors
	 * from a previous run would accumulate and isEnErreur would stay true after the data was
	 * corrected.
	 */
	private void initDataErr() {

		dataErreur = new ArrayList<IntegriteSectionIHM>();

		// Clears every section registered in the map, not just those listed in dataErreur, so
		// sections that failed last time but were skipped this time also start empty.
		for (IntegriteSectionIHM entry : mapErrIntegrite.values()) {

			entry.getErreurs().clear();
			entry.setNbErr(0);
		}
	}

	/**
	 * Runs the checks in a fixed order, so dataErreur lists failing sections in the same order as
	 * the blocks below. Direction, faisceau, national and international margin sections are added
	 * only if their own section is in error, because one check fills two sections.
	 */
	public void lancerTestIntegrite(boolean verifierOptionCtrlIntegrite) {

		// When the automatic option is off, the method returns before logging and before
		// initDataErr, so dataErreur keeps whatever the previous run left (null if there was none)
		// and section errors are not cleared.
		if (verifierOptionCtrlIntegrite) {
			IPargenService pargenService = (IPargenService) RequestAnalyser
					.getBeanFromSpringContext("pargenService");
			PargenComplet pargen = pargenService.getFirstPargenComplet();

			if (!pargen.isCtrlIntegriteAuto()) {
				integrite = false;
				return;
			} // if
		} // if

		// Start and end journal entries use level 4, while each individual problem below is logged
		// with level 3.
		journalService.creerJournal("",
				"MSG_ID_DEBUT_CTRL_INTEGRITE",
				"10", 4);

		Chrono c = new Chrono();
		c.start();

		// Reset happens after the start entry but before any check reads or writes a section.
		initDataErr();

		General general = RequestAnalyser.getGeneral();
		// In SIP-only traffic mode, only the directory, messaging and scheduling checks run; all
		// other sections stay empty after the reset.
		boolean isTraficSipOnly = general.isTraficSIPOnly();

		// -----------------------------------------------------------------------------
		// Verification des sources d'acquisition (chemins ou connexions en double)
		// -----------------------------------------------------------------------------

		if (!isTraficSipOnly && testIntegriteSourceacq()) {

			integrite = true;
			dataErreur.add(sourceErrIhm);
		}

		// -----------------------------------------------------------------------------
		// Verification que chaque site possede au moins un parametrage operateur
		// -----------------------------------------------------------------------------

		if (!isTraficSipOnly && testIntegriteParaOperateur()) {

			integrite = true;
			dataErreur.add(paropErrIhm);
		}

		// -----------------------------------------------------------------------------
		// Verification entre operateur existe la ou il y a des routage de type
		// direction ou faisceau
		// -----------------------------------------------------------------------------

		if (!isTraficSipOnly && testIntegriteRoutageOperateur()) {

			integrite = true;
			// testIntegriteRoutageOperateur returns true if either of its two sections failed, so
			// each one is tested separately to avoid listing an empty section.
			if (directionErrIhm.isEnErreur()) {
				dataErreur.add(directionErrIhm);
			}
			if (faisceauErrIhm.isEnErreur()) {
				dataErreur.add(faisceauErrIhm);
			}
		} // if

		// -----------------------------------------------------------------------------
		// Verification de l'interactivité de l'Annuaire
		// -----------------------------------------------------------------------------

		if (testIntegeriteInteractiviteAnnuaire()) {

			integrite = true;
			dataErreur.add(annuaireErrIhm);
		}

		// -----------------------------------------------------------------------------
		// Verification de la tarification
		// -----------------------------------------------------------------------------

		if (!isTraficSipOnly && testIntegriteTarification()) {

			integrite = true;
			dataErreur.add(tarifErrIhm);
		}

		// -----------------------------------------------------------------------
		// Verification de l'integrite des tarifs par defaut
		// -----------------------------------------------------------------------

		if (!isTraficSipOnly && testIntegeriteTarifDefaut()) {

			integrite = true;
			dataErreur.add(tarifDefErrIhm);
		}

		// -----------------------------------------------------------------------
		// Verification de l'integrite entres les tarifs nationaux et
		// internationaux
		// -----------------------------------------------------------------------

		if (!isTraficSipOnly && testIntegeriteTarifNatEtInt()) {

			integrite = true;
			if (tarifNatErrIhm.isEnErreur()) {
				dataErreur.add(tarifNatErrIhm);
			}
			if (tarifIntErrIhm.isEnErreur()) {
				dataErreur.add(tarifIntErrIhm);
			}
		}

		// -----------------------------------------------------------------------
		// Verification Interactivité Chambres
		// -----------------------------------------------------------------------

		if (!isTraficSipOnly && testIntegeriteParsae()) {

			integrite = true;
			dataErreur.add(parsaeErrIhm);
		}

		// -----------------------------------------------------------------------
		// Verification Interactivité Messagerie
		// -----------------------------------------------------------------------

		if (testIntegeriteMessagerie()) {

			integrite = true;
			dataErreur.add(messagerieErrIhm);
		}
		

		// -----------------------------------------------------------------------
		// Verification Planification
		// -----------------------------------------------------------------------

		if (testIntegeritePlanification()) {

			integrite = true;
			dataErreur.add(planificationErrIhm);
		}		

		// Chrono is started and stopped around the checks, but its result is not read in this
		// method.
		c.stop();

		// The OK text is attached to the closing journal entry only when no check reported a
		// problem; otherwise the closing entry has an empty message.
		if (!integrite) {

			String message = (String) msg
					.get("MSG_ID_TEST_INTEGRITE_OK");

			journalService.creerJournal(message,
					"MSG_ID_FIN_CTRL_INTEGRITE",
					"10", 4);
		} else {
			journalService.creerJournal("",
					"MSG_ID_FIN_CTRL_INTEGRITE",
					"10", 4);
		}
	}

	/**
	 * Asks the scheduler proxy for the status of restoration tasks grouped in pairs of ids. A
	 * group is an error only when every id in it fails testParaRestaurationTache. The third pair
	 * applies only when the rooms option is enabled. Task "15" is checked on its own. Each failing
	 * group adds one message to the planification section and writes one journal entry.
	 */
	private boolean testIntegeritePlanification() {

		PlanificateurProxy planificvateurProxy = ProcessusFactory
				.connexionPlanificateurProxy();
		// Example: if task "1" answers "STOP:x" (fails) but task "4" answers "RUN:y" (passes), the
		// group is satisfied and no error is added.
		if (!testParaRestaurationTache("1", planificvateurProxy) && !testParaRestaurationTache("4", planificvateurProxy)) {
			planificationErrIhm.ajouterErreur((String) msg
					.get("ID_MSG_INTEGRITE_RESTAURATION_BASE_COM"));
			journalService
					.creerJournal(
							"ID_MSG_INTEGRITE_RESTAURATION_BASE_COM",
							"MSG_ID_CTRL_INTEGRITE_PLANIFICATION",
							"10", 3);
		}

		if (!testParaRestaurationTache("2", planificvateurProxy) && !testParaRestaurationTache("5", planificvateurProxy)) {
			planificationErrIhm.ajouterErreur((String) msg
					.get("ID_MSG_INTEGRITE_RESTAURATION_BASE_PAR"));
			journalService
					.creerJournal(
							"ID_MSG_INTEGRITE_RESTAURATION_BASE_PAR",
							"MSG_ID_CTRL_INTEGRITE_PLANIFICATION",
							"10", 3);
		}
		
		// The third restoration pair is skipped entirely when the rooms option is off, so that
		// configuration can never produce ID_MSG_INTEGRITE_RESTAURATION_BASE_CHA.
		if(RequestAnalyser.getGeneral().isChambresOption())
		{
			if (!testParaRestaurationTache("3", planificvateurProxy) && !testParaRestaurationTache("6", planificvateurProxy)) {
				planificationErrIhm.ajouterErreur((String) msg
						.get("ID_MSG_INTEGRITE_RESTAURATION_BASE_CHA"));
				journalService
						.creerJournal(
								"ID_MSG_INTEGRITE_RESTAURATION_BASE_CHA",
								"MSG_ID_CTRL_INTEGRITE_PLANIFICATION",
								"10", 3);
			}
		}
		
		// Task "15" has no alternative id, so a single failing status is enough to report the
		// archive error.
		if(!testParaRestaurationTache("15", planificvateurProxy))
		{
			planificationErrIhm.ajouterErreur((String) msg
					.get("ID_MSG_INTEGRITE_RESTAURATION_ARCHIVE"));
			journalService
					.creerJournal(
							"ID_MSG_INTEGRITE_RESTAURATION_ARCHIVE",
							"MSG_ID_CTRL_INTEGRITE_PLANIFICATION",
							"10", 3);			
		}
		// The result reflects all errors added above, because initDataErr emptied this section at
		// the start of the run.
		return planificationErrIhm.isEnErreur();
	}

	/**
	 * Returns false only for a non-null status that is not "KO" and whose text before the first
	 * colon is not "RUN". A null reply, "KO" or any "RUN…" reply counts as passing. Example:
	 * "RUN:12" passes, "WAIT:3" fails, null passes.
	 */
	private boolean testParaRestaurationTache(String idTache, PlanificateurProxy planificvateurProxy) {
		boolean ok = true;
	
		String reponse = planificvateurProxy.getStatus(idTache);
		// split(":") on a string without a colon returns the whole string as element 0, so "RUN"
		// alone also passes.
		if (reponse!=null && !reponse.equals("KO") &&(!"RUN".equals(reponse.split(":")[0])))
			ok = false;

		return ok;
	}

	/**
	 * For each operator that getOperateursParametreActifSimu returns, scans its tariffs and
	 * requires at least one with plageint equal to 1 and at least one with any other value. A
	 * missing kind adds a message naming the operator's label. An operator with no tariffs at all
	 * therefore produces both messages.
	 */
	private boolean testIntegriteTarification() {

		ITarifService tarifService = (ITarifService) RequestAnalyser
				.getBeanFromSpringContext("tarifService");
		IOperateursService operateurService = (IOperateursService) RequestAnalyser
				.getBeanFromSpringContext("operateursService");
		// Each Listeop supplies both the label shown in the message and the operator key passed to
		// getTarifParOperateur.
		List<Listeop> ps = operateurService.getOperateursParametreActifSimu();
		for (Listeop p : ps) {
			String para1 = "<span style=\"font-weight:bold\">"
					+ p.getLibelle() + "</span>";
			List<Tarif> ts = tarifService.getTarifParOperateur(p.getOperateur());
			boolean isPlageNat = false;
			boolean isPlageInt = false;
			// Each flag is latched once true, so one tariff of each kind is enough. Example:
			// plageint values 1,1,1 set isPlageInt but leave isPlageNat false, giving only the
			// national error.
			for (Tarif t : ts) {
				if (!isPlageInt)
					isPlageInt = t.getPlage().getPlageint() == 1;
				if (!isPlageNat)
					isPlageNat = t.getPlage().getPlageint() != 1;
			} // for
			// para1 is wrapped in a bold span because the formatted description is rendered as
			// HTML in the error section.
			if (!isPlageNat) {
				String description = (String) msg
						.get("ID_MSG_INTEGRITE_TARIFICATION_NAT");
				description = MessageFormatTorvavel.format(description,
						new Object[] { para1 });

				tarifErrIhm.ajouterErreur(description);

				journalService
						.creerJournal(
								"ID_MSG_INTEGRITE_TARIFICATION_NAT"
										+ "##" + para1,
								"MSG_ID_CTRL_INTEGRITE_TARIFICATION",
								"10", 3);
			} // if
			if (!isPlageInt) {

				String description = (String) msg
						.get("ID_MSG_INTEGRITE_TARIFICATION_INT");
				description = MessageFormatTorvavel.format(description,
						new Object[] { para1 });

				tarifErrIhm.ajouterErreur(description);

				journalService
						.creerJournal(
								"ID_MSG_INTEGRITE_TARIFICATION_INT"
										+ "##" + para1,
								"MSG_ID_CTRL_INTEGRITE_TARIFICATION",
								"10", 3);
			} // if
		} // for

		return tarifErrIhm.isEnErreur();
	}

	/**
	 * Checks the mail settings only when scheduler task "11" reports a status whose first
	 * colon-separated token is "RUN"; a null or non-running status adds no error. While it runs,
	 * missing Paremail, an empty SMTP server, an empty sender, or all three administrators empty
	 * each produce the same single error.
	 */
	private boolean testIntegeriteMessagerie() {

		Chrono c = new Chrono();
		c.start();

		PlanificateurProxy proxy = ProcessusFactory.connexionPlanificateurProxy();
		IMailService mailService = (IMailService) RequestAnalyser.getBeanFromSpringContext("mailService");
		// getStatus is queried before any mail setting is read, so an idle task skips the mail
		// settings entirely.
		String reponse = proxy.getStatus("11");
		if (reponse!=null) {
			String[] split = reponse.split(":");
			if ("RUN".equals(split[0])) {
				Paremail parEmail = mailService.getParemail();
				if (parEmail != null) {
					String smtpServeur = parEmail.getAdressesmtp();
					String admin1 = parEmail.getAdministrateur1();
					String admin2 = parEmail.getAdministrateur2();
					String admin3 = parEmail.getAdministrateur3();
					int port = parEmail.getPort();
					String expediteur = parEmail.getExpediteur();

					// A value counts as empty when null or made only of whitespace, so "  " is
					// treated like null.
					boolean smtServeurEstVide = smtpServeur == null || smtpServeur.trim().equals("") ? true : false;
					boolean expediteurEstVide = expediteur == null || expediteur.trim().equals("") ? true : false;
					boolean admin1EstVide = admin1 == null || admin1.trim().equals("") ? true : false;
					boolean admin2EstVide = admin2 == null || admin2.trim().equals("") ? true : false;
					boolean admin3EstVide = admin3 == null || admin3.trim().equals("") ? true : false;

					// The server and sender are each mandatory, but one non-empty administrator is
					// enough. Example: admin1 null, admin2 "", admin3 "ops" passes; all three
					// empty fails.
					if (smtServeurEstVide || expediteurEstVide || (admin1EstVide && admin2EstVide && admin3EstVide)) {
						String description = (String) msg.get("ERREUR_MAIL_PARAMETRE");
						messagerieErrIhm.ajouterErreur(description);

						journalService.creerJournal(
								"ERREUR_MAIL_PARAMETRE",
								"MSG_ID_CTRL_INTEGRITE_MESSAGERIE", 
								"10", 3);
						
					} 
				} else {
					// With task "11" running but no Paremail row, the same parameter error is
					// reported as for incomplete settings.
					String description = (String) msg.get("ERREUR_MAIL_PARAMETRE");
					messagerieErrIhm.ajouterErreur(description);

					journalService.creerJournal(
							"ERREUR_MAIL_PARAMETRE",
							"MSG_ID_CTRL_INTEGRITE_MESSAGERIE", 
							"10", 3);
				}

			}
		}
		
		c.stop();

		return messagerieErrIhm.isEnErreur();
	}

	/**
	 * Reports duplicate acquisition endpoints in two stages. First, when the configured collector
	 * thread count exceeds one and the protocol-3 source list has more than one entry, one message
	 * is added. Then every pair of sources with different compteur is compared on a normalised
	 * endpoint string, and each matching pair is reported once.
	 */
	private boolean testIntegriteSourceacq() {

		ISourceacqService sourceacqService = (ISourceacqService) RequestAnalyser
				.getBeanFromSpringContext("sourceacqService");

		List<Sourceacq> sources = sourceacqService.getSourceacq();

		// ---------------------------------------------------------------
		// Vérifier que s'il y a plus d'une source en protocole PPP
		// et que le nombre de thread télécollecteur est > à 1 envoyer
		// un message d'erreur
		// ---------------------------------------------------------------
		List<Object> dejaTeste = new ArrayList<Object>();
		// Without Conf.conf the thread-count rule is skipped entirely and only the pairwise
		// comparison runs.
		if (Conf.conf != null) {
			String nbThreadTelStr = Conf.conf
					.getProperty("nombre.threadTeleCollecteur");
			// A missing or non-numeric property makes parseInt throw; the catch swallows it, so
			// the thread-count rule is silently skipped in that case.
			try {
				int nbThreadTel = Integer.parseInt(nbThreadTelStr);
				if (nbThreadTel > 1) {

					List<Sourceacq> ppp = sourceacqService
							.getSourceacqParProtocole(3);
					if (ppp != null && ppp.size() > 1) {

						String message = (String) msg
								.get("ID_MSG_INTEGRITE_SOURCE_PPP_MULTIPLE");
						sourceErrIhm.ajouterErreur(message);
						
						journalService
								.creerJournal(
										"ID_MSG_INTEGRITE_SOURCE_PPP_MULTIPLE",
										"MSG_ID_CTRL_INTEGRITE_SOURCE",
										"10", 3);
					}
				}
			} catch (Exception e) {
				// rien a faire
			}
		}

		// Pairs are compared in both orders, but dejaTeste holds every source already used as s1,
		// so the pair (A,B) is reported while A is s1 and skipped later when B is s1. The
		// membership test uses List.contains, so entity equality decides it.
		for (Sourceacq s1 : sources) {
			for (Sourceacq s2 : sources) {

				Protocole p1 = s1.getProtocoleCom();
				Protocole p2 = s2.getProtocoleCom();

				String ch1 = p1.getCheminfichier();
				String ch2 = p2.getCheminfichier();

				// Null paths become "" and others are trimmed, so two sources with no path and no
				// other normalisation compare equal and are reported as a duplicate.
				ch1 = (ch1 == null) ? "" : ch1.trim();
				ch2 = (ch2 == null) ? "" : ch2.trim();

				// -------------------------------------------------------------------
				// En TCP/IP serveur, comparer les sources sur localhost:<port>
				// -------------------------------------------------------------------

				if (p1.getProtocole() == Protocole.PROTOCOLE_TCP_IP && p1.isTcpServeur())
					ch1 = "localhost" + ":" + p1.getPort();
				if (p2.getProtocole() == Protocole.PROTOCOLE_TCP_IP && p2.isTcpServeur())
					ch2 = "localhost" + ":" + p2.getPort();

				// -------------------------------------------------------------------
				// concatener le numero ppp pour la gestion de deux serveur ppp sur
				// une meme machine
				// -------------------------------------------------------------------

				if (p1.getProtocole() == Protocole.PROTOCOLE_PPP)
					ch1 += p1.getConnexionppp();
				if (p2.getProtocole() == Protocole.PROTOCOLE_PPP)
					ch2 += p2.getConnexionppp();

				// Comparing compteur excludes a source from matching itself; sources with equal
				// compteur are never reported against each other.
				if (!p1.getCompteur().equals(p2.getCompteur())) {

					if (ch1.equals(ch2)) {

						// Example: sources A and B both normalise to "localhost:5000". With A as
						// s1, B is not yet in dejaTeste and the pair is reported. With B as s1, A
						// is already in dejaTeste and nothing is added.
						if (!dejaTeste.contains(s2)) {

							String description = (String) msg
									.get("ID_MSG_INTEGRITE_SOURCE_CHE");
							String para1 = "<span style=\"font-weight:bold\">"
									+ s1.getLibelle() + "</span>";
							String para2 = "<span style=\"font-weight:bold\">"
									+ s2.getLibelle() + "</span>";
							description = MessageFormatTorvavel.format(
									description, new Object[] { para1, para2 });

							sourceErrIhm.ajouterErreur(description);
							
							journalService
									.creerJournal(
											"ID_MSG_INTEGRITE_SOURCE_CHE"
													+ "##" + para1 + "@@"
													+ para2,
											"MSG_ID_CTRL_INTEGRITE_SOURCE",
											"10", 3);
						} // if
					} // if
				} // if
			} // for
			// Added only after its inner loop finishes, so s1 is still compared against every
			// other source before being excluded.
			dejaTeste.add(s1);
		} // for

		return sourceErrIhm.isEnErreur();
	}

	/**
	 * Every site returned by getParsites must have at least one operator parameter row; a null or
	 * empty list adds one message naming the site. The operateursService bean is fetched but not
	 * used here.
	 */
	private boolean testIntegriteParaOperateur() {

		IParsiteService parsiteService = (IParsiteService) RequestAnalyser
				.getBeanFromSpringContext("parsiteService");
		IParopService paropService = (IParopService) RequestAnalyser
				.getBeanFromSpringContext("paropService");
		IOperateursService operateursService = (IOperateursService) RequestAnalyser
				.getBeanFromSpringContext("operateursService");
		List<Parsite> parsites = parsiteService.getParsites();
		for (Parsite parsite : parsites) {
			// --------------------------------------------------------
			// parops ne doit être vide
			// --------------------------------------------------------
			List<Parop> parops = paropService.getListParopParSite(parsite
					.getCompteur());
			// Null and empty lists are treated the same, so a service that returns null for an
			// unknown site still yields an error rather than an exception.
			if (parops == null || parops.size() == 0) {

				String description = (String) msg
						.get("ID_MSG_INTEGRITE_OPERATEUR_PARAMETRAGE");
				String para1 = "<span style=\"font-weight:bold\">"
						+ parsite.getLibelleParsite() + "</span>";
				description = MessageFormatTorvavel.format(description,
						new Object[] { para1 });

				paropErrIhm.ajouterErreur(description);
				
				journalService
						.creerJournal(
								"ID_MSG_INTEGRITE_OPERATEUR_PARAMETRAGE"
										+ "##" + para1,
								"MSG_ID_CTRL_INTEGRITE_PAR_OP",
								"10", 3);
			}
		}
		return paropErrIhm.isEnErreur();
	}

	/**
	 * For each operator parameter whose operator is active, checks direction and faisceau routing
	 * independently. When the row's direction or faisceau flag equals 1, at least one entry of
	 * that kind on the same acquisition site must belong to the same operator code. Otherwise the
	 * site and operator are reported in the matching section.
	 */
	private boolean testIntegriteRoutageOperateur() {

		IParopService paropService = (IParopService) RequestAnalyser
				.getBeanFromSpringContext("paropService");
		IDirectionService directionService = (IDirectionService) RequestAnalyser
				.getBeanFromSpringContext("directionService");
		IFaisceauService faisceauService = (IFaisceauService) RequestAnalyser
				.getBeanFromSpringContext("faisceauService");

		List<Parop> parops = paropService.getParametresOperateurs();
		// ---------------------------------------------------
		// Verifier que si l'un des parop est en routage de
		// type direction il s'y a exactement le meme
		// operateur en parametrage
		//
		// Verifier que si l'un des parop est en routage de
		// type faisceau il s'y a exactement le meme
		// operateur en parametrage
		// ----------------------------------------------------

		for (Parop parop : parops) {
			
			// ------------------------------------------------------------------------------------------
			// Si l'operateur est inactif on ne fait pas des tests d'intégrité des routage
			// ------------------------------------------------------------------------------------------
			
			if(parop.getOperateur().isActif())
			{

				// Only a value of exactly 1 triggers the check; any other flag value skips
				// direction routing for this row.
				if (parop.getDirection() == 1) {
					List<Direction> directions = directionService
							.getDirectionParSourceacqSite(parop.getPk()
									.getSourceacqsite());
					boolean trouver = false;
					// A null or empty list leaves trouver false, so routing enabled with no
					// directions configured on the site is reported.
					if (directions != null && directions.size() > 0) {
						for (Direction direction : directions) {
							// The match compares the direction's operator code with the key's
							// operator field, so a direction belonging to another operator on the
							// same site does not count.
							if (direction.getParop().getOperateur()
									.getOperateur()
									.equals(parop.getPk().getOperateur())) {
								trouver = true;
								break;
							}
						}
					}
					if (!trouver) {
						String description = (String) msg
								.get("ID_MSG_INTEGRITE_OPERATEUR_DIRECTION");
						String para1 = "<span style=\"font-weight:bold\">"
								+ parop.getSource().getLibelleParsite()
								+ "</span>";
						String para2 = "<span style=\"font-weight:bold\">"
								+ parop.getOperateur().getLibelle() + "</span>";
						description = MessageFormatTorvavel.format(description,
								new Object[] { para1, para2 });
	
						directionErrIhm.ajouterErreur(description);
						
						journalService
								.creerJournal(
										"ID_MSG_INTEGRITE_OPERATEUR_DIRECTION"
												+ "##" + para1 + "@@" + para2,
										"MSG_ID_CTRL_INTEGRITE_ROUTAGE_OP",
										"10", 3);
					} // if
	
				} // if
	
				if (parop.getFaisceau() == 1) {
					List<Faisceau> fs = faisceauService
							.getFaisceauxParSourceacqSite(parop.getPk()
									.getSourceacqsite());
					boolean trouver = false;
					if (fs != null && fs.size() > 0) {
						for (Faisceau f : fs) {
							if (f.getParop().getOperateur().getOperateur()
									.equals(parop.getPk().getOperateur())) {
								trouver = true;
								break;
							}
						}
					}
					if (!trouver) {
						String description = (String) msg
								.get("ID_MSG_INTEGRITE_OPERATEUR_FAISCEAU");
						String para1 = "<span style=\"font-weight:bold\">"
								+ parop.getSource().getLibelleParsite()
								+ "</span>";
						String para2 = "<span style=\"font-weight:bold\">"
								+ parop.getOperateur().getLibelle() + "</span>";
						description = MessageFormatTorvavel.format(description,
								new Object[] { para1, para2 });
	
						faisceauErrIhm.ajouterErreur(description);
						
						journalService
								.creerJournal(
										"ID_MSG_INTEGRITE_OPERATEUR_FAISCEAU"
												+ "##" + para1 + "@@" + para2,
										"MSG_ID_CTRL_INTEGRITE_ROUTAGE_OP",
										"10", 3);
	
					} // if
	
				} // if
			}// if
		} // for

		// True when either section collected an error; lancerTestIntegrite then checks each
		// section separately.
		if (!directionErrIhm.isEnErreur() && !faisceauErrIhm.isEnErreur())
			return false;

		return true;
	}

	/**
	 * For each operator parameter, checks that national and international margin entries exist.
	 * The check is skipped when the operator's unique default tariff is attached to a different
	 * acquisition site. If no default tariff exists, or it is on the row's own site, each missing
	 * kind adds a message naming site and operator. One row can therefore fill both sections.
	 */
	private boolean testIntegeriteTarifNatEtInt() {

		IMargnatService margnatService = (IMargnatService) RequestAnalyser
				.getBeanFromSpringContext("margnatService");
		IMargintService margintService = (IMargintService) RequestAnalyser
				.getBeanFromSpringContext("margintService");
		ITarifdefautService tarifDefautService = (ITarifdefautService) RequestAnalyser
				.getBeanFromSpringContext("tarifdefautService");
		IParopService paropService = (IParopService) RequestAnalyser
				.getBeanFromSpringContext("paropService");

		List<Parop> ps = paropService.getParametresOperateurs();
		for (Parop p : ps) {

			String para1 = "<span style=\"font-weight:bold\">"
					+ p.getSource().getLibelleParsite() + "</span>";
			String para2 = "<span style=\"font-weight:bold\">"
					+ p.getOperateur().getLibelle() + "</span>";

			// ------------------------------------------------------------
			// Si le tarif par defaut de l'operateur est rattache a un
			// autre site on ignore
			// ------------------------------------------------------------

			Tarifdefaut tf = tarifDefautService
					.getTarifDefautUniqueParOperateur(p.getPk().getOperateur());
			// Example: default tariff on site 3, parameter row on site 5, so both margin checks
			// are skipped; a row on site 3, or no default tariff at all, is checked.
			if (tf == null
					|| tf.getSourceacqsite().intValue() == p.getPk()
							.getSourceacqsite().intValue()) {

				// The null and true arguments are passed unchanged to the service.
				List<Margnat> margnat = margnatService.getListMargantParParop(
						p.getPk(), null, true);
				if (margnat == null || margnat.size() == 0) {
					String description = (String) msg
							.get("ID_MSG_INTEGRITE_TARIF_NAT");
					description = MessageFormatTorvavel.format(description,
							new Object[] { para1, para2 });

					tarifNatErrIhm.ajouterErreur(description);
					
					journalService
							.creerJournal(
									"ID_MSG_INTEGRITE_TARIF_NAT"
											+ "##" + para1 + "@@" + para2,
									"MSG_ID_CTRL_INTEGRITE_TARIFICATION",
									"10", 3);
				} // if
			}

			// Repeats the same site condition as above, so both margin kinds are checked or
			// skipped together.
			if (tf == null
					|| tf.getSourceacqsite().intValue() == p.getPk()
							.getSourceacqsite().intValue()) {

				List<Margint> margint = margintService
						.getListMargintParParop(p.getPk());
				if (margint == null || margint.size() == 0) {
					String description = (String) msg
							.get("ID_MSG_INTEGRITE_TARIF_INT");
					description = MessageFormatTorvavel.format(description,
							new Object[] { para1, para2 });

					tarifIntErrIhm.ajouterErreur(description);
					
					journalService
							.creerJournal(
									"ID_MSG_INTEGRITE_TARIF_INT"
											+ "##" + para1 + "@@" + para2,
									"MSG_ID_CTRL_INTEGRITE_TARIFICATION",
									"10", 3);
				} // if
			}
		} // for

		// Returns true when either margin section is in error; the caller adds each section only
		// if it holds errors.
		if (!tarifNatErrIhm.isEnErreur() && !tarifIntErrIhm.isEnErreur())
			return false;

		return true;
	}

	/**
	 * Every operator returned by getOperateursParametreActifPourTousSites must have at least one
	 * default tariff; a null or empty list adds one message naming the operator.
	 */
	private boolean testIntegeriteTarifDefaut() {

		IOperateursService operateurService = (IOperateursService) RequestAnalyser
				.getBeanFromSpringContext("operateursService");
		ITarifdefautService tarifdefautService = (ITarifdefautService) RequestAnalyser
				.getBeanFromSpringContext("tarifdefautService");

		List<Listeop> ops = operateurService
				.getOperateursParametreActifPourTousSites();
		for (Listeop op : ops) {

			List<Tarifdefaut> ts = tarifdefautService
					.getTarifDefautParOperateur(op.getOperateur());

			// Only the absence of default tariffs is tested here; how many exist beyond one is not
			// examined.
			if (ts == null || ts.size() == 0) {
				String description = (String) msg
						.get("ID_MSG_INTEGRITE_TARIF_DEF");
				String para1 = "<span style=\"font-weight:bold\">"
						+ op.getLibelle() + "</span>";
				description = MessageFormatTorvavel.format(description,
						new Object[] { para1 });

				tarifDefErrIhm.ajouterErreur(description);
				
				journalService
						.creerJournal(
								"ID_MSG_INTEGRITE_TARIF_DEF"
										+ "##" + para1,
								"MSG_ID_CTRL_INTEGRITE_TARIFICATION",
								"10", 3);
			}
		}

		return tarifDefErrIhm.isEnErreur();
	}

	/**
	 * Compares the IP address and port of every pair of room-interactivity entries with a SAE
	 * protocol, and reports pairs sharing the same "address:port" string. The same dejaTeste
	 * scheme as for acquisition sources reports each pair once.
	 */
	private boolean testIntegeriteParsae() {

		IParsaeService parsaeService = (IParsaeService) RequestAnalyser
				.getBeanFromSpringContext("parsaeService");

		List<Parsae> ps = parsaeService.getParsaeAvecProtocoleSae();

		// Holds each outer entry once its inner loop completes; List.contains relies on Parsae
		// equality.
		List<Object> dejaTeste = new ArrayList<Object>();

		for (Parsae p1 : ps) {
			for (Parsae p2 : ps) {

				if (!p1.getCompteur().equals(p2.getCompteur())) {
					// The dejaTeste check happens before the strings are built, so
					// already-compared pairs cost no concatenation.
					if (!dejaTeste.contains(p2)) {

						String ip1 = p1.getProtocolesae().getIpadresse()
								+ ":" + p1.getProtocolesae().getIpport();
						String ip2 = p2.getProtocolesae().getIpadresse()
								+ ":" + p2.getProtocolesae().getIpport();

						// Both parts are concatenated as text, so a null address on both sides
						// gives "null:port" and still matches.
						if (ip1.equals(ip2)) {

							String description = (String) msg
									.get("ID_MSG_INTEGRITE_PARSAE");
							String para1 = "<span style=\"font-weight:bold\">"
									+ p1.getLibelle() + "</span>";
							String para2 = "<span style=\"font-weight:bold\">"
									+ p2.getLibelle() + "</span>";
							description = MessageFormatTorvavel.format(
									description, new Object[] { para1, para2 });

							parsaeErrIhm.ajouterErreur(description);
							
							journalService
									.creerJournal(
											"ID_MSG_INTEGRITE_PARSAE"
													+ "##" + para1 + "@@"
													+ para2,
											"MSG_ID_CTRL_INTEGRITE_PARSAE",
											"10", 3);
						}
					} // if
				} // if
			} // for
			dejaTeste.add(p1);
		} // for

		return parsaeErrIhm.isEnErreur();
	}

	/**
	 * Detects directory-interactivity entries that share an endpoint, comparing each unordered
	 * pair once via dejaTeste. Two LDAP entries clash when address, port and connection all match.
	 * Two LAN entries are compared on their three directory paths. Two HTTP/FTP entries are
	 * compared the same way, but only when their ports are equal. Pairs of different protocols are
	 * never compared.
	 */
	private boolean testIntegeriteInteractiviteAnnuaire() {

		IParaiService paraiService = (IParaiService) RequestAnalyser
				.getBeanFromSpringContext("paraiService");

		List<Parai> ps = paraiService.getParai();

		List<Object> dejaTeste = new ArrayList<Object>();

		for (Parai p1 : ps) {

			Protocoleai pai1 = p1.getProtocoleai();

			String cheInt1 = pai1.getCheminTypeAnnuaireInterne();
			String cheExt1 = pai1.getCheminTypeAnnuaireExterne();
			String cheFra1 = pai1.getCheminTypeAnnuaireFrais();

			for (Parai p2 : ps) {

				if (!p1.getCompteur().equals(p2.getCompteur())) {
					if (!dejaTeste.contains(p2)) {

						Protocoleai pai2 = p2.getProtocoleai();
						
						// Each LDAP pair adds at most one message, even if several fields match.
						if (pai1.getProtocoleai().equals(Protocoleai.PROTOCOLE_LDAP)
							&&
							pai2.getProtocoleai().equals(Protocoleai.PROTOCOLE_LDAP))
						{
							// -------------------------------------
							// Verifier l'adresse, le port et la connexion LDAP
							// -------------------------------------
							if(pai1.getAdresse().equals(pai2.getAdresse())
									&&
							pai1.getPort().equals(pai2.getPort())
									&&
									pai1.getConnexionppp().equals(pai2.getConnexionppp()))
							{
								
								String description = (String) msg
										.get("ID_MSG_INTEGRITE_PARAI_LDAP");
								String para1 = "<span style=\"font-weight:bold\">"
										+ p1.getSourceacq().getLibelle() + "</span>";
								String para2 = "<span style=\"font-weight:bold\">"
										+ p2.getSourceacq().getLibelle() + "</span>";
								description = MessageFormatTorvavel.format(
										description, new Object[] { para1, para2 });
			
								annuaireErrIhm.ajouterErreur(description);
								
								journalService
										.creerJournal(
												"ID_MSG_INTEGRITE_PARAI_LDAP"
														+ "##" + para1 + "@@"
														+ para2,
												"MSG_ID_CTRL_INTEGRITE_PARAI",
												"10", 3);
							}// if
							// Stops an LDAP pair from falling through to the path comparisons
							// below.
							continue;
						} // if

						String cheInt2 = pai2.getCheminTypeAnnuaireInterne();
						String cheExt2 = pai2.getCheminTypeAnnuaireExterne();
						String cheFra2 = pai2.getCheminTypeAnnuaireFrais();						
						
						// Each of p1's internal, external and costs paths is compared with all
						// three of p2's, so an internal path equal to the other entry's external
						// path is also a clash.
						if (pai1.getProtocoleai().equals(Protocoleai.PROTOCOLE_LAN)
								&&
								pai2.getProtocoleai().equals(Protocoleai.PROTOCOLE_LAN))
						{

							// Up to three messages can be added for one LAN pair, one per p1 path
							// that matches any p2 path.
							testCheminAnnuaire("LAN", cheInt1, new String[] { cheInt2, cheExt2, cheFra2 },"interne",p1.getSourceacq().getLibelle(),p2.getSourceacq().getLibelle());
							testCheminAnnuaire("LAN", cheExt1, new String[] { cheInt2, cheExt2, cheFra2 },"externe",p1.getSourceacq().getLibelle(),p2.getSourceacq().getLibelle());
							testCheminAnnuaire("LAN", cheFra1, new String[] { cheInt2, cheExt2, cheFra2 },"frais",p1.getSourceacq().getLibelle(),p2.getSourceacq().getLibelle());
							continue;
						} // if 
						
						// Two HTTP/FTP entries on different ports are never compared, even with
						// identical paths.
						if (pai1.getProtocoleai().equals(Protocoleai.PROTOCOLE_HTTP_FTP)
								&&
								pai2.getProtocoleai().equals(Protocoleai.PROTOCOLE_HTTP_FTP)
								&&
								pai1.getPort().equals(pai2.getPort()))
						{
								testCheminAnnuaire("HTTP/FTP", cheInt1, new String[] { cheInt2, cheExt2, cheFra2 },"interne",p1.getSourceacq().getLibelle(),p2.getSourceacq().getLibelle());
								testCheminAnnuaire("HTTP/FTP", cheExt1, new String[] { cheInt2, cheExt2, cheFra2 },"externe",p1.getSourceacq().getLibelle(),p2.getSourceacq().getLibelle());
								testCheminAnnuaire("HTTP/FTP", cheFra1, new String[] { cheInt2, cheExt2, cheFra2 },"frais",p1.getSourceacq().getLibelle(),p2.getSourceacq().getLibelle());							
						} // if
					} // if
				} // if
			} // for

			// Marks p1 as already compared so the reversed pair is skipped when p2 becomes the
			// outer entry.
			dejaTeste.add(p1);

		} // for

		return annuaireErrIhm.isEnErreur();
	}
	
	/**
	 * Reports che1 when it equals any of the three che2 entries. typeAnnuaire chooses the message
	 * key: "interne" and "externe" are recognised and any other value uses the costs key.
	 * protocole "LAN" chooses the LAN label and any other value the HTTP/FTP label. The message
	 * gets both source labels and the protocol label, each in bold.
	 */
	private void testCheminAnnuaire(String protocole,String che1,String[] che2,String typeAnnuaire,String source1Lib,String source2Lib){
		
		// A null or empty che1 never matches, so two entries with blank paths are not reported.
		// Null che2 elements are harmless because equals(null) is false.
		if (che1 != null && !che1.isEmpty() &&
				(che1.equals(che2[0])
						|| che1.equals(che2[1]) || che1
						.equals(che2[2]))) {

			String description = null;
			String message = null;
			String idmessageInfo = null;
			
			// idmessageInfo keeps the bare key for the journal, while message holds the translated
			// text for the screen.
			if(typeAnnuaire.equals("interne")){
				
				message = (String) msg.get("ID_MSG_INTEGRITE_PARAI_CHE_INT");
				idmessageInfo = "ID_MSG_INTEGRITE_PARAI_CHE_INT"; 				

			}else if(typeAnnuaire.equals("externe")){

				message = (String) msg.get("ID_MSG_INTEGRITE_PARAI_CHE_EXT");				
				idmessageInfo = "ID_MSG_INTEGRITE_PARAI_CHE_EXT"; 				
			}else{

				message = (String) msg.get("ID_MSG_INTEGRITE_PARAI_CHE_FRA");				
				idmessageInfo = "ID_MSG_INTEGRITE_PARAI_CHE_FRA"; 								
			}
			
			// The protocol parameter is reused to hold the translated label, so only the first
			// comparison above uses its raw "LAN"/"HTTP/FTP" value.
			if(protocole.equals("LAN"))
				protocole = (String) msg.get("PROTOCOLE_LAN_FICHIER");
			else
				protocole = (String) msg.get("PROTOCOLE_HTTP_FTP");
			
			// The labels are wrapped before both uses, so the journal entry carries the same HTML
			// spans as the displayed message.
			source1Lib = "<span style=\"font-weight:bold\">" + source1Lib + "</span>";
			source2Lib = "<span style=\"font-weight:bold\">" + source2Lib + "</span>";
			protocole = "<span style=\"font-weight:bold\">" + protocole + "</span>";
	
			description = MessageFormatTorvavel.format(message, new Object[] { source1Lib, source2Lib,protocole });

			annuaireErrIhm.ajouterErreur(description);
			
			// Journal text uses "##" between key and parameters and "@@" between parameters, the
			// same format as the other checks.
			journalService.creerJournal(idmessageInfo + "##"
					+ source1Lib + "@@" + source2Lib + "@@" + protocole,
					"MSG_ID_CTRL_INTEGRITE_PARAI",
					"10", 3);
			
		} // if		
	}

	/**
	 * Rebuilt by initDataErr on each full run; null until a run has gone past the automatic-option
	 * check.
	 */
	private List<IntegriteSectionIHM> dataErreur = null;

	/**
	 * May return null before any run has reached initDataErr, so a page binding should tolerate
	 * that.
	 */
	public List<IntegriteSectionIHM> getDataErreur() {

		return dataErreur;
	}

	/**
	 * True whenever the request carries a non-empty "integrite" parameter, whatever its value; it
	 * does not depend on any check result.
	 */
	public boolean isRendered() {

		String integrite = RequestAnalyser.getParameterFromRequest("integrite");

		if (integrite == null || integrite.isEmpty())
			return false;

		return true;
	}

	/**
	 * Shows a page's own error block only when the request's page name maps to a section that
	 * currently holds errors. Any "etape" parameter hides it, even an empty one.
	 */
	public boolean isRenderedParPage() {

		String page = RequestAnalyser.getNomPageFromRequest();

		String para = RequestAnalyser.getParameterFromRequest("etape");
		if (para != null)
			return false;

		// Pages not registered in mapErrIntegrite get null here and are never rendered.
		IntegriteSectionIHM errIhm = mapErrIntegrite.get(page);

		if (errIhm != null && errIhm.isEnErreur())
			return true;

		return false;
	}

	/**
	 * Returns the live error list of the current page's section when it is in error; otherwise a
	 * new empty list, never null.
	 */
	public List<IntegriteDetailsIHM> getDataIntegriteParPage() {

		String page = RequestAnalyser.getNomPageFromRequest();

		IntegriteSectionIHM errIhm = mapErrIntegrite.get(page);

		if (errIhm != null && errIhm.isEnErreur())
			return errIhm.getErreurs();

		return new ArrayList<IntegriteDetailsIHM>();
	}

	/**
	 * State for getTest, changed on every call to that getter.
	 */
	private String test = "A";

	/**
	 * The first call returns "B" and every later call on the same instance returns "C", since only
	 * "A" leads to "B".
	 */
	public String getTest() {

		if (test.equals("A"))
			test = "B";
		else
			test = "C";

		return test;
	}
	
	/**
	 * Returns an inline CSS display value: "display:none;" when the general parameters disable
	 * automatic integrity control, "display:block;" otherwise. It reads the first general
	 * parameter record on each call.
	 */
	public String getStyleVoileCtrlIntegrite() {
		
		IPargenService pargenService = (IPargenService) RequestAnalyser.getBeanFromSpringContext("pargenService");
		PargenComplet pargen = pargenService.getFirstPargenComplet();
		
		if(!pargen.isCtrlIntegriteAuto()){
			return "display:none;";
		}
		
		return "display:block;";
	}

	public IJournalService getJournalService() {
		return journalService;
	}

	/**
	 * Must be called before lancerTest or lancerTestAuto, since every run writes to the journal.
	 */
	public void setJournalService(IJournalService journalService) {
		this.journalService = journalService;
	}
}
