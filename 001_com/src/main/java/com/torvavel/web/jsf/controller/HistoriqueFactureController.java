/*
 * Backs a grid of invoice-history rows that is filtered by a search field and value, a date range
 * and an establishment, and that shows a deletion right taken from the logged-in user's profile.
 * Events such as an establishment change call rechercher. rechercher pushes the two date
 * components' input into their bindings, clears view messages, resets the model and rebinds the
 * grid. getDataGrid reads the filters back from the view components, converts them, and asks the
 * model for rows through the invoice service.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Motpasse;
import com.torvavel.vtp.metier.room.service.IEtablissementService;
import com.torvavel.vtp.metier.room.service.IFactureService;
import com.torvavel.web.jsf.bean.MyDateChooserConverter;
import com.torvavel.web.jsf.controller.generique.AbstractConfirmationController;
import com.torvavel.web.jsf.model.HistoriqueFactureModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.AlgoUtil;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.HistoriqueFactureView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

public class HistoriqueFactureController extends AbstractConfirmationController {

	private HistoriqueFactureView view;
	private HistoriqueFactureModel model;
	private IFactureService factureService;
	private IEtablissementService etablissementService;

	private Date dateDebutValeur;
	private Date dateFinValeur;
	private JsfResourceBundle msg;

	private boolean suppression = false;
	private MyDateChooserConverter myDateChooserConverter = new MyDateChooserConverter();

	/**
	 * Needs a current FacesContext, since getLocale reads the application from it. The converter
	 * gets the application's default locale, a full date-and-time edit mask and the JVM default
	 * time zone.
	 */
	public HistoriqueFactureController() {
		super();
		this.myDateChooserConverter.setLocale(this.getLocale());
		this.myDateChooserConverter.setEditMasks("dd/MM/yyyy HH:mm:ss");
		this.myDateChooserConverter.setTimeZone(this.getTimeZone());

		this.view = new HistoriqueFactureView();

		this.model = new HistoriqueFactureModel();

		this.msg = this.refreshMsg();

	}


	/**
	 * The event is ignored; changing the establishment simply reruns the search.
	 */
	public void onChangeEtablissement(ValueChangeEvent event) {
		this.rechercher(null);
	}

	private FacesContext getFacesContext() {
		return FacesContext.getCurrentInstance();
	}

	/**
	 * This is the application-wide default locale, not the locale of the current request.
	 */
	public Locale getLocale() {
		return this.getFacesContext().getApplication().getDefaultLocale();
	}

	public TimeZone getTimeZone() {
		return TimeZone.getDefault();
	}

	private String getDefaultEditMask() {
		return "dd/MM/yyyy";
	}


	public List<SelectItem> getEtablissementItems() {
		return ListSelectItemsUtil.getEtablissementItems(this.etablissementService,
				RequestAnalyser.getUserLogin(), this.refreshMsg());
	}

	public void tracabilite(ValueChangeEvent event) {
		this.rechercher(event);
	}

	/**
	 * The date components are updated before the model reset and grid rebind, so their bound
	 * values hold the latest user input before the grid is bound again.
	 */
	public void rechercher(ValueChangeEvent event) {
		RequestAnalyser.fermerFenChargementEnCours();

		this.view.getDateDebut().processUpdates(FacesContext.getCurrentInstance());
		this.view.getDateFin().processUpdates(FacesContext.getCurrentInstance());

		this.view.resetMessage();
		this.model.initDataGrid();
		this.view.getGrid().dataBind();
	}

	public void ajouter() {
	}

	@SuppressWarnings("unchecked")
	@Override
	public List getDataGrid() {
		// When the request comes from the menu, the model is reset before the filters are read.
		if (RequestAnalyser.isProvenanceMenu()) {
			this.model.initDataGrid();
		}
		String champ = (String) this.view.getChamps().getValue();
		String champValeur = (String) this.view.getChampsValeur().getValue();
		Object valeur = null;
		// Only the field "nom" keeps the text as typed. Any other field, including a null one, is
		// parsed as an integer: "42" gives 42, while "abc" or null gives a null value instead of
		// an error.
		if (champ != null && champ.equals("nom")) {
			valeur = champValeur;
		}
		else {
			try {
				valeur = Integer.parseInt(champValeur);
			}
			catch (NumberFormatException e) {
				valeur = null;
			}
		}

		Date deb = (Date) this.view.getDateDebut().getValue();
		Date fin = (Date) this.view.getDateFin().getValue();

		// la date de fin couvre toute la journée
		if (fin != null) {
			// Moves the end date to the last millisecond of its day in the JVM default zone, so
			// 15/03 00:00 becomes 15/03 23:59:59.999. The Date held by the component is changed in
			// place.
			GregorianCalendar gcFin = new GregorianCalendar();
			gcFin.setTime(fin);
			gcFin.set(GregorianCalendar.HOUR_OF_DAY, 23);
			gcFin.set(GregorianCalendar.MINUTE, 59);
			gcFin.set(GregorianCalendar.SECOND, 59);
			gcFin.set(GregorianCalendar.MILLISECOND, 999);
			fin.setTime(gcFin.getTimeInMillis());
		}

		// The establishment value must be a numeric string. The value "-1" returns an empty list
		// without querying the model.
		int idEtb = Integer.parseInt((String) view.getEtablissement().getValue());
		if (idEtb != -1) {
			return this.model.getDataGrid(champ, valeur, this.factureService, this.msg, deb, fin,
					idEtb);
		}
		else {
			return new ArrayList();
		}

	}
	


	public void dateValidator(FacesContext context, UIComponent component, Object value) {

	}

	@Override
	public AbstractViewGrid getView() {
		return this.view;
	}

	@Override
	public void rowValueChangeListener(RowValueChangeEvent e) {

	}

	/**
	 * Deletion here only resets the model and rebinds the grid.
	 */
	public void supprimer() {
		this.purger(null);
	}

	public void purger(ValueChangeEvent event) {
		this.model.initDataGrid();
		this.view.getGrid().dataBind();
	}

	public Model getModel() {
		return this.model;
	}


	public IEtablissementService getEtablissementService() {
		return etablissementService;
	}

	public void setEtablissementService(IEtablissementService etablissementService) {
		this.etablissementService = etablissementService;
	}

	public Date getDateDebutValeur() {
		return dateDebutValeur;
	}

	public void setDateDebutValeur(Date dateDebutValeur) {
		this.dateDebutValeur = dateDebutValeur;
	}

	public Date getDateFinValeur() {
		return dateFinValeur;
	}

	public void setDateFinValeur(Date dateFinValeur) {
		this.dateFinValeur = dateFinValeur;
	}

	public MyDateChooserConverter getMyDateChooserConverter() {
		return myDateChooserConverter;
	}

	public void setMyDateChooserConverter(MyDateChooserConverter myDateChooserConverter) {
		this.myDateChooserConverter = myDateChooserConverter;
	}

	public boolean isSuppression() {
		Motpasse user = RequestAnalyser.getUserLogin();
		// Installer profiles always get the deletion right. Other profiles get the result of
		// AlgoUtil.xor applied to the profile's function value and the constant, computed again on
		// each call.
		if (user.getProfil().isProfilInstallateur()) {
			return true;
		}
		// droit de suppression selon les fonctions du profil
		return AlgoUtil.xor(user.getProfil().getFonction(),
				2097152L);
	}

	public void setSuppression(boolean suppression) {
		this.suppression = suppression;
	}

	public IFactureService getFactureService() {
		return factureService;
	}

	public void setFactureService(IFactureService factureService) {
		this.factureService = factureService;
	}

}
