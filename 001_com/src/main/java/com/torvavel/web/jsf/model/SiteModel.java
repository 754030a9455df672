/*
 * Holds the site list of one source for a JSF grid. The two-argument getDataGrid fills it lazily
 * from the service, initDataGrid empties it, and sorting calls are ignored.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.Parsite;
import com.torvavel.vtp.metier.service.IParsiteService;
import com.torvavel.web.jsf.model.contrat.Model;

import java.util.List;

public class SiteModel implements Model {

	private List<Parsite> dataGrid;

	public void initDataGrid() {
		dataGrid = null;
	}

	/**
	 * @return the dataGrid
	 */
	public List<Parsite> getDataGrid() {
		// Returns the cache as it is, so it stays null until the loading overload or the setter
		// fills it.
		return dataGrid;
	}


	/**
	 * @param dataGrid the dataGrid to set
	 */
	public void setDataGrid(List<Parsite> dataGrid) {
		this.dataGrid = dataGrid;
	}


	public List<Parsite> getDataGrid(
			IParsiteService serviceParsite, 
			Integer valueOfComboSource) {
		if ( dataGrid == null) {
			// If the service returns null, the cache stays null and the next call queries the
			// service again.
			dataGrid = serviceParsite.getParsiteParSource(valueOfComboSource);
		}
		
		return dataGrid;
	}
	
	/* (non-Javadoc)
	 * @see com.torvavel.web.jsf.model.contrat.Model#setAscendingSort(boolean)
	 */
	@Override
	public void setAscendingSort(boolean sort) {
	}
	
	/* (non-Javadoc)
	 * @see com.torvavel.web.jsf.model.contrat.Model#setOrderBy(java.lang.String)
	 */
	@Override
	public void setOrderBy(String orderby) {		
	}
}
