/*
 * Builds and drives a JSF tree view of hierarchical levels: a root node, one child per domain the
 * user may see, and level nodes nested under their domain by walking each level's lower levels
 * recursively. getTree builds the tree lazily on first access through initTree, which needs
 * serviceNiveaux to be set and the msg bundle to be in the session. Each node carries its key in
 * the torvavel attribute and an EL action on a niveauxHieBean select method, chosen by the key's
 * length. Those methods read the selected node's key, get or create the matching controller in the
 * session map, hand it the key and return "ok". refresh clears and rebuilds this tree, then
 * rebuilds the other tree controllers already stored in the session.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Motpasse;
import com.torvavel.vtp.metier.service.ISourceacqService;
import com.torvavel.vtp.metier.stats.Domaine;
import com.torvavel.vtp.metier.stats.Hierarchique;
import com.torvavel.vtp.metier.stats.Niveau1;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.web.jsf.util.AlgoUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.util.SpringContextManager;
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
 * Classe de contrôle JSF d'un arbre de niveaux hierarchiques.
 * 
 */
public class NiveauHierarchiqueTree
{
	/** Prefixe des informations de Domaine dans l'attribut TorvaVel de l'arbre. */
	public static final String PREFIXE_DOMAINE = "domaine:";

	/**
	 * The tree component handed to the view; the constructor creates it empty and only initTree
	 * fills it.
	 */
	private HtmlTreeView tree;
	
	/**
	 * Set once getTree has built the tree. initTree adds a new root on every call, so any rebuild
	 * must first clear the children with supprimerTousLesNoeauds, as refresh does.
	 */
	private boolean treeInitialized = false;

	/**
	 * Source of domains, level sets and single levels. It must be injected through the setter
	 * before the tree is first built or a node is selected.
	 */
	private INiveauxService serviceNiveaux;
	
	/**
	 * Message bundle taken from the session in the constructor and used for node labels and
	 * tooltips while building; refreshMsg resolves a fresh one for selection errors.
	 */
	private JsfResourceBundle msg;

	public INiveauxService getServiceNiveaux()
	{
		return serviceNiveaux;
	}

	public void setServiceNiveaux(INiveauxService serviceNiveaux)
	{
		this.serviceNiveaux = serviceNiveaux;
	}

	public boolean isTreeInitialized()
	{
		return treeInitialized;
	}

	public void setTreeInitialized(boolean treeInitialized)
	{
		this.treeInitialized = treeInitialized;
	}

	/**
	 * Needs a current FacesContext. It creates the empty tree component through the application
	 * and takes the bundle stored in the session under "msg", so that bundle must be in place
	 * before the tree is built.
	 */
	public NiveauHierarchiqueTree()
	{
		Application app = FacesContext.getCurrentInstance().getApplication();
		FacesContext.getCurrentInstance().getViewRoot();
		
		
		tree = (HtmlTreeView) app.createComponent(HtmlTreeView.COMPONENT_TYPE);
		FacesContext fc = FacesContext.getCurrentInstance();
		msg = (JsfResourceBundle) fc.getExternalContext().getSessionMap().get("msg");
	}

	/**
	 * Lazy entry point used by the view: the first call builds the tree, and later calls return
	 * the same component until refresh rebuilds it.
	 */
	public HtmlTreeView getTree()
	{
		if ( ! treeInitialized ){
			initTree();
			treeInitialized=true;
		}		
		
		return tree;
	}

	
	/**
	 * Lets the view bind its own tree component; the lazy build in getTree then fills whichever
	 * component is held at that moment.
	 */
	public void setTree(HtmlTreeView tree)
	{
		this.tree = tree;
	}

