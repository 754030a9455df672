/*
 * Backs a JSF supervision page that shows the state of seven background processes (collecteur,
 * télécollecteur, planificateur, manager, room service, com engine, SIP service) and lets the user
 * start, pause or stop them. Each status getter, called during rendering, starts a short
 * background thread that asks the process proxy for its status and stores it in the matching
 * SuperviseurProcessus, so a render shows the value from an earlier poll. Button getters turn that
 * stored status and the pending-change flag into HTML buttons. The ValueChangeEvent handlers mark
 * a change as pending, log the action through RequestAnalyser and call the proxy. The manager is
 * relaunched as an external java process, and its autonomous mode disables every button.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.proxy.CollecteurProxyReponse;
import com.torvavel.vtp.metier.proxy.ProcessusFactory;
import com.torvavel.vtp.metier.proxy.SipServiceProxyReponse;
import com.torvavel.vtp.metier.proxy.impl.CollecteurProxy;
import com.torvavel.vtp.metier.proxy.impl.ManagerProxy;
import com.torvavel.vtp.metier.proxy.impl.SipServiceProxy;
import com.torvavel.vtp.metier.proxy.impl.TeleCollecteurProxy;
import com.torvavel.vtp.metier.stats.service.IGeneralService;
import com.torvavel.vtp.metier.util.MessageFormatTorvavel;
import com.torvavel.vtp.metier.util.OSDetection;
import com.torvavel.web.jsf.restauration.RestaurationOutils;
import com.torvavel.web.jsf.superviseur.SuperviseurProcessus;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.SuperviseurView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;

/**
 * Holds one SuperviseurProcessus and one poll thread field per supervised process; the status,
 * response and autonomous-mode fields are written by poll threads and read by the page getters
 * during rendering.
 */
public class SuperviseurController {

    private SuperviseurView view;
	/**
	 * Last counter response from the collecteur proxy; the poll thread sets it only when the
	 * polled status is 2, so it stays null until then and keeps its last value afterwards even if
	 * the status changes.
	 */
	private CollecteurProxyReponse reponseCollecteur;
	/**
	 * Last SIP service info; set under the same rule as reponseCollecteur, only when the SIP
	 * status is 2.
	 */
	private SipServiceProxyReponse reponseSipService;
	/**
	 * When true, getBoutons disables every button and skips the status rules. The manager poll
	 * writes it from the proxy on each poll, and managerAutonome flips it at once, so a click
	 * shows immediately until the next poll replaces it.
	 */
	private boolean isManagerAutonome;
	/**
	 * Each thread field holds the last poll thread started for one process; a render starts a new
	 * one only when the previous is null or has finished, otherwise it just reads what the running
	 * poll stored.
	 */
	private Thread threadEcouteCollecteur;
	private Thread threadEcouteTeleCollecteur;
	private Thread threadEcoutePlanificateur;
	private Thread threadEcouteManager;
	private Thread threadEcouteInfoTeleCollecteur;
	private Thread threadEcouteRoomService;
    private Thread threadEcouteComEngine;
    private Thread threadEcouteSipService;
    private Thread threadEcouteInfoSipService;

	// personnalisation des messages
	private JsfResourceBundle msg;	
	// info collecteur
	private String indicateurCollecteurActif = "";
	// info télécollecteur
	private String infoTeleCollecteur;
	// info sip service
	private String infoSipService = "";
	private StringBuffer infoTeleCollecteurSB;
	// teleCollecteur
	private SuperviseurProcessus processusTeleCollecteur;
	// collecteur
	private SuperviseurProcessus processusCollecteur;
	// planificateur
	private SuperviseurProcessus processusPlanificateur;
	// Manager
	private SuperviseurProcessus processusManager;
	// RoomService
	private SuperviseurProcessus processusRoomService;
    // ComEngine
	private SuperviseurProcessus processusComEngine;
    // SipService
	private SuperviseurProcessus processusSipService;

	private IGeneralService generalService;

	/**
	 * Requires an active FacesContext, because the msg bundle is resolved from it. Each proxy from
	 * ProcessusFactory is then wrapped in its own SuperviseurProcessus, which carries the status,
	 * previous status, pending-change flag and try counter used below.
	 */
	public SuperviseurController() {
	    view = new SuperviseurView();
        FacesContext fc = FacesContext.getCurrentInstance();
        // The cast fails if the bean bound to the EL name msg is not a JsfResourceBundle.
        msg = (JsfResourceBundle) fc.getApplication().createValueBinding("#{msg}").getValue(fc);

        processusTeleCollecteur = new SuperviseurProcessus(ProcessusFactory.connexionTeleCollecteurProxy());
		processusCollecteur = new SuperviseurProcessus(ProcessusFactory.connexionCollecteurProxy());
		processusPlanificateur = new SuperviseurProcessus(ProcessusFactory.connexionPlanificateurProxy());
		processusManager = new SuperviseurProcessus(ProcessusFactory.connexionManagerProxy());
		processusRoomService = new SuperviseurProcessus(ProcessusFactory.connexionRoomServiceProxy());
		processusComEngine = new SuperviseurProcessus(ProcessusFactory.connexionComEngineProxy());
		processusSipService = new SuperviseurProcessus(ProcessusFactory.connexionSipServiceProxy());
		
		RequestAnalyser.controllerAccesPage(32L);
	}

