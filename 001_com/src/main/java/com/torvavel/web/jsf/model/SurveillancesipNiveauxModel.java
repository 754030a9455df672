package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.stats.Domaine;
import com.torvavel.vtp.metier.stats.Hierarchique;
import com.torvavel.vtp.metier.stats.Niveau1;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;
import com.lorvotor.faces.shared.version.UnificationHelper;
import com.lorvotor.faces.shared.version.UnifiedMethodExpression;
import com.lorvotor.faces.tree.component.TreeNode;
import com.lorvotor.faces.tree.component.html.HtmlTreeNode;
import com.lorvotor.faces.tree.component.html.HtmlTreeView;

import java.util.List;
import java.util.Set;

import javax.faces.application.Application;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;

/**
 * Classe utilitaire contenant les méthodes utilisée pour inittialiser les noeuds de l'arbre des niveaux
 *  statistiques.
 */
public class SurveillancesipNiveauxModel {

	/**
	 * Préfixe utilisé pour distinguer les noeuds appartenant à un domaine parmi les autres noeuds de l'arbre.
	 */
	public static final String PREFIXE_DOMAINE = "domaine:";
	
	/**
	 * Nom du bean utlisé pour capturer les événements (clics) sur les noeuds.
	 */
	private String beanNom = "surveillancesipNiveauxBean";

	
	/**
	 * Construit l'arbre des niveaux statistiques.
	 * @param racine
	 * @param serviceNiveaux 
	 * @param arbre
	 * @param msg
	 */
	public void initArbre(
		TreeNode racine,
		INiveauxService serviceNiveaux,
		HtmlTreeView arbre,
		JsfResourceBundle msg) {
		
		Application app =
	    FacesContext.getCurrentInstance().getApplication();
		racine = (TreeNode) app.createComponent(HtmlTreeNode.COMPONENT_TYPE);
		racine.setIconUrl("/resources/images/racine.png");
		racine.setValue((String) msg.get("RACINE"));
		// Every node gets a String "torvavel" attribute; the level-1 lookup in creerNiveauDansArbre
		// casts it and calls startsWith on it.
		racine.getAttributes().put("torvavel", "racine");
		initNoeudParent(racine, racine);
		racine.setExpanded(true);
		TreeNode t = null;
		
		UIViewRoot view = FacesContext.getCurrentInstance().getViewRoot();
		
		//Les domaines de statistiques
		List<Domaine> domaines = serviceNiveaux.getDomaines();
		for (Domaine domaine : domaines) {
			t = (TreeNode) app.createComponent(HtmlTreeNode.COMPONENT_TYPE);
			t.setIconUrl("/resources/images/domaine.png");
			t.setExpanded(true);
			t.setValue(domaine.getLibelle());
			t.setId(view.createUniqueId());
			// Example: domain 5 is tagged "domaine:5", which creerNiveauDansArbre parses back to
			// 5.
			t.getAttributes().put("torvavel", PREFIXE_DOMAINE + domaine.getDomaine());
			
			//events : les domaines ne sont pas sélectionnables
			initNoeudParent(t, racine);
			
			Set<Hierarchique> l = serviceNiveaux.getNiveaux1ParDomaineHierarchique(domaine.getDomaine());
			
			// Level nodes are built under the domain node before that node is added to racine.
			creerNiveauDansArbre(app, t, view, l, racine);
			racine.getChildren().add(t);
		}
		
		arbre.getChildren().add(racine);
	}
		
