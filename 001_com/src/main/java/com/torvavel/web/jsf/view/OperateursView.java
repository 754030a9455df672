/*
 * Adds one generic input component, stored and returned unchanged by its accessor pair, to the
 * grid base view.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;

import javax.faces.component.UIInput;

/**
 * OperateursView.
 */
public class OperateursView extends AbstractViewGrid
{

	private UIInput operateur;

	public UIInput getOperateur() {
		return operateur;
	}

	public void setOperateur(UIInput operateur) {
		this.operateur = operateur;
	}


}