	/**
	 * Builds the root, adds the domain nodes, hands the level-1 set to creerNiveauDansArbre, and
	 * attaches the root to the tree last. The order matters: level-1 nodes find their domain by
	 * scanning the root's children, so the domain nodes must already be there.
	 */
	@SuppressWarnings( { "unchecked" })
	public void initTree()
	{
		// The logged-in user drives both the domain filter here and the per-level access checks in
		// creerNiveauDansArbre.
		Motpasse user = RequestAnalyser.getUserLogin();
		Application app = FacesContext.getCurrentInstance().getApplication();

		TreeNode racine = (TreeNode) app
				.createComponent(HtmlTreeNode.COMPONENT_TYPE);
		racine.setIconUrl("resources/images/racine.png");
		
		racine.setValue((String)msg.get("RACINE"));
		
		racine.setDisabled(false);
		
		// The root is tagged with the plain value "racine", which has no domain prefix, so the
		// domain lookup never matches it.
		racine.getAttributes().put("torvavel", "racine");
		racine.getAttributes().put("target", "right");
		racine.getAttributes().put("immediate",Boolean.TRUE);
		// Clicking the root runs the selectRacine method of the bean named niveauxHieBean, with no
		// parameters.
		racine.setUnifiedAction( UnificationHelper.createUnifiedMethodExpression(FacesContext.getCurrentInstance(), "#{niveauxHieBean.selectRacine}",
                new Class[0] ) );
		
		racine.setExpanded(true);
		
		UIViewRoot view = FacesContext.getCurrentInstance().getViewRoot();
		
		List<Domaine> domaines = serviceNiveaux.getDomaines();
		Iterator iterator = domaines.iterator();
		while (iterator.hasNext()) {
			Domaine domaine = (Domaine) iterator.next();
		
			// Only installateur users see every domain. Other users keep only the domain whose
			// number equals their own, compared as int values: a user of domain 3 keeps domain 3
			// and skips domain 5.
			if(!user.isInstallateur() && user.getDomaine().intValue() != domaine.getDomaine().intValue() ){
				continue;
			}
			
			TreeNode t = (TreeNode) app.createComponent(HtmlTreeNode.COMPONENT_TYPE);
			
			t.setDisabled(false);
			
			t.setIconUrl("resources/images/domaine.png");
			t.setExpanded(true);
			
			//si l'utilisateur n'a pas acces a tous les niveaux, le noeud du
			// domaine est desactive
			if (! user.getIdnivx().equals("*")){
				t.setDisabled(true);
				t.setTooltip((String)msg.get("ERREUR_DROIT_ACCES"));
				
			}
			t.setValue(domaine.getLibelle() );
			
			
			// Domain nodes get a view-unique id so each stays distinct among the root's children.
			t.setId(view.createUniqueId());								
			
			t.getAttributes().put("target", "right");
			t.getAttributes().put("immediate", Boolean.TRUE);
			// For example, domain 12 is tagged "domaine:12"; creerNiveauDansArbre and
			// selectNodeDomaine both strip this prefix to get 12 back.
			t.getAttributes().put("torvavel", PREFIXE_DOMAINE +domaine.getDomaine() );
			t.setUnifiedAction( UnificationHelper.createUnifiedMethodExpression(FacesContext.getCurrentInstance(), "#{niveauxHieBean.selectNodeDomaine}",
	                new Class[0] ) );
			racine.getChildren().add(t);
			
		}
		

		// Level-1 entries are processed only after all domain nodes exist; each may carry lower
		// levels through getNiveauInf.
		Set<Hierarchique> l = serviceNiveaux.getNiveaux1();
		creerNiveauDansArbre(app, racine, view, l,user);
		tree.getChildren().add(racine);
	}
	

