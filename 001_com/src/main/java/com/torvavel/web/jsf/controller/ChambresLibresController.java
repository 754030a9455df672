/*
 * Drives the screen that checks a guest into a free room: a grid of rooms filtered by room and
 * bed, a guest form, and an arrival window with tabs for SDA, deposits, fixed costs, TV and Wi-Fi.
 * initBean sets the option flags from the establishment, and the value-change listeners keep the
 * guest record abonne in step with the form. valider checks rights, dates, name, email, group
 * wake-up time and reservations, saves the guest on the chosen room, then either sends the arrival
 * commands at once or opens the arrival window, whose terminer sends them later. Fields such as
 * chambre, abonne, reservation, confSuppReservation and majDateHeureReveilGrp persist between
 * requests. The confirmation windows call valider again with updated flags, so the order of those
 * calls matters.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Motpasse;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.room.AbonnesRoom;
import com.torvavel.vtp.metier.room.Caisse;
import com.torvavel.vtp.metier.room.Chambre;
import com.torvavel.vtp.metier.room.Etablissement;
import com.torvavel.vtp.metier.room.Parsae;
import com.torvavel.vtp.metier.room.RechercheChambre;
import com.torvavel.vtp.metier.room.Reservation;
import com.torvavel.vtp.metier.room.Sda;
import com.torvavel.vtp.metier.room.service.IAbonnesRoomService;
import com.torvavel.vtp.metier.room.service.IAutocommandeService;
import com.torvavel.vtp.metier.room.service.IChambreService;
import com.torvavel.vtp.metier.room.service.IEtablissementService;
import com.torvavel.vtp.metier.room.service.IParsaeService;
import com.torvavel.vtp.metier.room.service.IReservationService;
import com.torvavel.vtp.metier.room.service.ISdaService;
import com.torvavel.vtp.metier.service.IJournalService;
import com.torvavel.vtp.metier.service.ISourceacqService;
import com.torvavel.vtp.metier.service.impl.MailService;
import com.torvavel.vtp.metier.stats.service.IAutocommandeStatsService;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.vtp.metier.util.JournalUtil;
import com.torvavel.vtp.metier.util.LocaleUtil;
import com.torvavel.vtp.metier.util.MessageFormatTorvavel;
import com.torvavel.web.jsf.bean.MyDateChooserConverter;
import com.torvavel.web.jsf.controller.contrat.ISdaChambre;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.ChambresLibresModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.util.SpringContextManager;
import com.torvavel.web.jsf.view.ChambresLibresFenetreView;
import com.torvavel.web.jsf.view.ChambresLibresView;
import com.torvavel.web.jsf.view.RechercheChambreView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.ibm.icu.util.Calendar;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;
import com.lorvotor.faces.input.component.DateChooser;
import com.lorvotor.faces.input.component.DropDownList;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;
import com.lorvotor.faces.shared.smartrefresh.SmartRefreshManager;
import com.lorvotor.faces.tab.component.TabItem;
import com.lorvotor.faces.tab.event.SelectTabItemEvent;
import com.lorvotor.faces.window.event.StateChangeEvent;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.DataModel;
import javax.faces.model.ListDataModel;
import javax.faces.model.SelectItem;

/**
 * Controller for free rooms. Its services arrive through the setters, except reservationService,
 * which the constructor looks up in the Spring context. It keeps the selected room, the guest
 * being filled in and the option flags from one request to the next.
 */
public class ChambresLibresController extends AbstractControllerGrid implements ISdaChambre{

	private ChambresLibresView 			view;
	private ChambresLibresFenetreView   viewFenetre;
	private ChambresLibresModel 		model;
	/**
	 * Injected services; reservationService has no setter and is set only in the constructor.
	 */
	private IChambreService 			chambreService;
	private INiveauxService				niveauxService;
	private ISourceacqService 			sourceacqService;
	private IAbonnesRoomService 		abonnesRoomService;
	private IEtablissementService 		etablissementService;
	private IAutocommandeService		autocommandeService;
	private IAutocommandeStatsService	autocommandeStatsService;
	private IReservationService			reservationService;
	private IJournalService 			journalService;
	private IParsaeService              parsaeService;

	/**
	 * Filter criteria copied from rechercheView by initRecherche and passed to the model on each
	 * getDataGrid call.
	 */
	private RechercheChambre    recherche = new RechercheChambre();
	private RechercheChambreView rechercheView;
	/**
	 * Level id for the current screen; its first three characters pick the establishment in
	 * initBean and getGroupeItems, so with the default "racine" the lookup key is "rac".
	 */
	private String idNiv = "racine";
	private String 	  formaterChambreService;

	/**
	 * Room being checked in; an empty Chambre with a null compteur means no room is selected,
	 * which valider rejects.
	 */
	private Chambre 		chambre;
	/**
	 * Guest record built up by the updater listeners and by valider, then attached to chambre when
	 * it is saved.
	 */
	private AbonnesRoom 	abonne;
	/**
	 * Default stay period, today to the same time tomorrow (see initDate); these fields are also
	 * the period gestionReservation checks.
	 */
	private Date            datedeb  = new Date();
	private Date            datefin  = new Date();

	/**
	 * Cached HTML for the add-group button, built on first use by getBoutonFlecheGauche.
	 */
	private String  boutonFlecheGauche;

	/**
	 * Sub-controllers for the arrival window tabs, set through setters and initialised for the
	 * chosen room by ouvrirGestionArriveAbonne.
	 */
	private SdaChaController sdaChaBean;
	private CoutfixeController   coutfixeBean;
	private AcompteTelController acompteTelBean;
	private ReservationLineaireController reservationBean;
	private TvController 	 tvBean;
	private WifiController 	 wifiBean;

	private Locale locale;
	private MyDateChooserConverter myDateChooserConverter;
	
	/**
	 * Option flags recomputed by initBean from the establishment; they decide which tabs
	 * ouvrirGestionArriveAbonne prepares and which heights the style getters return.
	 */
	private boolean optionSDA = false;
	private boolean optionAcompteTel = false;
	private boolean optionCoutfixe = false;
	private boolean optionAvance = false;
	
	/**
	 * TV and Wi-Fi flags recomputed by updateOptionsTvWifi; optionTvWifi is true when either of
	 * the other two is.
	 */
	private boolean optionTvWifi = false;
	private boolean optionTv = false;
	private boolean optionWifi = false;
	/**
	 * Reservation applied to the form; valider checks it in gestionReservation and deletes it once
	 * the guest is saved.
	 */
	private Reservation reservation;
	
	/**
	 * Message bundle read once in the constructor, used for the reservation message and the SDA
	 * error in terminer.
	 */
	private JsfResourceBundle msg = null;

	/**
	 * Text of the reservation confirmation window, built by majMsgReservation.
	 */
	private String  msgReservation = null;
	
	/**
	 * Set once the user confirms that the loaded reservation may be deleted, so gestionReservation
	 * lets the second pass of valider through; reserverConfOui and reinitFormulaireAbonneRoom
	 * clear it.
	 */
	private boolean confSuppReservation = false;
	
	private Etablissement etablissement;

	/**
	 * Static, so one value is shared by every instance; when true, valider also runs cdeTerminer
	 * right after opening the arrival window.
	 */
	public static boolean isVesoul = false;
	
	
	public Etablissement getEtablissement() {
		return etablissement;
	}


	public void setEtablissement(Etablissement etablissement) {
		this.etablissement = etablissement;
	}


	/**
	 * Builds the views, the model and a blank guest, then sets the default dates through initDate.
	 */
	public ChambresLibresController()
	{
		this.reservationService = (IReservationService)RequestAnalyser.getBeanFromSpringContext("reservationService");
		this.myDateChooserConverter = new MyDateChooserConverter();
		this.view = new ChambresLibresView();
		this.viewFenetre = new ChambresLibresFenetreView();
		this.rechercheView = new RechercheChambreView();
		
		this.model = new ChambresLibresModel(refreshMsg());
		this.msg = refreshMsg();
		this.chambre = new Chambre();
		// Text fields of the new guest start as empty strings, amounts as 0.0 and dates as null;
		// reinitFormulaireAbonneRoom later uses a bare AbonnesRoom without these defaults.
		abonne = new AbonnesRoom();
		abonne.setAcompte(0.0);
		abonne.setCredit(0.0);
		abonne.setDatedeb(null);
		abonne.setDatefin(null);
		abonne.setDatereveil(null);
		abonne.setEmail("");
		abonne.setGenre("");
		abonne.setGroupe("");
		abonne.setHeurereveil(null);
		abonne.setLampe(0);
		abonne.setLangue("");
		abonne.setNom("");
		abonne.setNotes("");
		abonne.setPrenom("");
		abonne.setVip(0);
		initDate();
	}

	
	/**
	 * Applies the reservation whose id is in the reservation window's field: it loads it, fills
	 * the form through affecterReservation and closes the window. A non-numeric id or any failure
	 * is caught with no message, and the window then stays open.
	 */
	public void reserver(ValueChangeEvent event)
	{
		String value = (String)reservationBean.getView().getReservationId().getValue();
		Integer idReservation = null;
		try{
			idReservation = Integer.parseInt(value);
			reservation = reservationService.getReservationParId(idReservation);
			
			affecterReservation(reservation);
			
			AbstractViewGrid.fermerFenetre(reservationBean.getView().getFenetre(), true);
			
		}catch(Exception e)
		{}
	}
	
