/*
 * JSF controller for a grid of Sda rows that belong to the etablissement chosen in a combo,
 * optionally narrowed by a filter combo. The grid reads its rows through getDataGrid from
 * SdaModel, and every action that changes data reloads it the same way: model.initData() drops the
 * cached rows, then dataBind() makes the grid ask again. Rows are created either one at a time
 * (ajouter inserts a blank row, which rowValueChangeListener later saves) or in bulk through the
 * range window (plage opens it, validerPlage checks and saves). The ajoutEnCours flag is shared by
 * all actions to track an unsaved added row. The services are injected through setters, and the
 * message bundle is looked up in the constructor.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.room.Etablissement;
import com.torvavel.vtp.metier.room.Parsae;
import com.torvavel.vtp.metier.room.Sda;
import com.torvavel.vtp.metier.room.service.IAutocommandeService;
import com.torvavel.vtp.metier.room.service.IEtablissementService;
import com.torvavel.vtp.metier.room.service.IParsaeService;
import com.torvavel.vtp.metier.room.service.ISdaService;
import com.torvavel.vtp.metier.service.ISourceacqService;
import com.torvavel.vtp.metier.stats.Niveau1;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.web.jsf.bean.SdaIHM;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.SdaModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.DataComboGrid;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.util.SpringContextManager;
import com.torvavel.web.jsf.view.SdaPlageView;
import com.torvavel.web.jsf.view.SdaView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;
import com.lorvotor.faces.window.event.StateChangeEvent;

import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

public class SdaController extends AbstractControllerGrid {

    /**
     * Main grid view; its etablissement and filter combos hold numeric strings, with "-1" meaning
     * no etablissement chosen.
     */
    private SdaView    view;
    /**
     * Separate window view for entering a range of Sda numbers, shown and hidden by changing its
     * window state.
     */
    private SdaPlageView plageView;
    /**
     * Caches the grid rows; initData() clears that cache so the next getDataGrid call queries the
     * services again.
     */
    private SdaModel    model;

    private ISourceacqService sourceacqService;
    private IParsaeService    parsaeService;
    private IEtablissementService etablissementService;
    private IAutocommandeService autocommandeService;

    private ISdaService       sdaService;

    private JsfResourceBundle msg;

    /**
     * Recomputed from the filter combo on every isSdaFiltre call, so a value set through the
     * setter only lasts until the next read.
     */
    private boolean           sdaFiltre    = false;
    private String            boutons;

    /**
     * True only between a successful ajouter and the next save, reload, delete, release or range;
     * while it is true, ajouter does not insert a second blank row.
     */
    private boolean           ajoutEnCours = false;

    /**
     * Resolves #{msg} through the current FacesContext, so the controller must be built during a
     * faces request. The same bundle is handed to the model.
     */
    public SdaController() {
        FacesContext fc = FacesContext.getCurrentInstance();
        msg = (JsfResourceBundle) fc.getApplication().createValueBinding("#{msg}").getValue(fc);

        view = new SdaView();
        plageView = new SdaPlageView();

        model = new SdaModel(msg);
    }

    /**
     * Throws TorvavelException when no etablissement is selected, because getSourceacq() rejects
     * "-1".
     */
    public DataComboGrid getSourceacqParsaeItems() throws TorvavelException {
        // The returned combo data is used by validerPlage to turn the chosen site label back into
        // a Parsae of the etablissement's source.
        int sourceacq = getSourceacq();
        return ListSelectItemsUtil.getSourceParsaeParSourceacq(parsaeService, sourceacq,
                                                               msg);
    }

    /**
     * The list is limited by the logged-in user's login, as read from the request.
     */
    public List<SelectItem> getEtablissementItems() {
        return ListSelectItemsUtil.getEtablissementItems(etablissementService,
                                                         RequestAnalyser.getUserLogin(),
                                                         refreshMsg());
    }

    public List<SelectItem> getSourcesItems() {
        return ListSelectItemsUtil.getSourcesacqItems(sourceacqService);
    }

    /**
     * Clearing the cache makes the next dataBind load rows for the new etablissement, and it
     * discards any blank row added by ajouter.
     */
    public void onChangeEtablissement(ValueChangeEvent event) {
        ajoutEnCours = false;// on se place en mode consultation
        model.initData();
        view.getGrid().dataBind();
    }

    public void onChangeSource(ValueChangeEvent event) {
        ajoutEnCours = false;// on se place en mode consultation
        model.initData();
        view.getGrid().dataBind();
    }

    public List<SelectItem> getSdaFiltreItems() {
        return ListSelectItemsUtil.getSdaFiltreItems(msg);
    }

    /**
     * Same reload as an etablissement change, because the filter value is a parameter of
     * getDataGrid.
     */
    public void onChangeSdaFiltre(ValueChangeEvent event) {
        ajoutEnCours = false;
        model.initData();
        view.getGrid().dataBind();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void ajouter() {
        view.resetMessage();

        // A blank row is already waiting to be saved, so the grid is only sent back to page 0,
        // where that row sits.
        if (ajoutEnCours) {
            view.getGrid().firePageChangeEvent(0);
            return;
        }

        try {
            String etab = (String) view.getEtablissement().getValue();
            // "-1" is the no-selection value, so no row is added and the flag stays false.
            if ("-1".equals(etab)) {
                return;
            }

            Sda sda = new Sda();
            int idEtab = Integer.parseInt(etab);
            // The source comes from the etablissement's niveau1, not from the source combo.
            int sourceacq = getSourceacqParIdEtab(idEtab);
            sda.setSourceacq(sourceacq);
            sda.setIdetablissement(idEtab);

            // The new row starts with the physique and zabpq of the last row in the current list.
            // For example, if the last row has physique 4500, the blank row is prefilled with
            // 4500.
            int sizeDataGrid = getDataGrid().size();
            if (sizeDataGrid > 0) {
                SdaIHM lastSdaIhm = (SdaIHM) getDataGrid().get(sizeDataGrid - 1);
                sda.setPhysique(lastSdaIhm.getSda().getPhysique());
                sda.setZabpq(lastSdaIhm.getSda().getZabpq());
            }

            SdaIHM sdaIhm = new SdaIHM();
            String libelleSourceSae = (String) msg.get("LABEL_AUCUN");
            sdaIhm.setLibelleSourceSae(libelleSourceSae);
            String sourceacqLib = model.getSourcesacqLib(sourceacqService, sda.getSourceacq());
            sdaIhm.setSourceacqLib(sourceacqLib);
            sdaIhm.setSda(sda);
            sdaIhm.setCompteur(sda.getCompteur());

            // The row is inserted at index 0 of the list getDataGrid returns. dataBind then shows
            // it, and page 0 is displayed so the row is visible.
            getDataGrid().add(0, sdaIhm);
            view.getGrid().dataBind();
            view.getGrid().firePageChangeEvent(0);
            ajoutEnCours = true;
        }
        catch (Exception e) {
            ExceptionHandler.gestionExceptionGrid(e, view, msg);
        }
    }

    /**
     * A non-numeric combo value raises NumberFormatException here instead of TorvavelException.
     */
    private Integer getSourceacq() throws TorvavelException {
        int idEtab = Integer.parseInt((String) view.getEtablissement().getValue());
        if (idEtab == -1) {
            throw new TorvavelException("Veuillez s\ufffdlectionner un \ufffdtbalissement");
        }

        return getSourceacqParIdEtab(idEtab);
    }

    /**
     * Follows etablissement id to its niveau1 to that niveau1's sourceacq. The beans are fetched
     * from the Spring context on each call; the local etablissementService hides the injected
     * field of the same name.
     */
    private Integer getSourceacqParIdEtab(Integer idEtab) {
        INiveauxService niveauxService = (INiveauxService) SpringContextManager.getBean("niveauxService");
        IEtablissementService etablissementService = (IEtablissementService) SpringContextManager.getBean("etablissementService");
        Etablissement etab = etablissementService.getEtablissementParId(idEtab);
        Niveau1 niv1 = niveauxService.getNiveau1(etab.getIdniv1());
        return niv1.getSourceacq();
    }

    public void valider(ValueChangeEvent event) {
    }

    /**
     * Opens the range window by setting its state to "normal" and clears old messages in it.
     * Nothing happens while no etablissement is chosen.
     */
    public void plage(ValueChangeEvent event) {
        String idEtab = (String) view.getEtablissement().getValue();
        if ("-1".equals(idEtab)) {
            return;
        }
        plageView.getFenetre().setWindowState("normal");
        plageView.resetMessage();
    }

    /**
     * Validates a range and saves it through saveSdaParPlage. On success the window is hidden; on
     * failure it stays open with the error. The grid is reloaded in both cases.
     */
    public void validerPlage(ValueChangeEvent event) {
        plageView.resetMessage();
        ajoutEnCours = false;
        try {
            int idEtab = Integer.parseInt((String) view.getEtablissement().getValue());
            if (idEtab == -1) {
                return;
            }

            String valDebSda = (String) plageView.getDebutSda().getValue();
            String valFinSda = (String) plageView.getFinSda().getValue();
            String valPhysique = (String) plageView.getPhysique().getValue();
            String valZabpq = (String) plageView.getZabpq().getValue();
            String libSourceParsae = (String) plageView.getSite().getValue();
            boolean partage = plageView.getPartage().isChecked();
            boolean virtuel = plageView.getVirtuel().isChecked();
            // The site label is resolved before the fields are checked, so a missing etablissement
            // fails here first.
            Parsae parsae = (Parsae) getSourceacqParsaeItems().getIdOfSelectedValue(libSourceParsae);

            // All four fields are checked as numbers before any Long.parseLong, so the parsing
            // below cannot raise NumberFormatException.
            controlerChampsSda(valDebSda, (String) msg.get("ID_ROO_DEBUT_SDA"));
            controlerChampsSda(valFinSda, (String) msg.get("ID_ROO_FIN_SDA"));
            controlerChampsSda(valPhysique, (String) msg.get("ID_ROO_Physique"));
            controlerChampsSda(valZabpq, (String) msg.get("ID_ROO_ZABPQ"));

            long debSda = Long.parseLong(valDebSda);
            long finSda = Long.parseLong(valFinSda);
            // The range is inclusive and may hold 1 to 100 numbers. For example, 100 to 150 gives
            // diff 50 and is accepted; 100 to 250 gives diff 150 and is rejected; 150 to 100 gives
            // -50, which is an input error.
            long diff = finSda - debSda;
            if (diff < 0) {
                throw new TorvavelException("ERREUR_SAISIE");
            }
            if (diff > 99) {
                throw new TorvavelException("ERREUR_SDA_MAX_PLAGE");
            }
            long physique = Long.parseLong(valPhysique);
            // The physique number may not fall inside the range being created. For example,
            // physique 120 with range 100 to 150 is rejected.
            if (physique >= debSda && physique <= finSda) {
                throw new TorvavelException("ERREUR_SDA_PHYSIQUE_DEJA_PRESENT",
                                           new Object[] { valPhysique });
            }

            int sourceacq = getSourceacqParIdEtab(idEtab);
            // The physique number must also not already exist as an Sda for the same source; both
            // a null and an empty result pass.
            List<Sda> sdaTestPhysique = sdaService.getSdaParPhysiqueEtSourceAcq(valPhysique,
                                                                                sourceacq);
            if (sdaTestPhysique != null && sdaTestPhysique.size() > 0) {
                throw new TorvavelException("ERREUR_SDA_PHYSIQUE_DEJA_PRESENT",
                                           new Object[] { valPhysique });
            }

            sdaService.saveSdaParPlage(debSda,
                                       finSda,
                                       idEtab,
                                       sourceacq,
                                       partage,
                                       valPhysique,
                                       valZabpq,
                                       parsae,
                                       virtuel);

            plageView.getFenetre().setWindowState("hidden");
            model.initData();
            view.getGrid().dataBind();
            view.refreshGrid();
        }
        catch (Exception ex) {
            // The grid reload below discards any unsaved blank row along with the cached data.
            ajoutEnCours = false;
            ExceptionHandler.gestionExceptionGrid(ex, plageView, msg);
            model.initData();
            view.getGrid().dataBind();
            view.refreshGrid();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public List getDataGrid() {
        // A request coming from the menu always starts from a fresh load.
        if (RequestAnalyser.isProvenanceMenu()) {
            model.initData();
        }

        // Both combos are parsed with parseInt, so they must hold numeric strings, or this throws
        // NumberFormatException.
        int idEtab = Integer.parseInt((String) view.getEtablissement().getValue());
        int sdaFiltre = Integer.parseInt((String) view.getSdaFiltre().getValue());

        return model.getDataGrid(sdaService,
                                 sourceacqService,
                                 parsaeService,
                                 idEtab,
                                 sdaFiltre);
    }

    @Override
    public AbstractViewGrid getView() {
        return view;
    }

    /**
     * Saves a single edited grid row. A row with no compteur (one added by ajouter) is inserted;
     * any other row is merged.
     */
    @Override
    public void rowValueChangeListener(RowValueChangeEvent e) {
        try {
            view.resetMessage();
            // Pushes the submitted cell values into the row objects before the row is read;
            // without it the checks would see the old values.
            view.getGrid().processUpdates(FacesContext.getCurrentInstance());
            RowItem item = (RowItem) view.getGrid().getRows().get(e.getRow());
            SdaIHM sdaIhm = (SdaIHM) GridView.getDataRow(item);
            Sda sda = sdaIhm.getSda();

            String valSda = sda.getSda();
            String valPhysique = sda.getPhysique();
            String valZabpq = sda.getZabpq();

            controlerChampsSda(valSda, (String) msg.get("ID_ROO_Sda"));
            controlerChampsSda(valPhysique, (String) msg.get("ID_ROO_Physique"));
            controlerChampsSda(valZabpq, (String) msg.get("ID_ROO_ZABPQ"));

            // An Sda number equal to its own physique number is rejected. For example, sda "4500"
            // with physique "4500" raises the physique-already-present error.
            if (valSda.equals(valPhysique)) {
                throw new TorvavelException("ERREUR_SDA_PHYSIQUE_DEJA_PRESENT",
                                           new Object[] { valPhysique });
            }

            String libelleSourceParse = sdaIhm.getLibelleSourceSae();
            // The site label is looked up in the full Parsae list, not one filtered by source. A
            // match is then reloaded by its compteur so the Sda refers to the service's instance;
            // a null result is stored as is.
            Parsae parsae = (Parsae) ListSelectItemsUtil.getSourceParsae(parsaeService, msg).getIdOfSelectedValue(libelleSourceParse);

            if (parsae != null) {
                parsae = parsaeService.getParsaeParId(parsae.getCompteur());
            }
            sda.setParsae(parsae);

            if (sda.getCompteur() == null) {
                sdaService.saveSda(sda);
            }
            else {
                sdaService.mergeSda(sda);
            }
            ajoutEnCours = false;
        }
        catch (Exception ex) {
            // On failure the grid is reloaded, so the edits in that row and any unsaved added row
            // are lost.
            ajoutEnCours = false;
            ExceptionHandler.gestionExceptionGrid(ex, view, msg);
            model.initData();
            view.getGrid().dataBind();
            view.refreshGrid();
        }
    }

    /**
     * Rejects null, blank, and anything Long.parseLong refuses, such as "12a", " 12" (leading
     * space) or a value beyond the long range. Each of these raises the same key, with the field
     * label as argument.
     */
    private void controlerChampsSda(String val, String champ) throws TorvavelException {
        if ((val == null) || (val.trim().equals(""))) {
            throw new TorvavelException("ERREUR_CHAMP_NUMERIQUE", new Object[] { champ });
        }
        try {
            Long.parseLong(val);
        }
        catch (NumberFormatException ex) {
            throw new TorvavelException("ERREUR_CHAMP_NUMERIQUE", new Object[] { champ });
        }
    }

    /**
     * Deletes the selected rows one by one. A failure stops the loop, but rows deleted before it
     * stay deleted, and the grid is reloaded in every case.
     */
    @Override
    public void supprimer() {
        try {
            view.resetMessage();
            @SuppressWarnings("unchecked")
            List<RowItem> rs = view.getGrid().getSelectedRows();
            for (RowItem r : rs) {
                SdaIHM s = (SdaIHM) GridView.getDataRow(r);
                sdaService.deleteSda(s.getSda());
            }
        }
        catch (Throwable ex) {
            ExceptionHandler.gestionExceptionGrid(ex, view, msg);
        }
        ajoutEnCours = false;
        model.initData();
        view.getGrid().dataBind();
    }

    @Override
    public Model getModel() {
        return model;
    }

    public void setView(SdaView view) {
        this.view = view;
    }

    public void setModel(SdaModel model) {
        this.model = model;
    }

    public ISourceacqService getSourceacqService() {
        return sourceacqService;
    }

    public void setSourceacqService(ISourceacqService sourceacqService) {
        this.sourceacqService = sourceacqService;
    }

    public ISdaService getSdaService() {
        return sdaService;
    }

    public void setSdaService(ISdaService sdaService) {
        this.sdaService = sdaService;
    }

    public boolean isSdaFiltre() {
        // The filter value "1" means filtered; any other value means unfiltered.
        sdaFiltre = ((String) view.getSdaFiltre().getValue()).equals("1");
        return sdaFiltre;
    }

    public void setSdaFiltre(boolean sdaFiltre) {
        this.sdaFiltre = sdaFiltre;
    }

    /**
     * Builds the action bar as raw HTML. Each cell calls the page script cocher with an action
     * name (ajouter, supprimer, valider, plage, libererSda), and the labels come from the bundle.
     * When filtered, only an empty div is returned, so no action is offered.
     */
    public String getBoutons() {
        StringBuilder btn = new StringBuilder();

        if (!isSdaFiltre()) {
            btn.append("<table border=\"0\">").append("<tr>").append("<td colspan=\"5\" style=\"height:15px;\"></td>").append("</tr>");

            btn.append("<tr>")
               .append("<td valign=\"middle\" align=\"center\"")
               .append(" onclick=\"cocher('ajouter');\"")
               .append(" class=\"ajouterBouton\"")
               .append(" onmouseover=\"this.className='ajouterBoutonHover'\"")
               .append(" onmouseout=\"this.className='ajouterBouton'\"")
               .append(" onmousedown=\"this.className='ajouterBoutonActive'\"")
               .append(" onmouseup=\"this.className='ajouterBoutonHover'\">&nbsp;&nbsp;")
               .append(msg.get("LIBELLE_BOUTON_AJOUTER"))
               .append("</td>");
            btn.append("<td style=\"width:15px;\"></td>")
               .append("<td valign=\"middle\" align=\"right\"")
               .append(" onclick=\"cocher('supprimer');\"")
               .append(" class=\"supprimerBouton\"")
               .append(" onmouseover=\"this.className='supprimerBoutonHover'\"")
               .append(" onmouseout=\"this.className='supprimerBouton'\"")
               .append(" onmousedown=\"this.className='supprimerBoutonActive'\"")
               .append(" onmouseup=\"this.className='supprimerBoutonHover'\">")
               .append(msg.get("LIBELLE_BOUTON_SUPPRIMER"))
               .append("&nbsp;</td>");

            // le bouton "Valider" ne sert pas à enregistrer les modifications
            btn.append("<td style=\"width:15px;\"></td>")
               .append("<td valign=\"middle\" align=\"center\"")
               .append(" onclick=\"cocher('valider');\"")
               .append(" class=\"validerBouton\"")
               .append(" onmouseover=\"this.className='validerBoutonHover'\"")
               .append(" onmouseout=\"this.className='validerBouton'\"")
               .append(" onmousedown=\"this.className='validerBoutonActive'\"")
               .append(" onmouseup=\"this.className='validerBoutonHover'\">&nbsp;&nbsp;")
               .append(msg.get("LIBELLE_BOUTON_VALIDER"))
               .append("</td>");

            btn.append("<td style=\"width:30px;\"></td>")
               .append("<td valign=\"middle\" align=\"center\"")
               .append(" onclick=\"cocher('plage');\"")
               .append(" class=\"ajouterBouton\"")
               .append(" onmouseover=\"this.className='ajouterBoutonHover'\"")
               .append(" onmouseout=\"this.className='ajouterBouton'\"")
               .append(" onmousedown=\"this.className='ajouterBoutonActive'\"")
               .append(" onmouseup=\"this.className='ajouterBoutonHover'\">&nbsp;&nbsp;")
               .append(msg.get("LIBELLE_BOUTON_PLAGE"))
               .append("</td>");

            btn.append("<td style=\"width:30px;\"></td>")
               .append("<td>")
               .append("<div class=\"buttonwrapper\"><a href=\"#\" onclick=\"cocher('libererSda');\" onmousedown=\"this.className = 'btnDynActive moinsBoutonActive';\" onmouseout=\"this.className = 'btnDyn moinsBouton';\" onmouseover=\"this.className = 'btnDynHover moinsBoutonHover';\" onmouseup=\"this.className = 'btnDynHover moinsBoutonHover';\" class=\"btnDyn moinsBouton\"><span style=\"display:block\">")
               .append(msg.get("CHAMBRE_CDE_SAE_SDL"))
               .append("</span></a></div>")
               .append("</td>");

            btn.append("</tr>");
            btn.append("</table>");
        }
        else {
            btn.append("<div></div>");
        }

        // The markup is stored in the field but rebuilt on every call, so setBoutons has no
        // lasting effect on what this getter returns.
        boutons = btn.toString();
        return boutons;
    }

    /**
     * Passes each selected row's Sda to cdeLibererSda. An empty or null selection returns without
     * reloading. A failure stops the loop and skips the reload, and the error is reported with a
     * freshly obtained bundle.
     */
    @SuppressWarnings("unchecked")
    public void libererSda(ValueChangeEvent event) {
        ajoutEnCours = false;
        view.resetMessage();

        try {
            List<RowItem> rows = view.getGrid().getSelectedRows();
            if (rows == null || rows.size() == 0) {
                return;
            }

            for (RowItem row : rows) {
                SdaIHM s = (SdaIHM) GridView.getDataRow(row);
                autocommandeService.cdeLibererSda(s.getSda());
            }
            model.initData();
            view.getGrid().dataBind();
        }
        catch (Exception ex) {
            ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
        }
    }

    /**
     * Redraws the grid whenever a window changes state.
     */
    public void stateChangeListener(StateChangeEvent event) {
        view.refreshGrid();
    }

    public void setBoutons(String boutons) {
        this.boutons = boutons;
    }

    public IParsaeService getParsaeService() {
        return parsaeService;
    }

    public void setParsaeService(IParsaeService parsaeService) {
        this.parsaeService = parsaeService;
    }

    public SdaPlageView getPlageView() {
        return plageView;
    }

    public void setPlageView(SdaPlageView plageView) {
        this.plageView = plageView;
    }

    public IEtablissementService getEtablissementService() {
        return etablissementService;
    }

    public void setEtablissementService(IEtablissementService etablissementService) {
        this.etablissementService = etablissementService;
    }

    public IAutocommandeService getAutocommandeService() {
        return autocommandeService;
    }

    public void setAutocommandeService(IAutocommandeService autocommandeService) {
        this.autocommandeService = autocommandeService;
    }

}
