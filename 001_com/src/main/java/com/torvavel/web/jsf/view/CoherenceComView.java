/*
 * Keeps references to one dialog window and two radio buttons, exposed through getter and setter
 * pairs on top of the inherited grid view. Its one behavior, refreshCoherenceFenetre, registers
 * the dialog's client id with the SmartRefreshManager of the current request.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.input.component.html.HtmlRadioButton;
import com.lorvotor.faces.shared.smartrefresh.SmartRefreshManager;
import com.lorvotor.faces.window.component.html.HtmlDialogWindow;

import javax.faces.context.FacesContext;

public class CoherenceComView extends AbstractViewGrid {

	private HtmlDialogWindow coherenceComFenetre;

	private HtmlRadioButton radioCoherenceComTotale;
	private HtmlRadioButton radioCoherenceComOrphelines;

	/**
	 * The client id is resolved against the current FacesContext, so this must run inside a JSF
	 * request and after the window has been set; a null window throws NullPointerException.
	 */
	public void refreshCoherenceFenetre(){
		SmartRefreshManager srm=SmartRefreshManager.getCurrentInstance();
		srm.addSmartRefreshId(coherenceComFenetre.getClientId(FacesContext.getCurrentInstance()));
	}

	public HtmlDialogWindow getCoherenceComFenetre() {
		return coherenceComFenetre;
	}

	public void setCoherenceComFenetre(HtmlDialogWindow coherenceComFenetre) {
		this.coherenceComFenetre = coherenceComFenetre;
	}

	public HtmlRadioButton getRadioCoherenceComTotale() {
		return radioCoherenceComTotale;
	}

	public void setRadioCoherenceComTotale(
			HtmlRadioButton radioCoherenceComTotale) {
		this.radioCoherenceComTotale = radioCoherenceComTotale;
	}

	public HtmlRadioButton getRadioCoherenceComOrphelines() {
		return radioCoherenceComOrphelines;
	}

	public void setRadioCoherenceComOrphelines(
			HtmlRadioButton radioCoherenceComOrphelines) {
		this.radioCoherenceComOrphelines = radioCoherenceComOrphelines;
	}

}
