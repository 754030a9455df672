/*
 * Copies the Niveau2 children of the Niveau1 found by the service for a given id into a list for a
 * grid. getDataGrid builds this list once, and initDataGrid clears it.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.stats.Niveau2;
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
public class Niveaux2Model implements Model {
	/**
	 * Liste des niveaux 2 destinée au datagrid
	 */
	private List<Niveau2> dataGrid;

	public List getDataGrid(INiveauxService serviceNiveaux, String idniv1) {
		// A non-null cached list is returned as is, so a new id has no effect until initDataGrid
		// resets it. The list keeps the set's iteration order, and an empty set gives an empty
		// list.
		if (dataGrid == null) {
			Iterator<Niveau2> iterator = null;
			Set<Niveau2> sn = serviceNiveaux.getNiveau1(idniv1).getNiveaux2();
			dataGrid = new ArrayList<Niveau2>();

			for (iterator = sn.iterator(); iterator.hasNext();) {
				Niveau2 niveau2 = iterator.next();
				dataGrid.add(niveau2);
			}
		}
		return dataGrid;
	}

	public void setOrderBy(String orderBy) {

	}

	public void setAscendingSort(boolean asc) {

	}

	public void initDataGrid() {
		dataGrid = null;
	}
}
