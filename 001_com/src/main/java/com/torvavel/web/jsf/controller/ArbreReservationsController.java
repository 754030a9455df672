/*
 * JSF controller behind a reservation screen that pairs a tree of levels with a two-mode button
 * bar (calendar or linear). The value of the view's menu select ("btnResCal" or any other value)
 * decides three things: which HTML buttons are rendered, which search panel is visible, and which
 * session bean selectNode initializes. selectNode records the selected node's id in
 * lastIdNivClicked and passes it to that bean. The two services arrive through setters and are
 * handed to the tree lazily in getArbre.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.room.service.IEtablissementService;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.web.jsf.model.ArbreReservationsModel;
import com.torvavel.web.jsf.view.ArbreReservationsView;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;
import com.lorvotor.faces.tree.component.TreeNode;

import javax.faces.context.FacesContext;

public class ArbreReservationsController {
	//--------------------------IHM------------------------------
	private ArbreReservationsView view;
	//--------------------------MODEL----------------------------
	private ArbreReservationsModel model;
	//--------------------------ARBRE----------------------------
	private ArbreServiceChambre arbre;
	//--------------------------SERVICE--------------------------
	private INiveauxService niveauxService;
	private IEtablissementService etablissementService;
	//--------------------------VARIABLES--------------------------
	private String lastIdNivClicked = "racine";
	private JsfResourceBundle msg;
	
	public ArbreReservationsController() {
		view = new ArbreReservationsView();
		model = new ArbreReservationsModel();
		// No services are set on the tree here; getArbre supplies them later, once injection has
		// filled the fields.
		arbre = new ArbreServiceChambre("arbreReservationsBean",false);	
		
		FacesContext fc = FacesContext.getCurrentInstance();
		// Resolves the message bundle through the "#{msg}" expression, so the bean must be created
		// while a FacesContext is active.
		msg = (JsfResourceBundle) fc.getApplication().createValueBinding("#{msg}").getValue(fc);
	}
	
	/**
	 * Mémorise le niveau sélectionné et initialise le bean de réservation
	 * correspondant au bouton actif.
	 */
	public String selectNode(){
		String btnValue = (String) view.getIhMenuSelect().getValue();
		TreeNode ns = arbre.getTree().getSelectedNode();
		// With no selection, the previous id is kept, so the bean is reinitialized with the last
		// level clicked, or "racine".
		if (ns != null){
			// The level id is read from the node attribute keyed "torvavel".
			String idNiv = (String)arbre.getTree().getSelectedNode().getAttributes().get("torvavel");
			lastIdNivClicked = idNiv;
		}
		FacesContext fc = FacesContext.getCurrentInstance();
		// Only "btnResCal" selects the calendar bean; every other value goes to the linear bean.
		if(btnValue.equals("btnResCal")){
			// Looks in the session map first; if the bean is absent, evaluating the expression
			// lets JSF create it.
			ReservationController resCalBean =(ReservationController)fc.getExternalContext().getSessionMap().get("reservationBean");
			if (resCalBean==null)
				resCalBean =(ReservationController)fc.getApplication().createValueBinding("#{reservationBean}").getValue(fc);
			resCalBean.initBean(lastIdNivClicked);
		}
		else{
			ReservationLineaireController reslinBean =(ReservationLineaireController)fc.getExternalContext().getSessionMap().get("reservationLineaireBean");
			if (reslinBean==null)
				reslinBean =(ReservationLineaireController)fc.getApplication().createValueBinding("#{reservationLineaireBean}").getValue(fc);
			reslinBean.initBean(lastIdNivClicked);
		}
		// The button value is also the navigation outcome.
		return btnValue;
	}
	
	/**
	 * Lorsque l'on clic sur la racine, on initialise le bean du bouton actif
	 * @return
	 */
	public String selectRacine(){				
		// Shares the node logic, so the id used is the current selection or the last one
		// remembered.
		return selectNode();
	}
	
	/**
	 * HTML des boutons de sélection du mode de réservation
	 * 
	 * @return
	 */
	public String getBoutons(){
		String val = (String) view.getIhMenuSelect().getValue();
		StringBuilder sb = new StringBuilder() ;
		// In calendar mode the calendar button gets the Hover class and the labels
		// CHAMBRE_PLANNING and ABONNES. Otherwise the linear button is highlighted and the labels
		// are CHAMBRE_CALENDRIER and CHAMBRE_LINEAIRE. Both divs call btnResClic with their own
		// id.
		if (val.equals("btnResCal")){
			sb.append("<div class=\"btnGrp\">");
			sb.append("<div id=\"btnResCal\" class=\"btnResCalHover\" onclick=\"btnResClic('btnResCal')\">");
			sb.append("<span>");
			sb.append(msg.get("CHAMBRE_PLANNING"));
			sb.append("</span>");
			sb.append("</div>");
			sb.append("<div id=\"btnResLin\" style=\"float:right;\" class=\"btnChaOcc\" onclick=\"btnResClic('btnResLin')\">");
			sb.append("<span>");
			sb.append(msg.get("ABONNES"));
			sb.append("</span>");
			sb.append("</div>");
			sb.append("</div>");
		}
		else {
			sb.append("<div class=\"btnGrp\">");
			sb.append("<div id=\"btnResCal\" class=\"btnChaLib\" onclick=\"btnResClic('btnResCal')\">");
			sb.append("<span>");
			sb.append(msg.get("CHAMBRE_CALENDRIER"));
			sb.append("</span>");
			sb.append("</div>");
			sb.append("<div id=\"btnResLin\" style=\"float:right;\" class=\"btnChaOccHover\" onclick=\"btnResClic('btnResLin')\">");
			sb.append("<span>");
			sb.append(msg.get("CHAMBRE_LINEAIRE"));
			sb.append("</span>");
			sb.append("</div>");
			sb.append("</div>");
		}			
		return sb.toString();
	}
	
	/**
	 * utilisée comme style par le composant
	 * @return
	 */
	public String getRechercheLinStyle(){
		String val = (String) view.getIhMenuSelect().getValue();
		// The linear search panel is displayed only in linear mode; getRechercheCalStyle is its
		// mirror image.
		if (val.equals("btnResLin"))
			return "display:block";
		else
			return "display:none";
	}
	
	/**
	 * utilisée comme style par le composant
	 * @return
	 */
	public String getRechercheCalStyle(){
		String val = (String) view.getIhMenuSelect().getValue();
		if (val.equals("btnResCal"))
			return "display:block";
		else
			return "display:none";
	}
	
	//************************GETTERS AND SETTERS******************************
	public ArbreReservationsView getView() {
		return view;
	}

	public void setView(ArbreReservationsView view) {
		this.view = view;
	}

	public ArbreReservationsModel getModel() {
		return model;
	}

	public void setModel(ArbreReservationsModel model) {
		this.model = model;
	}

	public ArbreServiceChambre getArbre() {
		// Services are copied only while one of them is missing on the tree. If niveauxService is
		// still null, the tree receives null and the check repeats on the next call. Once both are
		// set, later setter calls no longer reach the tree.
		if ((arbre.getServiceNiveaux() == null) || (arbre.getServiceEtablissement() == null)) {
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

	public String getLastIdNivClicked() {
		return lastIdNivClicked;
	}

	public void setLastIdNivClicked(String lastIdNivClicked) {
		this.lastIdNivClicked = lastIdNivClicked;
	}

	public JsfResourceBundle getMsg() {
		return msg;
	}

	public void setMsg(JsfResourceBundle msg) {
		this.msg = msg;
	}
}
