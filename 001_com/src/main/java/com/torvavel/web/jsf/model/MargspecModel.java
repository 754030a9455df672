/*
 * Caches an operator's Margspec list filtered by numero and zonet, queried with the current sort
 * column and direction. Only initDataGrid or setOrderBy clears it, so a change of filter or
 * direction alone returns the old list.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.Margspec;
import com.torvavel.vtp.metier.service.IMargspecService;
import com.torvavel.web.jsf.model.contrat.Model;

import java.util.List;

/**
 * Modèle associé à la liste des tarifs spéciaux (preference).
 */
public class MargspecModel implements Model {
	private List<Margspec> dataGrid;
	private boolean asc = true;
	/**
	 * Default sort column, handed to the service unchanged.
	 */
	private String orderBy = "numero";

	public List<Margspec> getDataGrid(IMargspecService service, Integer idOperateur, String numero, String zonet) {
		if (dataGrid == null) {
			dataGrid = service.getListMargspecParOperateur(idOperateur, numero, zonet, orderBy, asc);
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
	public void setAscendingSort(boolean asc) {
		this.asc = asc;
	}

	/* (non-Javadoc)
	 * @see com.torvavel.web.jsf.model.contrat.Model#setOrderBy(java.lang.String)
	 */
	@Override
	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
		initDataGrid();
	}	
}
