/*
 * Caches the bouquets of one establishment, fetched through the bouquet service in the model's
 * current sort order.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.room.Bouquet;
import com.torvavel.vtp.metier.room.service.IBouquetService;
import com.torvavel.web.jsf.model.contrat.Model;

import java.util.List;

/**
 * Modèle de données de la vue des bouquets.
 */
public class BouquetModel implements Model{

	private List<Bouquet> dataGrid;
	private boolean asc;
	private String orderBy;

	/**
	 * Defaults to ascending order on the "compteur" column.
	 */
	public BouquetModel() {
		asc = true;
		orderBy = "compteur";
	}

	/**
	 * Initialisation de la donnée du datagrid.
	 */
	public void initDataGrid(){
		dataGrid = null;
	}

	/**
	 * Donnee du datagrid.
	 * @return
	 */
	public List<Bouquet> getDataGrid(IBouquetService bouquetService, Integer idEtab) {
		if(dataGrid == null){
			dataGrid = bouquetService.getBouquetParEtablissement(orderBy, asc, idEtab);
		}
		return dataGrid;
	}

	@Override
	public void setAscendingSort(boolean ascending) {
		// Changing the direction does not clear the cache, so it takes effect only after the next
		// initDataGrid or setOrderBy call.
		this.asc = ascending;
	}

	@Override
	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
		initDataGrid();
	}
}
