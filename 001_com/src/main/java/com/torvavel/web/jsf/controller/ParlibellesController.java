/*
 * Manages a grid of label settings (Parlibelles) filtered by the acquisition source chosen in a
 * combo. getDataGrid reads the combo value and asks the model for that source's rows, and reloads
 * when the request comes from the menu. Adding, editing and deleting go through the injected
 * Parlibelles service, then reset the model and rebind the grid so the display follows the stored
 * data. Errors in these actions go to ExceptionHandler with the message bundle from refreshMsg.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Parlibelles;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IParlibellesService;
import com.torvavel.vtp.metier.service.ISourceacqService;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.ParlibellesModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.ParlibellesView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;

import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

public class ParlibellesController extends AbstractControllerGrid {

	/**
	 * One view and one model per controller instance; actions read the selected source from the
	 * view and the grid rows come from the model.
	 */
	private ParlibellesView view = new ParlibellesView();
	private ParlibellesModel model = new ParlibellesModel();

	/**
	 * Injected through the setter and used by each add, edit, delete and load, so it must be set
	 * before the page is used.
	 */
	private IParlibellesService parlibellesService;

	private ISourceacqService sourceacqService;

	public List<SelectItem> getSourcesItems() {
		return ListSelectItemsUtil.getSourcesacqItems(sourceacqService);
	}

	@Override
	public void ajouter() {
		try {
			view.resetMessage();

			// The combo value is a string such as "12", parsed to 12; an empty or non-numeric
			// value makes Integer.valueOf throw NumberFormatException, which the catch below
			// reports.
			Integer sourceacq = Integer.valueOf((String) view.getSources()
					.getValue());

			/*
			 * Limitation, pour une source d'acquisition, à un seul
			 * paramétrage des libellés
			 */
			verifierUnSeulParlibellesParSource(sourceacq);

			Parlibelles libs = new Parlibelles();
			libs.setSourceacq(sourceacq);
			parlibellesService.saveParlibelles(libs);

			// Placed first and the grid moved to page 0 so the new row is visible at once.
			getDataGrid().add(0, libs);
			view.getGrid().firePageChangeEvent(0);

		} catch (Throwable t) {
			ExceptionHandler.gestionExceptionGrid(t, view, refreshMsg());
		}
		// Runs whether the add succeeded or failed, so the grid is rebuilt from the model rather
		// than from the locally inserted row.
		refreshData();
		view.refreshGrid();
	}

	private void refreshData() {
		model.reinitData();
		view.getGrid().dataBind();
	}

	/**
	 * A non-null result means the source already has a setting; throwing the error key skips the
	 * save and lets the handler show the matching message.
	 */
	private void verifierUnSeulParlibellesParSource(Integer sourceacq)
			throws TorvavelException {
		Parlibelles parlibelles = parlibellesService
				.getParlibellesParSourcacqId(sourceacq);

		if (parlibelles != null) {
			throw new TorvavelException("ERREUR_UN_SEUL_PAR_LIBELLES_PAR_SOURCE");
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public List getDataGrid() {
		// Coming from the menu drops the model's cached rows so the page opens with fresh data.
		if (RequestAnalyser.isProvenanceMenu()) {
			model.reinitData();
		}
		Integer sourceacq = Integer.valueOf((String) view.getSources()
				.getValue());
		return model.getDataGrid(parlibellesService, sourceacq);
	}

	public void onChangeSource(ValueChangeEvent e) {
		view.resetMessage();
		model.reinitData();
		view.getGrid().dataBind();
	}

	@Override
	public AbstractViewGrid getView() {
		return view;
	}

	@Override
	public void rowValueChangeListener(RowValueChangeEvent e) {
		try {
			// Pushes the submitted cell values into the row objects first; without it the merged
			// entity would still hold the old values.
			view.getGrid().processUpdates(FacesContext.getCurrentInstance());
			RowItem item = (RowItem) view.getGrid().getRows().get(e.getRow());
			Parlibelles libs = (Parlibelles) GridView.getDataRow(item);
			parlibellesService.mergeParlibelles(libs);
		} catch (Throwable ex) {
			ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
			model.reinitData();
			view.getGrid().dataBind();
			view.refreshGrid();
		}
	}

	@Override
	public void supprimer() {
		try {
			view.resetMessage();
			List<RowItem> selectedRows = view.getGrid().getSelectedRows();

			// Deletes each selected row in turn; an exception on one row ends the loop with
			// earlier deletions already done, and the catch reloads the grid.
			for (RowItem r : selectedRows) {
				Parlibelles parlibelles = (Parlibelles) GridView
						.getDataRow(r);
				parlibellesService.deleteParlibelles(parlibelles);
			}
			refreshData();
		} catch (Throwable ex) {
			ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
			refreshData();
			view.refreshGrid();
		}
	}

	@Override
	public Model getModel() {
		return model;
	}

	public IParlibellesService getParlibellesService() {
		return parlibellesService;
	}

	public void setParlibellesService(IParlibellesService parlibellesService) {
		this.parlibellesService = parlibellesService;
	}

	public ISourceacqService getSourceacqService() {
		return sourceacqService;
	}

	public void setSourceacqService(ISourceacqService sourceacqService) {
		this.sourceacqService = sourceacqService;
	}
}
