/*
 * Restores one PostgreSQL database schema from a backup file chosen in a JSF page: it lists the
 * backups, then stops the helper processes, drops and restores the schema, and restarts the
 * processes. restaurer starts a background thread that stops the process proxies and then calls
 * setRestaurationBase. setRestaurationBase runs psql and pg_restore as child processes, and the
 * two inner Runnable classes read their output. Progress is shared through volatile flags and the
 * infoRestauration buffer, where [FIN] or [ERREUR] markers are appended. getInfoProcessus reads
 * these on each call and renders an HTML status table. The thread references are static, so the
 * one-restore-at-a-time check covers every instance of the controller.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.datasource.BDDContextHolder;
import com.torvavel.vtp.metier.datasource.BDDType;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.proxy.ProcessusFactory;
import com.torvavel.vtp.metier.proxy.impl.CollecteurProxy;
import com.torvavel.vtp.metier.proxy.impl.ComEngineProxy;
import com.torvavel.vtp.metier.proxy.impl.ManagerProxy;
import com.torvavel.vtp.metier.proxy.impl.PlanificateurProxy;
import com.torvavel.vtp.metier.proxy.impl.RoomServiceProxy;
import com.torvavel.vtp.metier.proxy.impl.TeleCollecteurProxy;
import com.torvavel.vtp.metier.stats.service.IOutilsService;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.RestaurationHSModel;
import com.torvavel.web.jsf.restauration.RestaurationOutils;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.RestaurationBaseView;
import com.torvavel.web.jsf.view.RestaurationHSView;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.servlet.http.HttpSession;

/**
 * The constructor reads the message bundle from the current FacesContext, so an instance can only
 * be built during a JSF request; the restore worker it starts later runs outside any request.
 */
public class RestaurationHSController
{
    //###########################################################//
    //###########################################################//
    //###########################################################//
    //--- ATTRIBUTS
    //###########################################################//
    //###########################################################//
    //###########################################################//
    // --- Service
    private IOutilsService outilsService;
    /**
     * Vue maitre
     */
    private RestaurationHSView view;
    /**
     * Vue info restauration
     */
    private RestaurationBaseView viewRestauration;
    /**
     * Modele
     */
    private RestaurationHSModel model;

    /**
     * Bundle de messages
     */
    private JsfResourceBundle msg;

    /**
     * Chemin repertoire d'installation.
     */
    private String repApplication;
    /**
     *  Indique si la restauration est en cours.
     */
    private volatile boolean isRestaurationEncours = false;
    /**
     * Indique si la restauration est terminée.
     */
    private volatile boolean isRestaurationTerminer = false;
    /**
     * Indique si le processus est en cours d'arret.
     */
    private volatile boolean isArretProcessus = false;
    /**
     * Indique si une erreur est survenue pendant l'arret des processus.
     */
    private volatile boolean erreurArretAutoProcessus = false;
    /**
     * Libellé de la base.
     */
    private String libelleBase;
    /**
     * Libellé de la restauration.
     */
    private String libelleRestauration;
    /**
     * Etat restauration
     */
    private static final int ETAT_RESTAURATION_EN_COURS=0;
    /**
     * States written into the static ETAT_RESTAURATION by the restore thread: 2 while proxies are
     * being stopped, 3 once they are, then 0 during the restore and 1 when setRestaurationBase
     * ends, or 4 when stopping throws TorvavelException.
     */
    private static final int ETAT_RESTAURATION_TERMINER=1;
    private static final int ETAT_PROCESSUS_ARRET_EN_COURS=2;
    private static final int ETAT_PROCESSUS_ARRET_TERMINER=3;
    private static final int ETAT_PROCESSUS_ARRET_IMPOSSIBLE=4;
    /**
     * Thread de restauration.
     */
    public static Thread restaurationThread;

    /**
     * Etat restauration.
     */
    public static Integer ETAT_RESTAURATION=null;

    /**
     * Nom de la base à restaurer.
     */
    private String base="communication";
    /**
     * Indicateur de premier passage
     */
    private boolean premierPassage = true;
    /**
     * Informations de restauration.
     */
    private volatile StringBuffer infoRestauration = new StringBuffer();
    /**
     * Log restauration.
     */
    private String logRestauration;
    /**
     * Base en cours de restauration.
     */
    private String baseRestauration;

    /**
     * Read from the HTTP session attribute BDD in restaurer, on the request thread, and kept here
     * so the worker thread can select the data source in setRestaurationBase; null there falls
     * back to BDDType.COURANTE.
     */
    private BDDType t;

    //--- Status processus
    private static Thread statusConnexionThread;
    /**
     * Last statuses written by the probe thread started in getInfoProcessus and shown through
     * RestaurationOutils.traduireStatus; each stays -1 until a probe has set it.
     */
    private int managerStatus=-1;
    private int collecteurStatus=-1;
    private int telecollcteurStatus=-1;
    private int planificateurStatus=-1;
    private int roomServiceStatus=-1;
    private int comEngineStatus=-1;


    //###########################################################//
    //###########################################################//
    //###########################################################//
    //--- CONSTRUCTEUR
    //###########################################################//
    //###########################################################//
    //###########################################################//
    public RestaurationHSController()
    {
        // Views and model are created per controller; the #{msg} lookup below needs a current
        // FacesContext, so this must run during a JSF request.
        view = new RestaurationHSView();
        viewRestauration = new RestaurationBaseView();
        model = new RestaurationHSModel();

        FacesContext fc = FacesContext.getCurrentInstance();
        msg = (JsfResourceBundle) fc.getApplication().createValueBinding("#{msg}").getValue(fc);
        // VTP_HOME is the root under which backup/<base> and logs are resolved; when it is unset,
        // repApplication stays null and getDataGridSauvegarde returns an empty list.
        repApplication = System.getenv("VTP_HOME");
        if(repApplication!=null)
        {
            repApplication.trim().isEmpty();
        }
    }