	/**
	 * Appends an activity indicator to the last collecteur date. While the response is active,
	 * each call moves it from '' to '.', '..', '...' and back to '', so successive renders
	 * animate; an inactive response resets it. Example: date D, active, indicator '.' returns 'D
	 * ..'. Returns null until a counter has been polled.
	 */
	public String getInfoDateTicketCollecteur() {
	    String date = null;
	    if(reponseCollecteur!=null){
    		if (reponseCollecteur.isActif()) {
    			final String indicateur = indicateurCollecteurActif;
    			if ("".equals(indicateur)) {
    				indicateurCollecteurActif = ".";
    			} else if (".".equals(indicateur)) {
    				indicateurCollecteurActif = "..";
    			} else if ("..".equals(indicateur)) {
    				indicateurCollecteurActif = "...";
    			} else if ("...".equals(indicateur)) {
    				indicateurCollecteurActif = "";
    			}
    		} else {
    			indicateurCollecteurActif = "";
    		}
    	
            date = new StringBuilder(String.valueOf(reponseCollecteur.getDate())).append(" ").append(indicateurCollecteurActif).toString();
	    }
        return date;
	}

	/**
	 * Starts a background poll and returns the translated status stored by an earlier poll. On the
	 * first render this is the initial status of the SuperviseurProcessus, since the new thread
	 * has usually not finished yet.
	 */
	public String getStatusCollecteur() {
		ecouteurCollecteur();
		return RestaurationOutils.traduireStatus(processusCollecteur.getStatus(), msg);
	}

	/**
	 * Same pattern; the manager poll also refreshes isManagerAutonome, which getBoutons and
	 * getInfoManager read.
	 */
	public String getStatusManager() {
		ecouteurManager();
		return RestaurationOutils.traduireStatus(processusManager.getStatus(), msg);
	}

	public String getStatusTeleCollecteur() {
	    ecouteurTeleCollecteur();
		return RestaurationOutils.traduireStatus(processusTeleCollecteur.getStatus(), msg);
	}

	public String getStatusPlanificateur() {
		ecouteurPlanificateur();
		return RestaurationOutils.traduireStatus(processusPlanificateur.getStatus(), msg);
	}

	public String getStatusRoomService() {
		ecouteurRoomService();
		return RestaurationOutils.traduireStatus(processusRoomService.getStatus(), msg);
	}

    public String getStatusComEngine() {
        ecouteurComEngine();
        return RestaurationOutils.traduireStatus(processusComEngine.getStatus(), msg);
    }

    public String getStatusSipService() {
        ecouteurSipService();
        return RestaurationOutils.traduireStatus(processusSipService.getStatus(), msg);
    }

    /**
     * Poll body repeated for each process: read the status once from the proxy and store it. When
     * it differs from the previous status, record it and clear the pending-change flag, which lets
     * getBoutons compute the buttons from the status again.
     */
    private void ecouteurCollecteur() {
        if(threadEcouteCollecteur == null || !threadEcouteCollecteur.isAlive()) {
            threadEcouteCollecteur = new Thread(new Runnable(){
                public void run(){
                    final int status = processusCollecteur.getProxy().getStatus();
                    processusCollecteur.setStatus(status);
                    if (processusCollecteur.getStatusPrecedent() != status) {
                        processusCollecteur.setStatusPrecedent(status);
                        processusCollecteur.setDemandeChangementEtat(false);
                    }
                    if (processusCollecteur.getStatus() == 2) {
                        // The cast relies on ProcessusFactory having supplied a CollecteurProxy
                        // for this processus; if it fails, the poll thread ends and the counter is
                        // not updated.
                        reponseCollecteur = ((CollecteurProxy) processusCollecteur.getProxy()).getCompteur();
                    }
                }
            });
            threadEcouteCollecteur.start();
        }
    }

    private void ecouteurTeleCollecteur() {
        if(threadEcouteTeleCollecteur == null || !threadEcouteTeleCollecteur.isAlive()) {
            threadEcouteTeleCollecteur = new Thread(new Runnable(){
                public void run(){
                    final int status = processusTeleCollecteur.getProxy().getStatus();
                    processusTeleCollecteur.setStatus(status);
                    if (processusTeleCollecteur.getStatusPrecedent() != status) {
                        processusTeleCollecteur.setStatusPrecedent(status);
                        processusTeleCollecteur.setDemandeChangementEtat(false);
                    }
                }
            });
            threadEcouteTeleCollecteur.start();
        }
    }
	
    private void ecouteurPlanificateur() {
        if(threadEcoutePlanificateur == null || !threadEcoutePlanificateur.isAlive()) {
            threadEcoutePlanificateur = new Thread(new Runnable(){
                public void run(){
                    final int status = processusPlanificateur.getProxy().getStatus();
                    processusPlanificateur.setStatus(status);
                    if (processusPlanificateur.getStatusPrecedent() != status) {
                        processusPlanificateur.setStatusPrecedent(status);
                        processusPlanificateur.setDemandeChangementEtat(false);
                    }
                }
            });
            threadEcoutePlanificateur.start();
        }
	}
	
