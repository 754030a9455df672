package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Motpasse;
import com.torvavel.vtp.metier.stats.Domaine;
import com.torvavel.vtp.metier.stats.Hierarchique;
import com.torvavel.vtp.metier.stats.Niveau1;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.web.jsf.grid.TicketDynamicGrid;
import com.torvavel.web.jsf.util.AlgoUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;
import com.lorvotor.faces.shared.version.UnificationHelper;
import com.lorvotor.faces.tree.component.TreeNode;
import com.lorvotor.faces.tree.component.html.HtmlTreeNode;
import com.lorvotor.faces.tree.component.html.HtmlTreeView;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.faces.application.Application;
import javax.faces.component.UIGraphic;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.event.ValueChangeEvent;

/**
 * Level tree for the admin user. Node clicks go to ateliertbBean listeners and trigger a partial
 * refresh of the tree window. Lower levels are built recursively unless annuaireExterne is set.
 */
public class ArbreNivGenerateur {
	
	//CONSTANTES
	public static final String PREFIXE_DOMAINE = "domaine:";
	
	//VARIABLES D'INSTANCE
	private HtmlTreeView tree;
	private String message;
	private UIGraphic iconeInfo;
	private boolean treeInitialized = false;
	private INiveauxService serviceNiveaux;;
	/**
	 * When true, only the levels returned by getNiveaux1 are shown, without their lower levels.
	 */
	private boolean annuaireExterne = false;
	private String idNivSelected = "001";
	private JsfResourceBundle msg;
	
	//CONSTRUCTEUR
	public ArbreNivGenerateur() {
		Application app = FacesContext.getCurrentInstance().getApplication();
		tree = (HtmlTreeView) app.createComponent(HtmlTreeView.COMPONENT_TYPE);	
		serviceNiveaux = serviceNiveaux;
		
		FacesContext fc = FacesContext.getCurrentInstance();
		msg = (JsfResourceBundle) fc.getExternalContext().getSessionMap().get("msg");
	}

	public INiveauxService getServiceNiveaux() {
		return serviceNiveaux;
	}

	public void setServiceNiveaux(INiveauxService serviceNiveaux) {
		this.serviceNiveaux = serviceNiveaux;
	}

	public boolean isTreeInitialized() {
		return treeInitialized;
	}
	public void setTreeInitialized(boolean treeInitialized) {
		this.treeInitialized = treeInitialized;
	}
	
	
	
	public HtmlTreeView getTree() {
		if(!treeInitialized) {
			initTree();
			treeInitialized = true;			
		}
		return tree;
	}
	public void setTree(HtmlTreeView tree) {
		this.tree = tree;
	}
	
	
	public void initTree() {
		
		Motpasse user = RequestAnalyser.getUserAdminTB();
		Application app = FacesContext.getCurrentInstance().getApplication();
			
		// construit la racine :
		TreeNode racine = (TreeNode) app.createComponent(HtmlTreeNode.COMPONENT_TYPE);
		racine.setIconUrl("/resources/images/racine.png");
		// The msg bundle is read from the session at construction and must hold RACINE here.
		String msgRacine = (String) msg.get("RACINE");
		racine.setValue(msgRacine);
		racine.getAttributes().put("torvavel", "racine");
		racine.getAttributes().put("target", "right");
		racine.getAttributes().put("immediate", Boolean.TRUE);
		racine.setExpanded(true);
		// Listener form, so the bound method receives the ActionEvent.
		racine.setUnifiedActionListener(UnificationHelper.createUnifiedMethodExpression(FacesContext.getCurrentInstance(), "#{ateliertbBean.selectRacine}", new Class[] {javax.faces.event.ActionEvent.class}));
		racine.setExpanded(true);
		String racineID = racine.getClientId(FacesContext.getCurrentInstance());
		// The root and every domain node list the same two comma-separated refresh targets: this
		// root's client id and windowArbre.
		racine.setSmartRefreshIds(racineID + "," + "windowArbre");
		
		// construit les domaines : 
		UIViewRoot view = FacesContext.getCurrentInstance().getViewRoot();
		// Domains are added before any level, because level placement looks them up among the
		// root's children.
		List<Domaine> domaines = serviceNiveaux.getDomaines();
		Iterator iterator = domaines.iterator();
		while(iterator.hasNext()) {
			Domaine domaine = (Domaine) iterator.next();
			if(user.isInstallateur() || user.getDomaine().intValue()==domaine.getDomaine().intValue()) {
				TreeNode t = (TreeNode) app.createComponent(HtmlTreeNode.COMPONENT_TYPE);
				t.setIconUrl("/resources/images/domaine.png");
				t.setExpanded(true);
				
				//si l'utilisateur n'a pas accès à tous les niveaux, on désactive le domaine
				if(!user.getIdnivx().equals("*")) {
					t.setDisabled(true);
					t.setTooltip((String) msg.get("ERREUR_DROIT_ACCES"));
				}
				
				t.setValue(domaine.getLibelle());
				t.setId(view.createUniqueId());
				//test si c'est exactement ce nœud qui est le selectionnée
				//dans ce cas, il faut le sélectionner
				if(idNivSelected.equals(PREFIXE_DOMAINE+domaine.getDomaine())){
					t.setSelected(true);
				}				
				t.getAttributes().put("immediate", Boolean.TRUE);
				t.getAttributes().put("torvavel", PREFIXE_DOMAINE+domaine.getDomaine());
                t.setUnifiedActionListener(UnificationHelper.createUnifiedMethodExpression(FacesContext.getCurrentInstance(), "#{ateliertbBean.selectNodeParam}", new Class[] {javax.faces.event.ActionEvent.class}));				
                t.setSmartRefreshIds(racineID + "," + "windowArbre");
				//Rajout du domaine dans la racine
				racine.getChildren().add(t);	
			}else {
				continue;
			}
		}
		
		Set<Hierarchique> l = serviceNiveaux.getNiveaux1();
		creerNiveauDansArbre(app, racine, view, l, user);
		
		tree.getChildren().add(racine);

	}

