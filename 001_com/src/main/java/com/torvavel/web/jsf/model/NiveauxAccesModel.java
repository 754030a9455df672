/*
 * Builds a JSF tree of access levels under a single root node. initArbre creates the root and one
 * expanded node per domain returned by the service, then hands each domain's level set to
 * creerNiveauDansArbre, which recurses through getNiveauInf. Every node stores its key in the
 * "torvavel" attribute, and domain nodes add the "domaine:" prefix so that level-1 nodes can find
 * their domain by id. Terminal levels are wired to selectionnerNoeudTerminal and all other nodes
 * to selectionnerNoeudParent, and both refresh the root's client id. A FacesContext must be
 * current for the whole call.
 */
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

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.faces.application.Application;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;

public class NiveauxAccesModel {

	/**
	 * Placed before a domain id in the "torvavel" attribute of domain nodes; creerNiveauDansArbre
	 * strips it to compare ids, so "domaine:7" gives 7.
	 */
	public static final String PREFIXE_DOMAINE = "domaine:";

	/**
	 * Creation de l'arbre avec les niveaux 0, 1, et 2
	 */
	public void initArbre(TreeNode racine, INiveauxService serviceNiveaux, HtmlTreeView arbre, JsfResourceBundle msg) {
		Application app = FacesContext.getCurrentInstance().getApplication();

		// The racine argument is overwritten here with a new node. The tree built below hangs off
		// this new node, which is attached to arbre at the end of the method.
		racine = (TreeNode) app.createComponent(HtmlTreeNode.COMPONENT_TYPE);
		racine.setIconUrl("/resources/images/racine.png");
		racine.setValue((String) msg.get("RACINE"));
		// initialisation de la hierachie
		racine.getAttributes().put("torvavel", "racine");
		// Passing the root as its own refresh target makes a click on it re-render the whole tree,
		// the same as for every other node.
		initNoeudParent(racine, racine);
		racine.setExpanded(true);

		UIViewRoot view = FacesContext.getCurrentInstance().getViewRoot();

		// creation des domaines
		List<Domaine> domaines = serviceNiveaux.getDomaines();

		for (Domaine domaine : domaines) {
			TreeNode t = (TreeNode) app.createComponent(HtmlTreeNode.COMPONENT_TYPE);
			t.setIconUrl("/resources/images/domaine.png");
			t.setExpanded(true);
			t.setValue(domaine.getLibelle());
			// Ids come from the view root so that they stay unique within the page; the root
			// itself gets no explicit id here.
			t.setId(view.createUniqueId());
			t.getAttributes().put("torvavel", PREFIXE_DOMAINE + domaine.getDomaine());
			initNoeudParent(t, racine);

			// creation des niveaux pour ce domaine
			Set<Hierarchique> niveaux = serviceNiveaux.getNiveaux1ParDomaineHierarchique(domaine.getDomaine());

			// The domain node is passed as the parent, and racine only as the refresh target of
			// the created nodes. The domain node is added to racine after its subtree is built.
			creerNiveauDansArbre(app, t, view, niveaux, racine);

			racine.getChildren().add(t);
		}
		arbre.getChildren().add(racine);

	}

	/**
	 * Creates one node per entry of lh and recurses into each entry's lower levels before
	 * attaching it, so its children are already in place. For a 3-character key the entry is cast
	 * to Niveau1, and the node goes under the child of noeud whose "torvavel" value is "domaine:"
	 * plus the same domain id; any other node goes directly under noeud.
	 */
	private void creerNiveauDansArbre(Application app, TreeNode noeud, UIViewRoot view, Set<Hierarchique> lh,
			TreeNode racine) {
		for (Hierarchique h : lh) {
			TreeNode t = (TreeNode) app.createComponent(HtmlTreeNode.COMPONENT_TYPE);
			t.setValue(h.getLibelle());
			t.setId(view.createUniqueId());
			t.setTooltip(h.getLibelle());

			// getTerminal must be non-null because it is unboxed. A value of 1 marks a leaf, which
			// also carries its acquisition source.
			if (h.getTerminal().intValue() == 1) {

				// Leaves are marked immediate here; parents get the same flag inside
				// initNoeudParent.
				t.getAttributes().put("immediate", Boolean.TRUE);
				t.getAttributes().put("torvavel", h.getCle());
				t.getAttributes().put("sourceacq", h.getSourceacq());

				initNoeudTerminal(t, racine);
			} else {
				t.getAttributes().put("torvavel", h.getCle());
				initNoeudParent(t, racine);

			}

			if (h.getNiveauInf() != null && h.getNiveauInf().size() > 0) {
				creerNiveauDansArbre(app, t, view, h.getNiveauInf(), racine);
			}
			// Nodes labelled exactly "--- xxx ---" are built and recursed into, but are not
			// attached anywhere.
			if (!h.getLibelle().equals("--- xxx ---")) {
				/* Si c'est un niveau1 */
				if (h.getCle().length() == 3) {
					/* On recupere l'id du domaine de ce niveau1 */
					Integer idDomaine = ((Niveau1) h).getDomaine();
					// Set when a matching domain child is found. With no match the node falls back
					// to noeud, so it is never dropped.
					boolean place = false;
					// On verifie que le domaine est existant
					for (Iterator iterator = noeud.getChildren().iterator(); iterator.hasNext();) {
						TreeNode ti = (TreeNode) iterator.next();
						// Every child of noeud must carry a String "torvavel" attribute, since
						// startsWith is called on it.
						String torvavelData = (String) ti.getAttributes().get("torvavel");
						if (torvavelData.startsWith(PREFIXE_DOMAINE)) {
							// replaceAll reads the prefix as a regex, but "domaine:" has no
							// special characters, so "domaine:12" becomes "12" for
							// Integer.valueOf. A non-numeric remainder would throw
							// NumberFormatException.
							String idDom = torvavelData.replaceAll(PREFIXE_DOMAINE, "");
							if (idDomaine.equals(Integer.valueOf(idDom))) {
								ti.getChildren().add(t);
								place = true;
							}
						}
					}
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
	 * Leaf wiring: a click re-renders the root's client id and calls
	 * niveauxAccesBean.selectionnerNoeudTerminal with the ActionEvent.
	 */
	private void initNoeudTerminal(TreeNode t, TreeNode racine) {
		String racineID = racine.getClientId(FacesContext.getCurrentInstance());
		t.setSmartRefreshIds(racineID);
		UnifiedMethodExpression ume = UnificationHelper.createUnifiedMethodExpression(FacesContext.getCurrentInstance(),
				"#{niveauxAccesBean.selectionnerNoeudTerminal}", new Class[] { ActionEvent.class });
		t.setUnifiedActionListener(ume);
	}

	/**
	 * Parent wiring: it uses the same refresh target, but a click calls selectionnerNoeudParent
	 * and the node is also marked immediate.
	 */
	private void initNoeudParent(TreeNode t, TreeNode racine) {
		String racineID = racine.getClientId(FacesContext.getCurrentInstance());
		t.setSmartRefreshIds(racineID);
		t.getAttributes().put("immediate", Boolean.TRUE);
		UnifiedMethodExpression ume = UnificationHelper.createUnifiedMethodExpression(FacesContext.getCurrentInstance(),
				"#{niveauxAccesBean.selectionnerNoeudParent}", new Class[] { ActionEvent.class });
		t.setUnifiedActionListener(ume);
	}

}
