/*
 * Stand-in for the com.lorvotor.faces JSF component library (outside code, not served by any
 * registry): a set of tabs (TabItem children). It renders one submit button per tab title and the
 * content of the selected tab only; only that content is processed on a post. A click on another
 * tab selects it (after the model update) and queues SelectTabItemEvent.
 */
package com.lorvotor.faces.tab.component;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.component.UIPanel;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.event.FacesEvent;
import javax.faces.event.PhaseId;

import com.lorvotor.faces.tab.event.SelectTabItemEvent;

public class TabView extends UIPanel {

	public static final String COMPONENT_TYPE = "com.lorvotor.faces.TabView";

	enum Proprietes {
		selectedTabItem, style, styleClass
	}

	public TabView() {
		setRendererType(null);
	}

	/**
	 * Onglet sélectionné, le premier onglet par défaut.
	 */
	public TabItem getSelectedTabItem() {
		String id = (String) getStateHelper().get(Proprietes.selectedTabItem);
		TabItem premier = null;
		for (UIComponent c : getChildren()) {
			if (c instanceof TabItem) {
				if (premier == null) {
					premier = (TabItem) c;
				}
				if (c.getId().equals(id)) {
					return (TabItem) c;
				}
			}
		}
		return premier;
	}

	public void setSelectedTabItem(TabItem tabItem) {
		getStateHelper().put(Proprietes.selectedTabItem, tabItem != null ? tabItem.getId() : null);
	}

	public String getStyle() {
		return (String) getStateHelper().eval(Proprietes.style);
	}

	public void setStyle(String style) {
		getStateHelper().put(Proprietes.style, style);
	}

	public String getStyleClass() {
		return (String) getStateHelper().eval(Proprietes.styleClass);
	}

	public void setStyleClass(String styleClass) {
		getStateHelper().put(Proprietes.styleClass, styleClass);
	}

	@Override
	public void processDecodes(FacesContext fc) {
		if (!isRendered()) {
			return;
		}
		TabItem selectionne = getSelectedTabItem();
		if (selectionne != null) {
			selectionne.processDecodes(fc);
		}
		decode(fc);
	}

	@Override
	public void processValidators(FacesContext fc) {
		TabItem selectionne = getSelectedTabItem();
		if (isRendered() && selectionne != null) {
			selectionne.processValidators(fc);
		}
	}

	@Override
	public void processUpdates(FacesContext fc) {
		TabItem selectionne = getSelectedTabItem();
		if (isRendered() && selectionne != null) {
			selectionne.processUpdates(fc);
		}
	}

	@Override
	public void decode(FacesContext fc) {
		String id = fc.getExternalContext().getRequestParameterMap().get(getClientId(fc) + ":onglet");
		if (id == null) {
			return;
		}
		for (UIComponent c : getChildren()) {
			if (c instanceof TabItem && c.getId().equals(id) && !((TabItem) c).isDisabled()
					&& c != getSelectedTabItem()) {
				FacesEvent e = new SelectTabItemEvent((TabItem) c);
				e.setPhaseId(PhaseId.UPDATE_MODEL_VALUES);
				c.queueEvent(e);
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
		String id = getClientId(fc);
		TabItem selectionne = getSelectedTabItem();
		w.startElement("div", this);
		w.writeAttribute("id", id, null);
		w.writeAttribute("class", "lvTabView" + (getStyleClass() != null ? " " + getStyleClass() : ""), null);
		if (getStyle() != null) {
			w.writeAttribute("style", getStyle(), null);
		}
		w.startElement("div", this);
		w.writeAttribute("class", "lvTabTitles", null);
		for (UIComponent c : getChildren()) {
			if (c instanceof TabItem && c.isRendered()) {
				TabItem onglet = (TabItem) c;
				w.startElement("button", this);
				w.writeAttribute("type", "submit", null);
				w.writeAttribute("id", onglet.getClientId(fc) + ":titre", null);
				w.writeAttribute("name", id + ":onglet", null);
				w.writeAttribute("value", onglet.getId(), null);
				w.writeAttribute("class", onglet == selectionne ? "lvTab lvTabSelected" : "lvTab", null);
				if (onglet.isDisabled()) {
					w.writeAttribute("disabled", "disabled", null);
				}
				w.writeText(onglet.getText() != null ? onglet.getText() : onglet.getId(), null);
				w.endElement("button");
			}
		}
		w.endElement("div");
	}

	@Override
	public void encodeChildren(FacesContext fc) throws IOException {
		TabItem selectionne = getSelectedTabItem();
		if (!isRendered() || selectionne == null) {
			return;
		}
		ResponseWriter w = fc.getResponseWriter();
		w.startElement("div", this);
		w.writeAttribute("id", selectionne.getClientId(fc), null);
		w.writeAttribute("class", "lvTabContent", null);
		for (UIComponent enfant : selectionne.getChildren()) {
			enfant.encodeAll(fc);
		}
		w.endElement("div");
	}

	@Override
	public void encodeEnd(FacesContext fc) throws IOException {
		if (isRendered()) {
			fc.getResponseWriter().endElement("div");
		}
	}
}