	private void creerNiveauDansArbre(Application app, TreeNode racine, UIViewRoot view, Set<Hierarchique> l, Motpasse user) {
		Iterator<Hierarchique> iter = l.iterator();
		while(iter.hasNext()) {
			Hierarchique h = iter.next();
			TreeNode t = (TreeNode) app.createComponent(HtmlTreeNode.COMPONENT_TYPE);
			t.setValue(h.getLibelle());
			t.setId(view.createUniqueId());
			t.setTooltip(h.getLibelle());
			t.getAttributes().put("immediate", Boolean.TRUE);
			t.getAttributes().put("torvavel", h.getCle());
			//On développe la branche si id est préfixe de la clé du niveau
			if(idNivSelected.startsWith(h.getCle())){
				t.setExpanded(true);
			}		
			//On sélectionne si id est exactement la clé du niveau
			if(idNivSelected.equals(h.getCle())){
				t.setSelected(true);
			}
            t.setUnifiedActionListener(UnificationHelper.createUnifiedMethodExpression(FacesContext.getCurrentInstance(), "#{ateliertbBean.selectNodeParam}", new Class[] {javax.faces.event.ActionEvent.class}));
            // Inside a recursive call racine is the parent level, so the refresh ids name that
            // parent rather than the tree root.
            String racineID = racine.getClientId(FacesContext.getCurrentInstance());
            t.setSmartRefreshIds(racineID + "," + "windowArbre");
            
            //construit récursivement les niveaux inférieurs, sauf pour l'annuaire externe
            if(h.getNiveauInf()!=null && h.getNiveauInf().size()>0 && !annuaireExterne){
            	creerNiveauDansArbre(app, t, view, h.getNiveauInf(), user);
            }
            
            //SI LE CLE EST DE TAILLE 3, SIGNIFIE UN NIVEAU 1
            //ON TEST QU'IL APARTIENNE BIEN AU DOMAINE DE L'UTILISATEUR
            if(h.getCle().length()==3){
            	Integer idDomaine = ((Niveau1) h).getDomaine();
            	boolean place = false;

            	Iterator iterator = racine.getChildren().iterator();
        		while(iterator.hasNext()) {
        			TreeNode ti = (TreeNode) iterator.next();
        			// Every child of the node passed as racine must carry a String "torvavel"
        			// attribute, or startsWith throws.
        			String torvavelData = (String) ti.getAttributes().get("torvavel");
                	if(torvavelData.startsWith(PREFIXE_DOMAINE)){
        				// "domaine:4" becomes "4". A non-numeric remainder makes Integer.valueOf
        				// throw NumberFormatException.
        				String idDom = torvavelData.replaceAll(PREFIXE_DOMAINE, "");
            			if(idDomaine.equals(Integer.valueOf(idDom))){
            				// A level 1 on the access branch is always attached. Lacking rights
            				// only disables it and sets the tooltip.
            				if(AlgoUtil.isBrancheAcces(user, h.getCle())){
            					//on ajoute le niveau si c'est sur la branche d'accès
            					//VERIFICATION GESTION DES DROITS ACCES AU NIVEAU
                				if(!AlgoUtil.isNiveauAccessible(user, h.getCle())){
                					//Il y a un problème d'accès
                					t.setExpanded(true);
                					t.setDisabled(true);
                    				t.setTooltip((String) msg.get("ERREUR_DROIT_ACCES"));
                				}
                				
    							ti.getChildren().add(t);	
            				}                				
            				// Set even when the level is off the access branch, so a level whose
            				// domain is found is then dropped rather than put at the root.
            				place = true;
            			}            
                	}
        		}
        		//S'il ne l'a pas trouvé puis qu'il est sur la branche d'accès, 
        		//il faut le rajouter à la raçine
        		if(!place){
        			// A level 1 with no matching domain node hangs directly under the node passed
        			// as racine, provided it is on the access branch.
        			if(AlgoUtil.isBrancheAcces(user, h.getCle())){
        				//on ajoute le niveau si c'est sur la branche d'accès
        				//VERIFICATION GESTION DES DROITS ACCES AU NIVEAU
        				if(!AlgoUtil.isNiveauAccessible(user, h.getCle())){
        					//Il y a un problème d'accès
        					t.setExpanded(true);
        					t.setDisabled(true);
            				t.setTooltip((String) msg.get("ERREUR_DROIT_ACCES"));
        				}
        				racine.getChildren().add(t);
        			}
        		}
            //SINON C'EST UN NIVEAU 2 -> ON TESTE SI IL EST SUR LA BRANCHE D'ACCES
            }else{
    			// Other levels go under the node passed as racine when on the access branch. They
    			// are disabled, with the rights tooltip, when not accessible.
    			if(AlgoUtil.isBrancheAcces(user, h.getCle())){
    				//on ajoute le niveau si c'est sur la branche d'accès
    				//VERIFICATION GESTION DES DROITS ACCES AU NIVEAU
    				if(!AlgoUtil.isNiveauAccessible(user, h.getCle())){
    					//Il y a un problème d'accès
    					t.setExpanded(true);
    					t.setDisabled(true);
	    				t.setTooltip((String) msg.get("ERREUR_DROIT_ACCES"));
    				}
					racine.getChildren().add(t);
    			}
            }
		}

	}

