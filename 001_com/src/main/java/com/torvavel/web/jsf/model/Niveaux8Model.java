/*
 * Copies the Niveau8 children of the Niveau7 found by the service for a given id into a list for a
 * grid. getDataGrid builds this list once, and initDataGrid clears it.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.stats.Niveau8;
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
public class Niveaux8Model implements Model {

	/**
	 * Liste des niveaux 8 destinée au datagrid
	 */
	private List<Niveau8> dataGrid;

	public List getDataGrid(INiveauxService serviceNiveaux, String idniv7) {
		// A non-null cached list is returned as is, so a new id has no effect until initDataGrid
		// resets it. The list keeps the set's iteration order, and an empty set gives an empty
		// list.
		if (dataGrid == null) {

			Iterator<Niveau8> iterator = null;
			Set<Niveau8> sn = serviceNiveaux.getNiveau7(idniv7).getNiveaux8();
			dataGrid = new ArrayList<Niveau8>();

			for (iterator = sn.iterator(); iterator.hasNext();) {
				Niveau8 niveau8 = iterator.next();
				dataGrid.add(niveau8);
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