    //###########################################################//
    //###########################################################//
    //###########################################################//
    //--- DataGrid
    //###########################################################//
    //###########################################################//
    //###########################################################//
    /**
     * Initialise la grille de donnée (Grid)
     */
    public List<Object> getDataGridSauvegarde()
    {
        // Clears messages left by the previous request before the grid is rebuilt.
        view.resetMessage();
        // The model's list is reset only when the request comes from the menu, so ordinary
        // postbacks keep its current state.
        if(RequestAnalyser.isProvenanceMenu())
        {
        	model.initDataGridSauvegarde();
        }
        // Starts empty so the grid shows no rows when VTP_HOME is unset; otherwise the backups of
        // the selected base under repApplication are copied into a fresh list.
        List<Object> result = new ArrayList<Object>();
        if(repApplication!=null)
        {
        	result = new ArrayList<Object>(model.getDataGridSauvegarde(repApplication,base));
        }

        return result;
    }

    //###########################################################//
    //###########################################################//
    //###########################################################//
    //--- Fenetre
    //###########################################################//
    //###########################################################//
    //###########################################################//
    /**
     * Ouvre restaurationBase.
     */
    public void ouvrirRestaurationBaseFenetre(ValueChangeEvent event)
    {
    	// Only an installer login may switch the base; other users get no change and no message.
    	if(!RequestAnalyser.getUserLogin().isInstallateur())
        {
            return;
        }
        // The chosen directory becomes the base used by getDataGridSauvegarde, getLibelleBase and
        // the next restaurer call; the grid is then reset, rebound and refreshed before its window
        // opens, so it lists that base's files.
        base = (String)view.getRepertoire().getValue();
        model.initDataGridSauvegarde();
        viewRestauration.getGrid().dataBind();
        viewRestauration.refreshGrid();
        viewRestauration.getRestaurationBaseFenetre().setWindowState("normal");
    }

    /**
     * Initialise la grille des schemas.
     */
    public List<Object> getDataGridSchema()
    {
        // Same menu-only reset as the backup grid; the model's list is returned as it is.
        if(RequestAnalyser.isProvenanceMenu())
        {
            model.initDataGridSchema();
        }
        List result = model.getDataGridSchema();
        return result;
    }

