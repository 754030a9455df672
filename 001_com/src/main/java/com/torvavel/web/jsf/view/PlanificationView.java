/*
 * Extends the grid view with two inputs, two dialog windows and one method that queues the
 * coherence window for a smart refresh. The inputs are typed as UIInput, so any input component
 * kind can be stored in them. Only the coherence window has a refresh helper, and the import
 * window is just stored.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.shared.smartrefresh.SmartRefreshManager;
import com.lorvotor.faces.window.component.html.HtmlDialogWindow;

import javax.faces.component.UIInput;
import javax.faces.context.FacesContext;

public class PlanificationView extends AbstractViewGrid {

	private UIInput tacheSelected;
	private UIInput nbrJoursMax;

	private HtmlDialogWindow importationAnnuaireFenetre;
	private HtmlDialogWindow coherenceComFenetre;

	/**
	 * Adds the coherence window to the components refreshed by the current smart refresh.
	 */
	public void refreshCoherenceFenetre() {
		// The manager is fetched for the current request, so this call belongs inside a JSF
		// request.
		SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
		// The id registered is the full client id that JSF renders, which needs the current
		// FacesContext. If setCoherenceComFenetre has not run yet, coherenceComFenetre is null and
		// this line throws a NullPointerException.
		srm.addSmartRefreshId(coherenceComFenetre.getClientId(FacesContext.getCurrentInstance()));
	}

	/**
	 * @return the tacheSelected
	 */
	public UIInput getTacheSelected() {
		return tacheSelected;
	}

	public void setTacheSelected(UIInput tacheSelected) {
		this.tacheSelected = tacheSelected;
	}

	public HtmlDialogWindow getImportationAnnuaireFenetre() {
		return importationAnnuaireFenetre;
	}

	public void setImportationAnnuaireFenetre(HtmlDialogWindow importationAnnuaireFenetre) {
		this.importationAnnuaireFenetre = importationAnnuaireFenetre;
	}

	public HtmlDialogWindow getCoherenceComFenetre() {
		return coherenceComFenetre;
	}

	public void setCoherenceComFenetre(HtmlDialogWindow coherenceComFenetre) {
		this.coherenceComFenetre = coherenceComFenetre;
	}

	public UIInput getNbrJoursMax() {
		return nbrJoursMax;
	}

	public void setNbrJoursMax(UIInput nbrJoursMax) {
		this.nbrJoursMax = nbrJoursMax;
	}
}
