/*
 * Keeps a sites input binding and converts its value to an Integer id.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;

import javax.faces.component.UIInput;

/**
* Bean utilise pour la vue des directions
**/
public class DirectionsView extends AbstractViewGrid{
	
	private UIInput sites = null;

	public UIInput getSites() {
		return sites;
	}

	public void setSites(UIInput sites) {
		this.sites = sites;
	}

	/**
	 * Reads through getSites, not the field: 0 when unbound, an Integer as is, a String such as
	 * "3" parsed to 3.
	 */
	public Integer getValueOfComboSites(){
		Integer id = 0;
		if (getSites() != null)
		{
			try
			{
				id = (Integer)getSites().getValue();
			}
			catch (ClassCastException c)
			{
				id = Integer.valueOf((String)getSites().getValue());
			}
		}
		return id;
	}

}