    /**
     * Génère une table html composé de deux colones.
     * La colone de gauche contient tous les process utils.
     * La colone de droite contient les status des connexions de ces status.
     */
    public String getInfoProcessus()
    {
    	// The very first call returns null and starts no probe; from the second call on, each call
    	// may start a probe and always builds the table.
    	if(isPremierPassage())
    	{
    		premierPassage=false;
    		return null;
    	}
    	// A new probe starts only when none is alive, so repeated calls never stack threads; the
    	// field is static, so one probe at a time serves every controller instance.
    	if(statusConnexionThread==null || !statusConnexionThread.isAlive() )
		{
			statusConnexionThread = new Thread(new Runnable() {
				public void run()
				{
					// The probe runs on its own thread and the table below does not wait for it,
					// so a call shows the statuses from an earlier probe, or -1 before any has
					// finished.
					PlanificateurProxy planificateurProxy = ProcessusFactory.connexionPlanificateurProxy();
		            CollecteurProxy collecteurProxy = ProcessusFactory.connexionCollecteurProxy();
		            TeleCollecteurProxy telecollecteurProxy = ProcessusFactory.connexionTeleCollecteurProxy();
		            ManagerProxy managerProxy = ProcessusFactory.connexionManagerProxy();
		            RoomServiceProxy roomServiceProxy = ProcessusFactory.connexionRoomServiceProxy();
		            ComEngineProxy comEngineProxy = ProcessusFactory.connexionComEngineProxy();

		            // Results are written into the fields of the controller that started this
		            // probe.
		            managerStatus=managerProxy.getStatus();
		            collecteurStatus=collecteurProxy.getStatus();
		            telecollcteurStatus=telecollecteurProxy.getStatus();
		            planificateurStatus=planificateurProxy.getStatus();
		            roomServiceStatus=roomServiceProxy.getStatus();
		            comEngineStatus=comEngineProxy.getStatus();
				}
			});
			statusConnexionThread.start();
		}
        // A header row, then one row per process, alternating the igGridRowAlternate and igGridRow
        // classes.
        StringBuffer infosProcessus = new StringBuffer();
        infosProcessus.append("<div style=\"width: 450px;\">");
        infosProcessus.append( "<div  class=\"igGrid\" style=\"overflow: hidden; width: 100%;\">");
        infosProcessus.append(   "<div class\"igGrid\" style=\"overflow: hidden; width: 100%;\">");
        infosProcessus.append("<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" style=\"border: 0px none ; margin: 0px; padding: 0px; overflow: hidden; table-layout: fixed; width: 100%; empty-cells: show; border-collapse: collapse;\">");
        infosProcessus.append("<tr>");
        // Labels come from the msg bundle, and each status cell is translated by
        // RestaurationOutils.traduireStatus.
        infosProcessus.append(     "<th style=\"text-align:left;color:#FA7716;\" class=\"igGridColumnHeader\">").append((String)msg.get("PROCESSUS_NOM")).append("</th>");
        infosProcessus.append("<th style=\"text-align:center;color:#FA7716;\" class=\"igGridColumnHeader\">").append((String)msg.get("PROCESSUS_STATUS_CONNEXION")).append("</th>");
        infosProcessus.append("</tr>");

        infosProcessus.append("<tr class=\"igGridRowAlternate\">");
        infosProcessus.append(     "<td class=\"igGridColumn\">").append((String)msg.get("ID_LAB_MANAGER")).append("</td>");
        infosProcessus.append("<td style=\"text-align:center;\" class=\"igGridColumn\">").append(RestaurationOutils.traduireStatus(managerStatus,msg)).append("</td>");
        infosProcessus.append("</tr>");

        infosProcessus.append("<tr class=\"igGridRow\">");
        infosProcessus.append(     "<td class=\"igGridColumn\">").append((String)msg.get("ID_LAB_COLLECTEUR")).append("</td>");
        infosProcessus.append("<td style=\"text-align:center;\" class=\"igGridColumn\">").append(RestaurationOutils.traduireStatus(collecteurStatus,msg)).append("</td>");
        infosProcessus.append("</tr>");

        infosProcessus.append("<tr class=\"igGridRowAlternate\">");
        infosProcessus.append(     "<td class=\"igGridColumn\">").append((String)msg.get("ID_LAB_TELECOLLECTEUR")).append("</td>");
        infosProcessus.append("<td style=\"text-align:center;\" class=\"igGridColumn\">").append(RestaurationOutils.traduireStatus(telecollcteurStatus,msg)).append("</td>");
        infosProcessus.append("</tr>");

        infosProcessus.append("<tr  class=\"igGridRow\">");
        infosProcessus.append(     "<td class=\"igGridColumn\">").append((String)msg.get("ID_LAB_SUPERVISEUR")).append("</td>");
        infosProcessus.append("<td style=\"text-align:center;\" class=\"igGridColumn\">").append(RestaurationOutils.traduireStatus(planificateurStatus,msg)).append("</td>");
        infosProcessus.append("</tr>");

        infosProcessus.append("<tr class=\"igGridRowAlternate\">");
        infosProcessus.append(     "<td class=\"igGridColumn\">").append((String)msg.get("ID_LAB_ROOMSERVICE")).append("</td>");
        infosProcessus.append("<td style=\"text-align:center;\" class=\"igGridColumn\">").append(RestaurationOutils.traduireStatus(roomServiceStatus,msg)).append("</td>");
        infosProcessus.append("</tr>");

        infosProcessus.append("<tr  class=\"igGridRow\">");
        infosProcessus.append(     "<td class=\"igGridColumn\">").append((String)msg.get("ID_LAB_COMENGINE")).append("</td>");
        infosProcessus.append("<td style=\"text-align:center;\" class=\"igGridColumn\">").append(RestaurationOutils.traduireStatus(comEngineStatus,msg)).append("</td>");
        infosProcessus.append("</tr>");

        infosProcessus.append("</table>");
        infosProcessus.append(  "</div>");
        infosProcessus.append("</div>");
        infosProcessus.append("</div>");

        // The status block is chosen in priority order: [ERREUR] marker, then [FIN], then restore
        // running, then stopping in progress, then stop failure; if none holds, only the table is
        // returned. Error is tested first because the log reader can append [FIN] and the
        // exit-code check can then append [ERREUR] to the same buffer.
        if(infoRestauration.indexOf("[ERREUR]")!=-1)
        {
        	// Finding a marker is what ends the restore for the page: both flags are set here, on
        	// the calling thread, not by the worker.
        	isRestaurationTerminer=true;
        	isRestaurationEncours=false;
        	infosProcessus.append("<table style=\"width:100%;margin-top:10px;\">");
                infosProcessus.append("<tr>");
                infosProcessus.append("<td style=\"color:red;\">").append((String)msg.get("RESTAURATION_INFO_TERMINER")).append("</td>");
                infosProcessus.append("</tr>");
            infosProcessus.append("</table>");

            infosProcessus.append("<table style=\"width:100%;margin-top:10px;\">");
                infosProcessus.append("<tr>");
                infosProcessus.append("<td>");
                infosProcessus.append("<img src=\"/VisualTaxeWeb/resources/images/Exclamation24.png\"/>");
                infosProcessus.append("</td>");
                infosProcessus.append("<td style=\"color:red;padding-left:5px;\">").append((String)msg.get("ERREUR_RESTAURATION_CONSULTEZ_LOGS")).append("</td>");
                infosProcessus.append("</tr>");
            infosProcessus.append("</table>");

            infosProcessus.append("<table style=\"margin-top:10px;\">");
                infosProcessus.append("<tr>");
                    infosProcessus.append("<td valign=\"middle\" align=\"center\">");
                    // The link runs the page's cocher script on the logRestaurationCB checkbox,
                    // whose change event leads to ouvrirLogRestauration.
                    infosProcessus.append(" <a href=\"javascript:cocher('logRestaurationCB');\">").append((String)msg.get("RESTAURATION_AFFICHER_LOG")).append("</a>");
                infosProcessus.append("</td>");
               infosProcessus.append("</tr>");
            infosProcessus.append("</table>");
        }
        else if(infoRestauration.indexOf("[FIN]")!=-1)
        {
        	// Same end flags as the error case, but a green message and no log link.
        	isRestaurationTerminer=true;
        	isRestaurationEncours=false;
        	infosProcessus.append("<table style=\"width:100%;margin-top:10px;\">");
                infosProcessus.append("<tr>");
                infosProcessus.append("<td style=\"color:green;\">").append((String)msg.get("RESTAURATION_INFO_TERMINER")).append("</td>");
                infosProcessus.append("</tr>");
            infosProcessus.append("</table>");
        }
        else if(isRestaurationEncours)
        {
        	// Shown from the moment the worker sets isRestaurationEncours until a marker appears
        	// in the buffer.
        	infosProcessus.append("<table style=\"width:100%;margin-top:10px;color:#FA7716;\">");
        	    infosProcessus.append("<tr>");
        	    infosProcessus.append("<td>");
        	    infosProcessus.append("<img src=\"/VisualTaxeWeb/resources/images/progress3_bar.gif\"/>");
        	    infosProcessus.append("</td>");
        	    infosProcessus.append("<td>").append((String)msg.get("RESTAURATION_INFO_EN_COURS")).append("</td>");
        	    infosProcessus.append("</tr>");
            infosProcessus.append("</table>");
        }
        else if(isArretProcessus && !erreurArretAutoProcessus)
        {
            // Stopping is shown only while no stop error is flagged; the worker clears
            // isArretProcessus once every proxy has been stopped.
            infosProcessus.append("<table style=\"width:100%;margin-top:10px;color:red;\">");
	            infosProcessus.append("<tr>");
	            infosProcessus.append("<td>");
	            infosProcessus.append("<img src=\"/VisualTaxeWeb/resources/images/progress3_bar.gif\"/>");
	            infosProcessus.append("</td>");
	            infosProcessus.append("<td>").append((String)msg.get("PROCESSUS_INFO_ARRET_EN_COURS")).append("</td>");
	            infosProcessus.append("</tr>");
            infosProcessus.append("</table>");
        }
        else if(erreurArretAutoProcessus)
        {
            // Set by the worker when stopping the processes threw TorvavelException; the restore
            // itself is then never run.
            infosProcessus.append("<table style=\"width:100%;margin-top:10px;\">");
	            infosProcessus.append("<tr>");
	            infosProcessus.append("<td>");
	            infosProcessus.append("<img src=\"/VisualTaxeWeb/resources/images/Exclamation24.png\"/>");
	            infosProcessus.append("</td>");
	            infosProcessus.append("<td style=\"color:red;padding-left:5px;\">").append((String)msg.get("ERREUR_TRAITEMENT_IMPOSSIBLE")).append("</td>");
	            infosProcessus.append("</tr>");
	        infosProcessus.append("</table>");
        }

        return infosProcessus.toString();
    }

