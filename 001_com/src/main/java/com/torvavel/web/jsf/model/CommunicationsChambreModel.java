/*
 * Lists the tickets of the selected room's subscriber with costs shown including tax; the list is
 * fetched again on every call, with no cache, and the sort setters do nothing.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.Pargen;
import com.torvavel.vtp.metier.room.Chambre;
import com.torvavel.vtp.metier.room.TicketRoom;
import com.torvavel.vtp.metier.room.service.ITicketRoomService;
import com.torvavel.vtp.metier.service.IPargenService;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.SpringContextManager;

import java.util.List;

/**
 * Model pour les communications en cours (chambre courante).
 * 
 */
public class CommunicationsChambreModel implements Model {


	public void setAscendingSort(boolean asc) {

	}

	public void setOrderBy(String orderBy) {

	}

	private List<TicketRoom> dataGrid;


	/**
	 * chambreSelected and its getAbonnes() must be non-null, since the subscriber's compteur
	 * selects the tickets.
	 */
	public List<TicketRoom> getDataGrid(Chambre chambreSelected , ITicketRoomService service, boolean cacheNumero){
			// Rechargé à chaque appel, coûts affichés TTC
			IPargenService servicePargen = (IPargenService) SpringContextManager.getBean("pargenService");
			Pargen pargen = servicePargen.getFirstPargen();
			double tva = pargen.getTva();
			
			dataGrid = service.getTicketRoomByAbonne(chambreSelected.getAbonnes().getCompteur());
			for (TicketRoom t : dataGrid) {
				t.setCacheNumero(cacheNumero);
				// tva is a percentage: with tva 20, a coutmaj of 10 becomes 10*1.2 = 12, written
				// back into each returned TicketRoom.
				t.setCoutmaj(t.getCoutmaj()*(1+tva/100));
			}
		return dataGrid;
	}

}