	/**
	 * Confirmation from the user to use today's reservation for the selected room. It reloads that
	 * reservation and clears confSuppReservation, so the delete confirmation is asked again at
	 * validation. The confirmation window closes whether or not a reservation was found.
	 */
	public void reserverConfOui(ValueChangeEvent event)
	{
		if (chambre!=null)
		{
			reservation = reservationService.getReservationAujourdhuiParIdChambre(chambre.getCompteur());
			if (reservation!=null){
				confSuppReservation = false;
				affecterReservation(reservation);
			}
			AbstractViewGrid.fermerFenetre(view.getFenetreReservationConfirmation());
		}		
	}
	
	
	/**
	 * Builds the confirmation text from the reservation's room label and the guest name. For room
	 * "101", nom "A" and prenom "B", the parameters are {"101", "A B"}, and a null prenom leaves
	 * just "A". A null reservation gives an empty message.
	 */
	private void majMsgReservation(Reservation reservation)
	{
		if (reservation!=null)
		{
			String chambre  = reservation.getChambre().getChambre();
			
			String nom = reservation.getNom();
			String prenom = reservation.getPrenom();
			
			if (prenom!=null)
				nom+=" "+prenom;
			
			String[] para = {chambre, nom};
			
			msgReservation = MessageFormatTorvavel.format((String)msg.get("ID_ROO_MSG_RESERVATION_CONFIRMATION_AFFECTATION"), para);
		}else
			msgReservation = "";
	}
	
	public String getMsgReservation() {
		return msgReservation;
	}


	/**
	 * Switches the selected room to the reservation's room and copies its name, dates, email and
	 * notes into the form. abonne itself is filled only later, when valider reads the form. The
	 * reservation and its room must be non-null.
	 */
	public void affecterReservation(Reservation reservation)
	{
		chambre = reservation.getChambre();
		Date dateArr = reservation.getDatedeb();
		Date dateDep = reservation.getDatefin();
		
		String nom = reservation.getNom();
		String prenom = reservation.getPrenom();
		String notes = reservation.getNotes();
		String email = reservation.getEmail();
		
		view.getNom().setValue(nom);
		view.getPrenom().setValue(prenom);
		view.getDatedeb().setValue(dateArr);
		view.getDatefin().setValue(dateDep);
		view.getEmail().setValue(email);
		view.getNotes().setValue(notes);
		
		reservationBean.setIdChambreReservation(chambre.getCompteur());
	}
	
	/**
	 * Reloads and rebinds the grid of the tab just selected. The fixed-cost tab is reloaded on
	 * every selection, the TV and Wi-Fi tabs only when their option is on.
	 */
	public void selectTabItemListener(SelectTabItemEvent event)
    {
    	TabItem ti = event.getTabItem();
    	if (ti.getId().equals("tiCoutFixe"))
    	{
    		coutfixeBean.initDataModel();
    		coutfixeBean.getView().refreshGrid();
    		coutfixeBean.getView().getGrid().dataBind();
    	}
    
    	if (ti.getId().equals("tiTv") && optionTv)
    	{
    		tvBean.initDataModel();
    		tvBean.getView().refreshGrid();
    		tvBean.getView().getGrid().dataBind();
    	}    
    	if (ti.getId().equals("tiWifi") && optionWifi)
    	{
    		wifiBean.initDataModel();
    		wifiBean.getView().refreshGrid();
    		wifiBean.getView().getGrid().dataBind();
    	}
    }
	
	/**
	 * Uses the application's default locale rather than the locale field.
	 */
	public Locale getLocale() {
		return this.getFacesContext().getApplication().getDefaultLocale();
	}

	private FacesContext getFacesContext() {
		return FacesContext.getCurrentInstance();
	}

	public TimeZone getTimeZone() {
		return TimeZone.getDefault();
	}

	private String getDefaultEditMask() {
		return "dd/MM/yyyy";
	}
	

	/**
	 * Prints the value and, when the chooser reports it invalid, replaces it with the current date
	 * instead of raising a validation error.
	 */
	public void validateDateChooser(FacesContext context, UIComponent component, Object value) {
		System.out.print("Validating \"" + value.toString() + "\" ");
		DateChooser date = (DateChooser) component;
		if (!date.isValid()) {
			date.setValue(new Date());
		}
	}

	/**
	 * Resets the period to now and the same time tomorrow.
	 */
	private void initDate()
	{
		datedeb = new Date();
		datefin = initDateFin();


	}
	
	/**
	 * Selection of a room in the grid: the hidden field holds the room id as an integer string.
	 * The room is loaded and tied to the reservation controller; if the room has a reservation for
	 * today, the confirmation window opens, and reserverConfOui then applies that reservation.
	 */
	public void updaterChambre(ValueChangeEvent event) {
		String val = (String)view.getChambreId().getValue();
		Integer chambreId = null;
		if (val!=null && !val.isEmpty())
		{
			chambreId = Integer.parseInt(val);
			chambre = chambreService.getChambreParId(chambreId);
			if (chambre!=null)
			{
				reservationBean.setIdChambreReservation(chambre.getCompteur());
				
				Reservation reservation = reservationService.getReservationAujourdhuiParIdChambre(chambre.getCompteur());
				if (reservation!=null)
				{
					majMsgReservation(reservation);
					AbstractViewGrid.ouvrirFenetre(view.getFenetreReservationConfirmation(), true);
				}
			}
		}
	}

	public List<SelectItem> getHeureItems() {
		return model.getHeureEtMinuteItems();
	}

	public List<SelectItem> getMinuteItems() {
		return ListSelectItemsUtil.minutesHeure;
	}

	public void updaterAbonne(ValueChangeEvent event) {
	}

	/**
	 * Pushes the guest's stored name into the form field.
	 */
	public void onLoad(ValueChangeEvent event) {

		if (abonne!=null) {

			view.getNom().setValue(abonne.getNom());
		}
	}

	public void onUnload(ValueChangeEvent event) {


	}

	/**
	 * Each of these listeners copies one form value into abonne; a null value or a missing guest
	 * leaves the field unchanged.
	 */
	public void updaterGenre(ValueChangeEvent event) {
		String genre = (String)view.getGenre().getValue();
		if (genre!=null && abonne!=null)
			abonne.setGenre(genre);
	}

	public void updaterLangue(ValueChangeEvent event) {
		String langue = (String)view.getLangue().getValue();
		if (langue!=null && abonne!=null)
			abonne.setLangue(langue);
	}

	public void updaterDnd(ValueChangeEvent event) {
		Integer dnd = (Integer)view.getDnd().getValue();
		if (dnd!=null && abonne!=null)
			abonne.setDnd(dnd);
	}
	
	public void updaterDod(ValueChangeEvent event) {
		Integer dod = (Integer)view.getDod().getValue();
		if (dod!=null && abonne!=null)
			abonne.setDod(dod);
	}
	
	

	/**
	 * Acts only when the current checkbox component differs from the copy kept in the view's
	 * _igBug field. It then records the component and stores the checked state as 1 or 0;
	 * updaterLampe and updaterReveilhorsgrp follow the same pattern.
	 */
	public void updaterVip(ValueChangeEvent event) {
		if (!view.getVip().equals(view.getVip_igBug())) {
			view.setVip_igBug(view.getVip());
			if (abonne!=null) {
				boolean checked = view.getVip().isChecked();
				abonne.setVip(checked?1:0);
			}
		}
	}

	public void updaterLampe(ValueChangeEvent event) {
		if (!view.getLampe().equals(view.getLampe_igBug())) {
			view.setLampe_igBug(view.getLampe());
			if (abonne!=null) {
				boolean checked = view.getLampe().isChecked();
				abonne.setLampe(checked?1:0);
			}
		}
	}

	public void updaterReveilhorsgrp(ValueChangeEvent event) {
		if (!view.getReveilhorsgrp().equals(view.getReveilhorsgrp_igBug())) {
			view.setReveilhorsgrp_igBug(view.getReveilhorsgrp());
			if (abonne!=null) {
				boolean checked = view.getReveilhorsgrp().isChecked();
				abonne.setReveilhorsgrp(checked?1:0);
			}
		}
	}

	/**
	 * Same guard as updaterVip, applied to the wake-up hour field; the hour is stored as the
	 * string the field holds.
	 */
	public void updaterHeureReveil(ValueChangeEvent event) {
		if (!view.getHeurereveil().equals(view.getHeurereveil_igBug())) {
			view.setHeurereveil_igBug(view.getHeurereveil());
			String hr = (String)view.getHeurereveil().getValue();
			if (abonne!=null) {
				abonne.setHeurereveil(hr);
			}
		}
	}

