/*
 * Caches the room statuses of one acquisition source for a JSF grid. getDataGrid queries the
 * service only while the cache is empty, initData empties it to force a reload, and the sort
 * setters of Model do nothing.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.room.Roomstatus;
import com.torvavel.vtp.metier.room.service.IRoomstatusService;
import com.torvavel.web.jsf.model.contrat.Model;

import java.util.ArrayList;
import java.util.List;

public class RoomstatusModel implements Model {

	private List<Roomstatus> data;

	public List<Roomstatus> getDataGrid(
			IRoomstatusService roomstatusService,
			Integer sourceacq) {
		if ( data == null) {
			data = roomstatusService.getRoomstatusParSourceacq(sourceacq);
			// A null result from the service becomes an empty list, so the grid always gets a
			// non-null list and the service is not queried again until initData.
			if ( data == null)
				data = new ArrayList<Roomstatus>();
		}
		
		return data;
	}
	
	public void initData() {
		data = null;
	}

	/* (non-Javadoc)
	 * @see com.torvavel.web.jsf.model.contrat.Model#setAscendingSort(boolean)
	 */
	@Override
	public void setAscendingSort(boolean sort) {
	}
	
	/* (non-Javadoc)
	 * @see com.torvavel.web.jsf.model.contrat.Model#setOrderBy(java.lang.String)
	 */
	@Override
	public void setOrderBy(String orderby) {		
	}

	/**
	 * @return the data
	 */
	public List<Roomstatus> getData() {
		return data;
	}

	/**
	 * @param data the data to set
	 */
	public void setData(List<Roomstatus> data) {
		this.data = data;
	}
}
