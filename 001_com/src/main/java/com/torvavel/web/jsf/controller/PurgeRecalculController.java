/*
 * Backs a JSF page that runs maintenance tools on the telephony data, each tool over a start and
 * end date held in its own grid row. The tool is picked in a combo whose value starts with an id
 * followed by ')'. executerImmediatement branches on that id. Three of its branches each start a
 * background thread with the same steps: stop the collector processes through ProcessusFactory
 * proxies, do the work through IOutilsService or raw SQL, then restart them. Worker threads report
 * progress through boolean fields. The getInfoProcessus1/2/4 getters read those fields when the
 * page polls, using a helper thread that rebuilds an HTML status block.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.dao.IJdbcDao;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.proxy.ProcessusFactory;
import com.torvavel.vtp.metier.proxy.impl.CollecteurProxy;
import com.torvavel.vtp.metier.proxy.impl.ManagerProxy;
import com.torvavel.vtp.metier.proxy.impl.PlanificateurProxy;
import com.torvavel.vtp.metier.proxy.impl.SipServiceProxy;
import com.torvavel.vtp.metier.proxy.impl.TeleCollecteurProxy;
import com.torvavel.vtp.metier.service.IFeriesService;
import com.torvavel.vtp.metier.service.IJournalService;
import com.torvavel.vtp.metier.service.IMargcourtService;
import com.torvavel.vtp.metier.service.IMargintService;
import com.torvavel.vtp.metier.service.IMargnatService;
import com.torvavel.vtp.metier.service.IOperateursService;
import com.torvavel.vtp.metier.service.IPargenService;
import com.torvavel.vtp.metier.service.IParopService;
import com.torvavel.vtp.metier.service.IParsiteService;
import com.torvavel.vtp.metier.service.IPlageService;
import com.torvavel.vtp.metier.service.IRemiseService;
import com.torvavel.vtp.metier.service.ISourceacqService;
import com.torvavel.vtp.metier.service.ITarifService;
import com.torvavel.vtp.metier.service.ITarifdefautService;
import com.torvavel.vtp.metier.service.ITicketbrutService;
import com.torvavel.vtp.metier.stats.service.IGeneralService;
import com.torvavel.vtp.metier.stats.service.IOutilsService;
import com.torvavel.vtp.metier.stats.service.ITicketService;
import com.torvavel.web.jsf.bean.PurgeRecalculIHM;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.model.PurgeRecalculModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.PurgeCommView;
import com.torvavel.web.jsf.view.PurgeRecalculView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.CellValueChangeEvent;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;
import com.lorvotor.faces.shared.smartrefresh.SmartRefreshManager;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

/**
 * Grid controller whose rows are PurgeRecalculIHM objects, one per tool; each row's libelleMethode
 * begins with the same "id)" prefix as the combo value, which is how dates are matched to the
 * selected tool.
 */
public class PurgeRecalculController extends AbstractControllerGrid {

	/**
	 * Main page view: tool combo, tool grid, the info windows for tools 1, 2 and 4, and the source
	 * and unprocessed-ticket fields read by the export tool.
	 */
	private PurgeRecalculView view;
	/**
	 * View of the purge tool's advanced-parameters window; its source, unprocessed-tickets and
	 * monthly-purge controls are read inside the purge worker thread.
	 */
	private PurgeCommView viewParAvcPurgeComm;
	/**
	 * Model that supplies the tool rows to the grid through getDataGrid.
	 */
	private PurgeRecalculModel model;
	/**
	 * Message bundle resolved from #{msg} in the constructor; used for every label, status text
	 * and journal title built here.
	 */
	private JsfResourceBundle msg;
	/**
	 * Period-editing window controller that ouvirPeriode fills from the selected row's dates.
	 */
	private PeriodeOutilsController periodeFenetre;

	/**
	 * Runs the purge, export-purge-reimport and SIP coherence operations from the worker threads.
	 */
	private IOutilsService outilsService;
	/**
	 * Writes the journal entries around the SIP coherence run and the duplicate-ticket deletion.
	 */
	private IJournalService journalService;
	private ITicketbrutService ticketBrutService;
	private ITicketService ticketService;
	/**
	 * In this class, this service and the following ones down to serviceRemise are only stored and
	 * returned by their accessors; serviceGeneral is the one passed on, to model.getDataGrid.
	 */
	private ITarifService serviceTarif;
	private IMargcourtService serviceMargcourt;
	private IPlageService servicePlage;
	private IMargintService serviceMargint;
	private IMargnatService serviceMargnat;
	private IOperateursService serviceOperateur;
	private ITarifdefautService serviceTarifDefaut;
	private IGeneralService serviceGeneral;
	private IPargenService servicePargen;
	private IParopService serviceParop;
	private IParsiteService serviceSite;
	private IFeriesService serviceFeries;
	private IRemiseService serviceRemise;

	/**
	 * Worker thread for tool 2; while it is non-null and alive, a new selection of tool 2 does not
	 * start another run.
	 */
	private Thread exportPurgeReImportTicket = null;
	/**
	 * Worker thread for tool 1, guarded in the same way as the export thread.
	 */
	private Thread purgeComm = null;
	/**
	 * Worker thread for tool 4, guarded in the same way.
	 */
	private Thread suppressionTicketEnDouble = null;
	/**
	 * Static, so the alive check in executerImmediatement blocks a second coherence run from any
	 * instance of this controller, not only this one.
	 */
	public static Thread coherenceSip = null;
	/**
	 * Set true by the export worker while setExportPurgeReImportCommunication runs, and back to
	 * false when it returns or throws.
	 */
	private boolean isExportImportCommEnCours = false;
	/**
	 * Set true once the export returns normally; getInfoProcessus2String then shows the green
	 * finished message.
	 */
	private boolean isExportImportCommTerminer = false;

	// booleen pour savoir si on à arreter un processus afin de prévenir l'utilisateur que les autres processus sont arrêté aussi
	private boolean isArretProcessus = false;
	// boo pour savoir si l'on supprime les tickets en double
	private boolean isSuppressionTicketEnDouble = false;
	
	/**
	 * Set true by the purge worker after setPurgeCommunication returns; drives the green message
	 * in getInfoProcessus1String.
	 */
	private boolean isInfoProcessusPurgeComTerminer = false;
	
	/**
	 * True while the duplicate-ticket deletes run; read by getInfoProcessus4String for the orange
	 * in-progress line.
	 */
	private boolean isSuppTicketDoubleEnCours = false;
	/**
	 * Set after the deletes and the pause that follows; selects the green finished line in window
	 * 4.
	 */
	private boolean isSuppTicketDoubleTerminer = false;
	
	// chaine ID pour savoir les methode d outils à executer
	public static final String OUTILS_LAB_RECALCUL_COUTS = "99";
	/**
	 * These ids are compared with the text before the first ')' of the combo value, so a combo
	 * value such as "5)xyz" selects the SIP coherence tool.
	 */
	public static final String OUTILS_LAB_COHERENCE_SIP = "5";
	public static final String OUTILS_LAB_SUPP_TICKET_DOUBLE = "4";
	public static final String OUTILS_LAB_PURGE_COMM = "1";
	public static final String OUTILS_LAB_EXPORT_PURGE_IMP_COMM = "2";
	public static final String OUTILS_SIMULATION = "3";

	// permet d animer la zone d information
	private String annimation = "";
	/**
	 * Dot counter for the purge window only; the field above it is one counter shared by the
	 * windows of tools 2 and 4, so polling either advances both.
	 */
	private String annimationPurgeCom = "";
	/**
	 * Lists the acquisition sources offered in the source combobox.
	 */
	private ISourceacqService sourceacqService;

	/**
	 * Initial content of the three info windows, a loading placeholder, shown until a background
	 * build first replaces it.
	 */
	private String infoProcessus1 = "<div style=\"margin-left:auto;margin-right:auto;margin-top:25px;\" class=\"cjLoading\"></div>";
	private String infoProcessus2 = "<div style=\"margin-left:auto;margin-right:auto;margin-top:25px;\" class=\"cjLoading\"></div>";
	private String infoProcessus4 = "<div style=\"margin-left:auto;margin-right:auto;margin-top:25px;\" class=\"cjLoading\"></div>";