	/**
	 * Recursive builder. For each level it creates a node, picks its action from the key length
	 * and builds the node's lower levels under it first. Only then does it decide where the node
	 * goes and whether it is shown. The top-level call passes the root as racine; recursive calls
	 * pass the parent level node.
	 */
	@SuppressWarnings( { "unchecked" })
	private void creerNiveauDansArbre(Application app, TreeNode racine,
			UIViewRoot view, Set<Hierarchique> l, Motpasse user) {
		Iterator<Hierarchique> iter = l.iterator();
		while (iter.hasNext()) {
			Hierarchique h = iter.next();
			
			TreeNode t = (TreeNode) app
					.createComponent(HtmlTreeNode.COMPONENT_TYPE);
			t.setValue(h.getLibelle());
			t.setId(view.createUniqueId());
			
			t.getAttributes().put("target", "right");
			t.getAttributes().put("immediate", Boolean.TRUE);
			t.getAttributes().put("torvavel", h.getCle());
			
			t.setDisabled(false);
			t.setExpanded(true);
			// Keys grow by three characters per level, so the length picks the handler: 3 gives
			// selectNodeNiveau1, 6 gives selectNodeNiveau2, and so on up to 24 for
			// selectNodeNiveau8. Any other length leaves the node without an action and disabled.
			if (h.getCle().length() == 3) {
				t.setUnifiedAction( UnificationHelper.createUnifiedMethodExpression(FacesContext.getCurrentInstance(), "#{niveauxHieBean.selectNodeNiveau1}",
		                new Class[0] ) );
			} else if (h.getCle().length() == 6) {
				t.setUnifiedAction( UnificationHelper.createUnifiedMethodExpression(FacesContext.getCurrentInstance(), "#{niveauxHieBean.selectNodeNiveau2}",
		                new Class[0] ) );
			} else if (h.getCle().length() == 9) {
				t.setUnifiedAction( UnificationHelper.createUnifiedMethodExpression(FacesContext.getCurrentInstance(), "#{niveauxHieBean.selectNodeNiveau3}",
		                new Class[0] ) );
			} else if (h.getCle().length() == 12) {
				t.setUnifiedAction( UnificationHelper.createUnifiedMethodExpression(FacesContext.getCurrentInstance(), "#{niveauxHieBean.selectNodeNiveau4}",
		                new Class[0] ) );
			} else if (h.getCle().length() == 15) {
				t.setUnifiedAction( UnificationHelper.createUnifiedMethodExpression(FacesContext.getCurrentInstance(), "#{niveauxHieBean.selectNodeNiveau5}",
		                new Class[0] ) );
			} else if (h.getCle().length() == 18) {
				t.setUnifiedAction( UnificationHelper.createUnifiedMethodExpression(FacesContext.getCurrentInstance(), "#{niveauxHieBean.selectNodeNiveau6}",
		                new Class[0] ) );
			} else if (h.getCle().length() == 21) {
				t.setUnifiedAction( UnificationHelper.createUnifiedMethodExpression(FacesContext.getCurrentInstance(), "#{niveauxHieBean.selectNodeNiveau7}",
		                new Class[0] ) );
			} else if (h.getCle().length() == 24) {
				t.setUnifiedAction( UnificationHelper.createUnifiedMethodExpression(FacesContext.getCurrentInstance(), "#{niveauxHieBean.selectNodeNiveau8}",
		                new Class[0] ) );
			} else {
				t.setDisabled(true);
			}
			
			// Children are attached to t before t itself is placed. If the access checks below
			// then drop t, its whole subtree goes with it.
			if (h.getNiveauInf() != null && h.getNiveauInf().size() > 0) {
				creerNiveauDansArbre(app, t, view, h.getNiveauInf(),user);
			}

			// Only level-1 nodes are routed to a domain node. Deeper nodes go straight under the
			// node passed as racine, which is their parent level.
			if (h.getCle().length() == 3) {

				// Key-length-3 entries are cast to Niveau1, the type that supplies the domain
				// number used for placement.
				Integer idDomaine= ((Niveau1)h).getDomaine();
				
				// Records whether a domain node with this number was found, even if the access
				// check then keeps the level node out.
				boolean place=false;
				// The root's children are the domain nodes plus any level-1 nodes already placed
				// under the root. Their torvavel holds a plain key, so the prefix test on line 220
				// skips them.
				for (Iterator iterator = racine.getChildren().iterator(); iterator.hasNext();) {

					TreeNode ti = (TreeNode) iterator.next();
					String torvavelData=	(String)ti.getAttributes().get("torvavel");
					if(torvavelData.startsWith(PREFIXE_DOMAINE)){
						// For example, "domaine:12" becomes "12", which is parsed to 12 and
						// compared with the level's domain. Domain tags are built from integers,
						// so the parse succeeds for them.
						String idDom = torvavelData.replaceAll(PREFIXE_DOMAINE, "");
						if(idDomaine.equals(Integer.valueOf(idDom))){
							// isBrancheAcces decides whether the node is added at all.
							// isNiveauAccessible decides whether it is added enabled, or disabled
							// with the access-error tooltip.
							if (AlgoUtil.isBrancheAcces(user, h.getCle())) {
								if ( ! AlgoUtil.isNiveauAccessible(user, h.getCle()) ){
									t.setExpanded(true);
									t.setDisabled(true);
									t.setTooltip((String)msg.get("ERREUR_DROIT_ACCES"));
								}								
								
								// The node is added to the domain node ti, not to the list being
								// iterated, so the loop over the root's children can go on.
								ti.getChildren().add(t);
							}
							place=true;
						}
					}					
				}
				
				// A level-1 node whose domain has no node under the root hangs directly under the
				// root, with the same access checks. This happens, for instance, when the domain
				// was filtered out for a non-installateur user.
				if (! place ){
					if (AlgoUtil.isBrancheAcces(user, h.getCle())) {
						if ( ! AlgoUtil.isNiveauAccessible(user, h.getCle()) ){
							t.setExpanded(true);
							t.setDisabled(true);
							t.setTooltip((String)msg.get("ERREUR_DROIT_ACCES"));
						}
						racine.getChildren().add(t);
					}
				}
			}else{			
				// Same access rules for deeper levels; here racine is the parent level node, so
				// the node nests under its parent.
				if (AlgoUtil.isBrancheAcces(user, h.getCle())) {
					if ( ! AlgoUtil.isNiveauAccessible(user, h.getCle()) ){
						t.setExpanded(true);
						t.setDisabled(true);
						t.setTooltip((String)msg.get("ERREUR_DROIT_ACCES"));
					}
					racine.getChildren().add(t);
				}
			}

		}// end while

	}
	
	
	/**
	 * Action of domain nodes. It strips the prefix from the selected node's tag ("domaine:12"
	 * gives 12) and hands the number to the level-1 controller. With no selected node it falls
	 * back to selectRacine.
	 */
	public String selectNodeDomaine() {
		if (tree.getSelectedNode() != null) {

			String id = (String) tree.getSelectedNode().getAttributes().get("torvavel");
			id=id.replaceAll(PREFIXE_DOMAINE, "");
			
			FacesContext.getCurrentInstance();
			Niveaux1Controller nc = (Niveaux1Controller) FacesContext
					.getCurrentInstance().getExternalContext().getSessionMap()
					.get("niveaux1Bean");
			// On first use the controller is created, stored in the session as niveaux1Bean and
			// given both services from Spring; later calls reuse the stored one.
			if (nc == null) {
				nc = new Niveaux1Controller();
				FacesContext.getCurrentInstance().getExternalContext()
						.getSessionMap().put("niveaux1Bean", nc);
				INiveauxService n = (INiveauxService) SpringContextManager.getBean("niveauxService");
				ISourceacqService s= (ISourceacqService) SpringContextManager.getBean("sourceacqService");
				nc.setServiceNiveaux(n);
				nc.setServiceSourceacq(s);
			}
			nc.setInitGrid(true);
			
			// Clears any earlier message and restores the default icon, but only when the view has
			// a messages component.
			if ( nc.getView().getMessages() != null  ){
				nc.getView().getMessages().setValue("");
				nc.getView().getIconeInfo().setUrl("/resources/images/User24.png");				
			}
			
			nc.setIdDomaine(Integer.valueOf(id));
			return "ok";
		}

		return selectRacine();
	}
	
	
		
