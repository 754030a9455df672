/*
 * Copies the Niveau7 children of the Niveau6 found by the service for a given id into a list for a
 * grid. getDataGrid builds this list once, and initDataGrid clears it.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.stats.Niveau7;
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
public class Niveaux7Model implements Model {

	/**
	 * Liste des niveaux 7 destinée au datagrid
	 */
	private List<Niveau7> dataGrid;

	public List getDataGrid(INiveauxService serviceNiveaux, String idniv6) {
		// A non-null cached list is returned as is, so a new id has no effect until initDataGrid
		// resets it. The list keeps the set's iteration order, and an empty set gives an empty
		// list.
		if (dataGrid == null) {

			Iterator<Niveau7> iterator = null;
			Set<Niveau7> sn = serviceNiveaux.getNiveau6(idniv6).getNiveaux7();
			dataGrid = new ArrayList<Niveau7>();

			for (iterator = sn.iterator(); iterator.hasNext();) {
				Niveau7 niveau7 = iterator.next();
				dataGrid.add(niveau7);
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
