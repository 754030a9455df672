/*
 * Holds two components of a grid screen built on AbstractViewGrid: the ticSelected input and the
 * ticBrut dialog window. Each has a plain getter and setter.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.window.component.html.HtmlDialogWindow;

import javax.faces.component.UIInput;

public class TicketNonTraiteView extends AbstractViewGrid {

	private UIInput ticSelected;
	private HtmlDialogWindow ticBrut;

	public UIInput getTicSelected() {
		return ticSelected;
	}

	public void setTicSelected(UIInput ticSelected) {
		this.ticSelected = ticSelected;
	}

	public HtmlDialogWindow getTicBrut() {
		return ticBrut;
	}

	public void setTicBrut(HtmlDialogWindow ticBrut) {
		this.ticBrut = ticBrut;
	}
}