	/**
	 * Vrai si le niveau dont la cle est passee en parametre existe et n'est pas a purger.
	 */
	private boolean isExistNiveau(String id) {
		
		
		// Returns true only when the level is found and its apurger value equals 0; a missing
		// level or any other value gives false.
		Hierarchique h = this.serviceNiveaux.getHierarchique(id);
		
		if(h != null  && h.getApurger().equals(0) ){
			return true;
		}
		
		return false;
	}
	
	/**
	 * Action of level-1 nodes: the selected key goes to the level-2 controller stored as
	 * niveaux2Bean. The same pattern repeats up to selectNodeNiveau8, with each level N feeding
	 * controller N+1.
	 */
	public String selectNodeNiveau1() {
		if (tree.getSelectedNode() != null) {

			String id = (String) tree.getSelectedNode().getAttributes().get(
					"torvavel");
			FacesContext.getCurrentInstance();
			Niveaux2Controller nc = (Niveaux2Controller) FacesContext
					.getCurrentInstance().getExternalContext().getSessionMap()
					.get("niveaux2Bean");
			if (nc == null) {
				nc = new Niveaux2Controller();
				FacesContext.getCurrentInstance().getExternalContext()
						.getSessionMap().put("niveaux2Bean", nc);
				INiveauxService n = (INiveauxService) SpringContextManager
						.getBean("niveauxService");
				ISourceacqService s= (ISourceacqService) SpringContextManager.getBean("sourceacqService");
				nc.setServiceNiveaux(n);
				nc.setServiceSourceacq(s);
				
			}// end if (nc == null)
			
			nc.setInitGrid(true);
			// The key is stored before the existence check, so the controller holds it even when
			// the level is missing.
			nc.setIdniv1(id);
			
			
			// For a missing or to-be-purged level, the error text and a new exclamation icon are
			// left on this controller's view, and the result of selectRacine is returned.
			// selectRacine clears only the domain controller's messages, so this error stays.
			if ( ! isExistNiveau(id) ){
				nc.getView().setMessageAAfficher((String)refreshMsg().get("ERREUR_NIVEAUX_PARENT_INEXISTANT"));	
				UIGraphic icone = new UIGraphic();
				icone.setUrl("/resources/images/Exclamation24.png");
				nc.getView().setIconeInfo(icone);			
				
				return selectRacine();
			}else{
			
				if ( nc.getView().getMessages() != null  ){
					nc.getView().getMessages().setValue("");
					nc.getView().getIconeInfo().setUrl("/resources/images/User24.png");
					
				}
				
				return "ok";
			}
		}// end if

		return selectRacine();
	}

