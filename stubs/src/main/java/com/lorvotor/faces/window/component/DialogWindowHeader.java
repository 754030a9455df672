/*
 * Stand-in for the com.lorvotor.faces JSF component library (outside code, not served by any
 * registry): the title bar of a dialog window (captionText, then its children), drawn by the window.
 */
package com.lorvotor.faces.window.component;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.component.UIPanel;
import javax.faces.context.FacesContext;

public class DialogWindowHeader extends UIPanel {

	public static final String COMPONENT_TYPE = "com.lorvotor.faces.DialogWindowHeader";

	enum Proprietes {
		captionText
	}

	public DialogWindowHeader() {
		setRendererType(null);
	}

	public String getCaptionText() {
		return (String) getStateHelper().eval(Proprietes.captionText);
	}

	public void setCaptionText(String captionText) {
		getStateHelper().put(Proprietes.captionText, captionText);
	}

	@Override
	public boolean getRendersChildren() {
		return true;
	}

	@Override
	public void encodeChildren(FacesContext fc) throws IOException {
		if (getCaptionText() != null) {
			fc.getResponseWriter().writeText(getCaptionText(), null);
		}
		for (UIComponent enfant : getChildren()) {
			enfant.encodeAll(fc);
		}
	}
}