	private void ecouteurRoomService() {
        if(threadEcouteRoomService == null || !threadEcouteRoomService.isAlive()) {
            threadEcouteRoomService = new Thread(new Runnable(){
                public void run(){
        			final int status = processusRoomService.getProxy().getStatus();
        			processusRoomService.setStatus(status);
        			if (processusRoomService.getStatusPrecedent() != status) {
        			    processusRoomService.setStatusPrecedent(status);
        			    processusRoomService.setDemandeChangementEtat(false);
        			}
                }
            });
            threadEcouteRoomService.start();
        }
	}

    private void ecouteurComEngine() {
        if(threadEcouteComEngine == null || !threadEcouteComEngine.isAlive()) {
            threadEcouteComEngine = new Thread(new Runnable(){
                public void run(){
                    final int status = processusComEngine.getProxy().getStatus();
                    processusComEngine.setStatus(status);
                    if (processusComEngine.getStatusPrecedent() != status) {
                        processusComEngine.setStatusPrecedent(status);
                        processusComEngine.setDemandeChangementEtat(false);
                    }
                }
            });
            threadEcouteComEngine.start();
        }
    }

    private int maxTicketSip = 0;
    private int nbTicketSip = 0;
    private String dateTicketSip = null;
    
    /**
     * Like the collecteur poll, fetches the SIP info only when the stored status is 2, leaving
     * reponseSipService unchanged otherwise.
     */
    private void ecouteurSipService() {
        if(threadEcouteSipService == null || !threadEcouteSipService.isAlive()) {
            threadEcouteSipService = new Thread(new Runnable(){
                public void run(){
                    final int status = processusSipService.getProxy().getStatus();
                    processusSipService.setStatus(status);
                    if (processusSipService.getStatusPrecedent() != status) {
                        processusSipService.setStatusPrecedent(status);
                        processusSipService.setDemandeChangementEtat(false);
                    }
                    if (processusSipService.getStatus() == 2) {
                        reponseSipService = ((SipServiceProxy) processusSipService.getProxy()).getInfoService();
                    }
                }
            });
            threadEcouteSipService.start();
        }
    }

	/**
	 * Besides the status, each poll reads the autonomous flag from the manager proxy, whatever the
	 * status, and overwrites any value set locally by managerAutonome.
	 */
	private void ecouteurManager() {
        if(threadEcouteManager == null || !threadEcouteManager.isAlive()) {
            threadEcouteManager = new Thread(new Runnable(){
                public void run(){
			        final int status = processusManager.getProxy().getStatus();
        			processusManager.setStatus(status);
        			if (processusManager.getStatusPrecedent() != status) {
        			    processusManager.setStatusPrecedent(status);
        			    processusManager.setDemandeChangementEtat(false);
        			}
        			isManagerAutonome = ((ManagerProxy) processusManager.getProxy()).isAutonome();
                }
            });
            threadEcouteManager.start();
        }
	}

	/**
	 * Returns a colored HTML span: green with the activated label when isManagerAutonome is true,
	 * red with the deactivated label otherwise, both taken from the msg bundle.
	 */
	public String getInfoManager() {
		if (isManagerAutonome) {
			return new StringBuilder("<span style=\"color:green\">").append((Object) msg.get("LIBELLE_BOUTON_ACTIVE")).append("</span>").toString();
		}
		return new StringBuilder("<span style=\"color:red\">").append((Object) msg.get("LIBELLE_BOUTON_DESACTIVE")).append("</span>").toString();
	}

	/**
	 * Returns the collecteur counter as text, or null before any counter has been polled.
	 */
	public String getInfoNbTicketCollecteur() {
	    String nbTicket = null;
	    if(reponseCollecteur!=null){
	        final int compteur = reponseCollecteur.getCompteur();
	        nbTicket = String.valueOf(compteur);
	    }
		return nbTicket;
	}

	/**
	 * With no response both values stay 0, and getInfoProgressBar turns 0 of 0 into 0 %.
	 */
	public String getInfoProgressBarCollecteur() {
        int maxTicket = 0;
        int nbTicket = 0;
        
        if(reponseCollecteur!=null){
            maxTicket = reponseCollecteur.getMaxTicket();
            nbTicket = reponseCollecteur.getCompteur();
        }
        return getInfoProgressBar(maxTicket, nbTicket);
	}

	/**
	 * The three flags choose which buttons appear (start, pause, stop). Collecteur, room service
	 * and com engine get all three; télécollecteur, planificateur, manager and SIP service get no
	 * pause button.
	 */
	public String getBoutonsCollecteur() {
		return getBoutons("CollecteurID", processusCollecteur, true,true ,true);
	}

	public String getBoutonsTeleCollecteur() {
		return getBoutons("TeleCollecteurID", processusTeleCollecteur, true,false ,true);
	}

	public String getBoutonsPlanificateur() {
		return getBoutons("PlanificateurID", processusPlanificateur, true,false ,true);
	}

