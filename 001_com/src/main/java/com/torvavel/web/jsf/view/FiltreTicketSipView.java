package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.input.component.DropDownList;

/**
 * Vue associée à la page filtreTicketSip.xhtml, contient les éléments de la page pour les manipuler
 * @see filtreTicketSip.xhtml
 */
public class FiltreTicketSipView extends AbstractViewGrid {

	/**
	 * Drop-down bound from filtreTicketSip.xhtml. It stays null until the page binds it.
	 */
	private DropDownList parsip;

	public DropDownList getParsip() {
		return parsip;
	}

	public void setParsip(DropDownList parsip) {
		this.parsip = parsip;
	}	
	
	
}
