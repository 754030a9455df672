/*
 * Caches the Plageposte list for one sourceacq id on the first getDataGrid call and keeps it until
 * initDataGrid; sort settings are ignored.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.Plageposte;
import com.torvavel.vtp.metier.service.IPlageposteService;
import com.torvavel.web.jsf.model.contrat.Model;

import java.util.ArrayList;
import java.util.List;

public class PlageposteModel implements Model {

	private List<Plageposte> dataGrid = null;

	public List<Plageposte> getDataGrid(IPlageposteService plageposteService, int sourceacq) {
		if (null == dataGrid) {
			dataGrid = new ArrayList<Plageposte>();
			List <Plageposte> plagepostes = plageposteService.getPlageposteParSourceacq(sourceacq);
			// A null service result leaves the empty list in place, so callers never get null
			// back.
			if (null != plagepostes) {
				dataGrid = plagepostes;
			}
		}
		return dataGrid;
	}

	
	public void setOrderBy(String arg0) {
	}

	
	public void setAscendingSort(boolean arg0) {
	}

	
	public void initDataGrid() {
		dataGrid = null;
	}
}
