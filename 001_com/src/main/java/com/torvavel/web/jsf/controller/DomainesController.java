/*
 * Edits Domaine rows in a grid, saving each changed row through INiveauxService; adding and
 * deleting rows are left empty. After a failed save the model is reset at once, and the initGrid
 * flag makes the next getDataGrid reset it again before reading. That flag can also be set from
 * outside through its setter. Business errors show their translated message with the exclamation
 * icon.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.stats.Domaine;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.DomainesModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.view.DomainesView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;

import java.util.List;

import javax.faces.context.FacesContext;

public class DomainesController extends AbstractControllerGrid {

	private DomainesView view;
	private DomainesModel model;
	/**
	 * Single-use request to reset the model; getDataGrid clears it after acting on it.
	 */
	private boolean initGrid = false;
	private INiveauxService serviceNiveaux;

	public DomainesController() {
		view = new DomainesView();
		model = new DomainesModel();
	}

	@Override
	public void ajouter() {

	}

	@Override
	public List<Object> getDataGrid() {
		// Clearing the flag right after the reset means only the first read that follows reloads,
		// while later reads reuse the model's data.
		if (initGrid) {
			model.initDataGrid();
			initGrid = false;
		}
		return model.getDataGrid(serviceNiveaux);
	}

	@Override
	public AbstractViewGrid getView() {

		return view;
	}

	@Override
	public void rowValueChangeListener(RowValueChangeEvent e) {
		// Copies the edited cell values into the row bean before it is saved.
		view.getGrid().processUpdates(FacesContext.getCurrentInstance());
		RowItem item = (RowItem) view.getGrid().getRows().get(e.getRow());
		Domaine d = (Domaine) GridView.getDataRow(item);
		try {
			serviceNiveaux.saveDomaine(d);
			view.resetMessage();
		} catch (Throwable ex) {
			// The shared handler runs first. For a TorvavelException the message text and icon set
			// below come later, so they are the last values written.
			ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
			refreshData();
			view.refreshGrid();
			if (ex instanceof TorvavelException) {
				String messageErreur = (String) refreshMsg().get(ex.getMessage());
				view.getMessages().setValue(messageErreur);
				view.getIconeInfo().setUrl("/resources/images/Exclamation24.png");
			}
		}

	}

	/**
	 * Sets the flag as well as resetting now, so the grid read during the next render resets once
	 * more.
	 */
	private void refreshData() {
		initGrid = true;
		model.initDataGrid();
		view.getGrid().dataBind();
	}

	@Override
	public void supprimer() {

	}

	@Override
	public Model getModel() {
		return model;
	}

	public boolean isInitGrid() {
		return initGrid;
	}

	public void setInitGrid(boolean initGrid) {
		this.initGrid = initGrid;
	}

	public INiveauxService getServiceNiveaux() {
		return serviceNiveaux;
	}

	public void setServiceNiveaux(INiveauxService serviceNiveaux) {
		this.serviceNiveaux = serviceNiveaux;
	}

}
