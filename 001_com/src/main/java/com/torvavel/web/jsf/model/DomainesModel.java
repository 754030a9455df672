/*
 * Caches the Domaine list for a grid, loaded from the niveaux service on first use and dropped by
 * initDataGrid.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.stats.Domaine;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.web.jsf.model.contrat.Model;

import java.util.List;

public class DomainesModel implements Model {

	private List<Domaine> dataGrid;

	/**
	 * A null result stays null, so the service is queried again on the next call.
	 */
	public List getDataGrid(INiveauxService serviceNiveaux) {

		if (dataGrid == null) {
			dataGrid = serviceNiveaux.getDomaines();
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
