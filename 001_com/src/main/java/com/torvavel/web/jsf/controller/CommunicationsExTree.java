/*
 * Builds a JSF tree of domains and first-level levels for the logged-in user and sends node clicks
 * to the session grid bean "ticketExGridBean". getTree builds it lazily through initTree, which
 * adds a root and the visible domain nodes. initTree then places the top levels through
 * creerNiveauDansArbre. Unlike CommunicationsBcTree, that method does not descend into sub-levels,
 * so the tree stops at the top level set. Node actions are bound to selectNode or selectRacine on
 * comExTreeBean. refresh clears and rebuilds the tree and is not synchronized.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Motpasse;
import com.torvavel.vtp.metier.stats.Domaine;
import com.torvavel.vtp.metier.stats.Hierarchique;
import com.torvavel.vtp.metier.stats.Niveau1;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.web.jsf.bean.RechercheAbonnes;
import com.torvavel.web.jsf.grid.TicketExDynamicGrid;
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

public class CommunicationsExTree {
	public final static String PREFIXE_RACINE = "racine";
	public final static String PREFIXE_DOMAINE = "domaine:";

	/**
	 * Filled by initTree. setTree replaces it only with a non-null view.
	 */
	private HtmlTreeView tree;

	/**
	 * Set only by getTree after a complete build. refresh leaves it unchanged.
	 */
	private boolean treeInitialized = false;

	private INiveauxService serviceNiveaux;

	private RechercheAbonnes recherche;

	/**
	 * Session bundle captured at construction and used for labels and access-denied tooltips.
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
	 * Requires a current FacesContext. The tree remains empty until getTree is first called.
	 */
	public CommunicationsExTree() {
		javax.faces.application.Application app = FacesContext
				.getCurrentInstance().getApplication();
		tree = (HtmlTreeView) app.createComponent(HtmlTreeView.COMPONENT_TYPE);
		recherche = new RechercheAbonnes();

		FacesContext fc = FacesContext.getCurrentInstance();
		msg = (JsfResourceBundle) fc.getExternalContext().getSessionMap().get(
				"msg");

	}

	public HtmlTreeView getTree() {
		// initTree runs before the flag is set, so a failed build is attempted again on the next
		// access.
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
	 * "torvavel" carries the node key that selectNode reads: "racine", "domaine:<id>" such as
	 * "domaine:7", or a level key.
	 */
	private void initTree() {
		// The logged-in user must be present; its installer flag, domain and idnivx are
		// dereferenced without checks.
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
		racine.getAttributes().put("immediate", Boolean.TRUE);

		racine.setUnifiedAction(UnificationHelper.createUnifiedMethodExpression(
				FacesContext.getCurrentInstance(),
				"#{comExTreeBean.selectRacine}", new Class[0]));
		racine.setExpanded(true);
		UIViewRoot view = FacesContext.getCurrentInstance().getViewRoot();

		List<Domaine> domaines = serviceNiveaux.getDomaines();
		Iterator iterator = domaines.iterator();
		while (iterator.hasNext()) {
			Domaine domaine = (Domaine) iterator.next();
			// Users who are not installers get only the domain matching their own. For a user in
			// domain 7, every other domain is skipped.
			if (!user.isInstallateur() && !(user.getDomaine().intValue() == domaine.getDomaine().intValue())) {
				continue;
			}
			TreeNode t = (TreeNode) app.createComponent(HtmlTreeNode.COMPONENT_TYPE);
			t.setIconUrl("resources/images/domaine.png");
			t.setExpanded(true);
			// Domain nodes are disabled, with the access-denied tooltip, unless idnivx is exactly
			// "*".
			if(!user.getIdnivx().equals("*")) {
				t.setDisabled(true);
				t.setTooltip((String) msg.get("ERREUR_DROIT_ACCES"));
			}
			t.setValue(domaine.getLibelle());
			t.setId(view.createUniqueId());
			t.getAttributes().put("target", "right");
			t.getAttributes().put("immediate", Boolean.TRUE);
			t.getAttributes().put("torvavel", PREFIXE_DOMAINE+domaine.getDomaine());

			t.setUnifiedAction(UnificationHelper
					.createUnifiedMethodExpression(FacesContext
							.getCurrentInstance(), "#{comExTreeBean.selectNode}",
							new Class[0]));
			racine.getChildren().add(t);
			

		}


		Set<Hierarchique> l = serviceNiveaux.getNiveaux1();

		// Must follow the domain loop, since first-level entries are placed by finding their
		// domain node among racine's children.
		this.creerNiveauDansArbre(app, racine, view, l, user);

		tree.getChildren().add(racine);

	}

	/**
	 * Creates one node per entry in l and never looks at sub-levels. Entries outside the user's
	 * accessible branch are left out. Entries in the branch but not themselves accessible are
	 * added disabled and expanded, with the access-denied tooltip.
	 */
	private void creerNiveauDansArbre(javax.faces.application.Application app,
			TreeNode racine, UIViewRoot view, Set<Hierarchique> l, Motpasse user) {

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
							"#{comExTreeBean.selectNode}", new Class[0]));

			// A three-character key is read as a Niveau1 and placed under the domain node whose
			// key ends in its domain id, for example "domaine:7" for domain 7. If no domain node
			// matches, the entry falls back to racine.
			if (h.getCle().length() == 3) {
				Integer idDomaine = ((Niveau1) h).getDomaine();
				boolean place = false;
				List<TreeNode> domaines = racine.getChildren();
				Iterator iterator = domaines.iterator();
				while (iterator.hasNext()) {
					TreeNode ti = (TreeNode) iterator.next();
					String torvavelData = (String) ti.getAttributes().get(
							"torvavel");
					if (torvavelData.startsWith(PREFIXE_DOMAINE)) {
						// Removing the prefix leaves the digits, so "domaine:7" becomes "7" before
						// Integer.valueOf parses it.
						String id = torvavelData.replaceAll(PREFIXE_DOMAINE, "");
						if (idDomaine.equals(Integer.valueOf(id))) {
							if (AlgoUtil.isBrancheAcces(user, h.getCle())) {
								if (!AlgoUtil.isNiveauAccessible(user, h
										.getCle())) {
									t.setExpanded(true);
									t.setDisabled(true);
									t.setTooltip((String) msg
											.get("ERREUR_DROIT_ACCES"));
								}
								ti.getChildren().add(t);
							}
							// A matching domain marks the entry as placed even when access is
							// refused, which keeps it out of the root fallback.
							place = true;
						}
					}
				}
				if (!place && AlgoUtil.isBrancheAcces(user, h.getCle())) {
					if (!AlgoUtil.isNiveauAccessible(user, h.getCle())) {
						t.setExpanded(true);
						t.setDisabled(true);
						t.setTooltip((String) msg.get("ERREUR_DROIT_ACCES"));
					}
					racine.getChildren().add(t);
				}
				continue l1;
			}


			// Keys of any other length go straight under racine when the branch is accessible.
			if (AlgoUtil.isBrancheAcces(user, h.getCle())) {
				if (!AlgoUtil.isNiveauAccessible(user, h.getCle())) {
					t.setExpanded(true);
					t.setDisabled(true);
					t.setTooltip((String) msg.get("ERREUR_DROIT_ACCES"));
				}
				racine.getChildren().add(t);
			}
		}
	}
	

	public void getSelectNode() {
	}

	/**
	 * Reads the key and label of the selected node. A non-domain key that the service no longer
	 * knows produces an error message and icon on the grid's view and a rebuilt tree. The grid is
	 * then reset to "racine" without initGrid. Any other key configures the grid with the key, the
	 * label and the shared search object, then reloads it. The domain prefix comes from
	 * CommunicationsBcTree and has the same value as this class's own.
	 */
	public String selectNode() {

		String id = (String) this.tree.getSelectedNode().getAttributes().get(
				"torvavel");
		
		String libelle = (String) this.tree.getSelectedNode().getValue();

		TicketExDynamicGrid tdg = (TicketExDynamicGrid) FacesContext
				.getCurrentInstance().getExternalContext().getSessionMap().get(
						"ticketExGridBean");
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
		// The search object is prepared and then shared with the grid as the same instance.
		recherche.initValueStr();
		tdg.setRecherche(recherche);
		tdg.setProvenanceRechercher(true);
		tdg.setFavoris(false);
		tdg.setLibelleNiveau(libelle);
		tdg.initGrid();
		return "ok";
	}

	/**
	 * Points the grid at the root and reloads it, with no existence check and no change to the
	 * search or the label.
	 */
	public String selectRacine() {
		TicketExDynamicGrid tdg = (TicketExDynamicGrid) FacesContext
				.getCurrentInstance().getExternalContext().getSessionMap().get(
						"ticketExGridBean");
		tdg.setIdNiv("racine");
		tdg.setFavoris(false);
		tdg.initGrid();
		return "ok";
	}

	private boolean isExistNiveau(String id) {
		boolean result = false;
		result = serviceNiveaux.isExistNiveau(id);
		return result;

	}

	/**
	 * Reloads the grid with the current search object while keeping its selected level.
	 */
	public String rechercherAbonnes() {
		TicketExDynamicGrid tdg = (TicketExDynamicGrid) FacesContext
				.getCurrentInstance().getExternalContext().getSessionMap().get(
						"ticketExGridBean");
		recherche.initValueStr();
		tdg.setRecherche(recherche);
		tdg.setProvenanceRechercher(true);
		tdg.initGrid();
		return "ok";
	}

	/**
	 * Ignores its event, so it serves as a value-change listener and as a direct call with null.
	 */
	public void refresh(ValueChangeEvent e) {
		this.supprimerTousLesNoeauds();
		this.initTree();

	}

	private void supprimerTousLesNoeauds() {
		tree.getChildren().removeAll(this.tree.getChildren());
	}
	

	/**
	 * Resolves "#{msg}" at call time instead of using the bundle captured by the constructor.
	 */
	public JsfResourceBundle refreshMsg() {
		FacesContext fc = FacesContext.getCurrentInstance();
		JsfResourceBundle msg = (JsfResourceBundle) fc.getApplication()
				.createValueBinding("#{msg}").getValue(fc);
		return msg;

	}

}
