/*
 * Extends the grid view with one HtmlDropDownList, operateurCombo, exposed through a plain getter
 * and setter. The field stays null until it is set.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.input.component.html.HtmlDropDownList;

/**
 * Vue spécifique pour une remise de type duree
 * 
 *
 */

public class RemiseDureeView extends AbstractViewGrid {

//	----------------------------------------------------
//	-- Champs View
//	----------------------------------------------------
	
	private HtmlDropDownList operateurCombo;
	
	

//	----------------------------------------------------
//	-- Getters/Setters
//	----------------------------------------------------
	public HtmlDropDownList getOperateurCombo() {
		return operateurCombo;
	}

	/**
	 * Stores the reference as given. Passing null clears it, and getOperateurCombo then returns
	 * null.
	 */
	public void setOperateurCombo(HtmlDropDownList operateurCombo) {
		this.operateurCombo = operateurCombo;
	}

}
