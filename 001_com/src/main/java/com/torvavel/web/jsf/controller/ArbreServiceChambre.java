/*
 * Builds a JSF tree view from the domains, the cached level hierarchy and the user's
 * establishments. It is built once per instance on the first getTree, and the logged-in user's
 * rights decide which nodes are shown and which are greyed out. initTree runs its steps in order:
 * root node, domain nodes, level nodes placed under their domain, then anomaly nodes for
 * establishments whose level 1 is unknown. The order matters because later steps look up nodes
 * added by earlier ones. Each node is bound to an EL action on the bean named in the constructor.
 * The level set sits in a static field shared by all instances until reinitDataArbre clears it.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Motpasse;
import com.torvavel.vtp.metier.room.Chambre;
import com.torvavel.vtp.metier.room.Etablissement;
import com.torvavel.vtp.metier.room.service.IEtablissementService;
import com.torvavel.vtp.metier.stats.Domaine;
import com.torvavel.vtp.metier.stats.Hierarchique;
import com.torvavel.vtp.metier.stats.Niveau1;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.web.jsf.bean.RechercheAbonnes;
import com.torvavel.web.jsf.util.AlgoUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;
import com.lorvotor.faces.shared.version.UnificationHelper;
import com.lorvotor.faces.tree.component.TreeNode;
import com.lorvotor.faces.tree.component.html.HtmlTreeNode;
import com.lorvotor.faces.tree.component.html.HtmlTreeView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.application.Application;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;

/**
 * Builds the hierarchy tree for the bean named in the constructor: root, domain nodes, level nodes
 * and establishments with no matching level 1. Each node's "torvavel" attribute carries its key,
 * read back by selectRacine and selectNode.
 */
public class ArbreServiceChambre {
	public static final String PREFIXE_RACINE = "racine";
	/**
	 * Prefix of domain node keys, followed by the numeric domain id, e.g. "domaine:4";
	 * creerNiveauDansArbre strips it to find the domain of a level 1.
	 */
	public static final String PREFIXE_DOMAINE = "domaine:";
	
	private String nomBean = null ;
	private String nomMethodeSelectNode ;
	/**
	 * Initial expanded state of level nodes; nodes disabled for lack of rights are forced open
	 * whatever this says.
	 */
	private boolean expanded = false ;
	private String nomMethodeSelectRacine ;
	
	private HtmlTreeView tree ;
	/**
	 * Set once initTree has filled the tree; refresh rebuilds the nodes without touching it.
	 */
	private boolean treeInitialized = false ;

	private INiveauxService serviceNiveaux ;
	private IEtablissementService serviceEtablissement;
	
	private RechercheAbonnes recherche;
	
	private JsfResourceBundle msg ;
	
	public RechercheAbonnes getRecherche() {
		return recherche;
	}

