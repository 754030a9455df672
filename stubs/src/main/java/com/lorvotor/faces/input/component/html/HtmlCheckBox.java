/*
 * Stand-in for the com.lorvotor.faces JSF component library (outside code, not served by any
 * registry): the HTML check box (tag checkBox), see CheckBox.
 */
package com.lorvotor.faces.input.component.html;

import com.lorvotor.faces.input.component.CheckBox;

public class HtmlCheckBox extends CheckBox {

	public static final String COMPONENT_TYPE = "com.lorvotor.faces.HtmlCheckBox";
}
