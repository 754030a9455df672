/*
 * Manages the editable grid of ranges (Parplage), which the model loads from the injected service.
 * A new row is saved, then labelled from its plage value and merged. An edited row is merged or
 * saved depending on whether plage is set, and deletion is refused for ranges numbered 100 or
 * below. After failures and deletions, refreshData reinitialises the model and rebinds the grid.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Parplage;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IParplageService;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.ParplageModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.ParplageView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;

import java.util.Iterator;
import java.util.List;

import javax.faces.context.FacesContext;

public class ParplageController extends AbstractControllerGrid {

	private ParplageModel model = new ParplageModel();
	private ParplageView view = new ParplageView();

	private IParplageService serviceParplage;

	@Override
	public void ajouter() {
		view.resetMessage();
		// A new range starts with plageint 0 and is inserted at the top of the grid list before it
		// is saved.
		Parplage p = getDefaultParplage();
		getDataGrid().add(0, p);
		serviceParplage.saveParplage(p);
		// The label is built after the save from the plage value the entity then holds, e.g. plage
		// 105 gives "plage105", and the merge stores it.
		p.setLibelle(new StringBuilder("plage").append(p.getPlage())
				.toString());
		serviceParplage.mergeParplage(p);
		view.getGrid().dataBind();
		view.getGrid().firePageChangeEvent(0);
	}

	private Parplage getDefaultParplage() {
		Parplage p = new Parplage();
		p.setPlageint(0);
		return p;
	}

	@Override
	public void rowValueChangeListener(RowValueChangeEvent e) {
		view.resetMessage();
		System.out
				.println("VTP : ******* A RowValueChangeEvent has been fired");

		view.getGrid().processUpdates(FacesContext.getCurrentInstance());
		RowItem item = (RowItem) view.getGrid().getRows().get(e.getRow());
		Parplage p = (Parplage) GridView.getDataRow(item);

		try {
			// A row with a null plage has not been stored yet, so it is saved; otherwise the edit
			// is merged into the existing record.
			if (p.getPlage() != null) {
				serviceParplage.mergeParplage(p);
			} else {
				serviceParplage.saveParplage(p);
			}
			view.resetMessage();
		} catch (Throwable ex) {
			ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
			refreshData();
			view.refreshGrid();
		}
	}

	@Override
	public void supprimer() {
		view.resetMessage();
		view.getGrid().processUpdates(FacesContext.getCurrentInstance());
		
		List<RowItem> selectedRows = view.getGrid().getSelectedRows();
		Iterator<RowItem> iterator = selectedRows.iterator();
		
		while(iterator.hasNext()) {
			
			RowItem r = iterator.next();
			Parplage p = (Parplage) GridView.getDataRow(r);
		try {
			// Only ranges numbered above 100 are deleted, e.g. 101 is removed while 100 or a null
			// row raises ERREUR_PLAGE_SUPPR_IMPOSSIBLE_DEFAUT; the error is handled per row, so
			// the loop goes on with the rest of the selection.
			if (p != null &&
					p.getPlage() > 100) {
				serviceParplage.deleteParplage(p);
			}
			else {
				throw new TorvavelException("ERREUR_PLAGE_SUPPR_IMPOSSIBLE_DEFAUT");
			}
		} catch (Throwable ex) {
			ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
			refreshData();
			view.refreshGrid();
		}
		}
		
		// Final reload after the loop so the grid shows the remaining ranges.
		refreshData();
	}

	public void refreshData() {
		model.initDataGrid();
		view.getGrid().dataBind();
	}

	@Override
	public Model getModel() {
		return model;
	}

	@Override
	public AbstractViewGrid getView() {
		return view;
	}

	public IParplageService getServiceParplage() {
		return serviceParplage;
	}

	public void setServiceParplage(IParplageService serviceParplage) {
		this.serviceParplage = serviceParplage;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List getDataGrid() {
		// Coming from the menu forces a fresh load instead of reusing the model's cached list.
		if (RequestAnalyser.isProvenanceMenu()) {
			model.initDataGrid();
		}
		return model.getDataGrid(serviceParplage);
	}

}