	public String getBoutonsManager() {
		return getBoutons("ManagerID", processusManager, true,false ,true);
	}

	public String getBoutonsRoomService() {
		return getBoutons("RoomServiceID", processusRoomService, true,true ,true);
	}

    public String getBoutonsComEngine() {
        return getBoutons("ComEngineID", processusComEngine, true,true ,true);
    }

    public String getBoutonsSipService() {
        return getBoutons("SipServiceID", processusSipService, true,false ,true);
    }

    /**
     * Construit le HTML de la barre de progression des tickets
     * 
     */
    public String getInfoProgressBar(int maxTicket, int nbTicket) {
        // Percentage rule: maxTicket -1 gives 0, and a count above the maximum is capped at 100.
        // Otherwise the ratio is truncated, e.g. 3 of 8 gives 37.5, then 37. With 0 of 0 the
        // division yields NaN, which the int cast turns into 0. With a maximum of 0 and any
        // positive count, the cap branch returns 100.
        StringBuffer progressBar = new StringBuffer();
        int progressionEnPourcentage = 0;
        if(maxTicket == -1){
            // le compteur ne fonctionne pas
            progressionEnPourcentage = 0;
        }else if(nbTicket > maxTicket ){
            // plafonné à 100 %
            progressionEnPourcentage = 100;
        }else{
            progressionEnPourcentage = (int)(((double)nbTicket / (double)maxTicket) * 100.0);
        }
        
        
        // The same percentage sets both the width of the inner bar div and the text label shown
        // with it.
        progressBar.append("<div class=\"torvavelProgressBarContentSmall\">")
                .append("<div class=\"torvavelProgressBarHeaderSmall\">")
                .append("</div>")
                .append("<div class=\"torvavelProgressBarSmall\" style=\"width:")
                .append(progressionEnPourcentage)
                .append("%\">")
                .append("</div>")
                .append("<div class=\"torvavelProgressBarTextSmall\">")
                .append(progressionEnPourcentage)
                .append("%")
                .append("</div>")
                .append("</div>");
        return progressBar.toString();
    }
    
    /**
     * Returns the SIP date followed by the CSeq in parentheses when one is present, e.g. date D
     * and cseq 42 give 'D (42)'; null before any SIP info has been polled.
     */
    public String getInfoDateTicketSipService() {
        String date = null;
        if (reponseSipService != null) {
            date = reponseSipService.getDate();
            String cseq = reponseSipService.getCseq();
            if(cseq !=null && !cseq.isEmpty()){
                date = new StringBuilder(String.valueOf(date)).append(" (").append(cseq).append(")").toString();
            }
        }
        return date;
    }

    /**
     * Null until the first SIP info arrives.
     */
    public String getInfoNbTicketSipService() {
        String nbTicket = null;
        if (reponseSipService != null) {
            nbTicket = String.valueOf(reponseSipService.getNbTicket());
        }
        return nbTicket;
    }

    /**
     * Same defaults as the collecteur bar: no response gives 0 of 0, shown as 0 %.
     */
    public String getInfoProgressBarSipService() {
        int maxTicket = 0;
        int nbTicket = 0;
        if (reponseSipService != null) {
            maxTicket = reponseSipService.getMaxTicket();
            nbTicket = reponseSipService.getNbTicket();
        }
        return getInfoProgressBar(maxTicket, nbTicket);
    }
    
    /**
     * Returns an empty string rather than null when no SIP info has been polled yet.
     */
    public String getInfoProcessusSipService() {
        String infoCnx = "";
        if (reponseSipService != null) {
            infoCnx = reponseSipService.getServeursActifs();
        }
        return infoCnx;
    }

    /**
     * Starts a background fetch when none is running and returns the text stored by an earlier
     * fetch, so the first render returns null. The fetch does nothing unless the stored
     * télécollecteur status is 2, which only the télécollecteur status poll sets.
     */
    public String getInfoTeleCollecteur() {
        if(threadEcouteInfoTeleCollecteur == null || !threadEcouteInfoTeleCollecteur.isAlive()) {
            threadEcouteInfoTeleCollecteur = new Thread(new Runnable(){
                public void run(){
                    if (processusTeleCollecteur.getStatus() == 2) {
                        String infoThread = ((TeleCollecteurProxy) processusTeleCollecteur.getProxy()).getInfoThreads();
                        // Strips the html wrapper tags and maps bold tags to the page's label span
                        // so the text can sit inside the page markup.
                        if (infoThread != null) {
                            infoThread = infoThread.replace("<html>", "");
                            infoThread = infoThread.replace("</html>", "");
                            infoThread = infoThread.replace("<b>", "<span class=\"torvavelLibelleSuperviseur\">");
                            infoThread = infoThread.replace("</b>", "</span>");
                            infoTeleCollecteur = infoThread;
                        }
                        // Falls back to the connection info when there is no thread info, or it is
                        // blank after stripping. The reply must start with 'infoconnexion' and not
                        // end with ':'. The part after the first colon is split on ':' and needs
                        // at least two fields; the second is shown as minutes. Example:
                        // 'infoconnexion:x:15' gives the part 'x:15', fields x and 15, so the text
                        // reads '<waiting label> 15 <minutes label> ...'. If neither source yields
                        // text, the stored text is kept.
                        if (infoThread == null || infoThread.trim().isEmpty()) {
                            final String reponse = ((TeleCollecteurProxy) processusTeleCollecteur.getProxy()).getInfoConnexion();
                            if (reponse != null && reponse.startsWith("infoconnexion") && !reponse.endsWith(":")) {
                                String infoConnexion = reponse.substring(reponse.indexOf(":") + 1);
            
                                if (!infoConnexion.equals("") && infoConnexion.split(":").length > 1) {
                                    final String[] donnees = infoConnexion.split(":");
            
                                    String info = (String) msg.get("LABEL_TELECOLLECTEUR_EN_ATTENTE");
            
                                    final String duree = donnees[1];
                                    infoConnexion = new StringBuilder(String.valueOf(info)).append(" ").append(duree).append(" ").append((String) msg.get("LABEL_MINUTES")).append(" ...").toString();
            
                                    infoTeleCollecteur = new StringBuilder("<span class=\"torvavelLibelleSuperviseur\">").append(infoConnexion).append("</span>").toString();
            
                                }
                            }
                        }
                    }
                }
            });
            threadEcouteInfoTeleCollecteur.start();
        }
        return infoTeleCollecteur;
    }

