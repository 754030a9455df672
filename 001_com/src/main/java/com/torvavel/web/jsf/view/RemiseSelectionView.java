/*
 * Extends the grid view with one HtmlDropDownList, operateurCombo, exposed through a plain getter
 * and setter. The field stays null until it is set.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.input.component.html.HtmlDropDownList;

/**
 * Vue spécifique pour une remise de type selection
 * 
 *
 */

public class RemiseSelectionView extends AbstractViewGrid {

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
	 * Replaces the stored reference without a null check, so passing null clears the field.
	 */
	public void setOperateurCombo(HtmlDropDownList operateurCombo) {
		this.operateurCombo = operateurCombo;
	}
}