	/**
	 * Acts only when the event's dropdown is not the same object as the last one recorded. It then
	 * stores the chosen group and, for a non-empty group, offers to copy that group's stored
	 * wake-up time.
	 */
	public void updaterGroupe(ValueChangeEvent event) {

		DropDownList ddlGroupe = (DropDownList) event.getComponent();
		if (view.getDdlGroupeLast()!=ddlGroupe) {
			view.setDdlGroupeLast(ddlGroupe);
			
			if (abonne!=null) {
				String groupe = (String) view.getDdlGroupe().getValue();
				abonne.setGroupe(groupe);
				
				ourvirFenetreInitDateReveilAbo(groupe);
			}
		}
	}
	
	/**
	 * Three states: null means the group wake-up check has not run; true means the user chose to
	 * apply this guest's wake-up time to the whole group; false means the times matched or the
	 * user declined. initDateReveilGrp resets it to null.
	 */
	private Boolean majDateHeureReveilGrp = null;

	/**
	 * Group's stored wake-up date and hour, loaded by coherenceHeureReveilGrp or
	 * ourvirFenetreInitDateReveilAbo.
	 */
	private Date dateReveilGrp = null;

	private String heureReveilGrp = null;

	/**
	 * Room and group flag captured by initTerminer during valider, so terminer, called later from
	 * the arrival window, works on the saved room after the form has been reset.
	 */
	private Chambre chaTerminer;

	private Sda sdaTerminer;

	private Boolean majReveilGrpTerminer;

	
	/**
	 * Returns false and opens a window when the guest's wake-up time differs from the one stored
	 * for the group; valider then stops until the user answers.
	 */
	public boolean coherenceHeureReveilGrp()
	{
		String groupe = (String) view.getDdlGroupe().getValue();
		boolean reveilhorsgrp = view.getReveilhorsgrp().isChecked();
		
		// Runs only on the first pass (flag still null), for a guest who is not outside the group
		// and has a non-empty group; on every other case the method returns true.
		if (majDateHeureReveilGrp==null && !reveilhorsgrp && groupe!=null && !groupe.isEmpty())
		{
			Date dateReveil = (Date) view.getDatereveil().getValue();
			String heureReveil = (String) view.getHeurereveil().getValue();
			
			// When the service returns null, dateReveilGrp and heureReveilGrp keep whatever values
			// they held before.
			Object[] dateEtHeureReveilDuGroupe = abonnesRoomService.getDateHeureReveilParGroupe(groupe, chambre.getEtablissement().getCompteur());
			if (dateEtHeureReveilDuGroupe!=null)
			{
				dateReveilGrp = (Date)dateEtHeureReveilDuGroupe[0];
				heureReveilGrp = (String)dateEtHeureReveilDuGroupe[1];
			}
			
			// Matches when both hours are null or equal, and the form date is null or equal to the
			// group date. Form 07:00 against group 07:00 on the same day gives false in the flag
			// and true. Form 06:30 against group 07:00 opens the window.
			if ((heureReveil==null ? heureReveilGrp==null : heureReveil.equals(heureReveilGrp))
				&& (dateReveil==null || (dateReveilGrp!=null && dateReveil.compareTo(dateReveilGrp)==0)))
			{
				majDateHeureReveilGrp = false;
				return true;
			}
			else
			{
				// The window's two buttons set the flag and call valider again, which then skips
				// this check because the flag is no longer null.
				AbstractViewGrid.ouvrirFenetre(view.getFenetreInitDateReveilGrp(), true);
				return false;
			}
		}
		
		return true;
	}

	/**
	 * Inline style that hides the "wake-up outside group" checkbox while no group is chosen.
	 */
	public String getCacherReveilHorsGrp() {
		
		String grp = (String) view.getDdlGroupe().getValue();
		
		if (grp!=null && !grp.isEmpty())
			return "";
		
		return "display:none;";

	}
	
	/**
	 * Shows the DOD field only when the room's Parsae supports it. For two PABX versions it also
	 * sets the guest's DOD from the protocol's catjopen value, so this getter changes abonne.
	 */
	public String getCacherDod() {
		
		Parsae parsae = getParsaeChambre();
		
		if (parsae!=null && parsae.isVersionAvecParaDod())
		{
			if (parsae.getVersionpabx().intValue() == Parsae.ALCATEL_OXO || parsae.getVersionpabx().intValue() == Parsae.ALCATEL_OXE)
			{
				try
				{
					// Falls back to 3 when catjopen is null or not an integer.
					abonne.setDod(Integer.parseInt(parsae.getProtocolesae().getCatjopen()));
				}catch (Exception e) {
					abonne.setDod(3);
				}
			}
			return "";
		}
		else
		{
			return "display:none;";
		}
	}
	/**
	 * Choices for the DOD list from the room's Parsae; an empty list when the room has none.
	 */
	public List<SelectItem> getDodItems() {
		Parsae parsae = getParsaeChambre();
		if (parsae!=null)
			return model.getDodItems(parsae);
		
		return new ArrayList<SelectItem>();
	}

	/**
	 * The room's own Parsae or, when it has none, the default one for its sourceacq. Returns null
	 * when no saved room is selected.
	 */
	private Parsae getParsaeChambre() {
		Parsae parsae = null;
		if (chambre!=null && chambre.getCompteur()!=null)
		{
			parsae = chambre.getParsae();
			if (parsae==null)
			{
				Parsae parsaeParDefaut = parsaeService.getParsaeDefautEtParSourceacq(chambre.getSourceacq().getSourceacq());
				if (parsaeParDefaut!=null)
					parsae = parsaeParDefaut;
			}
		}
		return parsae;
	}
	
	/**
	 * For a non-empty group with a stored wake-up time, loads that time and opens the window
	 * offering to copy it into the form. An empty group instead clears the guest's "outside group"
	 * flag to 0.
	 */
	private void ourvirFenetreInitDateReveilAbo(String groupe)
	{
		if (groupe!=null && !groupe.isEmpty())
		{
			Object[] dateEtHeureReveilDuGroupe = abonnesRoomService.getDateHeureReveilParGroupe(groupe, chambre.getEtablissement().getCompteur());
			if (dateEtHeureReveilDuGroupe!=null)
			{
				dateReveilGrp = (Date)dateEtHeureReveilDuGroupe[0];
				heureReveilGrp = (String)dateEtHeureReveilDuGroupe[1];
				AbstractViewGrid.ouvrirFenetre(view.getFenetreInitDateReveilAbo(), true);
			}
		}else{
			abonne.setReveilhorsgrp(0);
		}
	}
	
	/**
	 * Copies the group's wake-up date and hour into the form only; abonne receives them when
	 * valider reads the form.
	 */
	public void validerInitDateReveilAbo(ValueChangeEvent event)
	{
		view.getDatereveil().setValue(dateReveilGrp);
		view.getHeurereveil().setValue(heureReveilGrp);
		AbstractViewGrid.fermerFenetre(view.getFenetreInitDateReveilAbo());
	}
	
	public void annulerInitDateReveilAbo(ValueChangeEvent event)
	{
		AbstractViewGrid.fermerFenetre(view.getFenetreInitDateReveilAbo());
	}
	
	/**
	 * The user chose to apply this guest's wake-up time to the whole group: with the flag true,
	 * valider calls mergeAbonneRoomDateHeureReveilParGrp and passes true to the command threads.
	 * valider is run again from the start.
	 */
	public void validerInitDateReveilGrp(ValueChangeEvent event)
	{
		majDateHeureReveilGrp = true;
		AbstractViewGrid.fermerFenetre(view.getFenetreInitDateReveilGrp());
		valider(null);
	}
	
	
	/**
	 * The user declined: the guest is marked as outside the group (1), so its own wake-up time is
	 * kept, and valider runs again with the check already settled.
	 */
	public void annulerInitDateReveilGrp(ValueChangeEvent event)
	{
		majDateHeureReveilGrp = false;
		abonne.setReveilhorsgrp(1);
		AbstractViewGrid.fermerFenetre(view.getFenetreInitDateReveilGrp());
		
		valider(null);
	}
	
	/**
	 * Clears the group wake-up state so the next valider compares times again, and aligns the
	 * checkbox with the guest's reveilhorsgrp value.
	 */
	private void initDateReveilGrp() {
		majDateHeureReveilGrp = null; 
		heureReveilGrp = null;
		dateReveilGrp = null;
		view.getReveilhorsgrp().setChecked(abonne.getReveilhorsgrp().intValue() == 1);
	}
	
	/**
	 * Applies the filter fields, reloads the grid and returns the outcome "ok".
	 */
	public String rechercher() {

		initRecherche();
		model.initDataGrid();

		return "ok";
		
	}

	private void initRecherche() {
		String chambre = (String) rechercheView.getChambre().getValue();
		String lit = (String) rechercheView.getLit().getValue();
		
		recherche.setChambre(chambre);
		recherche.setLit(lit);
	}
	
