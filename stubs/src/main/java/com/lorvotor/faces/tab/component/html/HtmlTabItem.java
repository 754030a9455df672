/*
 * Stand-in for the com.lorvotor.faces JSF component library (outside code, not served by any
 * registry): the HTML tab (tag tabItem), see TabItem.
 */
package com.lorvotor.faces.tab.component.html;

import com.lorvotor.faces.tab.component.TabItem;

public class HtmlTabItem extends TabItem {

	public static final String COMPONENT_TYPE = "com.lorvotor.faces.HtmlTabItem";
}
