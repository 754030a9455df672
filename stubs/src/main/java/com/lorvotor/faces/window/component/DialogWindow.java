/*
 * Stand-in for the com.lorvotor.faces JSF component library (outside code, not served by any
 * registry): a dialog window, drawn in the page as a block. In window state "normal" it renders
 * its title bar (DialogWindowHeader child) with a close button, then its other children; in state
 * "hidden" it renders an empty hidden block, and its children are neither rendered nor processed.
 * The close button (inside a form) hides the window and queues StateChangeEvent to the bound
 * stateChangeListener.
 */
package com.lorvotor.faces.window.component;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.component.UIForm;
import javax.faces.component.UIPanel;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.event.FacesEvent;

import com.lorvotor.faces.shared.helpers.Ecouteurs;
import com.lorvotor.faces.window.event.StateChangeEvent;

public class DialogWindow extends UIPanel {

	public static final String COMPONENT_TYPE = "com.lorvotor.faces.DialogWindow";

	public static final String NORMAL = "normal";
	public static final String HIDDEN = "hidden";

	enum Proprietes {
		windowState, style, styleClass
	}

	public DialogWindow() {
		setRendererType(null);
	}

	public String getWindowState() {
		return (String) getStateHelper().eval(Proprietes.windowState, NORMAL);
	}

	public void setWindowState(String windowState) {
		// hors requête (tâche de fond qui se termine), il n'y a pas d'état de vue à écrire : la
		// fenêtre suit au prochain rendu l'état que la page lui donne
		if (FacesContext.getCurrentInstance() == null) {
			return;
		}
		getStateHelper().put(Proprietes.windowState, windowState);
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

	private boolean estOuverte() {
		return !HIDDEN.equals(getWindowState());
	}

	@Override
	public void processDecodes(FacesContext fc) {
		if (!isRendered()) {
			return;
		}
		if (estOuverte()) {
			super.processDecodes(fc);
		}
	}

	@Override
	public void processValidators(FacesContext fc) {
		if (isRendered() && estOuverte()) {
			super.processValidators(fc);
		}
	}

	@Override
	public void processUpdates(FacesContext fc) {
		if (isRendered() && estOuverte()) {
			super.processUpdates(fc);
		}
	}

	@Override
	public void decode(FacesContext fc) {
		if (fc.getExternalContext().getRequestParameterMap().containsKey(getClientId(fc) + ":fermer")) {
			String ancien = getWindowState();
			setWindowState(HIDDEN);
			queueEvent(new StateChangeEvent(this, ancien, HIDDEN));
		}
	}

	@Override
	public void broadcast(FacesEvent event) {
		super.broadcast(event);
		if (event instanceof StateChangeEvent) {
			Ecouteurs.invoquer(this, "stateChangeListener", event);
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
		w.startElement("div", this);
		w.writeAttribute("id", id, null);
		w.writeAttribute("class", "lvDialogWindow" + (getStyleClass() != null ? " " + getStyleClass() : ""), null);
		if (!estOuverte()) {
			w.writeAttribute("style", "display:none", null);
			return;
		}
		if (getStyle() != null) {
			w.writeAttribute("style", getStyle(), null);
		}
		w.startElement("div", this);
		w.writeAttribute("class", "lvDialogWindowHeader", null);
		for (UIComponent enfant : getChildren()) {
			if (enfant instanceof DialogWindowHeader) {
				enfant.encodeAll(fc);
			}
		}
		if (dansUnFormulaire()) {
			w.startElement("button", this);
			w.writeAttribute("type", "submit", null);
			w.writeAttribute("name", id + ":fermer", null);
			w.writeAttribute("value", "1", null);
			w.writeAttribute("class", "lvDialogWindowClose", null);
			w.writeAttribute("title", "Fermer", null);
			w.writeText("\u00d7", null);
			w.endElement("button");
		}
		w.endElement("div");
	}

	@Override
	public void encodeChildren(FacesContext fc) throws IOException {
		if (!isRendered() || !estOuverte()) {
			return;
		}
		ResponseWriter w = fc.getResponseWriter();
		w.startElement("div", this);
		w.writeAttribute("class", "lvDialogWindowContent", null);
		for (UIComponent enfant : getChildren()) {
			if (!(enfant instanceof DialogWindowHeader)) {
				enfant.encodeAll(fc);
			}
		}
		w.endElement("div");
	}

	@Override
	public void encodeEnd(FacesContext fc) throws IOException {
		if (isRendered()) {
			fc.getResponseWriter().endElement("div");
		}
	}

	private boolean dansUnFormulaire() {
		UIComponent c = getParent();
		while (c != null && !(c instanceof UIForm)) {
			c = c.getParent();
		}
		return c != null;
	}
}
