/*
 * Builds and caches one ParsipIHM row per Parsip returned for a sourceacq id, wrapping each with
 * the message bundle. Later calls ignore their arguments, so a different sourceacq only takes
 * effect after initDataGrid resets the cache.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.Parsip;
import com.torvavel.vtp.metier.service.IParsipService;
import com.torvavel.web.jsf.bean.ParsipIHM;
import com.torvavel.web.jsf.model.contrat.Model;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.util.ArrayList;
import java.util.List;

public class ParsipModel implements Model {

	private List<ParsipIHM> dataGrid = null;

	public List<ParsipIHM> getDataGrid(IParsipService parsipService, int sourceacq, final JsfResourceBundle msg) {
		if (null == dataGrid) {
			// The list is created before the query, so if the service call throws, an empty list
			// stays cached.
			dataGrid = new ArrayList<ParsipIHM>();
			List <Parsip> parsips = parsipService.getParsipParSourceacqId(sourceacq);
			
			for (final Parsip parsip : parsips) {
				dataGrid.add(new ParsipIHM(parsip, msg));
			}
			
		}
		return dataGrid;
	}

	
	
	public void setAscendingSort(boolean ascendingSort) {
	}

	public void setOrderBy(String value) {
	}
	
	
	public void initDataGrid() {
		dataGrid = null;
	}
}
