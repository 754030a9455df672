/*
 * Lists rooms in a grid and hands the selected room to a form controller. Each grid fetch sends
 * the current level id, and search criteria read from the view's input fields, to the room service
 * through the model. The model's grid data is reset by initBean, by rechercher, or when the
 * request comes from the menu, so the next fetch reloads it. Selecting a row loads the room by id
 * and sets the form's room, its flags, message, icon and group data. Services and the form
 * controller are injected through setters after construction.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.room.Chambre;
import com.torvavel.vtp.metier.room.Etablissement;
import com.torvavel.vtp.metier.room.RechercheChambre;
import com.torvavel.vtp.metier.room.service.IChambreService;
import com.torvavel.vtp.metier.room.service.IEtablissementService;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.model.CabinesOccupeesGridModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.CabinesOccupeesGridView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;

import java.util.List;

public class CabinesOccupeesGridController extends AbstractControllerGrid {

	private CabinesOccupeesGridModel model;
	private CabinesOccupeesGridView view;
	
	private IChambreService serviceChambre;
	private INiveauxService serviceNiveaux;
	private IEtablissementService serviceEtablissement;	
	private ArbreServiceChambre arbre;
	private CabinesOccupeesFormController formulaireController;
	
	/**
	 * Level id sent to the model on every fetch. It stays "racine" until initBean replaces it.
	 */
	private String idNiv = "racine";
	
	public CabinesOccupeesGridController() {
		super();
		model = new CabinesOccupeesGridModel();
		view = new CabinesOccupeesGridView();
		// The tree is built without a niveaux service because that field is still null here;
		// getArbre attaches it later.
		arbre = new ArbreServiceChambre("chambresOccupeBean", false);
	}
	
	
	
	@Override
	public void ajouter() {}


	@Override
	public List getDataGrid() {		
		// Coming from the menu clears the model's cached data, so the grid is rebuilt with the
		// current level and criteria.
		if(RequestAnalyser.isProvenanceMenu()) {model.initDataGrid();}				
		return model.getDataGrid(serviceChambre, idNiv, construitRecherche());
	}

	@Override
	public AbstractViewGrid getView() {
		return this.view;
	}

	@Override
	public void rowValueChangeListener(RowValueChangeEvent e) {}

	@Override
	public void supprimer() {}

	@Override
	public Model getModel() {
		return this.model;
	}

	
	public IChambreService getServiceChambre() {
		return serviceChambre;
	}



	public void setServiceChambre(IChambreService serviceChambre) {
		this.serviceChambre = serviceChambre;
	}


	public ArbreServiceChambre getArbre() {
		// The service is attached on first access, once setter injection has run. A tree passed to
		// setArbre that already has a service keeps its own.
		if (arbre.getServiceNiveaux() == null) {arbre.setServiceNiveaux(serviceNiveaux);}
		return arbre;
	}


	public void setArbre(ArbreServiceChambre arbre) {
		this.arbre = arbre;
	}


	public INiveauxService getServiceNiveaux() {
		return serviceNiveaux;
	}



	public void setServiceNiveaux(INiveauxService serviceNiveaux) {
		this.serviceNiveaux = serviceNiveaux;
	}

	
	public void initBean(String idNiv) {
		this.idNiv = idNiv;
		// Clearing the data makes the next getDataGrid load rows for the new level.
		model.initDataGrid();
	}



	/**
	 * Any field component the view does not have leaves its criterion null.
	 */
	public RechercheChambre construitRecherche() {
		String chambre = null;
		String nom = null;
		String prenom = null;
		if(view.getChambre() != null) { chambre = (String) view.getChambre().getValue();}
		if(view.getNom() != null) {nom = (String) view.getNom().getValue();}
		if(view.getPrenom() != null) {prenom = (String) view.getPrenom().getValue();}
		
		RechercheChambre recherche = new RechercheChambre();
		recherche.setChambre(chambre);
		recherche.setNom(nom);
		recherche.setPrenom(prenom);
		return recherche;
	}
	
	
	public String rechercher() {		
		// The reset makes the next getDataGrid apply the criteria now in the view. "ok" is the
		// navigation outcome.
		model.initDataGrid();
		return "ok";
	}
	
	
	public String selectChambre() {
		// The selected id arrives as a String and is parsed to an Integer. A non-numeric value
		// throws NumberFormatException.
		String idStr = (String) this.view.getChambreSelected().getValue();
		Chambre chambreSelect = serviceChambre.getChambreAbonnesParId(Integer.valueOf(idStr));
		formulaireController.setChambre(chambreSelect);		
		formulaireController.getAcompteTelCabBean().initBeanChaOcc(chambreSelect);
		formulaireController.getView().setMessageAAfficher("");
		
		Etablissement etb = chambreSelect.getEtablissement();
		// Example: acomptep 1 with cabsansacompteOption false gives true. Any other acomptep
		// value, or the option being set, gives false. The credit flag below follows the same rule
		// with creditp.
		formulaireController.setOptionAcompteTel(etb.getAcomptep().intValue() == 1 && !etb.isCabsansacompteOption());
		formulaireController.setOptionAvanceEtablissement(etb.getCreditp().intValue() == 1 && !etb.isCabsansacompteOption());	
		
		// Scrolls the grid back to the top after a selection.
		if(this.view.getGrid() != null) {this.view.getGrid().setScrollTopState(0);}
		if(formulaireController.getView().getIconeInfo() != null) {
			formulaireController.getView().getIconeInfo().setUrl("/resources/images/User24.png");
		}
		// Clears the form model's group data so nothing from a previously selected room is shown.
		formulaireController.getModel().setDataGroupe(null);
		return "ok";
	}






	public IEtablissementService getServiceEtablissement() {
		return serviceEtablissement;
	}



	public void setServiceEtablissement(IEtablissementService serviceEtablissement) {
		this.serviceEtablissement = serviceEtablissement;
	}



	public void setModel(CabinesOccupeesGridModel model) {
		this.model = model;
	}



	public void setView(CabinesOccupeesGridView view) {
		this.view = view;
	}



	public CabinesOccupeesFormController getFormulaireController() {
		return formulaireController;
	}



	public void setFormulaireController(CabinesOccupeesFormController formulaireController) {
		this.formulaireController = formulaireController;
	}
}
