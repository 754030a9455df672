/*
 * Holds an in-memory list of test rows for a grid, starting empty; sort setters do nothing.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.web.jsf.bean.TestIHM;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.RequestAnalyser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Model de test.
 * 
 */
public class TestModel implements Model, Serializable  {
	private List<TestIHM> data = null; 

	public List<TestIHM> getDataGrid() {
		
		// A read reached from the menu discards the list first, so the caller gets a fresh empty
		// list.
		if (RequestAnalyser.isProvenanceMenu()) {
			initDataGrid();
		}	
		
		if (data == null) {
			data = new ArrayList<TestIHM>();
		}

		return data;
	}

	public void initDataGrid() {
		data = null;
	}

	@Override
	public void setAscendingSort(boolean arg) {
	}

	@Override
	public void setOrderBy(String arg0) {
	}

}
