/*
 * Manages an editable grid of Genre rows for the source chosen in the view's source combo. The
 * flow matches the other grids: getDataGrid reads through the model for that source,
 * reinitialising it on entry from the menu. ajouter saves then merges a new genre with a generated
 * label. Edits save or merge, and deletes reload the model. The rows are the Genre objects
 * themselves, with no display wrapper. Any Throwable goes to ExceptionHandler, and the edit and
 * delete error paths also reload the grid.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Sourceacq;
import com.torvavel.vtp.metier.service.ISourceacqService;
import com.torvavel.vtp.metier.stats.Genre;
import com.torvavel.vtp.metier.stats.service.IAnnexesService;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.GenreModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.GenreView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;

import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;

public class GenreController extends AbstractControllerGrid {

	private GenreView view = new GenreView();

	private GenreModel model = new GenreModel();

	private IAnnexesService	serviceAnnexes;
	private ISourceacqService serviceSource;


	@Override
	public void ajouter()
	{


		try
		{
			this.view.resetMessage();

			// A new genre starts with an empty label, apurger 0 and a source that carries only the
			// id selected in the combo.
			final Genre g = new Genre();
			g.setLibelle("");
			g.setApurger(0);
			final Integer idSourceSelected = this.view.getValueOfComboSource();
			final Sourceacq s = new Sourceacq();
			s.setSourceacq(idSourceSelected);
			g.setSourceacq(s);

			// The first save assigns the idcle that the generated label needs, so it must come
			// first.
			this.serviceAnnexes.saveGenre(g);

			// Le libellé par défaut est construit à partir de l'idcle attribué lors de l'enregistrement
			g.setLibelle("Genre" + g.getIdcle());
			// The second write stores the generated label. For example, idcle 7 gives Genre7.
			this.serviceAnnexes.mergeGenre(g);

			// The Genre is put first in the list directly, then the grid shows page 0.
			this.getDataGrid().add(0, g);
			this.view.getGrid().dataBind();
			this.view.getGrid().firePageChangeEvent(0);

		}
		catch (final Throwable t)
		{
			ExceptionHandler.gestionExceptionGrid(t, this.view, this.refreshMsg());
		}

	}




	@Override
	public List getDataGrid()
	{
		// The model is reinitialised only when the page is entered from the menu.
		if (RequestAnalyser.isProvenanceMenu()) {
			this.model.initDataGrid();
		}

		final Integer idSource = this.view.getValueOfComboSource();
		return this.model.getDataGrid(this.serviceAnnexes, idSource);
	}





	@Override
	public AbstractViewGrid getView() {
		return this.view;
	}


	@Override
	public void rowValueChangeListener(final RowValueChangeEvent e)
	{
		System.out.println("VTP : ******* A RowValueChangeEvent has been fired");
		// processUpdates fills the row beans from the submitted cells before the row at e.getRow()
		// is read.
		this.view.getGrid().processUpdates(FacesContext.getCurrentInstance());
		final RowItem item = (RowItem) this.view.getGrid().getRows().get(e.getRow());
		final Genre g = (Genre) GridView.getDataRow(item);
		try {
			// The full Sourceacq for the combo's current id is loaded and set on the row, so every
			// edit writes the genre under the selected source.
			final Sourceacq newSource = this.serviceSource.getSourceacqParId(this.view.getValueOfComboSource());
			g.setSourceacq(newSource);


			// A null idcle means the row has never been stored, so it is saved. Otherwise it is
			// merged.
			if (g.getIdcle() == null) {
				this.serviceAnnexes.saveGenre(g);
			}
			else {
				this.serviceAnnexes.mergeGenre(g);
			}
			this.view.resetMessage();
		}
		catch (final Throwable ex) {
			ExceptionHandler.gestionExceptionGrid(ex, this.view, this.refreshMsg());
			// After a failure the model is reinitialised, then the grid is rebound and refreshed.
			this.refreshData();
			this.view.refreshGrid();
		}

	}





	/**
	 * Reinitialises the model and rebinds the grid. supprimer and the error paths use it.
	 */
	private void refreshData()
	{
		this.model.initDataGrid();
		this.view.getGrid().dataBind();
	}




	@Override
	public void supprimer()
	{
		try {
			this.view.resetMessage();

			final List<RowItem> selectedRows = this.view.getGrid().getSelectedRows();

			// An exception stops the loop with earlier rows already deleted, and the catch reloads
			// the grid.
			for (final RowItem r : selectedRows)
			{
				final Genre g = (Genre) GridView.getDataRow(r);
				this.serviceAnnexes.supprimerGenre(g);
			}

			this.refreshData();
		}
		catch (final Throwable ex) {
			ExceptionHandler.gestionExceptionGrid(ex, this.view, this.refreshMsg());
			this.refreshData();
			this.view.refreshGrid();
		}


	}




	@Override
	public Model getModel() {
		return this.model;
	}


	public IAnnexesService getServiceAnnexes() {
		return this.serviceAnnexes;
	}




	public void setServiceAnnexes(final IAnnexesService serviceAnnexes) {
		this.serviceAnnexes = serviceAnnexes;
	}




	public ISourceacqService getServiceSource() {
		return this.serviceSource;
	}




	public void setServiceSource(final ISourceacqService serviceSource) {
		this.serviceSource = serviceSource;
	}

	/**
	 * Listener du changement de la combo source
	 * @param e
	 */
	public void onChangeSource(final ValueChangeEvent e) {
		// Changing the source makes the loaded rows stale, so the model is reinitialised before
		// the grid is rebound.
		this.model.initDataGrid();
		this.view.getGrid().dataBind();
	}

}
