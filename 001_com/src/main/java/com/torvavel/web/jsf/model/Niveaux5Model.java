/*
 * Copies the Niveau5 children of the Niveau4 found by the service for a given id into a list for a
 * grid. getDataGrid builds this list once, and initDataGrid clears it.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.stats.Niveau5;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.web.jsf.model.contrat.Model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Modèle supportant un composant IG Grid
 * 
 */
public class Niveaux5Model implements Model {

	/**
	 * Liste des niveaux 5 destinée au datagrid
	 */
	private List<Niveau5> dataGrid;

	public List getDataGrid(INiveauxService serviceNiveaux, String idniv4) {
		// A non-null cached list is returned as is, so a new id has no effect until initDataGrid
		// resets it. The list keeps the set's iteration order, and an empty set gives an empty
		// list.
		if (dataGrid == null) {

			Iterator<Niveau5> iterator = null;
			Set<Niveau5> sn = serviceNiveaux.getNiveau4(idniv4).getNiveaux5();
			dataGrid = new ArrayList<Niveau5>();

			for (iterator = sn.iterator(); iterator.hasNext();) {
				Niveau5 niveau5 = iterator.next();
				dataGrid.add(niveau5);
			}
		}
		return dataGrid;
	}

	public void initDataGrid() {
		dataGrid = null;
	}

	public void setOrderBy(String orderBy) {

	}

	public void setAscendingSort(boolean asc) {

	}

}
