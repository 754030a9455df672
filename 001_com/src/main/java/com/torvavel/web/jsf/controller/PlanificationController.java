/*
 * Backs a task-scheduling grid screen. Its rows are Tache objects built by PlanificationModel
 * through a PlanificateurProxy, which the constructor opens to the local host on a configurable
 * port. Ticking or unticking a row's active flag sends a start or stop request for that task's id,
 * which is the text before the first ')' of its identification. executeTache runs the selected
 * task once, mostly on a background Thread kept in a per-task field, so a new run begins only when
 * the previous thread is absent or finished. parametreTache opens the selected task's parameter
 * dialog, and reinitialiserTache stops and restarts the tasks the scheduler reports as running.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Parai;
import com.torvavel.vtp.metier.Pargen;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.room.service.IAutocommandeService;
import com.torvavel.vtp.metier.room.service.IChambreService;
import com.torvavel.vtp.metier.room.service.INightAuditService;
import com.torvavel.vtp.metier.service.IAlarmeTicketsNonRecusService;
import com.torvavel.vtp.metier.service.IAnnuaireService;
import com.torvavel.vtp.metier.service.IEtatsourcesService;
import com.torvavel.vtp.metier.service.IJournalService;
import com.torvavel.vtp.metier.service.IMailService;
import com.torvavel.vtp.metier.service.IParaiService;
import com.torvavel.vtp.metier.service.IPargenService;
import com.torvavel.vtp.metier.service.ITicketbrutService;
import com.torvavel.vtp.metier.stats.Editiontb;
import com.torvavel.vtp.metier.stats.General;
import com.torvavel.vtp.metier.stats.service.IAteliertbService;
import com.torvavel.vtp.metier.stats.service.IOutilsService;
import com.torvavel.vtp.metier.stats.service.IPurgeService;
import com.torvavel.vtp.metier.stats.service.ITicketService;
import com.torvavel.vtp.metier.util.Chrono;
import com.torvavel.vtp.metier.util.Conf;
import com.torvavel.vtp.metier.util.ControlUtil;
import com.torvavel.web.jsf.bean.Tache;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.AlarmeTicketsNonRecusController;
import com.torvavel.web.jsf.model.PlanificationModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.tache.ArchivageBaseThread;
import com.torvavel.web.jsf.tache.CoherenceComThread;
import com.torvavel.web.jsf.tache.ExportTicketsBrutsThread;
import com.torvavel.web.jsf.tache.MessagerieTache;
import com.torvavel.web.jsf.tache.SauvegardeChambresThread;
import com.torvavel.web.jsf.tache.SauvegardeComThread;
import com.torvavel.web.jsf.tache.SauvegardeParaThread;
import com.torvavel.web.jsf.util.DataComboGrid;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.util.SpringContextManager;
import com.torvavel.web.jsf.util.TableauDeBordGenerator;
import com.torvavel.web.jsf.view.PlanificationView;
import com.torvavel.web.jsf.view.PurgeEditionView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.torvavel.vtp.metier.proxy.impl.PlanificateurProxy;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;
import com.lorvotor.faces.shared.smartrefresh.SmartRefreshManager;
import com.lorvotor.faces.window.component.html.HtmlDialogWindow;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

/**
 * Grid controller whose add and delete actions are empty. Every change of a task's state goes to
 * the scheduler through proxy. The injected services and sub-controllers are read by the task
 * branches of executeTache and parametreTache, so they must be set through their setters before
 * those actions are triggered.
 */
public class PlanificationController extends AbstractControllerGrid {
    /**
     * Day count put in the purge-edition field when that task is inactive. It is a String because
     * it is set as a UI component value, and the purge worker later parses it with
     * Integer.valueOf.
     */
    private static final String NBRE_JOURS_MAX_EDITION_PAR_DEFAUT = "100";

    /**
     * Holds and rebuilds the grid rows; initDataGrid resets it so that the next getDataGrid call
     * reads fresh data from the scheduler.
     */
    private PlanificationModel model = new PlanificationModel();
    /**
     * Grid view that also carries the selected-task field and the purge-edition day-count field
     * read throughout this class.
     */
    private PlanificationView view = new PlanificationView();
    private PurgeEditionView viewPurgeEdition = new PurgeEditionView();
    /**
     * Channel to the scheduler used for start, stop and status requests. It stays null when both
     * address lookups in the constructor fail.
     */
    private PlanificateurProxy proxy;
    private IPurgeService servicePurge;
    private IAnnuaireService serviceAnnuaire;
    private INightAuditService nightAuditService;
    private IOutilsService outilsService;
    private IJournalService journalService;
    private ITicketService ticketService;
    private IMailService mailService;
    private ITicketbrutService ticketBrutService;
    private IAteliertbService serviceAteliertb;
    private IChambreService serviceChambre;
    private IAutocommandeService serviceAutocommande;
    private IParaiService serviceParai;
    private IEtatsourcesService etatsourcesService;
    /**
     * Filled on the request thread just before the purge-edition worker starts. The worker reads
     * it through PlanificationController.this, so a later run overwrites the value an earlier
     * worker may still be using.
     */
    private General general;

    /**
     * Each field below keeps the last thread started for one task. A branch of executeTache
     * launches a new thread only when its field is null or its previous thread has finished, which
     * keeps a task from running twice at once from this controller.
     */
    private Thread purgeThread;
    private Thread exportThread;
    private Thread importThread;
    private Thread coherenceCommunicationThread;
    private Thread sauvegardeComThread;
    private Thread sauvegardeParaThread;
    private Thread sauvegardeChambresThread;
    private Thread archivageBaseThread;
    private Thread messagerieThread;
    private Thread nettoyageCompletThread;
    private Thread reIndexationThread;
    private Thread exportTicketsBrutsThread;
    private Thread purgeEditions;
    private Thread etatPostes;
    private Thread exportNightAuditThread;
    private Thread alarmeTicketsNonRecusThread;

    /**
     * Sub-controllers whose views hold the parameters entered in the dialogs. The fields without
     * an initializer depend on their setters being called before executeTache or parametreTache
     * reach the matching branch.
     */
    private CoherenceComController coherenceCommunication;
    private ExportTicketBrutController exportTicketBrut;
    private SauvegardeBaseController sauvegardeBase = new SauvegardeBaseController();
    private ExportAnnuaireController exportAnnuaire;
    private ImportAnnuaireController importAnnuaire;
    private ExportNightAuditController exportNightAudit = new ExportNightAuditController();
    private AlarmeTicketsNonRecusController alarmeTicketsNonRecus = new AlarmeTicketsNonRecusController();

    /**
     * Dialog for the purge-edition day count. parametreTache opens it and
     * validerFenetreParaPurgeEdition closes it.
     */
    private HtmlDialogWindow fenetrePurgeEdition;

