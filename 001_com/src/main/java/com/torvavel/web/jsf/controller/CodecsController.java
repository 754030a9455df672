/*
 * Backs an editable grid of Codecs entities, each wrapped in a CodecsIHM row object that
 * CodecsModel builds with ICodecsService. ajouter stores a blank Codecs at once, reloads the data
 * and moves its row to the top. Row edits are merged through the service, and supprimer deletes
 * the codec of each selected row. Each handler that catches a failure passes it to
 * ExceptionHandler, then reloads the model and redraws the grid. The service is null until
 * setCodecsService is called.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Codecs;
import com.torvavel.vtp.metier.service.ICodecsService;
import com.torvavel.web.jsf.bean.CodecsIHM;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.CodecsModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.CodecsView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;

import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

public class CodecsController extends AbstractControllerGrid {

	private CodecsView view;

	private CodecsModel model;
	
	private ICodecsService codecsService = null;
	
	public CodecsController() {
		
		super();
		
		this.view = new CodecsView();
		
		this.model = new CodecsModel();
		
	}
	
	@Override
	public void ajouter() {
		
		RequestAnalyser.fermerFenChargementEnCours();
		
		try {
			
			this.view.resetMessage();
			
			Codecs c = new Codecs();
			
			// The blank codec is stored before the reload; its compteur is what the search below
			// matches the reloaded rows against.
			this.codecsService.saveCodecs(c);
			
			refreshData();
			
			List<CodecsIHM> ihms = getDataGrid();
			
			CodecsIHM ihmSave = null;
			
			// Finds the reloaded row that wraps the new codec by comparing compteur values.
			for (CodecsIHM ihm : ihms){
				
				if (ihm.getCodecs().getCompteur().equals(c.getCompteur())){
					
					ihmSave = ihm;
					
					break;
					
				}
				
			}
			
			// Removing and reinserting at index 0 moves the new row to the top of the list
			// returned by getDataGrid.
			getDataGrid().remove(ihmSave);
			
			getDataGrid().add(0,ihmSave);
			
			view.getGrid().dataBind();
			
			this.view.refreshGrid();
			
		} catch (Throwable e) {
			
			ExceptionHandler.gestionExceptionGrid(e, this.view, refreshMsg());
			
			refreshData();
			
			this.view.refreshGrid();
			
		}
		

	}

	@Override
	public void validerLigne(ValueChangeEvent event){
	
		// No validation or saving happens here; edited rows are merged in rowValueChangeListener.
		RequestAnalyser.fermerFenChargementEnCours();
		
		
	}
	
/**
 * Choice list for the codec column, from ListSelectItemsUtil.getCodecsSip.
 */
public List<SelectItem> getDataCodec(){
		
		return ListSelectItemsUtil.getCodecsSip();
		
	}
	
	@Override
	public List getDataGrid() {

		// Coming from the menu reinitializes the model before its data is read through the
		// service.
		if (RequestAnalyser.isProvenanceMenu()){
			
			model.initDataGrid();
			
		}
		
		return model.getDataGrid(codecsService);
		
	}

	@Override
	public AbstractViewGrid getView() {

		return this.view;
		
	}

	@Override
	public void rowValueChangeListener(RowValueChangeEvent e) {

		this.view.resetMessage();
		
		// Copies submitted values into the row objects before the edited row is read.
		this.view.getGrid().processUpdates(FacesContext.getCurrentInstance());
		
		try {
			
			RowItem item = (RowItem) this.view.getGrid().getRows().get(e.getRow());
			
			CodecsIHM ihm = (CodecsIHM) GridView.getDataRow(item);
			
			Codecs c = ihm.getCodecs();
			
			// Only merge is used, because every row shown already exists in storage: ajouter saves
			// before displaying.
			codecsService.mergeCodecs(c);
			
			
		} catch (Throwable t) {
			
			ExceptionHandler.gestionExceptionGrid(t, this.view,refreshMsg());
			
			refreshData();
			
			this.view.refreshGrid();
			
		}

	}

/**
 * Reinitializes the model and rebinds the grid; the catch blocks also call refreshGrid after it.
 */
public void refreshData(){
		
		model.initDataGrid();
		
		this.view.getGrid().dataBind();
		
	}

	@Override
	public void supprimer() {
		
		RequestAnalyser.fermerFenChargementEnCours();
		
		try {
			
				this.view.resetMessage();
	
				List<RowItem> selectedRows = this.view.getGrid().getSelectedRows();
	
				// The wrapped codec of each selected row is deleted; a failure jumps to the catch
				// block, which reloads the grid.
				for (RowItem r : selectedRows) {
	
					CodecsIHM ihm = (CodecsIHM) GridView.getDataRow(r);
	
					Codecs c = ihm.getCodecs();
	
					this.codecsService.deleteCodecs(c);
	
				}
			
				refreshData();
	
			
		} catch (Throwable e) {
			
			ExceptionHandler.gestionExceptionGrid(e, this.view, refreshMsg());
			
			refreshData();
			
			this.view.refreshGrid();
			
		}
		
		
		
	}

	@Override
	public Model getModel() {

		return this.model;
		
	}

	public ICodecsService getCodecsService() {
		return codecsService;
	}

	public void setCodecsService(ICodecsService codecsService) {
		this.codecsService = codecsService;
	}

	}
