/*
 * Extends the grid view with a single drop-down reference, which is returned as stored and is null
 * until set.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.input.component.html.HtmlDropDownList;

public class PlageposteView extends AbstractViewGrid {

	private HtmlDropDownList sources;

	public HtmlDropDownList getSources() {
		return sources;
	}

	public void setSources(HtmlDropDownList sources) {
		this.sources = sources;
	}
}
