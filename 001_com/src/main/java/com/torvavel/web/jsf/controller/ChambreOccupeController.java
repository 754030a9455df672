/*
 * Backs the screen for a room that already has a subscriber: it loads the room, decides which
 * option tabs apply, feeds display getters, and saves the subscriber form or moves the subscriber
 * to a free room. initBean must run first, because most getters and actions read the shared
 * chambre field without a null check. Saving runs validerFormulaireAbonne, which checks the room
 * against the database, writes the subscriber and room through the services, and queues wake-up
 * commands on a background thread. The wake-up group fields carry state across requests, so a
 * confirmation dialog can stop a save and re-run it.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.room.AbonnesRoom;
import com.torvavel.vtp.metier.room.Caisse;
import com.torvavel.vtp.metier.room.Chambre;
import com.torvavel.vtp.metier.room.Etablissement;
import com.torvavel.vtp.metier.room.Parsae;
import com.torvavel.vtp.metier.room.RechercheChambre;
import com.torvavel.vtp.metier.room.Sda;
import com.torvavel.vtp.metier.room.service.IAbonnesRoomService;
import com.torvavel.vtp.metier.room.service.IAutocommandeService;
import com.torvavel.vtp.metier.room.service.IAutocommandetvService;
import com.torvavel.vtp.metier.room.service.ICaisseService;
import com.torvavel.vtp.metier.room.service.IChambreService;
import com.torvavel.vtp.metier.room.service.IFactureService;
import com.torvavel.vtp.metier.room.service.IParsaeService;
import com.torvavel.vtp.metier.room.service.IReservationService;
import com.torvavel.vtp.metier.room.service.ISdaService;
import com.torvavel.vtp.metier.service.ISourceacqService;
import com.torvavel.vtp.metier.service.impl.MailService;
import com.torvavel.vtp.metier.stats.AutocommandeStats;
import com.torvavel.vtp.metier.stats.service.IAutocommandeStatsService;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.vtp.metier.util.DateUtil;
import com.torvavel.vtp.metier.util.JournalUtil;
import com.torvavel.vtp.metier.util.Logger;
import com.torvavel.web.jsf.bean.DataRptDesign;
import com.torvavel.web.jsf.bean.MyDateChooserConverter;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.ChambresLibresModel;
import com.torvavel.web.jsf.util.BirtEngine;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.ChambreOccupeView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.input.component.DateChooser;
import com.lorvotor.faces.input.component.DropDownList;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;
import com.lorvotor.faces.tab.component.TabItem;
import com.lorvotor.faces.tab.event.SelectTabItemEvent;

import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.net.URLEncoder;
import java.sql.Timestamp;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.DataModel;
import javax.faces.model.ListDataModel;
import javax.faces.model.SelectItem;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.BeanUtils;
import org.eclipse.birt.report.engine.api.HTMLServerImageHandler;
import org.eclipse.birt.report.engine.api.IHTMLImageHandler;
import org.eclipse.birt.report.engine.api.IReportEngine;
import org.eclipse.birt.report.engine.api.IReportRunnable;
import org.eclipse.birt.report.engine.api.IRunAndRenderTask;
import org.eclipse.birt.report.engine.api.PDFRenderOption;

public class ChambreOccupeController {

	/**
	 * JSF components for the form, the move grid and the dialogs; the save and move actions read
	 * their input from here instead of from the bound getters.
	 */
	private ChambreOccupeView view;

	/**
	 * Created once with the message bundle; supplies the hour list, the group list and the DOD
	 * list, and its group data is cleared by initBean.
	 */
	private ChambresLibresModel model;

	private IChambreService chambreService;
	private INiveauxService niveauxService;
	private ISourceacqService sourceacqService;
	private IAbonnesRoomService abonnesRoomService;
	private ICaisseService caisseService;
	private IFactureService factureService;
	private IAutocommandeService autocommandeService;
	private IAutocommandeStatsService autocommandeStatsService;
	private IReservationService reservationService;
	private IAutocommandetvService autocommandetvService;
	private IParsaeService parsaeService;
	private ISdaService sdaService;
	/**
	 * Room on screen. initBean replaces it with a fresh copy from the service, and deplacerAbonnes
	 * replaces it with the destination room. Edits made by the updater methods stay in memory on
	 * its subscriber until validerFormulaireAbonne merges them.
	 */
	private Chambre chambre;
	
	/**
	 * Rebuilt on every getter call, so the setter's value is overwritten at the next read.
	 */
	private String formaterChambreService;
	/**
	 * Hold the last hour and minute parts split from the subscriber's wake-up time; they keep
	 * their previous value when that time is null.
	 */
	private String heurereveilh;
	private String heurereveilm;

	private SdaChaController sdaChaBean;
	private CoutfixeController coutfixeChaBean;
	private AcompteTelController acompteTelChaBean;
	private CommunicationsChambreController communicationsChaOccBean;
	private TvController tvBean;
	private WifiController wifiBean;

	/**
	 * Visibility flags for the option tabs; initOptions recomputes all of them from the room and
	 * its establishment.
	 */
	private boolean optionSDA = false;
	private boolean optionSDAChambreCouloir = false;// Option SDA pour une chambre avec couloir.
	private boolean optionAcompteTel = false;
	private boolean optionCoutfixe = false;
	private boolean optionAvanceEtablissement = false;
	private boolean optionTv = false;
	private boolean optionWifi = false;
	private boolean optionTvWifi = false;// Vrai si l'option TV ou l'option WIFI est active.
	/**
	 * The end-date converter is built with the DEMAIN error-init mode; the default converter uses
	 * the no-argument constructor.
	 */
	private MyDateChooserConverter converteurDateFin = new MyDateChooserConverter(MyDateChooserConverter.InitDateErr.DEMAIN);
	private MyDateChooserConverter converteurDateDefaut = new MyDateChooserConverter();

	/**
	 * Builds the model with refreshMsg(), which needs a current FacesContext, so this bean can
	 * only be created during a faces request.
	 */
	public ChambreOccupeController() {
		view = new ChambreOccupeView();
		model = new ChambresLibresModel(refreshMsg());
	}

	private String test;

	public void setTest(String test) {
		this.test = test;
	}

	/**
	 * Starts green; getSolde overwrites it each time the balance is computed.
	 */
	private String soldeStyleClass = "cjGreenBold";

	public void setSoldeStyleClass(String soldeStyleClass) {
		this.soldeStyleClass = soldeStyleClass;
	}
	
	/**
	 * Returns the button classes only when the subscriber has notes that are not empty, so the
	 * notes button is styled just when there is something to read; otherwise it returns an empty
	 * class.
	 */
	public String getStyleNotes() {
		if (chambre != null && chambre.getAbonnes() != null && chambre.getAbonnes().getNotes() != null && !chambre.getAbonnes().getNotes().isEmpty()) {
			return "ui-button ui-widget ui-state-default ui-corner-all ui-button-text-icon-primary";
		}
		return "";
	}
	
	public String getStyleNotesIconeInfo() {
		if (chambre != null && chambre.getAbonnes() != null && chambre.getAbonnes().getNotes() != null && !chambre.getAbonnes().getNotes().isEmpty()) {
			return "ui-button-icon-primary ui-icon ui-icon-info";
		}
		return "";
	}
	
	/**
	 * Styling applies only when vip equals exactly 1; a null vip or any other number gives an
	 * empty class.
	 */
	public String getStyleVip() {
		if (chambre != null && chambre.getAbonnes() != null && chambre.getAbonnes().getVip() != null && chambre.getAbonnes().getVip() == 1) {
			return "ui-button ui-widget ui-state-default ui-corner-all ui-button-text-icon-primary";
		}
		return "";
	}
	
	public String getStyleVipIconeInfo() {
		if (chambre != null && chambre.getAbonnes() != null && chambre.getAbonnes().getVip() != null && chambre.getAbonnes().getVip() == 1) {
			return "ui-button-icon-primary ui-icon ui-icon-info";
		}
		return "";
	}

	public String getSoldeStyleClass() {
		return soldeStyleClass;
	}
	
	/**
	 * Picks the corridor form title for corridor rooms; a missing room falls back to the plain
	 * title key.
	 */
	public String getTitreFormulaire() {
		if (chambre != null) {
			if (chambre.isAvecCouloir()) {
				return (String) refreshMsg().get("FORMULAIRE_ABONNE_AVEC_COULOIR");
			}
			return (String) refreshMsg().get("FORMULAIRE_ABONNE");
		}
		return (String) refreshMsg().get("FORMULAIRE_ABONNE");
	}
	
	/**
	 * Frames the form with a coloured border for corridor rooms only, so the user sees that this
	 * layout cannot be edited; other cases get no inline style.
	 */
	public String getStyleFormulaire() {
		if (chambre != null) {
			if (chambre.isAvecCouloir()) {
				return "background-color:#FAFAFA;border:2px solid #FF7878";
			}
			return "";
		}
		return "";
	}
	
	private String confirmationDepart = "false";
	
	/**
	 * Derived from the room's establishment on every call and returned as the text "true" or
	 * "false" for the page; with no room it answers "false".
	 */
	public String getConfirmationDepart() {
		if (chambre != null) {
			if (chambre.getEtablissement().isConfirmationDepart()) {
				return "true";
			} else
				return "false";
		}
		return "false";
	}

	/**
	 * Opens billing for this room after the profile check and a database check that the room is
	 * still occupied. It sets up the billing bean's tabs, copies the group-departure checkbox into
	 * its editions part, and binds the editions grid. On any failure all related windows are
	 * closed, so no half-built billing window stays open, and the error is shown in this view's
	 * grid.
	 */
	public void facturer(ValueChangeEvent event) {
		view.resetMessage();
		try {
			if (!RequestAnalyser.isProfil(524288L)) {
				throw new TorvavelException("ERREUR_DROIT_INSUFFISANTS");
			}
			// Called only for its exception: it stops billing when the room has been freed since
			// it was loaded.
			controleChambreAbonnePresent();
			FacturationController facturationBean = (FacturationController) RequestAnalyser.getBeanFromFacesContext("facturationBean");
			facturationBean.initBean(chambre, FacturationController.Ecrans.CHAMBRES);
			AbstractViewGrid.ouvrirFenetre(facturationBean.getView().getFenetre());
			facturationBean.getView().getEditions().setSelected(true);
			facturationBean.getView().getFacturation().setSelected(false);
			facturationBean.getView().getTab().setSelectedTabItem(facturationBean.getView().getFacturation());
			facturationBean.getEditions().setGroupe(facturationBean.getView().getDepartGrp().isChecked());
			facturationBean.getEditions().setChambre(chambre);
			facturationBean.getEditions().initGrid();
			facturationBean.getEditions().getView().getGrid().dataBind();
		} catch (Exception ex) {
			fermerFenetres();
			ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
		}
	}

	/**
	 * Loads each tab's bean only when that tab is selected. The ids compared here must match the
	 * page's tab ids exactly, spelling included. The TV and WIFI beans are initialised only when
	 * initOptions enabled those options.
	 */
	public void selectTabItemListener(SelectTabItemEvent event) {
		TabItem ti = event.getTabItem();
		if (ti.getId().equals("tiCoutFixe")) {
			coutfixeChaBean.initBean(chambre, Chambre.Type.OCCUPEE);
		}
		if (ti.getId().equals("tiCommunucation")) {
			communicationsChaOccBean.setChambreSelected(chambre);
			communicationsChaOccBean.getView().refreshGrid();
			communicationsChaOccBean.getView().getGrid().dataBind();
		}
		if (ti.getId().equals("tiTv") && optionTv) {
			tvBean.initBean(chambre);
		}
		if (ti.getId().equals("tiWifi") && optionWifi) {
			wifiBean.initBean(chambre);
		}
	}

	public ChambreOccupeView getView() {
		return view;
	}

	public void setView(ChambreOccupeView view) {
		this.view = view;
	}

	public IChambreService getChambreService() {
		return chambreService;
	}

	public void setChambreService(IChambreService chambreService) {
		this.chambreService = chambreService;
	}

	public INiveauxService getNiveauxService() {
		return niveauxService;
	}

	public void setNiveauxService(INiveauxService niveauxService) {
		this.niveauxService = niveauxService;
	}

	public ISourceacqService getSourceacqService() {
		return sourceacqService;
	}

	public void setSourceacqService(ISourceacqService sourceacqService) {
		this.sourceacqService = sourceacqService;
	}

	public IAbonnesRoomService getAbonnesRoomService() {
		return abonnesRoomService;
	}

	public void setAbonnesRoomService(IAbonnesRoomService abonnesRoomService) {
		this.abonnesRoomService = abonnesRoomService;
	}

	public Chambre getChambre() {
		return chambre;
	}

	public void setChambre(Chambre chambre) {
		this.chambre = chambre;
	}

	/**
	 * Builds "level1 > level2" from the room's level labels; for example "Bat A" and "Etage 2"
	 * give "Bat A > Etage 2". A null first label gives an empty string.
	 */
	public String getFormaterChambreService() {
		if (chambre.getLibniv1() != null) {
			formaterChambreService = new StringBuilder(chambre.getLibniv1()).append(" > ").append(chambre.getLibniv2()).toString();
		} else {
			formaterChambreService = "";
		}
		return formaterChambreService;
	}

	public void setFormaterChambreService(String formaterChambreService) {
		this.formaterChambreService = formaterChambreService;
	}

	public List<SelectItem> getHeureItems() {
		return model.getHeureEtMinuteItems();
	}

	public List<SelectItem> getMinuteItems() {
		return ListSelectItemsUtil.minutesHeure;
	}

	/**
	 * Takes the part before ":" of the wake-up time, so "07:30" gives "07". With no subscriber it
	 * returns "07". With a subscriber but no time it returns the previous value.
	 */
	public String getHeurereveilh() {
		if (chambre.getAbonnes() != null) {
			String heurereveil = chambre.getAbonnes().getHeurereveil();
			if (heurereveil != null) {
				heurereveilh = heurereveil.split(":")[0];
			}
		} else {
			heurereveilh = "07";
		}
		return heurereveilh;
	}

	/**
	 * Takes the part after ":", so "07:30" gives "30"; there is no default when no subscriber
	 * exists.
	 */
	public String getHeurereveilm() {
		if (chambre.getAbonnes() != null) {
			String heurereveil = chambre.getAbonnes().getHeurereveil();
			if (heurereveil != null) {
				heurereveilm = heurereveil.split(":")[1];
			}
		}
		return heurereveilm;
	}

	public void setHeurereveilh(String heurereveilh) {
		this.heurereveilh = heurereveilh;
	}

	public void setHeurereveilm(String heurereveilm) {
		this.heurereveilm = heurereveilm;
	}

	/**
	 * Group choices are scoped to the room's establishment id.
	 */
	public DataModel getGroupeItems() {
		return model.groupeItems(abonnesRoomService, refreshMsg(), chambre.getEtablissement().getCompteur());
	}

	/**
	 * Evaluates #{msg} against the current FacesContext on each call, so messages follow the
	 * request's bundle.
	 */
	public JsfResourceBundle refreshMsg() {
		FacesContext fc = FacesContext.getCurrentInstance();
		JsfResourceBundle msg = (JsfResourceBundle) fc.getApplication().createValueBinding("#{msg}").getValue(fc);
		return msg;
	}

	public ChambresLibresModel getModel() {
		return model;
	}

	/**
	 * Used as the fallback end date when saving; it reads the same end-date component as the save
	 * itself.
	 */
	private Date initDateFin() {
		return (Date) view.getDatefin().getValue();
	}

	/**
	 * Opens the move window after the profile and occupancy checks. Clearing the free-room cache
	 * first makes the grid query free rooms again instead of showing an old list.
	 */
	public void openWindow(ValueChangeEvent v) {
		view.resetMessage();
		try {
			if (!RequestAnalyser.isProfil(524288L)) {
				throw new TorvavelException("ERREUR_DROIT_INSUFFISANTS");
			}
			controleChambreAbonnePresent();
			reinitDataChambreLibre();
			view.getFenetre().setWindowState("normal");
			view.getGrid().dataBind();
		} catch (Exception ex) {
			ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
		}
	}

	/**
	 * Reloads the room by id and returns that database copy only if it still has a subscriber. A
	 * room that was deleted or freed, for example by a checkout in another session, raises
	 * ERREUR_CHAMBRE_VERSION, which stops the calling action before anything is written.
	 */
	private Chambre controleChambreAbonnePresent() throws TorvavelException {
		// Controle que la chambre n'a pas ete liberee ou pour toute autre raison...
		Chambre chaBase = getChambreBase();
		if (chaBase != null && chaBase.getAbonnes() != null) {
			return chaBase;
		}
		throw new TorvavelException("ERREUR_CHAMBRE_VERSION");
	}

	/**
	 * Used before a move; the destination must have no subscriber at the moment it is loaded.
	 */
	private void controleNouvelleChambreLibre(Chambre chambre) throws TorvavelException {
		if (chambre.getAbonnes() != null) {
			throw new TorvavelException("ERREUR_CHAMBRE_OCCUPEE");
		}
	}

	/**
	 * Looks up by the id of the in-memory room, so it sees changes saved by other sessions.
	 */
	private Chambre getChambreBase() {
		return chambreService.getChambreParId(chambre.getCompteur());
	}

	/**
	 * Compares five properties of the edited subscriber with the stored record as strings, through
	 * BeanUtils, and returns true at the first difference. Null counts as "", so null against ""
	 * is not a change, while a stored vip of 0 against a new 1 gives "0" against "1", which is a
	 * change. If a reflection error occurs, it prints the error and returns false.
	 */
	private boolean isAbonneModifier(AbonnesRoom abonnesNew) {
		String[] props = {"vip", "groupe", "langue", "dnd", "dod"};
		AbonnesRoom abonnesOld;
		try {
			abonnesOld = abonnesRoomService.getAbonnesRoomParId(abonnesNew.getCompteur());
			for (String prop : props) {
				String valOld = BeanUtils.getProperty(abonnesOld, prop);
				String valNew = BeanUtils.getProperty(abonnesNew, prop);
				valOld = (valOld == null) ? "" : valOld;
				valNew = (valNew == null) ? "" : valNew;
				if (!valOld.equals(valNew)) {
					return true;
				}
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * The main save. Order: close the loading and billing windows, check the profile, reject
	 * corridor rooms and a missing id, check occupancy against the database, then validate and
	 * copy each field onto the in-memory subscriber. Next come the reservation overlap check and
	 * the group wake-up check, then the journal, stats and change command, then the merges, the
	 * lamp command, the group update and the background wake-up commands. A TorvavelException
	 * before the merges leaves the database unchanged.
	 */
	public boolean validerFormulaireAbonne() throws TorvavelException {
		RequestAnalyser.fermerFenChargementEnCours();
		FacturationController facturationBean = (FacturationController) RequestAnalyser.getBeanFromFacesContext("facturationBean");
		AbstractViewGrid.fermerFenetre(facturationBean.getView().getFenetre(), true);
		if (!RequestAnalyser.isProfil(524288L)) {
			throw new TorvavelException("ERREUR_DROIT_INSUFFISANTS");
		}
		if (chambre.isAvecCouloir()) {
			throw new TorvavelException("ERREUR_MODIFICATION_CHAMBRE_COURLOIR");
		}
		if (chambre.getCompteur() == null) {
			throw new TorvavelException("ERREUR_ABONNES_ROOM_SELECTION_CHAMBRE");
		}
		// Controle que la chambre n'a pas ete liberee et pour toute autre raison.
		Chambre chambreBdd = controleChambreAbonnePresent();
		DateChooser dcDeb = view.getDatedeb();
		DateChooser dcFin = view.getDatefin();
		// Both date pickers must exist and hold a value, and each must pass its own validity
		// check, before any date is compared.
		if (dcDeb == null || dcDeb.getValue() == null || dcFin == null || dcFin.getValue() == null) {
			throw new TorvavelException("ERREUR_PERIODE_DATE_INVALIDE");
		}

		if (!dcDeb.isValid() || !dcFin.isValid()) {
			throw new TorvavelException("ERREUR_PERIODE_DATE_INVALIDE");
		}

		// The start must fall strictly before the end: a start after the end is rejected here, and
		// an equal start and end is rejected by the next test, so a zero-length stay is refused.
		if (dcDeb.getValue() != null && ((Date) dcDeb.getValue()).after((Date) dcFin.getValue())) {
			throw new TorvavelException("ERREUR_PERIODE_DATE_INVALIDE");
		}
		if (dcDeb.getValue() != null && ((Date) dcDeb.getValue()).compareTo((Date) dcFin.getValue()) == 0) {
			throw new TorvavelException("ERREUR_PERIODE_DATE_INVALIDE");
		}

		Date datedeb = (Date) view.getDatedeb().getValue();
		if (datedeb != null) {
			chambre.getAbonnes().setDatedeb(new Timestamp(datedeb.getTime()));
		} else {
			throw new TorvavelException("ERREUR_PERIODE_DATE_INVALIDE");
		}
		
		Date datefin = (Date) view.getDatefin().getValue();
		if (datefin != null) {
			chambre.getAbonnes().setDatefin(new Timestamp(datefin.getTime()));
		} else {
			chambre.getAbonnes().setDatefin(new Timestamp(initDateFin().getTime()));
		}
		Date datereveil = (Date) view.getDatereveil().getValue();
		isChampModifier(chambre.getAbonnes().getDatereveil(), datereveil);
		if (datereveil != null) {
			chambre.getAbonnes().setDatereveil(new Timestamp(datereveil.getTime()));
		}
		
		// A name that is empty or only spaces is refused; the error message gets the localised
		// field label as its parameter.
		String nom = (String) view.getNom().getValue();
		if (nom == null || nom.trim().isEmpty()) {
			throw new TorvavelException("ERREUR_CHAMP_X_VIDE", new Object[] {(String) refreshMsg().get("ID_LIB_abonnes_nom")});
		}
		// The stored value "" is treated as no name, so a stored "" with a newly typed name counts
		// as modified.
		boolean nomAboModifier = isChampModifier(chambreBdd.getAbonnes().getNom(), nom);
		chambre.getAbonnes().setNom(nom);
		
		// Blank group, first name, email and notes are turned into null, so clearing a field
		// stores null and compares equal to a missing stored value.
		String groupe = (String) view.getDdlGroupe().getValue();
		if (groupe != null && groupe.trim().isEmpty()) {
			groupe = null;
		}
		chambre.getAbonnes().setGroupe(groupe);
		
		String prenom = (String) view.getPrenom().getValue();
		if (prenom != null && prenom.trim().isEmpty()) {
			prenom = null;
		}
		boolean prenomAboModifier = isChampModifier(chambreBdd.getAbonnes().getPrenom(), prenom);
		chambre.getAbonnes().setPrenom(prenom);
		
		String email = (String) view.getEmail().getValue();
		if (email != null && email.trim().isEmpty()) {
			email = null;
		}
		// Only a non-null email is checked; the error carries the field label and a sample format
		// for the message.
		if (email != null && !MailService.estEmailAdresse(email)) {
			Object[] para = new Object[] {(String) refreshMsg().get("ID_LIB_abonnes_email"), "xxx@yyy.zz"};
			throw new TorvavelException("ERREUR_ATELIER_FORMAT_INCORRECT", para);
		}
		chambre.getAbonnes().setEmail(email);
		
		String genre = (String) view.getGenre().getValue();
		chambre.getAbonnes().setGenre(genre);
		
		// The wake-up time is stored before the check because isHeureReveil reads it from the
		// subscriber. When a wake-up is set, DateUtil must accept the date and time together. If
		// no date was given, the current time is used and pushed back into the picker and the
		// subscriber, so the page shows the date that was saved.
		String heurereveil = (String) view.getHeurereveil().getValue();
		chambre.getAbonnes().setHeurereveil(heurereveil);
		if (chambre.getAbonnes().isHeureReveil()) {
			if (!DateUtil.coherenceDateReveil(datereveil, heurereveil)) {
				throw new TorvavelException("ERREUR_DATE_REVEIL_INCOHERENTE");
			} else {
				if (datereveil == null) {
					chambre.getAbonnes().setDatereveil(new Timestamp(new Date().getTime()));
					view.getDatereveil().setValue(chambre.getAbonnes().getDatereveil());
					setDateReveil(chambre.getAbonnes().getDatereveil());
					AbstractViewGrid.rafraichir(view.getDatereveil());
				}
			}
		} 
		
		String notes = (String) view.getNotes().getValue();
		if (notes != null && notes.trim().isEmpty()) {
			notes = null;
		}
		chambre.getAbonnes().setNotes(notes);
		
		String langue = (String) view.getLangue().getValue();
		chambre.getAbonnes().setLangue(langue);
		
		Integer dnd = (Integer) view.getDnd().getValue();
		chambre.getAbonnes().setDnd(dnd);
		
		// The DOD value is kept only when the room's Parsae, or its source's default, supports it;
		// otherwise it is cleared to null.
		Parsae parsae = getParsaeChambre();
		if (parsae != null && parsae.isVersionAvecParaDod()) {
			Integer dod = (Integer) view.getDod().getValue();
			chambre.getAbonnes().setDod(dod);
		} else {
			chambre.getAbonnes().setDod(null);
		}
		
		// Compares the checkbox with the stored lamp value, which must not be null, to decide
		// later whether a lamp command is needed.
		boolean lampeModifier = false;
		if (view.getLampe().isChecked() != (chambreBdd.getAbonnes().getLampe().intValue() == 1)) {
			lampeModifier = true;
		}
		chambre.getAbonnes().setLampe((view.getLampe().isChecked()) ? 1 : 0);
		
		// Controle que la periode (datedeb - datefin) n'est pas deja reservee.
		boolean isPlageDateReservee = reservationService.isReservationDejaReservee(datedeb, datefin, null, chambre.getCompteur());
		if (isPlageDateReservee) {
			throw new TorvavelException("ERREUR_RESERVATION_DATE_DEJA_RESERVEE");
		}

		// Controle la coherence de la heure de reveil pour les abonnes d'un groupe.
		if (!coherenceHeureReveilGrp()) {
			return false;
		}
		// A name or first-name change, or a change to any of the five compared properties, writes
		// a journal entry and a stats record and sends the subscriber-change command. A journal
		// failure is only printed and does not stop the save.
		if (nomAboModifier || prenomAboModifier || isAbonneModifier(this.chambre.getAbonnes())) {
			try {
				Logger.createJournalTransparencePbx(JournalUtil.getInfo("INFO_ABONNE_CHAMP_MODIFIER", new Object[] {chambre.getChambre(), new StringBuilder(String.valueOf(chambre.getAbonnes().getNom())).append(" ").append(chambre.getAbonnes().getPrenom()).toString()}), "MSG_ID_MODIFICATION_ABONNE");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Statistiques des commandes.
			this.autocommandeStatsService.saveAutocommandeStats(this.chambre, AutocommandeStats.Commandes.CDE_MAJ_FICHE_CHAMBRE);
			this.autocommandeService.cdeModifierAbonne(this.chambre);
		}
		// The subscriber is merged before the room that references it.
		this.abonnesRoomService.mergeAbonnesRoom(this.chambre.getAbonnes());
		this.chambreService.mergeChambre(this.chambre);
		// A lamp command is stored only when the checkbox differs from the stored value: OPL when
		// checked, CLL when unchecked.
		if (lampeModifier) {
			boolean lampeChecked = view.getLampe().isChecked();
			if (lampeChecked) {
				autocommandeService.saveAutocommande(chambre, "OPL");
			} else {
				autocommandeService.saveAutocommande(chambre, "CLL");
			}
		}
		// Only when the user accepted the group alignment are all of the group's subscribers in
		// this establishment given this subscriber's wake-up date and time.
		if (majDateHeureReveilGrp != null && majDateHeureReveilGrp) {
			abonnesRoomService.mergeAbonneRoomDateHeureReveilParGrp(chambre.getAbonnes().getGroupe(), chambre.getAbonnes().getDatereveil(), chambre.getAbonnes().getHeurereveil(), chambre.getEtablissement().getCompteur());
		}
		// The wake-up commands are queued in the background, and the group state is then reset, so
		// the next save asks about group coherence again.
		cdeModifierAbonne(this.chambre, majDateHeureReveilGrp);
		initDateReveilGrp();
		return true;
	}

	/**
	 * Page entry point for saving, also called with a null event by the group dialog buttons; any
	 * exception, including validation messages, is shown in the grid.
	 */
	public void valider(ValueChangeEvent v) {
		view.resetMessage();
		try {
			validerFormulaireAbonne();
		} catch (Exception ex) {
			ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
		}
	}

	/**
	 * Only an old "" is turned into null, not a new one. For example, old "" with new null gives
	 * false, old null with new "A" gives true, and old "A" with new null gives true.
	 */
	private boolean isChampModifier(String ancienChamp, String nouveauChamp) {
		boolean modifier = false;
		ancienChamp = "".equals(ancienChamp) ? null : ancienChamp;
		if ((ancienChamp == null && nouveauChamp != null) || (ancienChamp != null && !ancienChamp.equals(nouveauChamp))) {
			modifier = true;
		}
		return modifier;
	}

	/**
	 * Null on both sides is no change, null on one side only is a change, and otherwise the two
	 * dates are compared with equals.
	 */
	private boolean isChampModifier(Date oldDate, Date newDate) {
		boolean modifier = false;
		if (oldDate == null && newDate == null) {
			modifier = false;
		} else
			if (oldDate != null && newDate == null) {
				modifier = true;
			} else
				if (newDate != null && oldDate == null) {
					modifier = true;
				} else
					if (!oldDate.equals(newDate)) {
						modifier = true;
					}
		return modifier;
	}

	/**
	 * Envoie en tache de fond les commandes de reveil de l'abonne de la chambre.
	 * 
	 * @param chambre
	 * @param majDateHeureReveilGrp
	 */
	private void cdeModifierAbonne(final Chambre chambre, final Boolean majDateHeureReveilGrp) {
		// Runs on a separate thread, so the page returns before any wake-up command is stored, and
		// the user never sees an error raised here. The subscriber's group and wake-up values are
		// read when the thread is started. With the group flag true, the group's wake-up commands are
		// opened (last argument 3). Otherwise the room's pending wake-up commands are closed and
		// then OPR is saved when a wake-up time is set, or CLR when it is empty.
		AbonnesRoom abonne = chambre.getAbonnes();
		// Group, date and time are copied into final locals for the anonymous class. The room's
		// label, station and source are still read from the room object when the thread runs.
		final String groupe = abonne.getGroupe();
		final Date datereveil = abonne.getDatereveil();
		final String heurereveil = abonne.getHeurereveil();
		new Thread(new Runnable() {
			public void run() {
				if (majDateHeureReveilGrp != null && majDateHeureReveilGrp) {
					autocommandeService.cdeOuvreReveilGrp(groupe, datereveil, heurereveil, chambre.getEtablissement().getCompteur(), 3);
				} else {
					if (heurereveil != null && ! heurereveil.isEmpty()) {
						autocommandeService.mergeAutocommandePourFermetureReveilParChambreLibelle(chambre.getChambre(), chambre.getPoste(), chambre.getSourceacq().getSourceacq());
						autocommandeService.saveAutocommande(chambre, "OPR");
					} else {
						autocommandeService.mergeAutocommandePourFermetureReveilParChambreLibelle(chambre.getChambre(), chambre.getPoste(), chambre.getSourceacq().getSourceacq());
						autocommandeService.saveAutocommande(chambre, "CLR");
					}
				}
			}
		}).start();
	}
	
	/**
	 * Sets the three checkboxes from the subscriber's integer flags, where 1 means checked,
	 * skipping any component that is not bound. Each flag must be non-null when a subscriber
	 * exists.
	 */
	public void initComposants() {
		AbonnesRoom abo = chambre.getAbonnes();
		if (abo != null) {
			if (view.getVip() != null) {
				view.getVip().setChecked((abo.getVip().intValue() == 1));
			}
			if (view.getLampe() != null) {
				view.getLampe().setChecked((abo.getLampe().intValue() == 1));
			}
			if (view.getReveilhorsgrp() != null) {
				view.getReveilhorsgrp().setChecked((abo.getReveilhorsgrp().intValue() == 1));
			}
		}
	}
	
	/**
	 * Evenement sans traitement.
	 * 
	 * @param event ValueChangeEvent
	 */
	public void updaterAbonne(ValueChangeEvent event) {
	}
	
	/**
	 * Acts only when the current component differs from the one stored through getVip_igBug, then
	 * stores it, so a second event for the same component is ignored. It changes only the
	 * in-memory subscriber; the value reaches the database when the form is saved.
	 */
	public void updaterVip(ValueChangeEvent event) {
		if (!view.getVip().equals(view.getVip_igBug())) {
			view.setVip_igBug(view.getVip());
			if (chambre.getAbonnes() != null) {
				boolean checked = view.getVip().isChecked();
				chambre.getAbonnes().setVip((checked) ? 1 : 0);
			}
		}
	}

	/**
	 * Same guard as updaterVip; the lamp flag becomes 1 or 0 in memory, and the save compares it
	 * with the stored value to send a lamp command.
	 */
	public void updaterLampe(ValueChangeEvent event) {
		if (!view.getLampe().equals(view.getLampe_igBug())) {
			view.setLampe_igBug(view.getLampe());
			if (chambre.getAbonnes() != null) {
				boolean checked = view.getLampe().isChecked();
				chambre.getAbonnes().setLampe((checked) ? 1 : 0);
			}
		}
	}
	
	/**
	 * Compares dropdown instances by reference. On a new group selection it stores the group in
	 * memory and may offer to copy the group's wake-up date and time.
	 */
	public void updaterGroupe(ValueChangeEvent event) {
		DropDownList ddlGroupe = (DropDownList) event.getComponent();
		if (view.getDdlGroupeLast() != ddlGroupe) {
			view.setDdlGroupeLast(ddlGroupe);
			if (chambre.getAbonnes() != null) {
				String groupe = (String) view.getDdlGroupe().getValue();
				chambre.getAbonnes().setGroupe(groupe);
				ourvirFenetreInitDateReveilAbo(groupe);
			}
		}
	}

	/**
	 * Same guard pattern; the out-of-group wake-up flag becomes 1 or 0 on the in-memory
	 * subscriber.
	 */
	public void updaterReveilhorsgrp(ValueChangeEvent event) {
		if (!view.getReveilhorsgrp().equals(view.getReveilhorsgrp_igBug())) {
			view.setReveilhorsgrp_igBug(view.getReveilhorsgrp());
			if (chambre.getAbonnes() != null) {
				boolean checked = view.getReveilhorsgrp().isChecked();
				chambre.getAbonnes().setReveilhorsgrp((checked) ? 1 : 0);
			}
		}
	}
	
	/**
	 * Copies the selected wake-up time onto the subscriber only when a room and a subscriber are
	 * loaded.
	 */
	public void updaterHeureReveil(ValueChangeEvent event) {
		if (!view.getHeurereveil().equals(view.getHeurereveil_igBug())) {
			view.setHeurereveil_igBug(view.getHeurereveil());
			String hr = (String) view.getHeurereveil().getValue();
			if (chambre != null && chambre.getAbonnes() != null) {
				chambre.getAbonnes().setHeurereveil(hr);
			}
		}
	}
	
	/**
	 * A new search clears the cache, so getDataGrid queries again with the current search field
	 * and value.
	 */
	public void rechercherDeplacerAbo(ValueChangeEvent event) {
		RequestAnalyser.fermerFenChargementEnCours();
		reinitDataChambreLibre();
		view.getGrid().dataBind();
	}

	/**
	 * Moves the subscriber to the chosen free room. Choosing the same room only closes the window.
	 * Otherwise it checks that the old room is still occupied and the new one still free, sends
	 * the departure command, moves the subscriber, saves both rooms, moves any direct-dial record,
	 * and sends the arrival and balance commands. It returns "ok" in every case; on error the
	 * message is shown and initBean is skipped.
	 */
	public String deplacerAbonnes() {
		try {
			if (!RequestAnalyser.isProfil(524288L)) {
				throw new TorvavelException("ERREUR_DROIT_INSUFFISANTS");
			}
			String idNewChambre = (String) view.getChambreId().getValue();
			// A non-numeric id makes Integer.valueOf throw NumberFormatException, which the catch
			// block turns into a grid message.
			Integer id = Integer.valueOf(idNewChambre);
			Chambre nouvelleChambre = chambreService.getChambreParId(id);
			if (chambre.getCompteur().equals(id)) {
				AbstractViewGrid.fermerFenetre(view.getFenetre(), false);
				return "ok";
			}
			controleChambreAbonnePresent();
			// Controle que la nouvelle chambre a ne soit pas devenue occupee;
			controleNouvelleChambreLibre(nouvelleChambre);
			// Commande de depart de l'abonnee associee a l'ancienne chambre...
			autocommandeService.cdeDepartAbonneAvecMajAnnuaire(this.chambre);
			// The TV state is read before deactivation so it can be restored on the destination
			// room.
			boolean etatTv = this.chambre.getAbonnes().isTvActiver();
			autocommandetvService.setAutocommandetvActivation(this.chambre, false);
			// L'abonne est deplace dans la nouvelle chambre.
			nouvelleChambre.setAbonnes(this.chambre.getAbonnes());
			// The old room is left with no subscriber, and both rooms are merged before the
			// direct-dial record is repointed.
			this.chambre.setAbonnes(null);
			chambreService.mergeChambre(this.chambre);
			chambreService.mergeChambre(nouvelleChambre);
			// Mettre a jour la table SDA s'il y a lieu.
			Sda sda = sdaChaBean.getSdaService().getSdaParIdChambre(this.chambre.getCompteur());
			// Ya t il une numerotation directe
			if (sda != null) {
				sda.setIdchambre(nouvelleChambre.getCompteur());
				sda.setChambre(nouvelleChambre.getChambre());
				sda.setPoste(nouvelleChambre.getPoste());
				if (!nouvelleChambre.getEtablissement().getCompteur().equals(this.chambre.getEtablissement().getCompteur())) {
					sda.setPartage(1);// L'etablissement a change.
				}
				sdaChaBean.getSdaService().mergeSda(sda);
			}
			// Commande de arriver chez le client + etat solde.
			autocommandeService.cdeArriverAbonneAvecMajAnnuaire(nouvelleChambre, false);
			autocommandeService.cdeEtatSoldeAbonne(nouvelleChambre);
			autocommandetvService.setAutocommandetvActivation(nouvelleChambre, etatTv);
			this.chambre = nouvelleChambre;
			fermerFenetres();
		} catch (Exception ex) {
			ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg(), false);
			return "ok";
		}
		// Reloads the destination room from the database and reinitialises the child beans and the
		// options for it.
		initBean(this.chambre);
		return "ok";
	}

	/**
	 * Closes the move window, both wake-up dialogs, and the billing, direct-dial and deposit
	 * windows; used after a billing failure and after a successful move.
	 */
	private void fermerFenetres() {
		AbstractViewGrid.fermerFenetre(view.getFenetre(), false);
		AbstractViewGrid.fermerFenetre(view.getFenetreInitDateReveilAbo(), false);
		AbstractViewGrid.fermerFenetre(view.getFenetreInitDateReveilGrp(), false);
		FacturationController facturationBean = (FacturationController) RequestAnalyser.getBeanFromFacesContext("facturationBean");
		AbstractViewGrid.fermerFenetre(facturationBean.getView().getFenetre(), false);
		AbstractViewGrid.fermerFenetre(sdaChaBean.getView().getFenetre(), false);
		AbstractViewGrid.fermerFenetre(acompteTelChaBean.getFenetre(), false);
	}

	/**
	 * Corridor rooms lose every option except the corridor direct-dial option. Direct dial also
	 * needs the general setting and no per-station prepayment. TV and WIFI are off when partv or
	 * parwifi is null or -1. For example, acomptep 1 on a room without a corridor shows the phone
	 * deposit tab. optionTvWifi is set last because it reads the two flags just set.
	 */
	public void initOptions() {
		Etablissement etb = chambre.getEtablissement();
		boolean isPrepaiementPoste = etb.isPrepaiementPoste();
		boolean isPartv = etb.getPartv() != null && etb.getPartv() != -1;
		boolean isParwifi = etb.getParwifi() != null && etb.getParwifi() != -1;
		setOptionAcompteTel(etb.getAcomptep() == 1 && !chambre.isAvecCouloir());
		setOptionAvanceEtablissement(etb.getCreditp() == 1 && !chambre.isAvecCouloir());
		setOptionCoutfixe(etb.getCoutfixe() == 1 && !chambre.isAvecCouloir());
		setOptionSDA(!isPrepaiementPoste && RequestAnalyser.getGeneral().isSDAOption() && !chambre.isAvecCouloir());
		setOptionSDAChambreCouloir(!isPrepaiementPoste && RequestAnalyser.getGeneral().isSDAOption() && chambre.isAvecCouloir());
		setOptionTv(RequestAnalyser.getGeneral().isTv() && !chambre.isAvecCouloir() && chambre.isAvecTv() && isPartv);
		setOptionWifi(RequestAnalyser.getGeneral().isWifi() && !chambre.isAvecCouloir() && isParwifi);
		setOptionTvWifi(isOptionTv() || isOptionWifi());
	}

	/**
	 * Entry point when a room is selected. The room is reloaded by id so that a stale copy from
	 * the list is replaced, and the same instance is handed to the direct-dial, fixed-cost and
	 * deposit beans. Then the message is cleared, the options are computed, the info icon is set,
	 * and the model's group data is cleared.
	 */
	public void initBean(Chambre chambreSelect) {
		// Recherche de la chambre en version encore occupee dans la base.
		chambreSelect = chambreService.getChambreParId(chambreSelect.getCompteur());
		setChambre(chambreSelect);
		// Initialise le bean des connexions SDA associee a la chambre.
		getSdaChaBean().initBeanChaOcc(chambreSelect);
		// Initialise le bean des couts fixes associes a la chambre.
		getCoutfixeChaBean().initBeanChaOcc(chambreSelect);
		// Initialise le bean des informations acompte tel associee a la chambre.
		getAcompteTelChaBean().initBeanChaOcc(chambreSelect);
		// Forcer l'initialisation du message.
		getView().setMessageAAfficher("");
		initOptions();
		if (getView().getIconeInfo() != null) {
			getView().getIconeInfo().setUrl("/resources/images/User24.png");
		}
		getModel().setDataGroupe(null);
	}

	/**
	 * Adds a typed group in upper case, for example "tour a" becomes "TOUR A". A new group is
	 * inserted into the list, which is then re-sorted. For an existing group the wake-up alignment
	 * dialog may open instead. In both cases the group is selected and the input is cleared. The
	 * group data must already be a ListDataModel wrapping a list of SelectItem.
	 */
	public void ajouterGroupe(ValueChangeEvent event) {
		RequestAnalyser.fermerFenChargementEnCours();
		ListDataModel dataGroupe = (ListDataModel) this.model.getDataGroupe();
		List<SelectItem> items = (List<SelectItem>) dataGroupe.getWrappedData();
		String groupe = (String) view.getHitGroupe().getValue();
		if (groupe != null && !groupe.trim().isEmpty()) {
			groupe = formaterGroupe(groupe);
			if (!containsGroupe(groupe, items)) {
				items.add(new SelectItem(groupe, groupe));
				// Sorts by the item value using String.compareTo, which is case-sensitive; added
				// groups are already upper case.
				Collections.sort(items, new Comparator<SelectItem>() {
				
					public int compare(SelectItem i1, SelectItem i2) {
						return ((String) i1.getValue()).compareTo((String) i2.getValue());
					}
				});
			} else {
				ourvirFenetreInitDateReveilAbo(groupe);
			}
			view.getDdlGroupe().setValue(groupe);
			view.getHitGroupe().setValue("");
		}
	}

	private String formaterGroupe(String groupe) {
		// Les groupes sont forces en majuscules.
		return groupe.toUpperCase();
	}

	/**
	 * Exact, case-sensitive match on the item value.
	 */
	private boolean containsGroupe(String groupe, List<SelectItem> items) {
		boolean retour = false;
		for (SelectItem item : items) {
			if (groupe.equals(item.getValue())) {
				return true;
			}
		}
		return retour;
	}

	public Date getDateReveil() {
		return this.chambre.getAbonnes().getDatereveil();
	}

	/**
	 * A null wake-up date is replaced with the current time, while the start and end setters below
	 * store null for a null input.
	 */
	public void setDateReveil(Date dateReveil) {
		if (dateReveil != null) {
			this.chambre.getAbonnes().setDatereveil(new Timestamp(dateReveil.getTime()));
		} else {
			this.chambre.getAbonnes().setDatereveil(new Timestamp(new Date().getTime()));
		}
	}

	public Date getDateDeb() {
		Date d = this.chambre.getAbonnes().getDatedeb();
		return d;
	}

	public void setDateDeb(Date d) {
		if (d != null) {
			this.chambre.getAbonnes().setDatedeb(new Timestamp(d.getTime()));
		} else {
			this.chambre.getAbonnes().setDatedeb(null);
		}
	}

	public Date getDateFin() {
		Date d = this.chambre.getAbonnes().getDatefin();
		return d;
	}

	public void setDateFin(Date d) {
		if (d != null) {
			this.chambre.getAbonnes().setDatefin(new Timestamp(d.getTime()));
		} else {
			this.chambre.getAbonnes().setDatefin(null);
		}
	}

	private void reinitDataChambreLibre() {
		// Vider le cache de recherche
		dataChambreLibre = null;
	}

	/**
	 * Cache for the move grid: null means query again on the next read, and reinitDataChambreLibre
	 * sets it back to null.
	 */
	private List<Chambre> dataChambreLibre = null;

	/**
	 * When the request comes from the menu, the cache is set to an empty list, so the next method
	 * returns it empty without querying.
	 */
	public List<Chambre> getDataGrid() {
		if (RequestAnalyser.isProvenanceMenu()) {
			dataChambreLibre = new ArrayList<Chambre>();
		}
		return getDataGrid(chambreService, initRecherche());
	}

	/**
	 * Builds a filter only when the search field is "chambre" and the value is not blank;
	 * otherwise it returns null, meaning no filter.
	 */
	private RechercheChambre initRecherche() {
		RechercheChambre recherche = null;
		String rechChamps = (String) view.getRechChamps().getValue();
		String valeurChamp = (String) view.getRechValeur().getValue();
		if (valeurChamp != null && !valeurChamp.trim().isEmpty() && "chambre".equals(rechChamps)) {
			recherche = new RechercheChambre();
			recherche.setChambre(valeurChamp);
		}
		return recherche;
	}

	/**
	 * Loads free rooms of the current room's source once, then serves the cache. A user whose
	 * level-1 id is not "*" sees only rooms with that same id; for example a user with "A" keeps
	 * only rooms whose idniv1 is "A".
	 */
	public List<Chambre> getDataGrid(IChambreService chambreService, RechercheChambre recherche) {
		if (dataChambreLibre == null) {
			dataChambreLibre = new ArrayList<Chambre>();

			String niv1Autorise = RequestAnalyser.getUserLogin().getIdniv1();
			if (!"*".equals(niv1Autorise)) {
				List<Chambre> chas = chambreService.getChambresLibreParSource(this.chambre.getSourceacq().getSourceacq(), recherche);
				for (Chambre cha : chas) {
					if (cha.getIdniv1().equals(niv1Autorise)) {
						dataChambreLibre.add(cha);
					}
				}
			} else {
				dataChambreLibre = chambreService.getChambresLibreParSource(this.chambre.getSourceacq().getSourceacq(), recherche);
			}
		}
		return dataChambreLibre;
	}

	public SdaChaController getSdaChaBean() {
		return sdaChaBean;
	}

	public void setSdaChaBean(SdaChaController sdaChaBean) {
		this.sdaChaBean = sdaChaBean;
	}

	/**
	 * Same guard sequence as the other option actions: profile check, no corridor room, room still
	 * occupied, then the direct-dial window opens for this room.
	 */
	public void modifierSDA(ValueChangeEvent event) {
		view.resetMessage();
		try {
			if (!RequestAnalyser.isProfil(524288L)) {
				throw new TorvavelException("ERREUR_DROIT_INSUFFISANTS");
			}
			if (chambre.isAvecCouloir()) {
				throw new TorvavelException("ERREUR_MODIFICATION_CHAMBRE_COURLOIR");
			}
			controleChambreAbonnePresent();
			sdaChaBean.ouvrirFenetre(this.chambre);
		} catch (Exception ex) {
			ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
		}
	}

	/**
	 * The phone deposit and the establishment advance share one window and differ only in the
	 * action type passed.
	 */
	public void modifierAcompteTel(ValueChangeEvent event) {
		view.resetMessage();
		try {
			if (!RequestAnalyser.isProfil(524288L)) {
				throw new TorvavelException("ERREUR_DROIT_INSUFFISANTS");
			}
			if (chambre.isAvecCouloir()) {
				throw new TorvavelException("ERREUR_MODIFICATION_CHAMBRE_COURLOIR");
			}
			controleChambreAbonnePresent();
			acompteTelChaBean.ourvrirFenetre(this.chambre, Caisse.TYPE_ACTION_ACOMPTE_TEL);
		} catch (Exception ex) {
			ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
		}
	}

	public void modifierAvanceEtablissement(ValueChangeEvent event) {
		view.resetMessage();
		try {
			if (!RequestAnalyser.isProfil(524288L)) {
				throw new TorvavelException("ERREUR_DROIT_INSUFFISANTS");
			}
			if (chambre.isAvecCouloir()) {
				throw new TorvavelException("ERREUR_MODIFICATION_CHAMBRE_COURLOIR");
			}
			controleChambreAbonnePresent();
			acompteTelChaBean.ourvrirFenetre(this.chambre, Caisse.TYPE_ACTION_AVANCE_ETABLISSEMENT);
		} catch (Exception ex) {
			ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
		}
	}

	public CoutfixeController getCoutfixeChaBean() {
		return coutfixeChaBean;
	}

	public void setCoutfixeChaBean(CoutfixeController coutfixeChaBean) {
		this.coutfixeChaBean = coutfixeChaBean;
	}

	public AcompteTelController getAcompteTelChaBean() {
		return acompteTelChaBean;
	}

	public void setAcompteTelChaBean(AcompteTelController acompteTelChaBean) {
		this.acompteTelChaBean = acompteTelChaBean;
	}

	/**
	 * True only when the room's Parsae, or its source's default, has the versionpabx value this
	 * method compares against.
	 */
	public boolean isParsaeAHL() {
		Parsae parsae = getParsaeChambre();
		if (parsae != null && parsae.getVersionpabx() == Parsae.ALCATEL_OXE) {
			return true;
		}
		return false;
	}

	public boolean isOptionSDA() {
		return optionSDA;
	}

	public void setOptionSDA(boolean optionSDA) {
		this.optionSDA = optionSDA;
	}

	public boolean isOptionAcompteTel() {
		return optionAcompteTel;
	}

	public void setOptionAcompteTel(boolean optionAcompteTel) {
		this.optionAcompteTel = optionAcompteTel;
	}

	public boolean isOptionCoutfixe() {
		return optionCoutfixe;
	}

	public void setOptionCoutfixe(boolean optionCoutfixe) {
		this.optionCoutfixe = optionCoutfixe;
	}

	public boolean isOptionAvanceEtablissement() {
		return optionAvanceEtablissement;
	}

	public void setOptionAvanceEtablissement(boolean optionAvanceEtablissement) {
		this.optionAvanceEtablissement = optionAvanceEtablissement;
	}

	public ICaisseService getCaisseService() {
		return caisseService;
	}

	public void setCaisseService(ICaisseService caisseService) {
		this.caisseService = caisseService;
	}

	public IFactureService getFactureService() {
		return factureService;
	}

	public void setFactureService(IFactureService factureService) {
		this.factureService = factureService;
	}

	public IAutocommandeService getAutocommandeService() {
		return autocommandeService;
	}

	public void setAutocommandeService(IAutocommandeService autocommandeService) {
		this.autocommandeService = autocommandeService;
	}

	public CommunicationsChambreController getCommunicationsChaOccBean() {
		return communicationsChaOccBean;
	}

	public void setCommunicationsChaOccBean(CommunicationsChambreController communicationsChaOccBean) {
		this.communicationsChaOccBean = communicationsChaOccBean;
	}

	/**
	 * Streams a PDF attachment rendered by BIRT from a design under /BirtReport/Facture. The
	 * content type and header are set before the output stream is taken. A fixed list of label and
	 * value rows is passed as the "valeurs" parameter, and the JDBC parameters are set only when
	 * the matching environment variables exist. Errors are printed, and the task and stream are
	 * closed in finally.
	 */
	public void testRtp() {
		ServletContext sc = RequestAnalyser.getServletContext();
		IReportEngine birtReportEngine = BirtEngine.getBirtEngine(sc, RequestAnalyser.getGeneral());
		HttpServletResponse response = (HttpServletResponse) FacesContext.getCurrentInstance().getExternalContext().getResponse();
		String attributes[][] = {
			{"Content-Disposition", "attachment;filename=facture.pdf"}		
		};
		response.setContentType("application/pdf");
		response.setHeader(attributes[0][0], attributes[0][1]);
		OutputStream out = null;
		IRunAndRenderTask task = null;
		try {
        	out = response.getOutputStream();
        	IReportRunnable design = birtReportEngine.openReportDesign(new StringBuilder(String.valueOf(sc.getRealPath("/BirtReport/Facture"))).append("/TestScriptedDs.rptdesign").toString());
        	task = birtReportEngine.createRunAndRenderTask(design);
        	PDFRenderOption renderOption = new PDFRenderOption();
            IHTMLImageHandler imgHandler = new HTMLServerImageHandler();
            renderOption.setImageHandler(imgHandler);
        	renderOption.setOutputStream(out);
        	renderOption.setOutputFormat("pdf");
        	task.setRenderOption(renderOption);
        	List<DataRptDesign> l = new ArrayList<DataRptDesign>();
        	
        	DataRptDesign v1 = new DataRptDesign();
        	v1.setLibelle("Bidule:");
        	v1.setValue("44");
        	l.add(v1);
        	DataRptDesign v3 = new DataRptDesign();
        	v3.setLibelle("Montant:");
        	v3.setValue("15 000\ufffd");
        	l.add(v3);
        	
        	DataRptDesign v2 = new DataRptDesign();
        	v2.setLibelle("Chambre:");
        	v2.setValue("12");
        	l.add(v2);
        	
        	DataRptDesign v4 = new DataRptDesign();
        	v4.setLibelle("TVA:");
        	v4.setValue("19%");
        	l.add(v4);
        	
        	DataRptDesign v5 = new DataRptDesign();
        	v5.setLibelle("Date:");
        	v5.setValue(new Date().toLocaleString());
        	l.add(v5);

        	DataRptDesign v6 = new DataRptDesign();
        	v6.setLibelle(null);
        	v6.setValue("Adresse");
        	l.add(v6);

        	task.setParameterValue("valeurs", l);

        	String jdbcUsername = System.getenv("VTP_JDBC_USERNAME");
        	String jdbcPassword = System.getenv("VTP_JDBC_PASSWORD");
        	if (jdbcUsername != null) {
        		task.setParameterValue("jdbcUsername", jdbcUsername);
        	}
        	if (jdbcPassword != null) {
        		task.setParameterValue("jdbcPassword", jdbcPassword);
        	}
        	task.run();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            BirtEngine.fermer(task, out);
        }
	}
	
	/**
	 * State of the group wake-up question: null means not asked yet, true means the user chose to
	 * align the group, false means no group update. The date and time hold the group's values read
	 * from the service, and initDateReveilGrp resets all three after a save.
	 */
	private Boolean majDateHeureReveilGrp = null;
	private Date dateReveilGrp = null;
	private String heureReveilGrp = null;
	
	/**
	 * Methode appelee lors que l'heure de reveil n'est pas coherente entre les abonnes associes a un groupe.
	 * 
	 * @return boolean.
	 */
	public boolean coherenceHeureReveilGrp() {
		String groupe = (String) view.getDdlGroupe().getValue();
		boolean reveilhorsgrp = view.getReveilhorsgrp().isChecked();
		if (majDateHeureReveilGrp == null && !reveilhorsgrp && groupe != null && !groupe.isEmpty()) {
			Date dateReveil = (Date) view.getDatereveil().getValue();
			String heureReveil = (String) view.getHeurereveil().getValue();
			Object[] dateEtHeureReveilDuGroupe = abonnesRoomService.getDateHeureReveilParGroupe(groupe, chambre.getEtablissement().getCompteur());
			if (dateEtHeureReveilDuGroupe != null) {
				dateReveilGrp = (Date) dateEtHeureReveilDuGroupe[0];
				heureReveilGrp = (String) dateEtHeureReveilDuGroupe[1];
			}
			if ((heureReveil == null ? heureReveilGrp == null : heureReveil.equals(heureReveilGrp))
					&& (dateReveil == null || (dateReveilGrp != null && dateReveil.compareTo(dateReveilGrp) == 0))) {
				majDateHeureReveilGrp = false;
				return true;
			} else {
				AbstractViewGrid.ouvrirFenetre(view.getFenetreInitDateReveilGrp(), true);
				return false;
			}
		}
		return true;
	}
	
	/**
	 * The out-of-group checkbox is hidden while no group is selected.
	 */
	public String getCacherReveilHorsGrp() {
		String grp = (String) view.getDdlGroupe().getValue();
		if (grp != null && !grp.isEmpty()) {
			return "";
		}
		return "display:none;";
	}
	
	/**
	 * Ouvrir fenetre pour que l'utilisateur demande si l'heure de reveil doit être identique que le groupe.
	 * 
	 * @param groupe
	 */
	private void ourvirFenetreInitDateReveilAbo(String groupe) {
		if (groupe != null && !groupe.isEmpty()) {
			Object[] dateEtHeureReveilDuGroupe = abonnesRoomService.getDateHeureReveilParGroupe(groupe, chambre.getEtablissement().getCompteur());
			if (dateEtHeureReveilDuGroupe != null) {
				dateReveilGrp = (Date) dateEtHeureReveilDuGroupe[0];
				heureReveilGrp = (String) dateEtHeureReveilDuGroupe[1];
				AbstractViewGrid.ouvrirFenetre(view.getFenetreInitDateReveilAbo(), true);
			}
		} else {
			chambre.getAbonnes().setReveilhorsgrp(0);
		}
	}
	
	/**
	 * Copies the group's date and time into the pickers only; they are saved at the next
	 * validation.
	 */
	public void validerInitDateReveilAbo(ValueChangeEvent event) {
		view.getDatereveil().setValue(dateReveilGrp);
		view.getHeurereveil().setValue(heureReveilGrp);
		AbstractViewGrid.fermerFenetre(view.getFenetreInitDateReveilAbo());
	}

	public void annulerInitDateReveilAbo(ValueChangeEvent event) {
		AbstractViewGrid.fermerFenetre(view.getFenetreInitDateReveilAbo());
	}

	/**
	 * The user accepts aligning: the flag set to true makes the re-run save skip the check and
	 * update the whole group.
	 */
	public void validerInitDateReveilGrp(ValueChangeEvent event) {
		majDateHeureReveilGrp = true;
		AbstractViewGrid.fermerFenetre(view.getFenetreInitDateReveilGrp());
		valider(null);
	}

	/**
	 * The user declines: this subscriber is marked as waking outside the group, and the save
	 * re-runs without updating the group.
	 */
	public void annulerInitDateReveilGrp(ValueChangeEvent event) {
		majDateHeureReveilGrp = false;
		chambre.getAbonnes().setReveilhorsgrp(1);
		AbstractViewGrid.fermerFenetre(view.getFenetreInitDateReveilGrp());
		valider(null);
	}

	/**
	 * The checkbox is synced from the saved subscriber, whose out-of-group flag must not be null.
	 */
	private void initDateReveilGrp() {
		majDateHeureReveilGrp = null;
		heureReveilGrp = null;
		dateReveilGrp = null;
		view.getReveilhorsgrp().setChecked(chambre.getAbonnes().getReveilhorsgrp() == 1);
	}

	/**
	 * Cost of communications including VAT, from the communications bean's ticket service,
	 * formatted as currency in the JVM default locale; zero when no room is loaded.
	 */
	public String getCoutConsommation() {
		if (chambre != null) {
			double total = communicationsChaOccBean.getServiceTicket().getCoutCommunicationsAvecTva(chambre.getSourceacq().getSourceacq(), chambre.getAbonnes().getCompteur());
			return NumberFormat.getCurrencyInstance().format(total);
		}
		return NumberFormat.getCurrencyInstance().format(0.0);
	}

	/**
	 * URL-encoded in UTF-8 for use in a link; the unencoded text is returned if the encoding is
	 * rejected.
	 */
	public String getCoutConsommationURL() {
		String cout = getCoutConsommation();
		try {
			return URLEncoder.encode(cout, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return cout;
		}
	}

	/**
	 * Sets soldeStyleClass as a side effect: green for a balance of zero or more, red for a
	 * negative balance, red and zero when there is no room. The page must read the balance before
	 * the style class to get a matching colour.
	 */
	public String getSolde() {
		if (chambre != null) {
			double total = communicationsChaOccBean.getServiceTicket().getSoldeAbonnesAvecTva(chambre.getSourceacq().getSourceacq(), chambre.getAbonnes().getCompteur());
			if (total >= 0) {
				soldeStyleClass = "cjGreenBold";
			} else {
				soldeStyleClass = "cjRedBold";
			}
			return NumberFormat.getCurrencyInstance().format(total);
		}
		soldeStyleClass = "cjRedBold";
		return NumberFormat.getCurrencyInstance().format(0.0);
	}

	public List<SelectItem> getDodItems() {
		Parsae parsae = getParsaeChambre();
		if (parsae != null) {
			return model.getDodItems(parsae);
		}
		return new ArrayList<SelectItem>();
	}

	/**
	 * Prefers the room's own Parsae and falls back to its source's default; null when there is no
	 * room, no id, or no default.
	 */
	private Parsae getParsaeChambre() {
		Parsae parsae = null;
		if (chambre != null && chambre.getCompteur() != null) {
			parsae = chambre.getParsae();
			if (parsae == null) {
				Parsae parsaeParDefaut = parsaeService.getParsaeDefautEtParSourceacq(chambre.getSourceacq().getSourceacq());
				if (parsaeParDefaut != null) {
					parsae = parsaeParDefaut;
				}
			}
		}
		return parsae;
	}

	/**
	 * The DOD field is hidden unless the room's Parsae supports it, matching the save, which then
	 * stores null.
	 */
	public String getCacherDod() {
		Parsae parsae = getParsaeChambre();
		if (parsae != null && parsae.isVersionAvecParaDod()) {
			return "";
		}
		return "display:none;";
	}

	public ISdaService getSdaService() {
		return sdaService;
	}

	public void setSdaService(ISdaService sdaService) {
		this.sdaService = sdaService;
	}

	public IAutocommandeStatsService getAutocommandeStatsService() {
		return autocommandeStatsService;
	}

	public void setAutocommandeStatsService(IAutocommandeStatsService autocommandeStatsService) {
		this.autocommandeStatsService = autocommandeStatsService;
	}

	public MyDateChooserConverter getConverteurDateFin() {
		return converteurDateFin;
	}

	public void setConverteurDateFin(MyDateChooserConverter converteurDateFin) {
		this.converteurDateFin = converteurDateFin;
	}

	public MyDateChooserConverter getConverteurDateDefaut() {
		return converteurDateDefaut;
	}

	public void setConverteurDateDefaut(MyDateChooserConverter converteurDateDefaut) {
		this.converteurDateDefaut = converteurDateDefaut;
	}

	public List<Chambre> getDataChambreLibre() {
		return dataChambreLibre;
	}

	public void setDataChambreLibre(List<Chambre> dataChambreLibre) {
		this.dataChambreLibre = dataChambreLibre;
	}

	public IReservationService getReservationService() {
		return reservationService;
	}

	public void setReservationService(IReservationService reservationService) {
		this.reservationService = reservationService;
	}

	public boolean isOptionSDAChambreCouloir() {
		return optionSDAChambreCouloir;
	}

	public void setOptionSDAChambreCouloir(boolean optionSDAChambreCouloir) {
		this.optionSDAChambreCouloir = optionSDAChambreCouloir;
	}

	public boolean isOptionTvWifi() {
		return optionTvWifi;
	}

	public void setOptionTvWifi(boolean optionTvWifi) {
		this.optionTvWifi = optionTvWifi;
	}

	public boolean isOptionTv() {
		return optionTv;
	}

	public void setOptionTv(boolean optionTv) {
		this.optionTv = optionTv;
	}

	public boolean isOptionWifi() {
		return optionWifi;
	}

	public void setOptionWifi(boolean optionWifi) {
		this.optionWifi = optionWifi;
	}

	public TvController getTvBean() {
		return tvBean;
	}

	public void setTvBean(TvController tvBean) {
		this.tvBean = tvBean;
	}

	public IAutocommandetvService getAutocommandetvService() {
		return autocommandetvService;
	}

	public void setAutocommandetvService(IAutocommandetvService autocommandetvService) {
		this.autocommandetvService = autocommandetvService;
	}

	public WifiController getWifiBean() {
		return wifiBean;
	}

	public void setWifiBean(WifiController wifiBean) {
		this.wifiBean = wifiBean;
	}
	
	public IParsaeService getParsaeService() {
		return parsaeService;
	}

	public void setParsaeService(IParsaeService parsaeService) {
		this.parsaeService = parsaeService;
	}
}
