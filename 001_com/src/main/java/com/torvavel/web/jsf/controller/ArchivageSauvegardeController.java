/*
 * Backs a JSF screen that lists archive files under the application directory, deletes selected
 * ones and restores a chosen archive into the PostgreSQL database. getDataGrid resolves the
 * application path through the general service, validates it and loads the grid from the model,
 * while supprimer deletes the selected files except a protected base that only an installer may
 * remove. restaurer(ValueChangeEvent) checks that the chosen file lies inside the archive folder,
 * then starts a background thread that runs restaurer(String, RestaurationEtape): three psql drop
 * commands, then pg_restore, then the archive name is saved in the general record. A second thread
 * copies the seven process statuses into fields every second, and getInfoProcessus formats them
 * with the shared static step list, while the page polls isRestaurationArchiveTerminer to learn
 * when the work ended. repApplication is only set by getDataGrid, so it must run before the
 * restore or log methods build paths from it.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.ProprieteesConnexion;
import com.torvavel.vtp.metier.datasource.BDDContextHolder;
import com.torvavel.vtp.metier.datasource.BDDType;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.flux.ConsommerFlux;
import com.torvavel.vtp.metier.flux.LogFlux;
import com.torvavel.vtp.metier.proxy.ProcessusFactory;
import com.torvavel.vtp.metier.proxy.impl.CollecteurProxy;
import com.torvavel.vtp.metier.proxy.impl.ComEngineProxy;
import com.torvavel.vtp.metier.proxy.impl.ManagerProxy;
import com.torvavel.vtp.metier.proxy.impl.PlanificateurProxy;
import com.torvavel.vtp.metier.proxy.impl.RoomServiceProxy;
import com.torvavel.vtp.metier.proxy.impl.SipServiceProxy;
import com.torvavel.vtp.metier.proxy.impl.TeleCollecteurProxy;
import com.torvavel.vtp.metier.service.IJournalService;
import com.torvavel.vtp.metier.service.IMoulinetteService;
import com.torvavel.vtp.metier.stats.General;
import com.torvavel.vtp.metier.stats.service.IAteliertbService;
import com.torvavel.vtp.metier.stats.service.IGeneralService;
import com.torvavel.vtp.metier.stats.service.IOutilsService;
import com.torvavel.vtp.metier.util.ControlUtil;
import com.torvavel.web.jsf.bean.RestaurationBaseIHM;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.ArchivageSauvegardeModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.restauration.RestaurationEtape;
import com.torvavel.web.jsf.restauration.RestaurationOutils;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.ArchivageSauvegardeView;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;
import com.lorvotor.faces.shared.smartrefresh.SmartRefreshManager;
import com.lorvotor.faces.window.event.StateChangeEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;

/**
 * Contrôleur gérant la restauration des archives
 */
public class ArchivageSauvegardeController extends AbstractControllerGrid {

	private ArchivageSauvegardeView view;
	private ArchivageSauvegardeModel model;
	/**
	 * Only stored and returned by its accessors; the restore reads the file name from the view's
	 * selection component instead.
	 */
	private String archiveSelectionnee;

	// type de la base choisie par l'utilisateur.
	private BDDType bddType;

	/**
	 * Resolved once in the constructor from the "#{msg}" expression; used both for display labels
	 * and to translate a proxy's name.
	 */
	private JsfResourceBundle msg;

	/**
	 * True until getInfoProcessus is first called; getDataGrid sets it back to true on each entry
	 * from the menu and only checks the manager status once it is false.
	 */
	private boolean premierPassage = true;

	/**
	 * Service collaborators are injected through the setters; a null generalService makes
	 * getDataGrid keep the previous repApplication.
	 */
	private IGeneralService generalService;
	private IJournalService journalService;
	private IMoulinetteService moulinetteService;
	private IAteliertbService ateliertbService;
	private IOutilsService outilsService;

	/**
	 * Static, so every controller instance sees the same thread; restaurer refuses to start a
	 * second restoration while this one is alive.
	 */
	public static Thread restaurationThread;
    private String logRestauration;
    private String libelleRestauration;

    /**
     * Null until getDataGrid reads it from the first general record; the restore, its log path and
     * the log viewer all build paths from it.
     */
    private String repApplication = null;