	/**
	 * Must be created during a JSF request, because it reads FacesContext.getCurrentInstance() to
	 * resolve the bundle.
	 */
	public PurgeRecalculController() {
		FacesContext fc = FacesContext.getCurrentInstance();
		// The value binding evaluates the #{msg} expression and casts the result to the library
		// bundle type.
		this.msg = (JsfResourceBundle) fc.getApplication().createValueBinding("#{msg}").getValue(fc);
		this.view = new PurgeRecalculView();
		this.viewParAvcPurgeComm = new PurgeCommView();
		// The field has no initializer, so this branch creates the model on each construction
		// unless a subclass or injection set it first.
		if (this.model == null) {
			this.model = new PurgeRecalculModel();
		}
		this.periodeFenetre = new PeriodeOutilsController();
	}
	
	/**
	 * Permet de récuperer la liste des sources en DB pour les afficher dans une combobox
	 * @return la liste des sources
	 */
	public List<SelectItem> getSourcesItems() {
		// Delegates to ListSelectItemsUtil with the injected source service and the bundle for
		// labels.
		return ListSelectItemsUtil.getSourcesacqItems(this.sourceacqService, this.msg);
	}

	/**
	 * Returns the text before the first ')', for example "2" for "2)abc"; a value with no ')' is
	 * returned whole.
	 */
	public String getIdOutil() {
		String selectionOutil = (String) this.view.getSelectionOutil().getValue();
		String[] elements = selectionOutil.split("\\)");
		return elements[0];
	}

