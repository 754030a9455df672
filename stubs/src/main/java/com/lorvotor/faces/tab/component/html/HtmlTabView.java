/*
 * Stand-in for the com.lorvotor.faces JSF component library (outside code, not served by any
 * registry): the HTML tab set (tag tabView), see TabView.
 */
package com.lorvotor.faces.tab.component.html;

import com.lorvotor.faces.tab.component.TabView;

public class HtmlTabView extends TabView {

	public static final String COMPONENT_TYPE = "com.lorvotor.faces.HtmlTabView";
}
