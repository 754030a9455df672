/*
 * Backs the archive management page: it serves the archive grid from a cached model, saves a row's
 * edited label and opens the backup window for the selected archive. The label goes into the
 * General record of that row's database. Each save points BDDContextHolder at the row's database
 * type for the service calls, then resets it to COURANTE. Setting the model data to null is how
 * the grid is made to reload on the next getDataGridArchivage.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.datasource.BDDContextHolder;
import com.torvavel.vtp.metier.datasource.BDDType;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.stats.General;
import com.torvavel.vtp.metier.stats.service.IGeneralService;
import com.torvavel.web.jsf.bean.ArchivageIHM;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.ArchivageModel;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.ArchivageView;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.CellValueChangeEvent;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;

public class ArchivageController {
    private ArchivageView view = new ArchivageView();
    private ArchivageModel model = new ArchivageModel();

    private IGeneralService generalService;
    private JsfResourceBundle msg;

    private ArchivageSauvegardeController archivageSauvegarde;

    /**
     * Reads the msg bundle from the current FacesContext and checks page access with code 32
     * before anything else runs.
     */
    public ArchivageController() {
	FacesContext fc = FacesContext.getCurrentInstance();
	msg = (JsfResourceBundle) fc.getApplication().createValueBinding("#{msg}").getValue(fc);
	RequestAnalyser.controllerAccesPage(32L);
    }

    public List getDataGridArchivage() {
	// Arriving from the menu drops any cached rows so the grid is reloaded through generalService.
	if (RequestAnalyser.isProvenanceMenu()) {
	    model.setData(null);
	}
	return model.getDataGrid(generalService, msg);
    }

    public void valider(ValueChangeEvent event) {
    }

    /**
     * Applies the posted grid values first so the row's ArchivageIHM already holds the edited
     * label. That label is then stored as the archive name in the first General record of the
     * row's database.
     */
    public void rowValueChangeListener(RowValueChangeEvent event) {
	view.resetMessage();
	view.getGrid().processUpdates(FacesContext.getCurrentInstance());
	RowItem info = (RowItem) view.getGrid().getRows().get(event.getRow());
	ArchivageIHM archive = (ArchivageIHM) GridView.getDataRow(info);
	BDDContextHolder.setCustomerType(archive.getBddType());

	try {
	    General general = generalService.getFisrtGeneral();
	    general.setArchive(archive.getLibelle());
	    generalService.saveGeneral(general);
	} catch (Exception e) {
	    TorvavelException err = new TorvavelException("ERREUR_ARCHIVAGE_LIBELLE");
	    err.setParam(new Object[] { archive.getArchiveId() });
	    ExceptionHandler.gestionExceptionGrid(err, view, msg);
	    model.setData(null);
	    view.getGrid().dataBind();
	    view.refreshGrid();
	}
	// Reset after the try/catch so that later service calls target the current database.
	BDDContextHolder.setCustomerType(BDDType.COURANTE);
    }

    /**
     * Same save as rowValueChangeListener, reached from a single cell edit; the row is taken from
     * the cell position in the event.
     */
    public void cellValueChangeListener(CellValueChangeEvent event) {
	view.resetMessage();
	view.getGrid().processUpdates(FacesContext.getCurrentInstance());
	RowItem info = (RowItem) view.getGrid().getRows().get(event.getPosition().getRow());
	ArchivageIHM archive = (ArchivageIHM) GridView.getDataRow(info);
	BDDContextHolder.setCustomerType(archive.getBddType());

	try {
	    General general = generalService.getFisrtGeneral();
	    general.setArchive(archive.getLibelle());
	    generalService.saveGeneral(general);
	} catch (Exception e) {
	    TorvavelException err = new TorvavelException("ERREUR_ARCHIVAGE_LIBELLE");
	    err.setParam(new Object[] { archive.getArchiveId() });
	    ExceptionHandler.gestionExceptionGrid(err, view, msg);
	    model.setData(null);
	    view.getGrid().dataBind();
	    view.refreshGrid();
	}
	BDDContextHolder.setCustomerType(BDDType.COURANTE);
    }

    /**
     * Needs archivageSauvegarde to be injected. The selected archive number must parse as an int,
     * or Integer.parseInt throws NumberFormatException.
     */
    public void ouvrirArchivageSauvegardeFenetre(ValueChangeEvent event) {
	// afficher la fenetre de choix d'option
	archivageSauvegarde.refreshData();
	archivageSauvegarde.getView().refreshGrid();
	archivageSauvegarde.afficherFenetre();

	String strNumArchive = (String) view.getArchiveNumeroSelectionne().getValue();
	int numArchive = Integer.parseInt(strNumArchive);

	// The archive number picks the database type the backup window will work on.
	BDDType bddType = BDDContextHolder.getBDDTypeParNumeroArchive(numArchive);
	archivageSauvegarde.setBddType(bddType);

	List<RowItem> rows = view.getGrid().getRows();
	// Rows are matched on numero as a string, and the first match gives a label such as "12 :
	// Exercice" from archive id and libelle. If no row matches, the selection label is not set.
	for (RowItem row : rows) {
	    ArchivageIHM archive = (ArchivageIHM) GridView.getDataRow(row);
	    if (archive.getNumero().equals(strNumArchive)) {
		StringBuilder sb = new StringBuilder();
		sb.append(archive.getArchiveId()).append(" : ").append(archive.getLibelle());
		archivageSauvegarde.setArchiveSelectionnee(sb.toString());
		break;
	    }
	}
	// Drops cached rows so the main grid reloads on its next read.
	model.setData(null);
    }

    // getter / setter

    public ArchivageView getView() {
	return view;
    }

    public void setView(ArchivageView view) {
	this.view = view;
    }

    public ArchivageModel getModel() {
	return model;
    }

    public void setModel(ArchivageModel model) {
	this.model = model;
    }

    public IGeneralService getGeneralService() {
	return generalService;
    }

    public void setGeneralService(IGeneralService generalService) {
	this.generalService = generalService;
    }

    public JsfResourceBundle getMsg() {
	return msg;
    }

    public void setMsg(JsfResourceBundle msg) {
	this.msg = msg;
    }

    public ArchivageSauvegardeController getArchivageSauvegarde() {
	return archivageSauvegarde;
    }

    public void setArchivageSauvegarde(ArchivageSauvegardeController archivageSauvegarde) {
	this.archivageSauvegarde = archivageSauvegarde;
    }

}