	/**
	 * Méthode qui s'execute lors du changement de sélection dans la combo box des outils.
	 * Elle permet de sélectionner les actions détiens de la méthode sélectionnée
	 * @param e
	 */
	public void executerImmediatement(ValueChangeEvent e) {

		// The tool is read from the combo component, not from the event, so the event argument is
		// not used.
		String selectionOutil = (String) this.view.getSelectionOutil().getValue();
		String[] tab = selectionOutil.split("\\)");
		String idOutilStr = tab[0];

		// on récupère les dates de la grille contenu dans le bean de manière à faire les actions (purge, export de recalcul..).
		Date[] dates = getDateGrid(idOutilStr);
		// Final so the anonymous Runnables can capture them; both are null when the tool's row has
		// no start or no end date.
		final Date deb = dates[0];
		final Date fin = dates[1];
		// Used only by the simulation branch to send both dates as text.
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

		// Each branch below handles one tool id; an id matching none of them does nothing.
		if (idOutilStr.equals(OUTILS_LAB_COHERENCE_SIP)) {
			// A run still alive only produces the "in progress" message; no second thread is
			// created.
			if (coherenceSip != null && coherenceSip.isAlive()) {
				this.view.ajouterMessage((String) this.msg.get("LIBELLE_TRAITEMENT_EN_COURS"), "/resources/images/User24.png");
			} else {
				// The thread journals a start entry, runs the coherence check over deb..fin, then
				// journals LOG_2003; an exception in any step ends the thread before the later
				// steps.
				coherenceSip = new Thread(new Runnable() {
					public void run() {
						PurgeRecalculController.this.journalService.creerJournal((String) PurgeRecalculController.this.msg.get("OUTILS_LAB_COHERENCE_SIP"),
								"ID_LAB_PURGE_RECALCUL", "4", Integer.valueOf(4));
						PurgeRecalculController.this.outilsService.setCoherenceSipAnnuaire(1, deb, fin);
						PurgeRecalculController.this.journalService.creerJournal("LOG_2003", "ID_LAB_PURGE_RECALCUL",
								"4", Integer.valueOf(4));
					}
				});
				coherenceSip.start();
				// An empty text with the user icon is posted once the thread is started.
				this.view.ajouterMessage("", "/resources/images/User24.png");
			}
		} else if (idOutilStr.equals(OUTILS_LAB_RECALCUL_COUTS)) {
			// This tool launches no work here; it only posts the finished message.
			this.view.ajouterMessage((String) this.msg.get("LIBELLE_TRAITEMENT_TERMINER"), "/resources/images/Information24.png");
		} else if (idOutilStr.equals(OUTILS_LAB_PURGE_COMM)) {// PURGE DES COMMUNICATIONS
			// The purge info window is reopened and registered for refresh before the worker
			// starts, so the user sees process states change during the stop phase.
			this.view.getInfoProcessusPurgeComFenetre().setWindowState("normal");
			AbstractViewGrid.rafraichir(this.view.getInfoProcessusPurgeComFenetre());
			// Starts a background rebuild of the window content and stores whatever string is
			// current at this moment.
			this.infoProcessus1 = getInfoProcessus1();
			// Both flags are cleared so getInfoProcessus1String falls to its last branch, the red
			// stop message, until the worker sets them.
			this.isInfoProcessusPurgeComStart = false;
			this.isInfoProcessusPurgeComTerminer = false;
			// Only one purge worker per controller; if it is still alive, the window is just
			// reopened.
			if (this.purgeComm == null || !this.purgeComm.isAlive()) {
				this.isArretProcessus = false;
				this.purgeComm = new Thread(new Runnable() {

					public void run() {

						// Raised before connecting, so polls during the shutdown phase report
						// processes being stopped.
						PurgeRecalculController.this.isArretProcessus = true;

						// connexion aux processus
						PlanificateurProxy planificateurProxy = ProcessusFactory.connexionPlanificateurProxy();
						// The proxies are connected before the try block, and the finally block
						// below restarts the processes through managerProxy.
						CollecteurProxy collecteurProxy = ProcessusFactory.connexionCollecteurProxy();
						TeleCollecteurProxy telecollecteurProxy = ProcessusFactory.connexionTeleCollecteurProxy();
						ManagerProxy managerProxy = ProcessusFactory.connexionManagerProxy();

						try {
							/**
							 * ************************************************************************************************************************************** ARRET DES PROCESSUS :
							 * Collecteur, Telecollecteur, Superviseur, Manager (autonome si il y en a un
							 */
							ProcessusFactory.killProcessusProxy(collecteurProxy, collecteurProxy.getDelaisKill());
							// Each process is killed with its own delay from getDelaisKill, in the
							// order collector, telecollector, then planificateur.
							ProcessusFactory.killProcessusProxy(telecollecteurProxy, telecollecteurProxy.getDelaisKill());
							ProcessusFactory.killProcessusProxy(planificateurProxy, planificateurProxy.getDelaisKill());

							// Remembers whether the manager was in autonomous mode so it is
							// restarted only in that case.
							boolean isManagerAutonome = false;
							// on test si le manager autonome existe et on en profite pour l'arreter si il est démarer
							if (managerProxy.getStatus() == 2) {
								// Status 2 is the value getInfoProcesusStatus shows as started;
								// the autonomous flag is only queried when the manager reports it.
								isManagerAutonome = managerProxy.isAutonome();
								if (isManagerAutonome) {
									managerProxy.stopAutonome();
								}
							}

							// The shutdown phase is over; the window stops showing the stop
							// message.
							PurgeRecalculController.this.isArretProcessus = false;

							/**
							 * ************************************************************************************************************************************** EXECUTION DE SUPPRESSION DES COMMUNICATIONS
							 */
							PurgeRecalculController.this.isInfoProcessusPurgeComStart = true;
							// Source id typed in the purge window; a non-numeric value throws
							// NumberFormatException, caught below, and the purge is skipped.
							Integer sourceacq = Integer.parseInt((String) PurgeRecalculController.this.viewParAvcPurgeComm.getSourceacq().getValue());
							boolean ticketNonTraite = PurgeRecalculController.this.viewParAvcPurgeComm.getTicketsNonTraites().isChecked();
							boolean purgeMensuelle = PurgeRecalculController.this.viewParAvcPurgeComm.getPurgeMensuelle().isChecked();
							// Runs the purge over deb..fin with the source, the
							// unprocessed-tickets option and the monthly option from the advanced
							// window.
							PurgeRecalculController.this.outilsService.setPurgeCommunication(deb, fin, sourceacq, ticketNonTraite, purgeMensuelle);
							// Cleared before the finished flag is set, because
							// getInfoProcessus1String checks the start flag first.
							PurgeRecalculController.this.isInfoProcessusPurgeComStart = false;
							PurgeRecalculController.this.isInfoProcessusPurgeComTerminer = true;
							/**
							 * ************************************************************************************************************************************** Redemarrage des processus : Manager,
							 * Collecteur, Telecollecteur Superviseur.
							 */
							if (isManagerAutonome && managerProxy.getStatus() == 2) {
								// Autonomous mode is restored only if it was on before and the
								// manager still reports status 2.
								managerProxy.startAutonome();
							}
						} catch (Exception e) {
							// Failures are only printed, and the processes are restarted by the
							// finally block.
							e.printStackTrace();
						} finally {
							// the processes start again whether the purge ended or failed
							managerProxy.startCollecteur();
							// The purge tool never stops or restarts the SIP service; only these
							// three processes are restarted.
							managerProxy.startTeleCollecteur();
							managerProxy.startPlanificateur();
						}
					}
				});
				// The request returns right after this; the page follows progress by polling
				// getInfoProcessus1.
				this.purgeComm.start();
			} 

			// Posts an empty message with the user icon whether or not a new thread was started.
			this.view.ajouterMessage("", "/resources/images/User24.png");
		} else if (idOutilStr.equals(OUTILS_LAB_EXPORT_PURGE_IMP_COMM)) {// EXPORT PURGE ET REIMPORT DES COMMUNICATIONS
			// The export info window is opened and its client id is added to the smart refresh so
			// it is redrawn on later requests.
			this.view.getInfoProcessusFenetre().setWindowState("normal");
			SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
			srm.addSmartRefreshId(this.view.getInfoProcessusFenetre().getClientId(FacesContext.getCurrentInstance()));
			// Assigning the getter's result starts a status rebuild and keeps the value current at
			// this moment.
			this.infoProcessus2 = getInfoProcessus2();
			// A new export starts only when none is alive; the three flags are reset only in that
			// case.
			if (this.exportPurgeReImportTicket == null || !this.exportPurgeReImportTicket.isAlive()) {

				this.isExportImportCommEnCours = false;
				this.isExportImportCommTerminer = false;
				this.isArretProcessus = false;
				this.exportPurgeReImportTicket = new Thread(new Runnable() {

					public void run() {

						// connexion aux processus
						PlanificateurProxy planificateurProxy = ProcessusFactory.connexionPlanificateurProxy();
						CollecteurProxy collecteurProxy = ProcessusFactory.connexionCollecteurProxy();
						TeleCollecteurProxy telecollecteurProxy = ProcessusFactory.connexionTeleCollecteurProxy();
						ManagerProxy managerProxy = ProcessusFactory.connexionManagerProxy();

						try {
							// Raised inside the try so that the catch below can clear it if
							// stopping a process fails.
							PurgeRecalculController.this.isArretProcessus = true;

							/**
							 * ************************************************************************************************************************************** ARRET DES PROCESSUS :
							 * Collecteur, Telecollecteur, Superviseur, Manager (autonome si il y en a un
							 */
							ProcessusFactory.killProcessusProxy(collecteurProxy, collecteurProxy.getDelaisKill());
							// Same kill order and per-process delays as in the purge worker.
							ProcessusFactory.killProcessusProxy(telecollecteurProxy, telecollecteurProxy.getDelaisKill());
							ProcessusFactory.killProcessusProxy(planificateurProxy, planificateurProxy.getDelaisKill());

							boolean isManagerAutonome = false;
							// on test si le manager autonome existe et on en profite pour l'arreter si il est démarer
							if (managerProxy.getStatus() == 2) {
								// The autonomous flag is only queried when the manager reports
								// status 2.
								isManagerAutonome = managerProxy.isAutonome();
								if (isManagerAutonome) {
									managerProxy.stopAutonome();
								}
							}

							try {
								// One-second pause after stopping, before the export begins; an
								// interruption is printed and the export still proceeds.
								Thread.sleep(1000L);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}

							// The window switches from the stop message to the export progress
							// message.
							PurgeRecalculController.this.isArretProcessus = false;

							/**
							 * ************************************************************************************************************************************** EXECUTION D'EXPORT, DE SUPPRESSION DES COMMUNICATIONS
							 * ET D IMPORT DES TICKETS
							 */
							PurgeRecalculController.this.isExportImportCommEnCours = true;
							// Unlike the purge tool, source and unprocessed-ticket option come
							// from the main view's export window fields.
							Integer sourceacq = Integer.parseInt((String) PurgeRecalculController.this.view.getSourceacq().getValue());
							// Exports, purges and reimports communications between deb and fin for
							// that source.
							PurgeRecalculController.this.outilsService.setExportPurgeReImportCommunication(deb, fin, sourceacq, PurgeRecalculController.this.view.getTicketsNonTraites().isChecked());
							PurgeRecalculController.this.isExportImportCommEnCours = false;
							// The window now shows the green finished line on its next rebuild.
							PurgeRecalculController.this.isExportImportCommTerminer = true;

							/**
							 * ************************************************************************************************************************************** Redemarrage des processus : Manager,
							 * Collecteur, Telecollecteur Superviseur.
							 */
							if (isManagerAutonome && managerProxy.getStatus() == 2) {
								// Restores autonomous mode under the same two conditions as in the
								// purge worker.
								managerProxy.startAutonome();
							}

						} catch (Exception e) {
							// Clearing both flags here, with the finished flag still false, makes
							// getInfoProcessus2String append no status line at all; only the
							// process table shows.
							e.printStackTrace();
							PurgeRecalculController.this.isArretProcessus = false;
							PurgeRecalculController.this.isExportImportCommEnCours = false;
						} finally {
							// the processes start again whether the export ended or failed
							managerProxy.startCollecteur();
							// Collector, telecollector and planificateur are restarted whether the
							// export succeeded or threw.
							managerProxy.startTeleCollecteur();
							managerProxy.startPlanificateur();
						}
					}
				});
				// The request returns at once; progress is read through getInfoProcessus2.
				this.exportPurgeReImportTicket.start();
			}

			this.view.ajouterMessage("", "/resources/images/User24.png");
		} else if (idOutilStr.equals(OUTILS_SIMULATION)) {

			// on test si une simulation n'a pas été executé

			CollecteurProxy collecteurProxy = ProcessusFactory.connexionCollecteurProxy();

			// The simulation runs synchronously on the request thread through a fresh collector
			// proxy; no worker thread is used.
			int statusSimu = collecteurProxy.getStatusSimulation();

			// A simulation is launched only when the collector's simulation status is neither
			// ETAT_ARRETE nor ETAT_START; either of those two values yields the
			// ERREUR_SIMU_EN_COURS message.
			if (statusSimu != CollecteurProxy.ETAT_ARRETE && statusSimu != CollecteurProxy.ETAT_START) {
				// Both dates are sent as dd/MM/yyyy HH:mm:ss strings; the row must have both
				// dates, since a null date cannot be formatted.
				collecteurProxy.simulation(sdf.format(deb), sdf.format(fin));
				this.view.ajouterMessage((String) this.msg.get("EXECUTION_SIMULATION"), "/resources/images/User24.png");
			} else {
				this.view.ajouterMessage((String) this.msg.get("ERREUR_SIMU_EN_COURS"), "/resources/images/Exclamation24.png");
			}
		} else if (idOutilStr.equals(OUTILS_LAB_SUPP_TICKET_DOUBLE)) {// suppression des tickets en double

			// Tool 4 uses its own info window, refreshed the same way as the export window.
			this.view.getInfoProcessus4Fenetre().setWindowState("normal");

			SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
			srm.addSmartRefreshId(this.view.getInfoProcessus4Fenetre().getClientId(FacesContext.getCurrentInstance()));
			// Starts a background rebuild of window 4 and keeps the current content.
			this.infoProcessus4 = getInfoProcessus4();
			if (this.suppressionTicketEnDouble == null || !this.suppressionTicketEnDouble.isAlive()) {

				this.isSuppTicketDoubleTerminer = false;
				this.isSuppTicketDoubleEnCours = false;
				this.isArretProcessus = false;
				// The DAO is taken from the Spring context here, on the request thread, and
				// captured as final for the worker.
				final IJdbcDao jdbcDao = (IJdbcDao) RequestAnalyser.getBeanFromSpringContext("jdbcDao");
				this.suppressionTicketEnDouble = new Thread(new Runnable() {

					public void run() {

						// Raised before connecting, so window 4 shows the red stop message during
						// shutdown.
						PurgeRecalculController.this.isArretProcessus = true;

						// connexion aux processus
						PlanificateurProxy planificateurProxy = ProcessusFactory.connexionPlanificateurProxy();
						CollecteurProxy collecteurProxy = ProcessusFactory.connexionCollecteurProxy();
						TeleCollecteurProxy telecollecteurProxy = ProcessusFactory.connexionTeleCollecteurProxy();
						// This tool also connects to the SIP service, the only one of the three
						// workers that stops and restarts it.
						SipServiceProxy sipserviceProxy = ProcessusFactory.connexionSipServiceProxy();
						ManagerProxy managerProxy = ProcessusFactory.connexionManagerProxy();

						try {
							/**
							 * ************************************************************************************************************************************** ARRET DES PROCESSUS :
							 * Collecteur, Telecollecteur, Superviseur, SipService, Manager (autonome si il y en a un
							 * 
							 */
							ProcessusFactory.killProcessusProxy(collecteurProxy, collecteurProxy.getDelaisKill());
							ProcessusFactory.killProcessusProxy(telecollecteurProxy, telecollecteurProxy.getDelaisKill());
							ProcessusFactory.killProcessusProxy(planificateurProxy, planificateurProxy.getDelaisKill());
							// Stops the SIP service last, after the three collector processes,
							// with its own kill delay.
							ProcessusFactory.killProcessusProxy(sipserviceProxy, sipserviceProxy.getDelaisKill());

							boolean isManagerAutonome = false;
							// on test si le manager autonome existe et on en profite pour l'arreter si il est démarrer
							if (managerProxy.getStatus() == 2) {
								// Autonomous mode is noted and stopped only when the manager
								// reports status 2.
								isManagerAutonome = managerProxy.isAutonome();
								if (isManagerAutonome) {
									managerProxy.stopAutonome();
								}
							}

							// An interruption here jumps to the outer catch and skips the deletes
							// and the restarts.
							Thread.sleep(1000L);

							// Stop phase done; the next window rebuild no longer shows the stop
							// message.
							PurgeRecalculController.this.isArretProcessus = false;

							/**
							 * ************************************************************************************************************************************** EXECUTION DE LA SUPPRESSION DES TICKETS EN
							 * DOUBLE
							 */

							PurgeRecalculController.this.isSuppTicketDoubleEnCours = true;

							// Journals the start of the deletion with the translated tool label.
							PurgeRecalculController.this.journalService.creerJournal((String) PurgeRecalculController.this.msg.get("OUTILS_LAB_SUPP_TICKET_DOUBLE"),
									"ID_LAB_PURGE_RECALCUL", "4", Integer.valueOf(4));

							try {
								// DISTINCT ON keeps one compteur per (ticketbrut, sourceacqtic)
								// group and every other row of the group is deleted; with compteur
								// 10, 11, 12 in one group, one survives and two go. With no ORDER
								// BY, the database does not specify which row survives.
								String r1 = "delete from vtp_config.ticketbrut where vtp_config.ticketbrut.compteur not in (SELECT DISTINCT ON (vtp_config.ticketbrut.ticketbrut, vtp_config.ticketbrut.sourceacqtic) compteur FROM vtp_config.ticketbrut);";
								// Each statement runs in its own session, so earlier deletes
								// persist if a later one fails; an exception skips the remaining
								// statements.
								jdbcDao.executeAvecNouvelleSession(r1);
								// Rows count as duplicates when poste, date, time, number,
								// conversation, source and line all match.
								String r2 = "delete from vtp_stats.ticket where vtp_stats.ticket.compteur not in (SELECT DISTINCT ON (vtp_stats.ticket.postetic, vtp_stats.ticket.date1, vtp_stats.ticket.heure, vtp_stats.ticket.ncomp, vtp_stats.ticket.conversation, vtp_stats.ticket.sourceacqtic, vtp_stats.ticket.ligne) compteur FROM vtp_stats.ticket);";
								jdbcDao.executeAvecNouvelleSession(r2); 
								// Only rows with facture = 0 are deleted, but the kept compteur is
								// chosen over all rows. If a group's kept row has a non-zero
								// facture, every facture = 0 row of that group is removed.
								String r3 = "delete from vtp_room.ticket where facture = 0 and vtp_room.ticket.compteur not in (SELECT DISTINCT ON (vtp_room.ticket.postetic, vtp_room.ticket.date1, vtp_room.ticket.heure, vtp_room.ticket.ncomp, vtp_room.ticket.duree, vtp_room.ticket.sourceacqtic) compteur FROM vtp_room.ticket);";
								jdbcDao.executeAvecNouvelleSession(r3);
								// SIP tickets are grouped on their own poste field and idparsip
								// instead of a line column.
								String r4 = "delete from vtp_stats.ticketsip where vtp_stats.ticketsip.compteur not in (SELECT DISTINCT ON (vtp_stats.ticketsip.postesip, vtp_stats.ticketsip.date1, vtp_stats.ticketsip.heure, vtp_stats.ticketsip.ncomp, vtp_stats.ticketsip.conversation, vtp_stats.ticketsip.sourceacqtic, vtp_stats.ticketsip.idparsip) compteur FROM vtp_stats.ticketsip);";
								jdbcDao.executeAvecNouvelleSession(r4);
							} catch (Exception e1) {
								// SQL failures are printed and the worker continues to the
								// finished state and the restarts.
								e1.printStackTrace();
							}
							// Pause before flipping the flags, so the finished message appears at
							// least one second after the last delete.
							Thread.sleep(1000L);
							PurgeRecalculController.this.isSuppTicketDoubleEnCours = false;
							PurgeRecalculController.this.isSuppTicketDoubleTerminer = true;
							// This field is written only here in this class.
							PurgeRecalculController.this.isSuppressionTicketEnDouble = false;
							/**
							 * ************************************************************************************************************************************** Redemarrage des processus : Manager,
							 * Collecteur, Telecollecteur Superviseur, SipService.
							 * 
							 */
							if (isManagerAutonome && managerProxy.getStatus() == 2) {
								// Same autonomous-mode condition as in the other workers.
								managerProxy.startAutonome();
							}
							// These restarts are inside the try, not in a finally. They run only
							// if the stop phase and both pauses complete; SQL errors, absorbed
							// above, do not prevent them.
							managerProxy.startCollecteur();
							managerProxy.startTeleCollecteur();
							managerProxy.startPlanificateur();
							// The SIP service stopped earlier is restarted with the other three
							// processes.
							managerProxy.startSipService();
						} catch (Exception e) {
							// An exception here leaves whatever flags were set at that point
							// unchanged.
							e.printStackTrace();
						}
					}
				});
				this.suppressionTicketEnDouble.start();
			}
			// Posts the empty message with the user icon, as the other tools do.
			this.view.ajouterMessage("", "/resources/images/User24.png");
		}
	}
	
