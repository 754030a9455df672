package com.torvavel.web.jsf.controller;

import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.model.RestaurationModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.RestaurationView;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;

/**
 * Lists restore directories. The chosen directory is passed to RestaurationBaseController, which
 * handles the restore and import windows.
 */
public class RestaurationController extends AbstractControllerGrid
{
	private RestaurationModel model = new RestaurationModel();

	private RestaurationView view = new RestaurationView();

	private RestaurationBaseController baseSelectionnee;

	private JsfResourceBundle msg;

	/**
	 * Needs a current FacesContext for both the #{msg} lookup and the page access check, so it can
	 * only be built during a JSF request.
	 */
	public RestaurationController()
	{
		FacesContext fc = FacesContext.getCurrentInstance();
		this.msg = (JsfResourceBundle) fc.getApplication().createValueBinding("#{msg}").getValue(fc);
		RequestAnalyser.controllerAccesPage(32L);
	}

	/* 
	 * Supprime les beans stockés dans la sessionMap.
	 */
	public void dechargerBean(ValueChangeEvent event)
	{
		// Removes these three beans from the session so the next reference to them builds fresh
		// instances.
		FacesContext fc = FacesContext.getCurrentInstance();
		fc.getExternalContext().getSessionMap().remove("moulinetteBaseBean");
		fc.getExternalContext().getSessionMap().remove("restaurationBaseBean");
		fc.getExternalContext().getSessionMap().remove("restaurationBean");
	}
	
	public void ouvrirRestaurationBaseFenetre(ValueChangeEvent event)
	{
		// baseSelectionnee must be injected before this runs. The base is set and its data and
		// grid refreshed before the window is shown, so it opens on the selected directory.
		String rep = (String) view.getRepertoire().getValue();

		// On prépare le nom de base de la base à restaurer et on l'envoie vers le controller de la base à
		// restaurer
		baseSelectionnee.setBase(rep);
		baseSelectionnee.refreshData();
		baseSelectionnee.getView().refreshGrid();		

		baseSelectionnee.getView().getRestaurationBaseFenetre().setWindowState("normal");
	}

	public void ouvrirImportFenetre(ValueChangeEvent event)
	{
		String rep = (String) view.getRepertoire().getValue();

		// On prépare le nom de base de la base à restaurer et on l'envoie vers le controller de la base à
		// restaurer
		baseSelectionnee.setBase(rep);
		baseSelectionnee.refreshData();
		baseSelectionnee.getView().refreshGrid();		

		// The import window also clears any message left from a previous use.
		baseSelectionnee.getViewImport().getFenetre().setWindowState("normal");
		baseSelectionnee.getViewImport().resetMessage();
	}

	@Override
	public void ajouter()
	{
		// Aucun sens ici

	}

	public List<Object> getDataGrid()
	{
		//Le Model recharge les données à chaque navigation menu
		if(RequestAnalyser.isProvenanceMenu())
		{
			model.initDataGrid();
		}
		List result = model.getDataGrid(msg);
		return result;
	}

	public RestaurationView getView()
	{
		return view;
	}

	public void rowValueChangeListener(RowValueChangeEvent e)
	{
		// Aucune action
	}

	public void supprimer()
	{
		// Aucune action

	}

	public Model getModel()
	{
		return model;
	}

	public void setModel(RestaurationModel model)
	{
		this.model = model;
	}

	public void setView(RestaurationView view)
	{
		this.view = view;
	}

	public RestaurationBaseController getBaseSelectionnee()
	{
		return baseSelectionnee;
	}

	public void setBaseSelectionnee(RestaurationBaseController baseSelectionnee)
	{
		this.baseSelectionnee = baseSelectionnee;
	}

}
