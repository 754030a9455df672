/*
 * Runs a JSF room-booking calendar: a grid with one row per room and one HTML cell per day, plus a
 * pop-up window for creating, editing or deleting a reservation. initGrid rebuilds the grid
 * columns from getMetaData and rebinds it, while getData fills the cached rows from the rooms
 * loaded for the current level and search criteria. Each cell's onclick leads to libre, occuper or
 * reserver, which set the mode and fill the window fields. validerReservation then checks those
 * fields in initValeurReservation and saves or merges according to the mode, and
 * supprimerReservation deletes only in RESERVER mode. The mode, current reservation, start date
 * and cached rows are kept on the controller between requests, so a cell action has to run before
 * its validation or deletion.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.room.AbonnesRoom;
import com.torvavel.vtp.metier.room.Chambre;
import com.torvavel.vtp.metier.room.Etablissement;
import com.torvavel.vtp.metier.room.RechercheChambre;
import com.torvavel.vtp.metier.room.Reservation;
import com.torvavel.vtp.metier.room.service.IChambreService;
import com.torvavel.vtp.metier.room.service.IEtablissementService;
import com.torvavel.vtp.metier.room.service.IReservationService;
import com.torvavel.vtp.metier.service.impl.MailService;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.vtp.metier.util.DateUtil;
import com.torvavel.web.jsf.bean.ReservationCalendrierIHM;
import com.torvavel.web.jsf.grid.ColumnMetaData;
import com.torvavel.web.jsf.grid.DataSource;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.ReservationModel;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.RechercheChambreView;
import com.torvavel.web.jsf.view.ReservationFenetreView;
import com.torvavel.web.jsf.view.ReservationView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.ibm.icu.text.SimpleDateFormat;
import com.lorvotor.faces.grid.component.Column;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;
import com.lorvotor.faces.shared.version.UnificationHelper;
import com.lorvotor.faces.shared.version.UnifiedOutput;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.faces.component.UIOutput;
import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;

import org.apache.myfaces.shared_tomahawk.renderkit.html.util.HTMLEncoder;

/**
 * ReservationController
 * un controleur de gestion graphique de l'etat des ressources (chambres,
 * ateliers, etc).
 * 
 */
public class ReservationController {
	/* vues d'etats */
	private enum Mode { AUCUN, LIBRE, OCCUPER, RESERVER }

	/* Etat courant du bean */
	private Mode mode;

	/* vues et tables graphiques */
	private ReservationView view;
	private RechercheChambreView viewRech;
	/**
	 * Window view whose messages are cleared on each cell action and which receives validation
	 * errors through ExceptionHandler.
	 */
	private ReservationFenetreView viewFen;
	private ReservationModel model;
	private GridView grid;

	/**
	 * Services are injected through the setters below and stay null until then; the constructor
	 * does not use them.
	 */
	private IReservationService reservationService;
	private IChambreService chambreService;
	private INiveauxService niveauxService;
	
	/* criteres de recherches */
	private RechercheChambre recherche = new RechercheChambre();
	
	/* etablissement geres */
	private IEtablissementService etablissementService;

	/* affichage durant 10 jours par defaut */
	private int nbJours = 10;
	/**
	 * One more column than nbJours because the grid starts on the day before dateDeb: with the
	 * default 10 the grid shows 11 day columns. initGrid recomputes this value from nbJours.
	 */
	private int nbJoursAffiche = nbJours + 1;

	/* par defaut l'identifiant du niveau 1 est la racine */
	private String idNiv = "racine";

	/* dates par defaut a la date du jour */
	private Date dateDeb = new java.util.Date();

	/**
	 * ICU format with no explicit locale, used both to write the day into free-cell onclicks and
	 * to parse it back in libre.
	 */
	private SimpleDateFormat formatDateMondiale = new SimpleDateFormat("yyyy/MM/dd");
	/**
	 * Long date style in the browser locale, built once in the constructor and used only for the
	 * date shown in free-cell tooltips.
	 */
	private DateFormat dateFormatChaLibre = null;
	
	/* les chambres affichees sous formes de lignes durant une periode */
	private Chambre chambre;

	/* les reservations */
	private Reservation reservation;

	/* les dates de reservations */
	private Date dateArrivee;
	/**
	 * Set by libre only; initValeurReservation reads the dates from the view components, not from
	 * these fields.
	 */
	private Date dateDepart;
	private Date dateReservation;

	/**
	 * Stays null until initBean; libre attaches it to each new reservation.
	 */
	private Etablissement etablissement = null;

	private JsfResourceBundle msg;

	/* traductions diverses */
	private final String OUI;
	private final String NON;

	/**
	 * Les donnees affichees sous forme d'un grand tableau
	 */
	private List<ReservationCalendrierIHM> data = null;

	/**
	 * le constructeur
	 */
	public ReservationController() {
		// Needs a current FacesContext, since it reads the msg bundle and, through getLocaleNav,
		// the dateBean locale.
		view = new ReservationView();
		viewRech = new RechercheChambreView();
		viewFen = new ReservationFenetreView();
		model = new ReservationModel();

		chambre = new Chambre();
		reservation = new Reservation();

		dateFormatChaLibre = DateFormat.getDateInstance(DateFormat.LONG, getLocaleNav());

		FacesContext fc = FacesContext.getCurrentInstance();
		msg = (JsfResourceBundle) fc.getApplication().createValueBinding("#{msg}").getValue(fc);
		// The span markup is written with entities (&lt;, &gt;, &#47; for the slash) because these
		// strings go inside the double-quoted attrTooltip value of free cells, where raw markup
		// would break the attribute.
		OUI = new StringBuilder("&lt;span style='color:green'&gt;")
		.append((String) msg.get("OUI"))
		.append("&lt;&#47;span&gt;").toString();
		NON = new StringBuilder("&lt;span style='color:red'&gt;")
		.append((String) msg.get("NON"))
		.append("&lt;&#47;span&gt;").toString();
	}

