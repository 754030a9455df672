/*
 * Controller for a grid of Filtreticketsip rows that belong to one parsip entry picked in a combo
 * of the view. The combo value, read as an integer string, is the key. getDataGrid returns an
 * empty list for 0; otherwise it loads that parsip's filters through the model and
 * IFiltreticketsipService. ajouter stores the new filter at once, then moves it to the top of the
 * reloaded list. Edits are merged and deletions issued row by row, and any service failure is
 * reported through ExceptionHandler, followed by a reload and redraw of the grid.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Filtreticketsip;
import com.torvavel.vtp.metier.service.IFiltreticketsipService;
import com.torvavel.vtp.metier.service.IParsipService;
import com.torvavel.web.jsf.bean.FiltreTicketSipIHM;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.FiltreTicketSipModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.FiltreTicketSipView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.util.ArrayList;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

public class FiltreTicketSipController extends AbstractControllerGrid {

    private FiltreTicketSipView view = new FiltreTicketSipView();

    private FiltreTicketSipModel model = new FiltreTicketSipModel();

    /**
     * The msg bean is fetched from the faces context when the controller is built and supplies the
     * labels for the parsip combo and for new rows.
     */
    private JsfResourceBundle msg = (JsfResourceBundle) RequestAnalyser.createBeanFromFacesContext("msg");

    private IParsipService parsipService;
    private IFiltreticketsipService filtreticketsipService;

    /**
     * Choices for the parsip combo, built by the model from parsipService with labels from msg.
     */
    public List<SelectItem> getDataParsip() {
        return model.getDataParsip(parsipService, msg);
    }

    @Override
    public void ajouter() {
        // Contrat du controller génrique
        RequestAnalyser.fermerFenChargementEnCours();
        view.resetMessage();
        // Nothing is added while no parsip is chosen, since each filter row needs an idparsip.
        Integer idparsip = getIdparsip();
        if (idparsip == null || idparsip == 0) {
            return;
        }
        try {
            Filtreticketsip ftsip = new Filtreticketsip();
            ftsip.setLibelle((String) msg.get("LABEL_ADEFINIR"));
            ftsip.setIdparsip(idparsip);
            // Saving first fills in the filter's compteur, which the loop below uses to find the
            // same row in the reloaded list.
            filtreticketsipService.saveFiltreticketsip(ftsip);
            // Resetting the model makes the next getDataGrid call read the list again, so it
            // includes the row just saved.
            refreshData();
            // On recherche la ligne ajoutée
            List<FiltreTicketSipIHM> lihm = getDataGrid();
            FiltreTicketSipIHM ihmSave = null;
            for (FiltreTicketSipIHM ihm : lihm) {
                // Rows are matched on compteur rather than on object identity because the list was
                // reloaded from the service after the save.
                if (ihm.getFiltre().getCompteur().equals(ftsip.getCompteur())) {
                    ihmSave = ihm;
                    break;
                }
            }
            // Déplace l'élément en position 0
            getDataGrid().remove(ihmSave);
            getDataGrid().add(0, ihmSave);
            view.getGrid().dataBind();
            view.refreshGrid();
        } catch (Throwable ex) {
            // Controle de l'exception levée par l'accés aux données
            ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
            refreshData();
            view.refreshGrid();
        }
    }


    public void refreshData() {
        model.initDataGrid();
        view.getGrid().dataBind();
    }

    @Override
    public List getDataGrid() {
        if (RequestAnalyser.isProvenanceMenu()) {
            model.initDataGrid();
        }
        Integer idparsip = getIdparsip();
        // Zero means no parsip is chosen, so an empty list is returned without calling the
        // service.
        if (idparsip == 0) {
            return new ArrayList<FiltreTicketSipIHM>();
        }
        return model.getDataGrid(filtreticketsipService, idparsip);
    }

    private Integer getIdparsip() {
        // The combo value must be a string holding an integer; Integer.parseInt throws
        // NumberFormatException on null or non-numeric text.
        return Integer.parseInt((String) view.getParsip().getValue());
    }

    public void onChangeParsip(ValueChangeEvent event) {
        // Picking another parsip resets the model so the grid is read for the new idparsip on its
        // next bind.
        RequestAnalyser.fermerFenChargementEnCours();
        model.initDataGrid();
        view.getGrid().dataBind();
    }

    @Override
    public AbstractViewGrid getView() {
        return view;
    }

    @Override
    public void rowValueChangeListener(RowValueChangeEvent e) {
        view.resetMessage();
        // Pushes grid input into the row wrappers so the merged filter carries the edited values.
        view.getGrid().processUpdates(FacesContext.getCurrentInstance());
        try {

            RowItem item = (RowItem) view.getGrid().getRows().get(e.getRow());
            FiltreTicketSipIHM ihm = (FiltreTicketSipIHM) GridView.getDataRow(item);
            Filtreticketsip f = ihm.getFiltre();
            // Only merge is called here, since ajouter saves each new filter before it reaches the
            // grid.
            filtreticketsipService.mergeFiltreticketsip(f);
        } catch (Throwable ex) {
            // Controle de l'exception levée par l'accés aux données
            ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
            refreshData();
            view.refreshGrid();
        }
    }

    @Override
    public void supprimer() {
        // Contrat du controller génrique
        RequestAnalyser.fermerFenChargementEnCours();
        try {
            view.resetMessage();
            // The whole loop sits in one try, so a failing deletion stops it: later selected rows
            // are not deleted, and the catch reloads the grid.
            List<RowItem> selectedRows = view.getGrid().getSelectedRows();
            for (RowItem r : selectedRows) {
                FiltreTicketSipIHM ihm = (FiltreTicketSipIHM) GridView.getDataRow(r);
                Filtreticketsip f = ihm.getFiltre();
                filtreticketsipService.deleteFiltreticketsip(f);
            }
            refreshData();
        } catch (Throwable ex) {
            // Controle de l'exception levée par l'accés aux données
            ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
            refreshData();
            view.refreshGrid();
        }
    }

    @Override
    public Model getModel() {
        return model;
    }

    public IParsipService getParsipService() {
        return parsipService;
    }

    public void setParsipService(IParsipService parsipService) {
        this.parsipService = parsipService;
    }

    public IFiltreticketsipService getFiltreticketsipService() {
        return filtreticketsipService;
    }

    public void setFiltreticketsipService(IFiltreticketsipService filtreticketsipService) {
        this.filtreticketsipService = filtreticketsipService;
    }


}