    //###########################################################//
    //###########################################################//
    //###########################################################//
    //--- Restauration
    //###########################################################//
    //###########################################################//
    //###########################################################//
    /**
     * Restaure la base selectionné.
     */
    public void restaurer(ValueChangeEvent v)
    {
        // Only installers may restore; the info window is opened before any other check so later
        // messages have a place to appear.
        if(!RequestAnalyser.getUserLogin().isInstallateur())
        {
            return;
        }
        RestaurationHSView.ouvrirFenetre(viewRestauration.getRestaurationInfoFenetre(),true);
        try
        {
            // The static thread reference is shared by all instances, so while any restore thread
            // is alive a click only shows ERREUR_RESTAURATION_EN_COURS.
            if(restaurationThread ==null || !restaurationThread.isAlive() )
            {
                // --- Récupère informations Base
                final String baseRestauration = new String(base) ;
                // The base is copied into a final local so the worker keeps the value chosen at
                // click time even if base changes later; this field copy names the log file read
                // by ouvrirLogRestauration.
                this.baseRestauration = new String(baseRestauration);
                String nomFichier = (String)viewRestauration.getSelectionFichier().getValue();

               // --- Crée les chemins
                String cheminBackup = repApplication+File.separator+"backup";
                // Example: with VTP_HOME /opt/vtp, base communication and file b.dump,
                // cheminFichier is /opt/vtp/backup/communication/b.dump.
                String cheminBase = cheminBackup+File.separator+baseRestauration;
                final String cheminFichier = cheminBase+File.separator+nomFichier;
                // Both levels are checked on canonical paths so a base or file name containing ..
                // cannot leave the backup tree: a file name ../x resolves to /opt/vtp/backup/x,
                // which is not under the base folder, so the restore is refused with
                // ERREUR_TRAITEMENT_IMPOSSIBLE.
                if(!estDansRepertoire(new File(cheminBackup),new File(cheminBase))
                        || !estDansRepertoire(new File(cheminBase),new File(cheminFichier)))
                {
                    viewRestauration.ajouterMessage((String)msg.get("ERREUR_TRAITEMENT_IMPOSSIBLE"),"/resources/images/Exclamation24.png");
                    return;
                }

                // --- Labels
                this.libelleRestauration = (String)msg.get("FICHIER")+" : "+nomFichier ;


                //--- Recupere le type de base
                HttpSession sess = (HttpSession) FacesContext.getCurrentInstance().getExternalContext().getSession(true);
                // Read here because FacesContext is bound to the request thread and cannot be
                // reached from the worker.
                t = (BDDType) sess.getAttribute("BDD");

                restaurationThread = new Thread(new Runnable()
                {
                    public void run()
                    {
                        //--- Initialisation variables
                        RestaurationHSController.this.isRestaurationTerminer = false;
                        // The worker resets the flags again and swaps in a new buffer;
                        // setRestaurationBase receives this new buffer, so the markers it gathers
                        // are the ones getInfoProcessus reads.
                        RestaurationHSController.this.isRestaurationEncours =false;
                        RestaurationHSController.this.isArretProcessus = false;
                        RestaurationHSController.this.erreurArretAutoProcessus =false;
                        RestaurationHSController.this.infoRestauration = new StringBuffer();

                        //--- Connexions process utils.
                        PlanificateurProxy planificateurProxy = ProcessusFactory.connexionPlanificateurProxy();
                        // One proxy per helper process; the manager proxy is passed on so the log
                        // reader can restart processes after the restore.
                        CollecteurProxy collecteurProxy = ProcessusFactory.connexionCollecteurProxy();
                        TeleCollecteurProxy telecollecteurProxy = ProcessusFactory.connexionTeleCollecteurProxy();
                        ManagerProxy managerProxy = ProcessusFactory.connexionManagerProxy();
                        RoomServiceProxy roomServiceProxy = ProcessusFactory.connexionRoomServiceProxy();
                        ComEngineProxy comEngineProxy = ProcessusFactory.connexionComEngineProxy();
                        try
                        {
                            //--- Arret process utils.
                            RestaurationHSController.ETAT_RESTAURATION = RestaurationHSController.ETAT_PROCESSUS_ARRET_EN_COURS;
                            RestaurationHSController.this.isArretProcessus = true;
                            boolean isManagerAutonome =false;
                            // Autonomous mode is queried and stopped only when the manager reports
                            // status 2; isManagerAutonome then decides how processes are restarted
                            // at the end.
                            if(managerProxy.getStatus() == 2)
                            {
                                isManagerAutonome = managerProxy.isAutonome();
                                if (isManagerAutonome)
                                {
                                    managerProxy.stopAutonome();
                                }
                            }

                            //--- Deconnexions process utils.
                            ProcessusFactory.killProcessusProxy(collecteurProxy,30);
                            // With the collecteur just before, the proxies are stopped in turn:
                            // telecollecteur with 120 as second argument, the others with 30. A
                            // TorvavelException from any of them skips the remaining stops and the
                            // restore.
                            ProcessusFactory.killProcessusProxy(telecollecteurProxy,120);
                            ProcessusFactory.killProcessusProxy(planificateurProxy,30);
                            ProcessusFactory.killProcessusProxy(roomServiceProxy,30);
                            ProcessusFactory.killProcessusProxy(comEngineProxy,30);
                            // The state passes through ETAT_PROCESSUS_ARRET_TERMINER and
                            // immediately on to ETAT_RESTAURATION_EN_COURS.
                            RestaurationHSController.this.isArretProcessus = false;
                            RestaurationHSController.ETAT_RESTAURATION = RestaurationHSController.ETAT_PROCESSUS_ARRET_TERMINER;

                            //--- RESTAURATION DE LA BASE
                            RestaurationHSController.ETAT_RESTAURATION = RestaurationHSController.ETAT_RESTAURATION_EN_COURS;
                            RestaurationHSController.this.isRestaurationEncours =true;
                            // Runs on this worker thread and returns only after both child
                            // processes have been waited for, so the thread stays alive, and new
                            // clicks are refused, for the whole restore.
                            setRestaurationBase(cheminFichier,baseRestauration,managerProxy,RestaurationHSController.this.infoRestauration,isManagerAutonome);
                        }
                        catch (TorvavelException e)
                        {
                            // Only TorvavelException is caught; isRestaurationEncours stays false,
                            // so getInfoProcessus shows ERREUR_TRAITEMENT_IMPOSSIBLE.
                            RestaurationHSController.ETAT_RESTAURATION = RestaurationHSController.ETAT_PROCESSUS_ARRET_IMPOSSIBLE;
                            RestaurationHSController.this.erreurArretAutoProcessus =true;
                        }
                    }
                });

                // Reset on the request thread before start, so a call that arrives before the
                // worker runs never shows the flags or markers of the previous restore.
                this.isRestaurationTerminer = false;
                this.isRestaurationEncours = false;
                this.isArretProcessus = false;
                this.erreurArretAutoProcessus = false;
                this.infoRestauration = new StringBuffer();
                restaurationThread.start();
                // The file-choice window is closed only when a restore actually started.
                RestaurationHSView.fermerFenetre(viewRestauration.getRestaurationBaseFenetre(),true);
            }
            else
            {
                viewRestauration.ajouterMessage((String)msg.get("ERREUR_RESTAURATION_EN_COURS"),"/resources/images/Information24.png");
            }
        }
        catch (Exception e)
        {
            // Covers failures on this request thread, such as an IOException from resolving
            // canonical paths; exceptions inside the worker never reach here.
            ExceptionHandler.gestionExceptionGrid(e,viewRestauration,msg);
        }
    }

