/*
 * Copies the Niveau4 children of the Niveau3 found by the service for a given id into a list for a
 * grid. getDataGrid builds this list once, and initDataGrid clears it.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.stats.Niveau4;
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
public class Niveaux4Model implements Model {

	/**
	 * Liste des niveaux 4 destinée au datagrid
	 */
	private List<Niveau4> dataGrid;

	public List getDataGrid(INiveauxService serviceNiveaux, String idniv3) {
		// A non-null cached list is returned as is, so a new id has no effect until initDataGrid
		// resets it. The list keeps the set's iteration order, and an empty set gives an empty
		// list.
		if (dataGrid == null) {

			Iterator<Niveau4> iterator = null;
			Set<Niveau4> sn = serviceNiveaux.getNiveau3(idniv3).getNiveaux4();
			dataGrid = new ArrayList<Niveau4>();

			for (iterator = sn.iterator(); iterator.hasNext();) {
				Niveau4 niveau4 = iterator.next();
				dataGrid.add(niveau4);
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