	/**
	 * Entry point for a level: it clears the message, applies the filter, reloads the grid and
	 * drops the cached group list. It then recomputes every option flag from the establishment.
	 */
	public void initBean(String idNiv)
	{
		view.setMessageAAfficher("");
		initRecherche();
		this.idNiv = idNiv;
		model.initDataGrid();
		model.setDataGroupe(null);
		
		// The selected room's establishment takes precedence; otherwise the lookup uses the first
		// three characters of idNiv, which must therefore be at least three long.
		if (chambre!=null && chambre.getCompteur()!=null)
			etablissement = chambre.getEtablissement();
		else
			etablissement = etablissementService.getEtablissementParIdniv1(idNiv.substring(0, 3));
		
		boolean isPrepaiementPoste = false;
		if (etablissement!=null)
		{
			isPrepaiementPoste = etablissement.isPrepaiementPoste();
		}
		
		// Each establishment option is on only when its value is exactly 1; a missing
		// establishment turns it off.
		if (etablissement!=null && etablissement.getAcomptep().intValue()==1)
		{
			optionAcompteTel = true;
		}else{
			optionAcompteTel = false;
		}
		
		if (etablissement!=null && etablissement.getCoutfixe().intValue()==1)
		{
			optionCoutfixe = true;
		}else{
			optionCoutfixe = false;
		}
		
		if (etablissement!=null && etablissement.getCreditp().intValue()==1)
		{
			optionAvance = true;
		}else{
			optionAvance = false;
		}
		
		// SDA needs the global SDA option and is turned off for establishments with post
		// prepayment.
		optionSDA = RequestAnalyser.getGeneral().isSDAOption() && !isPrepaiementPoste;
		
		updateOptionsTvWifi();
		// Scrolls the grid back to the top after reloading.
		if (view.getGrid()!=null)
			view.getGrid().setScrollTopState(0);
	}

	/**
	 * Recomputes the TV and Wi-Fi flags. With no establishment all three flags are false.
	 */
	private void updateOptionsTvWifi()
	{
		boolean isPartv = false;
		// A parameter counts as set when it is neither null nor -1; for example, partv 2 enables
		// TV and partv -1 disables it.
		if (etablissement!=null && etablissement.getPartv()!=null && etablissement.getPartv()!=-1)
		{
			isPartv = true;
		}

		boolean isParwifi = false;
		if (etablissement!=null && etablissement.getParwifi()!=null && etablissement.getParwifi()!=-1)
		{
			isParwifi = true;
		}

		
		// An empty Chambre is not null, so after reinitFormulaireAbonneRoom this branch applies
		// and reads the empty room's flags.
		if (etablissement!=null && chambre!=null)
		{
			// In a room, TV also needs no corridor and a TV in the room, while Wi-Fi needs only no
			// corridor. For example, with global TV on, partv 2, no corridor and a TV in the room,
			// optionTv is true.
			setOptionTv(RequestAnalyser.getGeneral().isTv() && !chambre.isAvecCouloir() && chambre.isAvecTv() && isPartv);
			setOptionWifi(RequestAnalyser.getGeneral().isWifi() && !chambre.isAvecCouloir() && isParwifi);
			setOptionTvWifi(isOptionTv() || isOptionWifi());

		}else if (etablissement!=null)
		{
			setOptionTv(RequestAnalyser.getGeneral().isTv() && isPartv);
			setOptionWifi(RequestAnalyser.getGeneral().isWifi() && isParwifi);
			setOptionTvWifi(isOptionTv() || isOptionWifi());

		}else
		{
			setOptionTv(false);
			setOptionWifi(false);
			setOptionTvWifi(false);
		}
		
		
	}
	public boolean isOptionCoutfixe() {
		return optionCoutfixe;
	}


	public void setOptionCoutfixe(boolean optionCoutfixe) {
		this.optionCoutfixe = optionCoutfixe;
	}


	public void ajouter() {
	}
	
	/**
	 * The current moment plus one calendar day, keeping the time of day; 14:30 today gives 14:30
	 * tomorrow.
	 */
	private Date initDateFin() {
	   Calendar cal = Calendar.getInstance();
		   
	   cal.add(Calendar.DAY_OF_YEAR, 1);
	   return cal.getTime();
	}
	

	/**
	 * Adds the typed group to the dropdown's list, held in the model's ListDataModel, which must
	 * already be built. It then selects the group and clears the input.
	 */
	public void ajouterGroupe(ValueChangeEvent event) {
		
		ListDataModel dataGroupe = (ListDataModel)model.getDataGroupe();
		
		final List<SelectItem> items = (List<SelectItem>)dataGroupe.getWrappedData();
		
		String groupe = (String)view.getHitGroupe().getValue();
		// Only the emptiness test trims: " vip" is upper-cased and stored as " VIP", with the
		// leading space kept.
		if (groupe!=null && !groupe.trim().isEmpty())
		{
			groupe = formaterGroupe(groupe);
			if (!containsGroupe(groupe, items))
			{
				// New groups are inserted, then the whole list is sorted by value with a
				// case-sensitive String comparison.
				items.add(new SelectItem(groupe, groupe));
				
				 Collections.sort(items, new Comparator<SelectItem>() {
			            public int compare(
			            			final SelectItem i1, final SelectItem i2)
			            {
			                return ((String)i1.getValue()).compareTo((String)i2.getValue());
			            }
			        });
			}
			else
			{
				// A group already in the list offers its stored wake-up time, as choosing it in
				// the dropdown does.
				ourvirFenetreInitDateReveilAbo(groupe);
			}
			view.getDdlGroupe().setValue(groupe);
			view.getHitGroupe().setValue("");
			
		}
	}
	
	/**
	 * Exact, case-sensitive match on each item's value.
	 */
	private boolean containsGroupe(String groupe, List<SelectItem> items)
	{
		boolean retour = false;
		for (SelectItem item : items)
		{
			if (groupe.equals(item.getValue()))
			{
				return true;
			}
		}
		return retour;
	}
	
	private String formaterGroupe(String groupe)
	{
		return groupe.toUpperCase();
	}
	

	/**
	 * Adds the grid to the smart-refresh targets when the window changes state.
	 */
	public void stateChangeListener(StateChangeEvent event) {

		SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
		srm.addSmartRefreshId(view.getGrid().getClientId(FacesContext.getCurrentInstance()));
	}
	