	/**
	 * Builds the HTML for window 2: a table of collector, telecollector and planificateur states,
	 * then a status line chosen in priority order in progress, finished, stopping. Returns "" when
	 * no bundle is given.
	 */
	public String getInfoProcessus2String(JsfResourceBundle msg) {

		if (msg == null) {
			return "";
		}

		// connexion aux processus
		PlanificateurProxy planificateurProxy = ProcessusFactory.connexionPlanificateurProxy();
		// New proxy connections are made on every build, so each poll queries the live state of
		// the processes.
		CollecteurProxy collecteurProxy = ProcessusFactory.connexionCollecteurProxy();
		TeleCollecteurProxy telecollecteurProxy = ProcessusFactory.connexionTeleCollecteurProxy();

		// The three rows alternate between two CSS classes; each status cell comes from
		// getInfoProcesusStatus.
		StringBuffer infosProcessus = new StringBuffer();
		infosProcessus.append("<div style=\"width: 390px;\">")
		.append("<div  class=\"igGrid\" style=\"overflow: hidden; width: 100%;\" tabindex=\"-1\">")
		.append("<div class\"igGrid\" style=\"overflow: hidden; width: 100%;\">")
		.append("<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" style=\"border: 0px none ; margin: 0px; padding: 0px; overflow: hidden; table-layout: fixed; width: 100%; empty-cells: show; border-collapse: collapse;\">")
		.append("<tr>")
		.append("<th style=\"text-align:left;color:#FA7716;\" class=\"igGridColumnHeader\">").append((String) msg.get("PROCESSUS_NOM")).append("</th>")
		.append("<th style=\"text-align:center;color:#FA7716;\" class=\"igGridColumnHeader\">").append((String) msg.get("PROCESSUS_STATUS_CONNEXION")).append("</th>")
		.append("</tr>")
		.append("<tr class=\"igGridRow\">")
		.append("<td class=\"igGridColumn\">").append((String) msg.get("ID_LAB_COLLECTEUR")).append("</td>")
		.append("<td style=\"text-align:center;\" class=\"igGridColumn\">").append(getInfoProcesusStatus(collecteurProxy.getStatus(), msg)).append("</td>")
		.append("</tr>")
		.append("<tr class=\"igGridRowAlternate\">")
		.append("<td class=\"igGridColumn\">").append((String) msg.get("ID_LAB_TELECOLLECTEUR")).append("</td>")
		.append("<td style=\"text-align:center;\" class=\"igGridColumn\">").append(getInfoProcesusStatus(telecollecteurProxy.getStatus(), msg)).append("</td>")
		.append("</tr>")
		.append("<tr  class=\"igGridRow\">")
		.append("<td class=\"igGridColumn\">").append((String) msg.get("ID_LAB_SUPERVISEUR")).append("</td>")
		.append("<td style=\"text-align:center;\" class=\"igGridColumn\">").append(getInfoProcesusStatus(planificateurProxy.getStatus(), msg)).append("</td>")
		.append("</tr>").append("</table>")
		.append("</div>")
		.append("</div>")
		.append("</div>");

		// The dots cycle "" → "." → ".." → "..." → "" by one step per build; the counter is shared
		// with window 4.
		if (this.isExportImportCommEnCours) {
			if (this.annimation.equals("")) {
				this.annimation = ".";
			} else if (this.annimation.equals(".")) {
				this.annimation = "..";
			} else if (this.annimation.equals("..")) {
				this.annimation = "...";
			} else {
				this.annimation = "";
			}
			// Orange line with the in-progress text, a space, then the current dots.
			infosProcessus.append("<table style=\"width:100%;margin-top:10px;font-weight:bold;color:#FA7716;\">")
			.append("<tr>")
			.append("<td>").append((String) msg.get("OUTILS_INFO_EXPORT_PURGE_IMP_COMM_EN_COURS")).append(" ").append(this.annimation).append("</td>")
			.append("</tr>")
			.append("</table>");
		} else if (this.isExportImportCommTerminer) {
			// Finished wins over stopping; no dots are added once finished.
			infosProcessus.append("<table style=\"width:100%;margin-top:10px;font-weight:bold;color:green;\">")
			.append("<tr>")
			.append("<td>").append((String) msg.get("OUTILS_INFO_EXPORT_PURGE_IMP_COMM_TERMINER")).append("</td>")
			.append("</tr>")
			.append("</table>");
		} else if (this.isArretProcessus) {
			// This branch advances the same shared counter.
			if (this.annimation.equals("")) {
				this.annimation = ".";
			} else if (this.annimation.equals(".")) {
				this.annimation = "..";
			} else if (this.annimation.equals("..")) {
				this.annimation = "...";
			} else {
				this.annimation = "";
			}
			// In the red stop line the dots follow the text directly, with no space.
			infosProcessus.append("<table style=\"width:100%;margin-top:10px;font-weight:bold;color:red;\">")
			.append("<tr>")
			.append("<td>").append((String) msg.get("PROCESSUS_INFO_ARRET_EN_COURS")).append(annimation).append("</td>")
			.append("</tr>")
			.append("</table>");
		}

		return infosProcessus.toString();
	}

