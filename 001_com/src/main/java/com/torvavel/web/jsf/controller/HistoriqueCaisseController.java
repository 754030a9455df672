package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Motpasse;
import com.torvavel.vtp.metier.room.Caisse;
import com.torvavel.vtp.metier.room.service.ICaisseService;
import com.torvavel.vtp.metier.room.service.IEtablissementService;
import com.torvavel.vtp.metier.util.DateFormater;
import com.torvavel.vtp.metier.util.DateUtil;
import com.torvavel.web.jsf.bean.MyDateChooserConverter;
import com.torvavel.web.jsf.controller.generique.AbstractConfirmationController;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.HistoriqueCaisseModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.AlgoUtil;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.HistoriqueCaisseView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;
import com.lorvotor.faces.grid.event.SelectedRowsChangeEvent;
import com.lorvotor.faces.shared.event.PageChangeEvent;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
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

public class HistoriqueCaisseController extends AbstractConfirmationController
{

	private HistoriqueCaisseView view;
	private HistoriqueCaisseModel model;
	private ICaisseService caisseService;
	private IEtablissementService etablissementService;
	private Date dateDebutValeur;
	private Date dateFinValeur;
	private JsfResourceBundle msg;
	private boolean suppression = false;

	private MyDateChooserConverter myDateChooserConverter;

	private String urlModePaiementFacture = "../../resources/images/facturenonreglee.png";
	private String libModePaiementFacture = "";
	private Caisse caisse = null;

	public HistoriqueCaisseController()
	{
		myDateChooserConverter = new MyDateChooserConverter();
		myDateChooserConverter.setLocale(this.getLocale());
		myDateChooserConverter.setEditMasks("dd/MM/yyyy HH:mm:ss");
		myDateChooserConverter.setTimeZone(this.getTimeZone());
		view = new HistoriqueCaisseView();
		model = new HistoriqueCaisseModel();
		msg = refreshMsg();

		// Par defaut, debut de la journee courante
		dateDebutValeur = DateUtil.formaterHeureEnDebutDeJournee(new Date());
	}

	public void ouvrirModePaiement(ValueChangeEvent event)
	{
		AbstractViewGrid.ouvrirFenetre(view.getModePaiementFenetre());

		int idCaisse = Integer.parseInt((String) view.getCaisseCompteur().getValue());
		caisse = caisseService.getCaisseParId(idCaisse);
		factureValeur = caisse.getModepaiement();
		view.getPaiementFacture().setChecked(true);
	}

	public void validerModePaiement(ValueChangeEvent event)
	{
		RequestAnalyser.fermerFenChargementEnCours();
		int modepaiement = view.getModePaiementSelectionner();
		if(caisse != null && modepaiement != Caisse.MDP_FACTURE_NON_REGLEE && modepaiement != Caisse.MDP_FACTURE_NON_REMBOURSEE){

			caisse.setModepaiement(modepaiement);
			caisseService.modifierCaisse(caisse);
			model.initDataGrid();
			view.refreshGrid();
			view.getGrid().dataBind(); 
		}
		AbstractViewGrid.fermerFenetre(view.getModePaiementFenetre());
	}

	private int factureValeur = Caisse.MDP_FACTURE_NON_REGLEE;

	public String getUrlModePaiementFacture()
	{
		if(factureValeur == Caisse.MDP_FACTURE_NON_REGLEE) urlModePaiementFacture = "../../resources/images/facturenonreglee.png";
		else urlModePaiementFacture = "../../resources/images/facturenonremboursee.png" ;
		return urlModePaiementFacture;
	}

	public String getLibModePaiementFacture()
	{
		if(factureValeur == Caisse.MDP_FACTURE_NON_REGLEE) libModePaiementFacture =  (String)msg.get("ID_ROO_ModePaiement_4");
		else libModePaiementFacture = (String)msg.get("ID_ROO_ModePaiement_5");
		return libModePaiementFacture;
	}

