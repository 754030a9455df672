/*
 * Holds one input binding and converts its value to an Integer id.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;

import javax.faces.component.UIInput;

/**
* Bean utilise pour la vue de definition des faisceaux
**/
public class DeffaisceauView extends AbstractViewGrid{
	private UIInput sites = null;
	
	/**
	 * Returns 0 if unbound; an Integer value comes back as is, a String such as "12" is parsed to
	 * 12, and a null value yields null.
	 */
	public Integer getValueOfComboSite(){
		Integer id = 0;
		if (sites != null)
		{
			try
			{
				id = (Integer)sites.getValue();
			}
			catch (ClassCastException c)
			{
				id = Integer.valueOf((String)sites.getValue());
			}
		}
		return id;
	}

	public UIInput getSites() {
		return sites;
	}

	public void setSites(UIInput sites) {
		this.sites = sites;
	}
	
}
