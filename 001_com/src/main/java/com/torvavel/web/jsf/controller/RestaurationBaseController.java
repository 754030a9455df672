package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.ProprieteesConnexion;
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
import com.torvavel.web.jsf.model.RestaurationBaseModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.restauration.RestaurationEtape;
import com.torvavel.web.jsf.restauration.RestaurationOutils;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.RestaurationBaseImportView;
import com.torvavel.web.jsf.view.RestaurationBaseView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;
import com.lorvotor.faces.window.event.StateChangeEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.servlet.http.HttpSession;

import com.torvavel.vtp.metier.util.FileUtil;

public class RestaurationBaseController extends AbstractControllerGrid {


	/** Vue IHM (WINDOW + DATAGRID) */
	private RestaurationBaseView view;

	/** Vue IHM (WINDOW d'import) */
	private RestaurationBaseImportView viewImport;

	/** Modèle technique et métier (DATAGRID) */
	private RestaurationBaseModel model;

	/** Bean permettant de manipuler la moulinette */
	private MoulinetteBaseController moulinetteBaseBean;
	
	/** Service : permet d'accéder aux données General */
	private IGeneralService generalService;

	/** Journal service */
	private IJournalService journalService;
	
	/** Service : permet d'accéder aux données Moulinette */
	private IMoulinetteService moulinetteService;

	/** Service : permet d'accéder à la table ATELIERTB */
	private IAteliertbService ateliertbService;

	/** Service : permet d'accéder à la table OUTILS */
	private IOutilsService outilsService;

	/** Identifiant de la base à afficher */
	private String base = "communication";

	/** Identifiant de la base restaurée */
	private String baseRestauration;

	/** Chemin de l'application */
	private String repApplication = null;

	/** Ressources de textes */
	private JsfResourceBundle msg;

	/** Libellé de la base à afficher */
	private String libelleBase;

	/** Libellé de la restauration à afficher */
	private String libelleRestauration;

	/** Thread de restauration */
	public static Thread restaurationThread;

	/** Log de la restauration */
	private String logRestauration;

	/** Premier passage pour l'information sur le processus */
	private boolean premierPassage = true;

	/** Processus de la restauration */
	private static List<RestaurationEtape> restaurationEtapes = null;

	/** Le planificateur */
	private PlanificateurProxy planificateurProxy = ProcessusFactory.connexionPlanificateurProxy();

	/** Le collecteur */
	private CollecteurProxy collecteurProxy = ProcessusFactory.connexionCollecteurProxy();

	/** Le télécollecteur */
	private TeleCollecteurProxy telecollecteurProxy = ProcessusFactory.connexionTeleCollecteurProxy();

	/** Le manager */
	private ManagerProxy managerProxy = ProcessusFactory.connexionManagerProxy();

	/** Le service de chambrage */
	private RoomServiceProxy roomServiceProxy = ProcessusFactory.connexionRoomServiceProxy();

	/** Le comEngine */
	private ComEngineProxy comEngineProxy = ProcessusFactory.connexionComEngineProxy();

	/** Le sipService */
	private SipServiceProxy sipServiceProxy = ProcessusFactory.connexionSipServiceProxy();

	/** Status du planificateur */
	private int statusPlanificateur = -1;

	/** Status du manager */
	private int statusManager = -1;

	/** Status du collecteur */
	private int statusCollecteur = -1;

	/** Status du telecollecteur */
	private int statusTeleCollecteur = -1;

	/** Status du service de chambrage */
	private int statusRoomService = -1;

	/** Status du comEngine */
	private int statusComEngine = -1;

	/** Status du sipService */
	private int statusSipService = -1;

	/**
	 * Constructeur par défaut
	 */
	public RestaurationBaseController() {

		view = new RestaurationBaseView();
		viewImport = new RestaurationBaseImportView();

		model = new RestaurationBaseModel();
		msg = refreshMsg();

	}

	public void ouvrirImportFenetre(ValueChangeEvent event) {

		System.out.println("ouvrirImportFenetre");

		AbstractViewGrid.ouvrirFenetre(viewImport.getFenetre());

	} /* ouvrirImportFenetre() */

