/*
 * Builds the main subscriber directory navigation tree and forwards clicks on its nodes to the
 * abonnesBean session controller. The tree has a root, one node per domain the logged-in user may
 * see, and the full hierarchy of levels below those domains. getTree builds the tree lazily on
 * first access, and refresh empties and rebuilds it together with the other session trees. Each
 * node keeps its key in the "torvavel" attribute. selectNode reads that key back, sets the
 * controller's level, checks through the service that the level still exists, and then either
 * triggers a reload or falls back to selectRacine.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Motpasse;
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

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.faces.component.UIGraphic;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;

/** Cette classe permet de construire l'arbre de navigation */
public class AnnuaireTreeTorvavel {

	/**
	 * PREFIXE_DOMAINE Préfixe de la clé des noeuds domaine
	 */
	public static final String PREFIXE_DOMAINE = "domaine:";

	/**
	 * Tree component created in the constructor; initTree appends one new root to it per call, so
	 * refresh empties it first.
	 */
	private HtmlTreeView tree;

	/** treeInitialized Arbre initialisé ou non */
	private boolean treeInitialized = false;

	/**
	 * Source of domains and levels, set through its setter; it must be set before the first
	 * getTree call, since initTree reads it directly.
	 */
	private INiveauxService serviceNiveaux;

	/** Critères de recherche des abonnés */
	private RechercheAbonnes recherche; // RAZ quand on change de hierarchie

	/**
	 * Bundle read from the session map under "msg" once, at construction; refreshMsg resolves
	 * #{msg} anew instead.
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

	/** Constructeur. Créer l'arbre, la recherche et charger les messages */
	@SuppressWarnings("unchecked")
	public AnnuaireTreeTorvavel() {
		// Needs a current FacesContext, so the bean can only be created while a JSF request is
		// being handled.
		javax.faces.application.Application app = FacesContext.getCurrentInstance()
				.getApplication();
		@SuppressWarnings("unused")
		UIViewRoot view = FacesContext.getCurrentInstance().getViewRoot();

		this.tree = (HtmlTreeView) app.createComponent(HtmlTreeView.COMPONENT_TYPE);

		recherche = new RechercheAbonnes();
		FacesContext fc = FacesContext.getCurrentInstance();
		msg = (JsfResourceBundle) fc.getExternalContext().getSessionMap()
				.get("msg");
	}

	/** Renvoyer l'arbre de navigation */
	public HtmlTreeView getTree() {
		// The first call builds the tree and later calls return it unchanged; setting
		// treeInitialized back to false makes the next call build again, on top of any remaining
		// nodes.
		if (!treeInitialized) {
			this.initTree();
			treeInitialized = true;
		}
		return tree;
	}

	public void setTree(HtmlTreeView tree) {
		this.tree = tree;
	}

	/**
	 * Construire l'arbre de navigation
	 */
	public void initTree() {
		Motpasse user = RequestAnalyser.getUserLogin();

		javax.faces.application.Application app = FacesContext.getCurrentInstance()
				.getApplication();
		TreeNode racine = (TreeNode) app.createComponent(HtmlTreeNode.COMPONENT_TYPE);

		racine.setIconUrl("resources/images/racine.png");
		racine.setValue((String) msg.get("RACINE"));
		// selectNode reads "torvavel" back as the node key: "racine", "domaine:" plus an id, or a
		// level key.
		racine.getAttributes().put("torvavel", "racine");
		racine.getAttributes().put("target", "right");
		racine.getAttributes().put("immediate", Boolean.TRUE);
		// A click on the root calls selectRacine rather than selectNode.
		racine.setUnifiedAction(UnificationHelper.createUnifiedMethodExpression(
																FacesContext.getCurrentInstance(), 
                                                                "#{tree.selectRacine}",
                                                                new Class[] {}));
		racine.setExpanded(true);
		UIViewRoot view = FacesContext.getCurrentInstance().getViewRoot();

		// Domain nodes must exist before the levels are built, because first-level entries are
		// placed by searching the root's children for them.
		List<Domaine> domaines = serviceNiveaux.getDomaines();
		for (Iterator iterator = domaines.iterator(); iterator.hasNext();) {
			Domaine domaine = (Domaine) iterator.next();
			// An installer sees every domain; any other user sees only his own. For example, a
			// user in domain 2 keeps domain 2 and skips domain 3.
			if ((user.isInstallateur())
					|| (user.getDomaine().intValue() == domaine.getDomaine()
							.intValue())) {

				TreeNode t = (TreeNode) app
						.createComponent(HtmlTreeNode.COMPONENT_TYPE);

				t.setIconUrl("resources/images/domaine.png");
				t.setExpanded(true);
				// Only a user whose level id is "*" can click domain nodes; anyone else sees them
				// disabled with the access-denied tooltip.
				if (!user.getIdnivx().equals("*")) {
					t.setDisabled(true);
					t.setTooltip((String) msg.get("ERREUR_DROIT_ACCES"));
				}
				t.setValue(domaine.getLibelle());

				// Each node gets a new id unique within the view, so rebuilt nodes do not collide
				// with existing ones.
				t.setId(view.createUniqueId());
				t.getAttributes().put("target", "right");
				t.getAttributes().put("immediate", Boolean.TRUE);
				t.getAttributes().put("torvavel", PREFIXE_DOMAINE + domaine.getDomaine());
				t.setUnifiedAction(UnificationHelper.createUnifiedMethodExpression(
						FacesContext.getCurrentInstance(), "#{tree.selectNode}",
						new Class[] {}));
				racine.getChildren().add(t);
			} else {
				continue;
			}
		}
		Set<Hierarchique> l = serviceNiveaux.getNiveaux1(); // Niveaux 1 -> 3 digits
		creerNiveauDansArbre(app, racine, view, l, user);

		// The root is attached last, once the whole hierarchy beneath it is built.
		this.tree.getChildren().add(racine);
	}

