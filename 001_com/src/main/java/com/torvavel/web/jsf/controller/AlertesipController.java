package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.ProfilqosSeuil;
import com.torvavel.vtp.metier.Surveillancesip;
import com.torvavel.vtp.metier.service.IAlertesipService;
import com.torvavel.vtp.metier.service.ISourceacqService;
import com.torvavel.vtp.metier.service.ISurveillancesipService;
import com.torvavel.vtp.metier.stats.Hierarchique;
import com.torvavel.vtp.metier.stats.Profilqos;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.web.jsf.bean.AlertesipIHM;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.AlertesipModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.AlertesipView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

/**
 * Classe controller de alertesip (liaison entre l'écran de la jsp ihm (view) 
 * et les données (model) ainsi qu'avec la couche metier).
 */
public class AlertesipController extends AbstractControllerGrid {

	/** La view qui correspond à la jsp. */
	private AlertesipView 						view;
	
	/** Le model qui contient les données liés à la jsp. */
	private AlertesipModel 						model;
	
	/** Couche service de pour les alertesip. */
	private IAlertesipService 					alertesipService;
	
	/** Couche service pour les surveillancesip. */
	private ISurveillancesipService 			surveillancesipService;
	
	/** Service des niveaux hiérarchiques. */
	private INiveauxService 					niveauxService;
	
	/** Bouton de recherche avec effet graphique. */
	private String 								boutonRechercher;
	
	/** Valeur du champ date début. */
	private Date								dateDebutValeur;
	
	/** Valeur du champ date fin. */
	private Date								dateFinValeur;
	
	/** Message. */
	private JsfResourceBundle 					msg;
	
	/** Surveillance sip sélectionnée dans la liste déroulante. */
	private Surveillancesip						surveillancesip = null;
	
	/** Fonction surveillancesip.
	 *  @return la surveillancesip sélectionnée */
	public Surveillancesip getSurveillancesip() {
		// The surveillance is loaded once and cached until it is set back to null on a list change
		// or on arrival from the menu. The list value "-1" stands for no selection and leaves it
		// null; any non-integer value makes parseInt throw.
		if(surveillancesip == null)        {
			String surveillancesipId =(String) view.getSurveillance().getValue();
			Integer	id = Integer.parseInt(surveillancesipId);
			
			if (id == -1) {
				surveillancesip = null;
			} else {
				surveillancesip = surveillancesipService.getSurveillancesipParIdAvecProfilqosEtParsip(id);
			}
		}
		return surveillancesip;
	}
	
	/** Fonction surveillancesip.
	 * @return true si une surveillancesip est sélectionnée */
	public boolean isSurveillancesipIsNull() {
		return getSurveillancesip()!=null;
	}
	
	/** Mod pqos MOS.
	 * @return la valeur du mos de pqos */
	public String getPqosMos() {
		Surveillancesip surveillancesip = getSurveillancesip();
		// Each threshold getter returns an empty string when nothing is selected, so the page
		// shows a blank field.
		if(surveillancesip==null) {
			return "";
		} else {
			Profilqos pqos= surveillancesip.getProfilqos(); 
			// The thresholds are chosen from the profile by the surveillance's own seuil.
			ProfilqosSeuil seuils = pqos.getSeuilsParSurveillancessipSeuil(surveillancesip.getSeuil());
			
			return String.valueOf(seuils.getMosSeuil());
		}
	}
	
	/** Mod pqos transit.
	 * @return la valeur transit du pqos */
	public String getPqosTransit() {
		Surveillancesip surveillancesip = getSurveillancesip();
		if(surveillancesip==null) {
			return "";
		} else {
			Profilqos pqos= surveillancesip.getProfilqos(); 
			ProfilqosSeuil seuils = pqos.getSeuilsParSurveillancessipSeuil(surveillancesip.getSeuil());
			
			return String.valueOf(seuils.getTransitSeuil());
		}
	}
	
	/** Mod pqos perte.
	 * @return la valeur perte du pqos */
	public String getPqosPerte() {
		Surveillancesip surveillancesip = getSurveillancesip();
		if(surveillancesip==null) {
			return "";
		} else {
			Profilqos pqos= surveillancesip.getProfilqos(); 
			ProfilqosSeuil seuils = pqos.getSeuilsParSurveillancessipSeuil(surveillancesip.getSeuil());
			
			return String.valueOf(seuils.getPerteSeuil());
		}
	}
	
	/** Mod pqos gigue.
	 * @return la valeur gigue du pqos */
	public String getPqosGigue() {
		Surveillancesip surveillancesip = getSurveillancesip();
		if(surveillancesip==null) {
			return "";
		} else {
			Profilqos pqos= surveillancesip.getProfilqos(); 
			ProfilqosSeuil seuils = pqos.getSeuilsParSurveillancessipSeuil(surveillancesip.getSeuil());
			
			return String.valueOf(seuils.getGigueSeuil());
		}
	}
	
