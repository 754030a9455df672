/*
 * Holds the Deffaisceau list for one site, fetched on the first getDataGrid and cached until
 * initDataGrid or setOrderBy clears it; setDataGrid replaces it directly. Sort fields start as
 * libelle ascending.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.Deffaisceau;
import com.torvavel.vtp.metier.service.IDeffaisceauService;
import com.torvavel.vtp.metier.service.IParsiteService;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;

import java.util.List;

import javax.faces.model.SelectItem;

public class DeffaisceauModel implements Model {
	
	
	private List<Deffaisceau> dataGrid;
	
	private boolean asc = true;

	private String orderBy = "libelle";
	
	
	/**
	 * Retourne  les sites associés
	 * 
	 * @param service
	 * @return
	 */
	public List<SelectItem> getSitesItems(IParsiteService service) {
		return ListSelectItemsUtil.getSitesItems(service);
	}

	
	/**
	 * Retourne la liste des matrice d'un site
	 * 
	 * @param serviceDeffaisceau
	 * @param parSite
	 * @return liste de matrice deffaisceau
	 */
	public List<Deffaisceau> getDataGrid(IDeffaisceauService serviceDeffaisceau, Integer parSite) {
		// parSite only counts when the cache is empty; a list cached for another site is returned
		// as is.
		if (dataGrid == null) {
			
			dataGrid=serviceDeffaisceau.getDeffaisceauParSite(parSite);
		}
		return dataGrid;
	}
	
	public void initDataGrid() {
		dataGrid = null;
	}


	public void setDataGrid(List<Deffaisceau> dataGrid) {
		this.dataGrid = dataGrid;
	}



	public void setAscendingSort(boolean asc) {
		this.asc = asc;
		
	}



	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
		// Clearing the cache makes the next getDataGrid call fetch again, whereas setAscendingSort
		// leaves the cached list in place.
		initDataGrid();
		
	}
}