	/**
	 * Resolves the #{msg} expression on each call, so it reads the bundle for the current request
	 * rather than the one kept from the constructor.
	 */
	public JsfResourceBundle refreshMsg(){
		
		FacesContext fc=FacesContext.getCurrentInstance();
		
		JsfResourceBundle msg=(JsfResourceBundle)fc.getApplication().createValueBinding("#{msg}").getValue(fc);
		
		return msg;
	}

	
	/**
	 * Same flow for level-2 nodes, with the controller stored as niveaux3Bean receiving the key
	 * through setIdniv2.
	 */
	public String selectNodeNiveau2() {
		if (tree.getSelectedNode() != null) {
			String id = (String) tree.getSelectedNode().getAttributes().get(
					"torvavel");
			FacesContext.getCurrentInstance();
			Niveaux3Controller nc = (Niveaux3Controller) FacesContext
					.getCurrentInstance().getExternalContext().getSessionMap()
					.get("niveaux3Bean");
			if (nc == null) {
				nc = new Niveaux3Controller();
				FacesContext.getCurrentInstance().getExternalContext()
						.getSessionMap().put("niveaux3Bean", nc);
				INiveauxService n = (INiveauxService) SpringContextManager
						.getBean("niveauxService");
				ISourceacqService s= (ISourceacqService) SpringContextManager.getBean("sourceacqService");
				nc.setServiceNiveaux(n);
				nc.setServiceSourceacq(s);
			}// end if (nc == null)

			nc.setIdniv2(id);
			nc.setInitGrid(true);
			
			if ( ! isExistNiveau(id) ){
				nc.getView().setMessageAAfficher((String)refreshMsg().get("ERREUR_NIVEAUX_PARENT_INEXISTANT"));	
				UIGraphic icone = new UIGraphic();
				icone.setUrl("/resources/images/Exclamation24.png");
				nc.getView().setIconeInfo(icone);			
				
				return selectRacine();
			}else{
			
				if ( nc.getView().getMessages() != null  ){
					nc.getView().getMessages().setValue("");
					nc.getView().getIconeInfo().setUrl("/resources/images/User24.png");
					
				}
				
				return "ok";
			}

			
		}// end if

		return selectRacine();
	}
	
