/*
 * Restores a PostgreSQL dump in the background and reports progress through an ordered list of
 * RestaurationEtape steps. run stops the collector, telecollector and scheduler processes, then
 * drops the target schema and runs pg_restore on the file. If the MoulinetteBaseController service
 * reports either schema out of date, it runs the base-update routine and waits for it. It then
 * restarts the processes; for the "communication" base it also checks the scheduler restart and
 * sends it the Ateliertb list. Each step is activated before its work and terminated after it, and
 * failing helpers mark their own step in error before throwing TorvavelException.
 */
package com.torvavel.web.jsf.restauration;

import com.torvavel.vtp.metier.ProprieteesConnexion;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.flux.ConsommerFlux;
import com.torvavel.vtp.metier.flux.LogFlux;
import com.torvavel.vtp.metier.proxy.ProcessusFactory;
import com.torvavel.vtp.metier.proxy.impl.CollecteurProxy;
import com.torvavel.vtp.metier.proxy.impl.ManagerProxy;
import com.torvavel.vtp.metier.proxy.impl.PlanificateurProxy;
import com.torvavel.vtp.metier.proxy.impl.TeleCollecteurProxy;
import com.torvavel.vtp.metier.service.IJournalService;
import com.torvavel.vtp.metier.stats.Ateliertb;
import com.torvavel.vtp.metier.stats.General;
import com.torvavel.vtp.metier.stats.service.IAteliertbService;
import com.torvavel.vtp.metier.stats.service.IGeneralService;
import com.torvavel.vtp.metier.stats.service.IOutilsService;
import com.torvavel.vtp.metier.util.ControlUtil;
import com.torvavel.web.jsf.controller.MoulinetteBaseController;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RestaurationThread implements Runnable {
	
	private JsfResourceBundle msg;
	/**
	 * The constructor stores the caller's list here, but run assigns a new ArrayList to this
	 * field, so the list passed in is not the one run fills.
	 */
	private List<RestaurationEtape> restaurationEtapes = null;
	/**
	 * "communication" selects the vtp_stats schema and adds the synchronisation step; any other
	 * value selects vtp_config.
	 */
	private String baseRestauration;
	private MoulinetteBaseController moulinetteBaseBean;
	
	private IAteliertbService ateliertbService;
	private IJournalService journalService;
	private IGeneralService generalService;
	private IOutilsService outilsService;
	/**
	 * Path of the dump file, passed as the last pg_restore argument.
	 */
	private String cheminFichier;
	
	
	public RestaurationThread(String cheminFichier, JsfResourceBundle msg, List<RestaurationEtape> restaurationEtapes, String baseRestauration, MoulinetteBaseController moulinetteBaseBean,
			IAteliertbService ateliertbService, IJournalService journalService,	IGeneralService generalService, IOutilsService outilsService) {
		super();
		this.cheminFichier = cheminFichier;
		this.msg = msg;
		this.restaurationEtapes = restaurationEtapes;
		this.baseRestauration = baseRestauration;
		this.moulinetteBaseBean = moulinetteBaseBean;
		this.ateliertbService = ateliertbService;
		this.journalService = journalService;
		this.generalService = generalService;
		this.outilsService = outilsService;
	}


	@Override
	public void run() {

		// Every step is built from four bundle texts in the same order; the fourth is the first
		// text followed by " OK !".
		RestaurationEtape etapeArretProc = new RestaurationEtape((String) msg.get("PROCESSUS_INFO_ARRET"), 
					(String) msg.get("PROCESSUS_INFO_ARRET_EN_COURS"),
					(String) msg.get("ERREUR_TRAITEMENT_IMPOSSIBLE"),
					(String) msg.get("PROCESSUS_INFO_ARRET")+" OK !");
		
		RestaurationEtape etapeRestauration = new RestaurationEtape((String) msg.get("RESTAURATION_INFO"), 
					(String) msg.get("RESTAURATION_INFO_EN_COURS"),
					RestaurationOutils.getInfoRestaurationErreur(msg),
					(String) msg.get("RESTAURATION_INFO")+" OK !");
		
		RestaurationEtape etapeMoulinette = new RestaurationEtape((String) msg.get("RESTAURATION_MAJ_BASES"), 
				(String) msg.get("RESTAURATION_MAJ_BASES_EN_COURS"),
				(String) msg.get("RESTAURATION_MAJ_BASES_ERREUR"),
				(String) msg.get("RESTAURATION_MAJ_BASES")+" OK !");
		
		RestaurationEtape etapeRedemmarrerProc = new RestaurationEtape((String) msg.get("PROCESSUS_INFO_REDEMARRAGE"), 
				(String) msg.get("PROCESSUS_INFO_REDEMARRAGE_EN_COURS"),
				(String) msg.get("ERREUR_TRAITEMENT_IMPOSSIBLE"),
				(String) msg.get("PROCESSUS_INFO_REDEMARRAGE")+" OK !");
		
		// The synchronisation step has an empty third text, and the final step below has empty
		// second and third texts.
		RestaurationEtape etapeSynchroTB = new RestaurationEtape((String) msg.get("RESTAURATION_SYNCHRO_TB"), 
				(String) msg.get("RESTAURATION_SYNCHRO_TB_EN_COURS"),
				"",
				(String) msg.get("RESTAURATION_SYNCHRO_TB")+" OK !");
		
		RestaurationEtape etapeRestaurationTerminer = new RestaurationEtape((String) msg.get("RESTAURATION_INFO_TERMINER"), 
				"",
				"",
				RestaurationOutils.getInfoRestaurationTerminer(msg));

		restaurationEtapes = new ArrayList<RestaurationEtape>();
		restaurationEtapes.add(etapeArretProc);
		restaurationEtapes.add(etapeRestauration);
		restaurationEtapes.add(etapeMoulinette);
		restaurationEtapes.add(etapeRedemmarrerProc);
		// The list order matches the execution order in the try block; the synchronisation step is
		// inserted only for "communication", always before the final step.
		if (baseRestauration.equals("communication")) {
			restaurationEtapes.add(etapeSynchroTB);
		}
		restaurationEtapes.add(etapeRestaurationTerminer);

		PlanificateurProxy planificateurProxy = ProcessusFactory.connexionPlanificateurProxy();
		// The scheduler proxy's name is replaced by the bundle text keyed by its current name.
		planificateurProxy.setNom((String) msg.get(planificateurProxy.getNom()));
		
		final CollecteurProxy collecteurProxy = ProcessusFactory.connexionCollecteurProxy();
		TeleCollecteurProxy telecollecteurProxy = ProcessusFactory.connexionTeleCollecteurProxy();
		// The manager proxy is used only for the restart, while the other three are passed to the
		// stop call.
		ManagerProxy managerProxy = ProcessusFactory.connexionManagerProxy();
		
		// A TorvavelException from any step ends the run quietly. That step has already been marked
		// erreur, and the later steps are never activated.
		try {
			// Etape arret des processuss
			etapeArretProc.activer();
			// The processes are stopped before restaurer drops and restores the schema.
			arretProcessus(collecteurProxy,telecollecteurProxy,planificateurProxy,etapeArretProc);
			etapeArretProc.terminer();
			
			// Etape restauration du fichier
			etapeRestauration.activer();
			restaurer(cheminFichier,baseRestauration,etapeRestauration);
			etapeRestauration.terminer();
			
			// Etape Moulineage des bases
			etapeMoulinette.activer();
			// When both schemas are reported up to date, this step is activated and terminated
			// with no work.
			if (!moulinetteBaseBean.getMoulinetteService().isVtpStatsAJour()
					|| !moulinetteBaseBean.getMoulinetteService().isVtpConfigAJour()) {

				moulinetteBaseBean.afficherMoulinette();
				moulinetteBaseBean.getView().getFenetre().setWindowState("normal");
				// mouliner is started here, and the loop below waits for the thread returned by
				// the static getMoulinerThread to end.
				moulinetteBaseBean.mouliner(null);


				// Attente de fin du processus
				Thread moulinette = MoulinetteBaseController.getMoulinerThread();

				// Polls once per second until the update thread ends; an interruption is ignored,
				// so the loop keeps waiting.
				while (moulinette.isAlive()) {
					try {
						Thread.sleep(1000);

					} catch (InterruptedException e) {
					}
				}
				try {
					// An extra one-second pause runs before the window is hidden.
					Thread.sleep(1000);

				} catch (InterruptedException e) {
				}
				// The window state is set to hidden on both the view and the controller status.
				moulinetteBaseBean.getView().getFenetre().setWindowState("hidden");
				moulinetteBaseBean.setStatusFenetre("hidden");
			}
			etapeMoulinette.terminer();
	

			etapeRedemmarrerProc.activer();
			// demarrerProcessus throws nothing, so for a base other than "communication" the
			// restart is not checked.
			demarrerProcessus(managerProxy);

			// Contrôle du redémarrage du planificateur
			if (baseRestauration.equals("communication")) {
				// For "communication" the scheduler must be confirmed started before
				// synchronisation can be sent to it.
				controleRedemmaragePlanificateur(planificateurProxy,etapeRedemmarrerProc,msg);
			}
			
			
			etapeRedemmarrerProc.terminer();
			
			
			if (baseRestauration.equals("communication")) {
				etapeSynchroTB.activer();
				synchronisationTB(planificateurProxy,etapeSynchroTB);
				etapeSynchroTB.terminer();
			}
			
			
			// The final step is only terminated, never activated, and only when every earlier step
			// succeeded.
			etapeRestaurationTerminer.terminer();

		} catch (TorvavelException e1) {
			
		}
		

	}
	

	/**
	 * Marks the step in error and throws if the PostgreSQL path or the application path fails its
	 * check.
	 */
	public void restaurer(String cheminFichier, String typeBase, RestaurationEtape etape) throws TorvavelException {   

		// Host, port, user and base name from these properties feed both the psql and pg_restore
		// commands.
		ProprieteesConnexion propsConnexion = new ProprieteesConnexion(outilsService.getProprieteesConnexion());
		// VTP_PG_HOME names the directory holding both pg_restore and psql; ControlUtil checks it
		// before any command runs.
		String pathLibPostgre = System.getenv("VTP_PG_HOME");
		if(!ControlUtil.isPGRestoreValide(pathLibPostgre, journalService,  "Erreur restauration base", "4")){
			etape.erreur();
			throw new TorvavelException("");
		}
		
		General general = generalService.getFisrtGeneral();
		// The snapshot is taken before the drop and restore; for "communication" it is saved back
		// afterwards with only version1 taken from the restored row.
		General sauvGeneral = copierGeneral(general);
		
		String cheminApplication = general.getCheminapplication();
		if(!ControlUtil.isCheminApplicationValide(cheminApplication, journalService, "Erreur restauration base", "4")){
			etape.erreur();
			throw new TorvavelException("");
		}
		
		// The arguments go to exec as an array, so no shell parses them; for example, with
		// VTP_PG_HOME set to /opt/pg on Unix, the program run is /opt/pg/pg_restore. "-F c" reads
		// the custom archive format and "-v" gives verbose output.
		String[] parasRestauration = {
				pathLibPostgre + File.separator + "pg_restore",
                "-h", propsConnexion.getHost(),
                "-p", propsConnexion.getPort(),
                "-U", propsConnexion.getUserName(),
                "-F", "c",
                "-d",propsConnexion.getBase(), 
                "-v", cheminFichier};

		
		String commandeStr = "";
		for (String para : parasRestauration)
			commandeStr += para + " ";

		
		String schema = null;
		// Only the "communication" restore writes a journal entry before starting.
		if (typeBase.equals("communication")) {
			schema = "vtp_stats";
			
			journalService.creerJournal("LOG_2004", "RESTAURATION_BASE_COMM",
					"4", 4);
		} else {
			schema = "vtp_config";
		}

		// psql -c runs DROP SCHEMA ... CASCADE, which removes the schema and every object
		// depending on it before the dump is restored.
		String [] parasDropSchema = {
				pathLibPostgre + File.separator + "psql",
                "-h", propsConnexion.getHost(),
                "-p", propsConnexion.getPort(),
                "-U", propsConnexion.getUserName(),
                "-d",propsConnexion.getBase(), "-c" , "DROP SCHEMA " + schema+" CASCADE"};
		
	  
		String commandePsql = "";
		for (String para : parasDropSchema)
			commandePsql += para + " ";
		
		// Suppréssion du schèma
		Thread errPsql;
		try {
			
			Process processPsql = Runtime.getRuntime().exec(
					parasDropSchema);

			// Both output streams of each child process are read on their own threads, so the
			// child cannot stall on a full pipe buffer.
			Thread infoPsql = new Thread(new ConsommerFlux(processPsql.getInputStream()));
			infoPsql.start();
			errPsql = new Thread(new ConsommerFlux(processPsql.getErrorStream()));
			errPsql.start();
				
			try {
				// pg_restore is started only once psql has ended.
				processPsql.waitFor();
			} catch (InterruptedException e) {

			}
		
			Process process = Runtime.getRuntime().exec(
					parasRestauration);

			// pg_restore writes its verbose output to stderr, which goes to
			// <cheminApplication>/logs/restauration_<typeBase>_info.txt, e.g.
			// restauration_communication_info.txt.
			StringBuilder logDestination = new StringBuilder(cheminApplication)
					.append(File.separator).append("logs")
					.append(File.separator).append("restauration_")
					.append(typeBase).append("_info.txt");

			Thread info = new Thread(new ConsommerFlux(process.getInputStream()));
			info.start();
			Thread infoErreur = new Thread(new LogFlux(process.getErrorStream(),
					logDestination.toString()));
			infoErreur.start();

			int erreur;
			try {
				erreur = process.waitFor();
				// A nonzero exit code from pg_restore, like an interrupted wait, marks the step in
				// error and stops the run.
				if (erreur != 0) {
					 
					etape.erreur();
					throw new TorvavelException("");
				}
			} catch (InterruptedException e) {
				etape.erreur();
				throw new TorvavelException("");

			}

			if (generalService != null && typeBase.equals("communication")) {

				// version1 is read from the General row as it stands after the restore, while
				// every other copied field keeps its value from before.
				String versionBase = generalService.getFisrtGeneral()
						.getVersion1();
				sauvGeneral.setVersion1(versionBase);
				generalService.saveGeneral(sauvGeneral);
			}

		} catch (IOException e) {
			
			// An IOException from either exec call is logged with its message and the exception
			// before the step is marked in error.
			journalService.creerJournal(e.getMessage(), "ERREUR_RESTAURATION_BASE","4", 
							Integer.valueOf(2), e);
			
			
			etape.erreur();
			throw new TorvavelException("");
		}

	}
	
	//sauvegarde du general
	private General copierGeneral(General ancienGeneral) {

		// Fifteen fields are copied; any other field, including version1, keeps whatever a new
		// General has. limiteposte is read through getLimiteposteChambre and written through
		// setLimiteposte.
		General destination = new General();

		Integer compteur = ancienGeneral.getCompteur();
		String archive = ancienGeneral.getArchive();
		String cheminapplication = ancienGeneral.getCheminapplication();
		String cle = ancienGeneral.getCle();
		Integer connexionclient = ancienGeneral.getConnexionclient();
		String dateupgrade = ancienGeneral.getDateupgrade();
		String hotel = ancienGeneral.getHotel();
		Integer justifs = ancienGeneral.getJustifs();

		String licence = ancienGeneral.getLicence();
		Integer limiteposte = ancienGeneral.getLimiteposteChambre();
		Integer operateur = ancienGeneral.getOperateur();
		String options = ancienGeneral.getOptions();
		String produit = ancienGeneral.getProduit();
		String serie = ancienGeneral.getSerie();
		Integer sourceacq = ancienGeneral.getSourceacq();

		destination.setCompteur(compteur);
		destination.setArchive(archive);
		destination.setCheminapplication(cheminapplication);
		destination.setCle(cle);
		destination.setConnexionclient(connexionclient);
		destination.setDateupgrade(dateupgrade);
		destination.setHotel(hotel);
		destination.setJustifs(justifs);
		destination.setLicence(licence);
		destination.setLimiteposte(limiteposte);
		destination.setOperateur(operateur);
		destination.setOptions(options);
		destination.setProduit(produit);
		destination.setSerie(serie);
		destination.setSourceacq(sourceacq);

		return destination;
	}

	
	private void arretProcessus(CollecteurProxy collecteurProxy,TeleCollecteurProxy telecollecteurProxy,PlanificateurProxy planificateurProxy,RestaurationEtape etape) throws TorvavelException {        
		     try{
			    // The processes are killed in this order with limits of 30, 120 and 30; any
			    // exception, not only TorvavelException, marks the step in error.
			    ProcessusFactory.killProcessusProxy(collecteurProxy, 30);
			    ProcessusFactory.killProcessusProxy(telecollecteurProxy, 120);
			    ProcessusFactory.killProcessusProxy(planificateurProxy, 30);
		     }catch (Exception e) {
		    	etape.erreur();
				throw new TorvavelException("");
			}
		
	}
	
	
	/**
	 * Starts the collector, telecollector and scheduler in that order, with no check on the
	 * result.
	 */
	private void demarrerProcessus(ManagerProxy managerProxy){
			managerProxy.startCollecteur();
			managerProxy.startTeleCollecteur();
			managerProxy.startPlanificateur();
			
	}
	
	
	private void controleRedemmaragePlanificateur(PlanificateurProxy planificateurProxy,RestaurationEtape etape,JsfResourceBundle msg) throws TorvavelException {      
		
		  try {
			  ProcessusFactory.isStardedProcessusProxy(planificateurProxy,30);
	
		  } catch (TorvavelException ex) {
					// The scheduler failure is reported on the step with its own bundle message
					// rather than the step's default error text.
					etape.erreur((String) msg.get("ERREUR_PLANIFICATEUR_REDEMARRAGE_ET_SYNCHRO"));
					
					throw new TorvavelException("");
			}

	}
	
   private void synchronisationTB(PlanificateurProxy planificateur,RestaurationEtape etape) throws TorvavelException{
		
		// The full Ateliertb list from the service is passed to the scheduler in one call.
		List<Ateliertb> ateliertb = ateliertbService.getAteliers();

		try {
			planificateur.synchronizer(ateliertb);
		} catch (TorvavelException e1) {
			etape.erreur();
			throw new TorvavelException("");

		}
		 
	}
	
	
}
