/*
 * Copies the Niveau9 children of the Niveau8 found by the service for a given id into a list for a
 * grid. getDataGrid builds this list once, and initDataGrid clears it.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.stats.Niveau9;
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
public class Niveaux9Model implements Model {

	/**
	 * Liste des niveaux 9 destinée au datagrid
	 */
	private List<Niveau9> dataGrid;

	public List getDataGrid(INiveauxService serviceNiveaux, String idniv8) {
		// A non-null cached list is returned as is, so a new id has no effect until initDataGrid
		// resets it. The list keeps the set's iteration order, and an empty set gives an empty
		// list.
		if (dataGrid == null) {

			Iterator<Niveau9> iterator = null;
			Set<Niveau9> sn = serviceNiveaux.getNiveau8(idniv8).getNiveaux9();
			dataGrid = new ArrayList<Niveau9>();

			for (iterator = sn.iterator(); iterator.hasNext();) {
				Niveau9 niveau9 = iterator.next();
				dataGrid.add(niveau9);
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
