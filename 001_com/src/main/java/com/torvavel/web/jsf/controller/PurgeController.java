/*
 * Grid controller that pairs a PurgeView and PurgeModel with the generic grid base class and calls
 * an injected IPurgeService. Validating a row is the only action that reaches the service.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.stats.service.IPurgeService;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.model.PurgeModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.view.PurgeView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;

import java.util.List;

import javax.faces.event.ValueChangeEvent;

public class PurgeController extends AbstractControllerGrid {

	private PurgeView view = new PurgeView();

	private PurgeModel model = new PurgeModel();

	/**
	 * Injected through the setter. It must be set before validerLigne runs, otherwise that call
	 * throws NullPointerException.
	 */
	private IPurgeService servicePurge;

	public IPurgeService getServicePurge() {
		return servicePurge;
	}

	public void setServicePurge(IPurgeService servicePurge) {
		this.servicePurge = servicePurge;
	}

	@Override
	public void ajouter() {

	}

	@Override
	public List<Object> getDataGrid() {
		return null;
	}

	@Override
	public AbstractViewGrid getView() {
		return view;
	}

	@Override
	public void validerLigne(ValueChangeEvent v) {
		// The event's values are not read: each validation makes the same purge call with the
		// fixed argument 2.
		servicePurge.purge(2);
	}

	@Override
	public void supprimer() {

	}

	@Override
	public Model getModel() {
		return model;
	}

	@Override
	public void rowValueChangeListener(RowValueChangeEvent e) {

	}

}
