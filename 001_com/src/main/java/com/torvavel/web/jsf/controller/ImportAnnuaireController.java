package com.torvavel.web.jsf.controller;

import com.torvavel.web.jsf.view.ImportAnnuaireView;

/**
 * Fenetre de paramètres de la tâche d'import de l'annuaire : la source d'acquisition choisie, lue
 * par PlanificationController.
 */
public class ImportAnnuaireController {

	private ImportAnnuaireView view = new ImportAnnuaireView();

	public ImportAnnuaireView getView() {
		return view;
	}

	public void setView(ImportAnnuaireView view) {
		this.view = view;
	}

}
