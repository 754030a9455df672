/*
 * Backs a confirmation dialog whose text comes from the parent controller or, without one, from
 * the msg bundle. Confirming asks the parent to delete and then hides the window, while cancelling
 * only hides it; valider needs both parent and window set.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.web.jsf.controller.generique.AbstractConfirmationController;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;
import com.lorvotor.faces.window.component.html.HtmlDialogWindow;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;

/**
 * Controller de la boite de confirmation
 * */
public class ConfirmationController {

	/**
	 * control pere
	 * */
	private AbstractConfirmationController controllerPere;

	/**
	 * fenetre de dialogue
	 * */
	private HtmlDialogWindow fenetre;

	/**
	 * @return the controllerPere
	 */
	public AbstractConfirmationController getControllerPere() {
		return controllerPere;
	}

	/**
	 * @param controllerPere
	 *            the controllerPere to set
	 */
	public void setControllerPere(AbstractConfirmationController controllerPere) {
		this.controllerPere = controllerPere;
	}

	/**
	 * @return the fenetre
	 */
	public HtmlDialogWindow getFenetre() {
		return fenetre;
	}

	/**
	 * @param fenetre
	 *            the fenetre to set
	 */
	public void setFenetre(HtmlDialogWindow fenetre) {
		this.fenetre = fenetre;
	}

	public void valider(ValueChangeEvent v) {
		// Deletion runs before hiding, so if supprimer throws, the window stays visible.
		controllerPere.supprimer();
		fenetre.setWindowState("hidden");
	}

	public void annuler(ValueChangeEvent v) {
		fenetre.setWindowState("hidden");
	}

	public JsfResourceBundle refreshMsg() {

		FacesContext fc = FacesContext.getCurrentInstance();
		// Looks up the msg bean through the current FacesContext on each call, so this only works
		// during a JSF request.
		JsfResourceBundle msg = (JsfResourceBundle) fc.getApplication().createValueBinding("#{msg}").getValue(fc);

		return msg;
	}

	public String getMessage() {
		if (controllerPere != null) {
			return controllerPere.getMessageConfirmation();
		}
		// Used only when no parent controller is set.
		return (String) refreshMsg().get("CONFIRMATION_SUPPRESSION_DEFAUT");
	}
}