	/**
	 * Cette methode est lancee sur le changement du nombre de jours
	 * 
	 * @param event
	 */
	public void onChangeNbJours(ValueChangeEvent event) {

		// Rebuilds only when the component recorded as last seen differs from the current nbJours
		// component, then records it, so repeated events for the same component do nothing.
		if (view.getNbJoursIGBug() != view.getNbJours()) {
			RequestAnalyser.fermerFenChargementEnCours();

			view.setNbJoursIGBug(view.getNbJours());
			// The new count feeds initGrid, which derives nbJoursAffiche from it.
			nbJours = (Integer) view.getNbJours().getValue();

			initGrid();
		}
	}

	/**
	 * initialisation du grid par programmation
	 */
	public void setGrid(GridView grid) {
		this.grid = grid;

		// Builds columns only for an empty grid, so binding an already built grid on a later
		// request keeps its columns.
		if (grid.getChildren().isEmpty()) {
			initGrid();
		}
	}

	public GridView getGrid() {
		// Each read of the property with a grid bound rebuilds columns and rows and reruns the
		// room query, because initGrid clears the cached data.
		if (grid != null) {
			initGrid();
		}
		return grid;
	}

	/**
	 * rafraichir reload la grid
	 * 
	 * @param event
	 */
	public void rafraichir(ValueChangeEvent event) {
		RequestAnalyser.fermerFenChargementEnCours();

		initGrid();
	}

	/**
	 * Construit la source de donnees de la grid
	 */
	private DataSource getDataSource() {
		// Arguments are evaluated left to right, so getMetaData runs first and refreshes dateDeb
		// from the view before getData uses it to place the cells.
		return new DataSource(getMetaData(), getData());
	}

	/**
	 * Initialisation du bean
	 * 
	 * @param idNiv
	 */
	public void initBean(String idNiv) {
		view.setMessageAAfficher("");
		
		/* import par defaut des criteres de recherches */
		initRecherche();
		// Resolves the establishment for the level id; clearing data makes the next getData query
		// again with the new idNiv, but the grid columns are not rebuilt here.
		etablissement = etablissementService.getEtablissementParIdniv1(idNiv);
		this.idNiv = idNiv;
		data = null;
	}

	/**
	 * Lance la requete de recherche
	 * 
	 * @return
	 */
	public String rechercher() {
		// Copies the search fields into recherche, then rebuilds the grid so the room query runs
		// with them; "ok" is the navigation outcome.
		initRecherche();
		initGrid();
		return "ok";
	}

	/**
	 * initRecherche cree l'objet bean de recherche
	 */
	private void initRecherche() {
		String chambre = (String) viewRech.getChambre().getValue();
		String lit = (String) viewRech.getLit().getValue();
		
		// Field values, null or empty included, are passed to the criteria unchanged.
		recherche.setChambre(chambre);
		recherche.setLit(lit);
	}
	
	/**
	 * action sur la chambre IHM+bean libre
	 * 
	 * @param event
	 */
	public void libre(ValueChangeEvent event) {

		mode = Mode.LIBRE;
		
		/* on resete les messages d'erreurs */
		viewFen.resetMessage();
		
		// processUpdates pushes the submitted hidden fields into their values first, so the values
		// read next are the ones sent by the clicked cell rather than earlier ones.
		view.getCompteur().processUpdates(FacesContext.getCurrentInstance());
		view.getDate().processUpdates(FacesContext.getCurrentInstance());

		// For a free cell the compteur field carries the room id; a non-numeric value throws
		// NumberFormatException here.
		int chaCompteur = Integer.parseInt((String) view.getCompteur().getValue());
		String dateValue = ((String) view.getDate().getValue());
		java.util.Date date = null;
		
		try { date = formatDateMondiale.parse(dateValue); } catch (ParseException e) { e.printStackTrace(); }

		/* initialisation de la reservation */
		chambre = chambreService.getChambreParId(chaCompteur);

		// A fresh reservation with no compteur, so validation passes a null compteur to the
		// duplicate check and validerLibre saves it as a new row.
		reservation = new Reservation();
		reservation.setEtablissement(etablissement);
		reservation.setChambre(chambre);

		// Departure defaults to arrival plus 24*60*60*1000 = 86,400,000 ms, so a click on day D
		// proposes D to D+1; both dates are also stored on the reservation as Timestamps.
		dateArrivee = date;

		/* nombre de jours par defaut a 1 */
		dateDepart = new java.util.Date(date.getTime() + 24 * 60 * 60 * 1000);
		// Taken from the new Reservation's own value, not from the clicked day.
		dateReservation = reservation.getDatereservation();

		/* initialise la reservation en cours */
		reservation.setDatedeb(new Timestamp(dateArrivee.getTime()));
		reservation.setDatefin(new Timestamp(dateDepart.getTime()));

		/* affecte l'infowindow */
		view.getDateArrivee().setValue(dateArrivee);
		view.getDateDepart().setValue(dateDepart);
		view.getDateReservation().setValue(dateReservation);
		// Text and deposit fields are copied from the new reservation, replacing values left in
		// the window by a previous selection.
		view.getNom().setValue(reservation.getNom());
		view.getPrenom().setValue(reservation.getPrenom());
		view.getNote().setValue(reservation.getNotes());
		view.getEmail().setValue(reservation.getEmail());
		view.getArrhes().setValue(reservation.getCaution());

		/* affiche la fen */
		AbstractViewGrid.ouvrirFenetre(view.getFenetre());
	}

