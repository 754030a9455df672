/*
 * Operations on subscriber call tickets: lists, costs and balances including tax, durations,
 * counts, totals and reassignment.
 */
package com.torvavel.vtp.metier.room.service;

import com.torvavel.vtp.metier.room.TicketRoom;
import java.util.List;
import com.torvavel.vtp.metier.stats.cumul.FactureCumul;
import com.torvavel.vtp.metier.exception.TorvavelException;

/**
 * Services des communications des abonnés.
 */
public interface ITicketRoomService {

	List<TicketRoom> getTicketRoomByAbonne(Integer idAbonnes);

	Double getCoutCommunicationsAvecTva(Integer sourceacq, Integer idAbonnes);

	/**
	 * conditionPeriode is passed as a string; the group version takes the same argument.
	 */
	FactureCumul getCumulParAbonnes(Integer idAbonnes, String conditionPeriode) throws TorvavelException;

	FactureCumul getCumulParGroupe(String groupe, String conditionPeriode) throws TorvavelException;

	/**
	 * Total call duration is returned as a primitive long.
	 */
	long getDureeConversation(Integer sourceacq, Integer idAbonnes);

	long getNombreTicketAbonnes(Integer idAbonnes);

	Double getSoldeAbonnesAvecTva(Integer sourceacq, Integer idAbonnes);

	/**
	 * Moves tickets from the old subscriber id to the new one.
	 */
	void mergeTicketRoomParIdAbonnes(Integer idAbonnesAncien, Integer idAbonnesNouveau) throws TorvavelException;
}
