/*
 * JSF controller for a page that lists rooms with their SAE state for one establishment and acts
 * on them. It fills the main grid from the chosen establishment, an error-only filter and a room
 * search text. Actions on the selected rows, or on the whole establishment when nothing is
 * selected, are sending commands, purging pending commands and resynchronising. A detail window
 * lists the pending commands of one SAE state, which is kept in the etatSae field between calls.
 * The alert banner getters read saeErr, which only detecterAlerteSae refreshes. Purge and resync
 * go through a confirmation dialog: the confDialog methods record the action, then
 * validerConfirmation runs it.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.proxy.ProcessusFactory;
import com.torvavel.vtp.metier.proxy.impl.ManagerProxy;
import com.torvavel.vtp.metier.proxy.impl.RoomServiceProxy;
import com.torvavel.vtp.metier.room.Chambre;
import com.torvavel.vtp.metier.room.Etatsae;
import com.torvavel.vtp.metier.room.RechercheChambre;
import com.torvavel.vtp.metier.room.service.IAutocommandeService;
import com.torvavel.vtp.metier.room.service.IChambreService;
import com.torvavel.vtp.metier.room.service.IEtablissementService;
import com.torvavel.vtp.metier.room.service.IEtatsaeService;
import com.torvavel.web.jsf.bean.ChambreEtatsaeIHM;
import com.torvavel.web.jsf.bean.EtatsaeIHM;
import com.torvavel.web.jsf.controller.contrat.IConfirmationDialog;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.EtatsaeModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.EtatsaeView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.util.ArrayList;
import java.util.List;

import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

public class EtatsaeController extends AbstractControllerGrid implements IConfirmationDialog {

    private EtatsaeView view;
    private EtatsaeModel model;
    private IEtablissementService etablissementService;
    private IEtatsaeService etatsaeService;
    private IChambreService chambreService;
    private JsfResourceBundle msg;
    /**
     * SAE state shown in the detail window, loaded by getDataGridEtatSae from the counter held in
     * the view; envoyerCommande(ValueChangeEvent), supprimerEtatSae and getChambreLib act on it,
     * so the detail grid must have been bound first.
     */
    private Etatsae etatSae;
    private IAutocommandeService autocommandeService;

    /**
     * Records which confirmed operation validerConfirmation must run once the user accepts the
     * dialog.
     */
    private enum Actions {
        PURGER, RESYNCHRO
    }
    /**
     * Starts at AUCUNE, so the alert getters report no error until detecterAlerteSae has asked the
     * service.
     */
    private Etatsae.SaeTypeErreur saeErr = Etatsae.SaeTypeErreur.AUCUNE;

    public EtatsaeController() {
        this.view = new EtatsaeView();
        this.model = new EtatsaeModel();
        msg = refreshMsg();

    }

    /**
     * Active l'affichage du message d'alerte SAE lorsqu'une erreur est
     * detectée.
     *
     * @param event
     */
    public void detecterAlerteSae(ValueChangeEvent event) {
        // Refreshes the cached error type from the service; only COMMANDE and CONNEXION raise the
        // flag, and any other value clears it.
        saeErr = etatsaeService.getEtatSaeErreur();
        if (saeErr == Etatsae.SaeTypeErreur.COMMANDE || saeErr == Etatsae.SaeTypeErreur.CONNEXION) {
            this.etatSaeEnErreur = true;
        } else {
            this.etatSaeEnErreur = false;
        }
    }

    /**
     * Permet l'affichage conditionnel du message d'alerte sae
     *
     * @return
     */
    public String getAlerteSaeDivStyle() {
        // Returned as an inline CSS style, so the page shows or hides the alert block from the
        // flag last set.
        if (this.etatSaeEnErreur) {
            return "display:block";
        }
        return "display:none";
    }

    /**
     * Affecte le titre d'alerte sae selon l'erreur détecté
     *
     * @return
     */
    public String getErreurSaeToolTip() {
        // Only a connection error gets its own text; COMMANDE and every other value fall back to
        // the general alert key.
        if (saeErr == Etatsae.SaeTypeErreur.CONNEXION) {
            return (String) msg.get("TOOLTIP_ALERTE_SAE_CNX");
        }
        return (String) msg.get("TOOLTIP_ALERTE_SAE");
    }

    /**
     * Affecte le message d'alerte sae selon l'erreur détecté
     *
     * @return
     */
    public String getErreurSaeMsg() {
        if (saeErr == Etatsae.SaeTypeErreur.CONNEXION) {
            return (String) msg.get("CHAMBRE_ALERTE_SAE_CNX");
        }
        return (String) msg.get("CHAMBRE_ALERTE_SAE");
    }

    /**
     * Affecte l'url du lien d'alerte sae
     *
     * @return
     */
    public String getErreurSaeUrl() {
        // Connection errors link to the journal page with application and filter parameters; all
        // other cases link back to this configuration page.
        if (saeErr == Etatsae.SaeTypeErreur.CONNEXION) {
            return "/VisualTaxeWeb/faces/Journaux/journal.jsp?provenance=menu&application=3&filtre=3";
        }
        return "/VisualTaxeWeb/faces/Chambres/Configuration/Etatsae.jsp?provenance=menu";
    }
    /**
     * Indique si l'état SAE est en erreur (commande ou connexion).
     */
    private boolean etatSaeEnErreur = false;

    /**
     * Indique si l'état SAE est en erreur (commande ou connexion)
     *
     * @return
     */
    public boolean getEtatSaeEnErreur() {
        // Recomputes the flag from saeErr on every read, so any value stored by setEtatSaeEnErreur
        // lasts only until the next call to this getter.
        if (saeErr == Etatsae.SaeTypeErreur.COMMANDE || saeErr == Etatsae.SaeTypeErreur.CONNEXION) {
            etatSaeEnErreur = true;
            return etatSaeEnErreur;
        }
        etatSaeEnErreur = false;
        return etatSaeEnErreur;

    }

    public void ourvrirEtatSaeFenetre(ValueChangeEvent event) {
        // Clears the cached detail data before rebinding, so the grid calls getDataGridEtatSae
        // again and reloads the state for the current counter.
        view.resetMessage();
        AbstractViewGrid.ouvrirFenetre(view.getEtatSaeFenetre());
        model.reinitDataEtatSae();
        view.getGridEtatSae().dataBind();
    }

    public void filtrerErreurSae(ValueChangeEvent event) {
        view.resetMessage();
        // Runs the search only when the filter differs from the copy last stored in the view, then
        // stores the new copy first so repeated events do not search again.
        if (view.getFiltrerErreurSae() != view.getFiltrerErreurSaeBug()) {
            view.setFiltrerErreurSaeBug(view.getFiltrerErreurSae());
            rechercher(event);
        }
    }

    public void rechercher(ValueChangeEvent event) {
        view.resetMessage();
        // Dropping the model cache makes dataBind call getDataGrid again, which re-reads the
        // establishment, filter and search text from the view.
        model.reinitData();
        view.getGrid().dataBind();
        RequestAnalyser.fermerFenChargementEnCours();
    }

    public void envoyerCommande(ValueChangeEvent event) {
        // Sends the chosen command for the room of the loaded state, then marks it done on that
        // state. PRS and PRC go together: choosing "PRC" saves autocommands PRS then PRC and marks
        // both codes done, while "OPP" saves and marks only OPP.
        String commande = (String) view.getCommande().getValue();
        envoyerCommande(etatSae.getChambre(), commande);
        if (!commande.equals("PRS") && !commande.equals("PRC")) {
            etatSae.commandeOk(commande);
        } else {
            etatSae.commandeOk("PRC");
            etatSae.commandeOk("PRS");
        }
        // Both grids are rebound because the main grid also displays the state that was just
        // merged.
        etatsaeService.mergeEtatsae(etatSae);
        model.reinitDataEtatSae();
        view.getGridEtatSae().dataBind();
        model.reinitData();
        view.getGrid().dataBind();
        // Fermeture de la fenêtre si l'état SAE n'est plus en erreur
        if (!etatSae.isEnErreur()) {
            AbstractViewGrid.fermerFenetre(view.getEtatSaeFenetre(), true);
        }
    }

    /**
     * The four command handlers differ only in the code sent. Any failure, including an empty
     * selection, is passed to ExceptionHandler for display, and the grid is then not refreshed.
     */
    public void envoyerCommandeOPP(ValueChangeEvent event) {
        RequestAnalyser.fermerFenChargementEnCours();
        view.resetMessage();
        try {
            envoyerCommandeEnBoucle("OPP");

            model.reinitData();
            view.getGrid().dataBind();
        } catch (Exception ex) {
            ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
        }
    }

    public void envoyerCommandeCLP(ValueChangeEvent event) {
        RequestAnalyser.fermerFenChargementEnCours();
        view.resetMessage();
        try {
            envoyerCommandeEnBoucle("CLP");

            model.reinitData();
            view.getGrid().dataBind();
        } catch (Exception ex) {
            ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
        }
    }

    public void envoyerCommandeSDA(ValueChangeEvent event) {
        RequestAnalyser.fermerFenChargementEnCours();
        view.resetMessage();
        try {
            envoyerCommandeEnBoucle("SDA");

            model.reinitData();
            view.getGrid().dataBind();
        } catch (Exception ex) {
            ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
        }
    }

    public void envoyerCommandeSDL(ValueChangeEvent event) {
        RequestAnalyser.fermerFenChargementEnCours();
        view.resetMessage();
        try {
            envoyerCommandeEnBoucle("SDL");

            model.reinitData();
            view.getGrid().dataBind();

        } catch (Exception ex) {
            ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
        }
    }

    public void envoyerCommandeEnBoucle(String commande) throws TorvavelException {
        // Récupération des lignes sélectionnées
        List<RowItem> rows = view.getGrid().getSelectedRows();
        // With no selected row, no command is saved for any room and the error key is raised. If a
        // later row fails, the rows before it keep their saved commands.
        if (rows == null || rows.size() == 0) {
            throw new TorvavelException("ERREUR_SELECTION_AU_MOINS_UNE_CHAMBRE");
        }
        for (RowItem row : rows) {
            ChambreEtatsaeIHM cha = (ChambreEtatsaeIHM) GridView.getDataRow(row);
            envoyerCommande(cha.getChambre(), commande);
        }
    }

    private void envoyerCommande(Chambre chambre, String commande) {
        // Either PRC or PRS saves both autocommands, PRS first. The room's transient state, when
        // present, is then marked only for the code passed in and merged. Rooms without a
        // transient state get just the autocommand.
        if (!commande.equals("PRC") && !commande.equals("PRS")) {
            autocommandeService.saveAutocommande(chambre, commande);
        } else {
            autocommandeService.saveAutocommande(chambre, "PRS");
            autocommandeService.saveAutocommande(chambre, "PRC");
        }
        if (chambre.getEtatsaeTransient() != null) {
            chambre.getEtatsaeTransient().commandeOk(commande);
            etatsaeService.mergeEtatsae(chambre.getEtatsaeTransient());
        }
    }

    public List<SelectItem> getEtablissementItems() {
        // Builds the establishment choices for the current user's login, including the extra
        // option covering all establishments.
        return ListSelectItemsUtil.getEtablissementItemsAvecOptionTous(etablissementService, RequestAnalyser.getUserLogin(), refreshMsg());//avec option toutes
    }

    public void onChangeEtablissement(ValueChangeEvent event) {
        // Same stored-copy check as filtrerErreurSae: the search runs only when the establishment
        // value changes.
        if (!view.getEtablissement().equals(view.getEtablissementBug())) {
            view.setEtablissementBug(view.getEtablissement());
            rechercher(event);
        }
    }

    @Override
    public void ajouter() {  //Rien à ajouter dans cette portion d'ecran
    }

    @Override
    public List getDataGrid() {
        // Arriving from the menu drops cached data so the grid is rebuilt rather than shown from
        // an earlier visit.
        if (RequestAnalyser.isProvenanceMenu()) {
            model.reinitData();
        }
        String etVal = (String) view.getEtablissement().getValue();
        // The selected value must be numeric text; anything else throws NumberFormatException from
        // parseInt.
        Integer etId = Integer.parseInt(etVal);
        boolean filtrerErreurSae = view.getFiltrerErreurSae().isChecked();
        RechercheChambre recherche = null;
        String chambrelib = (String) view.getChampsValeur().getValue();
        // A room criterion is built only for non-blank text; otherwise null is passed and the
        // model gets no room criterion.
        if (chambrelib != null && !chambrelib.trim().isEmpty()) {
            recherche = new RechercheChambre();
            recherche.setChambre(chambrelib);
        }
        return model.getDataGrid(etatsaeService, chambreService, etId, msg, filtrerErreurSae, recherche);
    }

    /**
     * Charge les données du grid des commandes de l'état SAE
     *
     * @return la liste d'ihm
     */
    public List getDataGridEtatSae() {
        // A blank or null counter returns an empty list and leaves etatSae as it was, so later
        // actions still use the previously loaded state.
        String val = (String) view.getEtatSaeCompteur().getValue();
        if (val == null || val.trim().isEmpty()) {
            return new ArrayList<EtatsaeIHM>();
        }
        int etatSaeCompteur = Integer.parseInt(val);

        // Replaces the shared etatSae field, which the command and delete handlers then modify.
        etatSae = etatsaeService.getEtatsaeParId(etatSaeCompteur);
        return model.getDataGridEtatSae(etatSae, msg);
    }

    /**
     * Supprime la commande sélectionnée dans la grille.
     */
    public void supprimerEtatSae(ValueChangeEvent event) {
        // Each selected command is marked done on the loaded state and merged right away, one
        // merge per row.
        List<RowItem> rows = view.getGridEtatSae().getSelectedRows();
        for (RowItem row : rows) {
            EtatsaeIHM etatsaeIhm = (EtatsaeIHM) GridView.getDataRow(row);
            etatSae.commandeOk(etatsaeIhm.getCommande());
            etatsaeService.mergeEtatsae(etatSae);
        }
        model.reinitDataEtatSae();
        view.getGridEtatSae().dataBind();
        model.reinitData();
        view.getGrid().dataBind();

        // Fermeture de la fenêtre si l'état SAE n'est plus en erreur
        if (!etatSae.isEnErreur()) {
            AbstractViewGrid.fermerFenetre(view.getEtatSaeFenetre(), true);
        }
    }

    @Override
    public AbstractViewGrid getView() {
        return view;
    }

    @Override
    public void rowValueChangeListener(RowValueChangeEvent e) {
    }

    @Override
    public void supprimer() {
    }

    public void purger() {
        view.resetMessage();
        RequestAnalyser.fermerFenChargementEnCours();

        // Récupération des lignes sélectionnées
        List<RowItem> rows = view.getGrid().getSelectedRows();
        // With a selection, only those rows are reset, and rows with no SAE state are skipped.
        // Without one, the service resets every state of the chosen establishment. Nothing here
        // catches exceptions, so a failed parse or merge leaves the grid unrefreshed.
        if (rows != null && rows.size() > 0) {
            // Purge des lignes sélectionnées uniquement
            for (RowItem row : rows) {
                ChambreEtatsaeIHM etatsaeIhm = (ChambreEtatsaeIHM) GridView.getDataRow(row);
                if (etatsaeIhm.getEtatsae() != null) {
                    Etatsae etatSae = etatsaeIhm.getEtatsae();
                    etatSae.reinitCommande();
                    etatsaeService.mergeEtatsae(etatSae);
                }
            }
        } else {
            // Purge de tout l'établissement
            String etVal = (String) view.getEtablissement().getValue();
            Integer etId = Integer.parseInt(etVal);
            etatsaeService.mergeEtatsaeReinitCommandeParIdEtab(etId);
        }
        model.reinitData();
        view.getGrid().dataBind();
        view.refreshGrid();
    }

    public void resynchroniser() {
        RequestAnalyser.fermerFenChargementEnCours();
        view.resetMessage();
        try {
            // Arrêt des services (manager,roomService)
            RoomServiceProxy rsProxy = ProcessusFactory.connexionRoomServiceProxy();
            ManagerProxy manProxy = ProcessusFactory.connexionManagerProxy();
            boolean isManAutonome = false;
            boolean isRooStart = false;
            //On arrete l' autonome s'il est démarré
            if (isManAutonome = manProxy.isAutonome()) {
                ProcessusFactory.stopManagerAutonome(manProxy);
            }
            try {
            //On arrete roomservice s'il est demarré
            if (rsProxy.getStatus() == RoomServiceProxy.ETAT_START) {
                isRooStart = true;
                ProcessusFactory.killProcessusProxy(rsProxy, 30);
            }

            // Récupération des lignes sélectionnées
            List<RowItem> rows = view.getGrid().getSelectedRows();
            if (rows != null && rows.size() > 0) {
                for (RowItem row : rows) {
                    ChambreEtatsaeIHM etatsaeIhm = (ChambreEtatsaeIHM) GridView.getDataRow(row);
                    // Selected rows are resynchronised one room at a time; without a selection,
                    // every room of the establishment is sent in a single call.
                    autocommandeService.cdeResynchroniser(etatsaeIhm.getChambre());
                }
            } else {
                String etVal = (String) view.getEtablissement().getValue();
                Integer etId = Integer.parseInt(etVal);
                List<Chambre> chambres = chambreService.getChambresParIdEtablissement(etId, null);
                autocommandeService.cdeResynchroniser(chambres);
            }
            // Message informatif Resynchronisation OK
            view.ajouterMessage((String) msg.get("INFO_RESYNCHRO_SAE_OK"), "/resources/images/Information24.png");
            } finally {
            //Demarrage Manager s'il etait démarré
            if (isManAutonome) {
                manProxy.startAutonome();
            }
            //Demarrage Roomservice  s'il etait démarré
            if (isRooStart) {
                // The room service is restarted through the manager proxy, not through the room
                // service proxy used to stop it.
                manProxy.startRoomService();
            }
            }

            // Placed after the finally block, so a failure skips the refresh and goes to the outer
            // catch instead.
            model.reinitData();
            view.getGrid().dataBind();
            view.refreshGrid();

        } catch (Exception ex) {
            ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
        }
    }

    @Override
    public void annulerConfirmation() {
    }
    /**
     * Defaults to PURGER, so validerConfirmation purges if no dialog method has run yet.
     */
    private Actions action = Actions.PURGER;

    public void confDialogPurger(ValueChangeEvent event) {
        action = Actions.PURGER;
        String titre = null;
        String message = null;
        // Message différent selon qu'il y a une sélection ou non
        List<RowItem> rows = view.getGrid().getSelectedRows();
        titre = (String) msg.get("LIBELLE_BOUTON_PURGER");
        if (rows != null && rows.size() > 0) {
            message = (String) msg.get("ID_ROO_MSG_PURGER_SELECTION");
        } else {
            message = (String) msg.get("ID_ROO_MSG_PURGE_TOTALE");
        }
        RequestAnalyser.initConfirmationDialog(this, titre, message);
    }

    public void confDialogResynchro(ValueChangeEvent event) {
        action = Actions.RESYNCHRO;
        String titre = null;
        String message = null;
        titre = (String) msg.get("RESYNCHRONISE");
        List<RowItem> rows = view.getGrid().getSelectedRows();
        // Same choice for resync: with selected rows only those rooms are resynchronised, without
        // any the whole establishment is.
        if (rows != null && rows.size() > 0) {
            message = (String) msg.get("ID_ROO_MSG_RESYNCHRO_SELECTION");
        } else {
            message = (String) msg.get("ID_ROO_MSG_RESYNCHRO_TOTALE");
        }
        RequestAnalyser.initConfirmationDialog(this, titre, message);
    }

    @Override
    public void validerConfirmation() {
        // Runs the action recorded by the last confDialog call; both paths act on the grid
        // selection at confirmation time, not at the time the dialog opened.
        if (action == Actions.PURGER) {
            purger();
        } else if (action == Actions.RESYNCHRO) {
            resynchroniser();
        }
    }

    @Override
    public Model getModel() {
        return model;
    }

    /**
     * @return the etablissementService
     */
    public IEtablissementService getEtablissementService() {
        return etablissementService;
    }

    /**
     * @param etablissementService the etablissementService to set
     */
    public void setEtablissementService(IEtablissementService etablissementService) {
        this.etablissementService = etablissementService;
    }

    /**
     * @param view the view to set
     */
    public void setView(EtatsaeView view) {
        this.view = view;
    }

    /**
     * @param model the model to set
     */
    public void setModel(EtatsaeModel model) {
        this.model = model;
    }

    /**
     * @return the etatsaeService
     */
    public IEtatsaeService getEtatsaeService() {
        return etatsaeService;
    }

    /**
     * @param etatsaeService the etatsaeService to set
     */
    public void setEtatsaeService(IEtatsaeService etatsaeService) {
        this.etatsaeService = etatsaeService;
    }

    /**
     * @return the chambreService
     */
    public IChambreService getChambreService() {
        return chambreService;
    }

    /**
     * @param chambreService the chambreService to set
     */
    public void setChambreService(IChambreService chambreService) {
        this.chambreService = chambreService;
    }

    /**
     * @return the autocommandeService
     */
    public IAutocommandeService getAutocommandeService() {
        return autocommandeService;
    }

    /**
     * @param autocommandeService the autocommandeService to set
     */
    public void setAutocommandeService(IAutocommandeService autocommandeService) {
        this.autocommandeService = autocommandeService;
    }

    public String getChambreLib() {
        // Returns an empty string until a state with a room has been loaded by getDataGridEtatSae,
        // so the window title never sees null.
        if ( etatSae == null || etatSae.getChambre() == null ) {
            return "";
        }
        return etatSae.getChambre().getChambre();
    }

    /**
     * The stored value holds only until the next call to getEtatSaeEnErreur, which recomputes it
     * from saeErr.
     */
    public void setEtatSaeEnErreur(boolean etatSaeEnErreur)
    {
        this.etatSaeEnErreur = etatSaeEnErreur;
    }

}
