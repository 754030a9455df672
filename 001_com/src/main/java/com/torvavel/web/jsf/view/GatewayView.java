package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.input.component.html.HtmlDropDownList;

/**
 * Import des données fournit par la gateway
 * */
public class GatewayView extends AbstractViewGrid {
	/**
	 * Sites drop-down binding. It is null until the page binds it through setSites.
	 */
	private HtmlDropDownList sites;

	/**
	 * @return the sites
	 */
	public HtmlDropDownList getSites() {
		return sites;
	}

	/**
	 * @param sites the sites to set
	 */
	public void setSites(HtmlDropDownList sites) {
		this.sites = sites;
	}
	
}
