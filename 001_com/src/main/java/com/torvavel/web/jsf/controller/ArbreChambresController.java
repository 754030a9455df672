/*
 * Drives a JSF tree of establishments and levels leading to rooms, alongside a two-tab selector
 * for free and occupied rooms. The tab value held by the view's menu component chooses which
 * session grid bean selectNode reinitialises, which tab getBoutons marks with the "Hover" CSS
 * suffix, and which search panel is shown. The shared state is lastIdNivClicked, which starts at
 * "racine" and is kept until another node is selected. The tree's services are handed over lazily
 * in getArbre from the injected setters.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.room.service.IEtablissementService;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.web.jsf.model.ArbreChambresModel;
import com.torvavel.web.jsf.view.ArbreChambresView;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;
import com.lorvotor.faces.tree.component.TreeNode;

import javax.faces.context.FacesContext;

/**
 * Controleur chargé d'orchestrer la vue, le modèle et les rafraichissements
 * pour l'arbre Etablissements > Niveaux 1,2,3 > Chambres.
 * 
 * Voir : ArbreChambresView, ArbreChambresModel
 * 
 * Navigation dans l'arbre : (click / selectNode())
 * Filtre gauche (Chambres libres / Chambres occupees) : (click / getBoutons())
 */
public class ArbreChambresController {
	
	private ArbreChambresView view;
	private ArbreChambresModel model;
	private ArbreServiceChambre arbre;
	private INiveauxService niveauxService;
	private IEtablissementService etablissementService;
			
	/**
	 * Holds the "torvavel" attribute of the last selected node, so a call with no node selected
	 * reuses the previous id.
	 */
	private String lastIdNivClicked="racine";
	
	private JsfResourceBundle msg;
	
	public ArbreChambresController(){
		
		view = new ArbreChambresView();
		model = new ArbreChambresModel();
		arbre = new ArbreServiceChambre("arbreChambresBean", false);
		
		FacesContext fc = FacesContext.getCurrentInstance();
		// The bundle is resolved once through the #{msg} expression, so the constructor needs a
		// current FacesContext; getBoutons reads LIBRES and OCCUPEES from it.
		msg  = (JsfResourceBundle)fc.getApplication().createValueBinding("#{msg}").getValue(fc);
		
	}
	
	public String selectNode(){
		
		// This value both picks the branch below and is returned as the outcome; any value other
		// than "btnChaLib" takes the occupied branch.
		String btnValue = (String) view.getIhMenuSelect().getValue();
		TreeNode ns = arbre.getTree().getSelectedNode();
		if (ns!=null){
			String idNiv=(String)arbre.getTree().getSelectedNode().getAttributes().get("torvavel");
			lastIdNivClicked=idNiv;
		}
		
			FacesContext fc = FacesContext.getCurrentInstance();

		if (btnValue.equals("btnChaLib")){
			// The grid beans are fetched by name from the session map, so they must already be
			// stored there under these keys.
			ChambresLibresController chaLibBean= ((ChambresLibresController)fc.getExternalContext().getSessionMap().get("chambresLibresBean"));
			// The free-rooms bean and its reservation bean both receive the same level id.
			chaLibBean.initBean(this.lastIdNivClicked);
			chaLibBean.getReservationBean().initBean(this.lastIdNivClicked);
			chaLibBean.getReservationBean().nePasChargerLeGrid();//On ne charge pas le GRID à ce stade.
		}else{
			ChambreOccupeGridController chaOccBean= ((ChambreOccupeGridController)fc.getExternalContext().getSessionMap().get("chambresOccupeBean"));
			chaOccBean.initBean(this.lastIdNivClicked);
		}
		
		return btnValue;
	}
	
	
	public String getBoutons(){		

		String val = (String) view.getIhMenuSelect().getValue();
		StringBuilder sb = new StringBuilder();

		//Calcul des valeurs de sortie pour le suffixe des classes CSS.
		String extLib, extOcc;
		// Example: the value "btnChaOcc" yields the classes "btnChaLib" and "btnChaOccHover".
		if (val.equals("btnChaLib")){
			extLib="Hover";
			extOcc="";
		}
		else{
			extLib="";
			extOcc="Hover";
		}

		sb.append("<div class=\"btnGrp\">");
		sb.append("<div id=\"btnChaLib\" class=\"btnChaLib"+extLib+"\" onclick=\"btnChaClic('btnChaLib')\"><span>");
		sb.append(msg.get("LIBRES"));
		sb.append("</span></div>");
		
		sb.append("<div id=\"btnChaOcc\" style=\"float:right;\" class=\"btnChaOcc"+extOcc+"\" onclick=\"btnChaClic('btnChaOcc')\"><span>");
		sb.append(msg.get("OCCUPEES"));
		sb.append("</span></div>");
		sb.append("</div>");
	
		return sb.toString();
	}

	public String getRechercheOccStyle(){
		
		String val = (String) view.getIhMenuSelect().getValue();
		
		// The two style getters test different values, so a menu value matching neither tab hides
		// both search panels.
		if (val.equals("btnChaOcc"))
			return "display:block";
		else
			return "display:none";
	}
	
	public String getRechercheLibStyle(){
		
		String val = (String) view.getIhMenuSelect().getValue();

		if (val.equals("btnChaLib"))
			return "display:block";
		else
			return "display:none";
	}
	
	/**
	 * The root goes through the same path, so it reads the tree's selected node and the current
	 * tab.
	 */
	public String selectRacine() {
		return this.selectNode();
	}

	//GET AND SET
	public ArbreChambresView getView() {
		return view;
	}

	public void setView(ArbreChambresView view) {
		this.view = view;
	}

	public ArbreChambresModel getModel() {
		return model;
	}

	public void setModel(ArbreChambresModel model) {
		this.model = model;
	}
	
	public ArbreServiceChambre getArbre() {
		// Both services are set again when either is missing; selectNode reads the field directly,
		// so the services are handed over only through this getter.
		if (arbre.getServiceNiveaux()==null || arbre.getServiceEtablissement()==null){
			arbre.setServiceNiveaux(niveauxService);
			arbre.setServiceEtablissement(etablissementService);
		}
		return arbre;
	}

	public void setArbre(ArbreServiceChambre arbre) {
		this.arbre = arbre;
	}

	public INiveauxService getNiveauxService() {
		return niveauxService;
	}

	public void setNiveauxService(INiveauxService niveauxService) {
		this.niveauxService = niveauxService;
	}


	public IEtablissementService getEtablissementService() {
		return etablissementService;
	}


	public void setEtablissementService(IEtablissementService etablissementService) {
		this.etablissementService = etablissementService;
	}
	
}
