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
import javax.faces.event.ValueChangeEvent;

/**
 * Tree of domains and levels for the email profile. It is built once, on the first getTree, and
 * rebuilt by refresh. Each node stores its identifier in the "torvavel" attribute as "racine",
 * "domaine:<id>" or a level key.
 */
public class ArbreNiv1EmailProfil {
	
	//CONSTANTES
	public static final String PREFIXE_DOMAINE = "domaine:";
	
	//VARIABLES D'INSTANCE
	private HtmlTreeView tree;
	private String message;
	private UIGraphic iconeInfo;
	private boolean treeInitialized = false;
	private INiveauxService serviceNiveaux;;
	/**
	 * Compared with node identifiers to decide selection and expansion. Domain nodes match
	 * "domaine:<id>" and level nodes match their key.
	 */
	private String idNivSelected = "001";
	private JsfResourceBundle msg;
	
	//CONSTRUCTEUR
	public ArbreNiv1EmailProfil() {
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

	
	
	/**
	 * Builds only on first access; later calls return the same tree until treeInitialized is
	 * cleared or refresh runs.
	 */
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
		
		Motpasse user = RequestAnalyser.getUserLogin();
		Application app = FacesContext.getCurrentInstance().getApplication();

			
		// construit la racine :
		TreeNode racine = (TreeNode) app.createComponent(HtmlTreeNode.COMPONENT_TYPE);
		racine.setIconUrl("/resources/images/racine.png");
		racine.setValue("Racine");
		racine.getAttributes().put("torvavel", "racine");
		racine.getAttributes().put("target", "right");
		racine.getAttributes().put("immediate", Boolean.TRUE);
		racine.setDisabled(true);
		racine.setExpanded(true);
		racine.setUnifiedAction(UnificationHelper.createUnifiedMethodExpression(FacesContext.getCurrentInstance(), "#{ateliertbBean.selectRacine}", new Class[0]));
		racine.setExpanded(true);

		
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
				t.getAttributes().put("target", "right");
				t.getAttributes().put("immediate", Boolean.TRUE);
				t.getAttributes().put("torvavel", PREFIXE_DOMAINE+domaine.getDomaine());
                // Domain nodes call ateliertbBean, whereas level nodes call emailBean.
                t.setUnifiedAction(UnificationHelper.createUnifiedMethodExpression(FacesContext.getCurrentInstance(), "#{ateliertbBean.selectNodeParam}", new Class[0]));				
                t.setDisabled(true);
				//Rajout du domaine dans la racine
				racine.getChildren().add(t);	
			}else {
				continue;
			}
		}
		
		Set<Hierarchique> l = serviceNiveaux.getNiveaux1();
		creerNiveauDansArbre(app, racine, view, l, user);
		
		// The root joins the tree only after all its children are built.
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
			t.getAttributes().put("target", "right");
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
            t.setUnifiedAction(UnificationHelper.createUnifiedMethodExpression(FacesContext.getCurrentInstance(), "#{emailBean.selectNodeParam}", new Class[0]));           
            
            
            //SI LE CLE EST DE TAILLE 3, SIGNIFIE UN NIVEAU 1
            //ON TEST QU'IL APARTIENNE BIEN AU DOMAINE DE L'UTILISATEUR
            if(h.getCle().length()==3){
            	Integer idDomaine = ((Niveau1) h).getDomaine();
            	boolean place = false;

            	// Every child of the root must carry a String "torvavel" attribute, or startsWith
            	// throws.
            	Iterator iterator = racine.getChildren().iterator();
        		while(iterator.hasNext()) {
        			TreeNode ti = (TreeNode) iterator.next();
        			String torvavelData = (String) ti.getAttributes().get("torvavel");
                	if(torvavelData.startsWith(PREFIXE_DOMAINE)){
        				// The prefix holds no regex metacharacters, so "domaine:4" becomes "4". A
        				// non-numeric remainder makes Integer.valueOf throw NumberFormatException.
        				String idDom = torvavelData.replaceAll(PREFIXE_DOMAINE, "");
            			if(idDomaine.equals(Integer.valueOf(idDom))){
            				if(AlgoUtil.isBrancheAcces(user, h.getCle())){
            					//on ajoute le niveau si c'est sur la branche d'accès
            					t.setExpanded(true);
                				t.setDisabled(false);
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
        			if(AlgoUtil.isBrancheAcces(user, h.getCle())){
        				//on ajoute le niveau si c'est sur la branche d'accès
        				t.setExpanded(true);
        				t.setDisabled(false);

        				racine.getChildren().add(t);
        			}
        		}
            //SINON C'EST UN NIVEAU 2 -> ON TESTE SI IL EST SUR LA BRANCHE D'ACCES
            }else{
    			// Other levels go straight under the root when on the access branch. They are
    			// shown disabled, with the rights tooltip, when not accessible.
    			if(AlgoUtil.isBrancheAcces(user, h.getCle())){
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

	/**
	 * Resolves #{msg} at call time and leaves the msg field read at construction unchanged.
	 */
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

}