    /**
     * Builds the HTML buttons for one process. When no change is pending and the manager is not
     * autonomous, the stored status decides: -1 disables all, 2 disables only start, 1 disables
     * only pause, 0 enables only start, and any other value disables all.
     */
    private String getBoutons(String processusId, SuperviseurProcessus processus, boolean btnDemarrer, boolean btnPause, boolean btnArreter) {
        String disabledDemarrer = null;
        String disabledArreter = null;
        String disabledPause = null;
        
        if (!processus.isDemandeChangementEtat() && !isManagerAutonome) {
            processus.setDemandeChangementEtat(false);

            if (processus.getStatus() == -1) {
                disabledDemarrer = "disabled=\"disabled\"";
                disabledArreter = "disabled=\"disabled\"";
                disabledPause = "disabled=\"disabled\"";
            } else if (processus.getStatus() == 2) {
                disabledDemarrer = "disabled=\"disabled\"";
                disabledArreter = null;
                disabledPause = null;
            } else if (processus.getStatus() == 1) {
                disabledDemarrer = null;
                disabledArreter = null;
                disabledPause = "disabled=\"disabled\"";
            } else if (processus.getStatus() == 0) {
                disabledDemarrer = null;
                disabledArreter = "disabled=\"disabled\"";
                disabledPause = "disabled=\"disabled\"";
            } else {
                disabledDemarrer = "disabled=\"disabled\"";
                disabledArreter = "disabled=\"disabled\"";
                disabledPause = "disabled=\"disabled\"";
            }
        } else {
            // changement d'état en cours ou manager autonome : boutons désactivés,
            // la demande est abandonnée après ESSAIE_MAX affichages

            if (processus.isDemandeChangementEtat()) {
                int essaie = processus.getEssaie();
                essaie--;
                processus.setEssaie(essaie);
                if (processus.getEssaie() <= 0) {
                    processus.setEssaie(SuperviseurProcessus.ESSAIE_MAX);
                    processus.setDemandeChangementEtat(false);
                }
            }
            
            disabledDemarrer = "disabled=\"disabled\"";
            disabledArreter = "disabled=\"disabled\"";
            disabledPause = "disabled=\"disabled\"";
        }

        final StringBuffer boutons = new StringBuffer();

        // Each onclick passes the action prefix joined to processusId, e.g. 'pauseCollecteurID',
        // then disables the clicked button on the client; labels come from the msg bundle.
        if (btnDemarrer) {
            boutons.append("<button type=\"button\" onclick=\"cocher('demarrer")
            .append(processusId)
            .append("');desactiverComposant(this);\" style=\"margin-right:10px;\" ")
            .append(disabledDemarrer).append(" >").append((String) msg.get("PROCESSUS_DEMARRER"))
            .append("</button>");
        }

        if (btnPause) {
            boutons.append("<button type=\"button\" onclick=\"cocher('pause")
            .append(processusId)
            .append("');desactiverComposant(this);\" style=\"margin-right:10px;\" ")
            .append(disabledPause).append(" >").append((String) msg.get("PROCESSUS_PAUSE"))
            .append("</button>");
        }

        if (btnArreter) {
            boutons.append("<button  type=\"button\" onclick=\"cocher('arreter").append(
                    processusId).append("');desactiverComposant(this);\" style=\"margin-right:10px;\" ").append(
                    disabledArreter).append(" >").append((String) msg.get("PROCESSUS_ARRETER")).append(
                    "</button>");
        }

        return boutons.toString();
    }

