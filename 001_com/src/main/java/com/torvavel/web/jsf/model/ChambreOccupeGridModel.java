/*
 * Builds and caches the occupied-room grid. Each room from the service becomes a ChambreOccupeIHM
 * row that also receives the fixed-cost service and a map of fixed costs for one establishment.
 * The establishment is found from the level id, and its counter selects the cost map. The rows are
 * then loaded by level or by domain in the stored sort order. setOrderBy clears the cache, but
 * setAscendingSort does not.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.room.AbonnesCoutfixe;
import com.torvavel.vtp.metier.room.Chambre;
import com.torvavel.vtp.metier.room.Etablissement;
import com.torvavel.vtp.metier.room.RechercheChambre;
import com.torvavel.vtp.metier.room.service.IChambreService;
import com.torvavel.vtp.metier.room.service.ICoutfixeService;
import com.torvavel.vtp.metier.room.service.IEtablissementService;
import com.torvavel.web.jsf.bean.ChambreOccupeIHM;
import com.torvavel.web.jsf.model.contrat.Model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChambreOccupeGridModel implements Model {

	private List<ChambreOccupeIHM> dataGrid;

	private boolean asc = true;
	private String orderBy = "chambre";

	public ChambreOccupeGridModel() {
	}

	public void initDataGrid() {
		dataGrid = null;
	}

	public List<ChambreOccupeIHM> getDataGrid(IChambreService service, String idNiv, RechercheChambre recherche, ICoutfixeService coutfixeService,
			IEtablissementService etablissementService) {
		if (dataGrid == null) {
			if ("racine".equals(idNiv)) {
				dataGrid = new ArrayList<ChambreOccupeIHM>();
			} else {
				// The first three characters of idNiv pick the establishment, so idNiv needs at
				// least three characters or substring throws.
				Etablissement etablissement = etablissementService.getEtablissementParIdniv1(idNiv.substring(0, 3));
				// Stays null when no establishment matches, and the null id is still passed on to
				// the cost lookup.
				Integer idetablissement = null;
				if (etablissement != null) {
					idetablissement = etablissement.getCompteur();
				}
				Map<Integer, AbonnesCoutfixe> map = coutfixeService.getMapAbonnesCoutfixeParIdetablissement(idetablissement);
				dataGrid = new ArrayList<ChambreOccupeIHM>();
				if (!idNiv.startsWith("domaine:")) {
					List<Chambre> l = service.getChambreOccupeEtAbonnesSourceParNiveau(orderBy, asc, idNiv, recherche);
					for (Chambre chambre : l) {
						ChambreOccupeIHM ihm = new ChambreOccupeIHM(chambre, coutfixeService, map);
						dataGrid.add(ihm);
					}
				} else {
					String idStr = idNiv.replaceAll("domaine:", "");
					List<Chambre> l = service.getChambreOccupeEtAbonnesSourceParDomaine(orderBy, asc, Integer.valueOf(idStr), recherche);
					for (Chambre chambre : l) {
						ChambreOccupeIHM ihm = new ChambreOccupeIHM(chambre, coutfixeService, map);
						dataGrid.add(ihm);
					}
				}
			}

		}
		return dataGrid;
	}

	public void setAscendingSort(boolean asc) {
		this.asc = asc;
	}

	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
		initDataGrid();
	}

}
