/*
 * Builds a JSF tree of domains and hierarchical levels for the logged-in user and turns a node
 * click into a reload of the session grid bean. getTree builds the tree lazily through initTree.
 * initTree adds one root, then the domain nodes the user may see, then hands the top levels to
 * creerNiveauDansArbre. That method recurses through sub-levels and attaches each node under its
 * domain, its parent level or the root. Every node keeps its key in "torvavel" and binds its
 * action to selectNode or selectRacine on comBcTreeBean. refresh empties and rebuilds the tree,
 * and selectNode calls it when a level has disappeared.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Motpasse;
import com.torvavel.vtp.metier.stats.Domaine;
import com.torvavel.vtp.metier.stats.Hierarchique;
import com.torvavel.vtp.metier.stats.Niveau1;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.web.jsf.bean.RechercheAbonnes;
import com.torvavel.web.jsf.grid.TicketBcDynamicGrid;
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

import javax.faces.component.UIGraphic;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;

/**
 * Backing bean for the tree of domains and levels. Selecting a node pushes its "torvavel" key into
 * the session bean "ticketBcGridBean" and rebuilds that grid.
 */
public class CommunicationsBcTree {
	public final static String PREFIXE_RACINE = "racine";
	/**
	 * Prefix of a domain node key. creerNiveauDansArbre strips it to recover the numeric domain
	 * id, and selectNode uses it to skip the existence check.
	 */
	public final static String PREFIXE_DOMAINE = "domaine:";

	private HtmlTreeView tree;

	/**
	 * Set only by getTree after a successful build. refresh rebuilds without reading or changing
	 * it.
	 */
	private boolean treeInitialized = false;

	private INiveauxService serviceNiveaux;

	private RechercheAbonnes recherche;

	/**
	 * Bundle read from the session when the bean is built. Node labels and access-denied tooltips
	 * come from it, while refreshMsg resolves "#{msg}" again at call time.
	 */
	private JsfResourceBundle msg;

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
	 * Needs a current FacesContext, so the bean can only be created during a JSF request. The tree
	 * component stays empty until getTree is first called.
	 */
	public CommunicationsBcTree() {
		javax.faces.application.Application app = FacesContext
				.getCurrentInstance().getApplication();
		tree = (HtmlTreeView) app.createComponent(HtmlTreeView.COMPONENT_TYPE);
		recherche = new RechercheAbonnes();

		FacesContext fc = FacesContext.getCurrentInstance();
		msg = (JsfResourceBundle) fc.getExternalContext().getSessionMap().get(
				"msg");

	}

	public HtmlTreeView getTree() {
		// The flag is set only after initTree returns, so a build that throws is retried on the
		// next call.
		if (!treeInitialized) {
			initTree();
			treeInitialized = true;
		}
		return tree;
	}

	public void setTree(HtmlTreeView tree) {
		// la restauration de la page (JSF) pose d'abord null : l'arbre et ses noeuds sont gardes
		if (tree != null)
			this.tree = tree;
	}

	/**
	 * The "torvavel" attribute is what selectNode reads back. It is "racine" on the root,
	 * "domaine:<id>" on a domain node (domain 12 gives "domaine:12"), and the level key on a level
	 * node.
	 */
	private void initTree() {
		// The user must be non-null, because its installer flag, domain and idnivx are read below
		// without checks.
		Motpasse user = RequestAnalyser.getUserLogin();
		javax.faces.application.Application app = FacesContext
				.getCurrentInstance().getApplication();

		TreeNode racine = (TreeNode) app
				.createComponent(HtmlTreeNode.COMPONENT_TYPE);
		racine.setIconUrl("resources/images/racine.png");
		racine.setValue((String) msg.get("RACINE") + " (" + (String) msg.get("ID_LAB_ANALYSEUR")
				+ ")");
		racine.getAttributes().put("torvavel", PREFIXE_RACINE);
		racine.getAttributes().put("target", "right");
		// With immediate set, the node's action runs before the other inputs on the page are
		// validated.
		racine.getAttributes().put("immediate", Boolean.TRUE);

		racine.setUnifiedAction(UnificationHelper.createUnifiedMethodExpression(
				FacesContext.getCurrentInstance(),
				"#{comBcTreeBean.selectRacine}", new Class[0]));
		racine.setExpanded(true);
		UIViewRoot view = FacesContext.getCurrentInstance().getViewRoot();

		List<Domaine> domaines = serviceNiveaux.getDomaines();
		Iterator iterator = domaines.iterator();
		while (iterator.hasNext()) {
			Domaine domaine = (Domaine) iterator.next();
			// A user who is not an installer sees only their own domain: a user in domain 4 gets
			// the domain 4 node and every other domain is skipped. Installers see all domains.
			if (!user.isInstallateur() && !(user.getDomaine().intValue() == domaine.getDomaine().intValue())) {
				continue;
			}
			TreeNode t = (TreeNode) app.createComponent(HtmlTreeNode.COMPONENT_TYPE);
			t.setIconUrl("resources/images/domaine.png");
			t.setExpanded(true);
			// Domain nodes stay visible but are disabled with the access-denied tooltip unless
			// idnivx is exactly "*".
			if(!user.getIdnivx().equals("*")) {
				t.setDisabled(true);
				t.setTooltip((String) msg.get("ERREUR_DROIT_ACCES"));
			}
			t.setValue(domaine.getLibelle());
			// The view root hands out the id, so each node gets a distinct client id, including
			// across rebuilds.
			t.setId(view.createUniqueId());
			t
					.getAttributes()
					.put("target", "right");
			t.getAttributes().put("immediate", Boolean.TRUE);
			t.getAttributes().put("torvavel", PREFIXE_DOMAINE+domaine.getDomaine());

			t.setUnifiedAction(UnificationHelper
					.createUnifiedMethodExpression(FacesContext
							.getCurrentInstance(),
							"#{comBcTreeBean.selectNode}", new Class[0]));
			racine.getChildren().add(t);
		}

		Set<Hierarchique> l = serviceNiveaux.getNiveaux1();

		// Must run after the domain nodes are added, because first-level levels are placed by
		// searching racine's children for their domain node.
		creerNiveauDansArbre(app, racine, view, l, user);

		// The root joins the tree only once its whole subtree is complete.
		tree.getChildren().add(racine);

	}