	/**
	 * Marks the change as pending before asking the proxy, so the buttons are disabled even if the
	 * start is skipped. The start is sent only when the live status is 0 or 1. The flag is later
	 * cleared by a poll that sees a new status, or by getBoutons running out of tries.
	 */
	private void demarrerProcessus(final SuperviseurProcessus processus) {
	    processus.setDemandeChangementEtat(true);
		final int status = processus.getProxy().getStatus();
		if (status == 0 || status == 1) {
			processus.setDemandeChangementEtat(true);
			processus.getProxy().start();
		}
	}

    /**
     * Stop and pause send their command without checking the status first.
     */
    private void arreterProcessus(final SuperviseurProcessus processus) {
		processus.setDemandeChangementEtat(true);
		processus.getProxy().kill();
	}

	private void pauseProcessus(final SuperviseurProcessus processus) {
		processus.setDemandeChangementEtat(true);
		processus.getProxy().stop();
	}
	/**
	 * Static guards shared by every controller instance. compareAndSet lets only one start request
	 * per process run at a time; a request arriving meanwhile is dropped rather than queued, and
	 * the guard is released once the start call returns.
	 */
	public static final AtomicBoolean isCol = new AtomicBoolean();
    public static final AtomicBoolean isTel = new AtomicBoolean();
    public static final AtomicBoolean isPla = new AtomicBoolean();
    public static final AtomicBoolean isRoo = new AtomicBoolean();
    public static final AtomicBoolean isCom = new AtomicBoolean();
    public static final AtomicBoolean isMan = new AtomicBoolean();
    public static final AtomicBoolean isSip = new AtomicBoolean();
    /**
     * Checked and set inside the synchronized autonomous-mode methods; while it is true, any of
     * those methods returns without acting.
     */
    public static boolean isManAutoClic = false;
    
	public void demarrerTeleCollecteur(ValueChangeEvent event) {
	    if (isTel.compareAndSet(false, true)) {
            RequestAnalyser.connexionAction(16, "CONNEXION_START_TEL");
            demarrerProcessus(processusTeleCollecteur);
    	    isTel.set(false);
	    }
	}

	/**
	 * Stop and pause handlers have no guard, so every event logs and sends its command.
	 */
	public void arreterTeleCollecteur(ValueChangeEvent event) {
	    RequestAnalyser.connexionAction(16, "CONNEXION_STOP_TEL");
		arreterProcessus(processusTeleCollecteur);
	}
	
	public void pauseTeleCollecteur(ValueChangeEvent event) {
	    RequestAnalyser.connexionAction(16, "CONNEXION_PAUSE_TEL");
		pauseProcessus(processusTeleCollecteur);
	}

	public void demarrerCollecteur(ValueChangeEvent event) {
	    System.out.println("----------------------------- demarrerCollecteur");
	    if (isCol.compareAndSet(false, true)) {
	        System.out.println("----------------------------- REQUETE DE LANCEMENT DU COLLECTEUR");
    	    RequestAnalyser.connexionAction(16, "CONNEXION_START_COL");
    		demarrerProcessus(processusCollecteur);
    		isCol.set(false);
	    }
	}

	public void arreterCollecteur(ValueChangeEvent event) {
	    RequestAnalyser.connexionAction(16, "CONNEXION_STOP_COL");
		arreterProcessus(processusCollecteur);
	}

	public void pauseCollecteur(ValueChangeEvent event) {
	    RequestAnalyser.connexionAction(16, "CONNEXION_PAUSE_COL");
		pauseProcessus(processusCollecteur);
	}

	public void demarrerPlanificateur(ValueChangeEvent event) {
	    if (isPla.compareAndSet(false, true)) {
            RequestAnalyser.connexionAction(16, "CONNEXION_START_PLA");
      		demarrerProcessus(processusPlanificateur);
            isPla.set(false);
	    }
	}

	public void arreterPlanificateur(ValueChangeEvent event) {
	    RequestAnalyser.connexionAction(16, "CONNEXION_STOP_PLA");
		arreterProcessus(processusPlanificateur);
	}
	
	public void pausePlanificateur(ValueChangeEvent event) {
	    RequestAnalyser.connexionAction(16, "CONNEXION_PAUSE_PLA");
		pauseProcessus(processusPlanificateur);
	}

	public void demarrerRoomService(ValueChangeEvent event) {
	    if (isRoo.compareAndSet(false, true)) {
            RequestAnalyser.connexionAction(16, "CONNEXION_START_ROO");
		    demarrerProcessus(processusRoomService);
            isRoo.set(false);
	    }
	}

	public void arreterRoomService(ValueChangeEvent event) {
	    RequestAnalyser.connexionAction(16, "CONNEXION_STOP_ROO");
		arreterProcessus(processusRoomService);
	}
	
	public void pauseRoomService(ValueChangeEvent event) {
	    RequestAnalyser.connexionAction(16, "CONNEXION_PAUSE_ROO");
		pauseProcessus(processusRoomService);
	}
	
    public void demarrerComEngine(ValueChangeEvent event) {
        if (isCom.compareAndSet(false, true)) {
            RequestAnalyser.connexionAction(16, "CONNEXION_START_COM");
            demarrerProcessus(processusComEngine);
            isCom.set(false);
        }
    }