	/**
	 * action sur la chambre IHM+bean lancement d'une occupation
	 * 
	 * @param event
	 */
	public void occuper(ValueChangeEvent event) {

		// Only sets the mode and clears messages: no window is opened, and validerReservation
		// saves nothing in this mode.
		mode = Mode.OCCUPER;

		/* on resete les messages d'erreurs */
		viewFen.resetMessage();
	}

	/**
	 * action sur la chambre IHM+bean selection d'une resa
	 * 
	 * @param event
	 */
	public void reserver(ValueChangeEvent event) {

		mode = Mode.RESERVER;

		/* on resete les messages d'erreurs */
		viewFen.resetMessage();

		view.getCompteur().processUpdates(FacesContext.getCurrentInstance());
		view.getDate().processUpdates(FacesContext.getCurrentInstance());

		// Here compteur holds a reservation id; the reservation and its room are reloaded from the
		// service, so the window shows stored values rather than the grid's cached rows.
		int reservationId = Integer.parseInt((String) view.getCompteur().getValue());

		/* lit l'objet de la BD */
		reservation = reservationService.getReservationParId(reservationId);
		chambre = reservation.getChambre();

		// le reste est commun avec Libres
		view.getNom().setValue(reservation.getNom());
		view.getPrenom().setValue(reservation.getPrenom());
		view.getNote().setValue(reservation.getNotes());
		view.getEmail().setValue(reservation.getEmail());
		view.getArrhes().setValue(reservation.getCaution());
		// Dates come from the stored reservation; unlike libre, the controller's dateArrivee and
		// dateDepart fields are left unchanged.
		view.getDateArrivee().setValue(reservation.getDatedeb());
		view.getDateDepart().setValue(reservation.getDatefin());
		view.getDateReservation().setValue(reservation.getDatereservation());
		
		/* affiche la fen */
		AbstractViewGrid.ouvrirFenetre(view.getFenetre());
	}

	/**
	 * validerReservation enregistre la reservation
	 * 
	 * @param event
	 */
	public void validerReservation(ValueChangeEvent event) {
		try {
			// A null mode, as before any cell action, makes the enum switch throw
			// NullPointerException, which the catch below hands to the handler.
			switch (mode) {
			case AUCUN: break;
			case LIBRE: validerLibre(); break;
			case OCCUPER: break;
			case RESERVER: validerReserver() ; break;
			default:
			}
			// Reached only after a successful save; an exception skips the reset and the close, so
			// the window stays open with its message and the same mode for a retry.
			mode = Mode.AUCUN;

			/* ferme la fen */
			AbstractViewGrid.fermerFenetre(view.getFenetre());
		} catch (Exception ex) {
			ExceptionHandler.gestionExceptionGrid(ex, viewFen, msg);
		}
	}

	
	/**
	 * supprimerReservation supprime la reservation
	 * 
	 * @param event
	 */
	public void supprimerReservation(ValueChangeEvent event) {
		// Acts only on a stored reservation opened through reserver; in other modes, or without a
		// compteur, nothing happens and the window stays open.
		try {
			/* uniquement les reservations */
			if (mode == Mode.RESERVER && reservation != null && reservation.getCompteur() !=null) {
				reservationService.deleteReservation(reservation);
				// Replaced by an empty object so a second delete finds no compteur; the grid is
				// then rebuilt to drop the removed cells.
				reservation = new Reservation();

				AbstractViewGrid.fermerFenetre(view.getFenetre());
				initGrid();
				
				mode = Mode.AUCUN;
			}

		} catch (Exception ex) {
			ExceptionHandler.gestionExceptionGrid(ex,viewFen, msg);
		}
	}

	/**
	 * effectuer la sauvegarde
	 * @throws TorvavelException 
	 */
	private void validerLibre() throws TorvavelException {
		// Validation can throw before saveReservation, leaving nothing stored; the grid is rebuilt
		// only after a successful save.
		initValeurReservation();
		reservationService.saveReservation(reservation);
		initGrid();
	}

	
	/**
	 * effectuer la sauvegarde
	 * @throws TorvavelException 
	 */
	private void validerReserver() throws TorvavelException {
		initValeurReservation();
		// Merged rather than saved because reserver loaded this reservation with its compteur.
		reservationService.mergeReservation(reservation);
		initGrid();
	}
	
