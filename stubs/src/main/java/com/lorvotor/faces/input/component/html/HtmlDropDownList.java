/*
 * Stand-in for the com.lorvotor.faces JSF component library (outside code, not served by any
 * registry): the HTML drop-down list (tag dropDownList), see DropDownList.
 */
package com.lorvotor.faces.input.component.html;

import com.lorvotor.faces.input.component.DropDownList;

public class HtmlDropDownList extends DropDownList {

	public static final String COMPONENT_TYPE = "com.lorvotor.faces.HtmlDropDownList";
}
