/*
 * Caches the statistics sites of one source, read from the annexes service on first request and
 * reloaded only after initDataGrid clears the cache. The sort setters of Model do nothing.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.stats.Site;
import com.torvavel.vtp.metier.stats.service.IAnnexesService;
import com.torvavel.web.jsf.model.contrat.Model;

import java.util.List;

public class SitesModel implements Model {

	private List<Site> dataGrid;

	/**
	 * Returns a raw List, so callers get no element type check on the Site entries.
	 */
	public List getDataGrid(
			IAnnexesService serviceAnnexes, 
			Integer valueOfComboSource) {
		if ( dataGrid == null) {
			dataGrid = serviceAnnexes.getSites(valueOfComboSource);
		}
		
		return dataGrid;
	}

	public void initDataGrid() {
		dataGrid = null;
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