	/**
	 * initialisation des valeurs recuperees depuis le bean d'IHM
	 * 
	 * @throws TorvavelException 
	 */
	private void initValeurReservation() throws TorvavelException {
		// Checks run in a fixed order and each throws a TorvavelException whose key the handler
		// turns into a message; the reservation is changed only after every check passes.
		Date dateArr = (Date) view.getDateArrivee().getValue();
		Date dateDep = (Date) view.getDateDepart().getValue();
		Date dateReservation = (Date) view.getDateReservation().getValue();

		String nom = (String) view.getNom().getValue();
		String prenom = (String) view.getPrenom().getValue();
		String notes = (String) view.getNote().getValue();
		
		Double caution = ((Double) view.getArrhes().getValue());
		String email = (String) view.getEmail().getValue();
		
		// Arrival must be strictly before departure: equal instants are rejected as an invalid
		// period, as is a missing date.
		if (dateArr == null || dateDep == null || dateArr.compareTo(dateDep) >= 0) {
			throw new TorvavelException("ERREUR_PERIODE_DATE_INVALIDE");
		}

		/* Interdire une reservation deja reservee */
		boolean isReservationDejaReservee = reservationService.isReservationDejaReservee(
				dateArr, dateDep, reservation.getCompteur(), reservation.getChambre().getCompteur());
		// Overlap with other reservations is decided by the service from the period, this
		// reservation's compteur (null when new) and the room's compteur.
		if (isReservationDejaReservee) {
			throw new TorvavelException("ERREUR_RESERVATION_DATE_DEJA_RESERVEE");
		}
		
		// A blank or whitespace-only name is rejected; the message parameter is the translated
		// field label.
		if (nom == null || nom.trim().isEmpty()) {
			throw new TorvavelException("ERREUR_CHAMP_X_VIDE"
					, new Object[] {(String) msg.get("ID_LIB_nom")}
					);
		}

		/* validite de l'adresse email */
		if (email != null && !email.isEmpty() && !MailService.estEmailAdresse(email)) {
			// An empty email is accepted; otherwise MailService checks its format, and the message
			// gets the label and a sample format.
			Object[] para = {
					(String) msg.get("ID_LIB_abonnes_email")
					,"xxx@yyy.zz"};
			throw new TorvavelException("ERREUR_ATELIER_FORMAT_INCORRECT",para);
		}
		
		/* Interdire une reservation deja occupee */
		AbonnesRoom abonne = reservation.getChambre().getAbonnes();
		// Rooms without a subscriber skip the occupancy check.
		if (abonne != null) {
			Date chaOccupeeDeb = abonne.getDatedeb();
			Date chaOccupeeFin = abonne.getDatefin();

			/*  si l'abonnement n'est pas termine 
			 * alor considere ici comme termine aujourd'hui
			 * ce qui est ok pour des interdictions de superposition */
			if (chaOccupeeFin == null) {
				chaOccupeeFin = DateUtil.formaterHeureEnDebutDeJournee(new Date());
			}

			// With an occupation from day 10 to day 15: arrival 12 trips the first test, departure
			// 11 the second, arrival 8 with departure 20 the third; arrival 15 with departure 17
			// passes, since arriving on the end day or leaving on the start day does not count as
			// overlap.
			boolean isDateArrDejaOccupee = dateArr.compareTo(chaOccupeeDeb) >= 0 && dateArr.compareTo(chaOccupeeFin) < 0;
			boolean isDateDepDejaOccupee = dateDep.compareTo(chaOccupeeDeb) > 0 && dateDep.compareTo(chaOccupeeFin) <= 0;
			/* si superposition */
			boolean isPlageSurperposee = dateArr.compareTo(chaOccupeeDeb) < 0 && dateDep.compareTo(chaOccupeeFin) > 0; 
			
			if (isDateArrDejaOccupee || isDateDepDejaOccupee || isPlageSurperposee) {
				throw new TorvavelException("ERREUR_RESERVATION_DATE_DEJA_OCCUPEE");
			}
		}

		// dateReservation must be non-null here, since it is converted to a Timestamp.
		reservation.setDatedeb(new Timestamp(dateArr.getTime()));
		reservation.setDatefin(new Timestamp(dateDep.getTime()));
		reservation.setDatereservation(new Timestamp(dateReservation.getTime()));
		reservation.setNom(nom);
		reservation.setPrenom(prenom);
		reservation.setNotes(notes);
		reservation.setCaution(caution);
		reservation.setEmail(email);
	}
	
	/**
	 * Fetches the date bean by name, creating it when absent; its edit mask formats dates in cell
	 * titles and column headers.
	 */
	private String getEditMasks() {
		DateController dateBean = 
			(DateController) RequestAnalyser.getBeanFromFacesContext("dateBean");
		if (dateBean == null) {
			dateBean = 
				(DateController) RequestAnalyser.createBeanFromFacesContext("dateBean");
		}
		return dateBean.getEditMasks();
	}

	/**
	 * Same lookup as getEditMasks; the locale drives the long tooltip date and the weekday names.
	 */
	private Locale getLocaleNav() {
		DateController dateBean = 
			(DateController) RequestAnalyser.getBeanFromFacesContext("dateBean");
		if (dateBean == null) {
			dateBean = 
				(DateController) RequestAnalyser.createBeanFromFacesContext("dateBean");
		}
		return dateBean.getLocaleNav();
	}