	/** Mod pqos signalisation.
	 * @return la valeur signalisation du pqos */
	public String getPqosSignal() {
		Surveillancesip surveillancesip = getSurveillancesip();
		if(surveillancesip==null) {
			return "";
		} else {
			Profilqos pqos= surveillancesip.getProfilqos(); 
			ProfilqosSeuil seuils = pqos.getSeuilsParSurveillancessipSeuil(surveillancesip.getSeuil());
			
			return String.valueOf(seuils.getSignalSeuil());
		}
	}
	
	/** Constructeur. */
	public AlertesipController() {
		
		view = new AlertesipView();
		model = new AlertesipModel();
		
		// On charge les différetes ressources de champs : messages.
		FacesContext fc = FacesContext.getCurrentInstance();
		// The bundle is resolved through the "#{msg}" binding, so the controller can only be built
		// while a FacesContext is current.
		msg = (JsfResourceBundle) fc.getApplication().createValueBinding("#{msg}").getValue(fc);
	}	 
	
	/** Récupération des item de la liste déroulante des surveillancesip.
	 @return la liste déroulante des surveillancesip */
	public List<SelectItem> getSurveillanceItems(){
		
		return model.getSurveillanceItems(surveillancesipService, msg);
	}
	
	/** Fonction.
	 * Changement dans la liste déroulante des surveillancesip.
	 * @param event l'event */
	public void onChangeSurveillancesip(ValueChangeEvent event) {

		model.initData();
		view.getGrid().dataBind();
		// Clearing the cache makes the next getter reload the newly chosen surveillance.
		surveillancesip = null;
	}
	
	/** Récupère le poste ou non de la périodicité.
	 * @return une chaine vide */
	public String getSurveillancesipPosteNcomp() {
		Surveillancesip surveillancesip = getSurveillancesip();
		
		if(surveillancesip==null) return "";
			
		StringBuilder r = new StringBuilder();
		
		return r.toString();
	}
	
	/** Récupère les drapeaux définissant le poste ou non de la périodicité.	
	 * @return une chaine correspondant à la périodicité */
	public String getSurveillancesipPeriode() {
		Surveillancesip surveillancesip = getSurveillancesip();
		
		if(surveillancesip==null) return "";
			
		return surveillancesip.getResumerPerdiode(msg);
	}
	
	/** Récupère les drapeaux définissant l'indicateur.
	 * @return une chaine correspondant à l'indicateur */
	public String getSurveillancesipIndicateur() {
		Surveillancesip surveillancesip = getSurveillancesip();
		
		if(surveillancesip==null) return "";
		
		return surveillancesip.getResumerIndicateur(msg);
	}
	
	/** Récupère les drapeaux définissant la gestion d'alerte.
	 * @return une chaine correspondant à la gestion de l'alerte */
	public String getSurveillancesipGestionalerte() {
		Surveillancesip surveillancesip = getSurveillancesip();
		
		if(surveillancesip==null) return "";
		
		return surveillancesip.getResumerGestionAlertesip(msg);
	}
	
	/** Récupère la notification d'alerte.
	 * @return la notification d'alerte 
	 */
	public String getSurveillancesipAnnuaire() {
		StringBuilder r = new StringBuilder();
		
		Surveillancesip surveillancesip = getSurveillancesip();
		
		if(surveillancesip==null) return "";
		
		String idniv = null;
		
		if(idniv == null) {
			r.append((String)msg.get("REPARTITION_TOUS_NIV_HIE"));
		} else {
			try {
				Hierarchique niv = niveauxService.getHierarchique(idniv);
				r.append(niv.getLibelle());
			} catch (Exception e) {
				r.append((String)msg.get("LABEL_AUCUN"));
			}
		}
		
		return r.toString();
	}
	
	/** Récupère les analyses sip.
	 * @return les analyses sip 
	 */
	public String getSurveillancesipAnalysesip() {
		
		Surveillancesip surveillancesip = getSurveillancesip();
		if(surveillancesip==null) return "";
		
		// The source acquisition service is looked up in the Spring context on every call instead
		// of being injected.
		ISourceacqService sourceacqService = (ISourceacqService)RequestAnalyser.
			getBeanFromSpringContext("sourceacqService");

		return surveillancesip.getResumerAnalysesip(sourceacqService, msg);
	}
	/** Ajoute le libellé lib à sb, précédé d'une virgule si ce n'est pas le premier.
	 * @param sb
	 * @param first
	 * @param is
	 * @param lib
	 * @return false dès qu'un libellé a été ajouté */
	private boolean ajouterChaineAvecVirgule(StringBuilder sb, boolean first, boolean is, String lib) {

		if(is) {
			if (!first) {
				sb.append(", ");
			} else {
				first = false;
			}
			
			sb.append((String)msg.get(lib));
		}

		return first;
	}
	