	@SuppressWarnings("unused")
	private boolean isExistNiveau(String id){
		Hierarchique h = serviceNiveaux.getHierarchique(id);
		//Indice de d'existance et de la non voie d'effacement.
		if(h!=null && h.getApurger().equals(0)){
			return true;
		}
		return false;
	}

	public String rechercherAbonnes(){	
		FacesContext.getCurrentInstance();
		TicketDynamicGrid tdg = (TicketDynamicGrid) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("ticketGridBean");
		tdg.setProvenanceRechercher(true);
		return "ok";	
	}
	
	/**
	 * Clears before rebuilding, otherwise a second root would be appended to the tree.
	 */
	public synchronized void refresh(ValueChangeEvent e){
		supprimerTousLesNoeauds();
		initTree();
	}
	
	public void supprimerTousLesNoeauds() {
		tree.getChildren().removeAll(tree.getChildren());		
	}
	
	public JsfResourceBundle refreshMsg(){
		FacesContext fc = FacesContext.getCurrentInstance();
		JsfResourceBundle msg = (JsfResourceBundle) fc.getApplication().createValueBinding("#{msg}").getValue(fc);
		return msg;
	}
	
	

	public String getIdNivSelected() {
		return idNivSelected;
	}
	public void setIdNivSelected(String idNivSelected) {
		this.idNivSelected = idNivSelected;
	}
	/**
	 * Returns "racine", "domaine:<id>" or a level key, or null when nothing is selected.
	 */
	public String getTorvavelIdOfSelectedNode(){
		if(tree!=null && tree.getSelectedNode()!=null){
			String id = (String) tree.getSelectedNode().getAttributes().get("torvavel");
			return id;
		}
		return null;
	}
	public String getMessage() {
		return message;
	}
	/**
	 * iconeInfo must be set before this is called, since it is dereferenced on every call. A null,
	 * empty or whitespace-only message gives the user icon.
	 */
	public void setMessage(String message) {
		this.message = message;
		if(message!=null && !message.trim().equals("")){
			iconeInfo.setUrl("/resources/images/Exclamation24.png");	
		}else{
			iconeInfo.setUrl("/resources/images/User24.png");
		}
	}
	public UIGraphic getIconeInfo() {
		return iconeInfo;
	}
	public void setIconeInfo(UIGraphic iconeInfo) {
		this.iconeInfo = iconeInfo;
	}
	public boolean isAnnuaireExterne() {
		return annuaireExterne;
	}
	public void setAnnuaireExterne(boolean annuaireExterne) {
		this.annuaireExterne = annuaireExterne;
	}	

}
