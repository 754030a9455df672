/*
 * JSF controller for a grid of Parsite entries belonging to the source chosen in a combo.
 * getDataGrid loads the rows through SiteModel, keyed by that combo's value. ajouter puts an
 * unsaved blank entry at the top of the list. rowValueChangeListener saves or merges an edited
 * row, and supprimer deletes the selected rows and records each deletion. Reloading is always
 * initDataGrid followed by dataBind, as in refreshData.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Parsite;
import com.torvavel.vtp.metier.service.IParsiteService;
import com.torvavel.vtp.metier.service.ISourceacqService;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.SiteModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.SiteView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;

import java.util.Iterator;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

public class SiteController extends AbstractControllerGrid {

    /**
     * View and model are created with the controller; only the two services are injected through
     * setters.
     */
    private SiteView             view              = new SiteView();
    private SiteModel            model             = new SiteModel();

    private IParsiteService      serviceParsite;
    private ISourceacqService    serviceSourceacq;

    @Override
    public void ajouter() {
        // The new Parsite gets an empty label and the source from the combo. It is added at index
        // 0 of the list the model returns and is only stored once its row is edited.
        view.resetMessage();
        Parsite p = new Parsite();
        p.setLibelle("");
        p.setSourceacq(serviceSourceacq.getSourceacqParId(view.getValueOfComboSource()));
        if (p != null) {
            model.getDataGrid(serviceParsite, view.getValueOfComboSource()).add(0, p);
            view.getGrid().dataBind();
            view.getGrid().firePageChangeEvent(0);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public List getDataGrid() {
        // A request coming from the menu clears the cached rows first, so the grid is reloaded
        // from the service.
        if (RequestAnalyser.isProvenanceMenu()) {
            model.initDataGrid();
        }
        return model.getDataGrid(serviceParsite, view.getValueOfComboSource());
    }

    public List<SelectItem> getSourcesItems() {
        return ListSelectItemsUtil.getSourcesacqItems(serviceSourceacq);
    }

    @Override
    public AbstractViewGrid getView() {
        return view;
    }

    @Override
    public void rowValueChangeListener(RowValueChangeEvent e) {
        System.out.println("VTP : ******* A RowValueChangeEvent has been fired");
        // Pushes submitted cell values into the row objects before the Parsite is read; without it
        // the old values would be saved.
        view.getGrid().processUpdates(FacesContext.getCurrentInstance());

        RowItem item = (RowItem) view.getGrid().getRows().get(e.getRow());
        Parsite p = (Parsite) GridView.getDataRow(item);

        try {
            // A null compteur marks a row added by ajouter, which is inserted; rows with a
            // compteur are merged.
            if (p.getCompteur() == null) {
                serviceParsite.saveParsite(p);
            }
            else {
                serviceParsite.mergeParsite(p);
            }
            view.resetMessage();
        }
        catch (Throwable ex) {
            ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
            refreshData();
            view.refreshGrid();
        }
    }

    @Override
    public void supprimer() {
        try {
            view.resetMessage();
            List<RowItem> selectedRows = view.getGrid().getSelectedRows();
            Iterator<RowItem> iterator = selectedRows.iterator();
            while (iterator.hasNext()) {
                RowItem r = iterator.next();
                Parsite p = (Parsite) GridView.getDataRow(r);
                serviceParsite.supprimerParsite(p);
                // Each deleted site is recorded with its label and its source label, after the
                // delete has succeeded.
                RequestAnalyser.connexionAction(7,
                                                "CONNEXION_SUPP_SITE",
                                                p.getLibelle(),
                                                p.getSourceacq().getLibelle());
            }
            // The reload runs only when every deletion succeeded; after a failure, the rows
            // deleted before it stay deleted, but the grid is not reloaded.
            refreshData();
        }
        catch (Throwable t) {
            ExceptionHandler.gestionExceptionGrid(t, view, refreshMsg());
        }
    }

    private void refreshData() {
        model.initDataGrid();
        view.getGrid().dataBind();
    }

    @Override
    public Model getModel() {
        return model;
    }

    public IParsiteService getServiceParsite() {
        return serviceParsite;
    }

    public void setServiceParsite(IParsiteService serviceParsite) {
        this.serviceParsite = serviceParsite;
    }

    /**
     * A source change drops the cached rows so the next dataBind loads the Parsite entries of the
     * new source.
     */
    public void onChangeSource(ValueChangeEvent e) {

        model.initDataGrid();
        view.getGrid().dataBind();

    }

    public ISourceacqService getServiceSourceacq() {
        return serviceSourceacq;
    }

    public void setServiceSourceacq(ISourceacqService serviceSourceacq) {
        this.serviceSourceacq = serviceSourceacq;
    }

}