	/**
	 * Recursive builder. Each entry of l becomes a node wired to tree.selectNode, its lower levels
	 * are built under it first, and it is then hung on racine. racine is the tree root at the top
	 * call and the parent level's node on deeper calls. A node is added only when
	 * AlgoUtil.isBrancheAcces allows its branch. If the level itself is not accessible, the node
	 * is shown disabled and expanded with the access-denied tooltip.
	 */
	@SuppressWarnings("unchecked")
	private void creerNiveauDansArbre(javax.faces.application.Application app, TreeNode racine,
			UIViewRoot view, Set<Hierarchique> l, Motpasse user) {
		for (Iterator<Hierarchique> iter = l.iterator(); iter.hasNext();) {
			Hierarchique h = iter.next();
			TreeNode t = (TreeNode) app.createComponent(HtmlTreeNode.COMPONENT_TYPE);
			t.setValue(h.getLibelle());
			t.setId(view.createUniqueId());
			t.setTooltip(h.getLibelle());
			t.getAttributes().put("target", "right");
			t.getAttributes().put("immediate", Boolean.TRUE);
			t.getAttributes().put("torvavel", h.getCle());
			t.setUnifiedAction(UnificationHelper.createUnifiedMethodExpression(
																	FacesContext.getCurrentInstance(), 
                                                                    "#{tree.selectNode}",
                                                                    new Class[] {}));

			// Creer recursivement tous les niveaux inferieurs
			if ((h.getNiveauInf() != null) && (h.getNiveauInf().size() > 0)) {
				// Children are attached to t before t is placed, so refusing a branch drops its
				// whole subtree. Recursion stops at entries whose getNiveauInf is null or empty.
				creerNiveauDansArbre(app, t, view, h.getNiveauInf(), user);
			}
			// Ajouter au noeuds enfants de son domaine
			if (h.getCle().length() == 3) {
				// A 3-character key marks a first-level entry and is cast to Niveau1 to read its
				// domain.
				Integer idDomaine = ((Niveau1) h).getDomaine();
				// place records that a matching domain node was found, even when the level was
				// refused there, so a refused level is not added to racine instead.
				boolean place = false;
				for (Iterator iterator = racine.getChildren().iterator(); iterator
						.hasNext();) {
					TreeNode ti = (TreeNode) iterator.next();
					String torvavelData = (String) ti.getAttributes().get("torvavel");

					if (torvavelData.startsWith(PREFIXE_DOMAINE)) {
						// Strips the prefix to get the domain id: "domaine:7" gives "7", and
						// Integer.valueOf("7") is compared with the level's domain 7.
						String idDom = torvavelData.replaceAll(PREFIXE_DOMAINE,"");
						if (idDomaine.equals(Integer.valueOf(idDom))) {

							if (AlgoUtil.isBrancheAcces(user, h.getCle())) {
								if (!AlgoUtil.isNiveauAccessible(user, h.getCle())) {
									t.setExpanded(true);
									t.setDisabled(true);
									t.setTooltip((String) msg.get("ERREUR_DROIT_ACCES"));
								}
								ti.getChildren().add(t);
							}

							place = true;
						}
					}
				}
				// No visible domain node matched, for example because the domain is hidden from
				// this user, so the level is hung on racine if its branch is allowed.
				if (!place) {
					if (AlgoUtil.isBrancheAcces(user, h.getCle())) {
						if (!AlgoUtil.isNiveauAccessible(user, h.getCle())) {
							t.setExpanded(true);
							t.setDisabled(true);
							t.setTooltip((String) msg.get("ERREUR_DROIT_ACCES"));
						}
						racine.getChildren().add(t);
					}
				}
			} else {
				// Keys of any other length go straight under racine, which on deeper calls is the
				// parent level's node.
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
	}

	/**
	 * Click sur un noeud, l identifiant
	 */
	public String selectNode() {
		// Without a selected node the action behaves like a click on the root.
		if (this.tree.getSelectedNode() != null) {
			String id = (String) this.tree.getSelectedNode().getAttributes().get("torvavel");

			// Récupération de la session Pour réinitialiser la recherche
			FacesContext.getCurrentInstance();
			// The abonnes controller is looked up in the session under abonnesBean and is used
			// without a null check, so it must already exist there.
			AbonnesController ac = (AbonnesController) FacesContext
					.getCurrentInstance().getExternalContext().getSessionMap()
					.get("abonnesBean");
			ac.setIdNiv(id);

			ac.getView().setMessageAAfficher("");
			// Each click resets the message and puts back the user icon; the error path below
			// replaces the icon with a new exclamation graphic.
			ac.getView().getIconeInfo().setUrl("/resources/images/User24.png");

			// Domain keys skip the existence check, and a null key also takes the normal path. A
			// level key the service no longer knows shows an error. It then rebuilds every session
			// tree so the stale node disappears, and switches to the root.
			if ((id!=null) && (!id.startsWith(PREFIXE_DOMAINE)) && !isExistNiveau(id)) {
				ac.getView().setMessageAAfficher(
						(String) refreshMsg()
								.get("ERREUR_NIVEAUX_PARENT_INEXISTANT"));
				UIGraphic icone = new UIGraphic();
				icone.setUrl("/resources/images/Exclamation24.png");
				ac.getView().setIconeInfo(icone);
				refresh(null);
				ac.setIdNiv(null);
				return selectRacine();
			} else {
				// Resets the search criteria and hands them to the abonnes controller. Clearing
				// the grid and setting both flags makes that controller rebuild its level combos
				// and data grid.
				this.recherche.initValueStr();
				ac.setRecherche(recherche);
				ac.getView().setGrid(null);
				ac.setInitCombosNiveaux(true);
				ac.setInitDataGrid(true);
				return "ok";
			}
		} else {
			return selectRacine();
		}
	}

	private boolean isExistNiveau(String id) {
		return serviceNiveaux.isExistNiveau(id);
	}

	public String selectRacine() {

		FacesContext.getCurrentInstance();
		AbonnesController ac = (AbonnesController) FacesContext.getCurrentInstance()
				.getExternalContext().getSessionMap().get("abonnesBean");
		// Uses the root key "racine", the same value stored on the root node, and asks the
		// controller for a new grid.
		ac.setIdNiv("racine");
		ac.getView().setGrid(null);
		ac.setInitDataGrid(true);
		return "ok";
	}

	public String rechercherAbonnes() {
		FacesContext.getCurrentInstance();
		AbonnesController ac = (AbonnesController) FacesContext.getCurrentInstance()
				.getExternalContext().getSessionMap().get("abonnesBean");
		// Resets the search, clears any message and restores the user icon before requesting a new
		// grid; the outcome returned is "OK".
		this.recherche.initValueStr();
		ac.getView().setMessageAAfficher("");
		ac.getView().getIconeInfo().setUrl("/resources/images/User24.png");
		ac.getView().setGrid(null);
		ac.setRecherche(recherche);
		ac.setInitDataGrid(true);
		return "OK";
	}

	/**
	 * Also rebuilds the trees of niveauxHieBean, annuaireExTreeBean and deplacerAbonnesBean that
	 * are in the session (one not opened yet is built when first shown). The
	 * other trees are rebuilt through initTree, not refresh, so the calls never come back here.
	 */
	public synchronized void refresh(ValueChangeEvent e) {
		// The tree is emptied first because initTree appends a new root rather than replacing the
		// old one.
		supprimerTousLesNoeauds();
		initTree();

		FacesContext.getCurrentInstance();
		// Each other tree is rebuilt only if its bean is already in the session.
		NiveauHierarchiqueTree nc = (NiveauHierarchiqueTree) FacesContext
				.getCurrentInstance().getExternalContext().getSessionMap()
				.get("niveauxHieBean");
		if (nc != null) {
			nc.supprimerTousLesNoeauds();
			nc.initTree();
		}
		AnnuaireExTreeController aetc = (AnnuaireExTreeController) FacesContext
				.getCurrentInstance().getExternalContext().getSessionMap()
				.get("annuaireExTreeBean");
		if (aetc != null) {
			aetc.supprimerTousLesNoeauds();
			aetc.initTree();
		}
		DeplacerAbonnesController dac = (DeplacerAbonnesController) FacesContext
				.getCurrentInstance().getExternalContext().getSessionMap()
				.get("deplacerAbonnesBean");
		if (dac != null) {
			dac.supprimerNoeuds();
			dac.initArbre();
		}
	}

	/**
	 * Removes every child of the tree view, that is the root and the whole hierarchy under it.
	 */
	public void supprimerTousLesNoeauds() {
		this.tree.getChildren().removeAll(this.tree.getChildren());
	}

	/**
	 * Resolves the bundle through the #{msg} expression on each call instead of using the copy
	 * taken at construction.
	 */
	public JsfResourceBundle refreshMsg() {

		FacesContext fc = FacesContext.getCurrentInstance();

		JsfResourceBundle msg = (JsfResourceBundle) fc.getApplication()
				.createValueBinding("#{msg}").getValue(fc);

		return msg;
	}

}