	/**
	 * Static and replaced by each restoration thread, so getInfoProcessus in any instance displays
	 * the steps of the latest run.
	 */
	private static List<RestaurationEtape> restaurationEtapes = null;
	/**
	 * Connected once per controller instance; the status thread polls these, while the restoration
	 * thread opens its own proxies.
	 */
	private PlanificateurProxy planificateurProxy = ProcessusFactory
			.connexionPlanificateurProxy();
	private CollecteurProxy collecteurProxy = ProcessusFactory
			.connexionCollecteurProxy();
	private TeleCollecteurProxy telecollecteurProxy = ProcessusFactory
			.connexionTeleCollecteurProxy();
	private ManagerProxy managerProxy = ProcessusFactory
			.connexionManagerProxy();
	private RoomServiceProxy roomServiceProxy = ProcessusFactory
			.connexionRoomServiceProxy();
	private ComEngineProxy comEngineProxy = ProcessusFactory
			.connexionComEngineProxy();
	private SipServiceProxy sipServiceProxy = ProcessusFactory.connexionSipServiceProxy();
	
	/**
	 * -1 means no status has been polled yet; getDataGrid resets all seven to -1 on entry from the
	 * menu.
	 */
	private int statusPlanificateur = -1;
	private int statusManager = -1;
	private int statusCollecteur = -1;
	private int statusTeleCollecteur = -1;
	private int statusRoomService = -1;
	private int statusComEngine = -1;
	private int statusSipService = -1;
	
	/**
	 * Kept as the text "true" or "false" for the page; the restoration thread sets it to "true"
	 * when it finishes, also after a caught TorvavelException.
	 */
	private String isRestaurationArchiveTerminer = "false";
	
	/**
	 * Needs an active FacesContext because the message bundle is looked up through the current
	 * application.
	 */
	public ArchivageSauvegardeController() {

		view = new ArchivageSauvegardeView();
		model = new ArchivageSauvegardeModel();
		msg = (JsfResourceBundle) ((FacesContext.getCurrentInstance()
				.getApplication().createValueBinding("#{msg}")).getValue(FacesContext
						.getCurrentInstance()));

	}

	/*
	 * @see com.torvavel.web.jsf.controller.IController#getDataGrid()
	 */
	@SuppressWarnings("rawtypes")
	public List getDataGrid() {
		
		// Messages are cleared first so that each grid load shows only the warnings of this
		// request.
		view.resetMessage();
		
		if(generalService != null) {
			repApplication = generalService.getFisrtGeneral().getCheminapplication();
		}
		
		// An invalid application path shows an error and returns an empty list, so the model is
		// not asked to read any directory.
		if(!ControlUtil.isCheminApplicationValide(repApplication,journalService,"Restauration archive","4")){
			view.ajouterMessage((String) refreshMsg().get("ERREUR_CHEMIN_APPLICATION_INEXISTANT"), "/resources/images/Exclamation24.png");
			return new ArrayList();
		}
		
		// Entering from the menu starts a fresh session on the screen: the cached rows are dropped
		// and the process statuses forgotten.
		if (RequestAnalyser.isProvenanceMenu()) {
			premierPassage=true;
			model.initDataGrid();
			// reset de status des Proxies
			statusPlanificateur = -1;
			statusManager = -1;
			statusCollecteur = -1;
			statusTeleCollecteur = -1;
			statusRoomService = -1;
			statusComEngine = -1;
			statusSipService = -1;
		}
		
		// After the first pass a new manager proxy is queried and any status other than 2 adds a
		// warning; the grid still loads.
		if(!this.isPremierPassage()){
			ManagerProxy managerProxy = ProcessusFactory.connexionManagerProxy();
			if(managerProxy.getStatus() != 2){
				view.ajouterMessage((String) this.refreshMsg().get("RESTAURATION_INFOS_MANAGER_ARRETER"), "/resources/images/Exclamation24.png");
			}
		}
		
		List result = new ArrayList();

		// With no application path the grid stays empty instead of passing null to the model.
		if (repApplication != null) {
			result = model.getDataGrid(repApplication, msg);
		}

		return result;
	}