	/**
	 * Construit une ligne d'IHM par chambre avec une cellule html par jour affiche
	 * 
	 * @return
	 */
	public List<ReservationCalendrierIHM> getData() {
		// data is a cache: initBean and initGrid set it to null to force a new query, otherwise
		// the same list is returned.
		if (data == null) {
			data = new ArrayList<ReservationCalendrierIHM>();

			/* lance la requete puis converti les objets en classe d'IHM */
			List<Chambre> chas = chambreService.getChambresParIdNivAvecReservation(idNiv, recherche);

			// One calendar shared by all rooms and reset to dateDeb at the start of each row.
			GregorianCalendar gc = new GregorianCalendar();
			SimpleDateFormat sdfDate = new SimpleDateFormat(getEditMasks());

			/* pour toutes les chambres montrer un abonne */
			Iterator<Chambre> i = chas.iterator();
			ReservationCalendrierIHM rChaIhm = null;
			Chambre cha;
			Reservation r;

			while (i.hasNext()) {
				cha = i.next();
				AbonnesRoom abonne = cha.getAbonnes();

				rChaIhm = new ReservationCalendrierIHM();
				rChaIhm.setChambre(cha);
				rChaIhm.setLibChambre(cha.getChambre());

				gc.setTime(dateDeb);

				java.util.Date dateDebHier;
				java.util.Date dateDebOcc = null, dateFinOcc = null;
				// Shadows the field; it keeps the reservation found at a span's first cell, so
				// continuation cells render the same title and onclick.
				Reservation reservation = null;

				/* Pre calcul de la periode des occupations si occup */
				if (abonne != null) {
					dateDebOcc = cha.getAbonnes().getDatedeb();
					dateFinOcc = cha.getAbonnes().getDatefin();
				}

				/* si abonnement sans fin => fin=maintenant */
				if (dateFinOcc == null) {
					// An open-ended occupation is treated as ending now; for rooms without a
					// subscriber this value is unused, because the occupancy test requires one.
					dateFinOcc = new java.util.Date();
				}

				/* initialise a 0 */
				gc.set(GregorianCalendar.HOUR_OF_DAY, 0);
				gc.set(GregorianCalendar.MINUTE, 0);
				gc.set(GregorianCalendar.SECOND, 0);
				gc.set(GregorianCalendar.MILLISECOND, 0);

				gc.add(GregorianCalendar.DAY_OF_YEAR, -1);
				dateDebHier = new java.util.Date(gc.getTimeInMillis());

				// Remaining-day counters for the current span; 0 means no span in progress.
				int nbJoursReserver = 0, nbJoursOccuper = 0;

				boolean occuper = false, occuperDeb = false, occuperUnJours = false;
				boolean reserver = false, reserverDeb = false, reserverUnJours = false;

				/* une cellule par jour affiche, en commencant par la veille */
				for (int col = 0; col < nbJoursAffiche; col++) {

					/* poursuit une occupation en cours ou la termine */
					nbJoursOccuper--;
					// With a span found at column k with a count of 3, k is the start cell; at k+1
					// the count drops to 2 and the cell continues; at k+2 it is 1 with neither
					// start nor single flag set, which selects the Fin style; at k+3 it reaches 0
					// and a new match can start.
					if (nbJoursOccuper > 0) {
						occuper = true;
						// occuper was just set true, so both flags become false for a continuation
						// cell.
						occuperDeb = occuperUnJours = !occuper;
					} else {
						occuperDeb = occuperUnJours = occuper = false;
						nbJoursOccuper = 0;
					}

					nbJoursReserver--;
					if (nbJoursReserver > 0) {
						reserver = true;
						reserverDeb = reserverUnJours = !reserver;
					} else {
						reserverDeb = reserverUnJours = reserver = false;
						nbJoursReserver = 0;
					}

					/* tester si la chambre est occupee ce jour */
					if (cha.getAbonnes() != null
							&& gc.getTime() != null
							&& dateDebOcc != null
							&& dateFinOcc != null
							&& nbJoursOccuper == 0
							&& gc.getTime().compareTo(dateDebOcc) >= 0
							&& gc.getTime().compareTo(dateFinOcc) < 0) {

						// A new span starts only when none is running. If the grid's first day
						// lies strictly inside the occupation, days are counted from that day so
						// the span ends in the right column; otherwise they are counted from the
						// occupation start.
						occuper = true;

						/* determiner le nombre de jours durant loccupation */
						if (dateDebHier.compareTo(dateDebOcc) > 0
								&& dateDebHier.compareTo(dateFinOcc) < 0) {
							nbJoursOccuper = (int) DateUtil.getDaysBetweenDates(
									dateDebHier, dateFinOcc);
						} else {
							nbJoursOccuper = (int) DateUtil.getDaysBetweenDates(
									dateDebOcc, dateFinOcc);
						}

						// A one-day span is drawn as start and end together; longer spans start
						// with the Deb style.
						if (nbJoursOccuper == 1) {
							occuperUnJours = true;
						} else {
							occuperDeb = true;
						}
					}

					/* tester si resa si pas occupee */
					if (!occuper) {
						// Reservations are looked at only on days that are not occupied; the first
						// one in the room's list that covers the day wins, and the loop stops
						// there.
						Iterator<Reservation> itr = cha.getReservations()
								.iterator();
						java.util.Date dateDebRes, dateFinRes;

						while (itr.hasNext()) {
							r = itr.next();
							dateDebRes = r.getDatedeb();
							dateFinRes = r.getDatefin();

							// A reservation covers days from its start up to, but not including,
							// its end, so the departure day shows as free.
							if (nbJoursReserver == 0
									&& gc.getTime().compareTo(dateDebRes) >= 0
									&& gc.getTime().compareTo(dateFinRes) < 0) {

								reserver = true;
								reservation = r;

								/*
								 * determiner le nombre de jours durant loccupation
								 */
								if (dateDebHier.compareTo(dateDebRes) > 0
										&& dateDebHier.compareTo(dateFinRes) < 0) {
									nbJoursReserver = (int) DateUtil
											.getDaysBetweenDates(dateDebHier,
													dateFinRes);
								} else {
									nbJoursReserver = (int) DateUtil
											.getDaysBetweenDates(dateDebRes,
													dateFinRes);
								}

								if (nbJoursReserver == 1) {
									reserverUnJours = true;
								} else {
									reserverDeb = true;
								}

								break;
							}
						}
					}

					/* construction du code html */
					StringBuilder div = new StringBuilder("<div");
					StringBuilder title = new StringBuilder();
					StringBuilder onclick = new StringBuilder();

					String styleClass = null;

					if (occuper) {
						title
						.append(" title=\"")
						.append(HTMLEncoder.encode(cha.getChambre()))
						.append(" : ")
						.append((String) msg.get("CHAMBRE_OCCUPE_PAR"))
						.append(" ")
						.append(HTMLEncoder.encode(cha.getAbonnes().getNom()))
						.append(" ")
						.append((String) msg.get("ID_LAB_DU"))
						.append(" ")
						.append(sdfDate.format(dateDebOcc))
						.append(" ")
						.append((String) msg.get("ID_LAB_AU"))
						.append(" ")
						.append(sdfDate.format(dateFinOcc))
						.append("\"");

						// Style choice: DebFin for a single day, Deb for a span's first cell, Fin
						// for its last, and the plain style in between.
						if (nbJoursOccuper == 1) {
							if (occuperUnJours) {
								styleClass =" class=\"cjResCalCellHeight cjResCalChaOccDebFin\"";
							} else if (occuperDeb) {
								styleClass =" class=\"cjResCalCellHeight cjResCalChaOccDeb\"";
							} else {
								styleClass =" class=\"cjResCalCellHeight cjResCalChaOccFin\"";
							}
						} else if (nbJoursOccuper > 1) {
							if (occuperDeb) {
								styleClass =" class=\"cjResCalCellHeight cjResCalChaOccDeb\"";
							} else {
								styleClass =" class=\"cjResCalCellHeight cjResCalChaOcc\"";
							}
						}

						// The onclick passes only the room compteur to the client occuper
						// function.
						onclick.append(" ondblclick=\"return false;\" onclick=\"occuper(")
						.append(cha.getCompteur())
						.append(")\"");

						div.append(styleClass);

						div.append(onclick);
						div.append(title);
						div.append("></div>");

					} else if (reserver) {

						// Same style rules as for occupations, using the reservation flags and
						// counter.
						if (nbJoursReserver == 1) {
							if (reserverUnJours) {
								styleClass =" class=\"cjResCalCellHeight cjResCalChaResDebFin\"";
							} else if (reserverDeb) {
								styleClass =" class=\"cjResCalCellHeight cjResCalChaResDeb\"";
							} else {
								styleClass =" class=\"cjResCalCellHeight cjResCalChaResFin\"";
							}
						} else if (nbJoursReserver > 1) {
							if (reserverDeb) {
								styleClass =" class=\"cjResCalCellHeight cjResCalChaResDeb\"";
							} else {
								styleClass =" class=\"cjResCalCellHeight cjResCalChaRes\"";
							}
						}

						/* le click sauve la date encour */
						onclick.append(" ondblclick=\"return false;\" onclick=\"reserver(")
						.append(cha.getCompteur())
						.append(",")
						.append(reservation.getCompteur())
						.append(")\"");

						/* mais aussi l'ident de la reservation concerne si resa */
						title
						.append(" title=\"")
						.append(HTMLEncoder.encode(cha.getChambre()))
						.append(" : ")
						.append((String) msg.get("CHAMBRE_RESERVE_PAR"))
						.append(" ")
						.append(HTMLEncoder.encode(reservation.getNom()))
						.append(" ")
						.append((String) msg.get("ID_LAB_DU"))
						.append(" ")
						.append(sdfDate.format(reservation.getDatedeb()))
						.append(" ")
						.append((String) msg.get("ID_LAB_AU"))
						.append(" ")
						.append(sdfDate.format(reservation.getDatefin()))
						.append("\"");

						// The onclick passes the room id and the reservation id; the title names
						// the holder with the dates in the edit mask.
						div.append(styleClass)
						.append(onclick)
						.append(title)
						.append("></div>");

					} else {
						// Free cells carry an attrTooltip of nine "|"-separated fields. A "|"
						// inside the room name, bed or divers is escaped as &#124; so it cannot
						// split a field. The libre onclick passes the day as yyyy/MM/dd, the form
						// that libre() parses with formatDateMondiale.
						styleClass =" class=\"cjResCalCellHeight cjResCalChaLib\"";

						/* le click sauve la date encour */
						onclick.append(" ondblclick=\"return false;\" onclick=\"libre(")
						.append(cha.getCompteur()).append(",").append("'")
						.append(formatDateMondiale.format(gc.getTime()))
						.append("')\"")
						.append(" onmouseover=\"initJQuery();\" ")
						;

						/* infobulle : libelle|date|lit|tv|bain|clim|minibar|sip|divers */
						title.
						append(" attrTooltip=\"")
						.append(HTMLEncoder.encode(cha.getChambre()
								.replace("|", "&#124;")))
						.append("|")
						.append(dateFormatChaLibre.format(gc.getTime()))
						.append("|")
						.append(HTMLEncoder.encode(String.valueOf(cha.getLit())
								.replace("|", "&#124;")))
						.append("|")
						.append(cha.getTv().intValue() == 1 ? OUI : NON)
						.append("|")
						.append(cha.getBain().intValue() == 1 ? OUI : NON)
						.append("|")
						.append(cha.getClim().intValue() == 1 ? OUI : NON)
						.append("|")
						.append(cha.getMinibar().intValue() == 1 ? OUI : NON)
						.append("|")
						.append(cha.getSip().intValue() == 1 ? OUI : NON)
						.append("|")
						.append(cha.getDivers() != null ?
								new StringBuilder("&lt;xmp&gt;")
								.append(HTMLEncoder.encode(cha.getDivers()
										.replace("|", "&#124;"
												)))
												.append("&lt;&#47;xmp&gt;").toString()
												: " ")
												.append("\"")
												;

												
												// Free cells carry the libre onclick and the
												// attrTooltip; the mouseover calls initJQuery.
												div.append(styleClass)
												.append(onclick)
												.append(title)
												.append("></div>");
					}
					// One string per displayed column, in the same order as the "jours[j]" columns
					// built by getMetaData.
					rChaIhm.getJours().add(div.toString());
					
					// Moves to the next column's day; the next room resets the calendar from
					// dateDeb.
					gc.add(GregorianCalendar.DAY_OF_YEAR, 1);
				}

				data.add(rChaIhm);
			}

		}
		return data;
	}

