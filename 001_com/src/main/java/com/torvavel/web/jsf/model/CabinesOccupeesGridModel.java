/*
 * Builds and caches the occupied-cabin grid, wrapping each cabin from the service in a
 * ChambreOccupeIHM row. The sort column and direction are kept here and passed to the service
 * query. Changing the column clears the cache, so the next read reloads.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.room.Chambre;
import com.torvavel.vtp.metier.room.RechercheChambre;
import com.torvavel.vtp.metier.room.service.IChambreService;
import com.torvavel.web.jsf.bean.ChambreOccupeIHM;
import com.torvavel.web.jsf.model.contrat.Model;

import java.util.ArrayList;
import java.util.List;

public class CabinesOccupeesGridModel implements Model {

	private List<ChambreOccupeIHM> dataGrid;
	
	private boolean asc = true;
	private String  orderBy = "chambre";
	
	public CabinesOccupeesGridModel() {
	}

	public void initDataGrid() {
		dataGrid = null;
	}
	
	/**
	 * Returns the cached rows if present. Otherwise "racine" yields an empty list, "domaine:<n>"
	 * queries domain n, and any other non-null idNiv is queried as a level.
	 */
	public List<ChambreOccupeIHM> getDataGrid(IChambreService service, String idNiv, RechercheChambre recherche) {
		if (dataGrid == null) {
			if ("racine".equals(idNiv)) {
				dataGrid = new ArrayList<ChambreOccupeIHM>();
			} else {
				dataGrid = new ArrayList<ChambreOccupeIHM>();
				if (!idNiv.startsWith("domaine:")) {
					List<Chambre> l = service.getCabineOccupeEtAbonnesSourceParNiveau(orderBy, asc, idNiv,recherche);
					for (Chambre chambre : l) {
						ChambreOccupeIHM ihm = new ChambreOccupeIHM(chambre);
						dataGrid.add(ihm);
					}
				} else {
					String idStr = idNiv.replaceAll("domaine:", "");
					List<Chambre> l = service.getCabineOccupeEtAbonnesSourceParDomaine(orderBy, asc, Integer.valueOf(idStr),recherche);
					for (Chambre chambre : l) {
						ChambreOccupeIHM ihm = new ChambreOccupeIHM(chambre);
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

	/**
	 * Call setAscendingSort first. Only this setter clears the cache, so a change of direction
	 * alone takes effect only at the next reload.
	 */
	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
		initDataGrid();
	}
	
}