    /**
     * Indique si le fichier se trouve sous le repertoire donné.
     */
    private static boolean estDansRepertoire(File repertoire, File fichier) throws IOException
    {
        // Canonical paths resolve .. first. The added trailing separator stops a sibling sharing a
        // prefix from passing: /opt/vtp/backup2/x starts with /opt/vtp/backup but not with
        // /opt/vtp/backup/. A path equal to the directory itself also returns false.
        String cheminRep = repertoire.getCanonicalPath();
        if(!cheminRep.endsWith(File.separator))
        {
            cheminRep = cheminRep + File.separator;
        }
        return fichier.getCanonicalPath().startsWith(cheminRep);
    }

    /**
     * Afin d'afficher les logs il faut cocher un checkBox.
     * La méthode ci-dessous est appelé quand l'utilisateur clique sur la checkBox.
     */
    public void ouvrirLogRestauration(ValueChangeEvent event)
    {
    	// Opens the log window, then reads logs/restauration_<baseRestauration>_info.txt, the file
    	// written by the restore's error-stream reader.
    	RestaurationHSView.ouvrirFenetre(view.getRestaurationLogFenetre(),false);
        String cheminBase =  repApplication+File.separator+"logs";
        // Before any restore in this controller baseRestauration is null, and string concatenation
        // puts null into the file name.
        String cheminFichier = cheminBase+File.separator+"restauration_"+baseRestauration+"_info.txt";
        File logFile = new File(cheminFichier);

        String str;
        StringBuilder logMessage = new StringBuilder();
        try
        {
            // Each line is followed by <br/> so the text keeps its line breaks once placed in the
            // page as HTML.
            BufferedReader in = new BufferedReader(new FileReader(logFile));
            while ((str = in.readLine()) != null)
            {
                logMessage.append(str);
                logMessage.append("<br/>");
            }
            in.close();
        }
        catch (IOException e)
        {
            // On a read failure the trace is printed and whatever was read so far, possibly
            // nothing, becomes the log.
            e.printStackTrace();
        }
        this.logRestauration = logMessage.toString();
    }