	/**
	 * Validates the form and checks the guest into chambre. Every failure, including a
	 * TorvavelException for a broken rule, ends in the catch and is shown on the grid view. The
	 * method returns early when a confirmation window must open.
	 */
	public void valider(ValueChangeEvent event) {
		
		try {
			// Closes the loading window first, so it is closed even when a check below fails.
			RequestAnalyser.fermerFenChargementEnCours();
			view.resetMessage();
			viewFenetre.resetMessage();
			// Requires the profile flag 262144; without it the rights error is shown.
			if (!RequestAnalyser.isProfil(262144L)) {
				throw new TorvavelException("ERREUR_DROIT_INSUFFISANTS");
			}

			// Restores the grid scroll position saved in a hidden field; a missing or non-numeric
			// value gives 0.
			int scrollTopValue = 0;
			try {
				scrollTopValue = Integer.parseInt((String)view.getSaveScrollTop().getValue());
			} catch (Exception ex) {

			}
			view.getGrid().setScrollTopState(scrollTopValue);


			// A room without a compteur means nothing has been selected in the grid.
			if (chambre.getCompteur()==null)
				throw new TorvavelException("ERREUR_ABONNES_ROOM_SELECTION_CHAMBRE");

			
			DateChooser dcDeb = view.getDatedeb();
			DateChooser dcFin = view.getDatefin();
			
			// Both dates must be present and valid, and the start must be strictly before the end:
			// start equal to end or after it both raise the period error.
			if (dcDeb==null || dcDeb.getValue()==null || dcFin==null || dcFin.getValue()==null)
			{
				throw new TorvavelException("ERREUR_PERIODE_DATE_INVALIDE");
			}
			
			if (!dcDeb.isValid() || !dcFin.isValid())
			{
				throw new TorvavelException("ERREUR_PERIODE_DATE_INVALIDE");
			}
			
			if (dcDeb.getValue()!=null &&
				((Date)dcDeb.getValue()).after((Date)dcFin.getValue()))
			{
				throw new TorvavelException("ERREUR_PERIODE_DATE_INVALIDE");
			}
			
			if (dcDeb.getValue()!=null &&
			((Date)dcDeb.getValue()).compareTo((Date)dcFin.getValue())==0)
			{
				throw new TorvavelException("ERREUR_PERIODE_DATE_INVALIDE");
			}

			// The start date, already checked as present, is copied to the guest as a Timestamp.
			Date datedeb = (Date)view.getDatedeb().getValue();
			if (datedeb==null)
				throw new TorvavelException("ERREUR_PERIODE_DATE_INVALIDE");
			else
				abonne.setDatedeb(new Timestamp(datedeb.getTime()));
			// The end date is copied the same way; the else branch uses tomorrow at the current
			// time.
			Date datefin = (Date)view.getDatefin().getValue();
			
			if (datefin!=null) {
				abonne.setDatefin(new Timestamp(datefin.getTime()));
			}
			else
			{
				abonne.setDatefin(new Timestamp(initDateFin().getTime()));
			}

			// A null wake-up date leaves the guest's previous value in place.
			Date datereveil = (Date)view.getDatereveil().getValue();
			if (datereveil!=null)
				abonne.setDatereveil(new Timestamp(datereveil.getTime()));
			
			// The name is required; the error message receives the field label from the bundle.
			String nom = (String)view.getNom().getValue();
			if (nom == null || nom.trim().isEmpty())
				throw new TorvavelException("ERREUR_CHAMP_X_VIDE",new Object[]{(String)refreshMsg().get("ID_LIB_abonnes_nom")});
			else
				abonne.setNom(nom);


			// A blank group is treated as none. In that case the establishment's groupeforce, when
			// non-blank, is used: with groupeforce "G1" and an empty dropdown, the guest is saved
			// in "G1". etablissement must be set here.
			String groupe = (String)view.getDdlGroupe().getValue();
			if (groupe!=null && groupe.trim().isEmpty())
				groupe = null;

			if (groupe==null && etablissement.getGroupeforce()!=null && !etablissement.getGroupeforce().trim().isEmpty())
			{
				groupe = etablissement.getGroupeforce();
			}
			
			abonne.setGroupe(groupe);


			String prenom = (String)view.getPrenom().getValue();
			if (prenom!=null && prenom.trim().isEmpty())
				prenom = null;
			abonne.setPrenom(prenom);

			// A blank email becomes null; a non-null one must pass MailService.estEmailAdresse.
			// The error shows the field label and a sample format.
			String email = (String)view.getEmail().getValue();
			if (email!=null && email.trim().isEmpty())
				email = null;

			if (email!=null && !MailService.estEmailAdresse(email)) {
				Object[] para = {(String)refreshMsg().get("ID_LIB_abonnes_email"), "xxx@yyy.zz"}; 
				throw new TorvavelException("ERREUR_ATELIER_FORMAT_INCORRECT",para);
			}
			abonne.setEmail(email);
              
            String genre = (String) view.getGenre().getValue();
            abonne.setGenre(genre);
			
			// When the guest has a wake-up hour but no wake-up date, the date defaults to now.
			String heurereveil = (String)view.getHeurereveil().getValue();
			abonne.setHeurereveil(heurereveil);
			if (abonne.isHeureReveil())
			{
				if (datereveil==null)
				{
					abonne.setDatereveil(new Timestamp((new Date().getTime())));
				}
			}

			String notes = (String)view.getNotes().getValue();
			if (notes!=null && notes.trim().isEmpty())
				notes = null;
			
			abonne.setNotes(notes);
			
			String langue = (String)view.getLangue().getValue();
			abonne.setLangue(langue);
			
			// May open the group wake-up window and stop here; that window's buttons call valider
			// again.
			if (!coherenceHeureReveilGrp())
				return;
			
			///////////DOD////////////////////////
			Parsae parsae = getParsaeChambre();
			// DOD is stored only when the room's Parsae supports it and is cleared otherwise.
			if (parsae!=null && parsae.isVersionAvecParaDod())
			{
				Integer dod = (Integer)view.getDod().getValue();
				abonne.setDod(dod);
			}else
			{
				abonne.setDod(null);
			}

			// Throws on reservation conflicts, or opens the delete confirmation and stops.
			if (!gestionReservation())
				return;
			
			// Saves the guest on the room through the service, then attaches it to the in-memory
			// room.
			chambreService.mergeChambreSiAbonnesRoomNull(chambre, abonne);
			chambre.setAbonnes(abonne);
			
			// Only when the user chose to apply this guest's wake-up time to the whole group.
			if (majDateHeureReveilGrp!=null && majDateHeureReveilGrp)
			{
				abonnesRoomService.mergeAbonneRoomDateHeureReveilParGrp(abonne.getGroupe(), abonne.getDatereveil(), abonne.getHeurereveil(), chambre.getEtablissement().getCompteur());
			}
			
			loggerTraceActionUtilisateurChambreDebut(chambre);
			
			// Captures the room and the flag before reinitFormulaireAbonneRoom replaces chambre,
			// so terminer still sees them.
			initTerminer(chambre, majDateHeureReveilGrp);
			
			
			// The reservation used for this arrival is deleted once the guest is saved.
			if (reservation!=null)
			{
				reservationService.deleteReservation(reservation);
				reservation = null;
			}
			
			// Without any option window, the end entry is logged and the arrival commands go out
			// at once. With the window open, they wait for terminer unless isVesoul is set.
			boolean isFenetreArriveOuverte = ouvrirGestionArriveAbonne(chambre);
			
			if (!isFenetreArriveOuverte)
			{
				loggerTraceActionUtilisateurChambreFin(chaTerminer);
				cdeOuvrePoste(chambre, majDateHeureReveilGrp);
			}
			else
			{
				if (isVesoul)
				{
					loggerTraceActionUtilisateurChambreFin(chaTerminer);
					cdeTerminer(chaTerminer, majReveilGrpTerminer);
				}
			}

			// Refreshes and rebinds the grid, resets the form and drops the cached group list for
			// the next arrival.
			SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
			srm.addSmartRefreshId(view.getGrid().getClientId(FacesContext.getCurrentInstance()));
			model.initDataGrid();
			reinitFormulaireAbonneRoom();
			model.setDataGroupe(null);
			view.getGrid().dataBind();

		} catch (Exception ex) {

			ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
		}
	}
	
	/**
	 * Stores what terminer needs; it must run before terminer, which reads chaTerminer with no
	 * null check.
	 */
	public void initTerminer(Chambre chambre, Boolean reveilGrp)
	{
		chaTerminer = chambre;
		majReveilGrpTerminer = reveilGrp;
	}
	
	/**
	 * Writes a journal entry with the room label, the establishment label and the user name, using
	 * "?" when no user is logged in. It is skipped when the room or its establishment is null.
	 * loggerTraceActionUtilisateurChambreDebut writes the same fields under its own key.
	 */
	private void loggerTraceActionUtilisateurChambreFin(Chambre chambre)
	{
		if (chambre!=null && chambre.getEtablissement()!=null)
		{
			Motpasse user = RequestAnalyser.getUserLogin();
			String userNom = "?";
			if (user!=null)
				userNom = user.getNom();
			
			journalService.creerJournal(
				JournalUtil.getInfo("MSG_ACTION_USER_CHAMBRE_LIBRES_FIN", new Object[]{chambre.getChambre(), chambre.getEtablissement().getEtablissement(), userNom}),
				"MSG_ID_ACTION_USER", "3", Integer.valueOf(5));
		}
	}
	
	private void loggerTraceActionUtilisateurChambreDebut(Chambre chambre)
	{
		if (chambre!=null && chambre.getEtablissement()!=null)
		{
			Motpasse user = RequestAnalyser.getUserLogin();
			String userNom = "?";
			if (user!=null)
				userNom = user.getNom();
			
			journalService.creerJournal(
				JournalUtil.getInfo("MSG_ACTION_USER_CHAMBRE_LIBRES_DEBUT", new Object[]{chambre.getChambre(), chambre.getEtablissement().getEtablissement(), userNom}),
				"MSG_ID_ACTION_USER", "3", Integer.valueOf(5));
		}
	}
	
	/**
	 * Button of the arrival window: it logs the end, checks the SDA rule, then sends the remaining
	 * commands and closes the window.
	 */
	public void terminer(ValueChangeEvent event)
	{
		loggerTraceActionUtilisateurChambreFin(chaTerminer);
		// Resolves the Parsae as getParsaeChambre does, but for chaTerminer and with a service
		// bean fetched from the Spring context.
		IParsaeService parsaeService = (IParsaeService) SpringContextManager.getBean("parsaeService"); 
		Parsae parsae = chaTerminer.getParsae();
		if (parsae==null)
		{
			Parsae parsaeParDefaut = parsaeService.getParsaeDefautEtParSourceacq(chaTerminer.getSourceacq().getSourceacq());
			if (parsaeParDefaut!=null)
				parsae = parsaeParDefaut;
		}
		if (parsae!=null)
		{
			int version = parsae.getVersionpabx();
			// The SDA rule applies only to establishments with a confidential code and to the two
			// PABX versions tested.
			if (etablissement.isCodeConfidentiel() && (version==Parsae.ALCATEL_OXE || version==Parsae.ALCATEL_OXO))
			{
				ISdaService sdaService = (ISdaService) SpringContextManager.getBean("sdaService");
				Sda sda = sdaService.getSdaParIdChambre(chaTerminer.getCompteur());
				
				// When the room has no SDA, the SDA option is on and at least one free SDA exists,
				// virtual or not, an error is shown in the window and nothing is sent, so the
				// window stays open.
				if (sda==null && optionSDA)
				{
					List<Sda> sdaNonVirtuelle = sdaService.getSdaLibreParEtablissementTrierParDate1EtSda(chaTerminer.getEtablissement().getCompteur(), false);
					List<Sda> sdaVirtuelle = sdaService.getSdaLibreParEtablissementTrierParDate1EtSda(chaTerminer.getEtablissement().getCompteur(), true);
					boolean isSdaNonVirtuelle = sdaNonVirtuelle!=null && sdaNonVirtuelle.size() > 0;
					boolean isSdaVirtuelle = sdaVirtuelle!=null && sdaVirtuelle.size() > 0;
					
					if (isSdaNonVirtuelle || isSdaVirtuelle)
					{
						viewFenetre.ajouterMessage((String)msg.get("ERREUR_ARRIVE_SANS_SDA_POUR_ALCATEL"), "/resources/images/Exclamation24.png", true);
						return;
					}
				}
			}
		}
		
		// Runs asynchronously; the window closes before the commands finish.
		cdeTerminer(chaTerminer, majReveilGrpTerminer);
		AbstractViewGrid.fermerFenetre(view.getFenetre(), true);
	}
	
