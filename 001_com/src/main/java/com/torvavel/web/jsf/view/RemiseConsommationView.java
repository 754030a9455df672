/*
 * Extends the grid view with a single HtmlDropDownList, operateurCombo, kept through a plain
 * getter and setter and null until set. RemiseDureeView, RemiseOptimisationView and
 * RemiseSelectionView declare the same field and accessors, but each holds its own instance.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.input.component.html.HtmlDropDownList;

/**
 * Vue spécifique pour une remise de type consommation
 * 
 *
 */

public class RemiseConsommationView extends AbstractViewGrid {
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
	 * Stores the reference as given. Passing null clears it, and the getter then returns null.
	 */
	public void setOperateurCombo(HtmlDropDownList operateurCombo) {
		this.operateurCombo = operateurCombo;
	}

}
