/*
 * Shows room reservations in an editable grid, saves row edits after validation and deletes
 * selected rows, all through the injected reservation service. ouvrirFenetre opens the window,
 * purges past reservations, resets the name filter and the "other reservations" checkbox, and
 * reloads the grid. getDataGrid collects the filters (checkbox, trimmed name, reference room, and
 * the two search criteria filled by initRecherche) and passes them to the model.
 * idChambreReservation should be set before ouvrirFenetre runs, because it decides whether the
 * checkbox can be changed and whether every reservation is shown.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.room.AbonnesRoom;
import com.torvavel.vtp.metier.room.RechercheChambre;
import com.torvavel.vtp.metier.room.Reservation;
import com.torvavel.vtp.metier.room.service.IChambreService;
import com.torvavel.vtp.metier.room.service.IEtablissementService;
import com.torvavel.vtp.metier.room.service.IReservationService;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.web.jsf.bean.ReservationLineaireIHM;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.ReservationLineaireModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.RechercheChambreView;
import com.torvavel.web.jsf.view.ReservationLineaireView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;

public class ReservationLineaireController extends AbstractControllerGrid
{
	private ReservationLineaireView view;
	
	private RechercheChambreView viewRech;

	private ReservationLineaireModel model;

	private IReservationService reservationService;

	private IChambreService chambreService;

	private INiveauxService niveauxService;
	
	/**
	 * Holds the room criterion copied from the search view by initRecherche, and is passed to the
	 * model on each getDataGrid call.
	 */
	private RechercheChambre rechercheChambre = new RechercheChambre();
	
	/**
	 * Holds the last name and first name criteria copied by initRecherche, kept apart from the
	 * room criterion and passed to the model together with it.
	 */
	private RechercheChambre rechercheReservation = new RechercheChambre();

	// inutilisé
	private IEtablissementService etablissementService;

	/**
	 * Level identifier passed to the model; it stays "racine" until initBean or setIdNiv replaces
	 * it.
	 */
	private String idNiv = "racine";

	private JsfResourceBundle msg;
	
	/**
	 * Reference room for the reservation window. When it is null, getDataGrid and ouvrirFenetre
	 * force every reservation to be displayed.
	 */
	private Integer idChambreReservation = null;

	public ReservationLineaireController()
	{
		this.view = new ReservationLineaireView();
		this.viewRech = new RechercheChambreView();
		this.model = new ReservationLineaireModel();

		// The bundle from refreshMsg supplies the field labels placed into validation error
		// messages and is handed to ExceptionHandler.
		this.msg = refreshMsg();
	}

	public void ouvrirFenetre(ValueChangeEvent event)
	{
		// The purge of past reservations runs before the model is reset, so the rows reloaded at
		// the end no longer include them.
		AbstractViewGrid.ouvrirFenetre(view.getFenetre());

		// Suppression des reservations de dates antérieures à aujourd'hui
		reservationService.deleteReservationAnterieur();
		
		if(view.getRechNom()!=null)
		{
			view.getRechNom().setValue("");
			AbstractViewGrid.rafraichir(view.getRechNom());
		}
		if(view.getAutreReservation()!=null)
		{
			// With a reference room the user can widen the list, so the checkbox starts unchecked.
			// Without one the checkbox is locked checked, which matches the override in
			// getDataGrid.
			if(this.idChambreReservation!=null)
			{
				view.getAutreReservation().setDisabled(false);
				//Par defaut on restreint les reservations à afficher à la chambre sur laquelle 
				// la reservation est demandée.
				view.getAutreReservation().setChecked(false);
			}
			else
			{
				view.getAutreReservation().setDisabled(true);
				view.getAutreReservation().setChecked(true);
			}
			
			AbstractViewGrid.rafraichir(view.getAutreReservation());
		}
		
		// The model is reset before the grid is rebound, the same pair of calls used after a
		// search or a deletion.
		model.reinitData();
		view.getGrid().dataBind();
	}

	public void ajouter()
	{
		// il est interdit d'ajouter une réservation ici
	}

	public void nePasChargerLeGrid()
	{
		// Gives the model an empty list, so the grid shows no rows until the model is
		// reinitialised.
		model.setData(new ArrayList());
	}

	public void initBean(String idNiv)
	{
		// Clears any leftover message and the model data, so the next bind loads rows for the new
		// level.
		this.view.setMessageAAfficher("");
		this.idNiv = idNiv;
		model.reinitData();
	}

	public List getDataGrid()
	{
		// Defaults to showing every reservation when the checkbox component is absent.
		boolean autreReservation = true;
		String rechNom = null;
		if(view.getAutreReservation()!=null)
		{
			autreReservation = view.getAutreReservation().isChecked();
		}
		
		if(view.getRechNom()!=null)
		{
			rechNom = (String)view.getRechNom().getValue();
			rechNom = rechNom.trim();
			// A blank or all-space name such as "  " becomes null after trimming, so the model
			// gets no name filter rather than an empty one.
			if(rechNom.isEmpty())
			{
				rechNom=null;
			}
		}
		
		//sans chambre de référence, l'affichage de toutes les réservations est forcé
		if(this.idChambreReservation==null)
		{
			autreReservation=true;
		}
		
		// The service is passed in so the model can load rows itself with the room id, name and
		// both search criteria.
		return model.getDataGrid(reservationService, idNiv, autreReservation, idChambreReservation, rechNom, rechercheChambre, rechercheReservation);
	}

	public ReservationLineaireView getView()
	{
		return this.view;
	}

	public void rowValueChangeListener(RowValueChangeEvent e)
	{
		try
		{
			view.resetMessage();

			// processUpdates pushes the submitted cell values into the row bean before it is read,
			// so the reservation validated below holds the user's edits.
			view.getGrid().processUpdates(FacesContext.getCurrentInstance());
			RowItem item = (RowItem) view.getGrid().getRows().get(e.getRow());
			ReservationLineaireIHM resIhm = (ReservationLineaireIHM) GridView.getDataRow(item);
			Reservation reservation = resIhm.getReservation();

			// Any failure, whether from validation or from the merge, lands in the catch block and
			// is shown on the view; a reservation that fails validation is never merged.
			validerReservation(reservation);

			// Sauvegarde du tableau des reservations
			reservationService.mergeReservation(reservation);
		}
		catch (Exception ex)
		{
			ExceptionHandler.gestionExceptionGrid(ex, view, msg);
		}

	}

	/**
	 * 
	 * Validation des valeurs de la reservation.
	 * 
	 * @param reservation
	 * @throws TorvavelException
	 */
	private void validerReservation(Reservation reservation) throws TorvavelException
	{
		Date dateArr = reservation.getDatedeb();
		Date dateDep = reservation.getDatefin();
		@SuppressWarnings("unused")
		Date dateCourante = reservation.getDatereservation();
		String nom = reservation.getNom();
		@SuppressWarnings("unused")
		String prenom = reservation.getPrenom();
		@SuppressWarnings("unused")
		String description = reservation.getNotes();
		@SuppressWarnings("unused")
		Double caution = reservation.getCaution();
		@SuppressWarnings("unused")
		String email = reservation.getEmail();

		// ## Controles Arrivee/Depart ###
		if ((dateArr == null) || (dateDep == null) || (dateArr.compareTo(dateDep) >= 0))
		{
			// Both dates are required and arrival must be strictly before departure. For example,
			// arrival and departure on the same day gives compareTo 0, which is rejected.
			throw new TorvavelException("ERREUR_PERIODE_DATE_INVALIDE");
		}

		// Controle s'il existe une reservation sur la chambre pour la date
		// d'arrivee
		boolean isReservationDejaReservee = reservationService.isReservationDejaReservee(dateArr, dateDep, reservation.getCompteur(),
				reservation.getChambre().getCompteur());
		// The service receives the period together with the reservation's own counter and its
		// room's counter, and a true answer stops the save with the "already reserved" message.
		if (isReservationDejaReservee)
		{
			throw new TorvavelException("ERREUR_RESERVATION_DATE_DEJA_RESERVEE");
		}

		// ## Controle du nom défini ###
		if ((nom == null) || (nom.trim().isEmpty()))
		{
			// The localized label of the name field is substituted into the generic empty-field
			// message.
			throw new TorvavelException("ERREUR_CHAMP_X_VIDE", new Object[] { (String) msg.get("ID_LIB_nom") });
		}

		// ## Controle s'il existe un client sur la chambre pour les dates choisies ###

		AbonnesRoom abonne = reservation.getChambre().getAbonnes();
		if (abonne == null)
		{
			// A room with no subscriber has no occupancy period, so validation passes at this
			// point.
			return;
		}

		// Take an occupancy from day 10 to day 15. Arrival on day 12 falls strictly inside and is
		// rejected, and arrival 10 with departure 15 covers the period and is rejected. Arrival 15
		// with departure 18, or arrival 8 with departure 10, only touch the bounds and are
		// accepted.
		Date chaOccupeeDeb = abonne.getDatedeb();
		Date chaOccupeeFin = abonne.getDatefin();

		// Comparaison des dates saisies avec celles déjà occupées
		boolean isDateArrDejaOccupee = ((dateArr.compareTo(chaOccupeeDeb) > 0) && (dateArr.compareTo(chaOccupeeFin) < 0));
		boolean isDateDepDejaOccupee = ((dateDep.compareTo(chaOccupeeDeb) > 0) && (dateDep.compareTo(chaOccupeeFin) < 0));
		if ((isDateArrDejaOccupee) || (isDateDepDejaOccupee)
				|| ((dateArr.compareTo(chaOccupeeDeb) <= 0) && (dateDep.compareTo(chaOccupeeFin) >= 0)))
		{
			throw new TorvavelException("ERREUR_RESERVATION_DATE_DEJA_OCCUPEE");
		}
	}

	public void rechercherReservation(ValueChangeEvent event)
	{
		// Closes the loading window and drops the grid's sort order before reloading rows with the
		// current filters.
		RequestAnalyser.fermerFenChargementEnCours();
		view.getGrid().clearSortExpressions();
		model.reinitData();
		view.getGrid().dataBind();
	}
	
	public String rechercher()
	{
		// Copies the search form into the criteria before resetting the model; "ok" is the
		// navigation outcome.
		initRecherche();
		model.reinitData();
		return "ok";
	}
	
	private void initRecherche()
	{
		String chambre = (String)viewRech.getChambre().getValue();
		String nom = (String)viewRech.getNom().getValue();
		String prenom = (String)viewRech.getPrenom().getValue();
		rechercheReservation.setNom(nom);
		rechercheReservation.setPrenom(prenom);
		rechercheChambre.setChambre(chambre);
	}

	/**
	 * La reservation est en definitive car les valeurs sont préchargées à l'init. Donc il n'y a pas besoin de cliquer sur le boutton VALIDER pour que la
	 * mise à jour s'effectue
	 */
	public void valider(ValueChangeEvent event)
	{

	}

	public void supprimer(ValueChangeEvent event)
	{
		try
		{
			view.resetMessage();
			List<RowItem> rs = view.getGrid().getSelectedRows();
			// Rows are deleted one at a time. If a deletion throws, the loop stops, the remaining
			// rows stay, and the reload is skipped because it sits inside the try.
			for (Iterator<RowItem> iterator = rs.iterator(); iterator.hasNext();)
			{
				RowItem r = (RowItem) iterator.next();
				ReservationLineaireIHM resIhm = (ReservationLineaireIHM) GridView.getDataRow(r);
				Reservation reservation = resIhm.getReservation();

				// Suppression de la reservation de la liste
				reservationService.deleteReservation(reservation);
			}

			model.reinitData();
			view.getGrid().dataBind();
		}
		catch (Exception ex)
		{
			ExceptionHandler.gestionExceptionGrid(ex, view, msg);
		}
	}

	public void supprimer()
	{

	}

	public Model getModel()
	{
		return model;
	}

	public IReservationService getReservationService()
	{
		return this.reservationService;
	}

	public void setReservationService(IReservationService reservationService)
	{
		this.reservationService = reservationService;
	}

	public IChambreService getChambreService()
	{
		return this.chambreService;
	}

	public void setChambreService(IChambreService chambreService)
	{
		this.chambreService = chambreService;
	}

	public INiveauxService getNiveauxService()
	{
		return niveauxService;
	}

	public void setNiveauxService(INiveauxService niveauxService)
	{
		this.niveauxService = niveauxService;
	}

	public IEtablissementService getEtablissementService()
	{
		return this.etablissementService;
	}

	public void setEtablissementService(IEtablissementService etablissementService)
	{
		this.etablissementService = etablissementService;
	}

	public void setView(ReservationLineaireView view)
	{
		this.view = view;
	}

	public void setModel(ReservationLineaireModel model)
	{
		this.model = model;
	}

	public String getIdNiv()
	{
		return idNiv;
	}

	public void setIdNiv(String idNiv)
	{
		this.idNiv = idNiv;
	}

	public Integer getIdChambreReservation()
	{
		return idChambreReservation;
	}

	public void setIdChambreReservation(Integer idChambreReservation)
	{
		this.idChambreReservation = idChambreReservation;
	}

	public RechercheChambreView getViewRech()
	{
		return viewRech;
	}

	public void setViewRech(RechercheChambreView viewRech)
	{
		this.viewRech = viewRech;
	}

}
