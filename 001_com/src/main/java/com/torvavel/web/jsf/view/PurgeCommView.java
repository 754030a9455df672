/*
 * Extends the grid view with two check boxes, a DropDownList named sourceacq and a dialog window,
 * each exposed through a plain getter and setter. None of them is created here, so each stays null
 * until its setter runs.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.input.component.DropDownList;
import com.lorvotor.faces.input.component.html.HtmlCheckBox;
import com.lorvotor.faces.window.component.html.HtmlDialogWindow;

/**
 * Vue spécifique aux opérations isolées sur les calculs / recalculs
 * 
 *
 */

public class PurgeCommView extends AbstractViewGrid {

	

//	----------------------------------------------------
//	-- Champs View
//	----------------------------------------------------
	
	private HtmlCheckBox ticketsNonTraites;
	private HtmlCheckBox purgeMensuelle;
	private DropDownList sourceacq;
	
	/**
	 * ticketsNonTraites and sourceacq are also declared in PurgeRecalculView, but each class keeps
	 * its own references, so setting one in this view leaves the other view unchanged.
	 */
	private HtmlDialogWindow parAvcPurgeCommFen;
	
	
	
	public HtmlCheckBox getTicketsNonTraites() {
		return ticketsNonTraites;
	}

	/**
	 * Stores the given component reference directly, with no null check. The other setters in this
	 * class do the same.
	 */
	public void setTicketsNonTraites(HtmlCheckBox ticketsNonTraites) {
		this.ticketsNonTraites = ticketsNonTraites;
	}

	public HtmlCheckBox getPurgeMensuelle() {
		return purgeMensuelle;
	}

	public void setPurgeMensuelle(HtmlCheckBox purgeMensuelle) {
		this.purgeMensuelle = purgeMensuelle;
	}

	public DropDownList getSourceacq() {
		return sourceacq;
	}

	public void setSourceacq(DropDownList sourceacq) {
		this.sourceacq = sourceacq;
	}

	public HtmlDialogWindow getParAvcPurgeCommFen() {
		return parAvcPurgeCommFen;
	}

	public void setParAvcPurgeCommFen(HtmlDialogWindow parAvcPurgeCommFen) {
		this.parAvcPurgeCommFen = parAvcPurgeCommFen;
	}
	
}
