/*
 * Grid view that adds a single sources binding, typed as the HTML drop-down component, with its
 * getter and setter.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.input.component.html.HtmlDropDownList;

public class ParlibellesView  extends AbstractViewGrid {

	private HtmlDropDownList sources;

	public HtmlDropDownList getSources() {
		return sources;
	}

	public void setSources(HtmlDropDownList sources) {
		this.sources = sources;
	}

}