    //###########################################################//
    //###########################################################//
    //###########################################################//
    //--- Getter - Setter
    //###########################################################//
    //###########################################################//
    //###########################################################//
    public RestaurationHSView getView()
    {
        return view;
    }

    public void setView(RestaurationHSView view)
    {
        this.view = view;
    }

    public RestaurationHSModel getModel()
    {
        return model;
    }

    public void setModel(RestaurationHSModel model)
    {
        this.model = model;
    }

    public JsfResourceBundle getMsg()
    {
        return msg;
    }

    public void setMsg(JsfResourceBundle msg)
    {
        this.msg = msg;
    }

    public String getRepApplication()
    {
        return repApplication;
    }

    public void setRepApplication(String repApplication)
    {
        this.repApplication = repApplication;
    }

    public boolean isPremierPassage()
    {
        // Cleared by the first getInfoProcessus call; setting it back to true makes the next call
        // return null again.
        return premierPassage;
    }

    public void setPremierPassage(boolean premierPassage)
    {
        this.premierPassage = premierPassage;
    }

    public RestaurationBaseView getViewRestauration()
    {
        return viewRestauration;
    }

    public void setViewRestauration(RestaurationBaseView viewRestauration)
    {
        this.viewRestauration = viewRestauration;
    }

    public String getLibelleBase()
    {
    	// Maps the three known base names to bundle labels; any other value gets a fixed French
    	// text.
    	if(base.equals("communication"))
    	{
    		return (String)msg.get("BASES_COMMUNICATION");
    	}
    	else if(base.equals("parametrage"))
    	{
    		return (String)msg.get("BASES_PARAMETRAGE");
    	}
    	else if(base.equals("chambres"))
    	{
    		return (String)msg.get("BASES_CHAMBRES");
    	}
    	return "Base inconnue !";
    }

    public void setLibelleBase(String libelleBase)
    {
        this.libelleBase = libelleBase;
    }

    public String getLibelleRestauration()
    {
        return libelleRestauration;
    }

    public void setLibelleRestauration(String libelleRestauration)
    {
        this.libelleRestauration = libelleRestauration;
    }

    public String getBase()
    {
        // Defaults to communication until a directory is picked in ouvrirRestaurationBaseFenetre.
        return base;
    }

    public void setBase(String base)
    {
        this.base = base;
    }