	public void telecharger2(ValueChangeEvent event) {

		List<File> fichiers = new ArrayList<File>();

		/** les lignes sélectionnées */
		List<RowItem> selectedRows = view.getGrid().getSelectedRows();
		Iterator<RowItem> iterator = selectedRows.iterator();

		while (iterator.hasNext()) {

			RowItem r = iterator.next();
			/** recupere la row item */
			RestaurationBaseIHM restaurationBase = (RestaurationBaseIHM) GridView.getDataRow(r);
			/** recupere le chemin de la restauration */
			String cheminFichier = restaurationBase.getCheminFichier();
			/** recupere le fichier */
			File fichier = new File(cheminFichier);
			/** conserve le fichier pour le téléchargement */
			fichiers.add(fichier);
		}
		
		/* Obtient la session */
		HttpSession session = (HttpSession) FacesContext.getCurrentInstance().getExternalContext().getSession(true);
        
		// fichiers is never null here. An empty selection removes "dwdFichiers", so an earlier
		// list is not downloaded again.
		if (fichiers != null && fichiers.size() > 0) {
			session.setAttribute("dwdFichiers", fichiers);
		} else {
			session.removeAttribute("dwdFichiers");
		}

	}

	public String upload() {

		System.out.println("upload");

		if (!(viewImport.getUploadedFile() == null)) {

			String uploadedFileName = FileUtil.trimFilePath(viewImport.getUploadedFile().getName());
			String extFichier = FileUtil.getExtension(uploadedFileName);
			// Only .bak and .backup are accepted, in any letter case. For example, "base.BAK"
			// passes and "base.sql" is refused.
			if (!"bak".equalsIgnoreCase(extFichier) && !"backup".equalsIgnoreCase(extFichier)) {

				viewImport.getIconeInfo().setUrl("/resources/images/Exclamation24.png");
				viewImport.setMessageAAfficher((String) refreshMsg().get("ERREUR_EXTENSION_INCONNUE"));

				// The import window stays open to show the extension error. Only the other windows
				// are closed.
				AbstractViewGrid.fermerFenetre(view.getRestaurationBaseFenetre());
				AbstractViewGrid.fermerFenetre(view.getRestaurationInfoFenetre());
				AbstractViewGrid.fermerFenetre(view.getRestaurationLogFenetre());

				// A null outcome keeps JSF on the same view so that the message is shown. Every
				// other path returns "ok", including when no file was uploaded.
				return null;

			} else {

				try {

					importer(viewImport.getUploadedFile().getInputStream(), uploadedFileName);

					model.initDataGrid();

					FacesContext.getCurrentInstance().addMessage("uploadForm", new FacesMessage(FacesMessage.SEVERITY_INFO,
							"File upload succeed!", null));
				} catch (IOException e) {
					FacesContext.getCurrentInstance().addMessage("uploadForm",
							new FacesMessage(FacesMessage.SEVERITY_ERROR, "File upload failed with I/O error.", null));
					e.printStackTrace();
				} catch (IllegalStateException e) {
					FacesContext.getCurrentInstance().addMessage("uploadForm",
							new FacesMessage(FacesMessage.SEVERITY_ERROR, "File upload failed with I/O error.", null));
					e.printStackTrace();
				}

				System.out.println("uploadedFileName=" + uploadedFileName);
			}

			// After an accepted upload, all windows are closed whether or not the import
			// succeeded.
			AbstractViewGrid.fermerFenetre(viewImport.getFenetre());
			AbstractViewGrid.fermerFenetre(view.getRestaurationBaseFenetre());
			AbstractViewGrid.fermerFenetre(view.getRestaurationInfoFenetre());
			AbstractViewGrid.fermerFenetre(view.getRestaurationLogFenetre());

		}
		return "ok";
	} /* upload() */

	private void importer(InputStream is, String nomFichier) {

		/** Renseigne le type de base à importer */
		String baseRestauration = base;
		
		System.out.println("Import du fichier = " + nomFichier);

		// For example, with repApplication "/opt/app" and base "communication", the file goes to
		// /opt/app/backup/communication/<name>.
		String cheminBase = repApplication + File.separator + "backup" + File.separator + baseRestauration;
		String cheminFichier = cheminBase + File.separator + nomFichier;

		try {

			File fichierDestination = new File(cheminFichier);
			// This check rejects any upload name whose canonical path leaves the backup directory
			// of the current base. The exception is thrown before the FileOutputStream is opened,
			// so nothing is written. It is caught just below and rethrown, so upload reports it.
			if (!estDansRepertoire(new File(cheminBase), fichierDestination)) {
				throw new FileNotFoundException(cheminFichier);
			}

			OutputStream os = new FileOutputStream(fichierDestination);

			IJournalService journalService = (IJournalService) RequestAnalyser.getBeanFromSpringContext("journalService");
			com.torvavel.vtp.metier.util.FileUtil.copierFlux(is, os, journalService, "10");

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw new IllegalStateException(e);
		}

	} /* importer */

