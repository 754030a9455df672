/*
 * Caches the Parscript list from the service passed to the first getDataGrid call and returns that
 * same list until initDataGrid clears it; sort settings are ignored.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.Parscript;
import com.torvavel.vtp.metier.service.IParscriptService;
import com.torvavel.web.jsf.model.contrat.Model;

import java.util.List;

public class ParscriptModel implements Model {

	private List <Parscript> dataGrid;

	public List<Parscript> getDataGrid( IParscriptService service) {
		if (null == dataGrid) {
			dataGrid = service.getParscript();
		}
		return dataGrid;
	}
	
	public void setAscendingSort(boolean asc) {
	}

	public void setOrderBy(String value) {
	}

	
	public void initDataGrid() {
		dataGrid = null;
	}
}
