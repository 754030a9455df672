/*
 * Stand-in for the com.lorvotor.faces JSF component library (outside code, not served by any
 * registry): editing behaviour of a grid. Put in a grid (child, or facet "gridEditing" of
 * getTemplateItemsBehaviors()), it makes the grid show a submit button that posts the edited rows.
 */
package com.lorvotor.faces.grid.component.html;

import javax.faces.component.UIComponentBase;

public class HtmlGridEditing extends UIComponentBase {

	public static final String COMPONENT_TYPE = "com.lorvotor.faces.HtmlGridEditing";
	public static final String COMPONENT_FAMILY = "com.lorvotor.faces.GridEditing";

	public HtmlGridEditing() {
		setRendererType(null);
	}

	@Override
	public String getFamily() {
		return COMPONENT_FAMILY;
	}
}