	/**
	 * Same flow for level-3 nodes, feeding the controller stored as niveaux4Bean through
	 * setIdniv3.
	 */
	public String selectNodeNiveau3() {
		if (tree.getSelectedNode() != null) {
			String id = (String) tree.getSelectedNode().getAttributes().get(
					"torvavel");
			FacesContext.getCurrentInstance();
			Niveaux4Controller nc = (Niveaux4Controller) FacesContext
					.getCurrentInstance().getExternalContext().getSessionMap()
					.get("niveaux4Bean");
			if (nc == null) {
				nc = new Niveaux4Controller();
				FacesContext.getCurrentInstance().getExternalContext()
						.getSessionMap().put("niveaux4Bean", nc);
				INiveauxService n = (INiveauxService) SpringContextManager
						.getBean("niveauxService");
				ISourceacqService s= (ISourceacqService) SpringContextManager.getBean("sourceacqService");
				nc.setServiceNiveaux(n);
				nc.setServiceSourceacq(s);
			}// end if (nc == null)
			nc.setIdniv3(id);
			nc.setInitGrid(true);
			
			if ( ! isExistNiveau(id) ){
				nc.getView().setMessageAAfficher((String)refreshMsg().get("ERREUR_NIVEAUX_PARENT_INEXISTANT"));	
				UIGraphic icone = new UIGraphic();
				icone.setUrl("/resources/images/Exclamation24.png");
				nc.getView().setIconeInfo(icone);			
				
				return selectRacine();
			}else{
			
				if ( nc.getView().getMessages() != null  ){
					nc.getView().getMessages().setValue("");
					nc.getView().getIconeInfo().setUrl("/resources/images/User24.png");
					
				}
				
				return "ok";
			}
			
			
			
		}// end if

		return selectRacine();
	}

	/**
	 * Same flow for level-4 nodes, feeding the controller stored as niveaux5Bean through
	 * setIdniv4.
	 */
	public String selectNodeNiveau4() {
		if (tree.getSelectedNode() != null) {
			String id = (String) tree.getSelectedNode().getAttributes().get("torvavel");
			FacesContext.getCurrentInstance();
			Niveaux5Controller nc = (Niveaux5Controller) FacesContext
					.getCurrentInstance().getExternalContext().getSessionMap()
					.get("niveaux5Bean");
			if (nc == null) {
				nc = new Niveaux5Controller();
				FacesContext.getCurrentInstance().getExternalContext()
						.getSessionMap().put("niveaux5Bean", nc);
				INiveauxService n = (INiveauxService) SpringContextManager
						.getBean("niveauxService");
				ISourceacqService s= (ISourceacqService) SpringContextManager.getBean("sourceacqService");
				nc.setServiceNiveaux(n);
				nc.setServiceSourceacq(s);
			}// end if (nc == null)
			nc.setIdniv4(id);
			nc.setInitGrid(true);
			
			if ( ! isExistNiveau(id) ){
				nc.getView().setMessageAAfficher((String)refreshMsg().get("ERREUR_NIVEAUX_PARENT_INEXISTANT"));	
				UIGraphic icone = new UIGraphic();
				icone.setUrl("/resources/images/Exclamation24.png");
				nc.getView().setIconeInfo(icone);			
				
				return selectRacine();
			}else{
			
				if ( nc.getView().getMessages() != null  ){
					nc.getView().getMessages().setValue("");
					nc.getView().getIconeInfo().setUrl("/resources/images/User24.png");
					
				}
				
				return "ok";
			}
			
		}// end if

		return selectRacine();
	}

	/**
	 * Same flow for level-5 nodes, feeding the controller stored as niveaux6Bean through
	 * setIdniv5.
	 */
	public String selectNodeNiveau5() {
		if (tree.getSelectedNode() != null) {
			String id = (String) tree.getSelectedNode().getAttributes().get(
					"torvavel");
			FacesContext.getCurrentInstance();
			Niveaux6Controller nc = (Niveaux6Controller) FacesContext
					.getCurrentInstance().getExternalContext().getSessionMap()
					.get("niveaux6Bean");
			if (nc == null) {
				nc = new Niveaux6Controller();
				FacesContext.getCurrentInstance().getExternalContext()
						.getSessionMap().put("niveaux6Bean", nc);
				INiveauxService n = (INiveauxService) SpringContextManager
						.getBean("niveauxService");
				ISourceacqService s= (ISourceacqService) SpringContextManager.getBean("sourceacqService");
				nc.setServiceNiveaux(n);
				nc.setServiceSourceacq(s);
			}// end if (nc == null)

			nc.setIdniv5(id);
			nc.setInitGrid(true);
			
			if ( ! isExistNiveau(id) ){
				nc.getView().setMessageAAfficher((String)refreshMsg().get("ERREUR_NIVEAUX_PARENT_INEXISTANT"));	
				UIGraphic icone = new UIGraphic();
				icone.setUrl("/resources/images/Exclamation24.png");
				nc.getView().setIconeInfo(icone);			
				
				return selectRacine();
			}else{
			
				if ( nc.getView().getMessages() != null  ){
					nc.getView().getMessages().setValue("");
					nc.getView().getIconeInfo().setUrl("/resources/images/User24.png");
					
				}
				
				return "ok";
			}


		}// end if

		return selectRacine();
	}

