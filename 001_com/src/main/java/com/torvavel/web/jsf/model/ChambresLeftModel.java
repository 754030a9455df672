package com.torvavel.web.jsf.model;

import com.torvavel.web.jsf.model.contrat.Model;

/**
 * Has no grid; sort requests are accepted and ignored.
 */
public class ChambresLeftModel implements Model {


	public ChambresLeftModel() {
	}


	
	public void setAscendingSort(boolean ascending) {
		// nothing to do
	}

	public void setOrderBy(String orderBy) {
		// nothing to do
	}



	 
}