    /**
     * Supprime le schema de la base puis le restaure avec pg_restore.
     *
     * @param cheminFichier Chemin du fichier de restauration
     * @param typeBase Type de base à restaurer
     * @param managerProxy Proxy
     * @param infoRestauration Informations de restauration
     * @param isManagerAutonome Indique si le manager était autonome
     */
    public void setRestaurationBase(String cheminFichier,String typeBase,ManagerProxy managerProxy,StringBuffer infoRestauration,boolean isManagerAutonome)
    {

        // --- Recupere le context
        if(t==null)
        {
            // The data source is chosen before outilsService is asked for connection properties:
            // null means COURANTE, each of the four listed types selects itself, and any other
            // value leaves the holder as it was.
            BDDContextHolder.setCustomerType(BDDType.COURANTE);
        }
        else if(BDDType.COURANTE.equals(t))
        {
            BDDContextHolder.setCustomerType(BDDType.COURANTE);
        }
        else if(BDDType.ARCHIVE1.equals(t))
        {
            BDDContextHolder.setCustomerType(BDDType.ARCHIVE1);
        }
        else if(BDDType.ARCHIVE2.equals(t))
        {
            BDDContextHolder.setCustomerType(BDDType.ARCHIVE2);
        }
        else if(BDDType.ARCHIVE3.equals(t))
        {
            BDDContextHolder.setCustomerType(BDDType.ARCHIVE3);
        }


        //--- Recupere les proprietés de connexion
        Map<String, String> proprieteesConnexion = outilsService.getProprieteesConnexion();

        String url = proprieteesConnexion.get("url");
        String userName = proprieteesConnexion.get("userName");

        //--- Parse paramètres de connexion
        int debutHost = url.indexOf("://");
        int finHost = url.indexOf("/",debutHost+"://".length());

        String hostEtPort = url.substring(debutHost+"://".length(),finHost);
        // This local base is the database name from the URL and hides the field of the same name,
        // which holds the kind of base; typeBase carries that kind here.
        String base = url.substring(finHost+1);

        String[] infosConnexion = hostEtPort.split(":");

        String host = infosConnexion[0];
        String port = infosConnexion.length > 1 ? infosConnexion[1] : "5432";

        // Nothing runs, and neither ETAT_RESTAURATION_TERMINER nor any marker is set, unless
        // VTP_PG_HOME and VTP_HOME are both non-blank and the PostgreSQL directory holds a file
        // whose name contains pg_restore.
        String pathLibPostgre = System.getenv("VTP_PG_HOME");
        if(pathLibPostgre!=null && !pathLibPostgre.trim().equals(""))
        {
            File dirPGHOME = new File(pathLibPostgre);
            File[] fichiers = dirPGHOME.listFiles();
            // listFiles returns null when the path is not a readable directory; an empty array
            // then makes the search find nothing.
            if(fichiers==null)
            {
                fichiers = new File[0];
            }

            boolean pgRestoreTrouve=false;
            for(File fichier :fichiers )
            {
                String nomFichier = fichier.getName();
                if(nomFichier.contains("pg_restore"))
                {
                    pgRestoreTrouve=true;
                    break;
                }
            }

            if(pgRestoreTrouve)
            {
                String cheminApplication = System.getenv("VTP_HOME");
                if(cheminApplication!=null && !cheminApplication.trim().equals(""))
                {
                    // Arguments go as an array, so each reaches pg_restore unsplit even with
                    // spaces: -F c reads a custom-format archive, -d names the target database and
                    // -v reports each step.
                    final String[] parasRestauration = new String[]{pathLibPostgre+File.separator+"pg_restore","-h",host,"-p",port,"-U",userName,"-F","c","-d",base,"-v",cheminFichier};
                    String commandeStr="";
                    for (String para :parasRestauration)
                    {
                        commandeStr+=para+" ";
                    }

                    String schema = null;
                    // Each kind of base owns one schema: communication is vtp_stats, parametrage
                    // vtp_config, chambres vtp_room; DROP SCHEMA ... CASCADE removes it with its
                    // dependent objects so pg_restore can recreate them.
                    if(typeBase.equals("communication"))
                    {
                        schema = "vtp_stats";
                    }
                    else if(typeBase.equals("parametrage"))
                    {
                        schema = "vtp_config";
                    }
                    else if(typeBase.equals("chambres"))
                    {
                        schema = "vtp_room";
                    }


                    final String[] parasDropSchema = new String[] {pathLibPostgre+File.separator+"psql","-h",host,"-p",port,"-U",userName,"-d",base,"-c", "DROP SCHEMA "+schema+" CASCADE"};
                    String commandePsql="";
                    for (String para :parasDropSchema)
                    {
                        commandePsql+=para+" ";
                    }


                    try
                    {
                        //--- Supprime schema.
                        Process processPsql = Runtime.getRuntime().exec(parasDropSchema);

                        Thread infoPsql = new Thread(new LoggerFluxRunnable(processPsql.getInputStream()));
                        infoPsql.start();
                        Thread errPsql = new Thread(new LoggerFluxRunnable(processPsql.getErrorStream()));
                        errPsql.start();

                        try
                        {
                            // An interrupt while waiting is ignored and the restore goes ahead.
                            processPsql.waitFor();
                        }
                        catch (InterruptedException e)
                        {
                        }

                        //--- Restaure la base.
                        Process process = Runtime.getRuntime().exec(parasRestauration);

                        // --- log
                        String rep = cheminApplication+File.separator+"logs";
                        // Same name ouvrirLogRestauration builds from baseRestauration, which
                        // holds the same base name.
                        String fichierInfo = "restauration_"+typeBase+"_info.txt";

                        Thread info = new Thread(new LoggerFluxRunnable(process.getInputStream()));
                        info.start();
                        // pg_restore writes its verbose progress to standard error, so that stream
                        // is saved to the log file; its reader also restarts the processes and
                        // appends [FIN] once the stream closes.
                        Thread infoErreur = new Thread(new LoggerFluxRestaurationRunnable(process.getErrorStream(),rep,fichierInfo,infoRestauration,managerProxy,typeBase,isManagerAutonome));
                        infoErreur.start();

                        try
                        {
                            // A non-zero exit code appends [ERREUR]; this runs on the worker while
                            // [FIN] comes from the reader thread, so both markers can land in the
                            // buffer in either order.
                            int erreur = process.waitFor();
                            if(erreur!=0)
                            {
                                infoRestauration.append("[ERREUR]");
                            }
                        }
                        catch (InterruptedException e)
                        {
                        }
                    }
                    catch (IOException e)
                    {
                        // If either process cannot be started, the exception text is added to the
                        // buffer without any marker.
                        e.printStackTrace();
                        infoRestauration.append(e.getLocalizedMessage());
                    }

                    // Reached after both waits, or after a start failure.
                    RestaurationHSController.ETAT_RESTAURATION = RestaurationHSController.ETAT_RESTAURATION_TERMINER;
                }
            }
        }
    }

    public IOutilsService getOutilsService()
    {
        // setRestaurationBase calls this service with no null check, so it must be set through
        // setOutilsService before a restore runs.
        return outilsService;
    }

    public void setOutilsService(IOutilsService outilsService)
    {
        this.outilsService = outilsService;
    }

    /**
     * Reads a child process stream line by line until it closes. With the one-argument constructor
     * there is no output file and lines are only read and dropped, which keeps the process from
     * blocking on a full pipe; the four-argument one copies each line to rep/fichier.
     */
    class LoggerFluxRunnable implements Runnable
    {
        private InputStream is;
        private  OutputStream os = null;
        private  String libelle;
        private long pause = 0;
        private String repLog;