	public ColumnMetaData[] getMetaData() {
		/* initialisation de la requete */
		String libAujourdhui = (String) msg.get("AUJOURDHUI");

		java.util.Date now = new java.util.Date();

		// Rereads the start date from the view on every call and stores it in dateDeb, falling
		// back to now when the field is empty; getData relies on this value.
		dateDeb = (Date) view.getDateDeb().getValue();
		if (dateDeb == null) {
			dateDeb = now;
		}
		
		SimpleDateFormat sdfDate = new SimpleDateFormat(getEditMasks());
		SimpleDateFormat sdfJourSemaine = new SimpleDateFormat("EEEE",getLocaleNav());
		GregorianCalendar gc = new GregorianCalendar();


		/* on remonte d un jour et on l'ignore */
		gc.setTime(dateDeb);
		gc.add(GregorianCalendar.DAY_OF_YEAR, -1);

		// Column 0 is the room label, followed by nbJoursAffiche day columns: with the default 11
		// that is 12 entries.
		ColumnMetaData[] columns = new ColumnMetaData[nbJoursAffiche + 1];

		columns[0] = new ColumnMetaData("libChambre", "Chambre", String.class,
				"libChambre");

		for (int j = 0; j < nbJoursAffiche; j++) {
			String jourSemaine = null;
			// The name indexes the row's jours list and becomes "#{DATA_ROW.jours[j]}" in
			// initGrid.
			String jour = "jours[" + j + "]";

			// j == 1 is dateDeb itself (j == 0 is the previous day); its header has no sauterVers
			// link, while every other day header links to sauterVers with its date.
			if (j == 1) {
				// Today is found by comparing formatted strings, so the time of day is ignored.
				if (sdfDate.format(gc.getTime()).equals(sdfDate.format(now))) {
					jourSemaine =  new StringBuilder()
					.append("<span class=\"reservationDetails\">")
					.append(libAujourdhui)
					.append("</span>")
					.append("<br/>")
					.append("<span style=\"font-weight:bold;color:#888;\">")
					.append(sdfDate.format(gc.getTime()))
					.append("</span>")
					.toString()
					;
				} else {
					jourSemaine = 
						new StringBuilder()
					.append("<span style=\"font-weight:bold;color:#888;\">")
					.append(sdfJourSemaine.format(gc.getTime()))
					.append("<br/>")
					.append(sdfDate.format(gc.getTime()))
					.append("</span>")
					.toString();
				}
			} else {
				if (sdfDate.format(gc.getTime()).equals(sdfDate.format(now))) {
					jourSemaine = 
						new StringBuilder()
						.append("<span class=\"reservationDetails\">")
						.append(libAujourdhui)
						.append("</span>")
						.append("<br/>")
						.append(new StringBuilder("<a  href=\"#\" onclick=\"sauterVers('")
								.append(sdfDate.format(gc.getTime()))
								.append("')\"").toString()
						)
						.append(" title=\"")
						.append((String) msg.get("TOOLTIP_RESERVATION_CAL_CLIQUE_DATE"))
						.append("\"")
						.append(" style=\"color:#F5A772\"")
						.append(">")
						.append(sdfDate.format(gc.getTime()))
						.append("</a>")
						.toString();
				} else {
					jourSemaine = 
						new StringBuilder("<a  href=\"#\"")
						.append(
								new StringBuilder(" onclick=\"sauterVers('")
								.append(sdfDate.format(gc.getTime()))
								.append("')\"").toString()
						)
						.append(" title=\"")
						.append((String) msg.get("TOOLTIP_RESERVATION_CAL_CLIQUE_DATE"))
						.append("\"")
						.append(" style=\"color:#F5A772\"")
						.append(">")		
						.append(sdfJourSemaine.format(gc.getTime()))
						.append("<br/>")
						.append(sdfDate.format(gc.getTime()))
						.append("</a>")
						.toString();
				}
			}

			// Day columns get no sort criteria; only the room label column sorts, by libChambre.
			columns[j + 1] = new ColumnMetaData(jour
					, jourSemaine
					, String.class
					, null
					);
			
			gc.add(GregorianCalendar.DAY_OF_YEAR, 1);
		}

		return columns;
	}

