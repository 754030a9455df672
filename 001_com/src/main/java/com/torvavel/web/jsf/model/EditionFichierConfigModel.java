/*
 * Implements Model with empty sort hooks and holds no state of its own.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.web.jsf.model.contrat.Model;

public class EditionFichierConfigModel implements Model {


	@Override
	public void setAscendingSort(boolean asc) {

	}

	@Override
	public void setOrderBy(String orderBy) {

	}


}
