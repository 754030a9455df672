/*
 * Copies the Niveau3 children of the Niveau2 found by the service for a given id into a list for a
 * grid. getDataGrid builds this list once, and initDataGrid clears it.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.stats.Niveau3;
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
public class Niveaux3Model implements Model {

	/**
	 * Liste des niveaux 3 destinée au datagrid
	 */
	private List<Niveau3> dataGrid;

	public List getDataGrid(INiveauxService serviceNiveaux, String idniv2) {
		// A non-null cached list is returned as is, so a new id has no effect until initDataGrid
		// resets it. The list keeps the set's iteration order, and an empty set gives an empty
		// list.
		if (dataGrid == null) {

			Iterator<Niveau3> iterator = null;
			Set<Niveau3> sn = serviceNiveaux.getNiveau2(idniv2).getNiveaux3();
			dataGrid = new ArrayList<Niveau3>();

			for (iterator = sn.iterator(); iterator.hasNext();) {
				Niveau3 niveau3 = iterator.next();
				dataGrid.add(niveau3);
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
