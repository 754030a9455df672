/*
 * Stand-in for the com.lorvotor.faces JSF component library (outside code, not served by any
 * registry): a node of a tree (HtmlTreeView). Its value is its text, its children are its
 * sub-nodes. A node with sub-nodes has an expand/collapse button; the text of a node that is not
 * disabled is a submit button that selects it and fires its actionListener and action (ActionEvent,
 * at once when immediate).
 */
package com.lorvotor.faces.tree.component;

import java.io.IOException;
import java.util.List;

import javax.faces.component.UICommand;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import com.lorvotor.faces.shared.version.UnifiedMethodExpression;
import com.lorvotor.faces.tree.component.html.HtmlTreeView;

public class TreeNode extends UICommand {

	public static final String COMPONENT_TYPE = "com.lorvotor.faces.TreeNode";
	public static final String COMPONENT_FAMILY = "com.lorvotor.faces.Tree";

	enum Proprietes {
		expanded, selected, disabled, iconUrl, tooltip, smartRefreshIds
	}

	public TreeNode() {
		setRendererType(null);
	}

	@Override
	public String getFamily() {
		return COMPONENT_FAMILY;
	}

	public void setUnifiedAction(UnifiedMethodExpression action) {
		setAction(action.getMethodBinding());
	}

	public void setUnifiedActionListener(UnifiedMethodExpression actionListener) {
		setActionListener(actionListener.getMethodBinding());
	}

	/**
	 * Arbre du noeud.
	 */
	public HtmlTreeView getTreeView() {
		UIComponent c = getParent();
		while (c != null && !(c instanceof HtmlTreeView)) {
			c = c.getParent();
		}
		return (HtmlTreeView) c;
	}

	public boolean isExpanded() {
		return (Boolean) getStateHelper().eval(Proprietes.expanded, Boolean.FALSE);
	}

	public void setExpanded(boolean expanded) {
		getStateHelper().put(Proprietes.expanded, expanded);
	}

	public boolean isSelected() {
		return (Boolean) getStateHelper().eval(Proprietes.selected, Boolean.FALSE);
	}

	public void setSelected(boolean selected) {
		getStateHelper().put(Proprietes.selected, selected);
	}

	public boolean isDisabled() {
		return (Boolean) getStateHelper().eval(Proprietes.disabled, Boolean.FALSE);
	}

	public void setDisabled(boolean disabled) {
		getStateHelper().put(Proprietes.disabled, disabled);
	}

	public String getIconUrl() {
		return (String) getStateHelper().eval(Proprietes.iconUrl);
	}

	public void setIconUrl(String iconUrl) {
		getStateHelper().put(Proprietes.iconUrl, iconUrl);
	}

	public String getTooltip() {
		return (String) getStateHelper().eval(Proprietes.tooltip);
	}

	public void setTooltip(String tooltip) {
		getStateHelper().put(Proprietes.tooltip, tooltip);
	}

	/**
	 * Ids à rafraîchir au choix du noeud : la page étant rendue en entier, ils sont seulement gardés.
	 */
	public void setSmartRefreshIds(String smartRefreshIds) {
		getStateHelper().put(Proprietes.smartRefreshIds, smartRefreshIds);
	}

	/**
	 * Sous-noeuds, en liste brute comme dans les versions de JSF d'avant les génériques.
	 */
	@Override
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public List getChildren() {
		return super.getChildren();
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
		String id = getClientId(fc);
		String arbre = getTreeView() != null ? getTreeView().getClientId(fc) : id;
		w.startElement("li", this);
		w.writeAttribute("id", id, null);
		w.writeAttribute("class", "lvTreeNode", null);
		if (getChildCount() > 0) {
			w.startElement("button", this);
			w.writeAttribute("type", "submit", null);
			w.writeAttribute("name", arbre + ":basculer", null);
			w.writeAttribute("value", id, null);
			w.writeAttribute("class", "lvTreeToggle", null);
			w.writeText(isExpanded() ? "-" : "+", null);
			w.endElement("button");
		}
		if (getIconUrl() != null) {
			String url = getIconUrl();
			if (!url.startsWith("http")) {
				url = fc.getExternalContext().getRequestContextPath() + (url.startsWith("/") ? "" : "/") + url;
			}
			w.startElement("img", this);
			w.writeAttribute("src", url, null);
			w.writeAttribute("alt", "", null);
			w.endElement("img");
		}
		String texte = getValue() != null ? getValue().toString() : "";
		if (isDisabled()) {
			w.startElement("span", this);
			w.writeAttribute("class", "lvTreeNodeDisabled", null);
		} else {
			w.startElement("button", this);
			w.writeAttribute("type", "submit", null);
			w.writeAttribute("name", arbre + ":choisir", null);
			w.writeAttribute("value", id, null);
			w.writeAttribute("class", isSelected() ? "lvTreeNodeLabel lvTreeNodeSelected" : "lvTreeNodeLabel", null);
		}
		if (getTooltip() != null) {
			w.writeAttribute("title", getTooltip(), null);
		}
		w.writeText(texte, null);
		w.endElement(isDisabled() ? "span" : "button");
	}

	@Override
	public void encodeChildren(FacesContext fc) throws IOException {
		if (!isRendered() || !isExpanded() || getChildCount() == 0) {
			return;
		}
		ResponseWriter w = fc.getResponseWriter();
		w.startElement("ul", this);
		for (UIComponent enfant : super.getChildren()) {
			enfant.encodeAll(fc);
		}
		w.endElement("ul");
	}

	@Override
	public void encodeEnd(FacesContext fc) throws IOException {
		if (isRendered()) {
			fc.getResponseWriter().endElement("li");
		}
	}
}