	public String getValueModePaiementFacture()
	{
		if(factureValeur == Caisse.MDP_FACTURE_NON_REGLEE) return String.valueOf(Caisse.MDP_FACTURE_NON_REGLEE);
		return String.valueOf(Caisse.MDP_FACTURE_NON_REMBOURSEE);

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

	public void tracabilite(ValueChangeEvent event)
	{
		if (view.getTracabilite() != view.getTracabiliteBug()) {
			view.setTracabiliteBug(view.getTracabilite());
			rechercher(event);
		}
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
		else
		{
			try {
				valeur = Integer.parseInt(champValeur);
			} catch (NumberFormatException ex) {
				valeur = null;
			}
		}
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
		boolean tracabilite = view.getTracabilite().isChecked();
		int idEtb = Integer.parseInt((String) view.getEtablissement().getValue());
		if (idEtb != -1)
			return model.getDataGrid(champ, valeur, caisseService, msg, deb, fin, idEtb, tracabilite);
		else
			return new ArrayList();
	}

	public void dateValidator(FacesContext context, UIComponent component,
											Object value)
	{
	}

	public void selectedRowsChangeListener(SelectedRowsChangeEvent event)
	{		
		event.getSelectedRowsChange();
		view.getGrid().getSelectedRows();
	}

	public void pageChangeListener(PageChangeEvent event)
	{		
		event.getNewPageIndex();
		// on recupere la ligne selectionnee
		view.getSelectRow();
		// on recupere les ligne selectionnees
		view.getGrid().getSelectedRows();
		List<RowItem> lr = view.getGrid().getRows();
		for (RowItem r : lr)
		{					
			r.setSelected(true);
		}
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
		purger(null);
	}

	private String msgPurgeConf = "";
	public void purgerFenetre(ValueChangeEvent event)
	{
		view.getDateDebut().processUpdates(FacesContext.getCurrentInstance());
		view.getDateFin().processUpdates(FacesContext.getCurrentInstance());
		AbstractViewGrid.ouvrirFenetre(view.getPurgeConfirmation());
		StringBuilder msgConf = new StringBuilder();
		SimpleDateFormat sdf = (SimpleDateFormat) DateFormater
							.getSimpleDateFormatShortYYYY(RequestAnalyser.getLocaleNavigateur());
		if (dateDebutValeur != null)
		{
			String apartirdu = (String)msg.get("A_PARTIR_DU");
			msgConf.append("( ").append(apartirdu).append(" ")
					.append(sdf.format(dateDebutValeur)).append(" ");
			if (dateFinValeur == null) msgConf.append(")");
		}
		if (dateFinValeur != null)
		{
			String jusquau = (String)msg.get("JUSQUAU");
			if (dateDebutValeur == null) msgConf.append("( ");
			msgConf.append(jusquau).append(" ").append(sdf.format(dateFinValeur))
					.append(" )");
		}
		msgPurgeConf = msgConf.toString();
	}

	public String getMsgPurgeConf()
	{
		return msgPurgeConf;
	}

	public void purger(ValueChangeEvent event)
	{
		AbstractViewGrid.fermerFenetre(view.getPurgeConfirmation());
		RequestAnalyser.fermerFenChargementEnCours();
		try
		{
			view.resetMessage();
			int idEtb = Integer.parseInt((String) view.getEtablissement().getValue());
			if (idEtb != -1)
			{
				Date deb = (Date) view.getDateDebut().getValue();
				Date fin = (Date) view.getDateFin().getValue();
				caisseService.purgerCaisseParDate(deb != null ? new Timestamp(deb.getTime()) : null,
																fin != null ? new Timestamp(fin.getTime()) : null,
																idEtb);
			}
		}
		catch (Throwable ex)
		{
			ExceptionHandler.gestionExceptionGrid(ex, view, msg);
		}
		model.initDataGrid();
		view.getGrid().dataBind();
	}

	// Accesseurs
	@Override
	public Model getModel()
	{
		return model;
	}

	public ICaisseService getCaisseService()
	{
		return caisseService;
	}
	public void setCaisseService(ICaisseService caisseService)
	{
		this.caisseService = caisseService;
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

	public boolean isSuppression()
	{
		Motpasse user = RequestAnalyser.getUserLogin();
		if (user.getProfil().isProfilInstallateur()) return true;
		return AlgoUtil.xor(user.getProfil().getFonction(), 2097152L);
	}

	public void setSuppression(boolean suppression)
	{
		this.suppression = suppression;
	}
}
