/*
 * Backs the editable grid of Partv records: ajouter, rowValueChangeListener and supprimer create,
 * update and delete them through IPartvService, while PartvModel holds the list and PartvView the
 * grid. getDataGrid is the shared way into the list, and ajouter puts new rows at its front. Edits
 * are read back from the grid row once the submitted values are applied. Protocol and account
 * number are edited as labels from shared ListSelectItemsUtil lists and stored as numeric ids. The
 * constructor checks the TV option before anything else is built.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Partv;
import com.torvavel.vtp.metier.service.IPartvService;
import com.torvavel.web.jsf.bean.PartvIHM;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.PartvModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.PartvView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;

public class PartvController extends AbstractControllerGrid {

	private PartvView view;

	private PartvModel model;

	private IPartvService partvService;

	/**
	 * Bundle read once in the constructor and used only for the default label of new rows; the
	 * error paths fetch a fresh one with refreshMsg().
	 */
	private JsfResourceBundle msg;

	/**
	 * Constructeur 1
	 */
	public PartvController() {
		super();
		// Si l'option TV n'est pas active => acces interdit
		if (!RequestAnalyser.getGeneral().isTv()) {
			// Asking for navigation does not end the constructor, so view, model and msg are still
			// set up when the TV option is off.
			FacesContext.getCurrentInstance().getApplication().getNavigationHandler().handleNavigation(FacesContext.getCurrentInstance(), null, "acces interdit");
		}
		this.view = new PartvView();
		this.model = new PartvModel();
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
			Partv fo = new Partv();
			String aDefinir = (String) msg.get("LABEL_ADEFINIR");
			// The record is saved with the bundle's to-be-defined label before being wrapped, so
			// the PartvIHM put at index 0 holds the object that was just saved.
			fo.setLibelle(aDefinir);
			// Insertion dans la base de donnees
			partvService.savePartv(fo);
			// Ajout en memoire
			getDataGrid().add(0, new PartvIHM(fo));
			// Actualisation l'ui
			view.getGrid().dataBind();
			// Moves the grid to its first page so the row just inserted at index 0 is visible.
			view.getGrid().firePageChangeEvent(0);
		} catch (Exception e) {
			// Traitement standard d'erreur
			ExceptionHandler.gestionExceptionGrid(e, view, refreshMsg());
		}
	}

	public List<SelectItem> getProtocoleItems() {
		return ListSelectItemsUtil.getProtocolePartv().selectItems;
	}
	
	public List<SelectItem> getAccountnumberItems() {
		return ListSelectItemsUtil.getAccountnumberTv().selectItems;
	}
	
	
	@Override
	public List getDataGrid() {
		// Arriving from the menu reinitialises the model before it is read, so reopening the page
		// does not reuse the list this controller already held.
		if (RequestAnalyser.isProvenanceMenu()) {
			model.initData();
		}
		return model.getDataGrid(partvService);
	}

	@Override
	public AbstractViewGrid getView() {
		return view;
	}

	@Override
	public void rowValueChangeListener(RowValueChangeEvent event) {
		try {
			// Applies the submitted cell values to the bound PartvIHM first; without this the
			// merge below would save the previous values.
			view.getGrid().processUpdates(FacesContext.getCurrentInstance());
			RowItem item = (RowItem) view.getGrid().getRows().get(event.getRow());
			PartvIHM partviIhm = (PartvIHM) GridView.getDataRow(item);
			// The grid holds protocol and account number as display labels; getIdOfSelectedValue
			// maps each back to the numeric id stored on Partv, and a null id fails when it is
			// unboxed and is handled by the catch.
			Partv partv = partviIhm.getPartv();
			// Mettre a jour le protocole de PartvIHM
			int protocole = (Integer) ListSelectItemsUtil.getProtocolePartv().getIdOfSelectedValue(partviIhm.getProtocole());
			partv.setProtocole(protocole);
			// Mettre a jour le accountnumber de PartvIHM
			int accountnumberLg = (Integer) ListSelectItemsUtil.getAccountnumberTv().getIdOfSelectedValue(partviIhm.getAccountnumber());
			partv.setAccountnumber(accountnumberLg);
			// Mise a jour dans la bdd
			partvService.mergePartv(partv);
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
			// Liste des Partv coches
			List<RowItem> selectedRows = view.getGrid().getSelectedRows();
			// Suppression en base de donnees.
			for (RowItem r : selectedRows) {
				// A failure on one row stops the loop, so the later selected rows are not
				// processed; the reload after the catch runs either way.
				PartvIHM foihm = (PartvIHM) GridView.getDataRow(r);
				Partv fo = foihm.getPartv();
				partvService.deletePartv(fo);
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

	public IPartvService getPartvService() {
		return partvService;
	}

	/**
	 * Injected as a Spring-managed bean; it must be set before getDataGrid or any action runs,
	 * since each of them calls this service.
	 */
	public void setPartvService(IPartvService partvService) {
		this.partvService = partvService;
	}
}
