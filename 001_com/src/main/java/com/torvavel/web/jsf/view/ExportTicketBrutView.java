/*
 * Holds the bindings of the raw-ticket export page, which are a dialog window and two text inputs
 * for the file path and name, and offers one action that schedules the dialog for a partial
 * redraw.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.shared.smartrefresh.SmartRefreshManager;
import com.lorvotor.faces.window.component.html.HtmlDialogWindow;

import javax.faces.component.html.HtmlInputText;
import javax.faces.context.FacesContext;

/**
 * Vue associée à la page exportTicketBrut.xhtml
 * @see exportTicketBrut.xhtml
 */
public class ExportTicketBrutView extends AbstractViewGrid {
	
	private HtmlDialogWindow fenetre;
	private HtmlInputText cheminFichier;
	private HtmlInputText nomFichier;
	
	/**
	 * Registers the dialog's client id with the current request's SmartRefreshManager so only that
	 * window is re-rendered; fenetre must already be bound, or getClientId is called on null.
	 */
	public void refreshFenetre(){
		SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
		srm.addSmartRefreshId(fenetre.getClientId(FacesContext.getCurrentInstance())); 
	}
	
	public HtmlDialogWindow getFenetre() {
		return fenetre;
	}
	public void setFenetre(HtmlDialogWindow fenetre) {
		this.fenetre = fenetre;
	}
	public HtmlInputText getCheminFichier() {
		return cheminFichier;
	}
	public void setCheminFichier(HtmlInputText cheminFichier) {
		this.cheminFichier = cheminFichier;
	}
	public HtmlInputText getNomFichier() {
		return nomFichier;
	}
	public void setNomFichier(HtmlInputText nomFichier) {
		this.nomFichier = nomFichier;
	}
	
}
