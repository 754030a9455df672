/*
 * Manages an editable grid of Frais rows for the source chosen in the view's source combo.
 * getDataGrid asks the model for the rows of that source, and the model is reinitialised first
 * when the request comes from the menu. ajouter, rowValueChangeListener and supprimer write
 * through the annexes service, then rebind the grid. Each row is a FraisIHM that wraps a Frais and
 * its displayed level 1. A row edit relies on the niv1 combo kept by getNiveaux1Combo to turn the
 * displayed level-1 label back into an id. Any Throwable goes to ExceptionHandler, which reports
 * it in the view.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Sourceacq;
import com.torvavel.vtp.metier.service.ISourceacqService;
import com.torvavel.vtp.metier.stats.Frais;
import com.torvavel.vtp.metier.stats.Niveau1;
import com.torvavel.vtp.metier.stats.service.IAnnexesService;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.web.jsf.bean.FraisIHM;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.FraisModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.DataComboGrid;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.FraisView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;

import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

public class FraisController extends AbstractControllerGrid {

	private FraisView view = new FraisView();

	private FraisModel model = new FraisModel();

	private IAnnexesService	serviceAnnexes;
	private ISourceacqService serviceSource;
	private INiveauxService	serviceNiveaux;

	/**
	 * Holds the combo built by the latest getNiveaux1Combo call, so rowValueChangeListener can
	 * look up the id of a level-1 label.
	 */
	private DataComboGrid	niv1;




	@Override
	public void ajouter()
	{


		try
		{
			this.view.resetMessage();

			// A new row starts with an empty label, apurger 0, zero cost and discount, no level 1
			// (idniv1 null, numniv1 -1) and only the id of the source selected in the combo.
			final Frais f = new Frais();
			f.setLibelle("");
			f.setApurger(0);
			final Integer idSourceSelected = this.view.getValueOfComboSource();
			final Sourceacq s = new Sourceacq();
			s.setSourceacq(idSourceSelected);
			f.setSourceacq(s);
			f.setIdniv1(null);
			f.setCout(0d);
			f.setRemise(0d);
			f.setNumniv1(-1);

			// This save must come before the label is built, because it assigns the idcle that the
			// label uses.
			this.serviceAnnexes.saveFrais(f);

			// Le libellé par défaut est construit à partir de l'idcle attribué lors de l'enregistrement
			f.setLibelle("Frais" + f.getIdcle());
			final FraisIHM ihm = new FraisIHM();
			ihm.setFrais(f);
			// idniv1 is null, so the display bean gets a placeholder level 1 labelled Aucun(e).
			// The placeholder is set only on the FraisIHM, not on the saved Frais.
			final Niveau1 bidon = new Niveau1();
			bidon.setLibelle("Aucun(e)");
			ihm.setNiv1(bidon);


			// The second write stores the generated label. For example, idcle 42 gives Frais42.
			this.serviceAnnexes.mergeFrais(f);

			// Puts the row at the head of the list returned by getDataGrid, rebinds, then moves to
			// page 0 so the new row shows first.
			this.getDataGrid().add(0, ihm);
			this.view.getGrid().dataBind();
			this.view.getGrid().firePageChangeEvent(0);

		}
		catch (final Throwable t)
		{
			// The grid is not reloaded here, so the list keeps whatever was added before the
			// failure.
			ExceptionHandler.gestionExceptionGrid(t, this.view, this.refreshMsg());
		}

	}




	@Override
	public List getDataGrid()
	{
		// The model is reinitialised only when the page is entered from the menu. Other requests
		// reuse the model's current state.
		if (RequestAnalyser.isProvenanceMenu()) {
			this.model.initDataGrid(this.serviceNiveaux);
		}

		final Integer idSource = this.view.getValueOfComboSource();
		return this.model.getDataGrid(this.serviceAnnexes, this.serviceNiveaux, idSource);
	}





	@Override
	public AbstractViewGrid getView() {
		return this.view;
	}




	public List<SelectItem> getSourcesItems() {
		return ListSelectItemsUtil.getSourcesacqItems(this.serviceSource);
	}




	@Override
	public void rowValueChangeListener(final RowValueChangeEvent e)
	{
		System.out.println("VTP : ******* A RowValueChangeEvent has been fired");
		// processUpdates copies the submitted cells into the row beans before the row at
		// e.getRow() is read.
		this.view.getGrid().processUpdates(FacesContext.getCurrentInstance());
		final RowItem item = (RowItem) this.view.getGrid().getRows().get(e.getRow());
		final FraisIHM ihm = (FraisIHM) GridView.getDataRow(item);
		final Frais f = ihm.getFrais();

		try {
			// The level-1 column holds a label, so niv1 turns it back into the String id written
			// to idniv1.
			final String libelleNiv1 = ihm.getNiv1().getLibelle();
			final String idNiv = (String) this.niv1.getIdOfSelectedValue(libelleNiv1);
			f.setIdniv1(idNiv);


			// A null idcle means the row has never been stored, so it is saved. Otherwise it is
			// merged.
			if (f.getIdcle() == null) {
				this.serviceAnnexes.saveFrais(f);
			}
			else {
				this.serviceAnnexes.mergeFrais(f);
			}
			this.view.resetMessage();
		}
		catch (final Throwable ex) {
			// On failure the model is reinitialised and the grid rebound and refreshed, so the
			// grid is redrawn from the model after the failed edit.
			ExceptionHandler.gestionExceptionGrid(ex, this.view, this.refreshMsg());
			this.refreshData();
			this.view.refreshGrid();
		}

	}





	/**
	 * Reinitialises the model and rebinds the grid. supprimer and the edit error path both use it.
	 */
	private void refreshData()
	{
		this.model.initDataGrid(this.serviceNiveaux);
		this.view.getGrid().dataBind();
	}




	@Override
	public void supprimer()
	{
		try {
			this.view.resetMessage();

			// Rows are deleted one at a time. An exception stops the loop with the earlier rows
			// already deleted, and the catch then reloads the grid.
			final List<RowItem> selectedRows = this.view.getGrid().getSelectedRows();

			for (final RowItem r : selectedRows)
			{
				final FraisIHM f = (FraisIHM) GridView.getDataRow(r);
				this.serviceAnnexes.supprimerFrais(f.getFrais());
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
		// A new source makes the loaded rows stale, so the model is reinitialised before the grid
		// is rebound.
		this.model.initDataGrid(this.serviceNiveaux);
		this.view.getGrid().dataBind();
	}




	public DataComboGrid getNiveaux1Combo() {
		// Each call builds a new combo and replaces niv1 with it.
		final DataComboGrid d = ListSelectItemsUtil.getNiveaux1Combo(this.serviceNiveaux);
		this.niv1 = d;
		return d;
	}




	public INiveauxService getServiceNiveaux() {
		return this.serviceNiveaux;
	}




	public void setServiceNiveaux(final INiveauxService serviceNiveaux) {
		this.serviceNiveaux = serviceNiveaux;
	}

	public String getTailleDataGrid(){
		// Goes through getDataGrid, so a request from the menu also reinitialises the model.
		return this.getDataGrid().size()+"";
	}




}
