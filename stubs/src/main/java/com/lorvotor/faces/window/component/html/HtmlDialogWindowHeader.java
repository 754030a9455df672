/*
 * Stand-in for the com.lorvotor.faces JSF component library (outside code, not served by any
 * registry): the HTML title bar of a dialog window (tag dialogWindowHeader), see DialogWindowHeader.
 */
package com.lorvotor.faces.window.component.html;

import com.lorvotor.faces.window.component.DialogWindowHeader;

public class HtmlDialogWindowHeader extends DialogWindowHeader {

	public static final String COMPONENT_TYPE = "com.lorvotor.faces.HtmlDialogWindowHeader";
}
