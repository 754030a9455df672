/*
 * Manages a grid of consumption discounts (Remiseconsommation) for the operator selected in a
 * combo. Grid data comes from the model, keyed by the operator id and the palier flag, which is
 * read from the "palier" request parameter and kept between requests when that parameter is
 * absent. Cell and row edits push submitted values into the row object, check its period against
 * the other saved rows, then save it with rpalier set from the same flag. ajouter inserts an
 * unsaved row at the top; supprimer deletes the selected rows through the service and drops them
 * from the list. Validation errors are reported through ExceptionHandler, and failed cell edits
 * also mark the cell in red.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Remiseconsommation;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IOperateursService;
import com.torvavel.vtp.metier.service.IRemiseService;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.RemiseConsommationModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.RemiseConsommationView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.Cell;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.ActiveCellChangedEvent;
import com.lorvotor.faces.grid.event.CellValueChangeEvent;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;
import com.lorvotor.faces.shared.smartrefresh.SmartRefreshManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.faces.component.html.HtmlOutputText;
import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

public class RemiseConsommationController extends AbstractControllerGrid {
	
	private RemiseConsommationView view;
	private RemiseConsommationModel model;
	private IRemiseService remiseService;
	private IOperateursService operateursService;
	/**
	 * Decides both which data the model returns and the rpalier value written on save (1 when
	 * true, 0 when false).
	 */
	private boolean palier = false;
	private String libelleGridHeader;
	
	public RemiseConsommationController() {
		view = new RemiseConsommationView();
		model = new RemiseConsommationModel();	
		
	}
	
	/**
	 * Methode appelé lors de la selection d'un operateur dans la combo
	 * @param event
	 */
	public void onChangeOperateur(ValueChangeEvent event) {
		// Data is dropped before rebinding so that the rebind asks the model again with the newly
		// selected operator id.
		model.setData(null);
		view.getGrid().dataBind();
		
	}

	/**
	 * Liste des operateurs pour la combo
	 * @return liste des operateurs
	 */
	public List<SelectItem> getOperateurItems() {
		return model.getOperateursItems(operateursService);
	}

	/**
	 * Methode renvoye la liste de valeur pour la liste de selection
	 * @return
	 */
	public List<SelectItem> getPourcentages() {
		return ListSelectItemsUtil.pourcentages;
	}
	
	
	

	/**
	 * @see com.torvavel.web.jsf.controller.generique.AbstractControllerGrid#ajouter()
	 */
	@Override
	public void ajouter() {
		// The new row starts with remise 5 and the combo's operator; it is only saved later by an
		// edit, once both debut and fin are set.
		view.resetMessage();
		Remiseconsommation remise = new Remiseconsommation();
		remise.setRemise(5);
		remise.setOperateur(getIdComboOperateurs());
		// Inserted at index 0 of the list returned by getDataGrid, so it appears as the first grid
		// row after the rebind.
		getDataGrid().add(0, remise);
		view.getGrid().dataBind();
		
	}

	/**
	 * @see com.torvavel.web.jsf.controller.generique.AbstractControllerGrid#getDataGrid()
	 */
	@Override
	public List getDataGrid() {
		
		// When the request is reported as coming from the menu, cached data is cleared before the
		// model is asked.
		if(RequestAnalyser.isProvenanceMenu()){
			model.setData(null);;
		}
		// palier is refreshed first so the model receives the flag of the current request.
		initParaPalier();
		List data = model.getDataGrid(remiseService,getIdComboOperateurs(),palier);
		return data;
	}

	/**
	 * "palier=1" sets true, "palier=0" or any other value sets false, and an absent parameter
	 * keeps the previous value.
	 */
	private void initParaPalier(){
		// recuperation du paramètre palier dans la requete ; s'il est absent,
		// pas de modification de la propriété palier
		String valPara = RequestAnalyser.getParameterFromRequest("palier");
		if(valPara != null){
			if(valPara.equals("1")){
				palier = true;
			}else{
				palier = false;
			}
		}
	}
	
	/**
	 * Title is the ID_TIT_REMISES message, " - ", then the tiered (ID_LAB_R_CONSOMMATIONP) or
	 * plain (ID_LAB_R_CONSOMMATION) consumption label, chosen after palier is refreshed from the
	 * request.
	 */
	public String getLibelleGridHeader() {
		String valPara = RequestAnalyser.getParameterFromRequest("palier");
		String libelleConsommation = null;
		initParaPalier();
		if(isPalier()){
			libelleConsommation = (String)refreshMsg().get("ID_LAB_R_CONSOMMATIONP");
		}else{
			libelleConsommation = (String)refreshMsg().get("ID_LAB_R_CONSOMMATION");
		}
		return (String)refreshMsg().get("ID_TIT_REMISES")+" - " +libelleConsommation;
	}

	/**
	 * @see com.torvavel.web.jsf.controller.generique.AbstractControllerGrid#getView()
	 */
	@Override
	public AbstractViewGrid getView() {
		return view;
	}

	/**
	 * @see com.torvavel.web.jsf.controller.generique.AbstractControllerGrid#rowValueChangeListener(com.lorvotor.faces.grid.event.RowValueChangeEvent)
	 */
	@Override
	public void rowValueChangeListener(RowValueChangeEvent event) {
		// Runs the same checks and save as cellValueChangeListener, but does not style the failing
		// cell.
		view.resetMessage();
		// processUpdates copies the submitted values into the row's data object before it is read.
		view.getGrid().processUpdates(FacesContext.getCurrentInstance());
		RowItem item = (RowItem)view.getGrid().getRows().get(event.getRow());
		Remiseconsommation remiseEdited= (Remiseconsommation)GridView.getDataRow(item);
		try {
			// Rows missing debut or fin are neither checked nor saved.
			if(remiseEdited.getFin()!= null && remiseEdited.getDebut()!= null){
				// For example fin 10 with debut 20 is rejected with ERREUR_PERIODE_ANALYSEUR.
				if(remiseEdited.getFin().compareTo(remiseEdited.getDebut()) < 0) throw new TorvavelException("ERREUR_PERIODE_ANALYSEUR");
				List <Remiseconsommation>  lRemise = getDataGrid();
				for(Remiseconsommation remise : lRemise){
					// Skips unsaved rows (null compteur) and the edited row itself, matched by
					// equal compteur.
					if(remise.getCompteur()!=null && !remise.getCompteur().equals(remiseEdited.getCompteur()) ){
						Integer debut = remiseEdited.getDebut();
						Integer fin   = remiseEdited.getFin();
						Integer debutRemise = remise.getDebut();
						Integer finRemise   = remise.getFin();
						// verification de l'intersection de la période
						if(debut.compareTo(finRemise) < 0 && fin.compareTo(debutRemise) > 0){
							TorvavelException plageErr = new TorvavelException("ERREUR_PLAGE_INTERSECTION");
							StringBuilder plage = new StringBuilder(" ");
							plage.append("[");
							plage.append(debutRemise);
							plage.append(" - ");
							plage.append(finRemise);
							plage.append("]");
							plageErr.setParam(new Object[]{plage.toString()});
							throw plageErr;
						}
						// verification des valeurs existantes
						if(debut.equals(debutRemise)	&& fin.equals(finRemise)){
							throw new TorvavelException("ERREUR_CONTRAINTE_UNIQUE");
						}
					}
					
				}
				if(remiseEdited.getLimite() == null) remiseEdited.setLimite(0);
				if(isPalier()){
					remiseEdited.setRpalier(1);
				}else{
					remiseEdited.setRpalier(0);
				}
				// Reached only when every other row passed both checks; limite defaults to 0 and
				// rpalier follows palier.
				remiseService.saveRemiseconsommation(remiseEdited);
			}
		
		} catch (Exception ex) {
			
			// Any exception, whether a validation TorvavelException or a runtime error, is shown
			// in the view's message zone.
			ExceptionHandler.gestionExceptionGrid(ex, view, this.refreshMsg());
		}
		
		
	}
	
	/**
	 * Changement de cellule active : purge des styles d'erreur de la grille
	 */
	public void activeCellChangedListener(ActiveCellChangedEvent event) {
		// Clears the message and any red cell marking from an earlier failed edit whenever the
		// active cell moves.
		view.resetMessage();
		view.getGrid().processUpdates(FacesContext.getCurrentInstance());
		resetStyle();
		
		
	}
	
	/**
	 * Clears the inline style of each cell's first child; cells whose first child is not an
	 * HtmlOutputText throw ClassCastException, which is caught so those cells are skipped.
	 */
	private void resetStyle(){
		Iterator itRow = view.getGrid().getRows().iterator();
		while(itRow.hasNext()){
			RowItem row = (RowItem)itRow.next();
			Iterator itCell = row.getCells().iterator();
			while(itCell.hasNext()){
					Cell cell = (Cell)itCell.next(); 
					try{
						HtmlOutputText otEdited = (HtmlOutputText)cell.getChildren().get(0);
						otEdited.setStyle("");
					}catch(ClassCastException e){
					}
				
			}
		}
		
		
	}

	/**
	 * Modification d'une cellule : verification et enregistrement de la remise editee
	 */
	public void cellValueChangeListener(CellValueChangeEvent event) {
		view.resetMessage();
		// Styles are reset before the new check, so only the cell failing now stays marked.
		resetStyle();
		
		view.getGrid().processUpdates(FacesContext.getCurrentInstance());
		RowItem item = (RowItem)view.getGrid().getRows().get(event.getPosition().getRow());
		Remiseconsommation remiseEdited= (Remiseconsommation)GridView.getDataRow(item);
		try {
			if(remiseEdited.getFin()!= null && remiseEdited.getDebut()!= null){
				if(remiseEdited.getFin().compareTo(remiseEdited.getDebut()) < 0) throw new TorvavelException("ERREUR_PERIODE_ANALYSEUR");
				List <Remiseconsommation>  lRemise = getDataGrid();
				for(Remiseconsommation remise : lRemise){
					if(remise.getCompteur()!=null && !remise.getCompteur().equals(remiseEdited.getCompteur()) ){
						Integer debut = remiseEdited.getDebut();
						Integer fin   = remiseEdited.getFin();
						Integer debutRemise = remise.getDebut();
						Integer finRemise   = remise.getFin();
						// verification de l'intersection de la période
						if(debut.compareTo(finRemise) < 0 && fin.compareTo(debutRemise) > 0){
							TorvavelException plageErr = new TorvavelException("ERREUR_PLAGE_INTERSECTION");
							StringBuilder plage = new StringBuilder(" ");
							plage.append("[");
							plage.append(debutRemise);
							plage.append(" - ");
							plage.append(finRemise);
							plage.append("]");
							plageErr.setParam(new Object[]{plage.toString()});
							throw plageErr;
						}
						// verification des valeurs existantes
						if(debut.equals(debutRemise)	&& fin.equals(finRemise)){
							throw new TorvavelException("ERREUR_CONTRAINTE_UNIQUE");
						}
					}
					
				}
				if(remiseEdited.getLimite() == null) remiseEdited.setLimite(0);
				if(isPalier()){
					remiseEdited.setRpalier(1);
				}else{
					remiseEdited.setRpalier(0);
				}
				remiseService.saveRemiseconsommation(remiseEdited);
			}
		
		} catch (Exception ex) {
			// The edited cell's text is shown in bold red, and the grid's client id is registered
			// with SmartRefreshManager so the grid is re-rendered with that style.
			Cell cellEdited = view.getGrid().getCell(event.getPosition());
			HtmlOutputText ot = (HtmlOutputText)cellEdited.getChildren().get(0);
			ot.setStyle("color:red;font-weight:bold;");
			ExceptionHandler.gestionExceptionGrid(ex, view, this.refreshMsg());
			FacesContext fc = FacesContext.getCurrentInstance();
			SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
			srm.addSmartRefreshId(view.getGrid().getClientId(fc)); 
			
		}
	}
	

	

	/**
	 * The combo value is a string; a null or non-numeric value makes parseInt throw
	 * NumberFormatException.
	 */
	public Integer getIdComboOperateurs(){
		return Integer.parseInt(((String)view.getOperateurCombo().getValue()));
	}
	

	/**
	 * @see com.torvavel.web.jsf.controller.generique.AbstractControllerGrid#supprimer()
	 */
	@Override
	public void supprimer() {
		// Rows are deleted one at a time through the service; if one delete throws, earlier
		// deletes stay done and the list is not updated.
		view.resetMessage();
		List<RowItem> rows = view.getGrid().getSelectedRows();
		List<Remiseconsommation> remisesASuppr = new ArrayList<Remiseconsommation>();
		for(RowItem row : rows){
			Remiseconsommation remise = (Remiseconsommation)GridView.getDataRow(row);
			remiseService.deleteRemiseconsommation(remise);
			remisesASuppr.add(remise);
		}
		// Only after all deletes succeed are the rows removed from the grid list and the grid
		// rebound.
		getDataGrid().removeAll(remisesASuppr);
		view.getGrid().dataBind();	
	}

	/**
	 * @see com.torvavel.web.jsf.controller.generique.AbstractControllerGrid#validerLigne(javax.faces.event.ValueChangeEvent)
	 */
	@Override
	public void validerLigne(ValueChangeEvent event) {
		// Only clears the message; saving happens in the cell and row listeners.
		view.resetMessage();
		
	}

	/**
	 * @see com.torvavel.web.jsf.controller.generique.AbstractControllerGrid#getModel()
	 */
	@Override
	public Model getModel() {
		return model;
	}

	/**
	 * @return the remiseService
	 */
	public IRemiseService getRemiseService() {
		return remiseService;
	}

	/**
	 * @param remiseService the remiseService to set
	 */
	public void setRemiseService(IRemiseService remiseService) {
		this.remiseService = remiseService;
	}

	/**
	 * @return the operateursService
	 */
	public IOperateursService getOperateursService() {
		return operateursService;
	}

	/**
	 * @param operateursService the operateursService to set
	 */
	public void setOperateursService(IOperateursService operateursService) {
		this.operateursService = operateursService;
	}

	public boolean isPalier() {
		return palier;
	}

	public void setPalier(boolean palier) {
		this.palier = palier;
	}

	public void setView(RemiseConsommationView view) {
		this.view = view;
	}

	public void setModel(RemiseConsommationModel model) {
		this.model = model;
	}

	public void setLibelleGridHeader(String libelleGridHeader) {
		this.libelleGridHeader = libelleGridHeader;
	}
	
	
}