    public void arreterComEngine(ValueChangeEvent event) {
        RequestAnalyser.connexionAction(16, "CONNEXION_STOP_COM");
        arreterProcessus(processusComEngine);
    }
    
    public void pauseComEngine(ValueChangeEvent event) {
        RequestAnalyser.connexionAction(16, "CONNEXION_PAUSE_COM");
        pauseProcessus(processusComEngine);
    }

    public void demarrerSipService(ValueChangeEvent event) {
        if (isSip.compareAndSet(false, true)) {
            RequestAnalyser.connexionAction(16, "CONNEXION_START_SIP");
            demarrerProcessus(processusSipService);
            isSip.set(false);
        }
    }

    public void arreterSipService(ValueChangeEvent event) {
        RequestAnalyser.connexionAction(16, "CONNEXION_STOP_SIP");
        arreterProcessus(processusSipService);
    }
    
	/**
	 * Unlike the other start handlers, the manager is not started through its proxy. When the live
	 * status is 0 or 1, the pending flag is set and redemarrerManager launches a new java process.
	 * No action is logged here.
	 */
	public void demarrerManager(ValueChangeEvent event) {
	    if (isMan.compareAndSet(false, true)) {
            final int status = processusManager.getProxy().getStatus();
            if (status == 0 || status == 1) {
                processusManager.setDemandeChangementEtat(true);
    			redemarrerManager();
            }
            isMan.set(false);
	    }
	}

	/**
	 * Checks in order the application directory from the general settings, then VTP_JAVA_HOME,
	 * then VTP_PG_HOME, treating the literal text 'null' as missing for both variables. The first
	 * one missing adds an error message to the view, and nothing is launched.
	 */
	public void redemarrerManager() {
		// Relance le manager :
		// <java_home>/bin/java -jar <chemin application>/manager.jar <chemin application> <java_home>/bin/ <pg_home>/ start

		final String p1RepApp = RequestAnalyser.getGeneral().getCheminapplication();
		String p2RepJava = System.getenv("VTP_JAVA_HOME");
		String p3RepPgHome = System.getenv("VTP_PG_HOME");
		final String p4Start = "start";

        System.out.println(new StringBuilder("p1=").append(p1RepApp).toString());
        System.out.println(new StringBuilder("p2=").append(p2RepJava).toString());
        System.out.println(new StringBuilder("p3=").append(p3RepPgHome).toString());

		if (p1RepApp == null || p1RepApp.trim().isEmpty()) {
			final String msgErr = (String) msg.get("ERREUR_REP_INSTALL_INEXISTANT");
			view.ajouterMessage(msgErr, "/resources/images/Exclamation24.png", true);
			AbstractViewGrid.rafraichir(view.getIconeInfo());
		} else {
			if (p2RepJava == null || p2RepJava.trim().isEmpty() || "null".equals(p2RepJava)) {
				String msgErr = (String) msg.get("ERREUR_VARIABLE_ENV_INEXISTANTE");
				msgErr = MessageFormatTorvavel.format(msgErr, new Object[]{"VTP_JAVA_HOME"});
				view.ajouterMessage(msgErr, "/resources/images/Exclamation24.png", true);
			} else {
				if (p3RepPgHome == null || p3RepPgHome.trim().isEmpty() || "null".equals(p3RepPgHome)) {
					String msgErr = (String) msg.get("ERREUR_VARIABLE_ENV_INEXISTANTE");
					msgErr = MessageFormatTorvavel.format(msgErr, new Object[]{"VTP_PG_HOME"});
					view.ajouterMessage(msgErr, "/resources/images/Exclamation24.png", true);
					AbstractViewGrid.rafraichir(view.getIconeInfo());
				} else {

					// Both homes get a trailing separator, so p2RepJava ends with bin and a
					// separator. Example on a Unix-like system with application /srv/app, Java
					// home /opt/jdk and PostgreSQL home /opt/pg: '/opt/jdk/bin/java -jar
					// /srv/app/manager.jar /srv/app /opt/jdk/bin/ /opt/pg/ start'. On Windows the
					// Java bin argument gets one more separator from rajouterSeparateurSiWindows.
					p2RepJava = new StringBuilder(p2RepJava).append(File.separator).append("bin").append(File.separator).toString();
					p3RepPgHome = new StringBuilder(p3RepPgHome).append(File.separator).toString();
					
					final String commande = new StringBuilder(p2RepJava).append("java -jar ").append(
							traiterPara(new StringBuilder(p1RepApp).append(File.separator).append("manager.jar").toString())).append(" ").append(traiterPara(p1RepApp)).append(" ").append(
									traiterPara(new StringBuilder(p2RepJava).append(rajouterSeparateurSiWindows())
									.toString()))
									.append(" ").append(traiterPara(p3RepPgHome)).append(" ").append(p4Start).toString();

					System.out.println(commande);

					// Execution de la commande
					try {
						// The child process is not waited for. Its three streams are closed at
						// once, so nothing is read from it, and success is shown as an empty
						// message with the user icon after earlier messages are cleared.
						final Process manager = Runtime.getRuntime().exec(commande);

						// fermeture des flux
						manager.getErrorStream().close();
						manager.getInputStream().close();
						manager.getOutputStream().close();
		                
						view.resetMessage();
		                view.ajouterMessage("", "/resources/images/User24.png", true);
		                AbstractViewGrid.rafraichir(view.getMessages());
		                AbstractViewGrid.rafraichir(view.getIconeInfo());
		                
					} catch (final IOException e1) {
						// An IOException from exec is reported through the view and printed. The
						// pending flag set by demarrerManager then stays until getBoutons runs out
						// of tries or a poll sees a new status.
						view.gestionException(e1, true);
						e1.printStackTrace();
					}
				}
			}
		}
	}
	
