/*
 * Stand-in for the com.lorvotor.faces JSF component library (outside code, not served by any
 * registry): the HTML dialog window (tag dialogWindow), see DialogWindow.
 */
package com.lorvotor.faces.window.component.html;

import com.lorvotor.faces.window.component.DialogWindow;

public class HtmlDialogWindow extends DialogWindow {

	public static final String COMPONENT_TYPE = "com.lorvotor.faces.HtmlDialogWindow";
}
