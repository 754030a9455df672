/*
 * Controller for a JSF grid of sites that belong to the source picked in the view's source combo.
 * Grid rows come from SitesModel, which loads them through the annexes service using that combo
 * value. Adding, editing and deleting rows write through the same service and then rebind the
 * grid. Both services are set by setters and must be in place before any grid action runs.
 * Failures are passed to ExceptionHandler, which reports them on the view.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Sourceacq;
import com.torvavel.vtp.metier.service.ISourceacqService;
import com.torvavel.vtp.metier.stats.Site;
import com.torvavel.vtp.metier.stats.service.IAnnexesService;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.SitesModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.SitesView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;

import java.util.Iterator;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;

public class SitesController extends AbstractControllerGrid {

	private SitesView view = new SitesView();

	private SitesModel model = new SitesModel();

	private IAnnexesService serviceAnnexes;

	private ISourceacqService serviceSource;

	@Override
	public void ajouter() {
		try {
			view.resetMessage();
			Site site = new Site();
			site.setLibelle("");
			site.setApurger(0);
			Integer idSourceSelected = view.getValueOfComboSource();
			Sourceacq s = new Sourceacq();
			s.setSourceacq(idSourceSelected);
			site.setSourceacq(s);
			// The site is saved first so that it gets its generated idcle. The label built from
			// that id is then written with a merge, so id 12 gives the label "Site12".
			serviceAnnexes.saveSite(site);

			site.setLibelle("Site" + site.getIdcle());
			serviceAnnexes.mergeSite(site);

			// The new row goes at index 0 of the model's list, and the grid jumps to page 0 so the
			// row can be seen at once.
			this.getDataGrid().add(0, site);
			view.getGrid().dataBind();
			view.getGrid().firePageChangeEvent(0);

		} catch (Throwable t) {
			ExceptionHandler.gestionExceptionGrid(t, view, refreshMsg());
		}
	}

	@Override
	public List<Object> getDataGrid() {
		// A request that arrives from the menu clears the model's data, so the rows are reloaded
		// for the current source.
		if (RequestAnalyser.isProvenanceMenu()) {
			model.initDataGrid();
		}
		return model.getDataGrid(serviceAnnexes, view.getValueOfComboSource());
	}

	@Override
	public AbstractViewGrid getView() {
		return view;
	}

	@Override
	public void rowValueChangeListener(RowValueChangeEvent e) {

		System.out.println("VTP : ******* A RowValueChangeEvent has been fired");

		// Edited cell values must be pushed into the row's data object before the Site is read
		// from it, or the old values would be saved.
		view.getGrid().processUpdates(FacesContext.getCurrentInstance());
		RowItem item = (RowItem) view.getGrid().getRows().get(e.getRow());
		Site s = (Site) GridView.getDataRow(item);
		try {
			// The source is read again from the combo, so the edited site is attached to whichever
			// source is selected now.
			Sourceacq newSource = serviceSource.getSourceacqParId(view.getValueOfComboSource());
			s.setSourceacq(newSource);

			// A null idcle means the row has never been stored, so it is inserted rather than
			// merged.
			if (s.getIdcle() == null) {
				serviceAnnexes.saveSite(s);
			} else {
				serviceAnnexes.mergeSite(s);
			}
			view.resetMessage();
		} catch (Throwable ex) {
			ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
			// After a failure the grid is reloaded from storage, which drops the in-memory edit
			// that could not be saved.
			this.refreshData();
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
				Site s = (Site) GridView.getDataRow(r);
				// Each selected row is deleted in turn. An exception stops the loop, and the catch
				// block then reloads the grid.
				serviceAnnexes.supprimerSite(s);
			}
			this.refreshData();
		} catch (Throwable ex) {
			ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
			this.refreshData();
			view.refreshGrid();
		}
	}

	/**
	 * Clearing the model makes the next getDataGrid call fetch the rows again before the grid
	 * rebinds to them.
	 */
	private void refreshData() {
		model.initDataGrid();
		view.getGrid().dataBind();
	}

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

	public ISourceacqService getServiceSource() {
		return serviceSource;
	}

	public void setServiceSource(ISourceacqService serviceSource) {
		this.serviceSource = serviceSource;
	}

	/**
	 * A new source in the combo makes the grid reload with that source's sites.
	 */
	public void onChangeSource(ValueChangeEvent e) {
		model.initDataGrid();
		view.getGrid().dataBind();

	}

}
