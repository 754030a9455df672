/*
 * Declares export of Ticketbrut between two dates in batches of a given size, and lookup of the
 * most recent and oldest Ticketbrut.
 */
package com.torvavel.vtp.metier.service;

import java.util.Date;

import com.torvavel.vtp.metier.Ticketbrut;
import com.torvavel.vtp.metier.exception.TorvavelException;

/**
 * Tickets bruts.
 */
public interface ITicketbrutService {

	void exportTicketBrut(Date debut, Date fin, int tailleLot, int sourceacq, boolean ajout) throws TorvavelException;

	Ticketbrut getPlusRecentTicketbrut();

	Ticketbrut getPlusVieuxTicketbrut();

}