	/**
	 * Helper thread that rebuilds the window 2 content off the request thread.
	 */
	private Thread ecouteProcessus2 = null;

	/**
	 * At most one builder runs at a time; if the previous one is still alive, this call starts
	 * nothing.
	 */
	private void ecouteProcessus2(final JsfResourceBundle msg) {

		if (this.ecouteProcessus2 == null || !this.ecouteProcessus2.isAlive()) {
			this.ecouteProcessus2 = new Thread(new Runnable() {

				public void run() {
					// The builder writes the shared field directly; the bundle is taken on the
					// request thread and passed in.
					PurgeRecalculController.this.infoProcessus2 = getInfoProcessus2String(msg);
				}
			});
			this.ecouteProcessus2.start();
		}

	}

	public String getInfoProcessus2() {
		// The builder runs in the background, so the value returned here is usually the one built
		// during an earlier poll.
		ecouteProcessus2(refreshMsg());
		return this.infoProcessus2;
	}
	
	/**
	 * Helper thread for window 4, same pattern as the one for window 2.
	 */
	private Thread ecouteProcessus4 = null;
	
	/**
	 * Same layout as getInfoProcessus2String plus a SIP service row, using generic treatment texts
	 * instead of export-specific ones.
	 */
	private String getInfoProcessus4String(JsfResourceBundle msg) {

		if (msg == null) {
			return "";
		}

		// connexion aux processus
		PlanificateurProxy planificateurProxy = ProcessusFactory.connexionPlanificateurProxy();
		CollecteurProxy collecteurProxy = ProcessusFactory.connexionCollecteurProxy();
		TeleCollecteurProxy telecollecteurProxy = ProcessusFactory.connexionTeleCollecteurProxy();
		// The SIP service proxy is connected too, because tool 4 stops and restarts it.
		SipServiceProxy sipserviceProxy = ProcessusFactory.connexionSipServiceProxy();

		StringBuffer infosProcessus = new StringBuffer();
		infosProcessus.append("<div style=\"width: 390px;\">")
		.append("<div  class=\"igGrid\" style=\"overflow: hidden; width: 100%;\" tabindex=\"-1\">")
		.append("<div class\"igGrid\" style=\"overflow: hidden; width: 100%;\">")
		.append("<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" style=\"border: 0px none ; margin: 0px; padding: 0px; overflow: hidden; table-layout: fixed; width: 100%; empty-cells: show; border-collapse: collapse;\">")
		.append("<tr>")
		.append("<th style=\"text-align:left;color:#FA7716;\" class=\"igGridColumnHeader\">").append((String) msg.get("PROCESSUS_NOM")).append("</th>")
		.append("<th style=\"text-align:center;color:#FA7716;\" class=\"igGridColumnHeader\">").append((String) msg.get("PROCESSUS_STATUS_CONNEXION")).append("</th>")
		.append("</tr>")
		.append("<tr class=\"igGridRow\">")
		.append("<td class=\"igGridColumn\">").append((String) msg.get("ID_LAB_COLLECTEUR")).append("</td>")
		.append("<td style=\"text-align:center;\" class=\"igGridColumn\">").append(getInfoProcesusStatus(collecteurProxy.getStatus(), msg)).append("</td>")
		.append("</tr>")
		.append("<tr class=\"igGridRowAlternate\">")
		.append("<td class=\"igGridColumn\">").append((String) msg.get("ID_LAB_TELECOLLECTEUR")).append("</td>")
		.append("<td style=\"text-align:center;\" class=\"igGridColumn\">").append(getInfoProcesusStatus(telecollecteurProxy.getStatus(), msg)).append("</td>")
		.append("</tr>")
		.append("<tr  class=\"igGridRow\">")
		.append("<td class=\"igGridColumn\">").append((String) msg.get("ID_LAB_SUPERVISEUR")).append("</td>")
		.append("<td style=\"text-align:center;\" class=\"igGridColumn\">").append(getInfoProcesusStatus(planificateurProxy.getStatus(), msg)).append("</td>")
		.append("</tr>")
		.append("<tr class=\"igGridRowAlternate\">")
		.append("<td class=\"igGridColumn\">").append((String) msg.get("ID_LAB_SIPSERVICE")).append("</td>")
		.append("<td style=\"text-align:center;\" class=\"igGridColumn\">").append(getInfoProcesusStatus(sipserviceProxy.getStatus(), msg)).append("</td>")
		.append("</tr>")
		.append("</table>")
		.append("</div>")
		.append("</div>")
		.append("</div>");

		// In-progress outranks finished, which outranks the stop message; with all three flags
		// false no line is appended.
		if (this.isSuppTicketDoubleEnCours) {
			if (this.annimation.equals("")) {
				this.annimation = ".";
			} else if (this.annimation.equals(".")) {
				this.annimation = "..";
			} else if (this.annimation.equals("..")) {
				this.annimation = "...";
			} else {
				this.annimation = "";
			}
			// Orange in-progress line with the shared dots, separated by a space.
			infosProcessus.append("<table style=\"width:100%;margin-top:10px;font-weight:bold;color:#FA7716;\">")
			.append("<tr>")
			.append("<td>").append((String) msg.get("LIBELLE_TRAITEMENT_EN_COURS")).append(" ").append(this.annimation).append("</td>")
			.append("</tr>")
			.append("</table>");
		} else if (this.isSuppTicketDoubleTerminer) {
			// Green finished line, without dots.
			infosProcessus.append("<table style=\"width:100%;margin-top:10px;font-weight:bold;color:green;\">")
			.append("<tr>")
			.append("<td>").append((String) msg.get("LIBELLE_TRAITEMENT_TERMINER")).append("</td>")
			.append("</tr>")
			.append("</table>");
		} else if (this.isArretProcessus) {
			// Red stop line; this branch also advances the shared dot counter.
			if (this.annimation.equals("")) {
				this.annimation = ".";
			} else if (this.annimation.equals(".")) {
				this.annimation = "..";
			} else if (this.annimation.equals("..")) {
				this.annimation = "...";
			} else {
				this.annimation = "";
			}
			infosProcessus.append("<table style=\"width:100%;margin-top:10px;font-weight:bold;color:red;\">")
			.append("<tr>")
			.append("<td>").append((String) msg.get("PROCESSUS_INFO_ARRET_EN_COURS")).append(annimation).append("</td>")
			.append("</tr>")
			.append("</table>");
		}

		// Returned to the builder thread, which stores it in infoProcessus4.
		return infosProcessus.toString();
	}
	