	/**
	 * Rempli l'arbre des niveaux.
	 * @param app
	 * @param noeud
	 * @param view
	 * @param lh
	 * @param racine
	 */
	@SuppressWarnings("unchecked")
	private void creerNiveauDansArbre(Application app, TreeNode noeud,
		UIViewRoot view, Set<Hierarchique> lh, TreeNode racine) {
		
		TreeNode t;
		for (Hierarchique h : lh) {
			
			t = (TreeNode) app.createComponent(HtmlTreeNode.COMPONENT_TYPE);
			t.setValue(h.getLibelle());
			t.setId(view.createUniqueId());
			t.setTooltip(h.getLibelle());
			
			//events
			if (h.getTerminal() == 1) {
				//Noeud terminal que l'on peut sélectionner
				t.getAttributes().put("immediate", Boolean.TRUE);
				t.getAttributes().put("torvavel", h.getCle());
				t.getAttributes().put("sourceacq", h.getSourceacq());
				initNoeudTerminal(t, racine);				
			} else {
				//Noeud de domaine/niveau non sélectionnable.
				t.getAttributes().put("torvavel", h.getCle());
				initNoeudParent(t, racine);
			}
			
			//Enfants (niveaux inférieurs)
			if (h.getNiveauInf() != null && h.getNiveauInf().size() > 0) {
				// The subtree is built under t before t is attached, so it moves with t wherever t
				// is placed.
				creerNiveauDansArbre(app, t, view, h.getNiveauInf(), racine);
			}
			// Nodes labelled exactly "--- xxx ---" are built but never attached, so neither they
			// nor their subtree are shown.
			if (!h.getLibelle().equals("--- xxx ---")) {
				
				//Les niveaux de niveau 1 sont placés dans le domaine auquel ils appartiennent.
				if (h.getCle().length() == 3) {
					// Any key of length 3 is taken as level 1; its object must then be a Niveau1
					// or the cast fails.
					Integer idDomaine = ((Niveau1)h).getDomaine();
					boolean place = false;
					// Only direct children of noeud are searched, and the loop does not stop at
					// the first match.
					for (Object enfant : noeud.getChildren()) {
						TreeNode ti = (TreeNode) enfant;
				        String torvavelData =
				        	(String)ti.getAttributes().get("torvavel");
				        if (torvavelData.startsWith(PREFIXE_DOMAINE)) {
				        	String idDom = torvavelData.replaceAll(PREFIXE_DOMAINE, "");
				        	// Compared with equals, so "domaine:12" gives "12" and matches domain
				        	// 12.
				        	if (idDomaine.equals(Integer.valueOf(idDom))) {
				        		ti.getChildren().add(t);
				        		place = true;
				        	}
				        }
			        }
					// With no matching domain node, t goes straight under noeud.
					if (!place) {
						noeud.getChildren().add(t);
					}
				} else {
					noeud.getChildren().add(t);
				}
			}
		}
	}
	
	/**
	 * Met à jours les événements de sélection pour un noeud terminal.
	 * @param t
	 */
	private void initNoeudTerminal(TreeNode t, TreeNode racine) {
		
	    String racineID = racine.getClientId(FacesContext.getCurrentInstance());
	    // Any click on this node refreshes from the root, that is, the whole tree.
	    t.setSmartRefreshIds(racineID);
	    
	    // Resolves to #{surveillancesipNiveauxBean.selectionnerNoeudTerminal}; that bean must
	    // expose this method taking an ActionEvent.
	    UnifiedMethodExpression ume =
	    	UnificationHelper.createUnifiedMethodExpression(FacesContext.getCurrentInstance(),
	    		"#{" + beanNom + ".selectionnerNoeudTerminal}",
	    		new Class[] { ActionEvent.class });
	    t.setUnifiedActionListener(ume);
	}
	
	/**
	 * Met à jours les événements de sélection pour un noeud parent.
	 * Un noeud parent ne peut jamais être sélectionné.
	 * @param t
	 */
	private void initNoeudParent(TreeNode t, TreeNode racine) {
		
	    String racineID = racine.getClientId(FacesContext.getCurrentInstance());
	    t.setSmartRefreshIds(racineID);
	    // Parents get immediate here; terminal nodes get it in creerNiveauDansArbre before this
	    // listener is set.
	    t.getAttributes().put("immediate", Boolean.TRUE);
	    
	    UnifiedMethodExpression ume =
	    	UnificationHelper.createUnifiedMethodExpression(FacesContext.getCurrentInstance(),
	    		"#{" + beanNom + ".selectionnerNoeudParent}",
	    		new Class[] { ActionEvent.class });
	    t.setUnifiedActionListener(ume);
	}
}