    /**
     * Constructeur
     */
    public PlanificationController() {
        // Default scheduler port, kept when Conf.conf is null or the port.planificateur property
        // is missing or not a number. parseInt throws on null as well as on bad text, and the
        // catch swallows both. For example, a value of "18300" gives port 18300, while "abc" or an
        // absent key leaves 18200.
        int port = 18200;

        // Conf.conf is checked first because reading a property from a null configuration would
        // throw before the parse could fall back.
        if (Conf.conf != null) {
            String portValue = Conf.conf.getProperty("port.planificateur");
            try {
                port = Integer.parseInt(portValue);
            } catch (Exception e) {
                // Ok on garde le port par défaut 18200
            }
        }

        // Tries the loopback address first and falls back to InetAddress.getLocalHost() only on
        // UnknownHostException. If the fallback also fails, the trace is printed and proxy keeps
        // its null value.
        try {
            proxy = new PlanificateurProxy(InetAddress.getByName("127.0.0.1"), port);
        } catch (UnknownHostException e) {
            try {
                proxy = new PlanificateurProxy(InetAddress.getLocalHost(), port);
            } catch (UnknownHostException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Intentionally empty: tasks cannot be added from the grid, because its rows come from the
     * fixed task list known to the scheduler.
     */
    @Override
    public void ajouter() {
    }

    @Override
    public List<Object> getDataGrid() {
        // A request coming from the menu resets the model so the grid shows fresh scheduler data
        // instead of rows cached from an earlier visit.
        if (RequestAnalyser.isProvenanceMenu()) {
            model.initDataGrid();
        }

        List<Object> datas = new ArrayList<Object>();

        // Any failure while building the rows, including a scheduler that cannot be reached, is
        // printed and leaves the empty list. The grid then shows no rows rather than an error
        // page.
        try {
            datas = model.getDataGrid(proxy, refreshMsg(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return datas;
    }

    @Override
    public AbstractViewGrid getView() {
        return view;
    }

    /**
     * Called when a row's value changes. It applies the submitted values, reads the Tache of the
     * changed row, and sends the new active state to the scheduler. Either branch turns a "KO"
     * reply into a TorvavelException that the catch reports. The catch also reloads the grid, so
     * the rows reflect the scheduler again.
     */
    @Override
    public void rowValueChangeListener(RowValueChangeEvent e) {
        // Must process the row update because this is not done automatically in this case and required
        // to get the row values
        System.out.println("VTP : ******* A RowValueChangeEvent has been fired");
        // processUpdates must run first; without it the Tache bound to the row would still hold
        // its old values and the start or stop would use stale data.
        view.getGrid().processUpdates(FacesContext.getCurrentInstance());
        // The event gives the index of the changed row among the grid rows; GridView.getDataRow
        // then returns the Tache bound to that row.
        RowItem item = (RowItem) view.getGrid().getRows().get(e.getRow());
        Tache t = (Tache) GridView.getDataRow(item);

        try {
            // An active task is (re)started with its id prefix, hour, frequency id and parameter.
            // For example, an identification "7) Import de  l'annuaire" is split on ")" to give
            // the id "7". getIdOfSelectedValue turns the displayed frequency label back into the
            // id the scheduler expects.
            if (t != null && t.isActif()) {
                // On démarre la tache
                String retour = proxy.sendStart(t.getIdentification().split("\\)")[0], t.getHeure(),
                        (String) getFrequences().getIdOfSelectedValue(t.getFrequence()), t.getParam());
                // Only the exact reply "KO" counts as a failure; any other reply, null included,
                // is treated as success.
                if ("KO".equals(retour)) {
                    throw new TorvavelException("ERREUR_LANCEMENT_JOB");
                }
            } else {
                // On arrête la tache
                String retour = proxy.sendStop(t.getIdentification().split("\\)")[0]);
                if ("KO".equals(retour)) {
                    throw new TorvavelException("ERREUR_STOP_JOB");
                }
            }
            // Clears a message left by an earlier failure once the request succeeds.
            view.resetMessage();
        } catch (Throwable ex) {
            // Throwable is caught, so errors as well as exceptions are reported in the grid's
            // message area instead of reaching JSF.
            ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
            /**
             * On recharge les données en cas d'erreur pour supprimer les lignes non sauvegardées sinon elles restent
             * affichées avec les données saisies par l'utilisateur et lui font croire que l'enregistrement a réussi.
             */
            refreshData();
            view.refreshGrid();
        }
    }

    /**
     * Recharge les données de la grille via le model et relie les données à la grille.
     */
    private void refreshData() {
        model.initDataGrid();
        view.getGrid().dataBind();
    }

    /**
     * Intentionally empty: tasks cannot be deleted from the grid; unticking the active flag stops
     * them instead.
     */
    @Override
    public void supprimer() {
    }

    @Override
    public Model getModel() {
        return model;
    }

    /**
     * @return the proxy
     */
    public PlanificateurProxy getProxy() {
        return proxy;
    }

    /**
     * @param proxy the proxy to set
     */
    public void setProxy(final PlanificateurProxy proxy) {
        // Replaces the proxy the constructor built, for example to point the controller at another
        // scheduler instance.
        this.proxy = proxy;
    }

    /**
     * Retourne la liste des fréquences possibles.
     * @return
     */
    public DataComboGrid getFrequences() {
        // Built from the current message bundle on each call, so labels follow the user's
        // language. The ids behind the labels are what the scheduler receives.
        return ListSelectItemsUtil.getFrequences(refreshMsg());
    }

    /**
     * Retourne la liste des heures de la journée, par quart d'heure.
     * @return
     */
    public List<SelectItem> getHeures() {
        // Produces 96 entries, four per hour for 24 hours, from "00:00" to "23:45" in 15-minute
        // steps.
        List<SelectItem> retour = new ArrayList<SelectItem>();
        // Hours 0 to 9 get a leading "0" so every entry is five characters: i = 9 gives "09:00",
        // "09:15", "09:30" and "09:45".
        for (int i = 0; i < 10; i++) {
            SelectItem s1 = new SelectItem(new StringBuilder("0").append(i).append(":00").toString());
            SelectItem s2 = new SelectItem(new StringBuilder("0").append(i).append(":15").toString());
            SelectItem s3 = new SelectItem(new StringBuilder("0").append(i).append(":30").toString());
            SelectItem s4 = new SelectItem(new StringBuilder("0").append(i).append(":45").toString());
            retour.add(s1);
            retour.add(s2);
            retour.add(s3);
            retour.add(s4);
        }
        // Hours 10 to 23 already have two digits and need no padding; i = 23 gives "23:00" through
        // "23:45".
        for (int i = 10; i < 24; i++) {
            SelectItem s1 = new SelectItem(new StringBuilder(String.valueOf(i)).append(":00").toString());
            SelectItem s2 = new SelectItem(new StringBuilder(String.valueOf(i)).append(":15").toString());
            SelectItem s3 = new SelectItem(new StringBuilder(String.valueOf(i)).append(":30").toString());
            SelectItem s4 = new SelectItem(new StringBuilder(String.valueOf(i)).append(":45").toString());
            retour.add(s1);
            retour.add(s2);
            retour.add(s3);
            retour.add(s4);
        }

        return retour;
    }

    /**
     * Exécutaion de la tache sélectionnée
     */
    public void executeTache(ValueChangeEvent v) {
        // The selected value is a task id prefix such as "7"; each branch below compares it with
        // the prefix of a Tache constant split the same way.
        String tache = (String) view.getTacheSelected().getValue();
        final String nomTache =
                (String) refreshMsg().get(
                        new StringBuilder("PLANIFCATEUR_TACHE_").append(tache).toString());
        String libAucun = (String) refreshMsg().get("LABEL_AUCUN");

        if (Tache.PURGE.split("\\)")[0].equals(tache)) {
            // A click while the previous purge thread is still alive does nothing, and nothing is
            // logged either.
            if (purgeThread == null || !purgeThread.isAlive()) {
                purgeThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        servicePurge.purge(1);
                    }
                });
                // The action is logged only after the thread has been started; the branches below
                // follow the same guard-start-log pattern unless noted.
                purgeThread.start();
                // Journalise la connexion action
                RequestAnalyser.connexionAction(15,
                        new StringBuilder("CONNEXION_PLANIF_EXEC_TACHE_").append(tache).toString());
            }
            // Export de l'annuaire
        } else if (Tache.EXPORT.split("\\)")[0].equals(tache)) {
            if (exportThread == null || !exportThread.isAlive()) {
                exportThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Times the export so its duration, formatted as hours, minutes and
                        // seconds, can be written to the journal once it ends.
                        Chrono c = new Chrono();
                        c.start();
                        serviceAnnuaire.exporter();
                        c.stop();
                        journalService.creerJournal(c.getElapsedTimeHoursMinutesSecondsString(),
                                "INFO_DUREE_EXPORT", "4", Integer.valueOf(4));
                    }
                });
                exportThread.start();
                // Journalise la connexion action
                RequestAnalyser.connexionAction(15,
                        new StringBuilder("CONNEXION_PLANIF_EXEC_TACHE_").append(tache).toString());
            }
            // Import de l'annuaire
        } else if ("7) Import de  l'annuaire".split("\\)")[0].equals(tache)) {
            // This branch matches a literal label instead of a Tache constant; the text before ")"
            // gives the id "7".
            if (importThread == null || !importThread.isAlive()) {
                importThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A journal entry is written before any work so the start of the
                            // import is recorded even if it fails later.
                            journalService.creerJournal("LOG_2000", "PLANIFICATION_IMPORT_ANNUAIRE", "4",
                                    Integer.valueOf(4));
                            Chrono c = new Chrono();
                            c.start();
                            // -1 stands for all sources; it stays -1 when the dialog's source
                            // value is missing or not numeric, because the parse error is
                            // swallowed.
                            Integer sourceacq = -1;

                            List<Parai> parais = null;
                            try {
                                sourceacq = Integer.parseInt((String) importAnnuaire.getView().getSources().getValue());
                            } catch (Exception e) {
                            }
                            // With -1 every Parai is imported; otherwise only the Parai of the
                            // chosen source. For example, a dialog value "3" calls
                            // getParaiParSource(3).
                            if (sourceacq == -1) {
                                parais = serviceParai.getParai();

                            } else {
                                parais = serviceParai.getParaiParSource(sourceacq);

                            }

                            // A null or empty list writes a "LOG_2001##" entry naming either the
                            // TOUTES message or the source number, then moves on to the loop
                            // below.
                            if (parais == null || parais.size() == 0) {
                                journalService.creerJournal(
                                        new StringBuilder("LOG_2001##")
                                                .append(sourceacq == -1 ? refreshMsg().get("TOUTES") : sourceacq)
                                                .toString(), "MSG_ID_IMPORT_ANN_STOP", "4", Integer.valueOf(4));
                            }

                            // Sources are processed one after another. The state of each source is
                            // initialised before its import starts, and the import uses the
                            // counter of that Parai.
                            for (Parai parai : parais) {

                                etatsourcesService.initEtatSourceAnnuaire(parai.getSourceacq().getSourceacq(), 1);
                                serviceAnnuaire.importer(parai.getCompteur());
                            }

                            // The duration entry is written only when every import succeeded; an
                            // exception jumps straight to the error entry below.
                            c.stop();
                            journalService.creerJournal(c.getElapsedTimeHoursMinutesSecondsString(),
                                    "INFO_DUREE_IMPORT", "4", Integer.valueOf(4));
                        } catch (Exception e) {
                            // The exception object is passed with its message so the journal can
                            // store the failure of the import.
                            journalService.creerJournal(e.getMessage(), "ERREUR_IMPORT_ANNUAIRE", "4",
                                    Integer.valueOf(2), e);
                        }
                    }
                });
                importThread.start();
                // The source is parsed again on the request thread, with the same -1 fallback,
                // only to choose the logged action: with the source number, or with a "b" suffix
                // when all sources are imported.
                Integer sourceacq = -1;
                try {
                    sourceacq = Integer.parseInt((String) importAnnuaire.getView().getSources().getValue());
                } catch (Exception e) {
                }

                if (sourceacq != -1) {
                    // Journalise la connexion action
                    RequestAnalyser.connexionAction(15,
                            new StringBuilder("CONNEXION_PLANIF_EXEC_TACHE_").append(tache).toString(), sourceacq);
                } else {
                    // Journalise la connexion action
                    RequestAnalyser.connexionAction(15,
                            new StringBuilder("CONNEXION_PLANIF_EXEC_TACHE_").append(tache).append("b").toString());
                }

            }
            // Cohérence des communications
        } else if (Tache.COHERENCE_COMMUNICATION.split("\\)")[0].equals(tache)) {
            if (coherenceCommunicationThread == null || !coherenceCommunicationThread.isAlive()) {
                // The period and mode are read on the request thread when the task is launched, so
                // later edits in the coherence dialog do not affect a run already in progress.
                PeriodeController periode = coherenceCommunication.getPeriode();
                boolean estOrpheline = coherenceCommunication.getView().getRadioCoherenceComOrphelines().isChecked();
                coherenceCommunication.getView().getRadioCoherenceComTotale().isChecked();
                int mode = 0;

                // Mode 0 is used when the orphan radio button is checked, and mode 1 in every
                // other case.
                if (estOrpheline) {
                    mode = 0;
                } else {
                    mode = 1;
                }
                // The runnable is built before logging because the logged start and end dates come
                // from it through getInDateDeb and getInDateFin.
                final CoherenceComThread cct =
                        new CoherenceComThread(periode, mode, journalService, outilsService);
                coherenceCommunicationThread = new Thread(cct);
                // Dates are logged as "yyyy-MM-dd HH:mm:ss", for example "2000-01-31 23:59:00"
                // style text.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // Unlike the other branches, the action is logged before the thread starts, with a
                // "b" suffix on the action id in mode 1.
                if (mode == 0) {
                    // Journalise la connexion action
                    RequestAnalyser
                            .connexionAction(15, new StringBuilder(
                                    "CONNEXION_PLANIF_EXEC_TACHE_").append(tache).toString(),
                                    sdf.format(cct.getInDateDeb()), sdf.format(cct.getInDateFin()));
                } else {
                    RequestAnalyser.connexionAction(15,
                            new StringBuilder("CONNEXION_PLANIF_EXEC_TACHE_").append(tache).append("b").toString(),
                            sdf.format(cct.getInDateDeb()), sdf.format(cct.getInDateFin()));
                }
                coherenceCommunicationThread.start();

            }
            // Sauvegarde base de données des communications
        } else if (Tache.SAUVEGARDE_BASE_COMMUNICATION_1.split("\\)")[0].equals(tache)
                || Tache.SAUVEGARDE_BASE_COMMUNICATION_2.split("\\)")[0].equals(tache)) {
            if (sauvegardeComThread == null || !sauvegardeComThread.isAlive()) {
                // Grid values are applied first so the frequency read below is the one currently
                // shown, even if it has not been saved yet.
                view.getGrid().processUpdates(FacesContext.getCurrentInstance());
                final String frequenceMensuelLabel = (String) refreshMsg().get("FREQUENCE_MENSUELLE");
                List<RowItem> items = view.getGrid().getRows();
                int freqence = 0;
                // Finds the grid row of this task by its id prefix. A displayed frequency equal to
                // the FREQUENCE_MENSUELLE label gives 1, any other label gives 0. When no row
                // matches, the value stays 0.
                for (RowItem item : items) {
                    Tache t = (Tache) GridView.getDataRow(item);
                    if (!t.getIdentification().split("\\)")[0].equals(tache)) {
                        continue;
                    } else {
                        if (t.getFrequence().equals(frequenceMensuelLabel)) {
                            freqence = 1;
                        } else {
                            freqence = 0;
                        }
                        break;
                    }
                }

                // The backup path comes from the shared backup dialog, which also serves the
                // parameter and room backups below.
                String cheminFichier = (String) sauvegardeBase.getView().getCheminFichier().getValue();

                // A blank path such as "   " becomes null, which the runnable receives instead of
                // an empty string; null itself is left as is.
                if (cheminFichier != null && cheminFichier.trim().isEmpty()) {
                    cheminFichier = null;
                }

                sauvegardeComThread =
                        new Thread(new SauvegardeComThread(freqence, journalService, outilsService, cheminFichier));
                sauvegardeComThread.start();
                // A single space is logged when no path was given, so the logged parameter is
                // never null.
                String libPara = cheminFichier == null ? " " : cheminFichier;
                // Journalise la connexion action
                RequestAnalyser.connexionAction(15,
                        new StringBuilder("CONNEXION_PLANIF_EXEC_TACHE_").append(tache).toString(), libPara);

            }
            // Sauvegarde base de données des paramètres
        } else if (Tache.SAUVEGARDE_BASE_PARAMETRAGE_1.split("\\)")[0].equals(tache)
                || Tache.SAUVEGARDE_BASE_PARAMETRAGE_2.split("\\)")[0].equals(tache)) {
            // Same steps as the communication backup: apply grid values, derive the frequency from
            // the matching row, normalise a blank path to null, then start and log.
            if (sauvegardeParaThread == null || !sauvegardeParaThread.isAlive()) {
                view.getGrid().processUpdates(FacesContext.getCurrentInstance());
                final String frequenceMensuelLabel = (String) refreshMsg().get("FREQUENCE_MENSUELLE");
                List<RowItem> items = view.getGrid().getRows();
                int freqence = 0;
                for (RowItem item : items) {
                    Tache t = (Tache) GridView.getDataRow(item);
                    if (!t.getIdentification().split("\\)")[0].equals(tache)) {
                        continue;
                    } else {
                        if (t.getFrequence().equals(frequenceMensuelLabel)) {
                            freqence = 1;
                        } else {
                            freqence = 0;
                        }
                        break;
                    }
                }

                String cheminFichier = (String) sauvegardeBase.getView().getCheminFichier().getValue();

                if (cheminFichier != null && cheminFichier.trim().isEmpty()) {
                    cheminFichier = null;
                }

                sauvegardeParaThread =
                        new Thread(new SauvegardeParaThread(freqence, journalService, outilsService, cheminFichier));
                sauvegardeParaThread.start();
                String libPara = cheminFichier == null ? " " : cheminFichier;
                // Journalise la connexion action
                RequestAnalyser.connexionAction(15,
                        new StringBuilder("CONNEXION_PLANIF_EXEC_TACHE_").append(tache).toString(), libPara);

            }
            // Sauvegarde chambre
        } else if (Tache.SAUVEGARDE_BASE_CHAMBRE_1.split("\\)")[0].equals(tache)
                || Tache.SAUVEGARDE_BASE_CHAMBRE_2.split("\\)")[0].equals(tache)) {
            // Same steps as the two backups above, applied to the room backup with its own thread
            // field.
            if (sauvegardeChambresThread == null || !sauvegardeChambresThread.isAlive()) {
                view.getGrid().processUpdates(FacesContext.getCurrentInstance());
                final String frequenceMensuelLabel = (String) refreshMsg().get("FREQUENCE_MENSUELLE");
                List<RowItem> items = view.getGrid().getRows();
                int freqence = 0;
                for (RowItem item : items) {
                    Tache t = (Tache) GridView.getDataRow(item);
                    if (!t.getIdentification().split("\\)")[0].equals(tache)) {
                        continue;
                    } else {
                        if (t.getFrequence().equals(frequenceMensuelLabel)) {
                            freqence = 1;
                        } else {
                            freqence = 0;
                        }
                        break;
                    }
                }

                String cheminFichier = (String) sauvegardeBase.getView().getCheminFichier().getValue();

                if (cheminFichier != null && cheminFichier.trim().isEmpty()) {
                    cheminFichier = null;
                }

                sauvegardeChambresThread =
                        new Thread(new SauvegardeChambresThread(freqence, journalService, outilsService,
                                cheminFichier));
                sauvegardeChambresThread.start();
                String libPara = cheminFichier == null ? " " : cheminFichier;
                // Journalise la connexion action
                RequestAnalyser.connexionAction(15,
                        new StringBuilder("CONNEXION_PLANIF_EXEC_TACHE_").append(tache).toString(), libPara);

            }
            // Archivage base
        } else if (Tache.ARCHIVAGE_BASE.split("\\)")[0].equals(tache)) {
            // Uses the same frequency lookup as the backups but takes no file path, so only the
            // frequency and the services are passed.
            if (archivageBaseThread == null || !archivageBaseThread.isAlive()) {
                view.getGrid().processUpdates(FacesContext.getCurrentInstance());
                final String frequenceMensuelLabel = (String) refreshMsg().get("FREQUENCE_MENSUELLE");
                List<RowItem> items = view.getGrid().getRows();
                int freqence = 0;
                for (RowItem item : items) {
                    Tache t = (Tache) GridView.getDataRow(item);
                    if (!t.getIdentification().split("\\)")[0].equals(tache)) {
                        continue;
                    } else {
                        if (t.getFrequence().equals(frequenceMensuelLabel)) {
                            freqence = 1;
                        } else {
                            freqence = 0;
                        }
                        break;
                    }
                }
                archivageBaseThread = new Thread(new ArchivageBaseThread(freqence, journalService, outilsService));
                archivageBaseThread.start();
                // Journalise la connexion action
                RequestAnalyser.connexionAction(15,
                        new StringBuilder("CONNEXION_PLANIF_EXEC_TACHE_").append(tache).toString());

            }
            // Messagerie
        } else if (Tache.MESSAGERIE.split("\\)")[0].equals(tache)) {
            if (messagerieThread == null || !messagerieThread.isAlive()) {
                JsfResourceBundle msg = refreshMsg();
                // The message bundle is read on the request thread and handed to the runnable,
                // since the task keeps it for its own use.
                messagerieThread = new Thread(new MessagerieTache(mailService, journalService, msg));
                messagerieThread.start();
                // Journalise la connexion action
                RequestAnalyser.connexionAction(15,
                        new StringBuilder("CONNEXION_PLANIF_EXEC_TACHE_").append(tache).toString());
            }
            // Nettoyage complet
        } else if (Tache.NETTOYAGE_COMPLET.split("\\)")[0].equals(tache)) {
            if (nettoyageCompletThread == null || !nettoyageCompletThread.isAlive()) {
                JsfResourceBundle msg = refreshMsg();
                nettoyageCompletThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The cleanup runs entirely inside the service; this controller only
                        // guards against a second concurrent run.
                        outilsService.setNettoyageComplet();
                    }
                });
                nettoyageCompletThread.start();
                // Journalise la connexion action
                RequestAnalyser.connexionAction(15,
                        new StringBuilder("CONNEXION_PLANIF_EXEC_TACHE_").append(tache).toString());
            }
            // Réindexation de la base
        } else if (Tache.REINDEX.split("\\)")[0].equals(tache)) {
            if (reIndexationThread == null || !reIndexationThread.isAlive()) {
                JsfResourceBundle msg = refreshMsg();
                reIndexationThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The reindexing is delegated to the service in the same way, guarded by
                        // its own thread field.
                        outilsService.setReIndexation();
                    }
                });
                reIndexationThread.start();
                // Journalise la connexion action
                RequestAnalyser.connexionAction(15,
                        new StringBuilder("CONNEXION_PLANIF_EXEC_TACHE_").append(tache).toString());
            }
            // Export tickets bruts
        } else if (Tache.EXPORT_TICKET_BRUT.split("\\)")[0].equals(tache)) {
            if (exportTicketsBrutsThread == null || !exportTicketsBrutsThread.isAlive()) {
                JsfResourceBundle msg = refreshMsg();
                // The period is taken from the raw-ticket export dialog and given to the runnable,
                // whose start and end dates are logged below.
                PeriodeController periode = exportTicketBrut.getPeriode();
                final ExportTicketsBrutsThread etbt =
                        new ExportTicketsBrutsThread(periode, journalService, ticketBrutService);
                exportTicketsBrutsThread = new Thread(etbt);
                exportTicketsBrutsThread.start();
                // Journalise la connexion action
                IPargenService pargenService = (IPargenService) RequestAnalyser.getBeanFromSpringContext("pargenService");
                Pargen pargen = pargenService.getFirstPargen();
                String destexpbrut = pargen.getDestexpbrut();
                String nomexpbrut = pargen.getNomexpbrut();
                String libPara = new StringBuilder("Destination export :").append(destexpbrut).append("<br/>").toString();
                libPara = new StringBuilder(libPara).append("Nom export :").append(nomexpbrut).append("<br/>").toString();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                RequestAnalyser.connexionAction(15,
                        new StringBuilder("CONNEXION_PLANIF_EXEC_TACHE_").append(tache).toString(),
                        sdf.format(etbt.getInDateDeb()), sdf.format(etbt.getInDateFin()));
            }
        } else if (Tache.PURGE_EDITION.split("\\)")[0].equals(tache)) {
            if (purgeEditions == null || !purgeEditions.isAlive()) {
                JsfResourceBundle msg = refreshMsg();
                // Read here, on the request thread, and stored in the field that the worker reads.
                this.general = RequestAnalyser.getGeneral();
                purgeEditions = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String cheminApplication = general.getCheminapplication();
                        List<Editiontb> list = serviceAteliertb.getToutesEditions();
                        // The day count is read from the view when the worker runs, not when the
                        // click happened. A non-numeric value makes Integer.valueOf throw and ends
                        // the worker before anything is deleted.
                        String nbrStr = (String) view.getNbrJoursMax().getValue();
                        int nbrJoursMax = Integer.valueOf(nbrStr);
                        Date today = new Date();
                        for (Editiontb editiontb : list) {
                            String fichier =
                                    TableauDeBordGenerator.getRepertoireFichier(editiontb, PlanificationController.this.general);
                            // An edition is removed when the day count from its date to now
                            // exceeds nbrJoursMax. With a maximum of 100, a count of 101 deletes
                            // it and a count of exactly 100 keeps it.
                            if (ControlUtil.getDaysBetweenDates(editiontb.getEditiondate(), today) > nbrJoursMax) {
                                // The file path is the edition directory, "/", and the stored file
                                // name. The file is deleted only if present, while the database
                                // record is deleted either way.
                                File f = new File(new StringBuilder(String.valueOf(fichier)).append("/")
                                        .append(editiontb.getFichier()).toString());
                                if (f.exists()) {
                                    f.delete();
                                }
                                serviceAteliertb.deleteEditiontb(editiontb);
                            }
                        }
                    }
                });
                // The day count is logged from the view before the thread starts, so the log shows
                // the value in the field at click time.
                String nbrStr = (String) view.getNbrJoursMax().getValue();
                // Journalise la connexion action
                RequestAnalyser.connexionAction(15,
                        new StringBuilder("CONNEXION_PLANIF_EXEC_TACHE_").append(tache).toString(), nbrStr);
                purgeEditions.start();
            }
        } else if (Tache.ROOM_STATUS.split("\\)")[0].equals(tache)) {
            // The room-status change runs on the request thread, not in a background thread.
            // on passe en dispo les chambres qui étaient en non dispo
            serviceChambre.desactivationRoomStatus();

            // The room-status change has already finished when this line runs; if it throws, the
            // action is not logged.
            RequestAnalyser.connexionAction(15,
                    new StringBuilder("CONNEXION_PLANIF_EXEC_TACHE_").append(tache).toString());
        } else if (Tache.ETAT_DES_POSTES.split("\\)")[0].equals(tache)) {
            // Runs synchronously, between a start journal entry and an end journal entry, so the
            // request waits for the whole command to finish.
            journalService.creerJournal("LOG_2002", "MSG_ID_PLA_DEB_ETAT_POSTE", "4", Integer.valueOf(4));
            // on envoie l'état des postes d'un service / d'une unite d'etab
            serviceAutocommande.cdeEtatDesPostesParIdEtablissement(-2);
            RequestAnalyser.connexionAction(15,
                    new StringBuilder("CONNEXION_PLANIF_EXEC_TACHE_").append(tache).toString());
            journalService.creerJournal("", "MSG_ID_PLA_FIN_ETAT_POSTE", "4", Integer.valueOf(4));
        } else if (Tache.EXPORT_NIGHT_AUDIT.split("\\)")[0].equals(tache)) {
            if (exportNightAuditThread == null || !exportNightAuditThread.isAlive()) {
                // The worker reads the destination, file name, format and establishment from the
                // export dialog when it runs, not when the thread is created.
                exportNightAuditThread = new Thread(new Runnable() {
                    @Override
                    public void run() {

                        String cheminDestination =
                                (String) exportNightAudit.getView().getCheminDestination().getValue();
                        String nomFichier = (String) exportNightAudit.getView().getNomFichier().getValue();
                        String format = (String) exportNightAudit.getView().getFormat().getValue();
                        int idEtab =
                                Integer.parseInt((String) exportNightAudit.getView().getEtablissement().getValue());

                        // An establishment id of -1 skips the export and its two journal entries,
                        // so the thread ends without doing any work.
                        if (idEtab != -1) {

                            journalService.creerJournal("", "MSG_ID_PLA_DEB_EXPORT_NIGHTAUDIT", "4",
                                    Integer.valueOf(4));
                            nightAuditService.exporterNightAudit(cheminDestination, nomFichier, format, idEtab);
                            journalService.creerJournal("", "MSG_ID_PLA_FIN_EXPORT_NIGHTAUDIT", "4",
                                    Integer.valueOf(4));
                        }
                    }
                });
                String cheminDestination = (String) exportNightAudit.getView().getCheminDestination().getValue();
                String nomFichier = (String) exportNightAudit.getView().getNomFichier().getValue();
                String format = (String) exportNightAudit.getView().getFormat().getValue();
                // The same values are read on the request thread for logging. A non-numeric
                // establishment makes parseInt throw here, before the thread is started.
                int idEtab = Integer.parseInt((String) exportNightAudit.getView().getEtablissement().getValue());

                // The action is logged only for a real establishment. The libPara text built below
                // is not part of the logged call.
                if (idEtab != -1) {
                    String libPara = new StringBuilder("cheminDestination=").append(cheminDestination).append("<br/>").toString();
                    libPara = new StringBuilder(libPara).append("nomFichier=").append(nomFichier).append("<br/>").toString();
                    libPara = new StringBuilder(libPara).append("format=").append(format).toString();
                    RequestAnalyser.connexionAction(15,
                            new StringBuilder("CONNEXION_PLANIF_EXEC_TACHE_").append(tache).toString(),
                            cheminDestination, nomFichier, format);
                }
                exportNightAuditThread.start();
            }
        } else if (Tache.ALARME_TICKETS_NON_RECUS.split("\\)")[0].equals(tache)) {
            executerTacheAlarmeTicketsNonRecus();
        }
    }

    /**
     * Starts the alarm task unless a previous run is still alive. The week comes from the alarm
     * controller's model, and the service is fetched from the Spring context inside the worker.
     * The action is logged under the fixed id CONNEXION_PLANIF_EXEC_TACHE_20 before the thread
     * starts.
     */
    private void executerTacheAlarmeTicketsNonRecus() {
        if (alarmeTicketsNonRecusThread == null || !alarmeTicketsNonRecusThread.isAlive()) {
            alarmeTicketsNonRecusThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    Integer semaine = alarmeTicketsNonRecus.getModel().getSemaine();
                    IAlarmeTicketsNonRecusService alarmeTicketsNonRecus =
                            (IAlarmeTicketsNonRecusService) SpringContextManager.getBean("alarmeTicketsNonRecusService");
                    alarmeTicketsNonRecus.executerTache(semaine);
                }
            });
            RequestAnalyser.connexionAction(15, "CONNEXION_PLANIF_EXEC_TACHE_20");
            alarmeTicketsNonRecusThread.start();
        }
    }

    public void parametreTache(ValueChangeEvent v) {
        // Opens the parameter dialog that matches the selected id. Tasks without parameters have
        // no branch, so selecting one does nothing.
        String tacheID = (String) view.getTacheSelected().getValue();

        if ("7) Import de  l'annuaire".split("\\)")[0].equals(tacheID)) {
            AbstractViewGrid.ouvrirFenetre(importAnnuaire.getView().getFenetre(), true);
            // on doit afficher une partie du bouton de paramétrage du coherencecomcontroller
        } else if (Tache.COHERENCE_COMMUNICATION.split("\\)")[0].equals(tacheID)) {
            // The coherence window is shown by setting its state to "normal". Its start-date input
            // is then added to the smart-refresh list so that input is redrawn on this request.
            coherenceCommunication.getView().getCoherenceComFenetre().setWindowState("normal");
            coherenceCommunication.getView().resetMessage();
            coherenceCommunication.getView().refreshCoherenceFenetre();
            SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
            srm.addSmartRefreshId(coherenceCommunication.getPeriode().getDateDebut()
                    .getClientId(FacesContext.getCurrentInstance()));
        } else if (Tache.EXPORT_TICKET_BRUT.split("\\)")[0].equals(tacheID)) {
            // The raw-ticket export window is shown the same way, and its period's start-date
            // input is registered for smart refresh.
            exportTicketBrut.getView().getFenetre().setWindowState("normal");
            // passe l'état de input date à normal pour les
            // afficher
            exportTicketBrut.getView().refreshFenetre();

            SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
            srm.addSmartRefreshId(exportTicketBrut.getPeriode().getDateDebut()
                    .getClientId(FacesContext.getCurrentInstance()));
        } else if (Tache.SAUVEGARDE_BASE_COMMUNICATION_1.split("\\)")[0].equals(tacheID)
                || Tache.SAUVEGARDE_BASE_COMMUNICATION_2.split("\\)")[0].equals(tacheID)
                || Tache.SAUVEGARDE_BASE_PARAMETRAGE_1.split("\\)")[0].equals(tacheID)
                || Tache.SAUVEGARDE_BASE_PARAMETRAGE_2.split("\\)")[0].equals(tacheID)
                || Tache.SAUVEGARDE_BASE_CHAMBRE_1.split("\\)")[0].equals(tacheID)
                || Tache.SAUVEGARDE_BASE_CHAMBRE_2.split("\\)")[0].equals(tacheID)) {
            AbstractViewGrid.ouvrirFenetre(sauvegardeBase.getView().getFenetre(), true);
        } else if (Tache.EXPORT.split("\\)")[0].equals(tacheID)) {
            AbstractViewGrid.ouvrirFenetre(exportAnnuaire.getView().getFenetre(), true);
        } else if (Tache.PURGE_EDITION.split("\\)")[0].equals(tacheID)) {
            // Before showing the dialog, the day-count field is filled from the purge-edition task
            // in the grid data. An active task gives its own parameter, while an inactive one
            // gives the default of "100".
            AbstractViewGrid.ouvrirFenetre(fenetrePurgeEdition, true);
            // getDataGrid resets the model when the request comes from the menu, so the loop can
            // read freshly loaded rows.
            List<Object> l = getDataGrid();
            for (Iterator iterator = l.iterator(); iterator.hasNext();) {
                Tache tache = (Tache) iterator.next();
                if (Tache.PURGE_EDITION.split("\\)")[0].equals(tache.getIdentification().split("\\)")[0])) {
                    if (tache.isActif()) {
                        view.getNbrJoursMax().setValue(tache.getParam());
                    } else {
                        view.getNbrJoursMax().setValue(NBRE_JOURS_MAX_EDITION_PAR_DEFAUT);
                    }

                }
            }
        } else if (Tache.EXPORT_NIGHT_AUDIT.split("\\)")[0].equals(tacheID)) {
            AbstractViewGrid.ouvrirFenetre(exportNightAudit.getView().getFenetre(), true);
        } else if (Tache.ALARME_TICKETS_NON_RECUS.split("\\)")[0].equals(tacheID)) {
            alarmeTicketsNonRecus.ouvrirFenetre();
        }
    }

    /**
     * Réinitialise l'état de chaque tache en se servant du planificateur.
     */
    public void reinitialiserTache(ValueChangeEvent e) {

        // On initialise selon les données du planificateur
        DataComboGrid dataCombo = ListSelectItemsUtil.getFrequences(refreshMsg());
        // For each known task name, asks the scheduler for its status. Only tasks reported as
        // "RUN" are rebuilt and restarted. The Tache objects made here are temporary and are not
        // added to the grid.
        for (String tacheNom : Tache.tachesNom) {
            Tache tache = new Tache();
            String s = null;
            // Si une tache est présente, on récupère les informations principales
            tache.setIdentification(tacheNom);
            // A null status is skipped, so a task the scheduler does not know is left untouched.
            s = proxy.getStatus(tacheNom.split("\\)")[0]);
            if (s != null) {

                // The status is split on ":". The first field must be "RUN", the second is a
                // frequency id, and the third is a space-separated time whose third and second
                // parts form the hour. For example, "RUN:x:0 30 14" gives the hour "14:30".
                String[] split = s.split(":");
                if ("RUN".equals(split[0])) {
                    tache.setActif(true);
                    // Maps the frequency id back to its displayed label, because resetTache
                    // converts the label back to an id through getIdOfSelectedValue.
                    String freq = dataCombo.getIdValues().get(split[1]);
                    String[] times = split[2].split(" ");
                    tache.setHeure(new StringBuilder(String.valueOf(times[2])).append(":").append(times[1]).toString());
                    tache.setFrequence(freq);
                    resetTache(tache);
                }
            }
        }
        // The information message is shown after the loop in every case, since resetTache only
        // prints its errors and never rethrows them.
        view.ajouterMessage(
                (String) refreshMsg().get("PLANIFICATION_INFO_REINITIALISATION_TACHE"),
                "/resources/images/Information24.png");
    }

    /**
     * Arrête puis relance la tache si elle est active.
     *
     * @param t
     */
    private void resetTache(Tache t) {

        // Stops the task and then starts it again with the same hour, frequency and parameter. A
        // "KO" on the stop skips the start, and any failure is printed, so the caller goes on with
        // the next task.
        try {
            if (t.isActif()) {
                // On arrête la tache
                String retourStop = proxy.sendStop(t.getIdentification().split("\\)")[0]);
                if ("KO".equals(retourStop)) {
                    throw new TorvavelException("ERREUR_STOP_JOB");
                }
                // On lance la tache
                String retourStart = proxy.sendStart(t.getIdentification().split("\\)")[0], t.getHeure(),
                        (String) getFrequences().getIdOfSelectedValue(t.getFrequence()), t.getParam());
                if ("KO".equals(retourStart)) {
                    throw new TorvavelException("ERREUR_LANCEMENT_JOB");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * @return the servicePurge
     */
    public IPurgeService getServicePurge() {
        return servicePurge;
    }

    /**
     * @param servicePurge the servicePurge to set
     */
    public void setServicePurge(IPurgeService servicePurge) {
        this.servicePurge = servicePurge;
    }

    /**
     * @return the serviceAnnuaire
     */
    public IAnnuaireService getServiceAnnuaire() {
        return serviceAnnuaire;
    }

    /**
     * @param serviceAnnuaire the serviceAnnuaire to set
     */
    public void setServiceAnnuaire(IAnnuaireService serviceAnnuaire) {
        this.serviceAnnuaire = serviceAnnuaire;
    }

    /**
     * @return the coherenceCommunication
     */
    public CoherenceComController getCoherenceCommunication() {
        return coherenceCommunication;
    }

    /**
     * @param coherenceCommunication the coherenceCommunication to set
     */
    public void setCoherenceCommunication(CoherenceComController coherenceCommunication) {
        this.coherenceCommunication = coherenceCommunication;
    }

    /**
     * @return the ticketService
     */
    public ITicketService getTicketService() {
        return ticketService;
    }

    /**
     * @param ticketService the ticketService to set
     */
    public void setTicketService(ITicketService ticketService) {
        this.ticketService = ticketService;
    }

    /**
     * @return the mailService
     */
    public IMailService getMailService() {
        return mailService;
    }

    /**
     * @param mailService the mailService to set
     */
    public void setMailService(IMailService mailService) {
        this.mailService = mailService;
    }

    /**
     * @return the outilsService
     */
    public IOutilsService getOutilsService() {
        return outilsService;
    }

    /**
     * @param outilsService the outilsService to set
     */
    public void setOutilsService(IOutilsService outilsService) {
        this.outilsService = outilsService;
    }

    /**
     * @return the journalService
     */
    public IJournalService getJournalService() {
        return journalService;
    }

    /**
     * @param journalService the journalService to set
     */
    public void setJournalService(IJournalService journalService) {
        this.journalService = journalService;
    }

    /**
     * @return the ticketBrutService
     */
    public ITicketbrutService getTicketBrutService() {
        return ticketBrutService;
    }

    /**
     * @param ticketBrutService the ticketBrutService to set
     */
    public void setTicketBrutService(ITicketbrutService ticketBrutService) {
        this.ticketBrutService = ticketBrutService;
    }

    /**
     * @return the exportTicketBrut
     */
    public ExportTicketBrutController getExportTicketBrut() {
        return exportTicketBrut;
    }

    /**
     * @param exportTicketBrut the exportTicketBrut to set
     */
    public void setExportTicketBrut(ExportTicketBrutController exportTicketBrut) {
        this.exportTicketBrut = exportTicketBrut;
    }

    /**
     * @return the sauvegardeBase
     */
    public SauvegardeBaseController getSauvegardeBase() {
        return sauvegardeBase;
    }

    /**
     * @param sauvegardeBase the sauvegardeBase to set
     */
    public void setSauvegardeBase(SauvegardeBaseController sauvegardeBase) {
        this.sauvegardeBase = sauvegardeBase;
    }

    /**
     * @return the exportAnnuaire
     */
    public ExportAnnuaireController getExportAnnuaire() {
        return exportAnnuaire;
    }

    /**
     * @param exportAnnuaire the exportAnnuaire to set
     */
    public void setExportAnnuaire(ExportAnnuaireController exportAnnuaire) {
        this.exportAnnuaire = exportAnnuaire;
    }

    /**
     * @return the list10a370
     */
    public List<SelectItem> getListe10a370() {
        // Returns the shared static list from ListSelectItemsUtil, whose name suggests values from
        // 10 to 370.
        return ListSelectItemsUtil.list10a370;
    }

    /**
     * @return the fenetrePurgeEdition
     */
    public HtmlDialogWindow getFenetrePurgeEdition() {
        return fenetrePurgeEdition;
    }

    /**
     * @param fenetrePurgeEdition the fenetrePurgeEdition to set
     */
    public void setFenetrePurgeEdition(HtmlDialogWindow fenetrePurgeEdition) {
        this.fenetrePurgeEdition = fenetrePurgeEdition;
    }

    /**
     * Enregistre le nombre de jours maximum de la purge des éditions et ferme la fenêtre.
     *
     * @param event
     */
    public void validerFenetreParaPurgeEdition(ValueChangeEvent event) {
        String id = (String) view.getTacheSelected().getValue();

        // Walks the grid data to find the purge-edition task and gives it the day count entered in
        // the dialog.
        List<Object> l = getDataGrid();
        for (Iterator iterator = l.iterator(); iterator.hasNext();) {
            Tache tache = (Tache) iterator.next();
            if (Tache.PURGE_EDITION.split("\\)")[0].equals(tache.getIdentification().split("\\)")[0])) {
                tache.setParam((String) view.getNbrJoursMax().getValue());
                // An active task is sent to the scheduler again with its new parameter, and an
                // inactive one is stopped. A "KO" reply is reported in the grid, which is then
                // reloaded, as in rowValueChangeListener.
                try {
                    // On enregistre si la tache a été créée
                    if (tache.isActif()) {
                        String retour =
                                proxy.sendStart(tache.getIdentification().split("\\)")[0], tache.getHeure(),
                                        (String) getFrequences().getIdOfSelectedValue(tache.getFrequence()),
                                        tache.getParam());
                        if ("KO".equals(retour)) {
                            throw new TorvavelException("ERREUR_LANCEMENT_JOB");
                        }
                        // Si la tache est désactivée, c'est qu'on doit l'arrêter via le planificateur
                    } else {
                        // Arrêt de la tache
                        String retour = proxy.sendStop(tache.getIdentification().split("\\)")[0]);
                        if ("KO".equals(retour)) {
                            throw new TorvavelException("ERREUR_STOP_JOB");
                        }
                    }
                    view.resetMessage();
                } catch (Throwable ex) {
                    ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
                    /**
                     * On recharge les données en cas d'erreur pour supprimer les lignes non sauvegardées sinon elles
                     * restent affichées avec les données saisies par l'utilisateur et lui font croire que
                     * l'enregistrement a réussi.
                     */
                    refreshData();
                    view.refreshGrid();
                }
            }
        }

        // The dialog is closed even after a failure, because every exception is caught inside the
        // loop.
        PlanificationView.fermerFenetre(fenetrePurgeEdition, false);
    }

    /**
     * @return the serviceAteliertb
     */
    public IAteliertbService getServiceAteliertb() {
        return serviceAteliertb;
    }

    /**
     * @param serviceAteliertb the serviceAteliertb to set
     */
    public void setServiceAteliertb(IAteliertbService serviceAteliertb) {
        this.serviceAteliertb = serviceAteliertb;
    }

    /**
     * @return the viewPurgeEdition
     */
    public PurgeEditionView getViewPurgeEdition() {
        return viewPurgeEdition;
    }

    /**
     * @param viewPurgeEdition the viewPurgeEdition to set
     */
    public void setViewPurgeEdition(PurgeEditionView viewPurgeEdition) {
        this.viewPurgeEdition = viewPurgeEdition;
    }

    /**
     * @return the serviceChambre
     */
    public IChambreService getServiceChambre() {
        return serviceChambre;
    }

    /**
     * @param serviceChambre the serviceChambre to set
     */
    public void setServiceChambre(IChambreService serviceChambre) {
        this.serviceChambre = serviceChambre;
    }

    /**
     * @return the serviceAutocommande
     */
    public IAutocommandeService getServiceAutocommande() {
        return serviceAutocommande;
    }

    /**
     * @param serviceAutocommande the serviceAutocommande to set
     */
    public void setServiceAutocommande(IAutocommandeService serviceAutocommande) {
        this.serviceAutocommande = serviceAutocommande;
    }

    /**
     * @return the exportNightAudit
     */
    public ExportNightAuditController getExportNightAudit() {
        return exportNightAudit;
    }

    /**
     * @param exportNightAudit the exportNightAudit to set
     */
    public void setExportNightAudit(ExportNightAuditController exportNightAudit) {
        this.exportNightAudit = exportNightAudit;
    }

    /**
     * @return the nightAuditService
     */
    public INightAuditService getNightAuditService() {
        return nightAuditService;
    }

    /**
     * @param nightAuditService the nightAuditService to set
     */
    public void setNightAuditService(INightAuditService nightAuditService) {
        this.nightAuditService = nightAuditService;
    }

    /**
     * @return the serviceParai
     */
    public IParaiService getServiceParai() {
        return serviceParai;
    }

    /**
     * @param serviceParai the serviceParai to set
     */
    public void setServiceParai(IParaiService serviceParai) {
        this.serviceParai = serviceParai;
    }

    /**
     * @return the importAnnuaire
     */
    public ImportAnnuaireController getImportAnnuaire() {
        return importAnnuaire;
    }

    /**
     * @param importAnnuaire the importAnnuaire to set
     */
    public void setImportAnnuaire(ImportAnnuaireController importAnnuaire) {
        this.importAnnuaire = importAnnuaire;
    }

    /**
     * @return the etatsourcesService
     */
    public IEtatsourcesService getEtatsourcesService() {
        return etatsourcesService;
    }

    /**
     * @param etatsourcesService the etatsourcesService to set
     */
    public void setEtatsourcesService(IEtatsourcesService etatsourcesService) {
        this.etatsourcesService = etatsourcesService;
    }

    public AlarmeTicketsNonRecusController getAlarmeTicketsNonRecus() {
        return alarmeTicketsNonRecus;
    }

    public void setAlarmeTicketsNonRecus(AlarmeTicketsNonRecusController alarmeTicketsNonRecus) {
        this.alarmeTicketsNonRecus = alarmeTicketsNonRecus;
    }

    /**
     * Exposes the alarm task's thread so callers can inspect it or replace it.
     */
    public Thread getAlarmeTicketsNonRecusThread() {
        return alarmeTicketsNonRecusThread;
    }

    /**
     * Replacing the thread changes the guard in executerTacheAlarmeTicketsNonRecus. A null or
     * finished thread lets the next click start a new run.
     */
    public void setAlarmeTicketsNonRecusThread(Thread alarmeTicketsNonRecusThread) {
        this.alarmeTicketsNonRecusThread = alarmeTicketsNonRecusThread;
    }
}