	/*
	 * @see com.torvavel.web.jsf.controller.IController#supprimer()
	 */
	public void supprimer() {
		
		try {
			view.resetMessage();
			
			// Rows are processed in selection order; an exception on one row stops the loop, and
			// files already deleted for earlier rows stay deleted.
			List<RowItem> selectedRows = view.getGrid().getSelectedRows();
			Iterator<RowItem> iterator = selectedRows.iterator();
			
			while (iterator.hasNext()) {
				
				RowItem r = iterator.next();

				// recuperer l'enregistrement de base à supprimer
				RestaurationBaseIHM restaurationBase = (RestaurationBaseIHM) GridView
						.getDataRow(r);
				
				String cheminFichier = restaurationBase.getCheminFichier();
				File fichier = new File(cheminFichier);
				
				// Worked case: "NEWBASE.bak" matches ignoring case, so it counts as protected; for
				// a non-installer authorisation is (true and false) or false, which is false, and
				// the loop throws.
				boolean estUneBaseProtegee = fichier.getName().equalsIgnoreCase("newbase.bak");
				boolean estInstallateur = RequestAnalyser.getUserLogin().isInstallateur();
				boolean estAuthoriseASupprimer = (estUneBaseProtegee && estInstallateur) || !estUneBaseProtegee;
				
				// Contrôle d'intégrité de la base initiale
				if (!estAuthoriseASupprimer){	
					throw new TorvavelException("ERREUR_SUPPRESSION_BASE_PROTEGEE");
				}
				
				// suppression du fichier
				fichier.delete();
			}
			
			// Reloads the model and rebinds the grid so deleted files disappear from the list.
			this.refreshData();
			
		} catch (Throwable ex) {
			// Throwable is caught so any failure is shown on the grid, which is then reloaded to
			// reflect the files deleted before the failure.
			ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
			this.refreshData();
			view.refreshGrid();
		}
		
	}

	public void refreshData() {

		// Clearing the model's data makes the following dataBind read the rows again.
		model.initDataGrid();
		view.getGrid().dataBind();

	}
	
	
	public void afficherFenetre(){
		ArchivageSauvegardeView.ouvrirFenetre(view.getFenetre(),true);
	}

	public void setArchiveSelectionnee(String archiveSelectionnee) {
		this.archiveSelectionnee = archiveSelectionnee;
	}
	
	public ArchivageSauvegardeView getView() {
		return view;
	}

	public void setView(ArchivageSauvegardeView view) {
		this.view = view;
	}

	public IGeneralService getGeneralService() {
		return generalService;
	}

	public void setGeneralService(IGeneralService generalService) {
		this.generalService = generalService;
	}

	public Model getModel() {
		return model;
	}

	public void setModel(ArchivageSauvegardeModel model) {
		this.model = model;
	}

	public String getArchiveSelectionnee() {
		return archiveSelectionnee;
	}

	public JsfResourceBundle getMsg() {
		return msg;
	}

	public void setMsg(JsfResourceBundle msg) {
		this.msg = msg;
	}

	/*
	 * @see com.torvavel.web.jsf.controller.IController#ajouter()
	 */
	public void ajouter() {
	}

	public void rowValueChangeListener(RowValueChangeEvent e) {
	}

