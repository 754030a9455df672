package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.service.IConnexionService;
import com.torvavel.web.jsf.bean.JournalConnexionIHM;
import com.torvavel.web.jsf.controller.generique.AbstractConfirmationController;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.JournalConnexionModel;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.JournalConnexionView;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

public class JournalConnexionController extends
		AbstractConfirmationController {

	/**
	 * Vue associe
	 */
	private JournalConnexionView view = new JournalConnexionView();
	/**
	 * Modle associ
	 */
	private JournalConnexionModel model = new JournalConnexionModel();
	/**
	 * Service connexion
	 */
	private IConnexionService connexionService;
	

	private String boutonRechercher;
	
	//Valeur de la date de début.
	private Date dateDebutValeur;
		
	//Valeur de la date de fin.
	private Date dateFinValeur;
	
	private JsfResourceBundle msg;
	
	/**
	 * Constructeur.
	 */
	public JournalConnexionController() {
        // Needs an active FacesContext at construction; the "#{msg}" bundle is resolved once here
        // and reused for labels and data.
        FacesContext fc = FacesContext.getCurrentInstance();
        msg = (JsfResourceBundle) fc.getApplication()
                               .createValueBinding("#{msg}").getValue(fc);
	}

	/**
	 * Obtient la liste et les valeurs d'actions contenues dans le combo
	 * @return La liste
	 */
	public List<SelectItem> getJournalConnexionActionItems()
	{
		// Only actions 0, 4, 5 to 7 and 9 to 16 are offered; codes 1 to 3 and 8 never appear in
		// the combo.
		List<SelectItem> items = new ArrayList<SelectItem>();
		items.add(new SelectItem("-1", (String) msg.get("TOUTES") ));
		items.add(new SelectItem("0", (String) msg.get("CONNEXION_ACTION_0")));
		items.add(new SelectItem("4", (String) msg.get("CONNEXION_ACTION_4")));
		for (int i = 5; i <= 7; i++) {
			items.add(new SelectItem(String.valueOf(i),
					(String) msg.get("CONNEXION_ACTION_" + i)));
		}
		for (int i = 9; i <= 16; i++) {
			items.add(new SelectItem(String.valueOf(i),
					(String) msg.get("CONNEXION_ACTION_" + i)));
		}
		
		
		return items;
	}

	/**
	 * Quand on change d'action dans le combo, il recharge la liste
	 * @param event
	 */
	public void onChangeActionCombo(ValueChangeEvent event)
	{
		// Clearing the data makes the next dataBind requery with the new action filter.
		model.setData(null);
		view.getGrid().dataBind();
	}
	
	/**
	 * Pas d'ajout dans le journal de connexion.
	 */
	@Override
	public void ajouter() {
	}
	
	/**
	 * Requtage de la table.
	 */
	@Override
	public List getDataGrid() {
			if (RequestAnalyser.isProvenanceMenu())
				model.setData(null);
			
			String valAction = (String)view.getAction().getValue();
			Integer action = Integer.parseInt(valAction);
			// "-1" is the "TOUTES" entry and becomes null, meaning no filter on action.
			if (action == -1) action = null;
			Date deb = (Date)view.getDateDebut().getValue();
			Date fin = (Date)view.getDateFin().getValue();
			if (fin != null) {
		        GregorianCalendar gcFin = new GregorianCalendar();
		        gcFin.setTime(fin);
		        // The end date is moved to 23:59:59.999 of the same day so the whole last day is
		        // included, for example an end of 10 March 00:00 becomes 10 March 23:59:59.999.
		        gcFin.set(GregorianCalendar.HOUR_OF_DAY, 23);
		        gcFin.set(GregorianCalendar.MINUTE, 59);
		        gcFin.set(GregorianCalendar.SECOND, 59);
		        gcFin.set(GregorianCalendar.MILLISECOND, 999);
		        fin.setTime(gcFin.getTimeInMillis());
				
			}

			return model.getDataGrid(connexionService, msg, deb, fin, action);
	}

	/**
	 * intercepter les actions sur la datatable
	 */
	@Override
	public void rowValueChangeListener(RowValueChangeEvent e) {

	}

	

	/**
	 * suppression d'une ligne sur la datatable
	 */
	@Override
	public void supprimer() {
		try {
			// Remettre le message d'erreur au dbut
			view.resetMessage();
			/*
			* Rcuperer la ligne slectionne
			*/
			List<RowItem> selectedRows = view.getGrid().getSelectedRows();

			// parcourir la datatable
			for(Iterator<RowItem> iterator = selectedRows.iterator(); iterator.hasNext();) {
				//rcuprer la ligne slectionne
				RowItem r = (RowItem) iterator.next();
				//obtenir son contenu
				JournalConnexionIHM j = (JournalConnexionIHM) GridView.getDataRow(r);
				//supprimer en base
				connexionService.deleteConnexion(j.getConnexion());
			}
		}

		catch (Throwable ex){
			//traiter l'exception
			ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
		}
		// Runs whether or not a deletion failed, so the grid always shows what the database holds.
		model.setData(null);
		view.getGrid().dataBind();
	}

	/**
	 * Recherche les journaux de connexion selon les dates et l'action slectionnes.
	 */
	public void rechercher(ValueChangeEvent event) {

		// Pushes the submitted dates into the components before the requery reads them in
		// getDataGrid.
		view.getDateDebut().processUpdates(FacesContext.getCurrentInstance());
		view.getDateFin().processUpdates(FacesContext.getCurrentInstance());
		model.setData(null);
		view.getGrid().dataBind();

	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public JournalConnexionModel getModel() {

		return model;
	}
	
	/**
	 * @param model the model to set
	 */
	public void setModel(JournalConnexionModel model) {
		this.model = model;
	}

	/**
	 * @return the view
	 */
	@Override
	public JournalConnexionView getView() {
		return view;
	}

	/**
	 * @param view the view to set
	 */
	public void setView(JournalConnexionView view) {
		this.view = view;
	}
	
	/**
	 * @return the connexionService
	 */
	public IConnexionService getConnexionService() {
		return connexionService;
	}

	/**
	 * @param connexionService the connexionService to set
	 */
	public void setConnexionService(IConnexionService connexionService) {
		this.connexionService = connexionService;
	}
	
	/**
	 * @return the boutonRechercher
	 */
	public String getBoutonRechercher() {
		
		// The button markup is built only on the first call and kept afterwards.
		if(boutonRechercher == null )
		{
			StringBuilder btn = new StringBuilder();
			btn.append("<div onclick=\"cocher('rechercherCB')\"  class=\"rechercheBouton\" title=\"");
			btn.append( (String)refreshMsg().get("RECHERCHER"));
			btn.append("\"/>");
			
			boutonRechercher = btn.toString();
		}
		
		return boutonRechercher;
	}

	/**
	 * @param boutonRechercher the boutonRechercher to set
	 */
	public void setBoutonRechercher(String boutonRechercher) {
		this.boutonRechercher = boutonRechercher;
	}

	/**
	 * @return the dateDebutValeur
	 */
	public Date getDateDebutValeur() {
		return dateDebutValeur;
	}

	/**
	 * @param dateDebutValeur the dateDebutValeur to set
	 */
	public void setDateDebutValeur(Date dateDebutValeur) {
		this.dateDebutValeur = dateDebutValeur;
	}

	/**
	 * @return the dateFinValeur
	 */
	public Date getDateFinValeur() {
		return dateFinValeur;
	}

	/**
	 * @param dateFinValeur the dateFinValeur to set
	 */
	public void setDateFinValeur(Date dateFinValeur) {
		this.dateFinValeur = dateFinValeur;
	}
}