	/**
	 * Runs the same checks and save as valider. It has no forced group, no DOD handling and no
	 * journal entries. It also sends cdeOuvrePoste before opening the arrival window, whether or
	 * not that window opens.
	 */
	public void validerOLD(ValueChangeEvent event) {

		try {
			
			RequestAnalyser.fermerFenChargementEnCours();
			view.resetMessage();
			if (!RequestAnalyser.isProfil(262144L)) {
				throw new TorvavelException("ERREUR_DROIT_INSUFFISANTS");
			}

			int scrollTopValue = 0;
			try {
				scrollTopValue = Integer.parseInt((String)view.getSaveScrollTop().getValue());
			} catch (Exception ex) {

			}
			view.getGrid().setScrollTopState(scrollTopValue);


			if (chambre.getCompteur()==null)
				throw new TorvavelException("ERREUR_ABONNES_ROOM_SELECTION_CHAMBRE");

			
			DateChooser dcDeb = view.getDatedeb();
			DateChooser dcFin = view.getDatefin();
			
			if (dcDeb==null || dcDeb.getValue()==null || dcFin==null || dcFin.getValue()==null)
			{
				throw new TorvavelException("ERREUR_PERIODE_DATE_INVALIDE");
			}
			
			if (!dcDeb.isValid() || !dcFin.isValid())
			{
				throw new TorvavelException("ERREUR_PERIODE_DATE_INVALIDE");
			}
			
			if (dcDeb.getValue()!=null &&
				((Date)dcDeb.getValue()).after((Date)dcFin.getValue()))
			{
				throw new TorvavelException("ERREUR_PERIODE_DATE_INVALIDE");
			}
			
			if (dcDeb.getValue()!=null &&
			((Date)dcDeb.getValue()).compareTo((Date)dcFin.getValue())==0)
			{
				throw new TorvavelException("ERREUR_PERIODE_DATE_INVALIDE");
			}

			Date datedeb = (Date)view.getDatedeb().getValue();
			if (datedeb==null)
				throw new TorvavelException("ERREUR_PERIODE_DATE_INVALIDE");
			else
				abonne.setDatedeb(new Timestamp(datedeb.getTime()));
			Date datefin = (Date)view.getDatefin().getValue();
			
			if (datefin!=null) {
				abonne.setDatefin(new Timestamp(datefin.getTime()));
			}
			else
			{
				abonne.setDatefin(new Timestamp(initDateFin().getTime()));
			}

			Date datereveil = (Date)view.getDatereveil().getValue();
			if (datereveil!=null)
				abonne.setDatereveil(new Timestamp(datereveil.getTime()));
			
			String nom = (String)view.getNom().getValue();
			if (nom == null || nom.trim().isEmpty())
				throw new TorvavelException("ERREUR_CHAMP_X_VIDE",new Object[]{(String)refreshMsg().get("ID_LIB_abonnes_nom")});
			else
				abonne.setNom(nom);


			String groupe = (String)view.getDdlGroupe().getValue();
			if (groupe!=null && groupe.trim().isEmpty())
				groupe = null;
			
			abonne.setGroupe(groupe);


			String prenom = (String)view.getPrenom().getValue();
			if (prenom!=null && prenom.trim().isEmpty())
				prenom = null;
			abonne.setPrenom(prenom);

			String email = (String)view.getEmail().getValue();
			if (email!=null && email.trim().isEmpty())
				email = null;

			if (email!=null && !MailService.estEmailAdresse(email)) {
				Object[] para = {(String)refreshMsg().get("ID_LIB_abonnes_email"), "xxx@yyy.zz"}; 
				throw new TorvavelException("ERREUR_ATELIER_FORMAT_INCORRECT",para);
			}
			abonne.setEmail(email);
              
            String genre = (String) view.getGenre().getValue();
            abonne.setGenre(genre);
			
			String heurereveil = (String)view.getHeurereveil().getValue();
			abonne.setHeurereveil(heurereveil);
			if (abonne.isHeureReveil())
			{
				if (datereveil==null)
				{
					abonne.setDatereveil(new Timestamp((new Date().getTime())));
				}
			}

			String notes = (String)view.getNotes().getValue();
			if (notes!=null && notes.trim().isEmpty())
				notes = null;
			
			abonne.setNotes(notes);
			
			String langue = (String)view.getLangue().getValue();
			abonne.setLangue(langue);
			
			if (!coherenceHeureReveilGrp())
				return;
			
			if (!gestionReservation())
				return;
			
			chambreService.mergeChambreSiAbonnesRoomNull(chambre, abonne);
			chambre.setAbonnes(abonne);
			
			if (majDateHeureReveilGrp!=null && majDateHeureReveilGrp)
			{
				abonnesRoomService.mergeAbonneRoomDateHeureReveilParGrp(abonne.getGroupe(), abonne.getDatereveil(), abonne.getHeurereveil(), chambre.getEtablissement().getCompteur());
			}
			
			cdeOuvrePoste(chambre, majDateHeureReveilGrp);
			
			if (reservation!=null)
			{
				reservationService.deleteReservation(reservation);
				reservation = null;
			}
			
			ouvrirGestionArriveAbonne(chambre);

			SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
			srm.addSmartRefreshId(view.getGrid().getClientId(FacesContext.getCurrentInstance()));
			model.initDataGrid();
			reinitFormulaireAbonneRoom();
			model.setDataGroupe(null);
			view.getGrid().dataBind();
		} catch (Exception ex) {
			ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
		}
	}

	/**
	 * Checks reservations before saving. It throws on conflicts and returns false when the delete
	 * confirmation has been opened.
	 */
	private boolean gestionReservation() throws TorvavelException
	{
		// The loaded reservation's id, or null when none is loaded, is passed along with the
		// period held in the datedeb and datefin fields.
		Integer idReservation = null;
		if (reservation!=null)
			idReservation = reservation.getCompteur();
		
		boolean isPlageDateReservee = reservationService.isReservationDejaReservee(datedeb, datefin, idReservation, chambre.getCompteur());		
		if (isPlageDateReservee)
			throw new TorvavelException("ERREUR_RESERVATION_DATE_DEJA_RESERVEE");
		
		// Today's reservation on this room blocks the arrival unless it is the one loaded. With id
		// 12 loaded, a reservation 12 passes and a reservation 15 throws. With none loaded, any
		// reservation today throws.
		Reservation reservationChambre = reservationService.getReservationAujourdhuiParIdChambre(chambre.getCompteur());
		if (reservationChambre!=null)
		{
			if (reservation!=null && !reservationChambre.getCompteur().equals(reservation.getCompteur()))
			{
				throw new TorvavelException("ERREUR_RESERVATION_DEJA_EXISTANTE_SUR_AUTRE_CHAMBRE");
			}
			else if (reservation==null && reservationChambre!=null)
			{
				throw new TorvavelException("ERREUR_RESERVATION_DEJA_EXISTANTE_SUR_AUTRE_CHAMBRE");
			}
		}
		
		// The first pass with a loaded reservation asks for confirmation; reservationConfSuppOui
		// sets the flag and runs valider again.
		if (reservation!=null && !confSuppReservation)
		{
			AbstractViewGrid.ouvrirFenetre(view.getFenResConfSupp(), true);
			return false;
		}
		
		return true;
	}
	
	public void reservationConfSuppOui(ValueChangeEvent event)
	{
		confSuppReservation = true;
		valider(event);
	}
	
	/**
	 * An empty old value counts as null. ("", null) gives false, ("", "x") gives true, ("a", null)
	 * gives true, and (null, "") gives true because the new value is not null.
	 */
	private boolean isChampModifier(String ancienChamp, String nouveauChamp)
	{
		boolean modifier = false;
		
		ancienChamp = "".equals(ancienChamp)?null:ancienChamp;
		
		if ((ancienChamp==null && nouveauChamp!=null) ||
			(ancienChamp!=null && !ancienChamp.equals(nouveauChamp)))
		{
			modifier = true;
		}
		
		return modifier;
	}
	
	/**
	 * True when exactly one date is null, or when both are set and not equal to the millisecond;
	 * two nulls give false.
	 */
	private boolean isChampModifier(Date oldDate, Date newDate)
	{
		boolean modifier = false;
		
		if (oldDate!=null && newDate==null)
		{
			modifier = true;
		}
		else if (newDate!=null && oldDate==null)
		{
			modifier = true;
		}
		else if (oldDate!=null && !oldDate.equals(newDate))
		{
			modifier = true;
		}
		
		return modifier;
	}
	
