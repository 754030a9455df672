/*
 * Lets the user move the subscribers selected in the grid of the session bean "abonnesExBean" to
 * another first-level entry, chosen in a tree of domains and levels. ouvrirFenetre rebuilds the
 * trees, captures the selected rows and opens the window, or reports an error if no row is
 * selected. initArbre and creerNiveauDansArbre build the tree, storing a key in each node's
 * "torvavel" attribute. Clicks on nodes go through selectionnerRacine or selectionnerNoeudParent,
 * which record the chosen level and its source in shared fields. valider then checks those fields
 * against the captured rows, so it relies on ouvrirFenetre having run first.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Motpasse;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.stats.Domaine;
import com.torvavel.vtp.metier.stats.Exabonnes;
import com.torvavel.vtp.metier.stats.Hierarchique;
import com.torvavel.vtp.metier.stats.Niveau1;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.DeplacerAbonnesExModel;
import com.torvavel.web.jsf.util.AlgoUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.DeplacerAbonnesExView;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;
import com.lorvotor.faces.shared.version.UnificationHelper;
import com.lorvotor.faces.shared.version.UnifiedMethodExpression;
import com.lorvotor.faces.tree.component.TreeNode;
import com.lorvotor.faces.tree.component.html.HtmlTreeNode;
import com.lorvotor.faces.tree.component.html.HtmlTreeView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.faces.application.Application;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.event.ValueChangeEvent;

public class DeplacerAbonnesExController {

	/**
	 * Marks domain nodes in the "torvavel" attribute, followed by the domain id, as in "domaine:5".
	 * Level nodes carry their key there instead.
	 */
	public static final String PREFIXE_DOMAINE = "domaine:";

	private DeplacerAbonnesExView view;

	private DeplacerAbonnesExModel model;

	/**
	 * Message bundle read from the session entry "msg" at construction; it supplies tooltips and
	 * the texts of the error codes raised here.
	 */
	private JsfResourceBundle msg;

	// Arbre des niveaux hiérarchiques
	private HtmlTreeView arbre;

	// Destiné à l'initialisation de l'arbre la première fois dans le getter
	private boolean arbreInitaliser = false;

	/**
	 * Supplies domains and first-level entries; it is set only through setServiceNiveaux, so it
	 * must be set before getArbre or refresh builds the tree.
	 */
	private INiveauxService serviceNiveaux;

	// Références Managed Beans
	private AbonnesExController abonnesExBean;

	// Racine de l'arbre
	private TreeNode racine;

	/**
	 * The "torvavel" attribute of the last clicked node: a level key, or "domaine:<id>" for a
	 * domain node; valider rejects null and domain values.
	 */
	private String niveauSelectionner = null;

	/**
	 * Starts at -1 and becomes 0 after a root click; only a click on a level node changes it
	 * otherwise, so a domain click keeps the previous value.
	 */
	private int sourceAcqSelectionner = -1;

	/**
	 * Rows captured from the subscribers grid by ouvrirFenetre; valider checks and moves exactly
	 * these.
	 */
	private List<Exabonnes> abonnesSelectionner = null;

	public DeplacerAbonnesExController() {

		view = new DeplacerAbonnesExView();
		model = new DeplacerAbonnesExModel();

		FacesContext fc = FacesContext.getCurrentInstance();
		msg = (JsfResourceBundle) fc.getExternalContext().getSessionMap().get("msg");

		Application app = FacesContext.getCurrentInstance().getApplication();
		// Created once; refresh empties and refills this same component rather than replacing it.
		arbre = (HtmlTreeView) app.createComponent(HtmlTreeView.COMPONENT_TYPE);

		//On initialise ici le bean associé aux abonnes Ex car on en a besoin
		abonnesExBean = (AbonnesExController) fc.getExternalContext().getSessionMap().get("abonnesExBean");

	}

	public void ouvrirFenetre(ValueChangeEvent e) {

		FacesContext fc = FacesContext.getCurrentInstance();
		AbonnesExController abonnesBean = (AbonnesExController) fc.getExternalContext().getSessionMap().get("abonnesExBean");
		refresh(e);
		// Resetting the level makes each opening of the window start with nothing chosen.
		abonnesSelectionner = new ArrayList<Exabonnes>();
		niveauSelectionner = null;
		List<RowItem> rs = abonnesBean.getView().getGrid().getSelectedRows();
		for (RowItem r : rs) {

			Exabonnes a = (Exabonnes) GridView.getDataRow(r);
			abonnesSelectionner.add(a);
		}

		int nbAbonnesSelectionner = abonnesSelectionner.size();

		try {

			// With zero selected rows the error is shown in the subscribers grid's view and the
			// window stays hidden.
			if (nbAbonnesSelectionner <= 0) {
				throw new TorvavelException("ERREUR_DEPLACER_ABONNES_MIN");
			}

			view.resetMessage();
			abonnesBean.getView().resetMessage();
			view.getFenetre().setWindowState("normal");
		} catch (Exception ex) {
			ExceptionHandler.gestionExceptionGrid(ex, abonnesBean.getView(), msg);
			view.getFenetre().setWindowState("hidden");
		}

	}

	public void supprimerNoeuds() {

		// Empties the tree of its previous root so that initArbre can append a fresh one.
		arbre.getChildren().removeAll(arbre.getChildren());
	}

	/**
	 * 
	 * Regénère les arbres
	 */
	public synchronized void refresh(ValueChangeEvent e) {

		// Clearing must come before initArbre, which appends a root without removing anything.
		supprimerNoeuds();

		initArbre();

		FacesContext.getCurrentInstance();
		// The trees of these session beans are rebuilt when they exist; one not opened yet is built when first shown.
		NiveauHierarchiqueTree nc = (NiveauHierarchiqueTree) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("niveauxHieBean");
		if (nc != null) {
			nc.supprimerTousLesNoeauds();
			nc.initTree();
		}

		AnnuaireExTreeController aetc = (AnnuaireExTreeController) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("annuaireExTreeBean");
		if (aetc != null) {
			aetc.supprimerTousLesNoeauds();
			aetc.initTree();
		}
	}

	public void initArbre() {

		Motpasse user = RequestAnalyser.getUserLogin();

		Application app = FacesContext.getCurrentInstance().getApplication();
		// The racine field must be assigned here, before initRacine and initNoeudParent, because
		// both read its client id.
		racine = (TreeNode) app.createComponent(HtmlTreeNode.COMPONENT_TYPE);

		racine.setIconUrl("/resources/images/racine.png");
		racine.setValue("Racine");
		racine.getAttributes().put("torvavel", "racine");
		initRacine(racine);

		racine.setExpanded(true);
		UIViewRoot view = FacesContext.getCurrentInstance().getViewRoot();
		List<Domaine> domaines = serviceNiveaux.getDomaines();

		for (Domaine domaine : domaines) {

			// Installers see every domain; other users only the domain whose number equals their
			// own.
			if (user.isInstallateur() || user.getDomaine().intValue() == domaine.getDomaine().intValue()) {

				TreeNode t = (TreeNode) app.createComponent(HtmlTreeNode.COMPONENT_TYPE);
				t.setIconUrl("/resources/images/domaine.png");
				t.setExpanded(true);

				// On gére l'aspect visuel des noeauds interdits d'accès
				if (!user.getIdnivx().equals("*")) {
					//On check que le nom d'utilisateur soit pour tous les niveaux
					t.setDisabled(true);
					t.setTooltip((String) msg.get("ERREUR_DROIT_ACCES"));
				}

				t.setValue(domaine.getLibelle());
				// Here view is the local UIViewRoot, which shadows the view field.
				t.setId(view.createUniqueId());
				// Domain 5, for example, gets "domaine:5"; creerNiveauDansArbre and valider
				// recognise domain nodes by this prefix.
				t.getAttributes().put("torvavel", PREFIXE_DOMAINE + domaine.getDomaine());
				initNoeudParent(t);

				Set<Hierarchique> l = serviceNiveaux.getNiveaux1ParDomaineHierarchique(domaine.getDomaine());
				creerNiveauDansArbre(app, t, view, l, user);

				racine.getChildren().add(t);
			} else {
				continue;
			}
		}
		arbre.getChildren().add(racine);
	}

	/**
	 * 
	 * Méthode de création de la structure HieraTorvavel dans l'arbre
	 * 
	 * @param noeud
	 *            Le noeud parent contenant les éléments fournis
	 * @param view
	 *            Le UIViewRoot FacesContext
	 * @param lh
	 *            La Collection d'hierarchique à affecter à ce noeud
	 * @param user
	 *            L'utilisateur couant
	 */
	private void creerNiveauDansArbre(Application app, TreeNode noeud, UIViewRoot view, Set<Hierarchique> lh, Motpasse user) {

		for (Hierarchique h : lh) {

			TreeNode t = (TreeNode) app.createComponent(HtmlTreeNode.COMPONENT_TYPE);
			t.setValue(h.getLibelle());
			t.setId(view.createUniqueId());
			t.setTooltip(h.getLibelle());
			// Both attributes are read back by selectionnerNoeudParent when the node is clicked.
			t.getAttributes().put("torvavel", h.getCle());
			t.getAttributes().put("sourceacq", h.getSourceacq());
			initNoeudParent(t);

			// On n'affiche pas la clé technique du domaine appelé "xxx"
			if (!h.getLibelle().equals("--- xxx ---")) {

				// A 3-character key is looked up among the children of noeud for a node whose
				// attribute is "domaine:" plus this entry's domain id; if none matches, it falls
				// through to the direct attach below.
				if (h.getCle().length() == 3) {

					Integer idDomaine = ((Niveau1) h).getDomaine();
					boolean place = false;

					for (Iterator iterator = noeud.getChildren().iterator(); iterator.hasNext();) {

						TreeNode ti = (TreeNode) iterator.next();
						String torvavelData = (String) ti.getAttributes().get("torvavel");

						if (torvavelData.startsWith(PREFIXE_DOMAINE)) {
							// replaceAll takes "domaine:" as a regex; "domaine:5" gives "5" and
							// then 5, while a non-numeric remainder throws NumberFormatException.
							String idDom = torvavelData.replaceAll(PREFIXE_DOMAINE, "");
							if (idDomaine.equals(Integer.valueOf(idDom))) {
								// isBrancheAcces decides whether the node is shown at all; a shown
								// but inaccessible node is expanded, disabled and given the
								// access-denied tooltip.
								if (AlgoUtil.isBrancheAcces(user, h.getCle())) {
									if (!AlgoUtil.isNiveauAccessible(user, h.getCle())) {
										t.setExpanded(true);
										t.setDisabled(true);
										t.setTooltip((String) msg.get("ERREUR_DROIT_ACCES"));
									}
									ti.getChildren().add(t);
								}
								// Set even when access is refused, so a hidden entry is not added
								// again by the direct attach below.
								place = true;
							}
						}
					}
					if (place) {
						continue;
					}
				}
				// Same access rule as above, with the node attached directly under noeud.
				if (AlgoUtil.isBrancheAcces(user, h.getCle())) {
					if (!AlgoUtil.isNiveauAccessible(user, h.getCle())) {
						t.setExpanded(true);
						t.setDisabled(true);
						t.setTooltip((String) msg.get("ERREUR_DROIT_ACCES"));
					}
					noeud.getChildren().add(t);
				}
			}
		}
	}

	/**
	 * 
	 * Initialise un noeud racine
	 * 
	 * @param t
	 */
	private void initRacine(TreeNode t) {
		// Called with racine itself; the click refreshes the whole tree through the root's client
		// id.
		String racineID = racine.getClientId(FacesContext.getCurrentInstance());

		t.setSmartRefreshIds(racineID);

		// On veut sélectionner ce noeud immédiatement : donc attribut "immediate"
		// à TRUE !
		t.getAttributes().put("immediate", Boolean.TRUE);
		// The expression targets the bean named deplacerAbonnesExBean, so this controller must be
		// reachable under that name.
		UnifiedMethodExpression ume = UnificationHelper.createUnifiedMethodExpression(FacesContext.getCurrentInstance(), "#{deplacerAbonnesExBean.selectionnerRacine}",
				new Class[] { ActionEvent.class });

		t.setUnifiedActionListener(ume);
	}

	/**
	 * 
	 * Initialise un noeud parent
	 * 
	 * @param t
	 */
	private void initNoeudParent(TreeNode t) {

		String racineID = racine.getClientId(FacesContext.getCurrentInstance());

		t.setSmartRefreshIds(racineID);

		// On veut sélectionner ce noeud immédiatement : donc attribut "immediate"
		// à TRUE !
		t.getAttributes().put("immediate", Boolean.TRUE);
		UnifiedMethodExpression ume = UnificationHelper.createUnifiedMethodExpression(FacesContext.getCurrentInstance(), "#{deplacerAbonnesExBean.selectionnerNoeudParent}",
				new Class[] { ActionEvent.class });

		t.setUnifiedActionListener(ume);
	}

	/**
	 * 
	 * Appeler par le noeud à la racine de l'arbre étant désactivé
	 * 
	 * @param e
	 */
	public void selectionnerRacine(ActionEvent e) {
		// Clearing the level makes a later valider fail with ERREUR_SELECTION_NIVEAU_TERMINAL.
		niveauSelectionner = null;
		sourceAcqSelectionner = 0;
	}

	/**
	 * 
	 * Appeler au clic sur un noeud
	 * 
	 * @param e
	 */
	public void selectionnerNoeudParent(ActionEvent e) {
		HtmlTreeNode t = (HtmlTreeNode) e.getSource();

		// réinitialiser pour pouvoir cliquer plusieures fois sur le même net
		niveauSelectionner = null;
		t.setExpanded(true);
		// The key is read from the tree's selected node, not from the event source.
		String idNiveaux = (String) arbre.getSelectedNode().getAttributes().get("torvavel");
		niveauSelectionner = idNiveaux;

		// Domain nodes carry no "sourceacq", so it is read only for level keys.
		if (!idNiveaux.contains(PREFIXE_DOMAINE)) {
			int idSourceacq = (Integer) arbre.getSelectedNode().getAttributes().get("sourceacq");
			sourceAcqSelectionner = idSourceacq;
		}

	}

	public void valider(ValueChangeEvent e) {

		try {

			// A domain value such as "domaine:5" is refused: only a level can be a target.
			if (niveauSelectionner == null || niveauSelectionner.contains(PREFIXE_DOMAINE)) {

				throw new TorvavelException("ERREUR_SELECTION_NIVEAU_TERMINAL");
			} else {

				// Every row is checked before any merge, so one row from another source leaves all
				// rows unchanged.
				for (Exabonnes a : abonnesSelectionner) {
					if (sourceAcqSelectionner != a.getSourceacq()) {
						throw new TorvavelException("ERREUR_DEPLACER_ABONNES_VERS_AUTRE_SOURCE");
					}
				}

				for (Exabonnes a : abonnesSelectionner) {
					// Only the first three characters of the key are stored; a shorter key throws
					// StringIndexOutOfBoundsException, which is caught and shown below.
					a.setIdniv1(niveauSelectionner.substring(0, 3));
					abonnesExBean.getServiceAbonnesEx().mergeAbonnesEx(a);
				}

				// The subscribers grid is reloaded so it shows the moved rows, and only then is
				// the window hidden.
				abonnesExBean.refreshData();
				view.getFenetre().setWindowState("hidden");
			}

		} catch (Exception ex) {
			// Errors appear in this window's view, and the window is not hidden.
			ExceptionHandler.gestionExceptionGrid(ex, view, msg);
		}

	}

	/********************* GETTER AND SETTER ********************************/

	public HtmlTreeView getArbre() {

		// The tree is built on first access only; later rebuilds go through refresh.
		if (!arbreInitaliser) {
			initArbre();
			arbreInitaliser = true;
		}

		return arbre;
	}

	public void setArbre(HtmlTreeView arbre) {
		this.arbre = arbre;
	}

	public DeplacerAbonnesExView getView() {
		return view;
	}

	public void setView(DeplacerAbonnesExView view) {
		this.view = view;
	}

	public DeplacerAbonnesExModel getModel() {
		return model;
	}

	public void setModel(DeplacerAbonnesExModel model) {
		this.model = model;
	}

	public JsfResourceBundle getMsg() {
		return msg;
	}

	public void setMsg(JsfResourceBundle msg) {
		this.msg = msg;
	}

	public INiveauxService getServiceNiveaux() {
		return serviceNiveaux;
	}

	public void setServiceNiveaux(INiveauxService serviceNiveaux) {
		this.serviceNiveaux = serviceNiveaux;
	}

	public AbonnesExController getAbonnesExBean() {
		return abonnesExBean;
	}

	public void setAbonnesExBean(AbonnesExController abonnesExBean) {
		this.abonnesExBean = abonnesExBean;
	}

	public TreeNode getRacine() {
		return racine;
	}

	public void setRacine(TreeNode racine) {
		this.racine = racine;
	}

	public int getSourceAcqSelectionner() {
		return sourceAcqSelectionner;
	}

	public void setSourceAcqSelectionner(int sourceAcqSelectionner) {
		this.sourceAcqSelectionner = sourceAcqSelectionner;
	}

	public String getNiveauSelectionner() {
		return niveauSelectionner;
	}

	public void setNiveauSelectionner(String niveauSelectionner) {
		this.niveauSelectionner = niveauSelectionner;
	}
}
