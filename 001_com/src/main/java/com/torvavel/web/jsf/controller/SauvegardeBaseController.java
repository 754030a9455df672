package com.torvavel.web.jsf.controller;

import com.torvavel.web.jsf.view.SauvegardeBaseView;

/**
 * Fenetre de paramètres des tâches de sauvegarde de la planification : le chemin du fichier de
 * sauvegarde, lu par PlanificationController.
 */
public class SauvegardeBaseController {

	private SauvegardeBaseView view = new SauvegardeBaseView();

	public SauvegardeBaseView getView() {
		return view;
	}

	public void setView(SauvegardeBaseView view) {
		this.view = view;
	}

}
