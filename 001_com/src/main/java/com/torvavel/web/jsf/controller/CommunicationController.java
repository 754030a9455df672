/*
 * Grid controller with a CommunicationView and a CommunicationModel that shows no rows: ajouter,
 * rowValueChangeListener and supprimer have empty bodies, and no service is read or written.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.model.CommunicationModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.view.CommunicationView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;

import java.util.ArrayList;
import java.util.List;

public class CommunicationController extends AbstractControllerGrid{

	private CommunicationView view = new CommunicationView();
	
	private CommunicationModel model = new CommunicationModel();
	
	@Override
	public void ajouter() {
		
		

	}

	@Override
	public List<Object> getDataGrid() {
		
		// A new empty list on every call, so anything added to it is lost before the next call.
		return new ArrayList<>();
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

	@Override
	public Model getModel() {
		
		return model;
	}

}
