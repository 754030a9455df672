/*
 * Drives the editable grid of Parwifi records: ajouter, rowValueChangeListener and supprimer
 * create, update and delete them through IParwifiService, while ParwifiModel holds the list and
 * ParwifiView the grid. New rows go to the front of the list that getDataGrid returns. Edits are
 * read from the grid row after the submitted values are applied. The protocol is edited as a label
 * from a shared ListSelectItemsUtil list and stored as its numeric id. The constructor checks the
 * Wifi option before anything else is built.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Parwifi;
import com.torvavel.vtp.metier.service.IParwifiService;
import com.torvavel.web.jsf.bean.ParwifiIHM;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.ParwifiModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.ParwifiView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;

public class ParwifiController extends AbstractControllerGrid {

	private ParwifiView view;

	private ParwifiModel model;

	private IParwifiService parwifiService;

	/**
	 * Bundle read once in the constructor and used only for the default label of new rows.
	 */
	private JsfResourceBundle msg;

	/**
	 * Constructeur 1
	 */
	public ParwifiController() {
		super();
		// Si l'option Wifi n'est pas active => acces interdit
		if (!RequestAnalyser.getGeneral().isWifi()) {
			// Requesting navigation does not end the constructor; the lines below still run when
			// the Wifi option is off.
			FacesContext.getCurrentInstance().getApplication().getNavigationHandler().handleNavigation(FacesContext.getCurrentInstance(), null, "acces interdit");
		}
		this.view = new ParwifiView();
		this.model = new ParwifiModel();
		msg = refreshMsg();
	}

	// #################################################################
	// ACTIONS

	/**
	 * Action ajoutLigne
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void ajouter() {
		try {
			view.resetMessage();
			// Creation de l'objet metier
			Parwifi fo = new Parwifi();
			String aDefinir = (String) msg.get("LABEL_ADEFINIR");
			// The record is saved with the to-be-defined label before a ParwifiIHM wraps it, and
			// getDataGrid may reload the list because of the menu flag before the insert at index
			// 0.
			fo.setLibelle(aDefinir);
			// Insertion dans la base de donnees
			parwifiService.saveParwifi(fo);
			// Ajout en memoire
			getDataGrid().add(0, new ParwifiIHM(fo));
			// Actualisation l'ui
			view.getGrid().dataBind();
			// Jumps to the first page so the new row at index 0 is on screen.
			view.getGrid().firePageChangeEvent(0);
		} catch (Exception e) {
			// Traitement standard d'erreur
			ExceptionHandler.gestionExceptionGrid(e, view, refreshMsg());
		}
	}

	public List<SelectItem> getProtocoleItems() {
		return ListSelectItemsUtil.getProtocoleParwifi().selectItems;
	}

	@Override
	public List getDataGrid() {
		// Coming from the menu reinitialises the model, so reopening the page shows fresh data
		// instead of the list kept by this controller.
		if (RequestAnalyser.isProvenanceMenu()) {
			model.initData();
		}
		return model.getDataGrid(parwifiService);
	}

	@Override
	public AbstractViewGrid getView() {
		return view;
	}

	@Override
	public void rowValueChangeListener(RowValueChangeEvent event) {
		try {
			// Copies the submitted cell values into the row's ParwifiIHM; without this the merge
			// would write the old values.
			view.getGrid().processUpdates(FacesContext.getCurrentInstance());
			RowItem item = (RowItem) view.getGrid().getRows().get(event.getRow());
			ParwifiIHM parwifiiIhm = (ParwifiIHM) GridView.getDataRow(item);
			// The protocol cell holds a label from the same list getProtocoleItems serves; it is
			// mapped back to its numeric id, and a null id fails on unboxing and lands in the
			// catch.
			Parwifi parwifi = parwifiiIhm.getParwifi();
			// Mettre a jour le protocole de ParwifiIHM
			int protocole = (Integer) ListSelectItemsUtil.getProtocoleParwifi().getIdOfSelectedValue(parwifiiIhm.getProtocole());
			parwifi.setProtocole(protocole);
			// Mise a jour dans la bdd
			parwifiService.mergeParwifi(parwifi);
		} catch (Exception e) {
			// Traitement standard d'erreur
			ExceptionHandler.gestionExceptionGrid(e, view, refreshMsg());
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void supprimer() {
		try {
			view.resetMessage();
			// Liste des Parwifi coches
			List<RowItem> selectedRows = view.getGrid().getSelectedRows();
			// Suppression en base de donnees.
			for (RowItem r : selectedRows) {
				// An exception on one row ends the loop, leaving later selected rows untouched;
				// the list reload after the catch runs in both cases.
				ParwifiIHM foihm = (ParwifiIHM) GridView.getDataRow(r);
				Parwifi fo = foihm.getParwifi();
				parwifiService.deleteParwifi(fo);
			}
		} catch (Exception e) {
			// Traitement standard d'erreur
			ExceptionHandler.gestionExceptionGrid(e, view, refreshMsg());
		}
		// Actualisation de la liste
		model.initData();
		// Actualisation l'ui
		view.getGrid().dataBind();
	}

	@Override
	public Model getModel() {
		return model;
	}

	// ##########################################################################"
	// GETTERs / SETTERs spring managed beans

	public IParwifiService getParwifiService() {
		return parwifiService;
	}

	/**
	 * Injected as a Spring-managed bean and needed by getDataGrid and by every action.
	 */
	public void setParwifiService(IParwifiService parwifiService) {
		this.parwifiService = parwifiService;
	}
}
