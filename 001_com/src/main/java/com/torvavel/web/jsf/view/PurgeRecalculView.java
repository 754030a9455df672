/*
 * Extends the grid view with a UIInput named selectionOutil, four dialog window references, a
 * check box and a DropDownList, all exposed through plain getters and setters. Typing
 * selectionOutil as UIInput lets any input component subclass be assigned to it. Nothing is
 * created here, so every reference is null until it is set.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.input.component.DropDownList;
import com.lorvotor.faces.input.component.html.HtmlCheckBox;
import com.lorvotor.faces.window.component.html.HtmlDialogWindow;

import javax.faces.component.UIInput;

/**
 * Vue spécifique aux opérations isolées sur les calculs / recalculs
 * 
 *
 */

public class PurgeRecalculView extends AbstractViewGrid {

//	----------------------------------------------------
//	-- Champs View
//	----------------------------------------------------
	
	private UIInput selectionOutil ;
	/**
	 * These three fields and parAvcPurgeFen below each hold a distinct HtmlDialogWindow. Their
	 * accessors are not declared in field order, so when editing, match them by name rather than
	 * by position.
	 */
	private HtmlDialogWindow infoProcessusFenetre;
	private HtmlDialogWindow infoProcessus4Fenetre;
	private HtmlDialogWindow infoProcessusPurgeComFenetre;
	
	private HtmlCheckBox ticketsNonTraites;
	private DropDownList sourceacq;
	private HtmlDialogWindow parAvcPurgeFen;
	
	
	
	/**
	 * The component is returned typed as UIInput, so code that needs HTML-specific attributes must
	 * cast it to the concrete class.
	 */
	public UIInput getSelectionOutil() {
		return selectionOutil;
	}

	public void setSelectionOutil(UIInput selectionOutil) {
		this.selectionOutil = selectionOutil;
	}

	public HtmlDialogWindow getInfoProcessusFenetre() {
		return infoProcessusFenetre;
	}

	public void setInfoProcessusFenetre(HtmlDialogWindow infoProcessusFenetre) {
		this.infoProcessusFenetre = infoProcessusFenetre;
	}

	public HtmlCheckBox getTicketsNonTraites() {
		return ticketsNonTraites;
	}

	public void setTicketsNonTraites(HtmlCheckBox ticketsNonTraites) {
		this.ticketsNonTraites = ticketsNonTraites;
	}

	public DropDownList getSourceacq() {
		return sourceacq;
	}

	public void setSourceacq(DropDownList sourceacq) {
		this.sourceacq = sourceacq;
	}

	public HtmlDialogWindow getParAvcPurgeFen() {
		return parAvcPurgeFen;
	}

	public void setParAvcPurgeFen(HtmlDialogWindow parAvcPurgeFen) {
		this.parAvcPurgeFen = parAvcPurgeFen;
	}

	public HtmlDialogWindow getInfoProcessusPurgeComFenetre() {
		return infoProcessusPurgeComFenetre;
	}

	/**
	 * Replaces the stored window reference without checking for null, like every setter in this
	 * class.
	 */
	public void setInfoProcessusPurgeComFenetre(	HtmlDialogWindow infoProcessusPurgeComFenetre) {
		this.infoProcessusPurgeComFenetre = infoProcessusPurgeComFenetre;
	}

	public HtmlDialogWindow getInfoProcessus4Fenetre() {
		return infoProcessus4Fenetre;
	}

	public void setInfoProcessus4Fenetre(HtmlDialogWindow infoProcessus4Fenetre) {
		this.infoProcessus4Fenetre = infoProcessus4Fenetre;
	}
	
}
