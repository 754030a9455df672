package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.room.service.IEtablissementService;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.web.jsf.model.ArbreCabinesModel;
import com.torvavel.web.jsf.view.ArbreCabinesView;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;
import com.lorvotor.faces.tree.component.TreeNode;

import javax.faces.context.FacesContext;

/**
 * Controleur chargé d'orchestrer la vue, le modèle et les rafraichissements
 * pour l'arbre Etablissements > Niveaux 1,2,3 > Cabines.
 * 
 * Voir : ArbreCabinesView, ArbreCabinesModel,
 * 
 * <p>L'arbre  des cabines se décompose en 2 sélecteurs :<br/>
 *    1er sélecteur : Noeuds de l'arbre des établissements et niveaux.<br/>
 *    2ème sélecteur : Les 2 boutons (Cabines libres / Cabines occupées).<br/>
 * Navigation dans l'arbre : (click / <a href='#selectNode()'>selectNode()</a> <br/>
 * Menus (Cabines libres / Cabines occupees) : (click / <a href='#getBoutons()'>getBoutons()</a>)
 * 
 * @see com.torvavel.web.jsf.model.ArbreCabinesModel
 * @see com.torvavel.web.jsf.view.ArbreCabinesView
 */
public class ArbreCabinesController {
	
	private ArbreCabinesView view;
	private ArbreCabinesModel model;
	/**
	 * Created in the constructor without its services; getArbre() supplies them later.
	 */
	private ArbreServiceChambre arbre;
	private INiveauxService niveauxService;
	private IEtablissementService etablissementService;
	
	/**
	 * Cet attribut stocke l'id (id='torvavel') du dernier noeud cliqué.
	 */
	private String lastIdNivClicked="racine";
	
	private JsfResourceBundle msg;
	
	public ArbreCabinesController(){
		
		view = new ArbreCabinesView();
		model = new ArbreCabinesModel();
		// The injected services are still null while the constructor runs, so getArbre() wires
		// them on first access.
		arbre = new ArbreServiceChambre("arbreCabinesBean", false);
		
		FacesContext fc = FacesContext.getCurrentInstance();
		// Resolved once through the #{msg} binding, so the controller can only be built while a
		// JSF request is current.
		msg  = (JsfResourceBundle)fc.getApplication().createValueBinding("#{msg}").getValue(fc);
				
	}
	
	/**
	 * Sélection de l'un des noeuds de l'arbre des établissements et niveaux.
	 * <br/><br/>
	 * Initialise le bean des cabines libres ou occupées selon le bouton sélectionné.
	 * <br/><br/>
	 * @return L'id du bouton sélectionné : {btnCabLib, btnCabOcc}
	 */
	public String selectNode(){
		
		// Must be non-null: equals is called on it below.
		String btnValue = (String) view.getIhMenuSelect().getValue();
		TreeNode ns = arbre.getTree().getSelectedNode();
		// With no node selected, the previous id is kept ("racine" at first), so the grid is
		// reloaded for the last level clicked.
		if (ns!=null){
			String idNiv=(String)arbre.getTree().getSelectedNode().getAttributes().get("torvavel");
			lastIdNivClicked=idNiv;
		}
		
		//Rafraichissement du BEAN du GRID
		FacesContext fc = FacesContext.getCurrentInstance();
		
	
		// Any value other than "btnCabLib" takes the occupied branch. Both grid beans must already
		// be in the session map under these names, or initBean fails on null.
		if (btnValue.equals("btnCabLib")){
			CabinesLibresController bean= ((CabinesLibresController)fc.getExternalContext().getSessionMap().get("cabinesLibresBean"));
			bean.initBean(lastIdNivClicked);
		}else{
			CabinesOccupeesGridController bean= ((CabinesOccupeesGridController)fc.getExternalContext().getSessionMap().get("cabinesOccupeesGridBean"));
			bean.initBean(lastIdNivClicked);
		}
		
		// The button id doubles as the JSF navigation outcome.
		return btnValue;
	}
	
	
	/**
	 * Initialisation du cadre à 2 "boutons" (Cabines Libres et Occupees).<br/>
	 * Ces "boutons" sont en fait des onglets : le bouton sélectionné reçoit
	 * la classe CSS suffixée par "Hover".
	 * 
	 * @return une chaine de caractères contenant une liste de div qui définie une suite de "boutons".
	 */
	public String getBoutons(){		
		
		String val = (String) view.getIhMenuSelect().getValue();
		StringBuilder sb = new StringBuilder();
		
		//Calcul des valeurs de sortie pour le suffixe des classes CSS.
		String extLib, extOcc;
		// Same rule as selectNode(): any value other than "btnCabLib" highlights the occupied tab.
		if (val.equals("btnCabLib")){
			extLib="Hover";
			extOcc="";
		}
		else{
			extLib="";
			extOcc="Hover";
		}
					
		sb.append("<div class=\"btnGrp\">");
		// The div ids and the btnCabClic arguments are the same strings tested on the menu value.
		sb.append("<div id=\"btnCabLib\" class=\"btnCabLib"+extLib+"\" onclick=\"btnCabClic('btnCabLib')\"><span>");
		sb.append(msg.get("LIBRES"));
		sb.append("</span></div>");
		
		sb.append("<div id=\"btnCabOcc\" style=\"float:right;\" class=\"btnCabOcc"+extOcc+"\" onclick=\"btnCabClic('btnCabOcc')\"><span>");
		sb.append(msg.get("OCCUPEES"));
		sb.append("</span></div>");
		sb.append("</div>");
	
		return sb.toString();
	}

	/**
	 * @return <i>String</i> (display:block) pour afficher la fonction de
	 * recherche des cabines occupées.
	 */
	public String getRechercheOccStyle(){
		
		String val = (String) view.getIhMenuSelect().getValue();
		
		// Unlike getBoutons(), a value matching neither id hides both search panels.
		if (val.equals("btnCabOcc"))
			return "display:block";
		else
			return "display:none";
	}
	
	/**
	 * @return <i>String</i> (display:block) pour afficher la fonction de
	 * recherche des cabines libres.
	 */
	public String getRechercheLibStyle(){
		
		String val = (String) view.getIhMenuSelect().getValue();

		if (val.equals("btnCabLib"))
			return "display:block";
		else
			return "display:none";
	}
	
	/**
	 * @return le résultat de selectNode().
	 */
	public String selectRacine() {
		// Uses the same selected node, or the last id clicked, as a normal node click.
		return this.selectNode();
	}

	//GET AND SET
	public ArbreCabinesView getView() {
		return view;
	}

	public void setView(ArbreCabinesView view) {
		this.view = view;
	}

	public ArbreCabinesModel getModel() {
		return model;
	}

	public void setModel(ArbreCabinesModel model) {
		this.model = model;
	}
	
	public ArbreServiceChambre getArbre() {
		// Both services are set together if either is missing. Nulls are pushed until injection
		// has happened, and the check runs again on the next call.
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

	public String getLastIdNivClicked() {
		return lastIdNivClicked;
	}

	public void setLastIdNivClicked(String lastIdNivClicked) {
		this.lastIdNivClicked = lastIdNivClicked;
	}

	public IEtablissementService getEtablissementService() {
		return etablissementService;
	}

	public void setEtablissementService(IEtablissementService etablissementService) {
		this.etablissementService = etablissementService;
	}
	
}