	/**
	 * Builds a new DataSource on each call, which rereads the column metadata; the rows come from
	 * the cached data.
	 */
	public Object getRows() {
		return getDataSource().getRows();

	}

	private void clearGrid() {
		// Removes the old columns and positions so initGrid can add the new set of template items.
		grid.getChildren().clear();
		grid.getTemplateItems().clear();
		grid.setColumnPositions(null);
	}

	private Column createColumn(FacesContext context, String header
			, String binding, String sortByCriteria
	) {
		Column column = new Column();

		if (header != null) {
			UIOutput columnHeader = new UIOutput();
			// les en-têtes et les cellules sont du HTML
			columnHeader.getAttributes().put("escape", Boolean.FALSE);
			columnHeader.setValue(header);
			column.setHeader(columnHeader);
		}

		UnifiedOutput columnContent = new UnifiedOutput();
		// Cell content is unescaped too: cells are the div markup from getData, which encodes room
		// and holder names itself.
		columnContent.setEscape(false);
		columnContent.setUnifiedValueExpression("value",
		UnificationHelper.createUnifiedValueExpression(context, binding));

		column.getChildren().add(columnContent);
		if (sortByCriteria != null) {
			column.setSortBy(sortByCriteria);
		}

		return column;
	}
	
	public int getClientHeightOffset() {
		return RequestAnalyser.getClientHeightOffset();
	}

