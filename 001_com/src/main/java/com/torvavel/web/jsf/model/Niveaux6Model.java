/*
 * Copies the Niveau6 children of the Niveau5 found by the service for a given id into a list for a
 * grid. getDataGrid builds this list once, and initDataGrid clears it.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.stats.Niveau6;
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
public class Niveaux6Model implements Model {

	/**
	 * Liste des niveaux 6 destinée au datagrid
	 */
	private List<Niveau6> dataGrid;

	public List getDataGrid(INiveauxService serviceNiveaux, String idniv5) {
		// A non-null cached list is returned as is, so a new id has no effect until initDataGrid
		// resets it. The list keeps the set's iteration order, and an empty set gives an empty
		// list.
		if (dataGrid == null) {

			Iterator<Niveau6> iterator = null;
			Set<Niveau6> sn = serviceNiveaux.getNiveau5(idniv5).getNiveaux6();
			dataGrid = new ArrayList<Niveau6>();

			for (iterator = sn.iterator(); iterator.hasNext();) {
				Niveau6 niveau6 = iterator.next();
				dataGrid.add(niveau6);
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
