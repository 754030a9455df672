/*
 * Builds and caches the Margint list for one operator at one site, with indicatif, zonet and pays
 * filters, and supplies the site and operator choices for its selectors. The site and operator
 * form a ParopPK composite key passed to the service, which also applies the sort. The list is
 * reused until initDataGrid or setOrderBy clears it.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.Margint;
import com.torvavel.vtp.metier.ParopPK;
import com.torvavel.vtp.metier.service.IMargintService;
import com.torvavel.vtp.metier.service.IOperateursService;
import com.torvavel.vtp.metier.service.IParsiteService;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;

import java.util.List;

import javax.faces.model.SelectItem;

public class MargintModel implements Model {
	
	private List<Margint> dataGrid;
	private boolean asc = true;
	private String orderBy = "indicatif";

	public MargintModel() {
	}
	
	public List<SelectItem> getSitesItems(IParsiteService service) {
		return ListSelectItemsUtil.getSitesItems(service);
	}
	
	public List<Margint> getDataGrid(IMargintService serviceMargint, Integer idSite, Integer idOperateur, String indicatif, String zonet, String pays) {
		if (dataGrid == null) {
			// The key is rebuilt on each reload from the current site and operator arguments.
			ParopPK pk = new ParopPK();
			pk.setOperateur(idOperateur);
			pk.setSourceacqsite(idSite);
			dataGrid = serviceMargint.getListMargintParParop(pk, indicatif, zonet, pays, orderBy, asc);
		}
		return dataGrid;
	}
	
	public void initDataGrid() {
		dataGrid = null;
	}
	
	/**
	 * The operator choices depend on the site value passed in.
	 */
	public List<SelectItem> getOperateursItems(IOperateursService service, Integer valueOfComboSite) {
		return ListSelectItemsUtil.getOperateursItemsParIdSite(service, valueOfComboSite);
	}

	/* (non-Javadoc)
	 * @see com.torvavel.web.jsf.model.contrat.Model#setAscendingSort(boolean)
	 */
	@Override
	public void setAscendingSort(boolean asc) {
		// Stored only; it takes effect on the next reload.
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