	/**
	 * Same flow for level-6 nodes, feeding the controller stored as niveaux7Bean through
	 * setIdniv6.
	 */
	public String selectNodeNiveau6() {
		if (tree.getSelectedNode() != null) {
			String id = (String) tree.getSelectedNode().getAttributes().get(
					"torvavel");
			FacesContext.getCurrentInstance();
			Niveaux7Controller nc = (Niveaux7Controller) FacesContext
					.getCurrentInstance().getExternalContext().getSessionMap()
					.get("niveaux7Bean");
			if (nc == null) {
				nc = new Niveaux7Controller();
				FacesContext.getCurrentInstance().getExternalContext()
						.getSessionMap().put("niveaux7Bean", nc);
				INiveauxService n = (INiveauxService) SpringContextManager
						.getBean("niveauxService");
				ISourceacqService s= (ISourceacqService) SpringContextManager.getBean("sourceacqService");
				nc.setServiceNiveaux(n);
				nc.setServiceSourceacq(s);
			}// end if (nc == null)
			nc.setIdniv6(id);
			nc.setInitGrid(true);
			
			if ( ! isExistNiveau(id) ){
				nc.getView().setMessageAAfficher((String)refreshMsg().get("ERREUR_NIVEAUX_PARENT_INEXISTANT"));	
				UIGraphic icone = new UIGraphic();
				icone.setUrl("/resources/images/Exclamation24.png");
				nc.getView().setIconeInfo(icone);			
				
				return selectRacine();
			}else{
			
				if ( nc.getView().getMessages() != null  ){
					nc.getView().getMessages().setValue("");
					nc.getView().getIconeInfo().setUrl("/resources/images/User24.png");
					
				}
				
				return "ok";
			}

		}// end if

		return selectRacine();
	}

	/**
	 * Same flow for level-7 nodes, feeding the controller stored as niveaux8Bean through
	 * setIdniv7.
	 */
	public String selectNodeNiveau7() {
		if (tree.getSelectedNode() != null) {
			String id = (String) tree.getSelectedNode().getAttributes().get(
					"torvavel");
			FacesContext.getCurrentInstance();
			Niveaux8Controller nc = (Niveaux8Controller) FacesContext
					.getCurrentInstance().getExternalContext().getSessionMap()
					.get("niveaux8Bean");
			if (nc == null) {
				nc = new Niveaux8Controller();
				FacesContext.getCurrentInstance().getExternalContext()
						.getSessionMap().put("niveaux8Bean", nc);
				INiveauxService n = (INiveauxService) SpringContextManager
						.getBean("niveauxService");
				ISourceacqService s= (ISourceacqService) SpringContextManager.getBean("sourceacqService");
				nc.setServiceNiveaux(n);
				nc.setServiceSourceacq(s);
			}// end if (nc == null)
			nc.setIdniv7(id);
			nc.setInitGrid(true);
			
			if ( ! isExistNiveau(id) ){
				nc.getView().setMessageAAfficher((String)refreshMsg().get("ERREUR_NIVEAUX_PARENT_INEXISTANT"));	
				UIGraphic icone = new UIGraphic();
				icone.setUrl("/resources/images/Exclamation24.png");
				nc.getView().setIconeInfo(icone);			
				
				return selectRacine();
			}else{
			
				if ( nc.getView().getMessages() != null  ){
					nc.getView().getMessages().setValue("");
					nc.getView().getIconeInfo().setUrl("/resources/images/User24.png");
					
				}
				
				return "ok";
			}
			
		}// end if

		return selectRacine();
	}
	
