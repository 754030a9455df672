/*
 * Backs a paged grid of occupied rooms, whose rows come from the model queried with the selected
 * tree level and with search criteria read from the view's room, name and first-name fields.
 * Selecting a tree node, the root or a new search changes or keeps the level and resets the
 * model's data, while menu navigation and initBean also reset the grid's paging. Choosing a row
 * loads that room with its subscribers and hands it to the form controller, which is reset around
 * it.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.room.Chambre;
import com.torvavel.vtp.metier.room.RechercheChambre;
import com.torvavel.vtp.metier.room.service.IChambreService;
import com.torvavel.vtp.metier.room.service.ICoutfixeService;
import com.torvavel.vtp.metier.room.service.IEtablissementService;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.model.ChambreOccupeGridModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.ChambreOccupeGridView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.html.HtmlGridView;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;

import java.util.ArrayList;
import java.util.List;

public class ChambreOccupeGridController extends AbstractControllerGrid {

	private ChambreOccupeGridModel model;
	private ChambreOccupeGridView view;
	/**
	 * These services are filled through setters after construction, and getDataGrid and
	 * selectChambre call them.
	 */
	private IChambreService serviceChambre;
	private INiveauxService serviceNiveaux;
	private IEtablissementService serviceEtablissement;
	private ICoutfixeService coutfixeService;


	private ArbreServiceChambre arbre;
	
	private ChambreOccupeController formulaireController;

	/**
	 * Current tree level id, where "racine" stands for the root; it is passed unchanged to the
	 * model's query.
	 */
	private String idNiv = "racine";

	public ChambreOccupeGridController() {
		model = new ChambreOccupeGridModel();
		view = new ChambreOccupeGridView();
		arbre = new ArbreServiceChambre("chambresOccupeBean",false);
	}

	public void ajouter() {
	}

	/**
	 * Puts the grid back to its first window: scrolled to the top, with rows 0 to 100 fetched 100
	 * at a time on demand. Nothing happens while no grid component is bound.
	 */
	private void initGrid() {
		HtmlGridView grid = view.getGrid();
		if ( grid != null ) {
			grid.setScrollTopState(0);
			grid.setLoadOnDemand("default");
			grid.setRowFetchSize(100);
			grid.setStartIndex(0);
			grid.setEndIndex(100);
		}
	}

	public List getDataGrid() {
		// Navigation from the menu starts over, so the model data and the paging are reset before
		// the query, while other requests keep them. The criteria are rebuilt from the view on
		// every call.
		if ( RequestAnalyser.isProvenanceMenu() ) {
			model.initDataGrid();
			initGrid();
			
		}
		return model.getDataGrid(serviceChambre,idNiv,construitRecherche(),coutfixeService,serviceEtablissement);
	}

	public AbstractViewGrid getView() {
		return view;
	}

	public void rowValueChangeListener(RowValueChangeEvent e) {
		
	}

	public void supprimer() {
		
	}
	
	public Model getModel() {
		return model;
	}


	/**
	 * @return the serviceChambre
	 */
	public IChambreService getServiceChambre() {
		return serviceChambre;
	}


	/**
	 * @param serviceChambre the serviceChambre to set
	 */
	public void setServiceChambre(IChambreService serviceChambre) {
		this.serviceChambre = serviceChambre;
	}


	/**
	 * @return the arbre
	 */
	public ArbreServiceChambre getArbre() {
		// Setters run after the constructor, so the levels service is handed to the tree on first
		// access.
		if ( arbre.getServiceNiveaux() == null ) {
			arbre.setServiceNiveaux(serviceNiveaux);
		}
		return arbre;
	}


	/**
	 * @param arbre the arbre to set
	 */
	public void setArbre(ArbreServiceChambre arbre) {
		this.arbre = arbre;
	}

	
	/**
	 * @return the serviceNiveaux
	 */
	public INiveauxService getServiceNiveaux() {
		return serviceNiveaux;
	}


	/**
	 * @param serviceNiveaux the serviceNiveaux to set
	 */
	public void setServiceNiveaux(INiveauxService serviceNiveaux) {
		this.serviceNiveaux = serviceNiveaux;
	}

	public String selectNode() {
		// The selected node's "torvavel" attribute becomes the level id. With no node selected this
		// throws.
		String id=(String)arbre.getTree().getSelectedNode().getAttributes().get("torvavel");
		String libelle = (String)arbre.getTree().getSelectedNode().getValue();
		idNiv = id;
		// Only the model data is reset here, and the grid paging keeps its position, unlike in
		// initBean.
		model.initDataGrid();
	
		return "ok";
	}

	
	/**
	 * Entry point for other beans: sets the level, then resets both the model data and the grid
	 * paging.
	 */
	public void initBean(String idNiv) {
        this.idNiv = idNiv;
        model.initDataGrid();
        initGrid();
	}
	
	public String selectRacine() {
		idNiv = "racine";
		model.initDataGrid();
		return "ok";
	}


	/**
	 * A criterion stays null only when its component is not bound; a bound but empty field passes
	 * its value as is.
	 */
	public RechercheChambre construitRecherche() {
		String chambre = null;
		String nom = null;
		String prenom = null;
		if ( view.getChambre()!=null) {
			chambre = (String)view.getChambre().getValue();
		}
		if ( view.getNom() != null ) {
			nom = (String)view.getNom().getValue();
		}
		if ( view.getPrenom() != null ) {
			prenom = (String)view.getPrenom().getValue();
		}
		
		RechercheChambre recherche = new RechercheChambre();
		recherche.setChambre(chambre);
		recherche.setNom(nom);
		recherche.setPrenom(prenom);
		return recherche;
	}
	
	public String rechercher() {
		// The new criteria reach the model through construitRecherche on the next getDataGrid
		// call.
		model.initDataGrid();
		return "ok";
	}


	
	/**
	 * @return the formulaireController
	 */
	public ChambreOccupeController getFormulaireController() {
		return formulaireController;
	}


	/**
	 * @param formulaireController the formulaireController to set
	 */
	public void setFormulaireController(ChambreOccupeController formulaireController) {
		this.formulaireController = formulaireController;
	}


	public String selectChambre() {
		view.setMessageAAfficher("");
		
		// Integer.valueOf throws NumberFormatException on a null or non-numeric id, before the
		// form is touched.
		String idStr = (String) view.getChambreSelected().getValue();
		Chambre chambreSelect = serviceChambre
				.getChambreAbonnesParId(Integer.valueOf(idStr));


		// The room is set first, then the components and the three sub-beans are initialised, each
		// from this same loaded room.
		formulaireController.setChambre(chambreSelect);
		formulaireController.initComposants();
		formulaireController.getSdaChaBean().initBeanChaOcc(chambreSelect);
		formulaireController.getCoutfixeChaBean().initBeanChaOcc(chambreSelect);
		formulaireController.getAcompteTelChaBean().initBeanChaOcc(chambreSelect);
		
		formulaireController.getView().setMessageAAfficher("");
		formulaireController.initOptions();
		if ( view.getGrid() != null ) {
			view.getGrid().setScrollTopState(0);
		}
		if ( formulaireController.getView().getIconeInfo() != null ) {
		   formulaireController.getView().getIconeInfo().setUrl("/resources/images/User24.png");
		}
		// Group data and the free-room list are cleared so that nothing from an earlier room
		// remains in the form.
		formulaireController.getModel().setDataGroupe(null);
		
		formulaireController.setDataChambreLibre(new ArrayList<Chambre>());
	
		return "ok";	
	}


	/**
	 * @return the serviceEtablissement
	 */
	public IEtablissementService getServiceEtablissement() {
		return serviceEtablissement;
	}


	/**
	 * @param serviceEtablissement the serviceEtablissement to set
	 */
	public void setServiceEtablissement(IEtablissementService serviceEtablissement) {
		this.serviceEtablissement = serviceEtablissement;
	}


	/**
	 * @return the coutfixeService
	 */
	public ICoutfixeService getCoutfixeService() {
		return coutfixeService;
	}


	/**
	 * @param coutfixeService the coutfixeService to set
	 */
	public void setCoutfixeService(ICoutfixeService coutfixeService) {
		this.coutfixeService = coutfixeService;
	}
	public boolean isOptionTV() {

		// Read from the general settings on each call.
		return RequestAnalyser.getGeneral().isTv();
	}
	
	
}