	/**
	 * Sends the arrival and post-opening commands on a new thread, so valider returns before they
	 * finish and does not see their exceptions. The room reference is captured, so later changes
	 * to the chambre field do not affect it.
	 */
	private void cdeOuvrePoste(final Chambre chambre, final Boolean majDateHeureReveilGrp)
	{
		new Thread(new Runnable() {
			public void run() {
				boolean reveilGrp = false;
				if (majDateHeureReveilGrp!=null && majDateHeureReveilGrp)
				{
					reveilGrp = true;
				}
				autocommandeService.cdeArriverAbonneAvecMajAnnuaire(chambre,reveilGrp);
				autocommandeService.cdeOuvrirPosteSiAucunAcompte(chambre);
			}
		  }).start();
	}
	
	/**
	 * Same threading as cdeOuvrePoste, but follows the arrival command with cdeEtatSoldeAbonne.
	 */
	private void cdeTerminer(final Chambre chambre, final Boolean majDateHeureReveilGrp)
	{
		new Thread(new Runnable() {
			public void run() {
				boolean reveilGrp = false;
				if (majDateHeureReveilGrp!=null && majDateHeureReveilGrp)
				{
					reveilGrp = true;
				}
				autocommandeService.cdeArriverAbonneAvecMajAnnuaire(chambre,reveilGrp);
				autocommandeService.cdeEtatSoldeAbonne(chambre);
			}
		  }).start();
	}
	
	public Integer getChambreCompteur()
	{
		if (chambre!=null) return chambre.getCompteur();
		return null;
	}

	/**
	 * Prepares and opens the arrival window when any option is on and returns true; otherwise it
	 * returns false and valider sends the commands itself.
	 */
	private boolean ouvrirGestionArriveAbonne(Chambre chambre)
	{
		// TV and Wi-Fi flags are recomputed for this room before the tabs are chosen.
		updateOptionsTvWifi();
		chambreLib = chambre.getChambre();
		// With neither deposit option on, the deposit controller is still initialised for this
		// room with the telephone-deposit type.
		if(!optionAcompteTel && !optionAvance)
		{
			acompteTelBean.initBeanChaLib(chambre,Caisse.TYPE_ACTION_ACOMPTE_TEL);
		}
		if (optionSDA || optionAcompteTel || optionCoutfixe || optionAvance || optionTvWifi)
		{
			if (optionSDA || optionAcompteTel || optionAvance)
			{
				view.getTiAcompteTel().setSelected(true);

				if (optionSDA)
				{
					sdaChaBean.initBean(chambre);
				}
				// A telephone deposit takes precedence over an establishment advance when both
				// options are on.
				if (optionAcompteTel)
				{
					acompteTelBean.initBeanChaLib(chambre,Caisse.TYPE_ACTION_ACOMPTE_TEL);
				}
				else if (optionAvance)
				{
					acompteTelBean.initBeanChaLib(chambre,Caisse.TYPE_ACTION_AVANCE_ETABLISSEMENT);
				}
			}
			// The fixed-cost tab also gets the guest, for its automatic fixed costs.
			if (optionCoutfixe)
			{
				coutfixeBean.initBean(chambre, Chambre.Type.LIBRE);
				coutfixeBean.initCoutFixeAutoAbonne(abonne);
			}
			
			if (optionTv)
			{
				tvBean.initBean(chambre);
			}
			
			if (optionWifi)
			{
				wifiBean.initBean(chambre);
			}
			
			AbstractViewGrid.ouvrirFenetre(view.getFenetre(), true);
			
			return true;
		}
		
		return false; 
	}
	
	/**
	 * Same preparation as ouvrirGestionArriveAbonne, without the initial deposit setup when both
	 * deposit options are off and without a return value.
	 */
	private void ouvrirGestionArriveAbonneOLD(Chambre chambre)
	{
		updateOptionsTvWifi();
		chambreLib = chambre.getChambre();
		if (optionSDA || optionAcompteTel || optionCoutfixe || optionAvance || optionTvWifi)
		{
			if (optionSDA || optionAcompteTel || optionAvance)
			{
				view.getTiAcompteTel().setSelected(true);

				if (optionSDA)
				{
					sdaChaBean.initBean(chambre);
				}
				if (optionAcompteTel)
				{
					acompteTelBean.initBeanChaLib(chambre,Caisse.TYPE_ACTION_ACOMPTE_TEL);
				}
				else if (optionAvance)
				{
					acompteTelBean.initBeanChaLib(chambre,Caisse.TYPE_ACTION_AVANCE_ETABLISSEMENT);
				}
			}
			if (optionCoutfixe)
			{
				coutfixeBean.initBean(chambre, Chambre.Type.LIBRE);
				coutfixeBean.initCoutFixeAutoAbonne(abonne);
			}
			
			if (optionTv)
			{
				tvBean.initBean(chambre);
			}
			
			if (optionWifi)
			{
				wifiBean.initBean(chambre);
			}
			
			AbstractViewGrid.ouvrirFenetre(view.getFenetre(), true);
		}
	}
	
	public void reinitFormulaire(ValueChangeEvent event)
	{
		view.resetMessage();
		reinitFormulaireAbonneRoom();
	}

	/**
	 * Starts a new arrival: a new empty room and guest, default dates, a cleared group wake-up
	 * state and no reservation. The defaults are then pushed into every form field.
	 */
	private void reinitFormulaireAbonneRoom() {
		chambre = new Chambre();                       
		abonne = new AbonnesRoom();
		
		// Must run before the form fields below are set, because datedeb and datefin are read from
		// the fields it resets.
		initDate();
		
		initDateReveilGrp();
		
		reservationBean.setIdChambreReservation(null);
		reservation = null;
		confSuppReservation = false;
		
		view.getNom().setValue(abonne.getNom());
		view.getPrenom().setValue(abonne.getPrenom());
		view.getDatedeb().setValue(datedeb);
		view.getDatefin().setValue(datefin);
		view.getDatereveil().setValue(null);
		view.getHeurereveil().setValue(null);
		view.getEmail().setValue(abonne.getEmail());
		view.getDdlGroupe().setValue("");
		view.getGenre().setValue(abonne.getGenre());
		view.getLampe().setChecked(abonne.getLampe()==1);
		view.getVip().setChecked(abonne.getVip()==1);
		view.getLangue().setValue(abonne.getLangue());
		view.getNotes().setValue(abonne.getNotes()); 
		view.getDnd().setValue(abonne.getDnd());

	}


	/**
	 * Queries the model with the current level and filter on every call.
	 */
	public List getDataGrid() {

		return model.getDataGrid(chambreService, idNiv, recherche);

	}
	
	/**
	 * Looks up the establishment from idNiv on each call and lists its groups; the establishment
	 * id is null when none is found.
	 */
	public DataModel getGroupeItems() {
		Etablissement etb = etablissementService.getEtablissementParIdniv1(idNiv.substring(0, 3));
		Integer idEtb = null;
		if (etb!=null)
			idEtb = etb.getCompteur();
		return model.groupeItems(abonnesRoomService, refreshMsg(), idEtb);
	}

	public AbstractViewGrid getView() {

		return view;
	}

	public void rowValueChangeListener(RowValueChangeEvent e) {
	}

	public void supprimer() {
	}

	public Model getModel() {

		return model;
	}

	public IChambreService getChambreService() {
		return chambreService;
	}

	
	public void setView(ChambresLibresView view) {
		this.view = view;
	}


	public void setModel(ChambresLibresModel model) {
		this.model = model;
	}


	public void setChambreService(IChambreService chambreService) {
		this.chambreService = chambreService;
	}


	public String getIdNiv() {
		return idNiv;
	}


	public void setIdNiv(String idNiv) {
		this.idNiv = idNiv;
	}


	private boolean isNivLibInit = false;
	private String  chambreLib;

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


	/**
	 * Recomputed on every call as "level1 > level2" (libniv1 "A" and libniv2 "B" give "A > B"), or
	 * "" when libniv1 is null. A value set through the setter is overwritten on the next read.
	 */
	public String getFormaterChambreService() {
		if (chambre.getLibniv1()!=null)
			formaterChambreService = new StringBuilder(chambre.getLibniv1()).append(" > ").append(chambre.getLibniv2()).toString();
		else{
			formaterChambreService = "";
		}

		return formaterChambreService;
	}


	public void setFormaterChambreService(String formaterChambreService) {
		this.formaterChambreService = formaterChambreService;
	}

	public IAbonnesRoomService getAbonnesRoomService() {
		return abonnesRoomService;
	}


	public void setAbonnesRoomService(IAbonnesRoomService abonnesRoomService) {
		this.abonnesRoomService = abonnesRoomService;
	}

	/**
	 * Creates a guest if none exists and fills an empty language from the system locale, so
	 * reading it through this getter changes abonne.
	 */
	public AbonnesRoom getAbonne() {
		if (abonne == null)
		abonne = new AbonnesRoom();
		if (abonne!=null)
		{
			if (abonne.getLangue()==null || abonne.getLangue().isEmpty())
			{
				String idLangue = LocaleUtil.getIdLangueParLocaleSystem();
				abonne.setLangue(idLangue);
			}
		}
		return abonne;
	}