	/**
	 * Starts a builder only when none is alive, so rapid polls do not pile up threads.
	 */
	private void ecouteProcessus4(final JsfResourceBundle msg) {

		if (this.ecouteProcessus4 == null || !this.ecouteProcessus4.isAlive()) {
			this.ecouteProcessus4 = new Thread(new Runnable() {

				public void run() {
					// Written from the background thread and read by the next getInfoProcessus4
					// call.
					PurgeRecalculController.this.infoProcessus4 = getInfoProcessus4String(msg);
				}
			});
			this.ecouteProcessus4.start();
		}

	}

	public String getInfoProcessus4() {
		// Each call triggers a rebuild and returns the content currently stored, typically from
		// the previous poll.
		ecouteProcessus4(refreshMsg());
		return this.infoProcessus4;
	}
	
	/**
	 * @return red "PROCESSUS_ARRETER" msg if 0 or 1<br>
	 *         green "PROCESSUS_DEMARRER" msg if 2<br>
	 *         orange "PROCESSUS_ARRET_EN_COURS" msg if 3<br>
	 *         "n/a" for any other value.
	 */
	private String getInfoProcesusStatus(int status, JsfResourceBundle msg) {

		// Each known status wraps its translated label in a colored span, for example 3 gives an
		// orange span with the PROCESSUS_ARRET_EN_COURS text.
		StringBuffer statusSB = new StringBuffer();

		if(status == 0 || status == 1) {
			statusSB.append("<span style=\"color:red;\">").append((String) msg.get("PROCESSUS_ARRETER")).append("</span>");
			return statusSB.toString();
		}

		if (status == 2) {
			statusSB.append("<span style=\"color:green;\">").append((String) msg.get("PROCESSUS_DEMARRER")).append("</span>");
			return statusSB.toString();
		}

		if (status == 3) {
			statusSB.append("<span style=\"color:orange;\">").append((String) msg.get("PROCESSUS_ARRET_EN_COURS")).append("</span>");
			return statusSB.toString();
		}

		// Any other value, negative or above 3, gets plain untranslated text.
		return "n/a";

	}


	/**
	 * Méthode qui est appelé lors de l'activation du bouton (par le input jsf type : commandButton) affiche à l'utilisateur la fenetre permettant d'affiner sont choix.
	 */
	public void ouvirParaAvancee(ValueChangeEvent event) {
		// Reads the combo rather than the event, like executerImmediatement.
		String selectionOutil = (String) this.view.getSelectionOutil().getValue();
		String[] tab = selectionOutil.split("\\)");
		String idOutilStr = tab[0];
		// Only these two tools have an advanced-parameters window.
		if (idOutilStr.equals(OUTILS_LAB_EXPORT_PURGE_IMP_COMM)) {
			// Only tools 2 and 1 have an advanced window; other ids open nothing.
			AbstractViewGrid.ouvrirFenetre(this.view.getParAvcPurgeFen(), true);
		} else if (idOutilStr.equals(OUTILS_LAB_PURGE_COMM)) {
			AbstractViewGrid.ouvrirFenetre(this.viewParAvcPurgeComm.getParAvcPurgeCommFen(), true);
		}

	}

	/**
	 * Méthode qui est appelé lors de l'activation du bouton (par le input jsf type : commandButton) revale dans la zone action les informations récolté pour l'outil de purge et réimport
	 */
	public void validerParAvcPurge(ValueChangeEvent event) {
		// Closing is enough: the fields stay in the view and are read when the tool runs.
		AbstractViewGrid.fermerFenetre(this.view.getParAvcPurgeFen());
	}

	/**
	 * Méthode qui est appelé lors de l'activation du bouton (par le input jsf type : commandButton) revale dans la zone action les informations récolté pour l'outil de purge de communication
	 */
	public void validerParAvcPurgeComm(ValueChangeEvent event) {
		// The purge worker reads this window's fields later, in its own thread.
		AbstractViewGrid.fermerFenetre(this.viewParAvcPurgeComm.getParAvcPurgeCommFen());
	}

	public void ouvirPeriode(ValueChangeEvent e) {
		// Pushes submitted grid edits into the row beans and rebinds, so getDateGrid below sees
		// the dates the user just typed.
		this.view.getGrid().processUpdates(FacesContext.getCurrentInstance());
		this.view.refreshGrid();
		this.view.getGrid().dataBind();

		String selectionOutil = (String) this.view.getSelectionOutil().getValue();
		String[] tab = selectionOutil.split("\\)");
		String idOutilStr = tab[0];

		// Both entries must be non-null here, since formatting a null date below fails.
		Date[] dates = getDateGrid(idOutilStr);
		Date deb = dates[0];
		Date fin = dates[1];
		// Gives the period window a reference back to this controller.
		this.periodeFenetre.setBeanPere(this);
		// The time is split into separate two-digit fields, for example 14:07:09 gives "14", "07"
		// and "09".
		SimpleDateFormat sdfHeure = new SimpleDateFormat("HH");
		SimpleDateFormat sdfMin = new SimpleDateFormat("mm");
		SimpleDateFormat sdfSec = new SimpleDateFormat("ss");

		this.periodeFenetre.getPeriode().getHeureDeb().setValue(sdfHeure.format(deb));
		this.periodeFenetre.getPeriode().getMinutesDeb().setValue(sdfMin.format(deb));
		this.periodeFenetre.getPeriode().getSecondesDeb().setValue(sdfSec.format(deb));

		this.periodeFenetre.getPeriode().getHeureFin().setValue(sdfHeure.format(fin));
		this.periodeFenetre.getPeriode().getMinutesFin().setValue(sdfMin.format(fin));
		this.periodeFenetre.getPeriode().getSecondesFin().setValue(sdfSec.format(fin));

		// The period window keeps the tool id so its dates can be written back to the matching
		// row.
		this.periodeFenetre.setIdOutilsStr(idOutilStr);

		// The full date values are set as well as the split time fields.
		this.periodeFenetre.getPeriode().getDateDebut().setValue(deb);
		this.periodeFenetre.getPeriode().getDateFin().setValue(fin);

		// Old messages are cleared before the window is shown in normal state.
		this.periodeFenetre.getView().resetMessage();
		this.periodeFenetre.getView().getFenetre().setWindowState("normal");
	}