	/**
	 * Creates one node per level in l and attaches it under racine, which is the root on the first
	 * call and the parent level node on recursive calls. Sub-levels are built into t before t
	 * itself is attached. A level outside the user's accessible branch is dropped together with
	 * its subtree. A level inside the branch but not itself accessible is kept, disabled and
	 * expanded, with the access-denied tooltip.
	 */
	private void creerNiveauDansArbre(
			javax.faces.application.Application app, TreeNode racine,
			UIViewRoot view, Set<Hierarchique> l, Motpasse user) {

		Iterator<Hierarchique> iter = l.iterator();
		l1: while (iter.hasNext()) {
			Hierarchique h = iter.next();
				TreeNode t = (TreeNode) app
						.createComponent(HtmlTreeNode.COMPONENT_TYPE);
				t.setValue(h.getLibelle());
				t.setId(view.createUniqueId());
				t.setTooltip(h.getLibelle());
				t.getAttributes().put("target", "right");
				t.getAttributes().put("immediate", Boolean.TRUE);
				t.getAttributes().put("torvavel", h.getCle());

				t.setUnifiedAction(UnificationHelper
						.createUnifiedMethodExpression(FacesContext
								.getCurrentInstance(),
								"#{comBcTreeBean.selectNode}", new Class[0]));

				if ( h.getNiveauInf() != null && h.getNiveauInf().size() > 0 ) {
					creerNiveauDansArbre(app, t, view, h.getNiveauInf(), user);
				}

				// A three-character key marks a first-level entry, read as Niveau1 for its domain
				// id. It goes under the domain node whose key carries that id, so domain 12
				// matches "domaine:12". If no domain node matches, it falls back to racine.
				if (h.getCle().length() == 3) {
					Integer idDomaine = ((Niveau1) h).getDomaine();
					boolean place = false;
					List<TreeNode> domaines = racine.getChildren();
					Iterator iterator = domaines.iterator();
					while (iterator.hasNext()) {
						TreeNode ti = (TreeNode) iterator.next();
						// Each child of racine has a String key, since every node built here sets
						// one. Level nodes already placed under the root fail the prefix test.
						String torvavelData = (String) ti.getAttributes().get("torvavel");
						if (torvavelData.startsWith(PREFIXE_DOMAINE)) {
							// "domaine:" has no regex metacharacters, so replaceAll just removes
							// it: "domaine:12" becomes "12" for Integer.valueOf.
							String id = torvavelData.replaceAll(PREFIXE_DOMAINE, "");
							if(idDomaine.equals(Integer.valueOf(id))) {
								if(AlgoUtil.isBrancheAcces(user, h.getCle())) {
									if(!AlgoUtil.isNiveauAccessible(user, h.getCle())) {
										t.setExpanded(true);
										t.setDisabled(true);
										t.setTooltip((String) msg.get("ERREUR_DROIT_ACCES"));						
									}
									ti.getChildren().add(t);
								}
								// place is set whenever the domain matches, even when access is
								// refused, so a hidden level is not added again under the root
								// below.
								place = true;
							}
						}
					}
					if (!place && AlgoUtil.isBrancheAcces(user, h.getCle())) {
						if(!AlgoUtil.isNiveauAccessible(user, h.getCle())) {
							t.setExpanded(true);
							t.setDisabled(true);
							t.setTooltip((String) msg.get("ERREUR_DROIT_ACCES"));						
						}
						racine.getChildren().add(t);
					}
					continue l1;
				}

				// Any other key is attached under racine, which here is the parent level node or
				// the root.
				if (AlgoUtil.isBrancheAcces(user, h.getCle())) {
					if(!AlgoUtil.isNiveauAccessible(user, h.getCle())) {
						t.setExpanded(true);
						t.setDisabled(true);
						t.setTooltip((String) msg.get("ERREUR_DROIT_ACCES"));						
					}
					racine.getChildren().add(t);
				}
		}
	}

