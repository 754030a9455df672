/*
 * Controller for a grid of Fonction rows filtered by the source chosen in the view's source combo.
 * Rows are read through FonctionModel and IAnnexesService for the selected source id. Every write
 * goes through IAnnexesService, and an edited row first gets its Sourceacq set from that combo.
 * ajouter stores a new Fonction twice so that its label can use the id given by the first save.
 * Edits save or merge depending on whether idcle is set, and deletion removes each selected row;
 * changing the combo or a failed write or delete resets the model and rebinds the grid.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Sourceacq;
import com.torvavel.vtp.metier.service.ISourceacqService;
import com.torvavel.vtp.metier.stats.Fonction;
import com.torvavel.vtp.metier.stats.service.IAnnexesService;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.FonctionModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.DataComboGrid;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.FonctionView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;

import java.util.Iterator;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;

public class FonctionController extends AbstractControllerGrid {

    private FonctionModel model;
    private FonctionView view = new FonctionView();
    private IAnnexesService serviceAnnexes;
    private ISourceacqService serviceSource;

    public FonctionController() {
        this.model = new FonctionModel();
    }

    //------------------------------------------------------------------Abstract
    @Override
    public void ajouter() {
        try {
            view.resetMessage();
            // The row starts with an empty label and apurger set to 0 before the first save.
            Fonction f = new Fonction();
            f.setLibelle("");
            f.setApurger(0);
            Integer idSourceSelected = view.getValueOfComboSource();
            // Only the id is set on this Sourceacq; it links the new Fonction to the selected
            // source when it is saved.
            Sourceacq s = new Sourceacq();
            s.setSourceacq(idSourceSelected);
            f.setSourceacq(s);
            // saveFonction fills idcle, which the next line needs: for idcle 12 the label becomes
            // "Fonction12", and the merge stores that label.
            serviceAnnexes.saveFonction(f);
            f.setLibelle("Fonction" + f.getIdcle());
            serviceAnnexes.mergeFonction(f);
            // The stored row is put at index 0 of the list from getDataGrid so it shows first
            // without a reload.
            getDataGrid().add(0, f);
            view.getGrid().dataBind();
            // Lance un évènement de changement de page pour la grille (pour se positionner sur la ligne ajoutée)
            view.getGrid().firePageChangeEvent(0);
        } catch (Throwable t) {
            // Controle de l'exception levée par l'accés aux données
            ExceptionHandler.gestionExceptionGrid(t,
                                                  view,
                                                  refreshMsg());
        }
    }

    @Override
    public List getDataGrid() {
        if (RequestAnalyser.isProvenanceMenu()) {
            model.initDataGrid();
        }

        // Rows are requested for the source id currently selected in the combo.
        return model.getDataGrid(serviceAnnexes, view.getValueOfComboSource());
    }

    @Override
    public AbstractViewGrid getView() {
        return view;
    }

    @Override
    public void rowValueChangeListener(RowValueChangeEvent e) {
        System.out.println("VTP : ******* A RowValueChangeEvent has been fired");
        view.getGrid().processUpdates(FacesContext.getCurrentInstance());
        RowItem item = (RowItem) view.getGrid().getRows().get(e.getRow());
        Fonction f = (Fonction) GridView.getDataRow(item);
        try {
            // Each edit reads the Sourceacq for the combo's id again and assigns it to the row, so
            // the stored row follows the source currently shown.
            Sourceacq newSource = serviceSource.getSourceacqParId(view.getValueOfComboSource());
            f.setSourceacq(newSource);
            // A null idcle means the row was never stored, so it is saved; otherwise it is merged.
            if (f.getIdcle() == null) {
                serviceAnnexes.saveFonction(f);
            } else {
                serviceAnnexes.mergeFonction(f);
            }
            // Pour une ligne valide, on efface les messages d'avertissement
            view.resetMessage();
        } catch (Throwable ex) {
            // Controle de l'exception levée par l'accés aux données
            ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
            refreshData();
            view.refreshGrid();
        }
    }

    @Override
    public void supprimer() {
        try {
            view.resetMessage();
            // The whole loop sits in one try, so one failing deletion ends it; the catch reports
            // the error and reloads, and later selected rows stay.
            List<RowItem> selectedRows = view.getGrid().getSelectedRows();
            Iterator<RowItem> iterator = selectedRows.iterator();
            while (iterator.hasNext()) {
                RowItem r = iterator.next();
                Fonction f = (Fonction) GridView.getDataRow(r);
                serviceAnnexes.supprimerFonction(f);
            }
            refreshData();
        } catch (Throwable ex) {
            // Controle de l'exception levée par l'accés aux données
            ExceptionHandler.gestionExceptionGrid(ex,
                                                  view,
                                                  refreshMsg());
            refreshData();
            view.refreshGrid();
        }
    }


    private void refreshData() {
        model.initDataGrid();
        view.getGrid().dataBind();
    }

    //-----------------------------------------------------------------Accesseur
    @Override
    public Model getModel() {
        return model;
    }

    public IAnnexesService getServiceAnnexes() {
        return serviceAnnexes;
    }

    public void setServiceAnnexes(IAnnexesService serviceAnnexes) {
        this.serviceAnnexes = serviceAnnexes;
    }

    //---------------------------------------------------------------------Combo
    public DataComboGrid getSources() {
        // The combo choices are built from serviceSource on every call.
        return ListSelectItemsUtil.getSourcesacqComboGrid(serviceSource);
    }

    public ISourceacqService getServiceSource() {
        return serviceSource;
    }

    public void setServiceSource(ISourceacqService serviceSource) {
        this.serviceSource = serviceSource;
    }
    
    /**
     * A new source selection resets the model so the next bind loads the rows for that source.
     */
    public void onChangeSource(ValueChangeEvent e){
        model.initDataGrid();
        view.getGrid().dataBind();
    }

}