	/**
	 * Récupère les dates de début et de fin de la ligne de la grille correspondant à l'outil.
	 */
	private Date[] getDateGrid(String idOutilsStr) {
		// Both entries stay null when no row matches or when either of the row's dates is missing.
		Date[] dates = new Date[2];
		List<RowItem> items = this.view.getGrid().getRows();
		for (RowItem item : items) {
			// The data bean behind each grid row, obtained through GridView.
			PurgeRecalculIHM pr = (PurgeRecalculIHM) GridView.getDataRow(item);
			// The id is the text before the first ')' and is compared exactly, so "4" never
			// matches a row starting "44)".
			String idPrStr = pr.getLibelleMethode().split("\\)")[0];
			if (idPrStr.equals(idOutilsStr)) {
				java.util.Date db = pr.getDateDeb();
				java.util.Date df = pr.getDateFin();
				// Dates are copied only as a pair; one missing date leaves both null.
				if (db != null && df != null) {

					// java.sql.Date keeps the full millisecond value, so the time of day survives
					// and can be formatted with HH, mm and ss.
					dates[0] = new Date(db.getTime());
					dates[1] = new Date(df.getTime());
				}
				// The first row with that id wins; later rows with the same id are ignored.
				break;
			}
		}
		return dates;
	}

	/**
	 * Writes the dates into the first row whose id matches; with no match nothing changes, and the
	 * grid is not rebound here.
	 */
	public void setDateRefGrid(String idOutilsStr, java.util.Date deb, java.util.Date fin) {
		List<RowItem> items = this.view.getGrid().getRows();
		for (RowItem item : items) {
			PurgeRecalculIHM pr = (PurgeRecalculIHM) GridView.getDataRow(item);
			String idPrStr = pr.getLibelleMethode().split("\\)")[0];
			if (idPrStr.equals(idOutilsStr)) {
				pr.setDateDeb(deb);
				pr.setDateFin(fin);
				break;
			}
		}
	}

	/**
	 * The grid rows are fixed tools, so add, delete and the change listeners do nothing.
	 */
	@Override
	public void ajouter() {

	}

	@Override
	public List<Object> getDataGrid() {
		// Rebuilds the row list only when the page is reached from the menu; other requests reuse
		// the model's data.
		if (RequestAnalyser.isProvenanceMenu()) {
			this.model.initDataGrid();
		}
		// A fresh collector proxy is connected on each call and handed to the model with the
		// bundle and serviceGeneral.
		return this.model.getDataGrid(this.msg, ProcessusFactory.connexionCollecteurProxy(), this.serviceGeneral);
	}

	@Override
	public AbstractViewGrid getView() {
		return this.view;
	}

	public void cellValueChangeListener(CellValueChangeEvent e) {

	}

	@Override
	public void rowValueChangeListener(RowValueChangeEvent e) {

	}

	@Override
	public void supprimer() {

	}

	@Override
	public Model getModel() {
		return this.model;
	}

	@Override
	public JsfResourceBundle getMsg() {
		return this.msg;
	}

	@Override
	public void setMsg(JsfResourceBundle msg) {
		this.msg = msg;

	}

	public void setView(PurgeRecalculView view) {
		this.view = view;
	}

	public void setModel(PurgeRecalculModel model) {
		this.model = model;
	}

	public IOutilsService getOutilsService() {
		return this.outilsService;
	}

	public void setOutilsService(IOutilsService outilsService) {
		this.outilsService = outilsService;
	}

	/**
	 * @return the ticketBrutService
	 */
	public ITicketbrutService getTicketBrutService() {
		return this.ticketBrutService;
	}

	/**
	 * @param ticketBrutService
	 *            the ticketBrutService to set
	 */
	public void setTicketBrutService(ITicketbrutService ticketBrutService) {
		this.ticketBrutService = ticketBrutService;
	}

	public IJournalService getJournalService() {
		return this.journalService;
	}

	public void setJournalService(IJournalService journalService) {
		this.journalService = journalService;
	}

	public ITicketService getTicketService() {
		return this.ticketService;
	}

	public void setTicketService(ITicketService ticketService) {
		this.ticketService = ticketService;
	}

	public PeriodeOutilsController getPeriodeFenetre() {
		return this.periodeFenetre;
	}

	public void setPeriodeFenetre(PeriodeOutilsController periodeFenetre) {
		this.periodeFenetre = periodeFenetre;
	}

	/**
	 * @return the sourceacqService
	 */
	public ISourceacqService getSourceacqService() {
		return this.sourceacqService;
	}

	/**
	 * @param sourceacqService
	 *            the sourceacqService to set
	 */
	public void setSourceacqService(ISourceacqService sourceacqService) {
		this.sourceacqService = sourceacqService;
	}

	/**
	 * @return the serviceTarif
	 */
	public ITarifService getServiceTarif() {
		return this.serviceTarif;
	}

	/**
	 * @param serviceTarif
	 *            the serviceTarif to set
	 */
	public void setServiceTarif(ITarifService serviceTarif) {
		this.serviceTarif = serviceTarif;
	}

	/**
	 * @return the serviceMargcourt
	 */
	public IMargcourtService getServiceMargcourt() {
		return this.serviceMargcourt;
	}

	/**
	 * @param serviceMargcourt
	 *            the serviceMargcourt to set
	 */
	public void setServiceMargcourt(IMargcourtService serviceMargcourt) {
		this.serviceMargcourt = serviceMargcourt;
	}

	/**
	 * @return the servicePlage
	 */
	public IPlageService getServicePlage() {
		return this.servicePlage;
	}

	/**
	 * @param servicePlage
	 *            the servicePlage to set
	 */
	public void setServicePlage(IPlageService servicePlage) {
		this.servicePlage = servicePlage;
	}

	/**
	 * @return the serviceMargint
	 */
	public IMargintService getServiceMargint() {
		return this.serviceMargint;
	}

	/**
	 * @param serviceMargint
	 *            the serviceMargint to set
	 */
	public void setServiceMargint(IMargintService serviceMargint) {
		this.serviceMargint = serviceMargint;
	}

	/**
	 * @return the serviceMargnat
	 */
	public IMargnatService getServiceMargnat() {
		return this.serviceMargnat;
	}

	/**
	 * @param serviceMargnat
	 *            the serviceMargnat to set
	 */
	public void setServiceMargnat(IMargnatService serviceMargnat) {
		this.serviceMargnat = serviceMargnat;
	}

	/**
	 * @return the serviceOperateur
	 */
	public IOperateursService getServiceOperateur() {
		return this.serviceOperateur;
	}

	/**
	 * @param serviceOperateur
	 *            the serviceOperateur to set
	 */
	public void setServiceOperateur(IOperateursService serviceOperateur) {
		this.serviceOperateur = serviceOperateur;
	}

	/**
	 * @return the exportPurgeReImportTicket
	 */
	public Thread getExportPurgeReImportTicket() {
		return this.exportPurgeReImportTicket;
	}

	/**
	 * @param exportPurgeReImportTicket
	 *            the exportPurgeReImportTicket to set
	 */
	public void setExportPurgeReImportTicket(Thread exportPurgeReImportTicket) {
		this.exportPurgeReImportTicket = exportPurgeReImportTicket;
	}

	/**
	 * @return the serviceTarifDefaut
	 */
	public ITarifdefautService getServiceTarifDefaut() {
		return this.serviceTarifDefaut;
	}

	/**
	 * @param serviceTarifDefaut
	 *            the serviceTarifDefaut to set
	 */
	public void setServiceTarifDefaut(ITarifdefautService serviceTarifDefaut) {
		this.serviceTarifDefaut = serviceTarifDefaut;
	}

	/**
	 * @return the servicePargen
	 */
	public IPargenService getServicePargen() {
		return this.servicePargen;
	}

	/**
	 * @param servicePargen
	 *            the servicePargen to set
	 */
	public void setServicePargen(IPargenService servicePargen) {
		this.servicePargen = servicePargen;
	}

	/**
	 * @return the serviceParop
	 */
	public IParopService getServiceParop() {
		return this.serviceParop;
	}

	/**
	 * @param serviceParop
	 *            the serviceParop to set
	 */
	public void setServiceParop(IParopService serviceParop) {
		this.serviceParop = serviceParop;
	}

