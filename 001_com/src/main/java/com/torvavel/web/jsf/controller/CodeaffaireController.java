/*
 * Backs a grid of Codeaffaire entities filtered by the source chosen in the view's combo box. Data
 * comes from ICodeaffaireService through CodeaffaireModel, keyed by the selected source id, and is
 * shown in the view's grid. Row edits come back through rowValueChangeListener, which saves or
 * merges the edited entity. After a save and on each source change, the source's codeaffaire flag
 * is checked, and an information message is shown when it is 0. Both services are injected through
 * setters and must be set before any handler runs.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Codeaffaire;
import com.torvavel.vtp.metier.Sourceacq;
import com.torvavel.vtp.metier.service.ICodeaffaireService;
import com.torvavel.vtp.metier.service.ISourceacqService;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.CodeaffaireModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.CodeaffaireView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.util.Iterator;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

public class CodeaffaireController extends AbstractControllerGrid {

	private CodeaffaireModel model = new CodeaffaireModel();
	
	private CodeaffaireView view = new CodeaffaireView();
	
	private ICodeaffaireService serviceCodeaffaire;
	
	private ISourceacqService serviceSourceacq;
	
	/**
	 * Message bundle looked up once, at construction; verifierCodeaffaireActive reads
	 * MSG_CODE_AFFAIRE_NON_ACTIVEE from it.
	 */
	private JsfResourceBundle msg = (JsfResourceBundle) RequestAnalyser.createBeanFromFacesContext("msg");
	
	/**
	 * Choices for the source combo, built from the sources that serviceSourceacq returns.
	 */
	public List<SelectItem> getSourcesItems(){
		
		return ListSelectItemsUtil.getSourcesacqItems(serviceSourceacq);
		
	}

	@Override
	public void ajouter() {
		
		view.resetMessage();
		
		Codeaffaire c = creerCodeaffaire();
		
		if (c != null){
		
				
				// The new entity goes in at index 0 of the model's list for the current source
				// without being persisted; it has no compteur yet, so the first edit of that row
				// is saved through saveCodeaffaire in rowValueChangeListener.
				model.getDataGrid(serviceCodeaffaire, view.getValueOfComboSource()).add(0,c);
				
				view.getGrid().dataBind();
				
				// Going to page 0 makes the new top row visible whatever page was shown before.
				view.getGrid().firePageChangeEvent(0);
				
				
		}
		
	}
	
	/**
	 * Crée un code affaire pour la source sélectionnée
	 */
	private  Codeaffaire  creerCodeaffaire(){
		
		Codeaffaire c = new Codeaffaire();
		
		// Links the code to the source selected in the combo; if the lookup returns null, the
		// source stays null.
		Sourceacq s = serviceSourceacq.getSourceacqParId(view.getValueOfComboSource());
		
		c.setSourceacq(s);
		
		// Both fields start at 1 for a new row.
		c.setLcode(1);
		
		c.setLpabx(1);
		
		return c;
		
	}

	@Override
	public List getDataGrid() {
		
		
		// Coming from the menu reinitializes the model before its data is read for the selected
		// source.
		if (RequestAnalyser.isProvenanceMenu()) {
			
			model.initDataGrid();
			
		}
		
		return model.getDataGrid(serviceCodeaffaire,view.getValueOfComboSource());
		
	}

	@Override
	public AbstractViewGrid getView() {
		
		return view;
		
	}
	
	/**
	 * Affiche un message si les codes affaire ne sont pas activés pour la source sélectionnée
	 */
	private void verifierCodeaffaireActive(){
		
		view.resetMessage();
	
		int source = view.getValueOfComboSource();
		
			Sourceacq sourceacq = serviceSourceacq.getSourceacqParId(source);
			
			view.resetMessage();
			
			if (sourceacq != null){
				
				int codeaffaire = sourceacq.getCodeaffaire();
				
				// A flag of 0 shows the info icon and message; any other value, or a source that
				// is not found, leaves the message empty after the reset above.
				if (codeaffaire == 0){
					
					view.getIconeInfo().setUrl("/resources/images/Information24.png");
					view.setMessageAAfficher((String) msg.get("MSG_CODE_AFFAIRE_NON_ACTIVEE"));
					
				}
				
			}
	
		
	}

	@Override
	public void rowValueChangeListener(RowValueChangeEvent e) {
		
		// Pushes the submitted cell values into the row objects first, so the entity read below
		// carries the edits.
		view.getGrid().processUpdates(FacesContext.getCurrentInstance());
		
		RowItem item = (RowItem) view.getGrid().getRows().get(e.getRow());
		
		Codeaffaire c = (Codeaffaire) GridView.getDataRow(item);
		
		try {
			
			// A null compteur marks a row added by ajouter and never stored, so it is saved; rows
			// that have a compteur are merged.
			if (c.getCompteur() == null){
				
				serviceCodeaffaire.saveCodeaffaire(c);
				
			}else{
				
				serviceCodeaffaire.mergeCodeaffaire(c);
				
			}
			
			
			verifierCodeaffaireActive();
			
			
		} catch (Throwable ex) {
			
			// On any failure the error is shown in the view, then the data is reloaded and the
			// grid redrawn from the model.
			ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
			
			rafraichirDonnees();
			
			view.refreshGrid();
		}
		
	}
	
	@Override
	public void supprimer(){
		
		view.resetMessage();
		
		List<RowItem> selectedRows = view.getGrid().getSelectedRows();
		
		Iterator<RowItem> iterator = selectedRows.iterator();
		
		while (iterator.hasNext()){
			
			RowItem r = iterator.next();
			
			Codeaffaire c = (Codeaffaire) GridView.getDataRow(r);
			
			// Each selected row is deleted in turn; the grid is reloaded once after the loop.
			serviceCodeaffaire.deleteCodeaffaire(c);
			
		}
		
		rafraichirDonnees();
		
	}
	
	/**
	 * Reinitializes the model's data and rebinds the grid to it; used after deletions and failed
	 * saves.
	 */
	private void rafraichirDonnees(){
		
		model.initDataGrid();
		
		view.getGrid().dataBind();
		
	}

	@Override
	public Model getModel() {
		
		return model;
		
	}

	public ICodeaffaireService getServiceCodeaffaire() {
		return serviceCodeaffaire;
	}

	public void setServiceCodeaffaire(ICodeaffaireService serviceCodeaffaire) {
		this.serviceCodeaffaire = serviceCodeaffaire;
	}

	public ISourceacqService getServiceSourceacq() {
		return serviceSourceacq;
	}

	public void setServiceSourceacq(ISourceacqService serviceSourceacq) {
		this.serviceSourceacq = serviceSourceacq;
	}
	
	/**
	 * The activation message is updated first, then the data is reinitialized so the grid lists
	 * the codes of the newly selected source.
	 */
	public void onChangeSource(ValueChangeEvent e){
		
		
			
		verifierCodeaffaireActive();
		
		model.initDataGrid();
		
		view.getGrid().dataBind();
		
	
	}
	
public List<SelectItem> getList0a9(){
		
		return ListSelectItemsUtil.list0a9;
		
	}
	
}
