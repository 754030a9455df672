/*
 * Manages surcharges ("majorations") of one selected establishment in an editable grid, switching
 * between a fixed type and a personalised type. Every grid operation reads the current type and
 * establishment from the view, and the model caches the list until initDataGrid resets it. Add,
 * row edit and delete call the surcharge service and route any Throwable to ExceptionHandler;
 * edits and deletes then reload the model and refresh the grid.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Motpasse;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.room.Majoration;
import com.torvavel.vtp.metier.room.service.IEtablissementService;
import com.torvavel.vtp.metier.room.service.IMajorationService;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.MajorationsModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.MajorationsView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

public class MajorationsController extends AbstractControllerGrid{

	private MajorationsModel model = new MajorationsModel();
	private MajorationsView view = new MajorationsView();
	
	/**
	 * Values of the type select: "0" shows fixed surcharges, "1" personalised ones.
	 */
	private final static String TYPE_MAJ_FIXE="0";
	private final static String TYPE_MAJ_PERSO ="1";
	
	private IMajorationService serviceMajoration;

	private IEtablissementService serviceEtablissement;
	
	@Override
	public void ajouter() {
		
		try {
			
			Integer idEtab = null;
			String idEtStr = (String) view.getEtablissements().getValue();
			// The value is parsed before the "-1" check. A non-numeric value throws
			// NumberFormatException, while "-1" parses and is then rejected with the
			// empty-establishment key.
			idEtab =  Integer.valueOf(idEtStr);
			
			if("-1".equals(idEtStr))
				throw new TorvavelException("ERREUR_MAJORATION_ETABLISSEMENTVIDE");
	
			//En cas d'ajout on passe au type de majoration personnalisé.
			if(TYPE_MAJ_FIXE.equals(view.getType().getValue())){
				view.getType().setValue(TYPE_MAJ_PERSO);
				model.initDataGrid();
				getDataGrid();
			}
			view.resetMessage();
			
			Majoration m = new Majoration();
			// Defaults are coefficient 1.0 and no day.
			m.setLibmajoration("Majoration");
			m.setCoefficient(1.0);
			m.setIdetablissement(idEtab);
			m.setJour(null);
			
			serviceMajoration.saveMajoration(m);
			
			//Mise à jour du libellé grace au compteur
			m.setLibmajoration(new StringBuilder("Majoration").append(m.getCompteur()).toString());
			serviceMajoration.mergeMajoration(m);
			
			// The row goes at the top of the cached list, and the grid moves to page 0 so it
			// shows.
			getDataGrid().add(0, m);
			view.getGrid().dataBind();
			view.getGrid().firePageChangeEvent(0);
			
		} catch (Throwable t) {
			ExceptionHandler.gestionExceptionGrid(t,view, refreshMsg());
		}
	}

	@Override
	public List getDataGrid() {
		// Coming from the menu forces a reload. Otherwise the model's cached list is returned for
		// the current type and parsed establishment id.
		if(RequestAnalyser.isProvenanceMenu())
			model.initDataGrid();
		boolean fixe = TYPE_MAJ_FIXE.equals(view.getType().getValue())?true:false;
		return model.getDataGrid(serviceMajoration, fixe, Integer.valueOf((String)view.getEtablissements().getValue()));
		
	}

	@Override
	public AbstractViewGrid getView() {
		return view;
	}

	@Override
	public void rowValueChangeListener(RowValueChangeEvent e) {
		
		System.out.println("VTP : ******* A RowValueChangeEvent has been fired");
		
		// Submitted cell values are pushed into the row objects before the edited row is read.
		view.getGrid().processUpdates(FacesContext.getCurrentInstance());

		RowItem item = (RowItem) view.getGrid().getRows().get(e.getRow());
		Majoration m = (Majoration) GridView.getDataRow(item);
		
		try {
			
			//la mise à jour ne sera effectuée que pour une majoration déjà en base
			if(m.getCompteur() != null)
				serviceMajoration.mergeMajoration(m);
			
			view.resetMessage();
			
		} catch (Throwable ex) {
			// On failure the grid is reloaded from the model so it stops showing the rejected
			// values.
			ExceptionHandler.gestionExceptionGrid(ex,view , refreshMsg());
			refreshData();
			view.refreshGrid();
		}
	}

	@Override
	public void supprimer() {
		
		try {
			view.resetMessage();
			List<RowItem> selectedRows = view.getGrid().getSelectedRows();
			for (Iterator<RowItem> iterator = selectedRows.iterator(); iterator.hasNext();) {
				
				RowItem r = iterator.next();
				Majoration m = (Majoration) GridView.getDataRow(r);
				// Rows are handled in selection order. The first fixed surcharge throws, leaving
				// earlier rows already deleted, and the error path then reloads the grid.
				if(m.isFixe())
					throw new TorvavelException("ERREUR_MAJORATION_TYPE_DEFAUT_SUPPRESSION");
					
				serviceMajoration.supprimerMajoration(m);
			}
			refreshData();

		} catch (Throwable ex) {
			ExceptionHandler.gestionExceptionGrid(ex,view , refreshMsg());
			refreshData();
			view.refreshGrid();
		}
		
	}
	
	private void refreshData(){
		model.initDataGrid();
		view.getGrid().dataBind();
	}
	
	@Override
	public Model getModel() {
		return model;
	}

	
	public IMajorationService getServiceMajoration() {
		return serviceMajoration;
	}

	public void setServiceMajoration(IMajorationService serviceMajoration) {
		this.serviceMajoration = serviceMajoration;
	}
	
	public List<SelectItem> getTypeMajorations(){
		JsfResourceBundle msg  = refreshMsg();
		List<SelectItem> l = new ArrayList<SelectItem>();
		SelectItem s1 = new SelectItem(TYPE_MAJ_FIXE,(String) msg.get("CHAMBRE_MAJ_FIXE"));
		SelectItem s2 = new SelectItem(TYPE_MAJ_PERSO,(String) msg.get("CHAMBRE_MAJ_PERSO"));
		l.add(s1);
		l.add(s2);
		return l;
	}

	public List<SelectItem> getEtablissements() {
		Motpasse user = RequestAnalyser.getUserLogin();
		return ListSelectItemsUtil.getEtablissementItems(getServiceEtablissement(), user, refreshMsg());
	}
	
	public void onChangeType(ValueChangeEvent e){
		
		// Compares component references, not values. The grid is reloaded only when getType()
		// returns a different object from the one last recorded, and that object is then recorded.
		if(view.getTypeBug() != view.getType()){
			
			view.setTypeBug(view.getType());
			
			model.initDataGrid();
			view.getGrid().dataBind();
		}
		
	}
	
	public void onChangeEtablissement(ValueChangeEvent e){
		
		// Same reference check and reload as onChangeType, for the establishment select.
		if(view.getEtablissementsBug() != view.getEtablissements()){
			view.setEtablissementsBug(view.getEtablissements());
			
			model.initDataGrid();
			view.getGrid().dataBind();
		}
		
	}
	
	/**
	 * True only while the fixed type is selected.
	 */
	public boolean isLibelleModfiable(){
		return TYPE_MAJ_FIXE.equals(view.getType().getValue());
	}

	public IEtablissementService getServiceEtablissement() {
		return serviceEtablissement;
	}

	public void setServiceEtablissement(IEtablissementService serviceEtablissement) {
		this.serviceEtablissement = serviceEtablissement;
	}
	
	
}