	/**
	 * @return the serviceSite
	 */
	public IParsiteService getServiceSite() {
		return this.serviceSite;
	}

	/**
	 * @param serviceSite
	 *            the serviceSite to set
	 */
	public void setServiceSite(IParsiteService serviceSite) {
		this.serviceSite = serviceSite;
	}

	/**
	 * @return the serviceFeries
	 */
	public IFeriesService getServiceFeries() {
		return this.serviceFeries;
	}

	/**
	 * @param serviceFeries
	 *            the serviceFeries to set
	 */
	public void setServiceFeries(IFeriesService serviceFeries) {
		this.serviceFeries = serviceFeries;
	}

	/**
	 * @return the serviceRemise
	 */
	public IRemiseService getServiceRemise() {
		return this.serviceRemise;
	}

	/**
	 * @param serviceRemise
	 *            the serviceRemise to set
	 */
	public void setServiceRemise(IRemiseService serviceRemise) {
		this.serviceRemise = serviceRemise;
	}

	/**
	 * @return the serviceGeneral
	 */
	public IGeneralService getServiceGeneral() {
		return this.serviceGeneral;
	}

	/**
	 * @param serviceGeneral
	 *            the serviceGeneral to set
	 */
	public void setServiceGeneral(IGeneralService serviceGeneral) {
		this.serviceGeneral = serviceGeneral;
	}

	/**
	 * @return the viewParAvcPurgeComm
	 */
	public PurgeCommView getViewParAvcPurgeComm() {
		return this.viewParAvcPurgeComm;
	}

	/**
	 * @param viewParAvcPurgeComm
	 *            the viewParAvcPurgeComm to set
	 */
	public void setViewParAvcPurgeComm(PurgeCommView viewParAvcPurgeComm) {
		this.viewParAvcPurgeComm = viewParAvcPurgeComm;
	}

	/**
	 * Set true by the purge worker just before setPurgeCommunication and false right after;
	 * checked first by getInfoProcessus1String.
	 */
	private boolean isInfoProcessusPurgeComStart = false;

	/**
	 * Unlike the builders for windows 2 and 4, this one uses the field bundle, advances its own
	 * dot counter on every call whatever the state, and always appends a line.
	 */
	public String getInfoProcessus1String() {

		if (this.msg == null) {
			return "";
		}

		// Starts from the three-process table; if the bundle were null that method would return an
		// empty builder, but this method already returned "".
		StringBuilder infosProcessus = getStatusProcessus();

		// Cycles "" → "." → ".." → "..." → "" on each build, for example three polls from "" give
		// "...".
		if (this.annimationPurgeCom.equals("")) {
			this.annimationPurgeCom = ".";
		} else if (this.annimationPurgeCom.equals(".")) {
			this.annimationPurgeCom = "..";
		} else if (this.annimationPurgeCom.equals("..")) {
			this.annimationPurgeCom = "...";
		} else {
			this.annimationPurgeCom = "";
		}

		// Start is tested before finished, so finished shows only after the worker clears the
		// start flag.
		if (this.isInfoProcessusPurgeComStart) {
			infosProcessus.append("<table style=\"width:100%;margin-top:10px;font-weight:bold;color:#FA7716;\">")
			.append("<tr>")
			.append("<td>").append((String) this.msg.get("LIBELLE_TRAITEMENT_EN_COURS")).append(" ").append(this.annimationPurgeCom).append("</td>")
			.append("</tr>")
			.append("</table>");
		} else if (this.isInfoProcessusPurgeComTerminer) {
			infosProcessus.append("<table style=\"width:100%;margin-top:10px;font-weight:bold;color:green;\">")
			.append("<tr>")
			.append("<td>").append((String) this.msg.get("LIBELLE_TRAITEMENT_TERMINER")).append("</td>")
			.append("</tr>")
			.append("</table>");
		} else {
			// With neither flag set, including right after executerImmediatement clears them, the
			// red stop message is shown.
			infosProcessus.append("<table style=\"width:100%;margin-top:10px;font-weight:bold;color:red;\">")
			.append("<tr>")
			.append("<td>").append((String) this.msg.get("PROCESSUS_INFO_ARRET_EN_COURS")).append(this.annimationPurgeCom).append("</td>")
			.append("</tr>")
			.append("</table>");
		}

		return infosProcessus.toString();
	}

	/**
	 * @return infosProcessus
	 */
	private StringBuilder getStatusProcessus() {

		// Builds the same collector, telecollector and planificateur table as
		// getInfoProcessus2String, as a StringBuilder so the caller can append its status line.
		if (this.msg == null) {
			return new StringBuilder();
		}

		// connexion aux processus
		PlanificateurProxy planificateurProxy = ProcessusFactory.connexionPlanificateurProxy();
		// New connections on each call, so the states shown are those at build time.
		CollecteurProxy collecteurProxy = ProcessusFactory.connexionCollecteurProxy();
		TeleCollecteurProxy telecollecteurProxy = ProcessusFactory.connexionTeleCollecteurProxy();

		StringBuilder infosProcessus = new StringBuilder();
		infosProcessus.append("<div style=\"width: 390px;\">")
		.append("<div  class=\"igGrid\" style=\"overflow: hidden; width: 100%;\" tabindex=\"-1\">")
		.append("<div class\"igGrid\" style=\"overflow: hidden; width: 100%;\">")
		.append("<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" style=\"border: 0px none ; margin: 0px; padding: 0px; overflow: hidden; table-layout: fixed; width: 100%; empty-cells: show; border-collapse: collapse;\">")
		.append("<tr>")
		.append("<th style=\"text-align:left;color:#FA7716;\" class=\"igGridColumnHeader\">").append((String) this.msg.get("PROCESSUS_NOM")).append("</th>")
		.append("<th style=\"text-align:center;color:#FA7716;\" class=\"igGridColumnHeader\">").append((String) this.msg.get("PROCESSUS_STATUS_CONNEXION")).append("</th>")
		.append("</tr>")
		.append("<tr class=\"igGridRow\">")
		.append("<td class=\"igGridColumn\">").append((String) this.msg.get("ID_LAB_COLLECTEUR")).append("</td>")
		.append("<td style=\"text-align:center;\" class=\"igGridColumn\">").append(getInfoProcesusStatus(collecteurProxy.getStatus(), this.msg)).append("</td>")
		.append("</tr>")
		.append("<tr class=\"igGridRowAlternate\">")
		.append("<td class=\"igGridColumn\">").append((String) this.msg.get("ID_LAB_TELECOLLECTEUR")).append("</td>")
		.append("<td style=\"text-align:center;\" class=\"igGridColumn\">").append(getInfoProcesusStatus(telecollecteurProxy.getStatus(), this.msg)).append("</td>")
		.append("</tr>")
		.append("<tr  class=\"igGridRow\">")
		.append("<td class=\"igGridColumn\">").append((String) this.msg.get("ID_LAB_SUPERVISEUR")).append("</td>")
		.append("<td style=\"text-align:center;\" class=\"igGridColumn\">").append(getInfoProcesusStatus(planificateurProxy.getStatus(), this.msg)).append("</td>")
		.append("</tr>").append("</table>")
		.append("</div>")
		.append("</div>")
		.append("</div>");
		// Returned open so getInfoProcessus1String can append to it.
		return infosProcessus;
	}

	/**
	 * Helper thread that rebuilds window 1 content off the request thread.
	 */
	private Thread ecouteProcessus1 = null;

	/**
	 * Starts a builder only when none is alive; otherwise the running one will update the field.
	 */
	private void ecouteProcessus1() {

		if (this.ecouteProcessus1 == null || !this.ecouteProcessus1.isAlive()) {
			this.ecouteProcessus1 = new Thread(new Runnable() {

				public void run() {
					// Stores the built HTML for the next getInfoProcessus1 call.
					PurgeRecalculController.this.infoProcessus1 = getInfoProcessus1String();
				}
			});
			this.ecouteProcessus1.start();
		}
	}

	/**
	 * Triggers a rebuild and returns the current content, usually from the previous poll or the
	 * initial loading placeholder.
	 */
	public String getInfoProcessus1() {
		ecouteProcessus1();
		return this.infoProcessus1;
	}

}
