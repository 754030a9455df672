/*
 * Edits a grid of Langue records tied to the acquisition source chosen in the view's combo. Rows
 * come from the model for that source, and the model's data is reinitialised on entry from the
 * menu, on a source change and after a delete. Adding saves a blank record first so that it gets a
 * key, then names it from that key and shows it at the top. An edited row always takes the combo's
 * current source and is saved or merged depending on whether it already has a key.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Sourceacq;
import com.torvavel.vtp.metier.service.ISourceacqService;
import com.torvavel.vtp.metier.stats.Langue;
import com.torvavel.vtp.metier.stats.service.IAnnexesService;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.LangueModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.LangueView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;

import java.util.Iterator;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;

public class LangueController extends AbstractControllerGrid
{
	// Initialisation --------------------------------------------------------------------

	public LangueController()
	{
		this.view = new LangueView();
		this.model = new LangueModel();
	}

	// Methodes --------------------------------------------------------------------------

	@Override
	public void ajouter()
	{
		try
		{
			this.view.resetMessage();

			// création de l'objet
			Langue l = new Langue();
			l.setLibelle("");
			l.setApurger(0);

			Integer idSourceSelected = this.view.getValueOfComboSource();
			Sourceacq s = new Sourceacq();
			s.setSourceacq(idSourceSelected);
			l.setSourceacq(s);
			
			// The save comes first so the record gets its key, because the label needs it: key 12
			// gives "Langue12". The merge then stores that label.
			this.serviceAnnexes.saveLangue(l);

			l.setLibelle("Langue" + l.getIdcle()); 
			this.serviceAnnexes.mergeLangue(l);

			// Adds the new record at index 0 of the grid list, then rebinds and goes to page 0 so
			// it is visible.
			this.getDataGrid().add(0, l);
			this.view.getGrid().dataBind();
			this.view.getGrid().firePageChangeEvent(0);
		}
		catch (Throwable t)
		{
			ExceptionHandler.gestionExceptionGrid(t, this.view, refreshMsg());
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<Object> getDataGrid()
	{
		// Coming from the menu reinitialises the model's data before it is read for the current
		// source.
		if (RequestAnalyser.isProvenanceMenu())
		{
			this.model.initDataGrid();
		}

		return (List<Object>)this.model.getDataGrid(this.serviceAnnexes, this.view.getValueOfComboSource());
	}

	@Override
	public AbstractViewGrid getView() { return view;}

	@Override
	public void rowValueChangeListener(RowValueChangeEvent e)
	{
		System.out.println("VTP : ******* A RowValueChangeEvent has been fired");

		// Applies the submitted cell values to the row objects before the edited row is read.
		this.view.getGrid().processUpdates(FacesContext.getCurrentInstance());
		
		RowItem item = (RowItem)this.view.getGrid().getRows().get(e.getRow());
		Langue l = (Langue)GridView.getDataRow(item);
		try
		{
			Sourceacq newSource = this.serviceSource.getSourceacqParId(this.view.getValueOfComboSource());
			l.setSourceacq(newSource);
			
			// A row without a key is new and is saved; a row with a key is merged.
			if (l.getIdcle() == null)
				this.serviceAnnexes.saveLangue(l);
			else
				this.serviceAnnexes.mergeLangue(l);

			this.view.resetMessage();
		}
		catch (Throwable ex)
		{
			ExceptionHandler.gestionExceptionGrid(ex, this.view, refreshMsg());
			this.refreshData();
			this.view.refreshGrid();
		}
	}

	/**
	 * Deletes the selected rows one at a time. A failure stops the loop with earlier deletions
	 * kept, then reloads and redraws the grid.
	 */
	@Override
	public void supprimer()
	{
		try
		{
			this.view.resetMessage();

			// on récupere les sélections
			List<RowItem> selectedRows = this.view.getGrid().getSelectedRows();
			Iterator<RowItem> iterator = selectedRows.iterator();
			RowItem r;
			Langue l;
			while (iterator.hasNext())
			{
				r = (RowItem)iterator.next();
				l = (Langue)GridView.getDataRow(r);

				// on supprime les objets sélectionnés dans la base
				this.serviceAnnexes.supprimerLangue(l);
			}

			this.refreshData();
		}
		catch (Throwable ex)
		{
			ExceptionHandler.gestionExceptionGrid(ex, this.view, refreshMsg());
			this.refreshData();
			this.view.refreshGrid();
		}
	}

	/**
	 * Reinitialises the model's data, then rebinds the grid.
	 */
	private void refreshData()
	{
		this.model.initDataGrid();
		this.view.getGrid().dataBind();
	}

	// Implémentation --------------------------------------------------------------------
	
	@Override
	public Model getModel() { return this.model; }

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
	
	// Attributs -------------------------------------------------------------------------
	private LangueView view;
	private LangueModel model;

	private IAnnexesService serviceAnnexes;
	private ISourceacqService serviceSource;

	/**
	 * A new source reinitialises the model's data and rebinds, so the grid shows the languages of
	 * that source.
	 */
	public void onChangeSource(ValueChangeEvent e)
	{
		this.model.initDataGrid();
		this.view.getGrid().dataBind();
	}
	
}
