/*
 * Builds and caches the Margnat list for one operator at one site, filtered by numero and zonet,
 * and supplies site and operator choices. Site and operator are combined into a ParopPK key for
 * the service query, which also sorts. The list is reused until initDataGrid or setOrderBy sets it
 * to null, or until setDataGrid replaces it.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.Margnat;
import com.torvavel.vtp.metier.ParopPK;
import com.torvavel.vtp.metier.service.IMargnatService;
import com.torvavel.vtp.metier.service.IOperateursService;
import com.torvavel.vtp.metier.service.IParsiteService;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;

import java.util.List;

import javax.faces.model.SelectItem;

public class MargnatModel implements Model {
	
	private List<Margnat> dataGrid;
	private boolean asc = true;
	private String orderBy = "numero";
	
	public MargnatModel() {
	}
	
	public List<SelectItem> getSitesItems(IParsiteService service) {
		return ListSelectItemsUtil.getSitesItems(service);
	}
	
	public List<Margnat> getDataGrid(IMargnatService serviceMargnat, Integer idSite, Integer idOperateur, String numero, String zonet) {
		if (dataGrid == null) {
			ParopPK pk = new ParopPK();
			pk.setOperateur(idOperateur);
			pk.setSourceacqsite(idSite);
			// Filters and sort values are read only at reload time; while the list is cached they
			// are ignored.
			dataGrid = serviceMargnat.getListMargantParParop(pk, numero, zonet, orderBy, asc);
		}
		return dataGrid;
	}
	
	public void initDataGrid() {
		dataGrid = null;
	}
	
	public List<SelectItem> getOperateursItems(IOperateursService service, Integer valueOfComboSite) {
		return ListSelectItemsUtil.getOperateursItemsParIdSite(service, valueOfComboSite);
	}

	/**
	 * A list set here is returned by getDataGrid as is, without a query; null triggers a reload.
	 */
	public void setDataGrid(List<Margnat> dataGrid) {
		this.dataGrid = dataGrid;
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
