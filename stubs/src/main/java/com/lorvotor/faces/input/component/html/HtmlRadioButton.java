/*
 * Stand-in for the com.lorvotor.faces JSF component library (outside code, not served by any
 * registry): the HTML radio button (tag radioButton), see RadioButton.
 */
package com.lorvotor.faces.input.component.html;

import com.lorvotor.faces.input.component.RadioButton;

public class HtmlRadioButton extends RadioButton {

	public static final String COMPONENT_TYPE = "com.lorvotor.faces.HtmlRadioButton";
}
