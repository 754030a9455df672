/*
 * Returns the ticket service's getTicketNonTraite list on each call, with no cache; both sort
 * setters are no-ops.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.stats.service.ITicketService;
import com.torvavel.web.jsf.model.contrat.Model;

import java.util.List;

public class TicketNonTraiteModel implements Model {

	public void setOrderBy(String orderBy) {
		// rien
	}

	public void setAscendingSort(boolean asc) {
		// rien
	}

	public List getDataGrid(ITicketService serviceTicket) {
		return serviceTicket.getTicketNonTraite();
	}

}
