/*
 * Builds and caches the Margcourt list for one operator, filtered by numero and zonet and sorted
 * by the service query, and supplies operator choices for a site. The cached list is reused until
 * initDataGrid or setOrderBy clears it, so new filter values need a reset first.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.Margcourt;
import com.torvavel.vtp.metier.service.IMargcourtService;
import com.torvavel.vtp.metier.service.IOperateursService;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;

import java.util.List;

import javax.faces.model.SelectItem;

public class MargcourtModel implements Model {
	
	private List<Margcourt> dataGrid;
	private boolean asc = true;
	private String orderBy = "numero";

	public MargcourtModel() {
	}
	
	public List<Margcourt> getDataGrid(IMargcourtService serviceMargcourt, Integer idOperateur, String numero, String zonet) {
		if (dataGrid == null) {
			// Filters and sort state are read only when the cache is empty.
			dataGrid = serviceMargcourt.getListMargcourtParOperateur(idOperateur, numero, zonet, orderBy, asc);
		}
		return dataGrid;
	}
	
	public void initDataGrid() {
		dataGrid = null;
	}
	
	public List<SelectItem> getOperateursItems(IOperateursService service, Integer valueOfComboSite) {
		return ListSelectItemsUtil.getOperateursItemsParIdSite(service, valueOfComboSite);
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

	/**
	 * isAsc, setAsc and getOrderBy expose the sort state; setAsc matches setAscendingSort and
	 * likewise leaves the cache intact.
	 */
	public boolean isAsc() {
		return asc;
	}

	public void setAsc(boolean asc) {
		this.asc = asc;
	}

	public String getOrderBy() {
		return orderBy;
	}
}
