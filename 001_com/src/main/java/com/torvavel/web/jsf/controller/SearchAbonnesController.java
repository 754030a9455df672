/*
 * Searches Abonnes for the level (getIdniv) of the Ateliertb currently selected in the
 * "ateliertbBean" JSF bean, passing the search text to the Spring "abonnesService" bean and
 * capping the result at 50 entries.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.stats.Abonnes;
import com.torvavel.vtp.metier.stats.Ateliertb;
import com.torvavel.vtp.metier.stats.service.IAbonnesService;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.util.SpringContextManager;

import java.util.ArrayList;
import java.util.List;

public class SearchAbonnesController {

	public List<Abonnes> getAbonnes(String recherche) {
		AteliertbController atc = (AteliertbController) RequestAnalyser.getBeanFromFacesContext("ateliertbBean");
		Ateliertb tb = atc != null ? atc.getAteliertbselctionne() : null;
		// With no bean or no selection there is no level to search in, so a new empty list is
		// returned rather than null.
		if (atc == null || tb == null) {
			return new ArrayList<Abonnes>();
		}
		IAbonnesService abonnesService = (IAbonnesService) SpringContextManager.getBean("abonnesService");
		return abonnesService.getAbonnesParNiveauEtNomOuPoste(tb.getIdniv(), recherche, 50);
	}

}
