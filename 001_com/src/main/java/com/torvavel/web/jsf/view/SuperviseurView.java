/*
 * Holds a single checkbox component binding, exposed through a getter and setter pair, on top of
 * what AbstractViewGrid provides.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.input.component.html.HtmlCheckBox;

public class SuperviseurView extends AbstractViewGrid {

	private HtmlCheckBox chkManagerAutonome;

	public HtmlCheckBox getChkManagerAutonome() {
		return chkManagerAutonome;
	}

	public void setChkManagerAutonome(HtmlCheckBox chkManagerAutonome) {
		this.chkManagerAutonome = chkManagerAutonome;
	}

}
