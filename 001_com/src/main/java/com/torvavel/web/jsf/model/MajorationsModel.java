/*
 * Builds and caches an establishment's majoration list, choosing between the fixed ones and those
 * without the defaults. The service query does the sorting. The list is kept until initDataGrid or
 * setOrderBy sets it to null.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.room.Majoration;
import com.torvavel.vtp.metier.room.service.IMajorationService;
import com.torvavel.web.jsf.model.contrat.Model;

import java.util.List;

/**
 * Liste des majorations d'un établissement
 * Implantation du modèle de la liste des majorations (étendant l'interface Model)
 * 
 */
public class MajorationsModel implements Model {
	
	private List<Majoration> dataGrid;
	private boolean asc = true;
	private String orderBy = "compteur";

	public MajorationsModel() {
	}
	
	public void initDataGrid() {
		dataGrid = null;
	}
	
	public List<Majoration> getDataGrid(IMajorationService service, boolean fixe, Integer idEtab) {
		if (dataGrid == null) {
			// The fixe flag picks the query, but the cache does not record which one filled it, so
			// initDataGrid is needed before switching.
			if (fixe) {
				dataGrid = service.getMajorationFixeParEtablissement(orderBy,asc,idEtab);
			} else {
				dataGrid = service.getMajorationEtablissementSansLesParDefautOrderBy(orderBy, asc, idEtab);
			}
		}
		return dataGrid;
	}

	/* (non-Javadoc)
	 * @see com.torvavel.web.jsf.model.contrat.Model#setAscendingSort(boolean)
	 */
	@Override
	public void setAscendingSort(boolean asc) {
		// Stored for the next query only; the cached list is not reset here.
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