	// <editor-fold defaultstate="collapsed" desc="Restaurer">
	public void restaurer(ValueChangeEvent v) {
		// Reset before anything else so the page sees the new run as unfinished while the info
		// window is opened.
		isRestaurationArchiveTerminer = "false";
		// ouvrir la fenêtre de log
		ArchivageSauvegardeView.ouvrirFenetre(view.getRestaurationInfoFenetre(),true);
		// lancement de la restauration via un thread
		try {
			
			// The info window is opened even when another restoration is running; only the message
			// differs.
			if(restaurationThread!=null && restaurationThread.isAlive()){
				
				view.ajouterMessage((String)msg.get("ERREUR_RESTAURATION_EN_COURS"),"/resources/images/Information24.png");
				
			} else{
				
				String nomFichier = (String) view.getSelectionFichier()
						.getValue();

				// Example: with repApplication "/opt/app" and file "a.backup" the path is
				// "/opt/app/archive//a.backup", which the canonical check collapses to
				// "/opt/app/archive/a.backup" and accepts.
				final String cheminBase = repApplication + File.separator
						+ "archive" + File.separator;
				final String cheminFichier = cheminBase + File.separator
						+ nomFichier;

				// A name such as "../a.backup" resolves to "/opt/app/a.backup", which does not
				// start with "/opt/app/archive/", so the restore is refused.
				if (!estDansDossier(new File(cheminBase), new File(cheminFichier))) {
					throw new TorvavelException("ERREUR_TRAITEMENT_IMPOSSIBLE");
				}
				
				// Label shown as the title of the status display built by getInfoProcessus.
				libelleRestauration = msg.get("FICHIER") + " : " + nomFichier;
				RequestAnalyser.connexionAction(6,"CONNEXION_RESTAURATION_ARCHIVE",nomFichier);

				// cheminFichier is final so the anonymous Runnable can capture it; the thread
				// builds the step objects with bundle texts for the in-progress, error and done
				// states.
				restaurationThread = new Thread(new Runnable() {
					public void run() {
						isRestaurationArchiveTerminer = "false";
						RestaurationEtape etapePlanificateur = new RestaurationEtape((String) msg.get("PROCESSUS_INFO_ARRET"), (String) msg.get("PROCESSUS_INFO_ARRET_EN_COURS"), (String) msg.get("ERREUR_TRAITEMENT_IMPOSSIBLE"), msg.get("PROCESSUS_INFO_ARRET")+" OK !");
						RestaurationEtape etapeRestauration = new RestaurationEtape((String) msg.get("RESTAURATION_INFO"), (String) msg.get("RESTAURATION_INFO_EN_COURS"), RestaurationOutils.getInfoRestaurationErreur(msg), msg.get("RESTAURATION_INFO")+" OK !");
						RestaurationEtape etapeRedemarragePlanificateur = new RestaurationEtape((String) msg.get("PROCESSUS_INFO_REDEMARRAGE"), (String) msg.get("PROCESSUS_INFO_REDEMARRAGE_EN_COURS"), (String) msg.get("ERREUR_TRAITEMENT_IMPOSSIBLE"), msg.get("PROCESSUS_INFO_REDEMARRAGE")+" OK !");
						RestaurationEtape etapeRestaurationTerminer = new RestaurationEtape((String) msg.get("RESTAURATION_INFO_TERMINER"), "", "", RestaurationOutils.getInfoRestaurationTerminer(msg));

	
				        // The shared list holds two steps in display order: the restoration, then
				        // the completion notice.
				        restaurationEtapes = new ArrayList<RestaurationEtape>();
						restaurationEtapes.add(etapeRestauration);
						restaurationEtapes.add(etapeRestaurationTerminer);
						
						// The planner proxy's name is replaced by its translation from the message
						// bundle.
						PlanificateurProxy planificateurProxy = ProcessusFactory.connexionPlanificateurProxy();
						planificateurProxy.setNom((String) msg.get(planificateurProxy.getNom()));
						
						CollecteurProxy collecteurProxy = ProcessusFactory.connexionCollecteurProxy();
						TeleCollecteurProxy teleCollecteurProxy = ProcessusFactory.connexionTeleCollecteurProxy();
						ManagerProxy managerProxy = ProcessusFactory.connexionManagerProxy();

						// When restaurer throws, it has already marked the step in error, so the
						// two terminer calls are skipped and only the stack trace is printed.
						try {
							etapeRestauration.activer();
							restaurer(cheminFichier, etapeRestauration);
							etapeRestauration.terminer();
							etapeRestaurationTerminer.terminer();
						} catch (TorvavelException e) {
							e.printStackTrace();
						}
						
						// Reached after success and after a caught TorvavelException, telling the
						// page that polling can stop.
						isRestaurationArchiveTerminer = "true";
					}
				});

				restaurationThread.start();
				
				// thread d'injection des infos sur le status des processus
				Thread threadInfoProcessus = new Thread(new Runnable() {
					public void run() {
						// Polls the instance proxies once per second for as long as the
						// restoration thread is alive, so the fields hold the last statuses read
						// after it ends.
						while (restaurationThread!=null && restaurationThread.isAlive()) {
							statusPlanificateur = planificateurProxy.getStatus();
							statusManager = managerProxy.getStatus();
							statusCollecteur = collecteurProxy.getStatus();
							statusTeleCollecteur = telecollecteurProxy.getStatus();
							statusRoomService = roomServiceProxy.getStatus();
							statusComEngine = comEngineProxy.getStatus();
							statusSipService = sipServiceProxy.getStatus();
							try {
								// An interrupted sleep is ignored and the loop simply polls again.
								Thread.sleep(1000);
							} catch (InterruptedException ie) {

							}

						}
					}
				});
				// Once both threads are started the main archive window is closed, leaving the
				// info window open.
				threadInfoProcessus.start();
				ArchivageSauvegardeView.fermerFenetre(view.getFenetre(),true);
			}

		} catch (Exception e) {
			// Path check failures and I/O errors from canonical paths are shown on the grid; no
			// thread has been started in that case.
			ExceptionHandler.gestionExceptionGrid(e, view, refreshMsg());
		}
	}

