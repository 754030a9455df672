/*
 * Stand-in for the com.lorvotor.faces JSF component library (outside code, not served by any
 * registry): the HTML grid (tag gridView), see GridView.
 */
package com.lorvotor.faces.grid.component.html;

import com.lorvotor.faces.grid.component.GridView;

public class HtmlGridView extends GridView {

	public static final String COMPONENT_TYPE = "com.lorvotor.faces.HtmlGridView";
}
