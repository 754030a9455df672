/*
 * Holds the Profilqos list fetched from the service on the first getDataGrid call and returns it
 * unchanged on later calls until initDataGrid resets the cache; ordering requests have no effect.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.stats.Profilqos;
import com.torvavel.vtp.metier.stats.service.IProfilqosService;
import com.torvavel.web.jsf.model.contrat.Model;

import java.util.List;

public class ProfilqosModel implements Model {
	
	private List<Profilqos> dataGrid;

	public void initDataGrid() {
		dataGrid=null;
	}
	
	public List<Profilqos> getDataGrid(final IProfilqosService service) {
		if (null == dataGrid) {
			dataGrid = service.getProfilqos();
		}
		return dataGrid;
	}

	public void setOrderBy(String arg0) {}
	public void setAscendingSort(boolean arg0) {}

}
