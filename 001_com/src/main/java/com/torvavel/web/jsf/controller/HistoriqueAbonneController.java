package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.room.Caisse;
import com.torvavel.vtp.metier.room.service.IAbonnesRoomService;
import com.torvavel.vtp.metier.room.service.IEtablissementService;
import com.torvavel.web.jsf.bean.MyDateChooserConverter;
import com.torvavel.web.jsf.controller.generique.AbstractConfirmationController;
import com.torvavel.web.jsf.model.HistoriqueAbonneModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.HistoriqueAbonneView;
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

public class HistoriqueAbonneController extends AbstractConfirmationController
{

	private HistoriqueAbonneView view;
	private HistoriqueAbonneModel model;
	private IAbonnesRoomService abonnesRoomService;
	private IEtablissementService etablissementService;
	private Date dateDebutValeur;
	private Date dateFinValeur;
	private JsfResourceBundle msg;
	private boolean suppression = false;

	private MyDateChooserConverter myDateChooserConverter;

	private String urlModePaiementFacture = "../../resources/images/facturenonreglee.png";
	private String libModePaiementFacture = "";
	private Caisse caisse = null;

	public HistoriqueAbonneController()
	{
		myDateChooserConverter = new MyDateChooserConverter();
		myDateChooserConverter.setLocale(this.getLocale());
		myDateChooserConverter.setEditMasks("dd/MM/yyyy HH:mm:ss");
		myDateChooserConverter.setTimeZone(this.getTimeZone());
		view = new HistoriqueAbonneView();
		model = new HistoriqueAbonneModel();
		msg = refreshMsg();
	}

	public void onChangeEtablissement(ValueChangeEvent event)
	{
		rechercher(null);
	}

	public Locale getLocale()
	{
		return getFacesContext().getApplication().getDefaultLocale();
	}

	private FacesContext getFacesContext()
	{
		return FacesContext.getCurrentInstance();
	}

	public TimeZone getTimeZone()
	{
		return TimeZone.getDefault();
	}

	private String getDefaultEditMask()
	{
		return "dd/MM/yyyy";
	}

	public List<SelectItem> getEtablissementItems()
	{
		return ListSelectItemsUtil.getEtablissementItems(etablissementService, RequestAnalyser.getUserLogin(), refreshMsg());
	}

	public void rechercher(ValueChangeEvent event)
	{
		RequestAnalyser.fermerFenChargementEnCours();
		view.getDateDebut().processUpdates(FacesContext.getCurrentInstance());
		view.getDateFin().processUpdates(FacesContext.getCurrentInstance());
		view.resetMessage();
		model.initDataGrid();
		view.getGrid().dataBind();
	}

	@Override
	public void ajouter()
	{
	}

	@Override
	public List getDataGrid()
	{
		if (RequestAnalyser.isProvenanceMenu())
			model.initDataGrid();
		
		String champ = (String) view.getChamps().getValue();
		String champValeur = (String) view.getChampsValeur().getValue();
		Object valeur = null;
		if (champ != null && champ.equals("nom"))
			valeur = champValeur;
		if (valeur == null) valeur = "";
		Date deb = (Date) view.getDateDebut().getValue();
		Date fin = (Date) view.getDateFin().getValue();
		// la date de fin couvre toute la journee
		if (fin != null) {
			GregorianCalendar gcFin = new GregorianCalendar();
			gcFin.setTime(fin);
			gcFin.set(GregorianCalendar.HOUR_OF_DAY, 23);
			gcFin.set(GregorianCalendar.MINUTE, 59);
			gcFin.set(GregorianCalendar.SECOND, 59);
			gcFin.set(GregorianCalendar.MILLISECOND, 999);
			fin.setTime(gcFin.getTimeInMillis());
		}
		int idEtb = Integer.parseInt((String) view.getEtablissement().getValue());
		if (idEtb != -1)
			return model.getDataGrid(champ, valeur, abonnesRoomService, msg, deb, fin, idEtb);
		else
			return new ArrayList();
	}

	public void dateValidator(FacesContext context, UIComponent component,
											Object value)
	{
	}

	@Override
	public AbstractViewGrid getView()
	{
		return view;
	}

	@Override
	public void rowValueChangeListener(RowValueChangeEvent e)
	{
	}

	@Override
	public void supprimer()
	{
	}

	// Accesseurs
	@Override
	public Model getModel()
	{
		return model;
	}

	public IEtablissementService getEtablissementService()
	{
		return etablissementService;
	}
	public void setEtablissementService(IEtablissementService etablissementService)
	{
		this.etablissementService = etablissementService;
	}

	public Date getDateDebutValeur()
	{
		return dateDebutValeur;
	}
	public void setDateDebutValeur(Date dateDebutValeur)
	{
		this.dateDebutValeur = dateDebutValeur;
	}
	public Date getDateFinValeur()
	{
		return dateFinValeur;
	}
	public void setDateFinValeur(Date dateFinValeur)
	{
		this.dateFinValeur = dateFinValeur;
	}

	public MyDateChooserConverter getMyDateChooserConverter()
	{
		return myDateChooserConverter;
	}

	public void setMyDateChooserConverter(MyDateChooserConverter myDateChooserConverter)
	{
		this.myDateChooserConverter = myDateChooserConverter;
	}

	public void setSuppression(boolean suppression)
	{
		this.suppression = suppression;
	}

	public IAbonnesRoomService getAbonnesRoomService()
	{
		return abonnesRoomService;
	}

	public void setAbonnesRoomService(IAbonnesRoomService abonnesRoomService)
	{
		this.abonnesRoomService = abonnesRoomService;
	}
}