	/**
	 * Reads the key and label of the view's selected node. A key that is neither a domain nor null
	 * must still exist in the service. If it does not, the grid's view gets an error message and
	 * icon, this tree is rebuilt, and the grid is pointed at "racine" without calling initGrid.
	 * Otherwise the grid is set to the node's key and label and reloaded.
	 */
	public String selectNode() {

		String id = (String) this.tree.getSelectedNode().getAttributes().get(
				"torvavel");
		
		String libelle = (String) this.tree.getSelectedNode().getValue();

		TicketBcDynamicGrid tdg = (TicketBcDynamicGrid) FacesContext
				.getCurrentInstance().getExternalContext().getSessionMap().get(
						"ticketBcGridBean");
		tdg.setInitMsg(true);
		if (id != null
				&& !id.startsWith(CommunicationsBcTree.PREFIXE_DOMAINE)
				&& !isExistNiveau(id)) {
			tdg.getView().setMessageAAfficher(
					(String) refreshMsg().get("ERREUR_NIVEAUX_PARENT_INEXISTANT"));
			UIGraphic icone = new UIGraphic();
			icone.setUrl("/resources/images/Exclamation24.png");
			tdg.getView().setIconeInfo(icone);
			this.refresh(null);
			tdg.setIdNiv("racine");
			tdg.setFavoris(false);
			tdg.setInitMsg(false);
			return "ok";
		}

		tdg.setIdNiv(id);
		// The same RechercheAbonnes instance is prepared and then handed to the grid, so this bean
		// and the grid share it.
		recherche.initValueStr();
		tdg.setRecherche(recherche);
		tdg.setProvenanceRechercher(true);
		tdg.setFavoris(false);
		tdg.setLibelleNiveau(libelle);
		tdg.initGrid();
		return "ok";
	}

	/**
	 * Unlike selectNode, it does no existence check and leaves the search object and the level
	 * label untouched.
	 */
	public String selectRacine() {
		TicketBcDynamicGrid tdg = (TicketBcDynamicGrid) FacesContext
				.getCurrentInstance().getExternalContext().getSessionMap().get(
						"ticketBcGridBean");
		tdg.setIdNiv("racine");
		tdg.setFavoris(false);
		tdg.initGrid();
		return "ok";
	}

	private boolean isExistNiveau(String id) {
		return serviceNiveaux.isExistNiveau(id);

	}

	/**
	 * Hands the shared search object to the grid and reloads it without changing the selected
	 * level.
	 */
	public String rechercherAbonnes() {
		TicketBcDynamicGrid tdg = (TicketBcDynamicGrid) FacesContext
				.getCurrentInstance().getExternalContext().getSessionMap().get(
						"ticketBcGridBean");
		recherche.initValueStr();
		tdg.setRecherche(recherche);
		tdg.setProvenanceRechercher(true);
		tdg.initGrid();
		return "ok";
	}

	/**
	 * Synchronized on the bean, so two refresh calls run one after the other. The event is
	 * ignored, so it works both as a value-change listener and when called with null from
	 * selectNode.
	 */
	public synchronized void refresh(ValueChangeEvent e) {
		this.supprimerTousLesNoeauds();
		this.initTree();

	}

	private void supprimerTousLesNoeauds() {
		// Empties the view so the following initTree adds a single new root.
		tree.getChildren().removeAll(this.tree.getChildren());
	}
	/**
	 * Returns the bundle found now through "#{msg}", which may differ from the one captured in the
	 * constructor.
	 */
	public JsfResourceBundle refreshMsg() {
		FacesContext fc = FacesContext.getCurrentInstance();
		JsfResourceBundle msg = (JsfResourceBundle) fc.getApplication()
				.createValueBinding("#{msg}").getValue(fc);
		return msg;
	}
}
