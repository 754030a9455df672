/*
 * Manages an editable grid of bouquets for the establishment chosen in the view's establishment
 * combo. The grid rows come from the model, which is given the bouquet service and the selected
 * establishment id. Actions add a placeholder bouquet, save edited rows and delete selected rows
 * through the injected bouquet service. The model's cached rows are cleared with initDataGrid and
 * then rebound to the grid after a reload or a selection change. Failures go to ExceptionHandler,
 * which reports them in the view instead of propagating.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Motpasse;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.room.Bouquet;
import com.torvavel.vtp.metier.room.service.IBouquetService;
import com.torvavel.vtp.metier.room.service.IEtablissementService;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.BouquetModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.BouquetView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;

import java.util.Iterator;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

/**
 * Controller pour les bouquets
 * 
 */
public class BouquetController extends AbstractControllerGrid {

	/**
	 * Holds the grid rows between requests, so each change of context must call initDataGrid
	 * before the grid reloads.
	 */
	private BouquetModel model;
	private BouquetView view;
	/**
	 * Injected through its setter and not set by the constructor, so it is null until that setter
	 * runs.
	 */
	private IBouquetService bouquetService;
	private IEtablissementService etablissementService;

	public BouquetController() {
		model = new BouquetModel();
		view = new BouquetView();
	}

	/**
	 * Creates a bouquet with a placeholder label for the selected establishment, persists it, and
	 * shows it as the first grid row.
	 */
	public void ajouter() {
		try {
			String idEtStr = (String) view.getEtablissements().getValue();
			// The combo value "-1" still parses to an Integer, so the "-1" check that follows is
			// what rejects the no-establishment entry.
			Integer idEtab = Integer.valueOf(idEtStr);
			if ("-1".equals(idEtStr)) {
				throw new TorvavelException("ERREUR_TBCHAMBRE_ETABLISSEMENT");
			}
			view.resetMessage();
			Bouquet b = new Bouquet();
			b.setLibelle((String) refreshMsg().get("LABEL_ADEFINIR"));
			b.setIdetablissement(idEtab);
			b.setDroit("TU");
			bouquetService.saveBouquet(b);

			// Inserts into the model's cached list instead of reloading, so the new row appears at
			// the top without another query.
			getDataGrid().add(0, b);

			view.getGrid().dataBind();
			// Jumps to the first page, where the row inserted at index 0 is shown.
			view.getGrid().firePageChangeEvent(0);
		} catch (Throwable t) {

			ExceptionHandler.gestionExceptionGrid(t, view, refreshMsg());
		}
	}

	@SuppressWarnings("unchecked")
	public List getDataGrid() {
		// A request coming from the menu clears the cache, so stale rows from an earlier visit are
		// not shown.
		if (RequestAnalyser.isProvenanceMenu()) {
			model.initDataGrid();
		}
		return model.getDataGrid(bouquetService, Integer.valueOf((String) view
				.getEtablissements().getValue()));
	}

	public AbstractViewGrid getView() {
		return view;
	}

	public void rowValueChangeListener(RowValueChangeEvent e) {
		// Copies the submitted cell values into the row objects before the edited row is read.
		view.getGrid().processUpdates(FacesContext.getCurrentInstance());
		RowItem item = (RowItem) view.getGrid().getRows().get(e.getRow());
		Bouquet b = (Bouquet) GridView.getDataRow(item);
		try {
			// Only rows that already have a counter are merged.
			if (b.getCompteur() != null) {
				bouquetService.mergeBouquet(b);
			}
			view.resetMessage();

		} catch (Throwable ex) {
			ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
			// After a failure the data is reloaded from the service, which drops the rejected
			// edits from the grid.
			refreshData();
			view.refreshGrid();
		}
	}

	public void supprimer() {
		try {
			view.resetMessage();
			List<RowItem> selectedRows = view.getGrid().getSelectedRows();
			for (Iterator<RowItem> iterator = selectedRows.iterator(); iterator
					.hasNext();) {
				RowItem r = iterator.next();
				Bouquet b = (Bouquet) GridView.getDataRow(r);
				bouquetService.supprimerBouquet(b);
			}

			refreshData();
		} catch (Throwable ex) {
			ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
			refreshData();
			view.refreshGrid();
		}

	}

	/**
	 * Clears the model cache and rebinds, so the next getDataGrid call queries the service again.
	 */
	private void refreshData() {
		model.initDataGrid();
		view.getGrid().dataBind();
	}

	public Model getModel() {
		return model;
	}

	public List<SelectItem> getEtablissements() {
		Motpasse user = RequestAnalyser.getUserLogin();
		return ListSelectItemsUtil.getEtablissementItems(
				getEtablissementService(), user, refreshMsg());
	}

	/**
	 * Lorsque le type de bouquet change, recharge la grille
	 * 
	 * @param e
	 */
	public void onChangeType(ValueChangeEvent e) {
		if (view.getTypeBug() != view.getType()) {
			view.setTypeBug(view.getType());
			model.initDataGrid();
			view.getGrid().dataBind();
		}
	}

	/**
	 * Lorsque un etablissement change
	 * 
	 * @param e
	 */
	public void onChangeEtablissement(ValueChangeEvent e) {
		// Reloads only when the combo differs from the one recorded at the last change.
		if (view.getEtablissementsBug() != view.getEtablissements()) {
			view.setEtablissementsBug(view.getEtablissements());
			model.initDataGrid();
			view.getGrid().dataBind();
		}
	}

	public IBouquetService getBouquetService() {
		return bouquetService;
	}

	public void setBouquetService(IBouquetService bouquetService) {
		this.bouquetService = bouquetService;
	}

	public IEtablissementService getEtablissementService() {
		return etablissementService;
	}

	public void setEtablissementService(
			IEtablissementService etablissementService) {
		this.etablissementService = etablissementService;
	}
}