	/**
	 * Indique si le fichier se trouve à l'intérieur du répertoire donné
	 */
	private static boolean estDansRepertoire(File repertoire, File fichier) {
		try {
			String cheminRepertoire = repertoire.getCanonicalPath();
			String cheminFichier = fichier.getCanonicalPath();
			// Canonical paths resolve ".." segments and symbolic links before the prefix test. The
			// separator is appended so that a sibling such as ".../backup/communication2/x.bak"
			// does not match the directory ".../backup/communication". If either path cannot be
			// resolved, the answer is false, and the caller then refuses the file.
			return cheminFichier.startsWith(cheminRepertoire + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	public void changeRedemarrerProcessus(ValueChangeEvent event) {
	}

	/**
	 * ajouter()
	 */
	@Override
	public void ajouter() {

	} /* end ajouter() */

	public void refreshData() {

		model.initDataGrid();
		
		/** relie à nouveau les données à la grille */
		view.getGrid().dataBind();
		
	}

	@Override
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public List<Object> getDataGrid() {

		List result = new ArrayList<Object>();

		try {

			/* Reset les messages */
			view.resetMessage();

			/** recupere le général */
			if (generalService != null) {
				/** recupere le chemin de l'application */
				repApplication = generalService.getFisrtGeneral().getCheminapplication();
			}

			// An invalid application path throws here. The handler turns it into a grid message,
			// and an empty list is returned.
			if(!ControlUtil.isCheminApplicationValide(repApplication, journalService, "Restauration archive", "4")) {
				throw new TorvavelException("ERREUR_CHEMIN_APPLICATION_INEXISTANT");
			}
			
			/**
			 * RAZ l'affichage quand on provient du menu
			 */
			if (RequestAnalyser.isProvenanceMenu() == true) {

				premierPassage = true;
				model.initDataGrid();

				statusPlanificateur = -1;
				statusManager = -1;
				statusCollecteur = -1;
				statusTeleCollecteur = -1;
				statusRoomService = -1;
				statusComEngine = -1;
				statusSipService = -1;

			}

			/** Récupère l'état actuel du manager */
			if (!this.isPremierPassage()) {

				ManagerProxy managerProxy = ProcessusFactory.connexionManagerProxy();
				// A new proxy is created for each call, so the status is current rather than the
				// one from construction.
				if (managerProxy.getStatus() != 2) {

					view.ajouterMessage((String) refreshMsg().get("RESTAURATION_INFOS_MANAGER_ARRETER"), "/resources/images/Exclamation24.png");

				}
			}

			// When repApplication is null, result stays the empty list.
			if (repApplication != null) {

				/* Crée le model */
				result = model.getDataGrid(repApplication, base);
			}

		} catch (Exception e) {

			ExceptionHandler.gestionExceptionGrid(e, view, msg);

		}

		return result;

	} /* getDataGrid() */

	@Override
	public RestaurationBaseView getView() {
		return view;
	}

	@Override
	public void rowValueChangeListener(RowValueChangeEvent e) {
	}

	public void fermetureFenetre(StateChangeEvent e) {
	}

	public void restaurer(ValueChangeEvent v) {

		/** Ouvre la fenêtre d'info */
		RestaurationBaseView.ouvrirFenetre(view.getRestaurationInfoFenetre(), true);

		try {

			/** Si un thread de restauration est en cours */
			if (restaurationThread != null && restaurationThread.isAlive()) {

				view.ajouterMessage((String) msg.get("ERREUR_RESTAURATION_EN_COURS"), "/resources/images/Information24.png");

			} else {

				/** Renseigne le type de base à restaurer */
				final String baseRestauration = base;
				this.baseRestauration = baseRestauration;

				/** Getting the name of the file to restore */
				String nomFichier = (String) view.getSelectionFichier().getValue();

				String cheminBase = repApplication + File.separator + "backup" + File.separator + baseRestauration;
				final String cheminFichier = cheminBase + File.separator + nomFichier;

				// The selected file name goes through the same containment check as uploads. This
				// happens before any process is stopped, so a rejected name leaves the services
				// untouched.
				if (!estDansRepertoire(new File(cheminBase), new File(cheminFichier))) {
					throw new TorvavelException("ERREUR_TRAITEMENT_IMPOSSIBLE");
				}

				libelleRestauration = msg.get("FICHIER") + " : " + nomFichier;

				/** Connexion à la restauration */
				RequestAnalyser.connexionAction(5, "CONNEXION_RESTAURATION_BASE", baseRestauration, nomFichier);

				// The checkbox is read here on the request thread, so the worker gets its value as
				// it was when the user clicked.
				final boolean redemarrerProcessus = view.getRedemarrerProcessus().isChecked();

				/** Lance le thread de la restauration */
				restaurationThread = new Thread(new Runnable() {

					@Override
					public void run() {

						/** L'étape d'arrêt des processus */
						RestaurationEtape etapeArretProc = new RestaurationEtape((String) msg.get("PROCESSUS_INFO_ARRET"),
								(String) msg.get("PROCESSUS_INFO_ARRET_EN_COURS"), (String) msg.get("ERREUR_TRAITEMENT_IMPOSSIBLE"), msg.get("PROCESSUS_INFO_ARRET") + " OK !");

						/** L'étape de restauration */
						RestaurationEtape etapeRestauration = new RestaurationEtape((String) msg.get("RESTAURATION_INFO"), (String) msg.get("RESTAURATION_INFO_EN_COURS"),
								RestaurationOutils.getInfoRestaurationErreur(msg), msg.get("RESTAURATION_INFO") + " OK !");

						/** L'étape de la moulinette */
						RestaurationEtape etapeMoulinette = new RestaurationEtape((String) msg.get("RESTAURATION_MAJ_BASES"),
								(String) msg.get("RESTAURATION_MAJ_BASES_EN_COURS"), (String) msg.get("RESTAURATION_MAJ_BASES_ERREUR"), msg.get("RESTAURATION_MAJ_BASES") + " OK !");

						/** L'étape de redémarage des processus */
						RestaurationEtape etapeRedemmarrerProc = new RestaurationEtape((String) msg.get("PROCESSUS_INFO_REDEMARRAGE"), (String) msg
								.get("PROCESSUS_INFO_REDEMARRAGE_EN_COURS"), (String) msg.get("ERREUR_TRAITEMENT_IMPOSSIBLE"), msg.get("PROCESSUS_INFO_REDEMARRAGE") + " OK !");

						/** L'étape de synchro avec l'atelier */
						RestaurationEtape etapeSynchroTB = new RestaurationEtape((String) msg.get("RESTAURATION_SYNCHRO_TB"), (String) msg.get("RESTAURATION_SYNCHRO_TB_EN_COURS"),
								"", msg.get("RESTAURATION_SYNCHRO_TB") + " OK !");

						/** L'étape de fin */
						RestaurationEtape etapeRestaurationTerminer = new RestaurationEtape((String) msg.get("RESTAURATION_INFO_TERMINER"), "", "", RestaurationOutils.getInfoRestaurationTerminer(msg));

						/** Les étapes de la restauration */
						restaurationEtapes = new ArrayList<RestaurationEtape>();

						// The list order matches the order in which the steps are activated below.
						// getInfoProcessus displays restaurationEtapes as progress, so keep both
						// orders the same.
						restaurationEtapes.add(etapeArretProc);
						restaurationEtapes.add(etapeRestauration);
						restaurationEtapes.add(etapeMoulinette);
						restaurationEtapes.add(etapeRedemmarrerProc);
						// The TB synchronisation step exists only for the communication base. This
						// matches the conditional calls at the end of the run.
						if(baseRestauration.equals("communication")){
							restaurationEtapes.add(etapeSynchroTB);
						}

						restaurationEtapes.add(etapeRestaurationTerminer);

						PlanificateurProxy planificateurProxy = ProcessusFactory.connexionPlanificateurProxy();
						// The planificateur proxy's name is replaced by its localized label from
						// msg, using the current name as the key.
						planificateurProxy.setNom((String) msg.get(planificateurProxy.getNom()));
						CollecteurProxy collecteurProxy = ProcessusFactory.connexionCollecteurProxy();
						TeleCollecteurProxy telecollecteurProxy = ProcessusFactory.connexionTeleCollecteurProxy();
						ManagerProxy managerProxy = ProcessusFactory.connexionManagerProxy();
						RoomServiceProxy roomServiceProxy = ProcessusFactory.connexionRoomServiceProxy();
						ComEngineProxy comEngineProxy = ProcessusFactory.connexionComEngineProxy();
						SipServiceProxy sipServiceProxy = ProcessusFactory.connexionSipServiceProxy();

						boolean isManagerAutonome = false;
						boolean processusRedemarres = false;

						try {

							/** Début de l'arrêt des processus */
							etapeArretProc.activer();

							/** Désactive le mode autonome si besoin pour la restauration */
							// Autonomous mode is queried only when the manager status is 2. It is
							// stopped for the restore. The flag is passed to demarrerProcessus
							// below so that the mode can be handled on restart.
							if (managerProxy.getStatus() == 2) {

								isManagerAutonome = managerProxy.isAutonome();
								if (isManagerAutonome) {
									managerProxy.stopAutonome();
								}

							}

							/** Arrêt des processus */
							RestaurationOutils.arretProcessus(generalService.getFisrtGeneral(), collecteurProxy, telecollecteurProxy, planificateurProxy, roomServiceProxy,
									comEngineProxy, sipServiceProxy, etapeArretProc);

							etapeArretProc.terminer();

							/** Etape de restauration : restaure la base */
							etapeRestauration.activer();

							restaurer(cheminFichier, baseRestauration, etapeRestauration);

							etapeRestauration.terminer();

							/** Etape de moulinette : mise à jour des base restaurées */
							etapeMoulinette.activer();

							/* Si une des bases n'est pas à jour */
							if (!moulinetteService.isVtpStatsAJour() || !moulinetteService.isVtpConfigAJour() || !moulinetteService.isVtpRoomAJour()) {

								/* Bascule sur l'onglet de moulinette */
								moulinetteBaseBean.afficherMoulinette();

								/** Ouvre la fenêtre de moulinette */
								moulinetteBaseBean.getView().getFenetre().setWindowState("normal");
								/* Mouline les baes */
								moulinetteBaseBean.mouliner(null);

								// This loop polls once per second until the moulinette thread
								// ends, so the processes are restarted only after the schemas have
								// been updated.
								Thread moulinette = MoulinetteBaseController.getMoulinerThread();

								while (moulinette.isAlive()) {

									try {
										Thread.sleep(1000);
									} catch (InterruptedException e) {
									}
								}

								/** Ferme la fenêtre de moulinette */
								moulinetteBaseBean.getView().getFenetre().setWindowState("hidden");
								moulinetteBaseBean.setStatusFenetre("hidden");

							}
							etapeMoulinette.terminer();

							/** Etape de démarrage des processus */
							etapeRedemmarrerProc.activer();

							// The manager status is read again here, after the stop step, not
							// reused from before the restore.
							RestaurationOutils.demarrerProcessus(generalService.getFisrtGeneral(), managerProxy, isManagerAutonome, managerProxy.getStatus(),
									redemarrerProcessus);
							processusRedemarres = true;

							if (baseRestauration.equals("communication")) {
								// The planificateur restart check applies only to the
								// communication base, like the step list.
								RestaurationOutils.controleRedemmaragePlanificateur(planificateurProxy, etapeRedemmarrerProc, msg);
							}
							etapeRedemmarrerProc.terminer();

							if (baseRestauration.equals("communication")) {
								etapeSynchroTB.activer();
								RestaurationOutils.synchronisationTB(planificateurProxy, etapeSynchroTB, ateliertbService);
								etapeSynchroTB.terminer();
							}

							/** Etape de fin : laisse le résultat affiché 10 secondes */
							etapeRestaurationTerminer.terminer();
							Thread.sleep(10000L);

						} catch (Exception e) {
							if (!processusRedemarres) {
								try {
									RestaurationOutils.demarrerProcessus(generalService.getFisrtGeneral(), managerProxy, isManagerAutonome, managerProxy.getStatus(),
											redemarrerProcessus);
								} catch (Exception ex) {
								}
							}
						}

					}

				});

				restaurationThread.start();

				// This poller copies the status of each process into the fields that
				// getInfoProcessus reads. It runs only while the restoration thread is alive. It
				// uses the proxies created with the controller, not the ones local to the worker.
				Thread threadInfoProcessus = new Thread(new Runnable() {

					@Override
					public void run() {

						/** Relève l'état des processus tant que la restauration est en cours */
						while ((restaurationThread != null) && restaurationThread.isAlive()) {

							statusPlanificateur = planificateurProxy.getStatus();
							statusManager = managerProxy.getStatus();
							statusCollecteur = collecteurProxy.getStatus();
							statusTeleCollecteur = telecollecteurProxy.getStatus();
							statusRoomService = roomServiceProxy.getStatus();
							statusComEngine = comEngineProxy.getStatus();
							statusSipService = sipServiceProxy.getStatus();

							/* Pause de 1 seconde */
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
							}

						}

					}

				});

				threadInfoProcessus.start();

				/** Ferme la fenêtre */
				RestaurationBaseView.fermerFenetre(view.getRestaurationBaseFenetre(), true);

			}

		} catch (Exception e) {

			ExceptionHandler.gestionExceptionGrid(e, view, refreshMsg());

		}

	} /* end restaurer() */

	/**
	 * The first call after a reset returns null and clears the flag. Later calls build the status
	 * text from the fields filled by the poller.
	 */
	public String getInfoProcessus() {

		if (isPremierPassage()) {
			premierPassage = false;
			return null;
		}

		/** Retourne les informations sur l'état des processus et des étapes */
		StringBuffer infosProcessus = new StringBuffer();
		infosProcessus = RestaurationOutils.getInfoStatusProcessus(getLibelleRestauration(), statusManager, statusCollecteur, statusTeleCollecteur, statusPlanificateur,
				statusRoomService, statusComEngine, statusSipService, msg, restaurationEtapes);

		return infosProcessus.toString();

	} /* getInfoProcessus() */

	/**
	 * supprimer()
	 */
	@Override
	public void supprimer() {

		try {

			/* Reset les messages */
			view.resetMessage();

			/** les lignes sélectionnées */
			List<RowItem> selectedRows = view.getGrid().getSelectedRows();
			Iterator<RowItem> iterator = selectedRows.iterator();
			while (iterator.hasNext()) {

				RowItem r = iterator.next();
				/** recupere la row item */
				RestaurationBaseIHM restaurationBase = (RestaurationBaseIHM) GridView.getDataRow(r);
				/** recupere le chemin de la restauration */
				String cheminFichier = restaurationBase.getCheminFichier();
				/** recupere le fichier */
				File fichier = new File(cheminFichier);

				/** Si on est sur la base protégée est que utilisateur ne peut pas supprimer */
				boolean estUneBaseProtegee = fichier.getName().equalsIgnoreCase("newbase.bak");
				boolean estInstallateur = RequestAnalyser.getUserLogin().isInstallateur();
				// newbase.bak, in any letter case, may be deleted only by an installateur. The
				// check throws on the first protected file it meets, so files earlier in the
				// selection are already deleted.
				boolean estAuthoriseASupprimer = (estUneBaseProtegee && estInstallateur) || !estUneBaseProtegee;
				if(!estAuthoriseASupprimer) {
					throw new TorvavelException("ERREUR_SUPPRESSION_BASE_PROTEGEE");
				}
				fichier.delete();

			}

			// The grid is refreshed on both paths, so files deleted before a failure disappear
			// from the display.
			refreshData();

		} catch (Throwable ex) {

			ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
			
			refreshData();
			view.refreshGrid();

		}

	} /* end supprimer() */

	@Override
	public Model getModel() {
		return model;
	}

	public void setView(RestaurationBaseView view) {
		this.view = view;
	}

	public void setModel(RestaurationBaseModel model) {
		this.model = model;
	}

	/**
	 * @return the generalService
	 */
	public IGeneralService getGeneralService() {
		return generalService;
	}

	/**
	 * @param generalService
	 *            the generalService to set
	 */
	public void setGeneralService(IGeneralService generalService) {
		this.generalService = generalService;
	}

	/**
	 * @return the base
	 */
	public String getBase() {
		return base;
	}

	/**
	 * @param base
	 *            the base to set
	 */
	public void setBase(String base) {
		this.base = base;
	}

	/**
	 * @return the outilsService
	 */
	public IOutilsService getOutilsService() {
		return outilsService;
	}

	/**
	 * @param outilsService
	 *            the outilsService to set
	 */
	public void setOutilsService(IOutilsService outilsService) {
		this.outilsService = outilsService;
	}

	/**
	 * @return the repApplication
	 */
	public String getRepApplication() {
		return repApplication;
	}

	/**
	 * @param repApplication
	 *            the repApplication to set
	 */
	public void setRepApplication(String repApplication) {
		this.repApplication = repApplication;
	}

	/**
	 * @return the msg
	 */
	@Override
	public JsfResourceBundle getMsg() {
		return msg;
	}

	/**
	 * @param msg
	 *            the msg to set
	 */
	@Override
	public void setMsg(JsfResourceBundle msg) {
		this.msg = msg;
	}

	public boolean isPremierPassage() {
		return premierPassage;
	}

	public void setPremierPassage(boolean premierPassage) {
		this.premierPassage = premierPassage;
	}

	public String getLibelleBase() {
		// Unknown base values fall back to a fixed label.
		if (base.equals("communication")) {
			return (String) msg.get("BASES_COMMUNICATION");
		} else if (base.equals("parametrage")) {
			return (String) msg.get("BASES_PARAMETRAGE");
		} else if (base.equals("chambres")) {
			return (String) msg.get("BASES_CHAMBRES");
		}
		return "AUCUN LIBELLE";
	}

	public void setLibelleBase(String libelleBase) {
		this.libelleBase = libelleBase;
	}

	public String getLibelleRestauration() {
		return libelleRestauration;
	}

	public void setLibelleRestauration(String libelleRestauration) {
		this.libelleRestauration = libelleRestauration;
	}

	/**
	 * Restore le fichier passé en paramètre
	 * 
	 * @param cheminFichier
	 *            : chemin du fichier à restaurer
	 * @param typeBase
	 *            : communication, parametrage ou chambres
	 */
	public void restaurer(String cheminFichier, String typeBase, RestaurationEtape etape) throws TorvavelException {

		/** Récupère les propriétés de connexion */
		ProprieteesConnexion propsConnexion = new ProprieteesConnexion(outilsService.getProprieteesConnexion());

		/** Renseigne le chemin de Postgres */
		String pathLibPostgre = System.getenv("VTP_PG_HOME");
		
		if(!ControlUtil.isPGRestoreValide(pathLibPostgre, journalService, "Erreur restauration base", "4")) {
			etape.erreur();
			throw new TorvavelException("");
		}
		
		General general = generalService.getFisrtGeneral();
		
		// The general row is copied only when both the licence and the jeton are valid. After a
		// communication restore, this copy is saved back with the restored version. So the licence
		// data outlives the restore, while version1 comes from the restored base.
		General sauvGeneral = null;
		/* Si une version est inscrite et qu'elle est valide */
		if(generalService.verifieLicence() && generalService.verifieJeton()) {
			/* Copie le general */
			sauvGeneral = RestaurationOutils.copierGeneral(general);
		}

		String cheminApplication = general.getCheminapplication();
		
		if(!ControlUtil.isCheminApplicationValide(cheminApplication, journalService, "Erreur restauration base", "4")) {
			etape.erreur();
			throw new TorvavelException("");
		}

		// "-F c" expects a custom-format archive. "-v" sends verbose progress to stderr, which
		// LogFlux writes into the restauration_<base>_info.txt file that ouvrirLogRestauration
		// reads.
		String[] parasRestauration = new String[] { pathLibPostgre + File.separator + "pg_restore", "-h", propsConnexion.getHost(), "-p", propsConnexion.getPort(),
				"-U", propsConnexion.getUserName(), "-F", "c", "-d", propsConnexion.getBase(), "-v", cheminFichier };

		String commandeStr = "";
		for (String para : parasRestauration) {
			commandeStr += (para + " ");
		}

		// "communication" maps to vtp_stats and "parametrage" to vtp_config. Any other value, not
		// only "chambres", maps to vtp_room.
		String schema = null;
		if (typeBase.equals("communication")) {
			schema = "vtp_stats";
			journalService.creerJournal("LOG_2004", "RESTAURATION_BASE_COMM", "4",Integer.valueOf(4));
		} else if (typeBase.equals("parametrage")) {
			schema = "vtp_config";
		} else {
			schema = "vtp_room";
		}

		/* Supprime le schéma avant de le restaurer */
		String[] parasDropSchema = new String[] { pathLibPostgre + File.separator + "psql", "-h", propsConnexion.getHost(), "-p", propsConnexion.getPort(), "-U",
				propsConnexion.getUserName(), "-d", propsConnexion.getBase(), "-c", "DROP SCHEMA " + schema + " CASCADE" };

		String commandePsql = "";
		for (String para : parasDropSchema) {
			commandePsql += (para + " ");
		}

		try {

			Process processPsql = Runtime.getRuntime().exec(parasDropSchema);

			/** Consomme le flux */
			Thread infoPsql = new Thread(new ConsommerFlux(processPsql.getInputStream()));
			infoPsql.start();

			/** Consomme les erreurs */
			Thread errPsql = new Thread(new ConsommerFlux(processPsql.getErrorStream()));
			errPsql.start();

			try {
				// The drop must finish before pg_restore starts. Otherwise the restore could run
				// against a schema that is still being dropped.
				processPsql.waitFor();
			} catch (InterruptedException e) {
			}

			Process process = Runtime.getRuntime().exec(parasRestauration);

			/** Spécifie le nom du fichier de log de la restauration */
			StringBuilder logDestination = new StringBuilder(cheminApplication).append(File.separator).append("logs").append(File.separator)
					.append("restauration_").append(typeBase).append("_info.txt");

			/** Consomme le flux */
			Thread info = new Thread(new ConsommerFlux(process.getInputStream()));
			info.start();

			/** Redirige les erreurs */
			Thread infoErreur = new Thread(new LogFlux(process.getErrorStream(), logDestination.toString()));
			infoErreur.start();

			try {

				int erreur = process.waitFor();

				// A non-zero exit code from pg_restore marks the step as failed and aborts, so the
				// later steps never run.
				if (erreur != 0) {
					etape.erreur();
					throw new TorvavelException("");
				}

			} catch (InterruptedException e) {
				etape.erreur();
				throw new TorvavelException("");
			}

			/** Remet la version de la base restaurée dans le général sauvegardé */
			if ((generalService != null) && typeBase.equals("communication") && (sauvGeneral != null)) {

				/**
				 * Recharge le général et replace la version actuelle par celle qui a été sauvée
				 */
				String versionBase = generalService.getFisrtGeneral().getVersion1();
				sauvGeneral.setVersion1(versionBase);
				generalService.saveGeneral(sauvGeneral);
			}

		} catch (IOException e) {
			journalService.creerJournal(e.getMessage(), "ERREUR_RESTAURATION_BASE", "4",Integer.valueOf(2), e);
			etape.erreur();
			throw new TorvavelException("");
		}

	} /* end restaurer() */

	/**
	 * @return the journalService
	 */
	public IJournalService getJournalService() {
		return journalService;
	}

	/**
	 * @param journalService
	 *            the journalService to set
	 */
	public void setJournalService(IJournalService journalService) {
		this.journalService = journalService;
	}

	public void ouvrirLogRestauration(ValueChangeEvent event) {

		/** Ouvre la fenêtre de log */
		RestaurationBaseView.ouvrirFenetre(view.getRestaurationLogFenetre(), false);

		String cheminBase = repApplication + File.separator + "logs";
		// The path must match logDestination in restaurer. Before any restore from this
		// controller, baseRestauration is null, so the name becomes restauration_null_info.txt.
		// The read then falls into the catch and the log stays empty.
		String cheminFichier = cheminBase + File.separator + "restauration_" + baseRestauration + "_info.txt";

		File logFile = new File(cheminFichier);

		StringBuilder logMessage = new StringBuilder();

		BufferedReader in;
		try {

			in = new BufferedReader(new FileReader(logFile));
			String str;
			while ((str = in.readLine()) != null) {

				logMessage.append(str);
				// Lines are joined with <br/> because the log is displayed as HTML.
				logMessage.append("<br/>");

			}

			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		logRestauration = logMessage.toString();

	} /* end ouvrirLogRestauration() */

	/**
	 * @return the logRestauration
	 */
	public String getLogRestauration() {
		return logRestauration;
	}

	/**
	 * @param logRestauration
	 *            the logRestauration to set
	 */
	public void setLogRestauration(String logRestauration) {
		this.logRestauration = logRestauration;
	}

	/**
	 * @return the moulinetteService
	 */
	public IMoulinetteService getMoulinetteService() {
		return moulinetteService;
	}

	/**
	 * @param moulinetteService
	 *            the moulinetteService to set
	 */
	public void setMoulinetteService(IMoulinetteService moulinetteService) {
		this.moulinetteService = moulinetteService;
	}

	/**
	 * @return the ateliertbService
	 */
	public IAteliertbService getAteliertbService() {
		return ateliertbService;
	}

	/**
	 * @param ateliertbService
	 *            the ateliertbService to set
	 */
	public void setAteliertbService(IAteliertbService ateliertbService) {
		this.ateliertbService = ateliertbService;
	}

	/**
	 * @return the moulinetteBaseBean
	 */
	public MoulinetteBaseController getMoulinetteBaseBean() {
		return moulinetteBaseBean;
	}

	/**
	 * @param moulinetteBaseBean
	 *            the moulinetteBaseBean to set
	 */
	public void setMoulinetteBaseBean(MoulinetteBaseController moulinetteBaseBean) {
		this.moulinetteBaseBean = moulinetteBaseBean;
	}

	/**
	 * @return the viewImport
	 */
	public RestaurationBaseImportView getViewImport() {
		return viewImport;
	}

	/**
	 * @param viewImport
	 *            the viewImport to set
	 */
	public void setViewImport(RestaurationBaseImportView viewImport) {
		this.viewImport = viewImport;
	}

} /* end Class RestaurationBaseController */