        public LoggerFluxRunnable(InputStream is,String rep,String fichier,String libelle)
        {
            StringBuffer destination = new StringBuffer();
            destination.append(rep).append(File.separator).append(fichier);
            this.repLog = rep;
            this.libelle = libelle;
            try
            {
                // A file that cannot be opened leaves os null, so run still reads the stream but
                // writes nothing.
                os = new FileOutputStream(destination.toString());
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
            this.is = is;
        }

        public LoggerFluxRunnable(InputStream is)
        {
            this.is = is;
        }

        public void run()
        {
           try
            {
                BufferedReader reader =
                        new BufferedReader(new InputStreamReader(is));

                BufferedWriter writer = null;
                if (os != null)
                {
                    // The output file is written with the platform default charset.
                    writer = new BufferedWriter(new OutputStreamWriter(os));
                }
                String line = "";
                try
                {
                    while((line = reader.readLine()) != null)
                    {
                        if (writer != null)
                        {
                            writer.write( line+ "\n");
                        }
                    }
                }
                finally
                {
                    // The finally closes the reader and flushes the file even when a read fails;
                    // that IOException is then only printed.
                    reader.close();

                    if (writer != null)
                    {
                        writer.flush();
                        writer.close();
                    }
                }
            }
            catch (IOException ioe)
            {
                ioe.printStackTrace();
            }
            catch (Throwable ex)
            {
                // Any other failure is appended to logErreur.txt in repLog, with a date header,
                // the message and one line per stack frame; append mode keeps earlier entries.
                ex.printStackTrace();
                StackTraceElement[] traces = ex.getStackTrace();
                try
                {
                    FileOutputStream osErreur =
                            new FileOutputStream(repLog+File.separator+"logErreur.txt", true);

                    BufferedWriter writerErreur =
                            new BufferedWriter(new OutputStreamWriter(osErreur));

                    writerErreur.write("\n\n# " +(new Date()).toString() +"\n");
                    writerErreur.write(ex.getMessage() + "\n");
                    for (StackTraceElement trace : traces)
                    {
                        String ligneErreur = "Class:"+ trace.getClassName()+" - "+
                                "Fichier:"+trace.getFileName() +" - "+
                                "Ligne:"+ trace.getLineNumber()+" - "+
                                "Methode:"+ trace.getMethodName() + "\n";
                        writerErreur.write(ligneErreur);
                    }

                    if (writerErreur != null)
                    {
                        writerErreur.flush();
                        writerErreur.close();
                    }
                }
                catch (FileNotFoundException e)
                {
                    e.printStackTrace();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same line copy as LoggerFluxRunnable for the restore's error stream, plus the work that must
     * follow its end: restarting the processes and appending [FIN] for getInfoProcessus.
     */
    class LoggerFluxRestaurationRunnable implements Runnable
    {
        private InputStream is;
        private  OutputStream os = null;
        private StringBuffer infoRestauration;
        private ManagerProxy managerProxy;
        private String typeBase;
        private boolean isManagerAutonome;

        public LoggerFluxRestaurationRunnable(InputStream is,String rep,String fichier,StringBuffer infoRestauration,ManagerProxy managerProxy,String typeBase,boolean isManagerAutonome)
        {
            this.managerProxy=managerProxy;
            this.typeBase=typeBase;
            this.isManagerAutonome=isManagerAutonome;
            this.infoRestauration = infoRestauration;
            StringBuffer destination = new StringBuffer();
            destination.append(rep).append(File.separator).append(fichier);
            try
            {
                // As above, an unopened file leaves os null and the log is not written.
                os = new FileOutputStream(destination.toString());
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
            this.is = is;
        }

        public LoggerFluxRestaurationRunnable(InputStream is)
        {
            this.is = is;
        }

        public void run()
        {
            try
            {
                BufferedReader reader =
                        new BufferedReader(new InputStreamReader(is));

                BufferedWriter writer = null;
                if (os != null)
                {
                    writer = new BufferedWriter(new OutputStreamWriter(os));
                }
                String line = "";
                try
                {
                    while((line = reader.readLine()) != null)
                    {
                        if (writer != null)
                        {
                            writer.write( line+ "\n");

                        }
                    }
                }
                finally
                {
                    // Everything below sits in finally, so even after a read failure the processes
                    // are restarted and [FIN] is appended; the catch then adds [ERREUR] with the
                    // message, which getInfoProcessus tests first.
                    reader.close();

                    if (writer != null)
                    {
                        writer.flush();
                        writer.close();
                    }

                    //--- Redemarre manager ou processus pour base courante
                    if (isManagerAutonome && managerProxy.getStatus()==2)
                    {
                        // Autonomous mode is restarted only if it ran before and the manager again
                        // reports status 2; otherwise the manager is asked to start only the
                        // collecteur, planificateur and telecollecteur.
                        managerProxy.startAutonome();
                    }
                    else
                    {
                        managerProxy.startCollecteur();
                        managerProxy.startPlanificateur();
                        managerProxy.startTeleCollecteur();
                    }

                    // The stream closes when pg_restore exits, so [FIN] can be appended before the
                    // exit-code check in setRestaurationBase.
                    infoRestauration.append("[FIN]");
                }
            }
            catch (IOException ioe)
            {
                ioe.printStackTrace();
                infoRestauration.append("[ERREUR]").append(ioe.getLocalizedMessage());
            }
        }
    }

    public String getLogRestauration()
    {
        // HTML built by ouvrirLogRestauration; null until the log has been opened once.
        return logRestauration;
    }

    public void setLogRestauration(String logRestauration)
    {
        this.logRestauration = logRestauration;
    }

    public String getBaseRestauration()
    {
        // Base of the last restore started from this controller, used to pick the log file.
        return baseRestauration;
    }

    public void setBaseRestauration(String baseRestauration)
    {
        this.baseRestauration = baseRestauration;
    }

    public int getManagerStatus()
    {
        // The status getters return the last values written by the probe thread, or -1 before any.
        return managerStatus;
    }

    public void setManagerStatus(int managerStatus)
    {
        this.managerStatus = managerStatus;
    }

    public int getCollecteurStatus()
    {
        return collecteurStatus;
    }

    public void setCollecteurStatus(int collecteurStatus)
    {
        this.collecteurStatus = collecteurStatus;
    }

    public int getTelecollcteurStatus()
    {
        return telecollcteurStatus;
    }

    public void setTelecollcteurStatus(int telecollcteurStatus)
    {
        this.telecollcteurStatus = telecollcteurStatus;
    }

    public int getPlanificateurStatus()
    {
        return planificateurStatus;
    }

    public void setPlanificateurStatus(int planificateurStatus)
    {
        this.planificateurStatus = planificateurStatus;
    }

    public int getRoomServiceStatus()
    {
        return roomServiceStatus;
    }

    public void setRoomServiceStatus(int roomServiceStatus)
    {
        this.roomServiceStatus = roomServiceStatus;
    }

    public int getComEngineStatus()
    {
        return comEngineStatus;
    }

    public void setComEngineStatus(int comEngineStatus)
    {
        this.comEngineStatus = comEngineStatus;
    }
}
