/*
 * Runs a database upgrade from a JSF page and renders its status as HTML fragments. mouliner
 * starts one background worker that calls IMoulinetteService and fills a shared MoulinetteInfo,
 * and getInfoMoulinette polls that object to draw a progress bar. The worker thread, the progress
 * object and the prompt markup are static, so every controller instance sees the same run, and a
 * class-level lock stops a second run from starting while one is alive. After the upgrade the
 * worker reports the product version over HTTP, can restart stopped processes, then hides the
 * window and flags completion. reinitMoulinette clears cached versions and progress between runs.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.MoulinetteInfo;
import com.torvavel.vtp.metier.Pargen;
import com.torvavel.vtp.metier.datasource.BDDContextHolder;
import com.torvavel.vtp.metier.datasource.BDDType;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.proxy.ProcessusFactory;
import com.torvavel.vtp.metier.proxy.impl.CollecteurProxy;
import com.torvavel.vtp.metier.proxy.impl.ComEngineProxy;
import com.torvavel.vtp.metier.proxy.impl.ManagerProxy;
import com.torvavel.vtp.metier.proxy.impl.PlanificateurProxy;
import com.torvavel.vtp.metier.proxy.impl.RoomServiceProxy;
import com.torvavel.vtp.metier.proxy.impl.SipServiceProxy;
import com.torvavel.vtp.metier.proxy.impl.TeleCollecteurProxy;
import com.torvavel.vtp.metier.room.GeneralRoom;
import com.torvavel.vtp.metier.service.IJournalService;
import com.torvavel.vtp.metier.service.IMoulinetteService;
import com.torvavel.vtp.metier.service.IPargenService;
import com.torvavel.vtp.metier.stats.General;
import com.torvavel.vtp.metier.stats.service.IGeneralService;
import com.torvavel.vtp.metier.util.Conf;
import com.torvavel.vtp.metier.util.Logger;
import com.torvavel.web.jsf.bean.ArchivageIHM;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.MoulinetteBaseView;
import com.lorvotor.faces.input.component.CheckBox;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;

public class MoulinetteBaseController {

    private MoulinetteBaseView view;
    private IMoulinetteService moulinetteService;
    /**
     * Window state read by the page: afficherMoulinette sets "normal", and the worker sets it back
     * to "hidden" when a run ends.
     */
    private String statusFenetre = "hidden";
    /**
     * Static prompt shown while no run exists. The constructor and afficherMoulinetteDepuisPargen
     * both rebuild it, so the last one called decides the markup for every instance.
     */
    private static StringBuffer message;
    /**
     * Static so all instances share one run; isAlive on it decides whether a new run may start and
     * whether reinitialisation is allowed.
     */
    private static Thread moulinerThread;
    /**
     * Progress and final message, written by the worker and read by getInfoMoulinette; null means
     * no run has been prepared since the last reinitMoulinette.
     */
    private static MoulinetteInfo info;
    /**
     * Separate thread for moulinetteMajPosteObtenu; a new one is started only when none is alive.
     */
    private static Thread majPosteObtenuThread;
    private IPargenService pargenService;
    private IGeneralService generalService;
    /**
     * The three cached versions are read lazily when null, refreshed by the worker after a run and
     * cleared by reinitMoulinette.
     */
    private String versionVtpStats;
    private String versionVtpConfig;
    private String versionVtpRoom;
    private JsfResourceBundle msg;
    /**
     * Kept as the text "true"/"false"; only the worker sets "true", and reinitMoulinette sets
     * "false" again.
     */
    private String isMoulinetteTerminer = "false";
    /**
     * Taken from the request in mouliner before the worker starts, because the worker thread has
     * no request of its own to read it from.
     */
    private BDDType bddType = BDDType.COURANTE;
    private String libelleBDDType;
    /**
     * Copied from the checkbox when mouliner is called; the worker reads it later to decide
     * whether to restart processes.
     */
    private boolean redemarrerProcessus = false;

    /**
     * Must run during a JSF request, because it resolves the #{msg} bundle through the current
     * FacesContext. The prompt button calls the page scripts cocher and lancerInfoProcessus and
     * then disables itself.
     */
    public MoulinetteBaseController() {
        view = new MoulinetteBaseView();
        FacesContext fc = FacesContext.getCurrentInstance();
        msg = (JsfResourceBundle) fc.getApplication().createValueBinding("#{msg}").getValue(fc);
        message = new StringBuffer()
                .append("<table style=\"margin-top:20px;\">")
                .append("<tr>")
                .append("<td>").append("<img src=\"/VisualTaxeWeb/resources/images/Exclamation24.png\"/>").append("</td>")
                .append("<td style=\"color:red\">").append(msg.get("MOULINETTE_MAJ_BASE_NECESSAIRE")).append("</td>")
                .append("</tr>")
                .append("<tr>")
                .append("<td colspan=\"2\">")
                .append("<input type=\"button\" value=\"").append(msg.get("MOULINETTE_DEMARRER_MAJ")).append("\" onclick=\"cocher('lancerMoulinetteCB');lancerInfoProcessus();this.disabled='disabled';\"/>")
                .append("</td>")
                .append("</tr>")
                .append("</table>");
    }

    public String getInfoMoulinette() {
        // The prompt is returned only when there is no progress object and no live worker;
        // otherwise the progress markup is built from info.
        if (info == null && (moulinerThread == null || !moulinerThread.isAlive())) {
            return message.toString();
        } else {
            StringBuffer messageComplet = new StringBuffer();
            // A null message renders as an empty cell. The worker fills in the message only at the
            // end of a run, with a success or error table.
            messageComplet.append("<table style=\"margin-top:20px;\">").append("<tr>").append("<td>").append(info.getMessage() != null ? info.getMessage() :"").append("</td>").append("</tr>").append("</table>");

            int progressionEnPourcentage = info.getProgressionEnPourcentage();

            // Bar width and label use the same percentage. For example, 45 gives style width:45%
            // and the text 45%.
            messageComplet.append("<div class=\"torvavelProgressBarContent\">")
                    .append("<div class=\"torvavelProgressBarHeader\">")
                    .append("</div>")
                    .append("<div class=\"torvavelProgressBar\" style=\"width:").append(progressionEnPourcentage).append("%\">")
                    .append("</div>")
                    .append("<div class=\"torvavelProgressBarText\">").append(progressionEnPourcentage).append("%").append("</div>")
                    .append("</div>");

            return messageComplet.toString();
        }
    }

    /**
     * Sets the database context from the request, then reads version1 of the first General once
     * and caches it. The value is green when it equals the software version "4.80E" and red
     * otherwise, so "4.70B" shows red. Any exception returns "na".
     */
    public String getInfoVersionVtpStats() {

        try {
            bddType = RequestAnalyser.getBDDType();
            BDDContextHolder.setCustomerType(bddType);
            StringBuffer reponse = new StringBuffer();
            if (versionVtpStats == null) {
                versionVtpStats = generalService.getFisrtGeneral().getVersion1();
            }
            if (versionVtpStats.equals("4.80E".trim())) {
                reponse.append("<span style=\"color:green\">").append(versionVtpStats).append("</span>");
            } else {
                reponse.append("<span style=\"color:red\">").append(versionVtpStats).append("</span>");
            }
            return reponse.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "na";
    }

    /**
     * Same as the stats check, but it reads version1 from the first Pargen and caches it in
     * versionVtpConfig.
     */
    public String getInfoVersionVtpConfig() {

        try {
            bddType = RequestAnalyser.getBDDType();
            BDDContextHolder.setCustomerType(bddType);
            StringBuffer reponse = new StringBuffer();
            if (versionVtpConfig == null) {
                versionVtpConfig = pargenService.getFirstPargen().getVersion1();
            }
            if (versionVtpConfig.equals("4.80E".trim())) {
                reponse.append("<span style=\"color:green\">").append(versionVtpConfig).append("</span>");
            } else {
                reponse.append("<span style=\"color:red\">").append(versionVtpConfig).append("</span>");
            }
            return reponse.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "na";
    }

    /**
     * Unlike the version getters, this does not set the database context first, so it reads from
     * whatever context is current.
     */
    public String getProduit() {
        return generalService.getFisrtGeneral().getProduit();
    }

    /**
     * Same as the stats check, but it reads version1 from the first GeneralRoom and caches it in
     * versionVtpRoom.
     */
    public String getInfoVersionVtpRoom() {

        try {
            bddType = RequestAnalyser.getBDDType();
            BDDContextHolder.setCustomerType(bddType);
            StringBuffer reponse = new StringBuffer();
            if (versionVtpRoom == null) {
                versionVtpRoom = generalService.getFirstGeneralRoom().getVersion1();
            }
            if (versionVtpRoom.equals("4.80E".trim())) {
                reponse.append("<span style=\"color:green\">").append(versionVtpRoom).append("</span>");
            } else {
                reponse.append("<span style=\"color:red\">").append(versionVtpRoom).append("</span>");
            }
            return reponse.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "na";
    }

    /**
     * The same literal that the three version getters compare against.
     */
    public String getInfoVersionLogiciel() {
        return "4.80E";
    }

    /**
     * Forces an upgrade: it writes "---" into version1 of all three bases so none of them matches
     * "4.80E", purges the journal with the given arguments, then starts the normal run.
     */
    public void moulinerDepuisPargen(ValueChangeEvent event) {
        General gStats = generalService.getFisrtGeneral();
        gStats.setVersion1("---");
        generalService.saveGeneral(gStats);

        Pargen gConf = pargenService.getFirstPargen();
        gConf.setVersion1("---");
        pargenService.savePargen(gConf);

        GeneralRoom gRoom = generalService.getFirstGeneralRoom();
        gRoom.setVersion1("---");
        generalService.saveGeneralRoom(gRoom);

        IJournalService journalService = (IJournalService) RequestAnalyser.getBeanFromSpringContext("journalService");
        journalService.purgerJournal("10", null, 2, null);
        mouliner(event);
    }

    public void mouliner(ValueChangeEvent event) {
        // The checkbox is disabled so the restart choice cannot change once a run has been
        // requested; without a checkbox no restart is done.
        CheckBox checkbox = view.getRedemarrerProcessus();
        if (checkbox != null) {
            checkbox.setDisabled(true);
            this.redemarrerProcessus = checkbox.isChecked();
        } else {
            this.redemarrerProcessus = false;
        }
        bddType = RequestAnalyser.getBDDType();
        // The class-level lock together with the isAlive test means that only one worker runs
        // across all instances. A call made during a run does nothing.
        synchronized (MoulinetteBaseController.class) {
        if (moulinerThread == null || !moulinerThread.isAlive()) {
            // info is replaced before the thread starts, so polling switches from the prompt to
            // the new run's progress at once.
            info = new MoulinetteInfo();
            moulinerThread = new Thread(new Runnable() {
                public void run() {
                    // Sets the database context inside the worker, so its service calls use the
                    // base chosen by the request that started the run.
                    BDDContextHolder.setCustomerType(bddType);
                    // The work runs only if at least one of the three bases is out of date;
                    // otherwise the thread ends without setting the completion flag or hiding the
                    // window.
                    if (!moulinetteService.isVtpStatsAJour() || !moulinetteService.isVtpConfigAJour() || !moulinetteService.isVtpRoomAJour()) {
                        // Translations are read from the bundle under their own keys and passed to
                        // the service as a map.
                        Map<String, String> traduction = new HashMap<String, String>();
                        // Read before the upgrade changes it, because the decision to launch the
                        // post-obtained update depends on the old version.
                        String versionAvantMoulinette = generalService.getFisrtGeneral().getVersion1();
                        String tradBaseComm = (String) msg.get("BASES_COMMUNICATION");
                        String tradBasePara = (String) msg.get("BASES_PARAMETRAGE");
                        String tradInit = (String) msg.get("INITIALISATION_EN_COURS");
                        String tradMajVersVersion = (String) msg.get("MAJ_VERS_VERSION");
                        String tradBaseRoom = (String) msg.get("BASES_CHAMBRES");
                        traduction.put("BASES_COMMUNICATION", tradBaseComm);
                        traduction.put("BASES_PARAMETRAGE", tradBasePara);
                        traduction.put("INITIALISATION_EN_COURS", tradInit);
                        traduction.put("MAJ_VERS_VERSION", tradMajVersVersion);
                        traduction.put("BASES_CHAMBRES", tradBaseRoom);
                        moulinetteService.moulinetteBase(info, traduction);
                        moulinetteService.moulinetteDetectionAnomalieClefUnique(info);
                        // This is a plain lexicographic String comparison. For "4.40C", index 2
                        // compares '4' with '5', so the result is positive and the extra update
                        // starts; "4.80E" gives a negative result and skips it. The worker does
                        // not wait for that thread.
                        if ("4.50A".compareTo(versionAvantMoulinette) > 0 && (majPosteObtenuThread == null || !majPosteObtenuThread.isAlive())) {
                            System.out.println("---------------------- Maj poste obtenu si verson < \ufffd 4.50A ---------------------- versionAvantMoulinette=" + versionAvantMoulinette);
                            majPosteObtenuThread = new Thread(new Runnable() {
                                public void run() {
                                    System.out.println("--------------------- DEBUT REQUETE moulinetteMajPosteObtenu ---------------------");
                                    moulinetteService.moulinetteMajPosteObtenu();
                                    System.out.println("--------------------- FIN REQUETE moulinetteMajPosteObtenu ---------------------");
                                }
                            });
                            majPosteObtenuThread.start();
                        }
                        // Runs on its own thread, so the HTTP report does not delay the end of the
                        // run.
                        majVersionProduit();
                        StringBuffer msgMajTerminer = new StringBuffer();
                        // The completion message depends only on info.isErreur, which the service
                        // calls may set.
                        if (info.isErreur()) {
                            msgMajTerminer.append("<table>").append("<tr>").append("<td>").append("<img src=\"/VisualTaxeWeb/resources/images/Exclamation24.png\"/>").append("</td>").append("<td style=\"color:red\">").append(msg.get("MOULINETTE_MAJ_BASE_ERR")).append("</td>").append("</tr>").append("</table>");
                        } else {
                            msgMajTerminer.append("<table>").append("<tr>").append("<td>").append("<img src=\"/VisualTaxeWeb/resources/images/Information24.png\"/>").append("</td>").append("<td style=\"color:green\">").append(msg.get("MOULINETTE_MAJ_BASE_TERMINER")).append("</td>").append("</tr>").append("</table>");
                        }
                        info.setMessage(msgMajTerminer.toString());
                        // Re-reads the three versions so the getters show the upgraded values
                        // instead of the cached pre-run values.
                        versionVtpStats = generalService.getFisrtGeneral().getVersion1();
                        versionVtpConfig = pargenService.getFirstPargen().getVersion1();
                        versionVtpRoom = generalService.getFirstGeneralRoom().getVersion1();

                        if (redemarrerProcessus) {
                            ManagerProxy m = ProcessusFactory.connexionManagerProxy();
                            CollecteurProxy c = ProcessusFactory.connexionCollecteurProxy();
                            TeleCollecteurProxy tc = ProcessusFactory.connexionTeleCollecteurProxy();
                            PlanificateurProxy p = ProcessusFactory.connexionPlanificateurProxy();
                            RoomServiceProxy rs = ProcessusFactory.connexionRoomServiceProxy();
                            ComEngineProxy ce = ProcessusFactory.connexionComEngineProxy();
                            SipServiceProxy ss = ProcessusFactory.connexionSipServiceProxy();
                            // If the manager reports status 2 and is in autonomous mode, that mode
                            // is stopped before any process is started. A failure to stop it only
                            // writes a warning to the journal, and the restarts continue.
                            boolean isManagerAutonome = false;
                            if (m.getStatus() == 2) {
                                isManagerAutonome = m.isAutonome();
                                if (isManagerAutonome) {
                                    try {
                                        ProcessusFactory.stopManagerAutonome(m);
                                    } catch (TorvavelException e) {
                                        Logger.createJournalAvertissement("LOG_2020", "RESTAURATION_MAJ_BASES");
                                    }
                                }
                            }
                            // Each process is started through the manager only if its proxy
                            // reports ETAT_ARRETE, so running processes are left as they are.
                            if (c.getStatus() == CollecteurProxy.ETAT_ARRETE) {
                                m.startCollecteur();
                            }
                            if (tc.getStatus() == TeleCollecteurProxy.ETAT_ARRETE) {
                                m.startTeleCollecteur();
                            }
                            if (p.getStatus() == PlanificateurProxy.ETAT_ARRETE) {
                                m.startPlanificateur();
                            }

                            // Room service and communication engine are started only when the
                            // first General has the rooms option; the SIP service only when it has
                            // QoS.
                            if (generalService.getFisrtGeneral().isChambresOption()) {
                                if (rs.getStatus() == RoomServiceProxy.ETAT_ARRETE) {
                                    m.startRoomService();
                                }
                                if (ce.getStatus() == ComEngineProxy.ETAT_ARRETE) {
                                    m.startComEngine();
                                }
                            }

                            if (generalService.getFisrtGeneral().isQos()) {
                                if (ss.getStatus() == SipServiceProxy.ETAT_ARRETE) {
                                    m.startSipService();
                                }
                            }
                            // Autonomous mode is turned back on only if it was on before and the
                            // manager still reports status 2.
                            if (isManagerAutonome && m.getStatus() == 2) {
                                m.startAutonome();
                            }
                        }
                        // Waits two seconds before setting the completion flag and hiding the
                        // window.
                        pause(2000);
                        isMoulinetteTerminer = "true";
                        statusFenetre = "hidden";
                        // Hides the window on the server-side component as well as through
                        // statusFenetre.
                        view.getFenetre().setWindowState("hidden");
                    }
                }
            });

            moulinerThread.start();
        }
        }

    }

    private void majVersionProduit() {
        System.out.println(">>>>>>>>>>>>>>>>>>>>>> majVersionProduit <<<<<<<<<<<<<<<<<<<<<<<<");
        // Fire-and-forget thread: every error, Throwable included, is printed and swallowed, so a
        // failed report cannot affect the upgrade result.
        new Thread(new Runnable() {
            @Override
            public void run() {
                General general = generalService.getFisrtGeneral();
                URL genAddresse = null;
                // The base address comes from the url.gen.auto property, and the query is appended
                // to it directly.
                String url = Conf.conf.getProperty("url.gen.auto");
                try {
                    String numSerie = "";
                    // A null serial number is sent as an empty ch value.
                    if (general.getSerie() != null) {
                        numSerie = general.getSerie();
                    }
                    try {
                        // '#' characters are removed from the serial before ISO-8859-1 encoding;
                        // for example, serial "AB#12" is sent as ch=AB12, and ch1 carries the
                        // version with its "01" suffix.
                        url += "torvavelVersion?ch=" + URLEncoder.encode(numSerie.replaceAll("#", ""), "ISO-8859-1") + "&ch1=" + URLEncoder.encode("4.80E01", "ISO-8859-1");
                        genAddresse = new URL(url);
                    } catch (UnsupportedEncodingException ue) {
                        // Used only if ISO-8859-1 is unsupported; it sends the same values without
                        // encoding.
                        url += "torvavelVersion?ch=" + numSerie.replaceAll("#", "") + "&ch1=" + "4.80E" + "01";
                        genAddresse = new URL(url);
                    }
                    HttpURLConnection connexion = null;

                    connexion = (HttpURLConnection) genAddresse.openConnection();
                    connexion.setRequestMethod("GET");
                    connexion.setDoOutput(true);
                    // The 60-second read timeout bounds how long this thread can block on the
                    // response.
                    connexion.setReadTimeout(60000);
                    connexion.connect();

                    BufferedReader rd = new BufferedReader(new InputStreamReader(connexion.getInputStream()));
                    // The finally block closes the reader and disconnects even if reading the
                    // first line fails.
                    try {
                    String line = rd.readLine();
                    if (line != null && line.trim().length() > 0) {
                    }
                    } finally {
                        rd.close();
                        connexion.disconnect();
                    }
                } catch (Throwable tex) {
                    tex.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * An interruption is swallowed and the method simply returns early.
     */
    public void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
        }
    }

    /**
     * Clearing info brings back the prompt in getInfoMoulinette, and clearing the cached versions
     * forces a fresh database read. The checkbox is re-enabled and checked, so restarting
     * processes is the default for the next run.
     */
    public void reinitMoulinette() {
        info = null;
        versionVtpConfig = null;
        versionVtpStats = null;
        versionVtpRoom = null;
        isMoulinetteTerminer = "false";
        if (view.getRedemarrerProcessus() != null) {
            view.getRedemarrerProcessus().setDisabled(false);
            view.getRedemarrerProcessus().setChecked(true);
        }
    }

    public void afficherMoulinette() {
        statusFenetre = "normal";
        // Resets only when no worker is alive, so reopening the window during a run keeps its
        // progress visible.
        if (moulinerThread == null || !moulinerThread.isAlive()) {
            reinitMoulinette();
        }
    }

    public void afficherMoulinetteDepuisPargen() {
        statusFenetre = "normal";
        if (moulinerThread == null || !moulinerThread.isAlive()) {
            // Replaces the shared prompt with a variant that has only the start button and no
            // "update needed" warning; being static, this also changes the prompt for other
            // instances.
            message = new StringBuffer()
                    .append("<table style=\"margin-top:20px;\">")
                    .append("<tr>")
                    .append("<td colspan=\"2\">")
                    .append("<input type=\"button\" value=\"").append(msg.get("MOULINETTE_DEMARRER_MAJ")).append("\" onclick=\"cocher('lancerMoulinetteCB');lancerInfoProcessus();this.disabled='disabled';\"/>")
                    .append("</td>")
                    .append("</tr>")
                    .append("</table>");
            reinitMoulinette();
        }
    }

    /**
     * Delegates to the service on each call, with no caching and no database-context change.
     */
    public boolean isVtpStatsAjout() {
        return moulinetteService.isVtpStatsAJour();
    }

    public boolean isVtpConfigAjout() {
        return moulinetteService.isVtpConfigAJour();
    }

    public MoulinetteBaseView getView() {
        return view;
    }

    public void setView(MoulinetteBaseView view) {
        this.view = view;
    }

    public IMoulinetteService getMoulinetteService() {
        return moulinetteService;
    }

    public void setMoulinetteService(IMoulinetteService moulinetteService) {
        this.moulinetteService = moulinetteService;
    }

    public String getStatusFenetre() {
        return statusFenetre;
    }

    public void setStatusFenetre(String statusFenetre) {
        this.statusFenetre = statusFenetre;
    }

    public IPargenService getPargenService() {
        return pargenService;
    }

    public void setPargenService(IPargenService pargenService) {
        this.pargenService = pargenService;
    }

    public IGeneralService getGeneralService() {
        return generalService;
    }

    public void setGeneralService(IGeneralService generalService) {
        this.generalService = generalService;
    }

    public String getVersionVtpStats() {
        return versionVtpStats;
    }

    public void setVersionVtpStats(String versionVtpStats) {
        this.versionVtpStats = versionVtpStats;
    }

    public String getVersionVtpConfig() {
        return versionVtpConfig;
    }

    public void setVersionVtpConfig(String versionVtpConfig) {
        this.versionVtpConfig = versionVtpConfig;
    }

    public JsfResourceBundle getMsg() {
        return msg;
    }

    public void setMsg(JsfResourceBundle msg) {
        this.msg = msg;
    }

    public String getIsMoulinetteTerminer() {
        return isMoulinetteTerminer;
    }

    public void setIsMoulinetteTerminer(String isMoulinetteTerminer) {
        this.isMoulinetteTerminer = isMoulinetteTerminer;
    }

    /**
     * Static accessor on the shared worker, so code outside an instance can test or replace it.
     */
    public static Thread getMoulinerThread() {
        return moulinerThread;
    }

    public static void setMoulinerThread(Thread moulinerThread) {
        MoulinetteBaseController.moulinerThread = moulinerThread;
    }

    public BDDType getBddType() {
        return bddType;
    }

    public void setBddType(BDDType bddType) {
        this.bddType = bddType;
    }

    public String getLibelleBDDType() {
        // The label is rebuilt on each call from the request's base: the current base shows only
        // the archive id, and an archived base shows "id - label".
        BDDType bddType = RequestAnalyser.getBDDType();
        ArchivageIHM archive = new ArchivageIHM(bddType, generalService, msg);
        if (archive.getBddType() == BDDType.COURANTE) {
            libelleBDDType = archive.getArchiveId();
        } else {
            libelleBDDType = archive.getArchiveId() + " - " + archive.getLibelle();
        }
        return libelleBDDType;
    }

    public void setLibelleBDDType(String libelleBDDType) {
        this.libelleBDDType = libelleBDDType;
    }

    public String getVersionVtpRoom() {
        return versionVtpRoom;
    }

    public void setVersionVtpRoom(String versionVtpRoom) {
        this.versionVtpRoom = versionVtpRoom;
    }

}
