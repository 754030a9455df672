/*
 * Caches the Devises list for a grid, loading it from the service on first access and dropping it
 * when initData is called.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.room.Devises;
import com.torvavel.vtp.metier.room.service.IDevisesService;
import com.torvavel.web.jsf.model.contrat.Model;

import java.util.ArrayList;
import java.util.List;

public class DevisesModel implements Model {

	private List<Devises> data;

	/**
	 * Loads only while data is null. A null from the service becomes an empty list, so later calls
	 * skip the service until initData clears it.
	 */
	public List<Devises> getDataGrid(IDevisesService roomstatusService) {

		if (data == null) {
			data = roomstatusService.getDevises();
			if (data == null) {
				data = new ArrayList<Devises>();
			}
		}

		return data;
	}

	public void initData() {
		this.data = null;
	}

	@Override
	public void setAscendingSort(boolean asc) {

	}

	@Override
	public void setOrderBy(String orderBy) {

	}

	public List<Devises> getData() {
		return data;
	}

	public void setData(List<Devises> data) {
		this.data = data;
	}
}
