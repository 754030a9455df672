package com.torvavel.web.jsf.controller;

import com.torvavel.web.jsf.controller.contrat.IConfirmationDialog;
import com.torvavel.web.jsf.view.ConfirmationDialogView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;

import javax.faces.event.ValueChangeEvent;

/**
 * Controller qui gere le fonctionnement de la boite de dialogue de confirmation
 * 
 * */
public class ConfirmationDialogController {

	/**
	 * vue associee
	 * */
	private ConfirmationDialogView view;

	/**
	 * message a afficher
	 * */
	private String message;

	/**
	 * titre de la vue
	 * */
	private String titre;

	/**
	 * Constructeur
	 * */
	public ConfirmationDialogController() {
		view = new ConfirmationDialogView();
	}

	/**
	 * Optional; it stays in place until initBeanPere replaces it.
	 */
	private IConfirmationDialog beanPere = null;

	/**
	 * Initialiser le bean pere de la boite de dialogue
	 * */
	public void initBeanPere(IConfirmationDialog beanPere) {
		this.beanPere = beanPere;
	}

	/**
	 * si l'utilisateur clique sur valider alors reponse positive de la boite de
	 * dialogue
	 * */
	public void valider(ValueChangeEvent event) {
		// avertir le pere
		if (beanPere != null) {
			// The parent is notified before the window closes; without a parent the window simply
			// closes.
			beanPere.validerConfirmation();
		}

		// fermer la fenetre
		AbstractViewGrid.fermerFenetre(view.getFenetre(), true);
	}

	/**
	 * Si l'utilisateur clique sur annuler alors reponse negative de la boite de
	 * dialogue
	 * */
	public void annuler(ValueChangeEvent event) {
		// Same order as valider: notify the parent if there is one, then close.
		if (beanPere != null) {
			beanPere.annulerConfirmation();
		}

		// fermer la fenetre
		AbstractViewGrid.fermerFenetre(view.getFenetre(), true);
	}

	/**
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * @return the view
	 */
	public ConfirmationDialogView getView() {
		return view;
	}

	/**
	 * @param view
	 *            the view to set
	 */
	public void setView(ConfirmationDialogView view) {
		this.view = view;
	}

	/**
	 * @return the titre
	 */
	public String getTitre() {
		return titre;
	}

	/**
	 * @param titre
	 *            the titre to set
	 */
	public void setTitre(String titre) {
		this.titre = titre;
	}

	/**
	 * @param message
	 *            the message to set
	 */
	public void setMessage(String message) {
		this.message = message;
	}

}