	/**
	 * Deepest level handled: 24-character keys go to the controller stored as niveaux9Bean through
	 * setIdniv8.
	 */
	public String selectNodeNiveau8() {
		if (tree.getSelectedNode() != null) {
			String id = (String) tree.getSelectedNode().getAttributes().get(
					"torvavel");
			FacesContext.getCurrentInstance();
			Niveaux9Controller nc = (Niveaux9Controller) FacesContext
					.getCurrentInstance().getExternalContext().getSessionMap()
					.get("niveaux9Bean");
			if (nc == null) {
				nc = new Niveaux9Controller();
				FacesContext.getCurrentInstance().getExternalContext()
						.getSessionMap().put("niveaux9Bean", nc);
				INiveauxService n = (INiveauxService) SpringContextManager
						.getBean("niveauxService");
				ISourceacqService s= (ISourceacqService) SpringContextManager.getBean("sourceacqService");
				nc.setServiceNiveaux(n);
				nc.setServiceSourceacq(s);
			}// end if (nc == null)
			nc.setIdniv8(id);
			nc.setInitGrid(true);
			
			if ( ! isExistNiveau(id) ){
				nc.getView().setMessageAAfficher((String)refreshMsg().get("ERREUR_NIVEAUX_PARENT_INEXISTANT"));	
				UIGraphic icone = new UIGraphic();
				icone.setUrl("/resources/images/Exclamation24.png");
				nc.getView().setIconeInfo(icone);			
				
				return selectRacine();
			}else{
			
				if ( nc.getView().getMessages() != null  ){
					nc.getView().getMessages().setValue("");
					nc.getView().getIconeInfo().setUrl("/resources/images/User24.png");
					
				}
				
				return "ok";
			}
			
		}// end if

		return selectRacine();
	}

	

	/**
	 * Root action and shared fallback. It gets or creates the domain controller stored as
	 * domainesBean, giving it only the levels service, clears its message if any, and returns
	 * "ok", the same outcome the node actions return on success.
	 */
	public String selectRacine() {		
	
				
		
		FacesContext.getCurrentInstance();
		DomainesController nc = (DomainesController) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("domainesBean");
		if (nc == null) {
			nc = new DomainesController();
			FacesContext.getCurrentInstance().getExternalContext()
					.getSessionMap().put("domainesBean", nc);
			
			INiveauxService n = (INiveauxService) SpringContextManager
					.getBean("niveauxService");
			
			nc.setServiceNiveaux(n);
		}// end if (nc == null)

		nc.setInitGrid(true);
		
		if ( nc.getView().getMessages() != null  ){
			nc.getView().getMessages().setValue("");
			nc.getView().getIconeInfo().setUrl("/resources/images/User24.png");			
		}
		
		
		return "ok";
	}

	/**Reinitialise l'arbre des niveaux ainsi que les arbres des autres
	 * controleurs de la session (ceux que la session a deja crees).
	 */
	public synchronized void refresh(ValueChangeEvent e) {
		
		// Clearing first matters because initTree appends a new root rather than replacing the old
		// one. The method is synchronized on this controller, so two refreshes on it do not
		// interleave.
		supprimerTousLesNoeauds();
		initTree();
		
		try {
			// Pauses one second before touching the other trees, holding this controller's lock
			// meanwhile; an interruption only ends the pause early.
			Thread.sleep(1000);
		} catch (InterruptedException e1) {
		}
		
		FacesContext.getCurrentInstance();
		// Each other tree is rebuilt only if its controller is already in the session under its
		// key: tree, annuaireExTreeBean or deplacerAbonnesBean.
		AnnuaireTreeTorvavel ac = (AnnuaireTreeTorvavel) FacesContext
				.getCurrentInstance().getExternalContext().getSessionMap().get(
						"tree");
		
		if (ac != null) {
			ac.supprimerTousLesNoeauds();
			ac.initTree();
		}
	
		
		AnnuaireExTreeController aetc = (AnnuaireExTreeController) FacesContext
		.getCurrentInstance().getExternalContext().getSessionMap().get(
				"annuaireExTreeBean");
		if (aetc != null) {
			aetc.supprimerTousLesNoeauds();
			aetc.initTree();
		}
		
		DeplacerAbonnesController dac = (DeplacerAbonnesController) FacesContext
		.getCurrentInstance().getExternalContext().getSessionMap().get(
				"deplacerAbonnesBean");
		if (dac != null) {
			dac.supprimerNoeuds();
			dac.initArbre();
		}

	}
	
	
	 

	/**
	 * Supprime tous les noeauds de l'arbre 
	 */
	public void supprimerTousLesNoeauds() {

		// Passing the child list to its own removeAll empties it. treeInitialized is left
		// unchanged, so getTree will not rebuild on its own afterwards.
		tree.getChildren().removeAll(tree.getChildren());
	}
}