	// vérifie que le fichier se trouve dans le dossier donné
	private static boolean estDansDossier(File dossier, File fichier) throws IOException {
		// Canonical paths resolve ".." segments and symbolic links before comparing, and may throw
		// IOException.
		String cheminDossier = dossier.getCanonicalPath();
		// The trailing separator stops a sibling folder such as "/opt/app/archive2" from matching
		// the prefix "/opt/app/archive".
		if (!cheminDossier.endsWith(File.separator)) {
			cheminDossier += File.separator;
		}
		return fichier.getCanonicalPath().startsWith(cheminDossier);
	}

	// restauration de la base choisie
	public void restaurer(String cheminFichier, RestaurationEtape etape)
			throws TorvavelException {
		// The datasource context is switched to the chosen base type before its connection URL is
		// read.
		BDDContextHolder.setCustomerType(bddType);

		String url = BDDContextHolder.getUrlConnexionParBDDType(bddType);
		// Credentials come from the environment; an empty username only logs a warning and the
		// restore continues.
		String username = System.getenv("VTP_JDBC_USERNAME");
		String password = System.getenv("VTP_JDBC_PASSWORD");
		
		if(username == null || username.trim().isEmpty()){
			System.err.println("Le paramètre username défini dans la variable d'environnement VTP_JDBC_USERNAME est vide");
		}

		// Host, port, base and user name for every command are taken from this object built from
		// the URL.
		ProprieteesConnexion propsConnexion = new ProprieteesConnexion(url,
				username);
		// Directory holding the PostgreSQL binaries; pg_restore and psql are called by full path
		// inside it.
		String pathLibPostgre = System.getenv("VTP_PG_HOME");
		
		// When the pg_restore check fails the step is marked in error and this throws, so the
		// caller does not mark the steps finished.
		if(!ControlUtil.isPGRestoreValide(pathLibPostgre,journalService,"Erreur restauration base","4")){
			etape.erreur();
			throw new TorvavelException("");
		}
		
		// pg_restore in custom archive format (-F c), verbose, into the same base the psql
		// commands clear.
		String[] parasRestauration = {
				pathLibPostgre + File.separator + "pg_restore", "-h",
				propsConnexion.getHost(), "-p", propsConnexion.getPort(), "-U",
				propsConnexion.getUserName(), "-F", "c", "-d",
				propsConnexion.getBase(), "-v", cheminFichier };

		
		String commandeStr = "";
		for (String para : parasRestauration) {
			commandeStr += para + " ";
		}

		// The configuration, statistics and scheduler schemas are dropped with CASCADE so the
		// restore recreates them without conflicts.
		String[] parasDropSchema = {
				pathLibPostgre + File.separator + "psql", "-h",
				propsConnexion.getHost(), "-p", propsConnexion.getPort(), "-U",
				propsConnexion.getUserName(), "-d", propsConnexion.getBase(),
				"-c", "DROP SCHEMA vtp_config,vtp_stats,vtp_quartz CASCADE" };

		// suppression du schéma vtp_room
		String[] parasDropSchemaVtpRoom = {
				pathLibPostgre + File.separator + "psql", "-h",
				propsConnexion.getHost(), "-p", propsConnexion.getPort(), "-U",
				propsConnexion.getUserName(), "-d", propsConnexion.getBase(),
				"-c", "DROP SCHEMA vtp_room CASCADE" };
		
        // suppression du langage procédural plpgsql
        String[] parasDropPlpgsql = {
                pathLibPostgre + File.separator + "psql", "-h",
                propsConnexion.getHost(), "-p", propsConnexion.getPort(), "-U",
                propsConnexion.getUserName(), "-d", propsConnexion.getBase(),
                "-c", "DROP LANGUAGE plpgsql CASCADE;" };

		String commandePsql = "";
		for (String para : parasDropSchemaVtpRoom) {
			commandePsql += para + " ";
		}

		// The three drops run one after another and each is waited for before the next; only
		// pg_restore's exit code decides success.
		try {
			// Both output streams of each child process are drained on their own threads so a full
			// pipe buffer cannot block the process.
			Process processPsql = Runtime.getRuntime().exec(parasDropSchema);
			Thread infoPsql = new Thread(new ConsommerFlux(processPsql
					.getInputStream()));
			infoPsql.start();
			Thread errPsql = new Thread(new ConsommerFlux(processPsql
					.getErrorStream()));
			errPsql.start();
			try {
				// An interrupted wait is only printed and execution moves on to the next command.
				processPsql.waitFor();
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			
			Process processPsqlDropVtpRoom = Runtime.getRuntime().exec(parasDropSchemaVtpRoom);
			Thread infoPsqlDropVtpRoom = new Thread(new ConsommerFlux(processPsqlDropVtpRoom
					.getInputStream()));
			infoPsqlDropVtpRoom.start();
			Thread errPsqlDropVtpRoom = new Thread(new ConsommerFlux(processPsqlDropVtpRoom
					.getErrorStream()));
			errPsqlDropVtpRoom.start();
			try {
				processPsqlDropVtpRoom.waitFor();
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			
			Process processDropLanguageProcedural = Runtime.getRuntime().exec(parasDropPlpgsql);
            Thread infoDropLanguage = new Thread(new ConsommerFlux(processDropLanguageProcedural
                    .getInputStream()));
            infoDropLanguage.start();
            Thread errDropLanguage = new Thread(new ConsommerFlux(processDropLanguageProcedural
                    .getErrorStream()));
            errDropLanguage.start();
            try {
            	processDropLanguageProcedural.waitFor();
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
			
			// The restore's error stream, where verbose output goes, is written to
			// logs/restauration_archive_info.txt, the file ouvrirLogRestauration displays.
			Process process = Runtime.getRuntime().exec(parasRestauration);
			StringBuilder logDestination = new StringBuilder(
					repApplication).append(File.separator).append("logs").append(File.separator).append("restauration_archive_info.txt");

			Thread info = new Thread(new ConsommerFlux(process.getInputStream()));
			info.start();
			Thread infoErreur = new Thread(new LogFlux(process.getErrorStream(),logDestination.toString()));
			infoErreur.start();
			try {
				// A non-zero exit code marks the step in error and throws, so the caller does not
				// mark the steps finished.
				int erreur = process.waitFor();
				if (erreur != 0) {
					etape.erreur();
					throw new TorvavelException("");
				}

				// The archive name is cut at its first dot: "sauvegarde.v2.backup" becomes
				// "sauvegarde", and a name without a dot is kept whole.
				String nomArchive = new File(cheminFichier).getName();
				General general = generalService.getFisrtGeneral();
				int posExtension = nomArchive.indexOf(".");

				if (posExtension != -1) {
					nomArchive = nomArchive.substring(0, posExtension);
				}

				// The restored archive name is persisted in the first general record.
				general.setArchive(nomArchive);
				generalService.saveGeneral(general);

			} catch (InterruptedException e) {
				etape.erreur();
				e.printStackTrace();
				throw new TorvavelException("");
			}

		} catch (IOException e) {
			// IOException from exec, such as a missing binary, is written to the journal with the
			// exception message before the step is marked in error.
			e.printStackTrace();
			journalService.creerJournal(e.getMessage(),"ERREUR_RESTAURATION_BASE", "4", Integer.valueOf(2));
			etape.erreur();
			throw new TorvavelException("");
		}

	}
	// </editor-fold>

	@SuppressWarnings("unused")
	public void fermerFenetre(StateChangeEvent event) {

		// Refreshes the archive grid of the session bean "archivageBean": processes pending
		// updates, registers the grid for smart refresh, drops its data and rebinds so the rows
		// are read again.
		FacesContext fc = FacesContext.getCurrentInstance();
		ArchivageController archivageBean = (ArchivageController) fc.getExternalContext().getSessionMap().get("archivageBean");
		archivageBean.getView().getGrid().processUpdates(FacesContext.getCurrentInstance());
		SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
		srm.addSmartRefreshId(archivageBean.getView().getGrid().getClientId(fc));
		archivageBean.getModel().setData(null);
		archivageBean.getView().getGrid().dataBind();
	}

	
	@SuppressWarnings("unused")
	public void refreshGridArchivage(ValueChangeEvent event) {

		// Same refresh sequence as fermerFenetre, triggered by a value change instead of a window
		// state change.
		FacesContext fc = FacesContext.getCurrentInstance();
		ArchivageController archivageBean = (ArchivageController) fc.getExternalContext().getSessionMap().get("archivageBean");
		archivageBean.getView().getGrid().processUpdates(FacesContext.getCurrentInstance());
		SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
		srm.addSmartRefreshId(archivageBean.getView().getGrid().getClientId(fc));
		archivageBean.getModel().setData(null);
		archivageBean.getView().getGrid().dataBind();
	}

	// affichage des status des processus
	public String getInfoProcessus() {

		// The first call only clears the flag and returns null; later calls build the status text.
		if (isPremierPassage()) {

			premierPassage = false;

			return null;
		}

		StringBuffer infosProcessus = new StringBuffer();

		// Statuses are passed in the order manager, collecteur, telecollecteur, planner, room
		// service, com engine, SIP service, with -1 for any not yet polled.
		infosProcessus = RestaurationOutils.getInfoStatusProcessus(this.getLibelleRestauration(),statusManager, statusCollecteur,statusTeleCollecteur, statusPlanificateur,statusRoomService,statusComEngine,statusSipService, msg,restaurationEtapes);
		return infosProcessus.toString();

	}

    public void ouvrirLogRestauration(ValueChangeEvent event) {
		ArchivageSauvegardeView.ouvrirFenetre(view.getRestaurationLogFenetre(), true);

		// Reads the same log file the restore writes under repApplication.
		final String cheminBase = repApplication + File.separator + "logs";
		final String cheminFichier = cheminBase + File.separator + "restauration_archive_info.txt";
		File logFile = new File(cheminFichier);
        StringBuilder logMessage = new StringBuilder();
        try {
 
			BufferedReader in = new BufferedReader(new FileReader(logFile));
			String str;
			// Each line is followed by "<br/>" so the text displays as separate lines in HTML.
			while ((str = in.readLine()) != null) {
			    logMessage.append(str);
			    logMessage.append("<br/>");
			}
            in.close();
        } catch (IOException e) {
			e.printStackTrace();
        }

        logRestauration = logMessage.toString();
    }

	public BDDType getBddType() {
		return bddType;
	}

	public void setBddType(BDDType bddType) {
		this.bddType = bddType;
	}

	public boolean isPremierPassage() {
		return premierPassage;
	}

	public void setPremierPassage(boolean premierPassage) {
		this.premierPassage = premierPassage;
	}

	public IJournalService getJournalService() {
		return journalService;
	}

	public void setJournalService(IJournalService journalService) {
		this.journalService = journalService;
	}

	public IMoulinetteService getMoulinetteService() {
		return moulinetteService;
	}

	public void setMoulinetteService(IMoulinetteService moulinetteService) {
		this.moulinetteService = moulinetteService;
	}

	public IAteliertbService getAteliertbService() {
		return ateliertbService;
	}

	public void setAteliertbService(IAteliertbService ateliertbService) {
		this.ateliertbService = ateliertbService;
	}

	public IOutilsService getOutilsService() {
		return outilsService;
	}

	public void setOutilsService(IOutilsService outilsService) {
		this.outilsService = outilsService;
	}

	public String getLibelleRestauration() {
		return libelleRestauration;
	}

	public void setLibelleRestauration(String libelleRestauration) {
		this.libelleRestauration = libelleRestauration;
	}

	public String getLogRestauration() {
		return logRestauration;
	}

	public void setLogRestauration(String logRestauration) {
		this.logRestauration = logRestauration;
	}

	public String getIsRestaurationArchiveTerminer() {
		return isRestaurationArchiveTerminer;
	}

	public void setIsRestaurationArchiveTerminer(
			String isRestaurationArchiveTerminer) {
		this.isRestaurationArchiveTerminer = isRestaurationArchiveTerminer;
	}
}
