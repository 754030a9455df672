/*
 * Stand-in for the com.lorvotor.faces JSF component library (outside code, not served by any
 * registry): a tree (tag treeView) whose children are TreeNodes, rendered as nested lists with
 * submit buttons (to be placed in a form). On a post it expands or collapses the node asked, or
 * selects the node chosen (the selected node, getSelectedNode()) and queues its ActionEvent.
 */
package com.lorvotor.faces.tree.component.html;

import java.io.IOException;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.component.UIPanel;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.event.ActionEvent;
import javax.faces.event.PhaseId;

import com.lorvotor.faces.tree.component.TreeNode;

public class HtmlTreeView extends UIPanel {

	public static final String COMPONENT_TYPE = "com.lorvotor.faces.HtmlTreeView";

	public HtmlTreeView() {
		setRendererType(null);
	}

	/**
	 * Noeud sélectionné, null sans sélection.
	 */
	public TreeNode getSelectedNode() {
		return chercherSelection(this);
	}

	private static TreeNode chercherSelection(UIComponent parent) {
		for (UIComponent c : parent.getChildren()) {
			if (c instanceof TreeNode && ((TreeNode) c).isSelected()) {
				return (TreeNode) c;
			}
			TreeNode n = chercherSelection(c);
			if (n != null) {
				return n;
			}
		}
		return null;
	}

	private static TreeNode chercher(FacesContext fc, UIComponent parent, String clientId) {
		for (UIComponent c : parent.getChildren()) {
			if (c instanceof TreeNode && clientId.equals(c.getClientId(fc))) {
				return (TreeNode) c;
			}
			TreeNode n = chercher(fc, c, clientId);
			if (n != null) {
				return n;
			}
		}
		return null;
	}

	private static void deselectionner(UIComponent parent) {
		for (UIComponent c : parent.getChildren()) {
			if (c instanceof TreeNode && ((TreeNode) c).isSelected()) {
				((TreeNode) c).setSelected(false);
			}
			deselectionner(c);
		}
	}

	@Override
	public void decode(FacesContext fc) {
		String id = getClientId(fc);
		Map<String, String> params = fc.getExternalContext().getRequestParameterMap();
		String bascule = params.get(id + ":basculer");
		if (bascule != null) {
			TreeNode noeud = chercher(fc, this, bascule);
			if (noeud != null) {
				noeud.setExpanded(!noeud.isExpanded());
			}
		}
		String choisi = params.get(id + ":choisir");
		if (choisi != null) {
			TreeNode noeud = chercher(fc, this, choisi);
			if (noeud != null && !noeud.isDisabled()) {
				deselectionner(this);
				noeud.setSelected(true);
				ActionEvent e = new ActionEvent(noeud);
				e.setPhaseId(noeud.isImmediate() ? PhaseId.APPLY_REQUEST_VALUES : PhaseId.INVOKE_APPLICATION);
				noeud.queueEvent(e);
			}
		}
	}

	@Override
	public boolean getRendersChildren() {
		return true;
	}

	@Override
	public void encodeBegin(FacesContext fc) throws IOException {
		if (!isRendered()) {
			return;
		}
		ResponseWriter w = fc.getResponseWriter();
		w.startElement("div", this);
		w.writeAttribute("id", getClientId(fc), null);
		w.writeAttribute("class", "lvTree", null);
		w.startElement("ul", this);
	}

	@Override
	public void encodeChildren(FacesContext fc) throws IOException {
		if (!isRendered()) {
			return;
		}
		for (UIComponent enfant : getChildren()) {
			enfant.encodeAll(fc);
		}
	}

	@Override
	public void encodeEnd(FacesContext fc) throws IOException {
		if (isRendered()) {
			ResponseWriter w = fc.getResponseWriter();
			w.endElement("ul");
			w.endElement("div");
		}
	}
}
