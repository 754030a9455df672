/*
 * Stand-in for the com.lorvotor.faces JSF component library (outside code, not served by any
 * registry): a menu entry (its value is its text); its MenuItem children make a sub-menu. A click
 * (submit button) queues an ActionEvent to its actionListener and action.
 */
package com.lorvotor.faces.menu.component;

import java.io.IOException;

import javax.faces.component.UICommand;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.event.ActionEvent;
import javax.faces.event.PhaseId;

public class MenuItem extends UICommand {

	public static final String COMPONENT_TYPE = "com.lorvotor.faces.MenuItem";
	public static final String COMPONENT_FAMILY = "com.lorvotor.faces.Menu";

	public MenuItem() {
		setRendererType(null);
	}

	@Override
	public String getFamily() {
		return COMPONENT_FAMILY;
	}

	@Override
	public void decode(FacesContext fc) {
		if (fc.getExternalContext().getRequestParameterMap().containsKey(getClientId(fc))) {
			ActionEvent e = new ActionEvent(this);
			e.setPhaseId(isImmediate() ? PhaseId.APPLY_REQUEST_VALUES : PhaseId.INVOKE_APPLICATION);
			queueEvent(e);
		}
	}

	/** Texte du bouton. */
	protected String libelle() {
		return getValue() != null ? getValue().toString() : "";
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
		w.startElement("li", this);
		w.writeAttribute("class", "lvMenuItem", null);
		w.startElement("button", this);
		w.writeAttribute("type", "submit", null);
		w.writeAttribute("id", id, null);
		w.writeAttribute("name", id, null);
		w.writeAttribute("value", "1", null);
		w.writeText(libelle(), null);
		w.endElement("button");
	}

	@Override
	public void encodeChildren(FacesContext fc) throws IOException {
		if (!isRendered() || getChildCount() == 0) {
			return;
		}
		ResponseWriter w = fc.getResponseWriter();
		w.startElement("ul", this);
		for (UIComponent enfant : getChildren()) {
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
