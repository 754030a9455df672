/*
 * Controller behind the occupied-room form: it edits the guest attached to the current room
 * (`chambre`), lists other occupied rooms so the guest can be moved, opens billing and deposit
 * windows, and shows call cost and balance. Every action method reads the `chambre` field, and
 * most also write to it. They read inputs from `view`, call the room, guest, ticket, cash and
 * command services, and send failures to `ExceptionHandler` so they show as grid messages. The
 * occupied-room list is cached in `dataReportFacturation` and rebuilt only after the cache is
 * cleared. The services, the room and the helper beans arrive through setters and must be set
 * before any action that uses them runs.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.room.AbonnesRoom;
import com.torvavel.vtp.metier.room.Caisse;
import com.torvavel.vtp.metier.room.Chambre;
import com.torvavel.vtp.metier.room.RechercheChambre;
import com.torvavel.vtp.metier.room.service.IAbonnesRoomService;
import com.torvavel.vtp.metier.room.service.IAutocommandeService;
import com.torvavel.vtp.metier.room.service.ICaisseService;
import com.torvavel.vtp.metier.room.service.IChambreService;
import com.torvavel.vtp.metier.room.service.IFactureService;
import com.torvavel.vtp.metier.room.service.ISdaService;
import com.torvavel.vtp.metier.room.service.ITicketRoomService;
import com.torvavel.vtp.metier.service.ISourceacqService;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.web.jsf.bean.ChambreIHM;
import com.torvavel.web.jsf.bean.DataRptDesign;
import com.torvavel.web.jsf.bean.MyDateChooserConverter;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.CabinesLibresModel;
import com.torvavel.web.jsf.util.BirtEngine;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.CabinesOccupeesFormView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.input.component.DateChooser;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;
import com.lorvotor.faces.tab.component.TabItem;
import com.lorvotor.faces.tab.event.SelectTabItemEvent;

import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.Timestamp;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.DataModel;
import javax.faces.model.SelectItem;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.birt.report.engine.api.HTMLServerImageHandler;
import org.eclipse.birt.report.engine.api.IHTMLImageHandler;
import org.eclipse.birt.report.engine.api.IReportEngine;
import org.eclipse.birt.report.engine.api.IReportRunnable;
import org.eclipse.birt.report.engine.api.IRunAndRenderTask;
import org.eclipse.birt.report.engine.api.PDFRenderOption;

public class CabinesOccupeesFormController {

    /**
     * Holds the form components: date choosers, text fields, checkboxes, the transfer window and
     * its grid, and the message area that `resetMessage` clears.
     */
    private CabinesOccupeesFormView view;
    /**
     * Built with the message bundle; it supplies the hour items and the group data model.
     */
    private CabinesLibresModel model;

    private IChambreService chambreService;

    private INiveauxService niveauxService;

    private ISourceacqService sourceacqService;

    private IAbonnesRoomService abonnesRoomService;
    private ICaisseService caisseService;
    private IFactureService factureService;
    private IAutocommandeService autocommandeService;
    private ISdaService sdaService;
    private ITicketRoomService ticketRoomService;

    /**
     * The room being edited. Most getters and actions dereference it, and often its guest, without
     * a null check, so it must be set before the page renders them.
     */
    private Chambre chambre;

    /**
     * Recomputed on each call to `getFormaterChambreService`; the setter's value is overwritten on
     * the next read.
     */
    private String formaterChambreService;

    /**
     * Shared window bean, opened for both a phone deposit and an establishment advance; only the
     * action type passed to it differs.
     */
    private AcompteTelController acompteTelCabBean;

    /**
     * Supplies the ticket service used for cost and balance, and receives the room when its tab is
     * selected.
     */
    private CommunicationsChambreController communicationsCabOccBean;

    private boolean optionAcompteTel = false;

    private boolean optionAvanceEtablissement = false;

    /**
     * End-date converter, built with the `DEMAIN` setting; `converteurDateDefaut` uses the default
     * constructor.
     */
    private MyDateChooserConverter converteurDateFin;

    private MyDateChooserConverter converteurDateDefaut;

    /**
     * Calls `refreshMsg`, so the bean must be created during an active JSF request, because
     * `FacesContext.getCurrentInstance()` is needed there.
     */
    public CabinesOccupeesFormController() {
        view = new CabinesOccupeesFormView();
        model = new CabinesLibresModel(refreshMsg());

        converteurDateFin = new MyDateChooserConverter(MyDateChooserConverter.InitDateErr.DEMAIN);
        converteurDateDefaut = new MyDateChooserConverter();
    }

    /**
     * Opens the billing window for this room on the editions grid. Nothing is shown if the rights
     * or guest checks fail.
     */
    public void facturer(ValueChangeEvent event) {
        view.resetMessage();

        try {
            // Same profile check as `reporter`, `valider` and the two deposit actions; failing it
            // raises a rights error before any data is read.
            if (!RequestAnalyser.isProfil(524288L)) {
                throw new TorvavelException("ERREUR_DROIT_INSUFFISANTS");
            }
            // Reloads the room from the database, so billing is refused if the guest has already
            // left in another session.
            controleAboChambrePresent();

            // The billing controller is a separate managed bean, looked up by name in the current
            // faces context rather than held as a field.
            FacturationController facturationBean = (FacturationController) RequestAnalyser
                    .getBeanFromFacesContext("facturationCabineBean");
            // Must run before the window is configured, because the view and editions objects used
            // below come from this initialised bean.
            facturationBean.initBean(chambre, FacturationController.Ecrans.CABINES);

            AbstractViewGrid.ouvrirFenetre(facturationBean.getView().getFenetre());
            facturationBean.getView().getEditions().setSelected(true);
            facturationBean.getView().getFactureParPers().setDisabled(true);
            facturationBean.getView().getFacturation().setSelected(false);
            facturationBean.getView().getTab().setSelectedTabItem(facturationBean.getView().getFacturation());
            // The group flag copies the billing view's own `departGrp` checkbox, so editions
            // follow whatever that bean currently shows.
            facturationBean.getEditions().setGroupe(facturationBean.getView().getDepartGrp().isChecked());
            facturationBean.getEditions().setChambre(chambre);
            facturationBean.getEditions().initGrid();

            // Binding last makes the grid render rows built by `initGrid` with the room and group
            // flag just set.
            facturationBean.getEditions().getView().getGrid().dataBind();

        } catch (Exception ex) {
            // Any failure, including a rights or stale-guest error, becomes a message on this
            // form's grid instead of propagating.
            ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
        }
    }

    /**
     * Clears the cached list before binding, so the grid re-queries with the current search field
     * and value.
     */
    public void rechercherReportFacturation(ValueChangeEvent event) {
        initDataReportFacturation();
        view.getGrid().dataBind();
    }

    private String confirmationDepart = "false";

    /**
     * Returns the establishment flag as the string "true" or "false" for page use, and "false"
     * when no room is set. It is computed on each call and never reads the `confirmationDepart`
     * field.
     */
    public String getConfirmationDepart() {
        if (chambre != null) {
            if (chambre.getEtablissement().isConfirmationDepart()) {
                return "true";
            } else {
                return "false";
            }
        } else {
            return "false";
        }
    }
    
    /**
     * Opens the transfer window after the same rights and guest checks. The cache is cleared
     * before binding so the list of candidate rooms is fresh.
     */
    public void reporter(ValueChangeEvent event) {
        view.resetMessage();

        try {
            if (!RequestAnalyser.isProfil(524288L))
            {
                throw new TorvavelException("ERREUR_DROIT_INSUFFISANTS");
            }

            controleAboChambrePresent();
            
            AbstractViewGrid.ouvrirFenetre(view.getFenetre());
            initDataReportFacturation();
            view.getGrid().dataBind();
        }
        catch (Exception ex)
        {
            ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
        }
    }

    /**
     * Only the tab whose id is "tiCommunucation" pushes the current room to the communications
     * bean; other tabs do nothing here.
     */
    public void selectTabItemListener(SelectTabItemEvent event) {

        TabItem ti = event.getTabItem();
        if (ti.getId().equals("tiCommunucation")) {
            communicationsCabOccBean.setChambreSelected(chambre);

        }
    }

    // *********************************************** SETTER & GETTER
    // ****************************
    public IChambreService getChambreService() {
        return chambreService;
    }

    public void setChambreService(IChambreService chambreService) {
        this.chambreService = chambreService;
    }

    public INiveauxService getNiveauxService() {
        return niveauxService;
    }

    public void setNiveauxService(INiveauxService niveauxService) {
        this.niveauxService = niveauxService;
    }

    public ISourceacqService getSourceacqService() {
        return sourceacqService;
    }

    public void setSourceacqService(ISourceacqService sourceacqService) {
        this.sourceacqService = sourceacqService;
    }

    public IAbonnesRoomService getAbonnesRoomService() {
        return abonnesRoomService;
    }

    public void setAbonnesRoomService(IAbonnesRoomService abonnesRoomService) {
        this.abonnesRoomService = abonnesRoomService;
    }

    public Chambre getChambre() {
        return chambre;
    }

    public void setChambre(Chambre chambre) {
        this.chambre = chambre;
    }

    /**
     * Builds "level1 > level2" from the room's level labels; for example "A" and "2" give "A > 2".
     * It returns an empty string when the first label is null, and `chambre` must not be null.
     */
    public String getFormaterChambreService() {

        if (chambre.getLibniv1() != null) {
            formaterChambreService = new StringBuilder(chambre.getLibniv1()).append(" > ").append(chambre.getLibniv2())
                    .toString();

        } else {
            formaterChambreService = "";
        }
        return formaterChambreService;
    }

    public void setFormaterChambreService(String formaterChambreService) {
        this.formaterChambreService = formaterChambreService;
    }

    public List<SelectItem> getHeureItems() {
        return model.getHeureEtMinuteItems();
    }

    public List<SelectItem> getMinuteItems() {
        return ListSelectItemsUtil.minutesHeure;
    }

    /**
     * Built on each call from the model, using the counter of the room's establishment.
     */
    public DataModel getGroupeItems() {
        return model.groupeItems(abonnesRoomService, refreshMsg(), chambre.getEtablissement().getCompteur());

    }

    /**
     * Resolves the `#{msg}` bundle through the current faces context on each call, so it only
     * works inside a JSF request.
     */
    public JsfResourceBundle refreshMsg() {
        FacesContext fc = FacesContext.getCurrentInstance();
        JsfResourceBundle msg = (JsfResourceBundle) fc.getApplication().createValueBinding("#{msg}").getValue(fc);

        return msg;

    }

    private Date initDateFin() {
        return (Date) view.getDatefin().getValue();
    }

    /**
     * Restores the window and rebinds the grid without clearing the cache, so the rows come from
     * the list already loaded.
     */
    public void openWindow(ValueChangeEvent event) {
        view.getFenetre().setWindowState("normal");
        view.getGrid().dataBind();
    }

    /**
     * Set as a side effect of `getSolde`, so the value the page reads reflects the last balance
     * computed.
     */
    private String soldeStyleClass = "cjGreenBold";

    public void setSoldeStyleClass(String soldeStyleClass) {
        this.soldeStyleClass = soldeStyleClass;
    }

    public String getSoldeStyleClass() {
        return this.soldeStyleClass;
    }

    /**
     * Validates the guest form and saves the guest, then the room. The first failing check raises
     * an error key that is shown on the grid, and nothing is saved.
     */
    public void valider(ValueChangeEvent event) {
        view.resetMessage();
        // Runs before the checks, so it happens even when validation fails.
        RequestAnalyser.fermerFenChargementEnCours();

        try {
            if (!RequestAnalyser.isProfil(524288L))
            {
                throw new TorvavelException("ERREUR_DROIT_INSUFFISANTS");
            }

            // A room without a counter cannot be saved against, so this is checked before any
            // field is read.
            if (chambre.getCompteur() == null) {
                throw new TorvavelException("ERREUR_ABONNES_ROOM_SELECTION_CHAMBRE");
            }

            DateChooser dcDeb = view.getDatedeb();
            DateChooser dcFin = view.getDatefin();
            // A date chooser holding unparseable input is invalid even when its value is null, so
            // this check comes before the value comparisons.
            if (!dcDeb.isValid() || !dcFin.isValid()) {
                throw new TorvavelException("ERREUR_PERIODE_DATE_INVALIDE");
            }
            // Together with the equality check below, this requires the start to be strictly
            // before the end. For example, a start and end at the same instant is rejected.
            if (dcDeb.getValue() != null && dcFin.getValue() != null && ((Date) dcDeb.getValue()).after((Date) dcFin.getValue())) {
                throw new TorvavelException("ERREUR_PERIODE_DATE_INVALIDE");
            }
            if ((dcDeb.getValue() != null) && (dcFin.getValue() != null) && (((Date) dcDeb.getValue()).compareTo((Date) dcFin.getValue()) == 0)) {
                throw new TorvavelException("ERREUR_PERIODE_DATE_INVALIDE");
            }

            // A start date is mandatory, while an empty end date goes to the else branch below.
            Date datedeb = (Date) view.getDatedeb().getValue();
            if (datedeb == null) {
                throw new TorvavelException("ERREUR_PERIODE_DATE_INVALIDE");
            }
            chambre.getAbonnes().setDatedeb(new Timestamp(datedeb.getTime()));

            Date datefin = (Date) view.getDatefin().getValue();
            if (datefin != null) {
                chambre.getAbonnes().setDatefin(new Timestamp(datefin.getTime()));
            } else {
                chambre.getAbonnes().setDatefin(new Timestamp(initDateFin().getTime()));
            }

            // The name is required but stored untrimmed; only a blank or all-space value is
            // refused.
            String nom = (String) view.getNom().getValue();

            if (nom == null || "".equals(nom.trim())) {
                throw new TorvavelException("ERREUR_CHAMP_X_VIDE", new Object[] { (String) refreshMsg().get(
                        "ID_LIB_abonnes_nom") });
            }
            chambre.getAbonnes().setNom(nom);

            // A blank first name or note is stored as null rather than as empty text.
            String prenom = (String) view.getPrenom().getValue();
            if (prenom != null && "".equals(prenom.trim())) {
                prenom = null;
            }
            chambre.getAbonnes().setPrenom(prenom);

            String genre = (String) view.getGenre().getValue();
            chambre.getAbonnes().setGenre(genre);

            String notes = (String) view.getNotes().getValue();
            if (notes != null && "".equals(notes.trim())) {
                notes = null;
            }
            chambre.getAbonnes().setNotes(notes);

            String langue = (String) view.getLangue().getValue();
            chambre.getAbonnes().setLangue(langue);

            // The guest is merged before the room, so the room save sees the updated guest.
            abonnesRoomService.mergeAbonnesRoom(chambre.getAbonnes());
            chambreService.mergeChambre(chambre);

        } catch (Exception ex) {
            ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());

        }

    }

    /**
     * Stores the checkbox as 1 or 0 on the in-memory guest only; `valider` later saves it with the
     * guest. Does nothing when the room has no guest.
     */
    public void updaterVip(ValueChangeEvent event) {

        if (chambre.getAbonnes() != null) {
            boolean checked = view.getVip().isChecked();
            chambre.getAbonnes().setVip(checked ? 1 : 0);

        }
    }

    /**
     * Same 1/0 mapping as the VIP flag, for the wake-up setting; it is also not saved here.
     */
    public void updaterReveilhorsgrp(ValueChangeEvent event) {
        if (chambre.getAbonnes() != null) {
            boolean checked = view.getReveilhorsgrp().isChecked();
            chambre.getAbonnes().setReveilhorsgrp(checked ? 1 : 0);
        }
    }

    public Date getDateDeb() {
        Date date = chambre.getAbonnes().getDatedeb();        
        return date;
    }

    /**
     * Converts to `Timestamp` for the guest, and a null date clears the stored start. `setDateFin`
     * follows the same rule for the end.
     */
    public void setDateDeb(Date date) {
        if (date != null) {
            chambre.getAbonnes().setDatedeb(new Timestamp(date.getTime()));
        } else {
            chambre.getAbonnes().setDatedeb(null);
        }

    }

    public Date getDateFin() {
        Date date = chambre.getAbonnes().getDatefin();
        return date;
    }

    public void setDateFin(Date date) {
        if (date != null) {
            chambre.getAbonnes().setDatefin(new Timestamp(date.getTime()));
        } else {
            chambre.getAbonnes().setDatefin(null);
        }
    }

    // les getter et le setter qui suivent permettent de rafraichir la grid
    // lorsque le provenance est faite depuis un autre menu
    public List<ChambreIHM> getDataGrid() {
        // When the request comes from a menu, the cache is dropped so the grid shows current
        // occupancy instead of the list from an earlier visit.
        if (RequestAnalyser.isProvenanceMenu()) {
            initDataReportFacturation();
        }
        return getDataGrid(chambreService, initRecherche());
    }

    /**
     * Setting the cache to null is the only way to force `getDataGrid` to query again.
     */
    private void initDataReportFacturation() {
        dataReportFacturation = null;
    }

    /**
     * Builds a filter from the search inputs. It returns null, meaning no filter, when the value
     * is blank or the field is neither "nom" nor "chambre". For example, field "nom" with "  "
     * yields null.
     */
    private RechercheChambre initRecherche() {
        RechercheChambre recherche = null;
        String rechChamps = (String) view.getRechChamps().getValue();
        String valeurChamp = (String) view.getRechReportFacture().getValue();

        if (valeurChamp != null && !valeurChamp.trim().isEmpty()) {
            if ("nom".equals(rechChamps)) {
                recherche = new RechercheChambre();
                recherche.setNom(valeurChamp);

            } else if ("chambre".equals(rechChamps)) {
                recherche = new RechercheChambre();
                recherche.setChambre(valeurChamp);

            }
        }
        return recherche;

    }

    /**
     * Cache of occupied rooms for the grid, filled lazily by `getDataGrid`.
     */
    private List<ChambreIHM> dataReportFacturation = null;

    /**
     * Queries only when the cache is empty. A cached list is returned as is, ignoring the
     * `recherche` passed, until `initDataReportFacturation` clears it.
     */
    public List<ChambreIHM> getDataGrid(IChambreService chambreService, RechercheChambre recherche) {

        if (dataReportFacturation == null) {

            dataReportFacturation = new ArrayList<ChambreIHM>();

            // Rooms are limited to the acquisition source of the current room.
            List<Chambre> chambres = chambreService.getChambresOccupeesParSourceEtRechercheChambre(this.chambre
                    .getSourceacq().getSourceacq(), recherche);

            // The loop variable shadows the `chambre` field, so inside the loop it refers to each
            // listed room.
            for (Chambre chambre : chambres) {

                dataReportFacturation.add(new ChambreIHM(chambre));
            }
        }

        return dataReportFacturation;
    }

    /**
     * Moves the current guest's stay to the room picked in the transfer window. It returns "ok" on
     * success or when the same room is picked, and "erreur" after any failure, including a
     * non-numeric id.
     */
    public String reporterAction() {
        try {
            String idChambre = (String) view.getChambreId().getValue();
            Integer id = Integer.valueOf(idChambre);

            Chambre newChambre = chambreService.getChambreParId(id);
            // Picking the current room only closes the window; no deposit, ticket or cash record
            // is moved.
            if (chambre.getCompteur().equals(id)) {
                // Report vers la même chambre
                AbstractViewGrid.fermerFenetre(view.getFenetre(), false);
                return "ok";
            }

            // The destination must still have a guest, and the origin guest must still be present
            // in the database, before any amount is moved.
            controleAboChambreReportPresent(newChambre);

            controleAboChambrePresent();

            // On recupere l'abonné de la chambre de destination
            AbonnesRoom aboNewChambre = newChambre.getAbonnes();
            // On recupere l'abonné de la chambre d'origine
            AbonnesRoom aboOldChambre = chambre.getAbonnes();
            // On ajoute l'acompte de l'ancien à celui de la nouvelle
            aboNewChambre.setAcompte(aboNewChambre.getAcompte() + aboOldChambre.getAcompte());
            // Puis on vide l'acompte de l'ancien abonné
            aboOldChambre.setAcompte(0.d);

            // Both guests are saved after the deposit is summed. For example, 20.0 on the
            // destination and 5.0 on the origin become 25.0 and 0.0.
            abonnesRoomService.mergeAbonnesRoom(aboNewChambre);
            abonnesRoomService.mergeAbonnesRoom(aboOldChambre);
            // Tickets are moved from the origin guest to the destination guest, identified by
            // their counters.
            ticketRoomService.mergeTicketRoomParIdAbonnes(chambre.getAbonnes().getCompteur(), newChambre.getAbonnes()
                    .getCompteur());
            // Only cash records of the phone-deposit action type are moved to the destination
            // guest.
            caisseService.mergeCaisseParIdAbonnesEtTypeAction(chambre.getAbonnes().getCompteur(), newChambre
                    .getAbonnes().getCompteur(), Caisse.TYPE_ACTION_ACOMPTE_TEL);
            // Commands are sent for the destination's balance state and for the origin guest's
            // departure. They run before the guest is detached below, so `chambre` still carries
            // its guest.
            autocommandeService.cdeEtatSoldeAbonne(newChambre);
            autocommandeService.cdeDepartAbonne(chambre);

            // Detaching the guest and saving frees the origin room; this is the last step.
            chambre.setAbonnes(null);
            chambreService.mergeChambre(chambre);
        } catch (Exception e) {
            ExceptionHandler.gestionExceptionGrid(e, view, refreshMsg(), false);
            return "erreur";
        }
        return "ok";
    }

    /**
     * Throws a plain `Exception`, which callers such as `reporterAction` catch with their general
     * handler.
     */
    public void controleAboChambreReportPresent(Chambre newChambre) throws Exception {
        if (newChambre.getAbonnes() == null) {
            throw new Exception("L'abonn\ufffd de la chambre de destination n'est plus pr\ufffdsent");
        }
    }

    /**
     * Compares against the stored room, not the in-memory one. A missing guest in the database
     * means another session already changed this room, so the version error is raised.
     */
    public void controleAboChambrePresent() throws TorvavelException {
        // On verifie d'abord en base si l'abo de la chambre origines
        // est toujours present
        Chambre chaBase = chambreService.getChambreParId(chambre.getCompteur());
        if (chaBase.getAbonnes() == null) {
            throw new TorvavelException("ERREUR_CABINE_VERSION");
        }
    }

    /**
     * After the rights and guest checks, opens the shared deposit window in phone-deposit mode.
     */
    public void modifierAcompteTel(ValueChangeEvent event) {

        view.resetMessage();

        try {
            if (!RequestAnalyser.isProfil(524288L)) {
                throw new TorvavelException("ERREUR_DROIT_INSUFFISANTS");
            }
            controleAboChambrePresent();

            acompteTelCabBean.ourvrirFenetre(chambre, Caisse.TYPE_ACTION_ACOMPTE_TEL);

        } catch (Exception ex) {
            ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
        }
    }

    /**
     * Same flow as `modifierAcompteTel`, but the window opens in establishment-advance mode.
     */
    public void modifierAvanceEtablissement(ValueChangeEvent event) {
        view.resetMessage();

        try {
            if (!RequestAnalyser.isProfil(524288L)) {
                throw new TorvavelException("ERREUR_DROIT_INSUFFISANTS");
            }

            controleAboChambrePresent();

            acompteTelCabBean.ourvrirFenetre(chambre, Caisse.TYPE_ACTION_AVANCE_ETABLISSEMENT);

        } catch (Exception ex) {
            ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
        }
    }

    public boolean isOptionAcompteTel() {
        return optionAcompteTel;
    }

    public void setOptionAcompteTel(boolean optionAcompteTel) {
        this.optionAcompteTel = optionAcompteTel;
    }

    public boolean isOptionAvanceEtablissement() {
        return optionAvanceEtablissement;
    }

    public void setOptionAvanceEtablissement(boolean optionAvanceEtablissement) {
        this.optionAvanceEtablissement = optionAvanceEtablissement;
    }

    public ICaisseService getCaisseService() {
        return caisseService;
    }

    public void setCaisseService(ICaisseService caisseService) {
        this.caisseService = caisseService;
    }

    public IFactureService getFactureService() {
        return factureService;
    }

    public void setFactureService(IFactureService factureService) {
        this.factureService = factureService;
    }

    public IAutocommandeService getAutocommandeService() {
        return autocommandeService;
    }

    public void setAutocommandeService(IAutocommandeService autocommandeService) {
        this.autocommandeService = autocommandeService;
    }

    /**
     * Streams a PDF rendered by BIRT straight into the HTTP response as an attachment named
     * facture.pdf, using a fixed design file and fixed sample rows.
     */
    public void testRtp() {
        ServletContext sc = RequestAnalyser.getServletContext();
        IReportEngine birtReportEngine = BirtEngine.getBirtEngine(sc, RequestAnalyser.getGeneral());

        HttpServletResponse response = (HttpServletResponse) FacesContext.getCurrentInstance().getExternalContext()
                .getResponse();
        // Headers are set before the output stream is taken, because they cannot change once the
        // body starts.
        String[][] headers = { { "Content-Disposition", "attachment;filename=facture.pdf" } };

        response.setContentType("application/pdf");
        response.setHeader(headers[0][0], headers[0][1]);
        OutputStream out = null;
        IRunAndRenderTask task = null;
        try {
            // The design path is resolved from the web application's real path, so it needs the
            // report folder deployed on disk.
            out = response.getOutputStream();
            IReportRunnable design = birtReportEngine.openReportDesign(new StringBuilder(String.valueOf(sc
                    .getRealPath("/BirtReport/Facture"))).append("/TestScriptedDs.rptdesign").toString());
            task = birtReportEngine.createRunAndRenderTask(design);

            PDFRenderOption renderOption = new PDFRenderOption();
            IHTMLImageHandler imgHandler = new HTMLServerImageHandler();
            renderOption.setImageHandler(imgHandler);
            renderOption.setOutputStream(out);
            renderOption.setOutputFormat("pdf");
            task.setRenderOption(renderOption);

            // Passed as the "valeurs" parameter: a list of label/value rows, and the last row has
            // a null label.
            List<DataRptDesign> valeurs = new ArrayList<DataRptDesign>();
            DataRptDesign bidule = new DataRptDesign();
            bidule.setLibelle("Bidule:");
            bidule.setValue("44");
            valeurs.add(bidule);
            DataRptDesign montant = new DataRptDesign();
            montant.setLibelle("Montant:");
            montant.setValue("15 000\ufffd");
            valeurs.add(montant);
            DataRptDesign chambreRpt = new DataRptDesign();
            chambreRpt.setLibelle("Chambre:");
            chambreRpt.setValue("12");
            valeurs.add(chambreRpt);
            DataRptDesign tva = new DataRptDesign();
            tva.setLibelle("TVA:");
            tva.setValue("19%");
            valeurs.add(tva);
            DataRptDesign dateRpt = new DataRptDesign();
            dateRpt.setLibelle("Date:");
            dateRpt.setValue(new Date().toLocaleString());
            valeurs.add(dateRpt);
            DataRptDesign adresse = new DataRptDesign();
            adresse.setLibelle(null);
            adresse.setValue("Adresse");
            valeurs.add(adresse);
            task.setParameterValue("valeurs", valeurs);

            // JDBC credentials are read from the environment and passed only when set; otherwise
            // the design's own connection settings are used.
            String jdbcUsername = System.getenv("VTP_JDBC_USERNAME");
            String jdbcPassword = System.getenv("VTP_JDBC_PASSWORD");

            if (jdbcUsername != null) {
                task.setParameterValue("jdbcUsername", jdbcUsername);
            }

            if (jdbcPassword != null) {
                task.setParameterValue("jdbcPassword", jdbcPassword);
            }

            // Runs the report and renders it directly into the response stream configured in
            // `renderOption`.
            task.run();
        } catch (Exception e) {
            e.printStackTrace();
            // An error page can only be sent if no PDF bytes have been committed yet. Otherwise
            // the client receives the partial output.
            if (!response.isCommitted()) {
                try {
                    response.reset();
                    response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } finally {
            // Closes the task and the stream whether rendering succeeded or failed.
            BirtEngine.fermer(task, out);
        }
    }

    /**
     * Total call cost including tax, for the room's source and guest counter, formatted in the
     * default locale's currency. It shows zero when no room is set, but needs a guest whenever a
     * room is present.
     */
    public String getCoutConsommation() {
        if (chambre != null) {
            double total = communicationsCabOccBean.getServiceTicket().getCoutCommunicationsAvecTva(
                    chambre.getSourceacq().getSourceacq(), chambre.getAbonnes().getCompteur());

            return NumberFormat.getCurrencyInstance().format(total);
        } else {
            return NumberFormat.getCurrencyInstance().format(0.0);
        }
    }

    /**
     * URL-encodes the formatted cost as UTF-8 for use in a link. Since UTF-8 is always supported,
     * the unencoded fallback is not expected to run.
     */
    public String getCoutConsommationURL() {
        String cout = getCoutConsommation();
        try {
            return URLEncoder.encode(cout, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return cout;
        }
    }
    
    /**
     * Returns the guest balance including tax and sets the style class as a side effect: green for
     * zero or more, red for negative. For example, -3.5 gives red and 0 gives green.
     */
    public String getSolde()
    {
        if (chambre != null) {
            double total = communicationsCabOccBean.getServiceTicket().getSoldeAbonnesAvecTva(
                    chambre.getSourceacq().getSourceacq(), chambre.getAbonnes().getCompteur());
            
            if(total >= 0)
            {
                this.soldeStyleClass = "cjGreenBold";
            }
            else
            {
                this.soldeStyleClass = "cjRedBold";
            }

            return NumberFormat.getCurrencyInstance().format(total);
        } else {
            // Without a room the balance shows as zero but is styled red, unlike a real zero
            // balance, which is green.
            this.soldeStyleClass = "cjRedBold";
            return NumberFormat.getCurrencyInstance().format(0.0);
        }
    }

    public ISdaService getSdaService() {
        return sdaService;
    }

    public void setSdaService(ISdaService sdaService) {
        this.sdaService = sdaService;
    }
    
    public CabinesOccupeesFormView getView() {
        return view;
    }

    public void setView(CabinesOccupeesFormView view) {
        this.view = view;
    }

    public CabinesLibresModel getModel() {
        return model;
    }

    public void setModel(CabinesLibresModel model) {
        this.model = model;
    }

    public AcompteTelController getAcompteTelCabBean() {
        return acompteTelCabBean;
    }

    public void setAcompteTelCabBean(AcompteTelController acompteTelCabBean) {
        this.acompteTelCabBean = acompteTelCabBean;
    }

    public CommunicationsChambreController getCommunicationsCabOccBean() {
        return communicationsCabOccBean;
    }

    public void setCommunicationsCabOccBean(CommunicationsChambreController communicationsCabOccBean) {
        this.communicationsCabOccBean = communicationsCabOccBean;
    }

    // getter & setter
    public ITicketRoomService getTicketRoomService() {
        return ticketRoomService;
    }

    public void setTicketRoomService(ITicketRoomService ticketRoomService) {
        this.ticketRoomService = ticketRoomService;
    }

    public MyDateChooserConverter getConverteurDateFin() {
        return converteurDateFin;
    }

    public void setConverteurDateFin(MyDateChooserConverter converteurDateFin) {
        this.converteurDateFin = converteurDateFin;
    }

    public MyDateChooserConverter getConverteurDateDefaut() {
        return converteurDateDefaut;
    }

    public void setConverteurDateDefaut(MyDateChooserConverter converteurDateDefaut) {
        this.converteurDateDefaut = converteurDateDefaut;
    }
}