	public void setRecherche(RechercheAbonnes recherche) {
		this.recherche = recherche;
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
	 * Must run inside a JSF request, since it reads the current FacesContext to create the tree
	 * component and to fetch the msg bundle. For nomBean "arbre" the actions become
	 * "#{arbre.selectRacine}" and "#{arbre.selectNode}". serviceNiveaux is not set here and must
	 * be injected before the first getTree.
	 */
	public ArbreServiceChambre(String nomBean, boolean expanded) {
		this.nomBean = nomBean ;
		this.expanded = expanded ;
		nomMethodeSelectRacine = (new StringBuilder("#{")).append(nomBean).append(".selectRacine}").toString();
		nomMethodeSelectNode = (new StringBuilder("#{")).append(nomBean).append(".selectNode}").toString();
		
		Application app = FacesContext.getCurrentInstance().getApplication();
		tree = (HtmlTreeView)app.createComponent(HtmlTreeView.COMPONENT_TYPE);

		recherche = new RechercheAbonnes();
		
		//resource
		msg = (JsfResourceBundle)FacesContext.getCurrentInstance().getApplication().createValueBinding("#{msg}").getValue(FacesContext.getCurrentInstance());
	}

	/**
	 * Builds the nodes on the first call only; later calls return the same component even if the
	 * user or the data changed, until refresh is called.
	 */
	public HtmlTreeView getTree() {
		if ( ! treeInitialized ) {
			initTree();
			treeInitialized = true ;
		}
		return tree;
	}

	public void setTree(HtmlTreeView tree) {
		this.tree = tree;
	}
	
	private void initTree() {
		
		// The logged-in user drives all filtering below: which domains appear, which nodes are
		// disabled and which level branches are kept.
		Motpasse user = RequestAnalyser.getUserLogin() ;
		Application app = FacesContext.getCurrentInstance().getApplication();
		TreeNode racine = (TreeNode)app.createComponent(HtmlTreeNode.COMPONENT_TYPE);
		racine.setIconUrl("../resources/images/racine.png");
		racine.setValue((String)msg.get("RACINE"));
		racine.getAttributes().put("torvavel", PREFIXE_RACINE);
		racine.getAttributes().put("target", "right");
		racine.getAttributes().put("immediate", Boolean.TRUE);
		racine.setUnifiedAction(UnificationHelper.createUnifiedMethodExpression(FacesContext.getCurrentInstance(), nomMethodeSelectRacine, new Class[0]));
		racine.setExpanded(true);
		
		UIViewRoot view = FacesContext.getCurrentInstance().getViewRoot();
		
		//getDomaine
		List<Domaine> domaines = serviceNiveaux.getDomaines();
		Iterator iterator = domaines.iterator();
		
		while ( iterator.hasNext() ) {
			Domaine domaine = (Domaine)iterator.next();
			
			// Installers see every domain; other users see only the one whose id equals their own
			// domain.
			if ( user.isInstallateur() == false ) {
				if ( user.getDomaine().intValue() != domaine.getDomaine().intValue() ) {
					continue ;
				}
			}

			TreeNode t = (TreeNode)app.createComponent(HtmlTreeNode.COMPONENT_TYPE);
			t.setIconUrl("../resources/images/domaine.png");
			t.setExpanded(true);
			if ( ! user.getIdnivx().equals("*") ) {
				t.setDisabled(true); //pour griser un noeud
				t.setTooltip((String)msg.get("ERREUR_DROIT_ACCES"));//pour afficher un message explicatif sur le techno de disabled
			}
			t.setDisabled(true);
			
			t.setValue(domaine.getLibelle());
			// Ids come from the view root so they stay unique within the page.
			t.setId(view.createUniqueId());
			t.getAttributes().put("target", "right");
			t.getAttributes().put("immediate", Boolean.TRUE);
			t.getAttributes().put("torvavel", PREFIXE_DOMAINE + domaine.getDomaine());
			t.setUnifiedAction(UnificationHelper.createUnifiedMethodExpression(FacesContext.getCurrentInstance(), nomMethodeSelectNode, new Class[0]));
			
			racine.getChildren().add(t);
		}

		//niveaux mis en cache entre les arbres
		if ( niveaux == null ) {
			niveaux = serviceNiveaux.getNiveaux1Chambre();
		}
		
		// Must run after the domain loop, since level 1 nodes are attached to the domain nodes
		// found among the root's children.
		creerNiveauDansArbre(app, racine, view, niveaux, user);
		
		// Runs last so that the root's first child is a domain node whenever at least one domain
		// passed the filter.
		creerEtablissementDesynchroDansArbre(app, racine, view, user);
		
		tree.getChildren().add(racine);
	}
	
	//data
	private static Set<Hierarchique> niveaux = null ;
	
	/**
	 * Clears the shared level cache so the next tree built by any instance reloads it from
	 * serviceNiveaux.
	 */
	public static void reinitDataArbre() {
		//supprimer les data
		niveaux = null ;
	}
	
	/**
	 * Adds an anomaly node for each of the user's establishments whose level 1 key matches none of
	 * the level 1 entries returned for the user. Does nothing when no establishment service is
	 * injected.
	 */
	private void creerEtablissementDesynchroDansArbre(Application app, TreeNode noeud, UIViewRoot view, Motpasse user) {
		//l'établissment de désynchro doit toujours être visibles
		if ( serviceEtablissement == null || noeud == null ) {
			return ;
		}
		//prendre le premier noued qui doit être un domaine
		if ( noeud.getChildren().size() > 0 ) {
			// When the root has children the anomaly nodes go under its first child, else under
			// the root itself; if no domain was added, that first child may be a level node placed
			// at the root.
			noeud = (TreeNode)noeud.getChildren().get(0);
		}
		
		List<Etablissement> etabs = serviceEtablissement.getEtablissementParUser(user);
		Set<Niveau1> nx1 = serviceNiveaux.getNiveaux1Etablissement(user.getIdniv1(), true);
		Map<String, Niveau1> mNx1 = null ;
		// A null or empty set leaves the map null, so every establishment is then shown as an
		// anomaly.
		if ( nx1 != null && nx1.size() > 0 ) {
			mNx1 = new HashMap<String, Niveau1>();
			for ( Niveau1 n1: nx1 ) {
				mNx1.put(n1.getCle(), n1);
			}
		}
		
		Niveau1 n1 ;
		for ( Etablissement etab: etabs ) {
			n1 = null ;
			//récuprer le niveau1
			if ( mNx1 != null ) {
				n1 = mNx1.get(etab.getIdniv1());
			}
			
			etab.getCompteur().toString();
			//établissement sans niveau1 correspondant
			if ( mNx1 == null || n1 == null ) {
				TreeNode t = (TreeNode)app.createComponent(HtmlTreeNode.COMPONENT_TYPE);
				t.setIconUrl("../resources/images/anomalie.png");
				t.setValue(etab.getEtablissement());
				t.setId(view.createUniqueId());
				t.setTooltip(etab.getEtablissement() + " : " + msg.get("CHAMBRE_ETAB_DESYNCHRO_MSG"));
				t.getAttributes().put("target", "right");
				t.getAttributes().put("immediate", Boolean.TRUE);
				t.getAttributes().put("torvavel", etab.getIdniv1());
				t.setUnifiedAction(UnificationHelper.createUnifiedMethodExpression(FacesContext.getCurrentInstance(), nomMethodeSelectNode, new Class[0]));
				// The establishment's key and name are recorded like a level's, so lookups of that
				// key give the establishment name.
				majMapNivLib(etab.getIdniv1(), etab.getEtablissement());
				
				noeud.getChildren().add(t);
			}
		}
	}
	
	/**
	 * Only keys of up to six characters are recorded, e.g. "ABCDEF" but not "ABCDEFG"; the target
	 * map is static and shared by all trees.
	 */
	private void majMapNivLib(String cle, String lib) {
		if ( cle.length() <= 6 ) {
			Chambre.nivlib.put(cle, lib);
		}
	}
	
	/**
	 * Builds one node per hierarchy entry and recurses into its sub-levels, with the new node as
	 * parent, before placing the node itself. racine is the parent for this call and is the real
	 * root only at the top level. A node whose branch the user cannot reach is never attached, so
	 * its whole subtree is dropped. A node in a reachable branch that is not itself accessible is
	 * added disabled and expanded, with an access-error tooltip.
	 */
	private void creerNiveauDansArbre(Application app, TreeNode racine, UIViewRoot view, Set<Hierarchique> l, Motpasse user) {
		Iterator<Hierarchique> iter = l.iterator();
		while ( iter.hasNext() ) {
			Hierarchique h = iter.next();
			TreeNode t = (TreeNode)app.createComponent(HtmlTreeNode.COMPONENT_TYPE);
			t.setValue(h.getLibelle());
			t.setId(view.createUniqueId());
			t.setTooltip(h.getLibelle());
			t.getAttributes().put("target", "right");
			t.getAttributes().put("immediate", Boolean.TRUE);
			t.getAttributes().put("torvavel", h.getCle());
			t.setExpanded(expanded);
			t.setUnifiedAction(UnificationHelper.createUnifiedMethodExpression(FacesContext.getCurrentInstance(), nomMethodeSelectNode, new Class[0]));
			
			//mettre à jour la table cle / libelle
			majMapNivLib(h.getCle(), h.getLibelle());
			
			if ( h.getNiveauInf() != null && h.getNiveauInf().size() > 0 ) {
				creerNiveauDansArbre(app, t, view, h.getNiveauInf(), user);
			}
			
			// A three-character key marks a level 1, which must be a Niveau1 for the cast below.
			// It goes under the domain node with the same id, found by stripping the prefix, e.g.
			// "domaine:4" gives 4.
			if ( h.getCle().length() == 3 ) {
				//retrouver le domaine
				Integer idDomaine = ((Niveau1)h).getDomaine();
				boolean place = false ;
				for ( Iterator iterator = racine.getChildren().iterator(); iterator.hasNext(); ) {
					TreeNode ti = (TreeNode)iterator.next();
					
					//verifier si c'est un domaine
					if ( ((String)ti.getAttributes().get("torvavel")).startsWith(ArbreServiceChambre.PREFIXE_DOMAINE) ) {
						String idDom = ((String)ti.getAttributes().get("torvavel")).replaceAll(ArbreServiceChambre.PREFIXE_DOMAINE, "");
						if ( idDomaine.equals(Integer.valueOf(idDom)) ) {
							if ( AlgoUtil.isBrancheAcces(user, h.getCle()) ) { //voir si la branche droit
								if ( ! AlgoUtil.isNiveauAccessible(user, h.getCle()) ) { //voir si le niveau actuell en modification
									t.setExpanded(true) ;
									t.setDisabled(true) ;
									t.setTooltip((String)msg.get("ERREUR_DROIT_ACCES"));
								}
								ti.getChildren().add(t);
							}
							// Set even when the branch is not reachable, so a matched level 1
							// without rights is dropped rather than placed at the parent.
							place = true ;
						}
					}
				}
				// No matching domain among the parent's children, e.g. a non-installer's other
				// domain that was filtered out, so the level 1 goes directly under the parent.
				if ( place == false && AlgoUtil.isBrancheAcces(user, h.getCle()) ) {
					if ( ! AlgoUtil.isNiveauAccessible(user, h.getCle()) ) { //voir si le niveau actuell en modification
						t.setExpanded(true) ;
						t.setDisabled(true) ;
						t.setTooltip((String)msg.get("ERREUR_DROIT_ACCES"));
					}
					racine.getChildren().add(t);
				}
			} else if ( AlgoUtil.isBrancheAcces(user, h.getCle()) ) {
				if ( ! AlgoUtil.isNiveauAccessible(user, h.getCle()) ) { //voir si le niveau actuell en modification
					t.setExpanded(true) ;
					t.setDisabled(true) ;
					t.setTooltip((String)msg.get("ERREUR_DROIT_ACCES"));
				}
				racine.getChildren().add(t);
			}
		}
	}
	
	/**
	 * Empties and rebuilds the tree in place for the current user; the cached levels are reused
	 * unless reinitDataArbre was called first.
	 */
	public synchronized void refresh(ValueChangeEvent e) {
		supprimerTousLesNoeauds() ;
		initTree() ;
	}
	
	private void supprimerTousLesNoeauds() {
		tree.getChildren().removeAll(tree.getChildren());
	}
	
	/**
	 * Returns a freshly looked-up bundle; the msg field used when building nodes keeps the one
	 * read in the constructor.
	 */
	public JsfResourceBundle refreshMsg() {
		FacesContext fc = FacesContext.getCurrentInstance();
		JsfResourceBundle msg = (JsfResourceBundle)fc.getApplication().createValueBinding("#{msg}").getValue(fc);
		return msg ;
	}

	public IEtablissementService getServiceEtablissement() {
		return serviceEtablissement;
	}

	public void setServiceEtablissement(IEtablissementService serviceEtablissement) {
		this.serviceEtablissement = serviceEtablissement;
	}
}
