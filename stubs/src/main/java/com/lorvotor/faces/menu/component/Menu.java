/*
 * Stand-in for the com.lorvotor.faces JSF component library (outside code, not served by any
 * registry): a menu (orientation "horizontal" or "vertical") whose children are MenuItems,
 * rendered as nested lists of submit buttons (to be placed in a form).
 */
package com.lorvotor.faces.menu.component;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.component.UIPanel;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

public class Menu extends UIPanel {

	public static final String COMPONENT_TYPE = "com.lorvotor.faces.Menu";

	enum Proprietes {
		orientation
	}

	public Menu() {
		setRendererType(null);
	}

	public String getOrientation() {
		return (String) getStateHelper().eval(Proprietes.orientation, "horizontal");
	}

	public void setOrientation(String orientation) {
		getStateHelper().put(Proprietes.orientation, orientation);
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
		w.startElement("ul", this);
		w.writeAttribute("id", getClientId(fc), null);
		w.writeAttribute("class", "lvMenu lvMenu-" + getOrientation(), null);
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
			fc.getResponseWriter().endElement("ul");
		}
	}
}
