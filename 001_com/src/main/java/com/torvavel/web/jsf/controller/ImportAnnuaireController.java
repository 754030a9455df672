package com.torvavel.web.jsf.controller;

import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;

import com.lorvotor.faces.shared.helpers.JsfResourceBundle;
import com.torvavel.vtp.metier.service.ISourceacqService;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.view.ImportAnnuaireView;

/**
 * Fenetre de paramètres de la tâche d'import de l'annuaire : la source d'acquisition choisie, lue
 * par PlanificationController.
 */
public class ImportAnnuaireController {

	private ImportAnnuaireView view = new ImportAnnuaireView();

	private ISourceacqService sourceacqService;

	public ImportAnnuaireView getView() {
		return view;
	}

	public void setView(ImportAnnuaireView view) {
		this.view = view;
	}

	/**
	 * @return les sources d'acquisition, précédées de "toutes les sources" (-1)
	 */
	public List<SelectItem> getSourcesItems() {
		FacesContext fc = FacesContext.getCurrentInstance();
		JsfResourceBundle msg = (JsfResourceBundle) fc.getApplication().createValueBinding("#{msg}").getValue(fc);
		return ListSelectItemsUtil.getSourcesacqItems(sourceacqService, msg);
	}

	public ISourceacqService getSourceacqService() {
		return sourceacqService;
	}

	public void setSourceacqService(ISourceacqService sourceacqService) {
		this.sourceacqService = sourceacqService;
	}

}
