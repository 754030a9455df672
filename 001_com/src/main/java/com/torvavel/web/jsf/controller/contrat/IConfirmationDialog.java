/*
 * Contract with one method that confirms a pending confirmation and one that cancels it.
 */
package com.torvavel.web.jsf.controller.contrat;

public interface IConfirmationDialog {

	public void validerConfirmation();

	public void annulerConfirmation();

}
