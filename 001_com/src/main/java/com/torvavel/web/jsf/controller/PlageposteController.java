/*
 * Edits, per acquisition source, a grid of Plageposte rows that each hold a debut and fin integer
 * range, and stores them through IPlageposteService. The sources combo is filled by
 * getSourcesItems, which also selects the first source. Its value then drives getDataGrid, ajouter
 * and the model's loading. Edits go through rowValueChangeListener, which rejects reversed or
 * overlapping ranges before saving. onChangeSource and navigation from the menu both reset the
 * model, so the next getDataGrid reloads rows for the current source.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Plageposte;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IPlageposteService;
import com.torvavel.vtp.metier.service.ISourceacqService;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.PlageposteModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.PlageposteView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;

import java.util.ArrayList;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

/**
 * Controleur de la vue Plageposte utilisant le patron MVC
 *
 */
public class PlageposteController extends AbstractControllerGrid{

	/**
	 * Composant graphique de la vue
	 */
	private PlageposteView view;
	
	private PlageposteModel model;
	
	/**
	 * Injected through its setter and used only to build the sources combo list.
	 */
	private ISourceacqService sourceacqService;
	
	/**
	 * Injected through its setter and used to load, save and delete rows.
	 */
	private IPlageposteService plageposteService;
	
	
	
	public PlageposteController(){
		
		this.view = new PlageposteView();
		
		this.model = new PlageposteModel();
	}
	
	/**
	 * Cached combo list, kept until a request from the menu clears it.
	 */
	private List<SelectItem> dataSource = null;
	
	public List<SelectItem> getSourcesItems(){
		
		/**
		 * Dans le cas d'une navigation via le menu on recharge
		 * la liste
		 */
		if(RequestAnalyser.isProvenanceMenu()){
			dataSource = null;
		}
		
		// When the list is rebuilt, its first entry becomes the selected source. An empty list
		// makes get(0) throw IndexOutOfBoundsException.
		if(dataSource == null){
			
			dataSource = ListSelectItemsUtil.getSourcesacqItems(sourceacqService);
			
			String first = (String) dataSource.get(0).getValue();
			view.getSources().setValue(first);
		}
		
		return dataSource;
	}
	
	@Override
	public void ajouter(){
		
		view.resetMessage();
		Plageposte pp = new Plageposte();
		pp.setSourceacq(getIdComboSource());
		// Inserted at index 0 so the new row appears at the top. It has no compteur yet, so the
		// overlap check skips it when other rows are edited.
		getDataGrid().add(0, pp);
		view.getGrid().dataBind();
	}
	
	private int getIdComboSource(){
		// The combo holds the id as a String; a null or non-numeric value makes Integer.valueOf
		// throw NumberFormatException.
		return Integer.valueOf((String) view.getSources().getValue());
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public List getDataGrid(){
		
		/**
		 * Dans le cas d'une navigation via le menu on recharge
		 * les donnees de la grille
		 */
		if(RequestAnalyser.isProvenanceMenu()){
			model.initDataGrid();
		}

		// Passes the selected source id to the model along with the service used to load the rows.
		return model.getDataGrid(plageposteService, getIdComboSource());
	}

	@Override
	public AbstractViewGrid getView() {
		return view;
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public void rowValueChangeListener(RowValueChangeEvent event) {
		
		view.resetMessage();
		
		// Copies the submitted cell values into the row objects first, so ppEdit holds the edited
		// debut and fin.
		view.getGrid().processUpdates(FacesContext.getCurrentInstance());
		RowItem item = (RowItem) view.getGrid().getRows().get(event.getRow());
		
		Plageposte ppEdit = (Plageposte) GridView.getDataRow(item);
		
		try {
			
			// A row with debut or fin still empty is neither checked nor saved.
			if(ppEdit.getFin() != null && ppEdit.getDebut() != null){
				
				/**
				 * On verifie que debut n'est pas sup a fin
				 */
				if(ppEdit.getFin().compareTo(ppEdit.getDebut())<0){
					throw new TorvavelException("ERREUR_PERIODE_ANALYSEUR");
				}
				
				/**
				 * On verifie que la plage attribuee a la ligne
				 * editee ne chevauche pas une autre plage existante (sauf
				 * si c'est la meme ligne editee)
				 */
				List<Plageposte> pps = (List<Plageposte>) getDataGrid();
				
				for(Plageposte pp : pps){

					/**
					 * On compare les plages de fin et debut de la ligne courante 
					 * de la boucle
					 * Cela revient a prendre une autre ligne differente de la ligne editee
					 */
					if(pp.getCompteur() != null && !pp.getCompteur().equals(ppEdit.getCompteur())){
						
						Integer debut = ppEdit.getDebut();
						Integer fin = ppEdit.getFin();
						Integer debutRemise = pp.getDebut();
						Integer finRemise = pp.getFin();
						
						// The bounds are inclusive, so touching ranges count as overlapping. For
						// example, editing to [20, 30] against an existing [10, 20] gives 20 <= 20
						// and 30 >= 10, and the error parameter becomes " [10 - 20]".
						if(debut.compareTo(finRemise)<=0 && fin.compareTo(debutRemise)>=0){
							
							TorvavelException plageErr = new TorvavelException("ERREUR_PLAGE_INTERSECTION");					
							
							StringBuilder plage = new StringBuilder(" ");
							plage.append("[").append(debutRemise).append(" - ").append(finRemise).append("]");
							
							plageErr.setParam(new Object[]{plage.toString()});
							
							throw plageErr;
						}
						else if(debut.equals(debutRemise) && fin.equals(finRemise)){
							throw new TorvavelException("ERREUR_CONTRAINTE_UNIQUE");
						}

					}
				}
				
				// Reached only when no rule above has thrown; every failure goes to
				// ExceptionHandler with refreshMsg().
				plageposteService.savePlageposte(ppEdit);
			}
		} catch (Exception ex) {
			ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
		}
	}

	@Override
	public void validerLigne(ValueChangeEvent event) {
		view.resetMessage();
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public void supprimer() {
		
		view.resetMessage();
		
		List<RowItem> rows = view.getGrid().getSelectedRows();
		List<Plageposte> pps = new ArrayList<Plageposte>();
		
		// Each selected row is deleted through the service before it is collected. The collected
		// rows are then removed from the model's list and the grid is rebound.
		for(RowItem row : rows){
			
			Plageposte pp = (Plageposte) GridView.getDataRow(row);
			plageposteService.deletePlageposte(pp);
			pps.add(pp);
		}
		
		getDataGrid().removeAll(pps);
		view.getGrid().dataBind();
	}
	
	@Override
	public Model getModel(){
		return this.model;
	}
	
	/**
	 * Closes the loading window and resets the model, so the following dataBind calls getDataGrid
	 * and reloads rows for the newly selected source.
	 */
	public void onChangeSource(ValueChangeEvent e){
		
		RequestAnalyser.fermerFenChargementEnCours();
		
		view.resetMessage();
		model.initDataGrid();
		view.getGrid().dataBind();
	}

	/******************************************************************
	 ***********					ACCESSEURS						***
	 ******************************************************************/
	
	
	public ISourceacqService getSourceacqService() {
		return sourceacqService;
	}

	public void setSourceacqService(ISourceacqService sourceacqService) {
		this.sourceacqService = sourceacqService;
	}

	public IPlageposteService getPlageposteService() {
		return plageposteService;
	}

	public void setPlageposteService(IPlageposteService plageposteService) {
		this.plageposteService = plageposteService;
	}
}