    /**
     * Returns an extra separator only on Windows; it is used for the Java bin argument passed to
     * manager.jar.
     */
    private String rajouterSeparateurSiWindows() {
        if (OSDetection.isWindows()) {
            return File.separator;
        }
        return "";
    }

    /**
     * Standalone entry point: cuts a hard-coded path at the last occurrence of the platform
     * separator and prints the result. Where the separator is '/', the backslash path contains
     * none, so it prints unchanged.
     */
    public  static void main(String[] args) {

        String p2 = "C:\\DevJAVA\\jdk1.6.31\\";         
        
        int li = p2.lastIndexOf(File.separator);
        if(li!=-1){
            p2 = p2.substring(0, li);
        }
        
        System.out.println(p2);
    }

    // ajoute des guillemets entre les paramètres qui ont un espace
    private String traiterPara(String val) {
        // Only a space triggers the quotes, e.g. 'my app' becomes '"my app"'; a value without
        // spaces is returned unchanged.
        if (val.contains(" ")) {
            val = new StringBuilder("\"").append(val).append("\"").toString();
        }
        return val;
    }
    
    private String supprimerSeparationRep(String val){
        return val.replace(new StringBuilder(String.valueOf(File.separatorChar)).append("$").toString(), "");
    }

    /**
     * Toggles the autonomous mode. The local flag is flipped and the action logged before the
     * proxy call, so getBoutons and getInfoManager react on the next render; the manager poll
     * later replaces the flag with the proxy's own value.
     */
    public synchronized void managerAutonome(ValueChangeEvent event) {
        // Pour éviter le double clic
        if(!isManAutoClic){
          isManAutoClic = true;
          if (isManagerAutonome) {
              isManagerAutonome = false;
              RequestAnalyser.connexionAction(16, "CONNEXION_STOP_MAN_MODE_AUTONOME");
              ((ManagerProxy) processusManager.getProxy()).stopAutonome();
          } else {
              isManagerAutonome = true;
              RequestAnalyser.connexionAction(16, "CONNEXION_START_MAN_MODE_AUTONOME");
              ((ManagerProxy) processusManager.getProxy()).startAutonome();
          }
          isManAutoClic = false;
        }
    }

    /**
     * Unlike managerAutonome, the explicit start and stop variants leave isManagerAutonome alone
     * and wait for the manager poll to update it.
     */
    public synchronized void managerAutonomeStart(ValueChangeEvent event) {
        if(!isManAutoClic){
          isManAutoClic = true;
          RequestAnalyser.connexionAction(16, "CONNEXION_START_MAN_MODE_AUTONOME");
          ((ManagerProxy) processusManager.getProxy()).startAutonome();
          isManAutoClic = false;
        }
    }
    
    public synchronized void managerAutonomeStop(ValueChangeEvent event) {
        if(!isManAutoClic){
          isManAutoClic = true;
          RequestAnalyser.connexionAction(16, "CONNEXION_STOP_MAN_MODE_AUTONOME");
          ((ManagerProxy) processusManager.getProxy()).stopAutonome();
          isManAutoClic = false;
        }
    }

    /**
     * Stops all seven processes through their proxies in this fixed order, the manager second to
     * last and the SIP service last; each is marked as pending before its kill is sent.
     */
    public void arreterManager(ValueChangeEvent event) {
        RequestAnalyser.connexionAction(16, "CONNEXION_STOP_MAN");

        arreterProcessus(processusCollecteur);
        arreterProcessus(processusTeleCollecteur);
        arreterProcessus(processusPlanificateur);
        arreterProcessus(processusRoomService);
        arreterProcessus(processusComEngine);
        arreterProcessus(processusManager);
        arreterProcessus(processusSipService);
    }

    /**
     * The manager pause is sent without a logged action, unlike the other pause handlers.
     */
    public void pauseManager(ValueChangeEvent event) {
        pauseProcessus(processusManager);
    }

    public SuperviseurView getView() {
        return view;
    }

    public void setView(SuperviseurView view) {
        this.view = view;
    }

    public IGeneralService getGeneralService() {
        return generalService;
    }

    public void setGeneralService(IGeneralService generalService) {
        this.generalService = generalService;
    }

    /**
     * Both option getters read the general settings on every call; nothing is kept in the
     * controller.
     */
    public boolean isOptionChambre() {
        return RequestAnalyser.getGeneral().isChambresOption();
    }
    
    public boolean isOptionQos() {
        return RequestAnalyser.getGeneral().isQos();
    }
}
