/*
 * Builds the reservation rows for a screen, wrapping each Reservation in a ReservationLineaireIHM
 * and caching them in the public data field. The autreReservation flag picks the query: by idNiv
 * with the name and two search filters, or by one room id with the name filter. reinitData or
 * setData(null) makes the next getDataGrid query again.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.room.RechercheChambre;
import com.torvavel.vtp.metier.room.Reservation;
import com.torvavel.vtp.metier.room.service.IReservationService;
import com.torvavel.web.jsf.bean.ReservationLineaireIHM;
import com.torvavel.web.jsf.model.contrat.Model;

import java.util.ArrayList;
import java.util.List;

public class ReservationLineaireModel implements Model {
	
	public List<ReservationLineaireIHM> data = null;
	
	public ReservationLineaireModel() {}

	public void reinitData() {
		data = null;
	}
	
	
	public List<ReservationLineaireIHM> getDataGrid(final IReservationService reservationService, final String idNiv, final boolean autreReservation, 
			final Integer idChambreReservation, final String rechNom, final RechercheChambre rechercheChambre, final RechercheChambre rechercheReservation ) {
		if (null == data) {
			
			data = new ArrayList<ReservationLineaireIHM>();
			List<Reservation> reservations = null;
			// When autreReservation is true, idChambreReservation is ignored; when false, idNiv
			// and both RechercheChambre arguments are ignored.
			if (autreReservation) {
				reservations = reservationService.getReservationParIdNiv(idNiv, rechNom, rechercheChambre, rechercheReservation);
			} else {
				reservations = reservationService.getReservationParIdChambre(idChambreReservation, rechNom);
			}
			for (final Reservation reservation : reservations) {
				data.add(new ReservationLineaireIHM(reservation));
			}
		}

		return data;
	}
	
	public void setOrderBy(String arg0) {
	}
	
	public void setAscendingSort(boolean arg0) {
	}


	public List<ReservationLineaireIHM> getData() {
		return data;
	}

	
	public void setData(List<ReservationLineaireIHM> data) {
		this.data = data;
	}
}
