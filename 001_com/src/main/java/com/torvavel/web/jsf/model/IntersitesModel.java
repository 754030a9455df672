/*
 * Builds and caches the intersite grid rows, sorted by the service query on the current column and
 * direction. Each Intersites entity is wrapped in a row together with its acquisition source. The
 * list stays cached until initDataGrid sets it to null.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.service.ISourceacqService;
import com.torvavel.vtp.metier.stats.Intersites;
import com.torvavel.vtp.metier.stats.service.IIntersitesService;
import com.torvavel.web.jsf.bean.IntersitesIHM;
import com.torvavel.web.jsf.model.contrat.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * Modèle associé à un bean lié à la gestion des intersites.
 */
public class IntersitesModel implements Model {
	
	private List<IntersitesIHM> dataGrid;
	private String orderBy = "intersite.libelle";
	private boolean asc = true;
	
	@Override
	public void setAscendingSort(boolean asc) {
		this.asc = asc;
	}

	/**
	 * Only stores the column and keeps the cached grid, so initDataGrid must be called before the
	 * new order shows.
	 */
	@Override
	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}
	
	public void initDataGrid() {
		dataGrid = null;
	}
	
	public List<IntersitesIHM> getDataGrid(IIntersitesService serviceIntersites, ISourceacqService serviceSource) {
		if (dataGrid == null) {
			dataGrid = new ArrayList<IntersitesIHM>();
			List<Intersites> l = serviceIntersites.getIntersitesOrderBy(orderBy, asc);
			for (Intersites intersites: l) {
				IntersitesIHM ihm = new IntersitesIHM();
				ihm.setIntersite(intersites);
				// The row's source is taken from the entity itself.
				ihm.setSourceacq(intersites.getSourceacq());
				dataGrid.add(ihm);
			}
		}
		return dataGrid;
	}
}