	/**
	 * reconstruit les colonnes de la grid et recharge les donnees
	 */
	private void initGrid() {
		// The cache is cleared first so getDataSource below queries fresh rows with the current
		// criteria and start date.
		data = null;
		FacesContext context = FacesContext.getCurrentInstance();
		nbJoursAffiche = nbJours + 1;
		
		/* store current settings */
		int pageIndex = grid.getPageIndex();
		/* reinit */
		clearGrid();

		// The page index read before clearing is restored after the rebuild, so the user stays on
		// the same page; the page size is fixed at 30 rows.
		grid.setPageSize(30);
		DataSource dataSource = getDataSource();
		if (dataSource != null) {
			ColumnMetaData[] columns = dataSource.getColumnMetaData();
			for (int i = 0; i < columns.length; i++) {
				ColumnMetaData columnMetaData = columns[i];
				// Columns typed as List are skipped; all columns from getMetaData are typed
				// String.
				if (columnMetaData != null
						&& columnMetaData.getDataType() != List.class) {
					Column columnName = createColumn(context, columnMetaData
							.getDisplayName(), "#{DATA_ROW."
							+ columnMetaData.getName() + "}", columnMetaData
							.getSortedBy());
					grid.getTemplateItems().add(columnName);
				}
			}
		}
		grid.setPageIndex(pageIndex);
		// Called after the columns and page index are in place.
		grid.dataBind();
	}
	

	public ReservationView getView() {
		return view;
	}

	public void setView(ReservationView view) {
		this.view = view;
	}

	public ReservationModel getModel() {
		return model;
	}

	public void setModel(ReservationModel model) {
		this.model = model;
	}

	public IReservationService getReservationService() {
		return reservationService;
	}

	public void setReservationService(IReservationService reservationService) {
		this.reservationService = reservationService;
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

	public Date getDateDeb() {
		return dateDeb;
	}

	/**
	 * getMetaData overwrites dateDeb from the view's date field on each grid build, so a value set
	 * here lasts only until then.
	 */
	public void setDateDeb(Date dateDeb) {
		this.dateDeb = dateDeb;
	}
	
	public int getNbJours() {
		return nbJours;
	}

	/**
	 * Takes effect at the next initGrid, which recomputes nbJoursAffiche.
	 */
	public void setNbJours(int nbJours) {
		this.nbJours = nbJours;
	}

	public Chambre getChambre() {
		return chambre;
	}

	public void setChambre(Chambre chambre) {
		this.chambre = chambre;
	}

	public Reservation getReservation() {
		return reservation;
	}

	/**
	 * Replaces the reservation that validation and deletion act on.
	 */
	public void setReservation(Reservation reservation) {
		this.reservation = reservation;
	}

	public Date getDateArrivee() {
		return dateArrivee;
	}

	public void setDateArrivee(Date dateArrivee) {
		this.dateArrivee = dateArrivee;
	}

	public Date getDateDepart() {
		return dateDepart;
	}

	public void setDateDepart(Date dateDepart) {
		this.dateDepart = dateDepart;
	}

	public Date getDateReservation() {
		return dateReservation;
	}

	public void setDateReservation(Date dateReservation) {
		this.dateReservation = dateReservation;
	}

	public ReservationFenetreView getViewFen() {
		return viewFen;
	}

	public void setViewFen(ReservationFenetreView viewFen) {
		this.viewFen = viewFen;
	}

	public IEtablissementService getEtablissementService() {
		return etablissementService;
	}

	public void setEtablissementService(
			IEtablissementService etablissementService) {
		this.etablissementService = etablissementService;
	}

	public RechercheChambreView getViewRech() {
		return viewRech;
	}

	public void setViewRech(RechercheChambreView viewRech) {
		this.viewRech = viewRech;
	}

	
}
