package com.torvavel.vtp.metier.room.service.impl;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.room.TicketRoom;
import com.torvavel.vtp.metier.stats.cumul.FactureCumul;
import com.torvavel.vtp.metier.room.service.ITicketRoomService;

@Service("ticketRoomService")
@Transactional
public class TicketRoomService implements ITicketRoomService {

	public List<TicketRoom> getTicketRoomByAbonne(Integer idAbonnes) {
		throw new UnsupportedOperationException();
	}

	public Double getCoutCommunicationsAvecTva(Integer sourceacq, Integer idAbonnes) {
		throw new UnsupportedOperationException();
	}

	public FactureCumul getCumulParAbonnes(Integer idAbonnes, String conditionPeriode) throws TorvavelException {
		throw new UnsupportedOperationException();
	}

	public FactureCumul getCumulParGroupe(String groupe, String conditionPeriode) throws TorvavelException {
		throw new UnsupportedOperationException();
	}

	public long getDureeConversation(Integer sourceacq, Integer idAbonnes) {
		throw new UnsupportedOperationException();
	}

	public long getNombreTicketAbonnes(Integer idAbonnes) {
		throw new UnsupportedOperationException();
	}

	public Double getSoldeAbonnesAvecTva(Integer sourceacq, Integer idAbonnes) {
		throw new UnsupportedOperationException();
	}

	public void mergeTicketRoomParIdAbonnes(Integer idAbonnesAncien, Integer idAbonnesNouveau) throws TorvavelException {
		throw new UnsupportedOperationException();
	}
}
