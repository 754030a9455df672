/*
 * Caches the list of site languages for the selected source, fetched once from the service and
 * returned unchanged on later calls.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.stats.Langue;
import com.torvavel.vtp.metier.stats.service.IAnnexesService;
import com.torvavel.web.jsf.model.contrat.Model;

import java.util.List;

/**
 * Modèle associé à un bean de gestion de la langue de site. 
 */
public class LangueModel implements Model {
	
	private List<Langue> dataGrid;
	
	public List getDataGrid(IAnnexesService serviceAnnexes, Integer valueOfComboSource) {
		if (dataGrid == null) {
			// The cache ignores a later change of valueOfComboSource; initDataGrid must clear it
			// first for the new source to be read.
			dataGrid = serviceAnnexes.getLangues(valueOfComboSource);
		}
		return dataGrid;
	}
	
	public void initDataGrid() {
		dataGrid = null;
	}

	@Override
	public void setAscendingSort(boolean asc) {
	}

	@Override
	public void setOrderBy(String orderBy) {
	}
}