	/** Rechercher d'alertesip. */
	public void rechercher(ValueChangeEvent event) {
		
		// The value change event fires before the update-model phase, so the date fields are
		// pushed to their bindings here; otherwise the rebind below would still see the previous
		// dates.
		view.getDateDebut().processUpdates(FacesContext.getCurrentInstance());
		view.getDateFin().processUpdates(FacesContext.getCurrentInstance());
		
		model.initData();
		view.getGrid().dataBind();
	}
	
	/** Fonction pas utilisé. */
	@Override
	public void ajouter() {
	}
	

	@SuppressWarnings("unchecked")
	@Override
	public List getDataGrid() {
		
		// Coming from the menu resets the grid data and the cached surveillance, so a previous
		// selection is not shown again.
		if(RequestAnalyser.isProvenanceMenu()) {
			model.initDataGrid();
			surveillancesip = null;
		}
		
		// The id is read from the list each time rather than from the cached surveillance. A value
		// that is not an integer makes parseInt throw.
		String csurveillancesipId = (String)view.getSurveillance().getValue();
		Integer	id = Integer.parseInt(csurveillancesipId);
	
		// An id of -1 means no surveillance is selected, so the grid is empty and no service call
		// is made.
		if (id == -1) {
			return new ArrayList();
		} else {
	
			// on récupère la dateDebut et la dateFin
			Date deb = (Date)view.getDateDebut().getValue();
			Date fin = (Date)view.getDateFin().getValue();
			
			// on met fin à 23:59
			if(fin!=null){
				
				// The end date is widened to the last millisecond of its day in the default time
				// zone, so alerts from anywhere in that day are included; a fin of 00:00:00.000
				// becomes 23:59:59.999 the same day. Running this again on an already widened date
				// leaves it unchanged.
				GregorianCalendar gcFin = new GregorianCalendar();
				gcFin.setTime(fin);
				gcFin.set(Calendar.HOUR_OF_DAY, 23);
				gcFin.set(Calendar.MINUTE, 59);
				gcFin.set(Calendar.SECOND, 59);				
				gcFin.set(Calendar.MILLISECOND, 999);
				
				// This changes the Date object held by the end-date field itself, not a copy.
				fin.setTime(gcFin.getTimeInMillis());
			}			
			
			return model.getDataGrid(alertesipService, msg, deb, fin, id);
		}
		
	}

	@Override
	public AbstractViewGrid getView() {
		return view;
	}

	@Override
	public void rowValueChangeListener(RowValueChangeEvent e) {
	}
	
	/** Supprime un objet Alertesip - bouton supprimer. */
	@Override
	public void supprimer() {
		
		
		// Fermeture de la fenetre de chargement precedemment ouverte
		RequestAnalyser.fermerFenChargementEnCours();
		
		try {
			
			// On réinitialise le msg de l'IHM
			view.resetMessage();

			// Rows are deleted one by one; a failure stops the loop, and rows deleted before it
			// stay deleted.
			List<RowItem> selectedRows = view.getGrid().getSelectedRows();
	        Iterator<RowItem> iterator = selectedRows.iterator();
	        while(iterator.hasNext()) {
	            RowItem r =  iterator.next();
	            AlertesipIHM i = (AlertesipIHM) GridView.getDataRow(r);
	            alertesipService.deleteAlertesip(i.getAlertesip());
	        }
			
		} catch(Throwable ex) {
			// On traite l'exception
			ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
		}
		
		// The grid is reloaded even after a failure, so it shows what actually remains.
		model.initData();
		view.getGrid().dataBind();
	}

	@Override
	public Model getModel() {
		return model;
	}
	
	public IAlertesipService getAlertesipService() {
		return alertesipService;
	}

	public void setAlertesipService(IAlertesipService alertesipService) {
		this.alertesipService = alertesipService;
	}

	public ISurveillancesipService getSurveillancesipService() {
		return surveillancesipService;
	}

	public void setSurveillancesipService(
			ISurveillancesipService surveillancesipService) {
		this.surveillancesipService = surveillancesipService;
	}
	
	/** Retourne le bouton de recherche et l'effet associé
	 * @return la div avec l'image du bouton */
	public String getBoutonRechercher(){
		
		
		// The markup is built once with the title from the first call and reused afterwards; the
		// setter replaces it.
		if(boutonRechercher == null) {
			final StringBuilder btn = new StringBuilder("<div onclick=\"cocher('rechercherCB')\" ");
			btn.append(" class=\"rechercheBouton\"");
			btn.append(" title=\"").append((String)refreshMsg().get("RECHERCHER")).append("\"");
			btn.append("/>");
			
			boutonRechercher = btn.toString();
		}
		
		return boutonRechercher;
	}

	public void setBoutonRechercher(String boutonRechercher) {
		this.boutonRechercher = boutonRechercher;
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
	
	public INiveauxService getNiveauxService() {
		return niveauxService;
	}

	public void setNiveauxService(INiveauxService niveauxService) {
		this.niveauxService = niveauxService;
	}

}
