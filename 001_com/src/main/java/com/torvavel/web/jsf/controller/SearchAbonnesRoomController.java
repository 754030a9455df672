/*
 * Looks up AbonnesRoom history entries by name for the establishment held in the
 * "chambresLibresBean" JSF bean, keyed by that establishment's getCompteur value, through the
 * Spring "abonnesRoomService" bean, with at most 50 results.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.room.AbonnesRoom;
import com.torvavel.vtp.metier.room.service.IAbonnesRoomService;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.util.SpringContextManager;

import java.util.ArrayList;
import java.util.List;

public class SearchAbonnesRoomController {

	public List<AbonnesRoom> getAbonnesRoom(String nom) {
		ChambresLibresController chambresLibresController = (ChambresLibresController) RequestAnalyser
				.getBeanFromFacesContext("chambresLibresBean");
		// When the bean or its establishment is absent, callers get a new empty list rather than
		// null.
		if (chambresLibresController == null || chambresLibresController.getEtablissement() == null) {
			return new ArrayList<AbonnesRoom>();
		}
		IAbonnesRoomService abonnesRoomService = (IAbonnesRoomService) SpringContextManager.getBean("abonnesRoomService");
		return abonnesRoomService.getHistoriqueAbonnesPartiParNom(nom, chambresLibresController.getEtablissement()
				.getCompteur(), 50);
	}
}
