/*
 * Extends the inherited grid view with one dialog window and four drop-down list references, held
 * in separate fields that are set and read through plain accessors. The class itself never opens
 * the window or reads any selection.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.input.component.html.HtmlDropDownList;
import com.lorvotor.faces.window.component.html.HtmlDialogWindow;

/**
 * Vue pour la page de modification des abonnés
 */
public class ModifierAbonnesExView extends AbstractViewGrid {
	/**
	 * Fenêtre de modification du grid
	 */
	private HtmlDialogWindow fenetre;
	
	/**
	 * Each drop-down field below stays null until its setter is called, and its getter returns
	 * whatever was last stored, null included.
	 */
	private HtmlDropDownList ddlGenre;
	
	private HtmlDropDownList ddlSite;
	
	private HtmlDropDownList ddlFonction;
	
	private HtmlDropDownList ddlPurgeAutorisee;

	public HtmlDialogWindow getFenetre() {
		return fenetre;
	}

	/**
	 * Replaces the stored window reference, and the previous one is no longer held.
	 */
	public void setFenetre(HtmlDialogWindow fenetre) {
		this.fenetre = fenetre;
	}

	public HtmlDropDownList getDdlGenre() {
		return ddlGenre;
	}

	public void setDdlGenre(HtmlDropDownList ddlGenre) {
		this.ddlGenre = ddlGenre;
	}

	public HtmlDropDownList getDdlSite() {
		return ddlSite;
	}

	public void setDdlSite(HtmlDropDownList ddlSite) {
		this.ddlSite = ddlSite;
	}

	public HtmlDropDownList getDdlFonction() {
		return ddlFonction;
	}

	public void setDdlFonction(HtmlDropDownList ddlFonction) {
		this.ddlFonction = ddlFonction;
	}

	public HtmlDropDownList getDdlPurgeAutorisee() {
		return ddlPurgeAutorisee;
	}

	public void setDdlPurgeAutorisee(HtmlDropDownList ddlPurgeAutorisee) {
		this.ddlPurgeAutorisee = ddlPurgeAutorisee;
	}
}
