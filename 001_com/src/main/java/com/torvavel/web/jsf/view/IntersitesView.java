package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.window.component.html.HtmlDialogWindow;

import javax.faces.component.UIInput;
import javax.faces.component.html.HtmlInputHidden;
import javax.faces.component.html.HtmlInputText;

/**
 * Holds four component bindings with no defaults. Each is null until the page binds it.
 */
public class IntersitesView extends AbstractViewGrid{
	private HtmlDialogWindow fenetre;
	/**
	 * Hidden input. Its value round-trips with the form without being displayed.
	 */
	private HtmlInputHidden selectionIntersite;
	/**
	 * Plain text input, so its value is the text as submitted.
	 */
	private HtmlInputText numsitees;
	/**
	 * Declared as a generic UIInput rather than a concrete HTML type, so any input component can
	 * be bound here.
	 */
	private UIInput siteannuaire;
	
	/**
	 * @return the fenetre
	 */
	public HtmlDialogWindow getFenetre() {
		return fenetre;
	}
	
	/**
	 * @param fenetre the fenetre to set
	 */
	public void setFenetre(HtmlDialogWindow fenetre) {
		this.fenetre = fenetre;
	}
	
	/**
	 * @return the selectionIntersite
	 */
	public HtmlInputHidden getSelectionIntersite() {
		return selectionIntersite;
	}
	
	/**
	 * @param selectionIntersite the selectionIntersite to set
	 */
	public void setSelectionIntersite(HtmlInputHidden selectionIntersite) {
		this.selectionIntersite = selectionIntersite;
	}
	
	/**
	 * @return the numsitees
	 */
	public HtmlInputText getNumsitees() {
		return numsitees;
	}
	
	/**
	 * @param numsitees the numsitees to set
	 */
	public void setNumsitees(HtmlInputText numsitees) {
		this.numsitees = numsitees;
	}
	
	/**
	 * @return the siteannuaire
	 */
	public UIInput getSiteannuaire() {
		return siteannuaire;
	}
	
	/**
	 * @param siteannuaire the siteannuaire to set
	 */
	public void setSiteannuaire(UIInput siteannuaire) {
		this.siteannuaire = siteannuaire;
	}

}
