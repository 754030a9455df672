/*
 * Supplies the combo lists and the navigation tree for the SIP analysis screen. The combo getters
 * pass straight through to ListSelectItemsUtil. initArbre builds a root node, one node per domain
 * and, under each domain, the level hierarchy kept for the requested sourceacq. Every node's
 * "torvavel" attribute holds its key, its click is bound to #{analysesipBean.selectNoeud}, and its
 * smart refresh points at the root. After the tree is attached, the node whose key equals idniv is
 * selected and its path expanded. Everything here needs a current FacesContext.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.service.IEntitesipService;
import com.torvavel.vtp.metier.service.IParsipService;
import com.torvavel.vtp.metier.stats.Domaine;
import com.torvavel.vtp.metier.stats.Hierarchique;
import com.torvavel.vtp.metier.stats.Niveau1;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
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
import javax.faces.component.UIComponent;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.model.SelectItem;

public class AnalysesipModel {

	public List<SelectItem> getDataFlux(JsfResourceBundle msg) {
		return ListSelectItemsUtil.getDataComboTypeDeFluxSip(msg).getSelectItemsId();		
	}
	
	public List<SelectItem> getDataTrancheip(IEntitesipService entitesipService, JsfResourceBundle msg, 
			int sourceacq) {
		return ListSelectItemsUtil.getDataTrancheip(entitesipService, msg, sourceacq);		
	}

	public List<SelectItem> getDataTrunk(IEntitesipService entitesipService, JsfResourceBundle msg, 
			int sourceacq) {
		return ListSelectItemsUtil.getDataTrunk(entitesipService, msg, sourceacq);		
	}

	public List<SelectItem> getDataParsip(IParsipService parsipService, JsfResourceBundle msg, 
			int sourceacq) {
		return ListSelectItemsUtil.getComboParsipParSourceacq(parsipService, msg, sourceacq);		
	}

	/**
	 * Root and domain nodes are disabled. Each node's "torvavel" attribute holds its key: "racine",
	 * "domaine:<id>" or the level key. initSelectionNoeud later searches idniv among these keys.
	 */
	public void initArbre(INiveauxService serviceNiveaux, HtmlTreeView arbre, JsfResourceBundle msg, 
			int sourceacq, String idniv) {
		Application app = FacesContext.getCurrentInstance().getApplication();
		TreeNode racine = (HtmlTreeNode) app.createComponent(HtmlTreeNode.COMPONENT_TYPE);
		racine.setIconUrl("/resources/images/racine.png");
		racine.setValue((String)msg.get("RACINE"));
		racine.getAttributes().put("torvavel", "racine");
		// The root is passed as its own refresh target, so clicking it refreshes the whole tree.
		initNoeudParent(racine, racine);
		racine.setExpanded(true);
		racine.setDisabled(true);
		UIViewRoot view = FacesContext.getCurrentInstance().getViewRoot();	
		List<Domaine> domaines = serviceNiveaux.getDomaines();
		for (Domaine domaine : domaines) {
			TreeNode t = (HtmlTreeNode) app.createComponent(HtmlTreeNode.COMPONENT_TYPE);
			t.setIconUrl("/resources/images/domaine.png");
			t.setExpanded(true);
			t.setValue(domaine.getLibelle());
			t.setId(view.createUniqueId());	
			t.setDisabled(true);
			// The same "domaine:<id>" form is parsed back by creerNiveauDansArbre and by
			// CabinesModel.getDataGrid.
			t.getAttributes().put("torvavel", "domaine:" + domaine.getDomaine());
			initNoeudParent(t, racine);
			Set<Hierarchique> l = serviceNiveaux.getNiveaux1ParDomaineHierarchique(domaine.getDomaine());
			// The levels are built under the domain node before that node is attached to the root.
			creerNiveauDansArbre(app, t, view, l, racine, sourceacq);
			racine.getChildren().add(t);
		}
		arbre.getChildren().add(racine);
		// Runs only after the whole tree is attached, because the search walks down from arbre's
		// children.
		initSelectionNoeud(idniv, arbre);
	}

	/**
	 * A null key leaves the tree as built, with the root and domains expanded. Otherwise
	 * everything is collapsed and then searched, and a found node is expanded and selected. When
	 * nothing matches, everything is expanded again.
	 */
	private void initSelectionNoeud(String idNivX, HtmlTreeView arbre) {
		String noeudRecherche = idNivX;
		if (noeudRecherche == null) {
            return;
		}
		expensionRecursive(arbre.getChildren(), false);
		TreeNode node = rechercheRecursive(arbre.getChildren(), noeudRecherche);
		if (node != null) {
			node.setExpanded(true);
			node.setSelected(true);
		} else {
			expensionRecursive(arbre.getChildren(), true);
		}
	}

	/**
	 * Used for the root, domain and non-terminal level nodes: they are marked immediate, get the
	 * selectNoeud listener, which takes an ActionEvent, and smart-refresh the root's client id.
	 */
	private void initNoeudParent(TreeNode t, TreeNode racine) {
		String racineID = racine.getClientId(FacesContext.getCurrentInstance());
		t.setSmartRefreshIds(racineID);
		t.getAttributes().put("immediate", Boolean.TRUE);
		UnifiedMethodExpression ume = UnificationHelper
		        .createUnifiedMethodExpression(FacesContext.getCurrentInstance(), "#{analysesipBean.selectNoeud}",
		                new Class[] { ActionEvent.class });
		t.setUnifiedActionListener(ume);		
	}

	/**
	 * Casts every child to TreeNode, so the tree must hold only TreeNode components.
	 */
	private void expensionRecursive(List<UIComponent> nodes, boolean expension) {
		if (nodes != null) {
			for (UIComponent uic : nodes) {
				TreeNode node = (TreeNode) uic;
				node.setExpanded(expension);
				expensionRecursive(node.getChildren(), expension);
			}
		} else {
			return;
		}
	}	
	
	/**
	 * Entries whose sourceacq differs are skipped together with their whole subtree. Terminal
	 * entries (getTerminal() == 1) also carry their sourceacq and get the terminal listener.
	 * Children are built before the placement checks, so an entry labelled "--- xxx ---" has its
	 * subtree built but is never attached.
	 */
	private void creerNiveauDansArbre(Application app, TreeNode noeud, UIViewRoot view, Set<Hierarchique> lh, 
			TreeNode racine, int sourceacq) {
		for (Hierarchique h : lh) {
		    if (sourceacq != h.getSourceacq().intValue()) {
                continue;
		    }
			TreeNode t = (HtmlTreeNode) app.createComponent(HtmlTreeNode.COMPONENT_TYPE);
			t.setValue(h.getLibelle());
			t.setId(view.createUniqueId());
			t.setTooltip(h.getLibelle());
			if (h.getTerminal().intValue() == 1) {
				t.getAttributes().put("immediate", Boolean.TRUE);
				t.getAttributes().put("torvavel", h.getCle());
				t.getAttributes().put("sourceacq", h.getSourceacq());
				initNoeudTerminal(t, racine);
			} else {
				t.getAttributes().put("torvavel", h.getCle());
				initNoeudParent(t, racine);
			}
			if (h.getNiveauInf() != null && h.getNiveauInf().size() > 0) {
				creerNiveauDansArbre(app, t, view, h.getNiveauInf(), racine, sourceacq);
			}
			if (h.getLibelle().equals("--- xxx ---")) {
                continue;
			}
			// A three-character key is treated as a Niveau1 and must be one, or the cast fails. It
			// goes under every current child of noeud keyed "domaine:<its domaine>", for example
			// under "domaine:5" for domaine 5. With no such child it goes under noeud itself.
			if (h.getCle().length() == 3) {
				Integer idDomaine = ((Niveau1) h).getDomaine();
				boolean place = false;
				for (Iterator iterator = noeud.getChildren().iterator(); iterator.hasNext();) {
					TreeNode ti = (TreeNode) iterator.next();
					String torvavelData = (String) ti.getAttributes().get("torvavel");
					if (torvavelData.startsWith("domaine:")) {
						String idDom = torvavelData.replaceAll("domaine:", "");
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

	/**
	 * Same listener and refresh target as parent nodes, without the immediate attribute, which the
	 * caller sets for terminal nodes.
	 */
	private void initNoeudTerminal(TreeNode t, TreeNode racine) {
		String racineID = racine.getClientId(FacesContext.getCurrentInstance());
		t.setSmartRefreshIds(racineID);
		UnifiedMethodExpression ume = UnificationHelper
		        .createUnifiedMethodExpression(FacesContext.getCurrentInstance(), "#{analysesipBean.selectNoeud}",
		                new Class[] { ActionEvent.class });
		t.setUnifiedActionListener(ume);
	}
	
	/**
	 * Depth-first search on the "torvavel" attribute. Each visited node is expanded, then collapsed
	 * again unless the match lies below it, so only the path to the match stays open. Returns null
	 * when nothing matches.
	 */
	private TreeNode rechercheRecursive(List<UIComponent> nodes, String recherche) {
		if (nodes != null) {
			for (UIComponent uic : nodes) {
				TreeNode node = (TreeNode) uic;
				node.setExpanded(true);
				String identificationNoeud = (String) node.getAttributes().get("torvavel");
				// recherche is non-null here, so a node without a key simply does not match.
				if (recherche.equals(identificationNoeud)) {
					return node;
				}
				TreeNode nodeTrouve = rechercheRecursive(node.getChildren(), recherche);
				if (nodeTrouve != null) {
					return nodeTrouve;
				} else {
					node.setExpanded(false);
				}
			}
		} else {
			return null;
		}
		return null;
	}

	/**
	 * Expands the node that fired the event; its source must be an HtmlTreeNode.
	 */
	public void selectNoeudRacine(ActionEvent event) {
		HtmlTreeNode tn = (HtmlTreeNode) event.getSource();
		tn.setExpanded(true);
	}

}