	public void setAbonne(AbonnesRoom abonne) {
		this.abonne = abonne;
	}


	public Date getDatedeb() {
		return datedeb;
	}


	public void setDatedeb(Date datedeb) {
		this.datedeb = datedeb;
	}


	public Date getDatefin() {

		return datefin;
	}


	public void setDatefin(Date datefin) {
		this.datefin = datefin;
	}

	/**
	 * Built once and cached. The tooltip comes from the bundle and a click calls the page script
	 * cocher('ajouterGroupe').
	 */
	public String getBoutonFlecheGauche() {

		if (boutonFlecheGauche == null) {
			StringBuilder btn = new StringBuilder();
			btn.append("<table border=\"0\" style=\"display:inline;margin-left:5px\" title=\"")
			.append((String)refreshMsg().get("TOOLTIP_AJOUTER_GROUPE"))
			.append("\">")
			.append("<tr>")
			.append("<td valign=\"middle\" align=\"center\"")
			.append(" onclick=\"cocher('ajouterGroupe');\"")
			.append(" class=\"selectGaucheBouton\"")
			.append(" onmouseover=\"this.className='selectGaucheBoutonHover'\"")
			.append(" onmouseout=\"this.className='selectGaucheBouton'\"")
			.append(" onmousedown=\"this.className='selectGaucheBoutonActive'\"")
			.append(" onmouseup=\"this.className='selectGaucheBoutonHover'\">&nbsp;&nbsp;")
			.append("</td>")
			.append("</tr>")
			.append("</table>");
			boutonFlecheGauche = btn.toString();
		}

		return boutonFlecheGauche;
	}


	public void setBoutonFlecheGauche(String boutonFlecheGauche) {
		this.boutonFlecheGauche = boutonFlecheGauche;
	}


	public Chambre getChambre() {
		return chambre;
	}


	public String getChambreLib() {
		return chambreLib;
	}


	public void setChambreLib(String chambreLib) {
		this.chambreLib = chambreLib;
	}


	public void setChambre(Chambre chambre) {
		this.chambre = chambre;
	}


	public SdaChaController getSdaChaBean() {
		return sdaChaBean;
	}


	public void setSdaChaBean(SdaChaController sdaChaBean) {
		this.sdaChaBean = sdaChaBean;
	}


	public RechercheChambre getRecherche() {
		return recherche;
	}


	public void setRecherche(RechercheChambre recherche) {
		this.recherche = recherche;
	}


	public RechercheChambreView getRechercheView() {
		return rechercheView;
	}


	public void setRechercheView(RechercheChambreView rechercheView) {
		this.rechercheView = rechercheView;
	}


	public void refreshGrid() {
		view.refreshGrid();
	}


	/**
	 * Panel heights depend on the active options. With fixed costs on and no deposit option, the
	 * SDA panel grows from 200px to 530px.
	 */
	public String getStyleOptionSda() {
		if (!isOptionAcomptes() && isOptionCoutfixe())
			return "height:530px";
		
		return "height:200px";
	}
	
	public String getStyleOptionAcomptes() {
		if (!isOptionSDA() && isOptionCoutfixe())
			return "height:530px";

		return "height:300px";
	}
	
	/**
	 * Grid height and page size follow the same rule as getStyleOptionAcomptes: 425 and 15 without
	 * SDA but with fixed costs, 190 and 5 otherwise.
	 */
	public String getHeightGridAcomptes() {
		if (!isOptionSDA() && isOptionCoutfixe())
			return "425";

		return "190";
	}
	
	public String getPageSizeGridAcomptes() {
		if (!isOptionSDA() && isOptionCoutfixe())
			return "15";

		return "5";
	}
	
	/**
	 * The first match wins: 720px with fixed costs, TV, Wi-Fi, or SDA with deposits; 400px with
	 * SDA and no deposits; 500px otherwise.
	 */
	public String getStyleFenetre() {
		if (isOptionCoutfixe() || (isOptionSDA() && isOptionAcomptes()) || isOptionTv() || isOptionWifi())
			return "height:720px";
		
		if (isOptionSDA() && !isOptionAcomptes())
			return "height:400px";
		
		return "height:500px";
	}
	
	public MyDateChooserConverter getMyDateChooserConverter() {
		return myDateChooserConverter;
	}


	public void setMyDateChooserConverter(MyDateChooserConverter myDateChooserConverter) {
		this.myDateChooserConverter = myDateChooserConverter;
	}


	public CoutfixeController getCoutfixeBean() {
		return coutfixeBean;
	}


	public void setCoutfixeBean(CoutfixeController coutfixeBean) {
		this.coutfixeBean = coutfixeBean;
	}


	public AcompteTelController getAcompteTelBean() {
		return acompteTelBean;
	}


	public void setAcompteTelBean(AcompteTelController acompteTelBean) {
		this.acompteTelBean = acompteTelBean;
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
	
	/**
	 * True when either the telephone deposit or the establishment advance is on.
	 */
	public boolean isOptionAcomptes() {
		if (optionAcompteTel || optionAvance) return true;
		return false;
	}


	public void setOptionAcompteTel(boolean optionAcompteTel) {
		this.optionAcompteTel = optionAcompteTel;
	}


	public IEtablissementService getEtablissementService() {
		return etablissementService;
	}


	public void setEtablissementService(IEtablissementService etablissementService) {
		this.etablissementService = etablissementService;
	}


	public IAutocommandeService getAutocommandeService() {
		return autocommandeService;
	}


	public void setAutocommandeService(IAutocommandeService autocommandeService) {
		this.autocommandeService = autocommandeService;
	}
	
	/**
	 * Reloads the room from the service on each call; 0.0 when no saved room is selected or the
	 * room has no guest.
	 */
	public Double getAcompteAbonne()
	{
		double acompteAbonne = 0.0;
		if (chambre!=null && chambre.getCompteur()!=null)
		{
			Chambre c = chambreService.getChambreAbonnesParId(chambre.getCompteur());
			if (c.getAbonnes()!=null)
				acompteAbonne = c.getAbonnes().getAcompte();
		}
		return acompteAbonne;
	}

	/**
	 * Reads the credit from the stored room on each call; 0.0 when no saved room is selected.
	 */
	public Double getCreditAbonne()
	{
		double creditAbonne = 0.0;
		if (chambre!=null && chambre.getCompteur()!=null)
		{
			Chambre c = chambreService.getChambreAbonnesParId(chambre.getCompteur());
			AbonnesRoom a = c.getAbonnes();
			
			// A stored room without a guest also gives 0.0.
			if (a!=null)
				creditAbonne = a.getCredit();
		}
		return creditAbonne;
	}

	public IAutocommandeStatsService getAutocommandeStatsService() {
		return autocommandeStatsService;
	}


	public void setAutocommandeStatsService(IAutocommandeStatsService autocommandeStatsService) {
		this.autocommandeStatsService = autocommandeStatsService;
	}


	public ReservationLineaireController getReservationBean() {
		return reservationBean;
	}


	public void setReservationBean(ReservationLineaireController reservationBean) {
		this.reservationBean = reservationBean;
	}


	public boolean isOptionAvance() {
		return optionAvance;
	}


	public void setOptionAvance(boolean optionAvance) {
		this.optionAvance = optionAvance;
	}


	/**
	 * Style classes for the notes and VIP markers: button classes when the guest has notes or is
	 * VIP, "cjVide" otherwise.
	 */
	public String getStyleNotes()
	{
		if (abonne!=null && abonne.getNotes()!=null && !abonne.getNotes().isEmpty())
			return "ui-button ui-widget ui-state-default ui-corner-all ui-button-text-icon-primary";
		return "cjVide";
	}
	
	public String getStyleNotesIconeInfo()
	{
		if (abonne!=null && abonne.getNotes()!=null && !abonne.getNotes().isEmpty())
			return "ui-button-icon-primary ui-icon ui-icon-info";
		return "cjVide";
	}
	
	public String getStyleVip()
	{
		if (abonne!=null && abonne.getVip()!=null && abonne.getVip()==1)
			return "ui-button ui-widget ui-state-default ui-corner-all ui-button-text-icon-primary";
		return "cjVide";
	}
	
	public String getStyleVipIconeInfo()
	{
		if (abonne!=null && abonne.getVip()!=null && abonne.getVip()==1)
			return "ui-button-icon-primary ui-icon ui-icon-info";
		return "cjVide";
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


	public WifiController getWifiBean() {
		return wifiBean;
	}


	public void setWifiBean(WifiController wifiBean) {
		this.wifiBean = wifiBean;
	}


	public ChambresLibresFenetreView getViewFenetre() {
		return viewFenetre;
	}


	public void setViewFenetre(ChambresLibresFenetreView viewFenetre) {
		this.viewFenetre = viewFenetre;
	}


	public IJournalService getJournalService() {
		return journalService;
	}


	public void setJournalService(IJournalService journalService) {
		this.journalService = journalService;
	}


	public IParsaeService getParsaeService() {
		return parsaeService;
	}


	public void setParsaeService(IParsaeService parsaeService) {
		this.parsaeService = parsaeService;
	}
	
}
