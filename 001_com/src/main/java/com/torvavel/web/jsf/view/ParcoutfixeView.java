/*
 * Grid view that adds one binding, an etablissement drop-down list, exposed to the page through a
 * getter and setter.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.input.component.DropDownList;

public class ParcoutfixeView extends AbstractViewGrid {

	private DropDownList etablissement;

	public DropDownList getEtablissement() {
		return etablissement;
	}

	public void setEtablissement(DropDownList etablissement) {
		this.etablissement = etablissement;
	}

}
