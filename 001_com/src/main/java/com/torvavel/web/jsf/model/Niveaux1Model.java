package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.stats.Niveau1;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.web.jsf.model.contrat.Model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Modèle supportant un composant IG Grid Présente la liste hiérarchique des
 * niveaux 1
 * 
 */
public class Niveaux1Model implements Model {

	/**
	 * Liste des niveaux 1 destinée au datagrid
	 */
	public List<Niveau1> dataGrid;

	/**
	 * crée les données à présenter dans la zone principale
	 * 
	 * @param idDomaine
	 *            code domaine
	 * @param idSource
	 *            code source
	 * @return List<Niveau1>
	 */
	public List getDataGrid(INiveauxService service, Integer idDomaine, Integer idSource) {

		// The list is built once and cached, so idDomaine and idSource only matter on the first
		// call after initDataGrid.
		if (dataGrid == null) {
			Iterator<Niveau1> iterator = null;
			Set<Niveau1> sn = service.getNiveau1ParDomaineSource(idDomaine, idSource);
			dataGrid = new ArrayList<Niveau1>();
			// The grid order is the iteration order of the set returned by the service.
			for (iterator = sn.iterator(); iterator.hasNext();) {
				Niveau1 niveau1 = iterator.next();
				dataGrid.add(niveau1);
			}
		}
		return dataGrid;
	}

	public void setOrderBy(String orderBy) {

	}

	public void setAscendingSort(boolean asc) {

	}

	public void initDataGrid() {
		// Clearing the cache makes the next getDataGrid call reload from the service.
		dataGrid = null;
	}

}
